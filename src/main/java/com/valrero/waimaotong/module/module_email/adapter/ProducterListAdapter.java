/*
 * Binds each ProducterBean to a product row showing its name, its price taken from the trade info
 * or a placeholder text, and its images. Tapping the select area flips the bean's selected flag
 * inside the adapter's own list and passes that list back through setDatas, so selection is kept
 * on the beans. Tapping the item layout opens ProductDetailsActivity with the product id as a long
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
import com.valrero.waimaotong.module.module_email.bean.ProductTradeInfoEnterBean;
import com.valrero.waimaotong.module.module_email.bean.ProducterBean;
import com.valrero.waimaotong.module.module_linkman.activity.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品
 */
public class ProducterListAdapter extends com.valrero.waimaotong.adapter.CommonAdapter<ProducterBean> {
    Context mContext;
    private RequestManager glideRequest;
    public List<PIBean> baojiadan_sel = new ArrayList<>();

    public ProducterListAdapter(Context context, List<ProducterBean> datas, int resLayoutId) {
        super(context, datas, R.layout.item_layout_fujian_chanpin);
        mContext = context;
        glideRequest = Glide.with(context);
    }

    @Override
    public void setDatas(List<ProducterBean> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final ProducterBean bean) {

        final List<ProducterBean> listAll = getDatas();

        // Trade info can be null; the check below then shows the placeholder "暂无信息" instead of a
        // price.
        final ProductTradeInfoEnterBean productTradeInfoEnterBean = bean.getProductTradeInfoEnter();
        viewholder.setText(R.id.tv_sahnxuan_name, bean.getName());

        if(productTradeInfoEnterBean !=null){
            // The price is joined straight onto "USD" with no separator.
            viewholder.setText(R.id.tv_sahnxuan_price, productTradeInfoEnterBean.getFomPriceCurrency() + "USD");
        }else{
            viewholder.setText(R.id.tv_sahnxuan_price, "暂无信息");
        }
        viewholder.setImageUrl(glideRequest,R.id.img_product_picture,bean.getImgs());

        final TextView tv_bean_select = viewholder.getView(R.id.tv_bean_select);
        LinearLayout ll_item_layout = viewholder.getView(R.id.ll_item_layout);
        final RelativeLayout rel_select = viewholder.getView(R.id.rel_select);

        // Reads the bean from the full list by the holder's position; the click handlers below use
        // this same index.
        final ProducterBean baojiadanBean = listAll.get(viewholder.mPosition);

        final boolean isSelt = baojiadanBean.isSelected();
        tv_bean_select.setSelected(isSelt);


        // Decides from isSelt, captured at bind time, and sets the flag on the bean held in
        // listAll before passing that same list back to setDatas.
        rel_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelt) {
                    ((ProducterBean)listAll.get(viewholder.mPosition)).setSelected(false);
                    setDatas(listAll);
                }else{
                    ((ProducterBean)listAll.get(viewholder.mPosition)).setSelected(true);
                    setDatas(listAll);
                }
            }
        });

        ll_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id string must parse as a long, or parseLong throws NumberFormatException
                // and the details screen never opens.
                long id = Long.parseLong(baojiadanBean.getId());
                Intent intent = new Intent(mContext,ProductDetailsActivity.class);
                intent.putExtra("id",id);
                mContext.startActivity(intent);
            }
        });


    }




}
