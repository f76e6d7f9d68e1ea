/*
 * Binds each PIBean to one row of the PI list, showing its name, total, creation time, number and
 * product image. Tapping the select area flips the bean's selected flag inside the adapter's own
 * data list and hands that same list back through setDatas, so selection state lives on the beans
 * themselves. Tapping the details area opens PIDetailsActivity with the bean's id passed as a long
 * extra.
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
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_email.bean.PIBean;
import com.valrero.waimaotong.module.module_linkman.activity.PIDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价单选择
 */
public class PIListAdapter extends com.valrero.waimaotong.adapter.CommonAdapter<PIBean> {
    Context mContext;
    /**
     * Built once from the constructor's context and reused for every row's image load.
     */
    private RequestManager glideRequest;
    public List<PIBean> baojiadan_sel = new ArrayList<>();

    public PIListAdapter(Context context, List<PIBean> datas, int resLayoutId) {
        super(context, datas, R.layout.item_layout_fujian_pi);
        mContext = context;
        glideRequest = Glide.with(context);
    }

    @Override
    public void setDatas(List<PIBean> mDatas) {
        super.setDatas(mDatas);
    }


    @Override
    public void convert(final Viewholder viewholder, final PIBean bean) {

        final List<PIBean> listAll = getDatas();
        // The total is joined straight onto the currency text, so a total of 120 shows as "120USD"
        // with no space.
        viewholder.setText(R.id.tv_sahnxuan_name, bean.getName())
                .setText(R.id.tv_sahnxuan_price, bean.getTotal() + "USD")
                .setText(R.id.tv_quotation_time, bean.getCreateTime())
                .setText(R.id.tv_number, bean.getPiNo());

        final TextView tv_bean_select = viewholder.getView(R.id.tv_bean_select);
        LinearLayout view = viewholder.getView(R.id.ll_item_layout);
        final RelativeLayout rel_select = viewholder.getView(R.id.rel_select);
        LinearLayout ll_details = viewholder.getView(R.id.ll_details);

        viewholder.setImageUrl(glideRequest,R.id.tv_quotation_picture,bean.getProductImages());

        // Looks the bean up in the full list by the holder's position, and the click handlers
        // below reuse that index, so it has to point at the bean being bound.
        final PIBean pibean = listAll.get(viewholder.mPosition);

        final boolean isSelt = pibean.isSelected();
        tv_bean_select.setSelected(isSelt);


        // Chooses the new value from isSelt, the flag captured when this row was bound, rather
        // than from a fresh read of the bean.
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelt) {
                    listAll.get(viewholder.mPosition).setSelected(false);
                    setDatas(listAll);
                }else{
                    listAll.get(viewholder.mPosition).setSelected(true);
                    setDatas(listAll);
                }
            }
        });

        ll_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is a string and must parse as a long, or parseLong throws
                // NumberFormatException and no activity starts.
                long id = Long.parseLong(pibean.getId());
                Intent intent = new Intent(mContext,PIDetailsActivity.class);
                intent.putExtra("id",id);
                mContext.startActivity(intent);
            }
        });

    }
}
