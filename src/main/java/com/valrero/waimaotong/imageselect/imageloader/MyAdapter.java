package com.valrero.waimaotong.imageselect.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Picture grid of one folder (file names under mDirPath). A tap picks or unpicks the picture;
 * picks are kept as full paths in the static mSelectedImage, so they survive a folder switch.
 */
public class MyAdapter extends CommonAdapter<String> {

    /** Full paths of the picked pictures, in the order picked. Screens clear it on start. */
    public static List<String> mSelectedImage = new LinkedList<String>();

    private final String mDirPath;
    private int maxImageCount = 9;
    private OnClickImage onClickImage;

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
    }

    /** The most pictures that can be picked (9 unless set). */
    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setOnClickImage(OnClickImage onClickImage) {
        this.onClickImage = onClickImage;
    }

    @Override
    public void convert(Viewholder helper, String item) {
        final String path = mDirPath + "/" + item;
        ImageView image = helper.getView(R.id.id_item_image);
        ImageView select = helper.getView(R.id.id_item_select);
        Glide.with(mContext).load(new File(path)).centerCrop().into(image);
        boolean picked = mSelectedImage.contains(path);
        select.setImageResource(picked ? R.mipmap.icon_xb_checkbox_active : R.mipmap.icon_xb_checkbox);
        if (picked) {
            image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            image.clearColorFilter();
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean out = false;
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                } else if (mSelectedImage.size() < maxImageCount) {
                    mSelectedImage.add(path);
                } else {
                    out = true;
                }
                notifyDataSetChanged();
                if (onClickImage != null) {
                    onClickImage.onClick(mSelectedImage.size(), out);
                }
            }
        });
    }

    /** size: pictures picked now; out: this tap was refused because the maximum was reached. */
    public interface OnClickImage {
        void onClick(int size, boolean out);
    }
}
