/*
 * Reads the URL list once, turning a missing extra into an empty list, and feeds it to an inline
 * PagerAdapter. The adapter makes one ImageView per page, loaded by Glide, and removes it when the
 * pager drops the page. The page listener and the direct call after setCurrentItem both go through
 * showIndex, which keeps the label in step.
 */
package com.valrero.waimaotong.img;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen viewer: pages through the "image_urls" extra (URLs or local paths), opening at the
 * 0-based "image_index". The label shows "page/total"; a tap on the picture closes the viewer.
 */
public class ImageShowActivity extends BaseActivity {

    private ArrayList<String> imageUrls;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so getCount and showIndex never hit null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        tv_index = (TextView) findViewById(R.id.tv_image_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_show);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its ImageView, the object instantiateItem returns, so a view
                // matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageShowActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImageShowActivity.this).load(imageUrls.get(position)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The pager does not attach page views itself, so each view is added to the
                // container here.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, so pages the pager drops free
                // their views.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps the index into range, so index 5 with 3 images opens the last page.
        // When the index is 0 no page change happens, so the label is then set directly from
        // getCurrentItem, which holds the clamped value.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // The label is 1-based: position 0 of 4 shows "1/4". An empty list shows nothing.
        tv_index.setText(imageUrls.isEmpty() ? "" : (position + 1) + "/" + imageUrls.size());
    }
}
