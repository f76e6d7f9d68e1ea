/*
 * Binds each CustomerAssign to a single-text row that shows its name. A tap on that text is
 * forwarded to the registered OnClickItem with the row position and the bound entry. Rows always
 * use the item_layout_seek_name layout.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;

import java.util.List;

public class CustomerAssignAdapter extends CommonAdapter<CustomerAssign> {

    Context mContext;

    public CustomerAssignAdapter(Context context, List<CustomerAssign> datas, int resLayoutId) {
        // The resLayoutId parameter is not used; the layout is fixed here.
        super(context, datas, R.layout.item_layout_seek_name);
        mContext = context;
    }

    @Override
    public void setDatas(List<CustomerAssign> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final CustomerAssign bean) {
        TextView tv_seek_name = viewholder.getView(R.id.tv_seek_name);
        // Prefixing with "" turns a null name into the text "null" instead of throwing.
        tv_seek_name.setText("" + bean.getName());
        // Reset on each bind so that recycled rows report the entry they show now.
        tv_seek_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setOnClickItemGroup has supplied a listener.
                if(onClickItemGroup != null){
                    onClickItemGroup.clickItem(viewholder.mPosition,bean);
                }
            }
        });

    }

    OnClickItem onClickItemGroup;
    public void setOnClickItemGroup(OnClickItem onIsReadChange){
        this.onClickItemGroup = onIsReadChange;
    }
    public interface OnClickItem{
        public void clickItem(int positon,CustomerAssign bean);
    }
}
