/*
 * Builds a focusable popup around a given view, which must contain the ListView id_list_dir. Each
 * row shows a folder's name and count, with its first picture loaded by Glide. A tap passes the
 * ImageFloder at that position to the listener, which can be set after construction; dismissing is
 * left to the listener.
 */
package com.valrero.waimaotong.imageselect.imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.imageselect.bean.ImageFloder;

import java.io.File;
import java.util.List;

/**
 * Popup listing the picture folders (first picture, name, count) in the given list_dir view;
 * tapping one reports it to OnImageDirSelected.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> datas, View convertView) {
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        super(convertView, width, height, true);
        // An empty background drawable is set together with outside touch, because on older
        // Android versions a PopupWindow closes on outside taps or the back key only when it has a
        // background.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        ListView listDir = (ListView) convertView.findViewById(R.id.id_list_dir);
        // The adapter is given the list that was passed in, so the rows follow that list's order
        // and content.
        listDir.setAdapter(new CommonAdapter<ImageFloder>(convertView.getContext(), datas, R.layout.list_dir_item) {
            @Override
            public void convert(Viewholder helper, ImageFloder item) {
                helper.setText(R.id.id_dir_item_name, item.getName());
                helper.setText(R.id.id_dir_item_count,
                        mContext.getString(R.string.image_select_dir_count, item.getCount()));
                Glide.with(mContext).load(new File(item.getFirstImagePath())).centerCrop()
                        .into((ImageView) helper.getView(R.id.id_dir_item_image));
            }
        });
        listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored.
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(datas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }
}
