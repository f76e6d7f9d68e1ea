/*
 * Backs a grid of image thumbnails from an array of image URLs. The count is the array length, and
 * each cell either reuses a recycled view or inflates the image layout. Glide then loads that
 * position's URL into the cell, showing a placeholder picture until the image arrives.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrero.waimaotong.R;

/**
 * 图片九宫格: one thumbnail per image url, loaded with Glide.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] imgs;

    public GridViewAdapter(Context context, String[] imgs) {
        mContext = context;
        // A null array becomes an empty one, so getCount returns 0 instead of failing.
        this.imgs = imgs == null ? new String[]{} : imgs;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        return imgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_img, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img_grid);
        // Each bind starts a new Glide load into the reused ImageView, so a recycled cell shows
        // its new position's image, with the placeholder until it loads.
        Glide.with(mContext).load(imgs[position]).placeholder(R.mipmap.icon_dialog_pic).into(img);
        return convertView;
    }
}
