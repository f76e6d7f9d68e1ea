/*
 * Shows organization users found by a search, one name per row. Tapping a name opens
 * OrgUserDetailsActivity with the whole user object as the "bean" extra, then calls
 * onClickItemGroup if one is set.
 */
package com.valrero.waimaotong.module.module_myself.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_myself.activity.OrgUserDetailsActivity;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserResult;

import java.util.List;

public class SeekOrgUserAdapter extends CommonAdapter<OrgUserResult> {
    Context mContext;
    OnClickItem onClickItemGroup;

    public SeekOrgUserAdapter(Context context, List<OrgUserResult> datas, int resLayoutId) {
        // The superclass always receives item_layout_seek_name; the resLayoutId argument does not
        // change the layout.
        super(context, datas, R.layout.item_layout_seek_name);
        mContext = context;
    }

    @Override
    public void setDatas(List<OrgUserResult> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final OrgUserResult bean) {
        TextView tv_seek_name = (TextView) viewholder.getView(R.id.tv_seek_name);
        // Prefixing an empty string turns the name into text even when it is null, in which case
        // the row shows "null".
        tv_seek_name.setText("" + bean.getName());
        tv_seek_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrgUserDetailsActivity.class);
                // For a putExtra overload to accept it, OrgUserResult has to be Serializable or
                // Parcelable.
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
                if (onClickItemGroup != null) {
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }

    public interface OnClickItem {
        public void clickItem(int position, OrgUserResult bean);
    }
}
