/*
 * Lists email groups by name and marks at most one row with a selection image. The marked row is
 * the index last passed to setSelectP, which also requests a full redraw; the starting value of -1
 * marks no row.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;

import java.util.ArrayList;
import java.util.List;

public class EmailsGroupToAdapter extends CommonAdapter<EmailsGroupItem> {
    public List<EmailsGroupItem> baojiadan_sel = new ArrayList<>();

    Context mContext;
    /**
     * Row index whose mark is visible. The starting -1 matches no position, so no row is marked
     * until setSelectP is called.
     */
    int postion_s = -1;

    public EmailsGroupToAdapter(Context context, List<EmailsGroupItem> datas, int resLayoutId) {
        super(context, datas,R.layout.item_layout_chanpintype);
        this.mContext = context;
    }

    public void setDatas(List<EmailsGroupItem> mDatas) {
        super.setDatas(mDatas);
    }


    public void setSelectP(int position){
        postion_s = position;
        notifyDataSetChanged();
    }


    @Override
    public void convert(final Viewholder viewholder, final EmailsGroupItem bean) {
        viewholder.setText(R.id.tv_type_name,bean.getName());
        ImageView img_sel = viewholder.getView(R.id.img_sel);

        // Visibility is set in both branches, so a view that showed the mark for one position does
        // not keep it for another. For example, after setSelectP(2) only position 2 shows the
        // image.
        if (viewholder.mPosition == postion_s){
            img_sel.setVisibility(View.VISIBLE);
        }else {
            img_sel.setVisibility(View.GONE);
        }

    }

}
