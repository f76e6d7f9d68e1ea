/*
 * Runs a swipe guide with one page per title: each page is a GuidePageView that paints its
 * SinglePage background and moves the page's elements between start and end positions as its
 * progress runs from 0 to 1. The pager's scroll callback sets the progress of the page leaving and
 * the page entering, and onPageSelected updates the title and start button. The start button
 * clears the first-launch flag, opens the login screen and finishes.
 */
package com.valrero.waimaotong.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.splash.guide.SingleElement;
import com.valrero.waimaotong.splash.guide.SinglePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动时的功能介绍: 每页一个背景, 页面滑入时元素从起点移到终点并渐变透明度; 最后一页进入登录
 */
public class ExampleGuideActivity extends BaseActivity {

    /**
     * Parallel arrays indexed by page: TITLES.length sets the page count, so COLORS needs at least
     * as many entries.
     */
    private static final int[] TITLES = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};
    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00};

    private final List<SinglePage> pages = new ArrayList<>();
    private final List<GuidePageView> pageViews = new ArrayList<>();
    private TextView tv_guide_title;
    private Button btn_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        tv_guide_title = (TextView) findViewById(R.id.tv_guide_title);
        btn_guide_start = (Button) findViewById(R.id.btn_guide_start);
        // One decoded bitmap is drawn by every element of every page.
        Bitmap element = BitmapFactory.decodeResource(getResources(), R.drawable.guide_element);
        for (int i = 0; i < TITLES.length; i++) {
            SinglePage page = new SinglePage();
            page.mBackground = new ColorDrawable(COLORS[i]);
            //元素: 从右下方淡入到中间, 另一个从左上方移到上方
            page.mElementsList.add(new SingleElement(0.9f, 0.8f, 0.4f, 0.45f, 0f, 1f));
            page.mElementsList.add(new SingleElement(0f, 0f, 0.2f, 0.2f, 0.2f, 1f));
            pages.add(page);
            // Each page view is created once and reused by the adapter, so its progress survives
            // being paged out.
            pageViews.add(new GuidePageView(this, page, element));
        }
        // No scroll callback has fired yet, so the first page is put fully in place here.
        pageViews.get(0).setProgress(1f);
        ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view itself is the key, which isViewFromObject compares by identity;
                // destroyItem must remove it so it can be added again, as a view can have only one
                // parent.
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left and positionOffset how far the next one has
                // come in: at offset 0.25 leaving page 0, page 0 is drawn at progress 0.75 and
                // page 1 at 0.25.
                pageViews.get(position).setProgress(1f - positionOffset);
                if (position + 1 < pageViews.size()) {
                    pageViews.get(position + 1).setProgress(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        btn_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //引导已看过, 以后启动不再显示
                getSharedPreferences("SPCommend", 0).edit().putBoolean("isFirstIn", false).commit();
                // Finishing after starting the login screen keeps the guide out of the back stack.
                startActivity(new Intent(ExampleGuideActivity.this, LoginActivity.class));
                animationActivityGoNext();
                finish();
            }
        });
        // The pager does not report its first page as selected, so the title and button are set
        // here.
        showPage(0);
    }

    private void showPage(int position) {
        tv_guide_title.setText(TITLES[position]);
        // INVISIBLE, not GONE, keeps the button's space so the layout does not shift between
        // pages.
        btn_guide_start.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 画一页: 背景和按进度插值的元素
     */
    static class GuidePageView extends View {
        private final SinglePage page;
        private final Bitmap element;
        private float progress;

        GuidePageView(Context context, SinglePage page, Bitmap element) {
            super(context);
            this.page = page;
            this.element = element;
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            page.mBackground.setBounds(0, 0, getWidth(), getHeight());
            page.mBackground.draw(canvas);
            for (SingleElement e : page.mElementsList) {
                // Start and end are fractions of the view size, interpolated linearly: with a
                // start of 0.8, an end of 0.4 and progress 0.5 the value is 0.6, which is 648 px
                // on a 1080-px-wide view.
                float x = e.xStart + (e.xEnd - e.xStart) * progress;
                float y = e.yStart + (e.yEnd - e.yStart) * progress;
                float alpha = e.alphaStart + (e.alphaEnd - e.alphaStart) * progress;
                e.m.setTranslate(x * getWidth(), y * getHeight());
                // Alpha fractions from 0 to 1 become paint alpha from 0 to 255; progress 0.5 from
                // 0 to 1 gives 127.
                e.p.setAlpha((int) (255 * alpha));
                canvas.drawBitmap(element, e.m, e.p);
            }
        }
    }
}
