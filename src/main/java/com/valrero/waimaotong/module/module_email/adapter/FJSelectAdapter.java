/*
 * Lists the attachments picked for an email, each with an icon chosen by the bean's numeric type
 * and its file name, on top of CommonAdapter, which holds the data and binds rows in convert. A
 * delete icon on each row removes that entry, re-sets the data and then tells an optional listener
 * which position was removed, so the caller can keep its own list in step.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_email.bean.FujianSelectBean;

import java.util.ArrayList;
import java.util.List;

public class FJSelectAdapter extends CommonAdapter<FujianSelectBean> {

    Context mContext;
    /**
     * Set to the adapter's data list on each delete, and starts as an empty list.
     */
    public List<FujianSelectBean> fl_list_sel = new ArrayList<>();
    OnImgBtnDelListener onImgBtnListener;
    private RequestManager glideRequest;

    public interface OnImgBtnDelListener {
        void onclickItem(int position);
    }

    public void setOnImgBtnDelListener(OnImgBtnDelListener onImgBtnListener) {
        this.onImgBtnListener = onImgBtnListener;
    }

    public FJSelectAdapter(Context context, List<FujianSelectBean> datas, int resLayoutId) {
        // The row layout is always item_layout_fujian, whatever resLayoutId is passed.
        super(context, datas, R.layout.item_layout_fujian);
        this.mContext = context;
        // One Glide request manager, made here and bound to this context, is reused for every
        // image row.
        glideRequest = Glide.with(context);
    }

    @Override
    public void setDatas(List<FujianSelectBean> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final FujianSelectBean bean) {
        getDatas();

        ImageView img_delete = (ImageView) viewholder.getView(R.id.img_delete);


        // The type must be a numeric string, because Integer.parseInt throws NumberFormatException
        // otherwise, including for null.
        int type = Integer.parseInt(bean.getType());
        switch (type) {
            //相册
            case 5:
                // Album entries load a preview from the local file path through Glide instead of
                // using a fixed icon.
                viewholder.setImageUrl(glideRequest, R.id.img_fujian_type, bean.getFile_bendi_url());
                break;
            //文件
            case 0:
                viewholder.setImageResource(R.id.img_fujian_type, R.mipmap.icon_fujian);
                break;
            //云盘
            case 8:
                viewholder.setImageResource(R.id.img_fujian_type, R.mipmap.icon_fujian_yunpan);
                break;
            //产品
            case 7:
                viewholder.setImageResource(R.id.img_fujian_type, R.mipmap.icon_fujian_products);
                break;
            //报价
            case 1:
                viewholder.setImageResource(R.id.img_fujian_type, R.mipmap.icon_fujian_baojia);
                break;
            //语音
            case 11:
                viewholder.setImageResource(R.id.img_fujian_type, R.mipmap.icon_fujian_yuyin);
                break;
            //PI
            case 4:
                viewholder.setImageResource(R.id.img_fujian_type, R.mipmap.icon_fujian_pi);
                break;
            // Any unlisted type, for example 3, gets the same generic icon as plain files.
            default:
                viewholder.setImageResource(R.id.img_fujian_type, R.mipmap.icon_fujian);
                break;

        }

        viewholder.setText(R.id.tv_fujian_name, bean.getFilename());

        img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entry is removed before the listener runs, so the callback sees the
                // shortened list. For example, deleting row 2 of 4 leaves 3 items and then reports
                // 2.
                fl_list_sel = getDatas();
                fl_list_sel.remove(viewholder.mPosition);
                setDatas(fl_list_sel);
                if (null != onImgBtnListener) {
                    onImgBtnListener.onclickItem(viewholder.mPosition);
                }
            }

        });


    }

}
