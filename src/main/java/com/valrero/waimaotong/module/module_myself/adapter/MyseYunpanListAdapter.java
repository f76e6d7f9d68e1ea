/*
 * Binds cloud drive entries into swipeable rows through CommonAdapter's convert hook. Each row
 * shows a name, a creation time, a folder or file icon and, for files, a size. A tap on the row
 * goes to OnBtnListener. Swiping reveals download, rename, email and delete buttons; a tap on one
 * closes the row and goes to OnClickSlidBtnListener with a fixed action name. Folders get no
 * rename or delete buttons. setDatas hands the list to CommonAdapter and then refreshes.
 */
package com.valrero.waimaotong.module.module_myself.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.customview.swipereveallayout.SwipeRevealLayout;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;

import java.util.List;

public class MyseYunpanListAdapter extends CommonAdapter<YunpanItemBean> {
    Context mContext;
    OnBtnListener onBtnListener;
    OnClickSlidBtnListener onClickSlidBtnListener;
    private RequestManager glideRequest;

    public MyseYunpanListAdapter(Context context, List<YunpanItemBean> datas, int resLayoutId) {
        // The superclass always receives item_myself_cloud_list; the resLayoutId argument does not
        // change the layout.
        super(context, datas, R.layout.item_myself_cloud_list);
        mContext = context;
        glideRequest = Glide.with(context);
    }

    @Override
    public void setDatas(List<YunpanItemBean> mDatas) {
        super.setDatas(mDatas);
        // The refresh here means callers need no separate notifyDataSetChanged after setDatas.
        notifyDataSetChanged();
    }

    public void setOnBtnListener(OnBtnListener onImgBtnListener) {
        this.onBtnListener = onImgBtnListener;
    }


    public void setOnClickSlidBtnListener(OnClickSlidBtnListener onClickSlidBtnListener) {
        this.onClickSlidBtnListener = onClickSlidBtnListener;
    }

    @Override
    public void convert(final Viewholder viewholder, final YunpanItemBean bean) {
        final List<YunpanItemBean> datas = getDatas();
        viewholder.setText(R.id.tv_sahnxuan_name, bean.getName());
        viewholder.setText(R.id.tv_sahnxuan_price, bean.getCreateTime());
        final LinearLayout ll_item_layout = (LinearLayout) viewholder.getView(R.id.ll_item_layout);
        String type = bean.getType();
        boolean isSelected = bean.isSelected();
        // Type "0" is a folder, shown with the folder icon and empty size text. Any other type,
        // including null, counts as a file and shows its size.
        if ("0".equals(type)) {
            viewholder.setImageResource(R.id.img_file_type, R.mipmap.icon_yunpan_wenjianjia);
            viewholder.setText(R.id.tv_file_size, "");
        } else {
            viewholder.setImageResource(R.id.img_file_type, R.mipmap.icon_yunpan_wenjian);
            viewholder.setText(R.id.tv_file_size, bean.getSize());
        }
        ll_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap is dropped when no listener is set, and this adapter always passes
                // false for allFlag.
                if (onBtnListener != null) {
                    onBtnListener.onclickItem(ll_item_layout, bean, viewholder.mPosition, false);
                }
            }
        });

        final ImageView iv_download = (ImageView) viewholder.getView(R.id.cloud_download);
        final ImageView iv_rename = (ImageView) viewholder.getView(R.id.cloud_rename);
        final ImageView iv_email = (ImageView) viewholder.getView(R.id.cloud_email);
        final ImageView iv_delete = (ImageView) viewholder.getView(R.id.cloud_delete);
        // A recycled row may come from a folder where two buttons were hidden, so all four are
        // made visible first. The type check then hides rename and delete again for folders.
        iv_rename.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
        iv_download.setVisibility(View.VISIBLE);
        iv_email.setVisibility(View.VISIBLE);
        if ("0".equals(type)) {
            iv_rename.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);

        } else {
            iv_rename.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);

        }

        final SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) viewholder.getView(R.id.item_yunpan_slid);
        // Closing without animation on every bind keeps a recycled row from appearing already
        // swiped open.
        swipeRevealLayout.close(true);
        // Each button closes the row, then passes the bean, its action name and the holder's
        // mPosition as read at tap time. The listener tells actions apart by these exact strings,
        // including the upper-case "EMAIL". It must be set before any button is tapped.
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRevealLayout.close(true);
                onClickSlidBtnListener.onClickBtn(bean, "download", viewholder.mPosition);
            }
        });
        iv_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRevealLayout.close(true);
                onClickSlidBtnListener.onClickBtn(bean, "rename", viewholder.mPosition);
            }
        });
        iv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRevealLayout.close(true);
                onClickSlidBtnListener.onClickBtn(bean, "EMAIL", viewholder.mPosition);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRevealLayout.close(true);
                onClickSlidBtnListener.onClickBtn(bean, "delete", viewholder.mPosition);
            }
        });
    }

    public interface OnBtnListener {
        void onclickItem(View view, YunpanItemBean bean, int position, boolean allFlag);
    }


    public interface OnClickSlidBtnListener {
        void onClickBtn(YunpanItemBean bean, String btnName, int position);
    }
}
