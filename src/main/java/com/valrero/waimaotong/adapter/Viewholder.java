package com.valrero.waimaotong.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

/**
 * Row holder of {@link CommonAdapter}: keeps the row's views by id and the position it is bound to.
 */
public class Viewholder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    public int mPosition;

    private Viewholder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /** Reuses the holder of a recycled row, or inflates a new row. */
    static Viewholder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof Viewholder)) {
            return new Viewholder(context, parent, layoutId, position);
        }
        Viewholder holder = (Viewholder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public Viewholder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /** Shows text that carries HTML markup (bold names, line breaks). */
    public Viewholder setH5Text(int viewId, String html) {
        TextView tv = getView(viewId);
        tv.setText(html == null ? "" : Html.fromHtml(html));
        return this;
    }

    public Viewholder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** Loads a URL or local file path into the image view. */
    public Viewholder setImageUrl(RequestManager glide, int viewId, String url) {
        ImageView view = getView(viewId);
        glide.load(url).into(view);
        return this;
    }
}
