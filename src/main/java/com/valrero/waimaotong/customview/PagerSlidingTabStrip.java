/*
 * Mirrors a ViewPager as a row of TextView tabs inside a horizontal scroll view. setViewPager
 * registers pageListener and builds the tabs from the pager's adapter. As the pager scrolls,
 * pageListener stores the current position and offset, scrolls the strip to keep the moving tab
 * centred, and redraws. onDraw then places the indicator between the current and next tab by that
 * offset. Page selection restyles the titles, and every pager event is passed on to the listener
 * set with setOnPageChangeListener.
 */
package com.valrero.waimaotong.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page, titled by the adapter's getPageTitle (HTML such as
 * "name&lt;br&gt;count" shows as two lines). A line under the current tab follows the pager; a tap on a
 * tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;
    private int styleSign;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, so the weight-1 tabs share
        // any space left over when their total width is smaller.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // A 2 dp line and 16 dp side padding, which are 4 px and 32 px at density 2.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(Color.parseColor("#4b73ed"));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps a second setViewPager call from registering the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        // The pager's adapter must already be set, because the tabs are read from it.
        notifyDataSetChanged();
    }

    /** Listener told of the pager's page changes through this strip. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        updateTabStyles();
        invalidate();
    }

    /** Style 2 colours the selected tab's title with the indicator colour. */
    public void setStyleSign(int styleSign) {
        this.styleSign = styleSign;
        updateTabStyles();
    }

    public void setCurrentItem(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // The title is parsed as HTML, so "Open<br>3" shows on two lines; trailing whitespace
            // left by the parsing is cut so the tab has no blank last line.
            tab.setText(title == null ? "" : trimTrailing(Html.fromHtml(title.toString())));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only selects the page; the tab styles change when the pager reports
                    // onPageSelected.
                    pager.setCurrentItem(position);
                }
            });
            // Weight 1 with a wrap-content width splits any spare width evenly between the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private static CharSequence trimTrailing(CharSequence text) {
        int end = text.length();
        // Walks back from the end over whitespace, so a title made only of spaces ends up empty.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    private void updateTabStyles() {
        // Gives -1 when no pager is set yet, so no tab is shown as selected.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == selected);
            // Only style 2 colours the selected title; every other title uses the grey TEXT_COLOR.
            tab.setTextColor(styleSign == 2 && i == selected ? indicatorPaint.getColor() : TEXT_COLOR);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab, shifted by offset, sits in the centre: a tab at left 300 and 100
            // wide in a 400-wide strip gives 300 - (400 - 100) / 2 = 150, which shows the tab at
            // 150..250.
            smoothScrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when no tab exists at the current position, for example before the tabs
        // are built.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Between pages the line slides toward the next tab: with the current tab at 0..100, the
        // next at 100..220 and an offset of 0.5, the line spans 50..160.
        if (next != null && currentPositionOffset > 0f) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // The line runs along the bottom edge and is indicatorHeight tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The scroll offset follows the swipe fraction times the tab width, so the strip
                // moves smoothly instead of jumping once per page.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Restyles the titles so the tab of the pager's current item is marked selected.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the position and offset are reset from the pager, so the
                // line rests exactly under the current tab.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };
}
