/*
 * Binds quotation beans to rows of a fixed row layout, filling in name, amount, creation time,
 * number and a product image. Each row's selected mark comes from the bean's own selected flag.
 * Tapping the select area flips that flag on the bean in the adapter's list and hands the list
 * back to setDatas, so selection lives in the beans and not in the views. Tapping the details area
 * opens QuotationDetailsActivity with the bean's id passed as a long extra.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanBean;
import com.valrero.waimaotong.module.module_linkman.activity.QuotationDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class BaojiadanAdapter extends CommonAdapter<BaojiadanBean> {
    public List<BaojiadanBean> baojiadan_sel = new ArrayList<>();
    Context mContext;

    private RequestManager glideRequest;

    public BaojiadanAdapter(Context context, List<BaojiadanBean> datas, int resLayoutId) {
        super(context, datas,R.layout.item_layout_fujian_baojiadan);
        this.mContext = context;
        // One Glide request manager, tied to the constructor's context, is kept and reused for
        // every row's image load instead of calling Glide.with on each bind.
        glideRequest = Glide.with(context);
    }

    public void setDatas(List<BaojiadanBean> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final BaojiadanBean bean) {
        final List<BaojiadanBean> listAll = getDatas();
        viewholder.setText(R.id.tv_sahnxuan_name, bean.getName()).setText(R.id.tv_sahnxuan_price, bean.getAmount()).setText(R.id.tv_quotation_time, bean.getCreateTime()).setText(R.id.tv_number, bean.getQuotationNo());
        final TextView tv_bean_select = viewholder.getView(R.id.tv_bean_select);
        LinearLayout view = viewholder.getView(R.id.ll_item_layout);
        LinearLayout ll_details = viewholder.getView(R.id.ll_details);
        RelativeLayout rel_select = viewholder.getView(R.id.rel_select);
        viewholder.setImageUrl(glideRequest,R.id.tv_quotation_picture, bean.getProductImages());
        // The bean is looked up again by the holder's position in the full list, and both click
        // handlers below act on that list entry.
        final BaojiadanBean baojiadanBean = listAll.get(viewholder.mPosition);
        final boolean isSelt = baojiadanBean.isSelected();
        tv_bean_select.setSelected(isSelt);
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelt was captured when the row was bound, so a tap writes the opposite of the
                // state shown at that time; for example, a row bound as unselected becomes
                // selected when tapped.
                if (isSelt) {
                    listAll.get(viewholder.mPosition).setSelected(false);
                    setDatas(listAll);
                } else {
                    listAll.get(viewholder.mPosition).setSelected(true);
                    setDatas(listAll);
                }
            }
        });
        ll_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean holds the id as a string, so Long.parseLong throws
                // NumberFormatException unless it is a plain decimal number; for example, "123"
                // becomes 123L.
                long id = Long.parseLong(baojiadanBean.getId());
                Intent intent = new Intent(mContext,QuotationDetailsActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            }
        });
    }
}
