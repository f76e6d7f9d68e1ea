/*
 * Lists email groups for a filter screen, with each row showing the group name. Tapping a row
 * passes the row position and the group's id to the OnClickItemGroup set through
 * setOnClickItemGroup. If no listener is set, the tap does nothing.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.bean.PIBean;

import java.util.ArrayList;
import java.util.List;

public class EmailsShanxuanGroupListAdapter extends CommonAdapter<EmailsGroupItem> {
    public List<PIBean> baojiadan_sel = new ArrayList<>();
    OnClickItemGroup onClickItemGroup;
    Context mContext;

    public EmailsShanxuanGroupListAdapter(Context context, List<EmailsGroupItem> datas, int resLayoutId) {
        super(context, datas,R.layout.item_layout_emailslist_group);
        this.mContext = context;
    }

    public void setDatas(List<EmailsGroupItem> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final EmailsGroupItem bean) {
        // A null entry is skipped, so no text and no click listener are set on that row.
        if (bean!=null){
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            viewholder.setText(R.id.tv_type_name,""+bean.getName());
            RelativeLayout rel_item_group = viewholder.getView(R.id.rel_item_group);
            rel_item_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickItemGroup!=null){
                        // The id comes from the bean captured at bind time, and the position comes
                        // from the holder.
                        onClickItemGroup.readChange(viewholder.mPosition,bean.getId());
                    }
                }
            });
        }

    }

    public void setOnClickItemGroup(OnClickItemGroup onIsReadChange){
        this.onClickItemGroup = onIsReadChange;
    }

    public interface OnClickItemGroup{
        void readChange(int typeId,String id);
    }
}
