/*
 * Stand-in for the XBanner image-banner library (com.stx.xhb.xbanner), which no registry serves.
 * A small working replacement with only the members the app calls: a ViewPager with one ImageView
 * per data item, each filled through XBannerAdapter.loadBanner; pages advance by themselves every
 * 3 s while shown, and a tap reports the page position (from 0) to OnItemClickListener.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's XBanner, which is a RelativeLayout holding its own pager, this one is
 * itself the ViewPager. Code that treats the banner as a plain view group or as a pager therefore
 * behaves differently here.
 */
public class XBanner extends ViewPager {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private static final long TURN_DELAY = 3000;
    private final List<Object> data = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener listener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % data.size());
            }
            postDelayed(this, TURN_DELAY);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> models) {
        data.clear();
        data.addAll(models);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                if (adapter != null) {
                    adapter.loadBanner(XBanner.this, image, position);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(XBanner.this, position);
                        }
                    }
                });
                container.addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        postDelayed(turn, TURN_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
