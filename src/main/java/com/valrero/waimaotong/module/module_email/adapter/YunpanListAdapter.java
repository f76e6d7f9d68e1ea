/*
 * Binds cloud-drive entries into list rows and handles taps on them. An entry whose type is "0"
 * gets one icon, no size and a hidden selection marker, and a tap on it is handed to
 * OnBtnListener. Any other type gets a different icon, its size and a visible marker; a tap flips
 * that entry's selected flag in the adapter's list and passes the list back through setDatas. A
 * tap on the preview area hands the bean to OnLLClickListener whatever its type.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;

import java.util.List;

public class YunpanListAdapter extends CommonAdapter<YunpanItemBean> {


    Context mContext;
    private RequestManager glideRequest;
    OnBtnListener onBtnListener;
    OnLLClickListener onLLClickListener;

    public YunpanListAdapter(Context context, List<YunpanItemBean> datas, int resLayoutId) {
        // Every instance uses this one row layout.
        super(context, datas, R.layout.item_layout_fujian_yunpan);
        this.mContext = context;
        glideRequest = Glide.with(context);

    }


    @Override
    public void setDatas(List<YunpanItemBean> mDatas) {
        super.setDatas(mDatas);
    }

    @Override

    public void convert(Viewholder viewholder, final YunpanItemBean bean) {
        // The adapter's whole list, captured so the click handler can change the entry at this
        // row's position.
        final List<YunpanItemBean> listAll = getDatas();
        viewholder.setText(R.id.tv_sahnxuan_name, bean.getName());
        viewholder.setText(R.id.tv_sahnxuan_price, bean.getCreateTime());
        TextView tv_bean_select = viewholder.getView(R.id.tv_bean_select);
        final LinearLayout ll_item_layout = (LinearLayout) viewholder.getView(R.id.ll_item_layout);
        LinearLayout ll_item_preview = viewholder.getView(R.id.preview_yunpan);
        final String type = bean.getType();
        // Selected state as read when the row is bound; a tap flips this captured value, not the
        // bean's flag at tap time.
        final boolean isSelt = bean.isSelected();
        if ("0".equals(type)) {
            // INVISIBLE rather than GONE keeps the marker's space, so "0" rows line up with the
            // others.
            tv_bean_select.setVisibility(View.INVISIBLE);
            viewholder.setText(R.id.tv_file_size, "");
            viewholder.setImageResource(R.id.img_file_type,R.mipmap.icon_yunpan_wenjianjia);
        } else {
            viewholder.setImageResource(R.id.img_file_type,R.mipmap.icon_yunpan_wenjian);
            viewholder.setText(R.id.tv_file_size, bean.getSize());
            tv_bean_select.setVisibility(View.VISIBLE);
            tv_bean_select.setSelected(isSelt);
        }

        ll_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(type)) {
                    if (onBtnListener != null) {
                        // isSelect is always false on this path, and the position is read from the
                        // holder when the tap happens.
                        onBtnListener.onclickItem(ll_item_layout, bean, viewholder.mPosition, false);

                    }
                } else {
                    if (isSelt) {
                        // Indexes the list with the holder's mPosition instead of changing bean
                        // directly, then hands the same list to setDatas, which here only calls
                        // the superclass.
                        listAll.get(viewholder.mPosition).setSelected(false);
                        setDatas(listAll);


                    } else {
                        listAll.get(viewholder.mPosition).setSelected(true);
                        setDatas(listAll);
                    }
                }
            }
        });

        ll_item_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLLClickListener != null) {

                    // Fires for entries of every type, including "0".
                    onLLClickListener.onClickLL(bean);
                }
            }
        });

    }

    public interface OnBtnListener {
        public void onclickItem(View view, YunpanItemBean bean, int position, boolean isSelect);
    }

    public void setOnBtnListener(OnBtnListener onImgBtnListener) {
        this.onBtnListener = onImgBtnListener;
    }

    public void setOnLLClickListener(OnLLClickListener onLLClickListener) {
        this.onLLClickListener = onLLClickListener;
    }

    public interface OnLLClickListener {
        public void onClickLL(YunpanItemBean bean);
    }


}
