/*
 * Lists product types by name and marks at most one row with the img_sel image, choosing that row
 * by its position in the list rather than by which item it holds.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_email.bean.ProductTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeAdapter extends com.valrero.waimaotong.adapter.CommonAdapter<ProductTypeBean> {
    Context mContext;
    public List<ProductTypeBean> baojiadan_sel = new ArrayList<>();
    /**
     * A value of -1 matches no row, so nothing is marked until setSelectP is called.
     */
    int postion_s =-1;

    public ProductTypeAdapter(Context context, List<ProductTypeBean> datas, int resLayoutId) {
        super(context, datas, R.layout.item_layout_chanpintype);
        mContext = context;
    }
    @Override
    public void setDatas(List<ProductTypeBean> mDatas) {
        super.setDatas(mDatas);
    }

    /**
     * Stores the position and asks for a full redraw, so the old mark is cleared and the new one
     * drawn; for example, setSelectP(2) leaves the image visible only on the third row.
     */
    public void setSelectP(int postion){
        postion_s = postion;
        notifyDataSetChanged();
    }

    @Override
    public void convert(final Viewholder viewholder, final ProductTypeBean bean) {
        viewholder.setText(R.id.tv_type_name, bean.getName());

        ImageView img_sel =  viewholder.getView(R.id.img_sel);

        // Both branches set visibility, so every row bound is explicitly shown or hidden.
        if(viewholder.mPosition == postion_s) {
            img_sel.setVisibility(View.VISIBLE);
        }else{
            img_sel.setVisibility(View.GONE);
        }
    }
}
