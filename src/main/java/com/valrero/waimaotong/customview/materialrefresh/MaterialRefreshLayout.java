/*
 * Adds pull-down-to-refresh and pull-up-to-load-more gestures to a single list child. Touches are
 * watched at three levels: dispatchTouchEvent records where the finger went down and detects the
 * upward pull at the list's end, onInterceptTouchEvent takes over a downward pull at the list's
 * top, and onTouchEvent moves the content with the finger and decides on release. The refreshing
 * and loadingMore flags block a second start of the same kind until the matching finish method
 * clears them. The header and footer spinners are created in onFinishInflate, so the layout must
 * be inflated from XML before a refresh can start.
 */
package com.valrero.waimaotong.customview.materialrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child (a list). Dragging down while the child is at its top fires
 * {@link MaterialRefreshListener#onRefresh}; dragging up while the child is at its end fires
 * {@link MaterialRefreshListener#onRefreshLoadMore} when load-more is on. A spinner shows at the
 * top or bottom until the screen calls finishRefresh / finishRefreshLoadMore.
 */
public class MaterialRefreshLayout extends FrameLayout {
    /**
     * Smallest finger travel in pixels that counts as a drag rather than a tap; both pulls must
     * exceed it.
     */
    private final int touchSlop;
    /**
     * Half the finger travel must reach this distance for a released pull-down to refresh.
     */
    private final int triggerDistance;
    private MaterialRefreshListener listener;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    /**
     * On by default, so pulling up at the end loads more unless setLoadMore(false) is called.
     */
    private boolean loadMore = true;
    /**
     * True from startRefresh until finishRefresh runs; while set, neither pull starts.
     */
    private boolean refreshing;
    /**
     * True from startLoadMore until finishRefreshLoadMore runs; blocks further load-more starts
     * but not a pull-down.
     */
    private boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN; both pull directions measure from it.
     */
    private float downY;
    /**
     * Set once this layout has taken the gesture, so onTouchEvent keeps handling it until up or
     * cancel.
     */
    private boolean pulling;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2 this is 120 px, so the finger must travel 240 px down, because the content
        // moves half as far as the finger.
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinners are added after the inflated content, so the content stays at index 0,
        // which getContent reads.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        headerProgress = new ProgressBar(getContext());
        headerProgress.setVisibility(GONE);
        addView(headerProgress, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footerProgress = new ProgressBar(getContext());
        footerProgress.setVisibility(GONE);
        addView(footerProgress, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Turns pulling up at the end of the list for the next page on or off. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    //可在任意线程调用, 界面在主线程更新
    public void finishRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                // Puts back the content that startRefresh moved down to make room for the header
                // spinner.
                getContent().setTranslationY(0);
                if (headerProgress != null) {
                    headerProgress.setVisibility(GONE);
                }
                if (listener != null) {
                    // The same callback ends both kinds of loading, so the listener cannot tell
                    // which one finished.
                    listener.onfinish();
                }
            }
        });
    }

    public void finishRefreshLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                if (footerProgress != null) {
                    footerProgress.setVisibility(GONE);
                }
                if (listener != null) {
                    listener.onfinish();
                }
            }
        });
    }

    private View getContent() {
        return getChildAt(0);
    }

    /** The list that scrolls: the content itself, or the first shown list inside it. */
    private View getScrollTarget(View view) {
        // A list is checked directly, and a plain view cannot contain a list.
        if (view instanceof AbsListView || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && child instanceof AbsListView) {
                return child;
            }
        }
        // With no visible list inside, the group itself is asked whether it can scroll.
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event before any child, so the load-more check runs even
        // while the list consumes the scroll.
        View content = getScrollTarget(getContent());
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A positive downY minus current Y below means the finger moved up; a positive current
            // Y minus downY in the other methods means it moved down.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null && loadMore
                && !loadingMore && !refreshing && downY - ev.getY() > touchSlop
                && !content.canScrollVertically(1)) {
            // Loading starts as soon as the slop is passed, without waiting for release;
            // loadingMore stops it from firing on every later move.
            startLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getScrollTarget(getContent());
        // A downward drag past the slop while the list cannot scroll further up is taken from the
        // child.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null && !refreshing
                && ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
            pulling = true;
            // Returning true sends ACTION_CANCEL to the child and routes the rest of the gesture
            // to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No child took the touch (an empty list is hidden behind its empty view): the layout
        // keeps the gesture itself and starts the pull as onInterceptTouchEvent would.
        if (!pulling && !onInterceptTouchEvent(ev)) {
            // Claiming ACTION_DOWN keeps the following moves coming here, so they can reach the
            // intercept check above.
            return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        // Dragging back above the start point counts as zero, so the content never moves up.
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows at half speed, capped at 1.5 times the trigger; at density
                // 2, a 300 px drag moves it 150 px, and the cap is 180 px.
                getContent().setTranslationY(Math.min(dy / 2, triggerDistance * 1.5f));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A cancel always springs back; an up refreshes only past the trigger, e.g. 260 px
                // of drag gives 130 ≥ 120 at density 2.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= triggerDistance) {
                    startRefresh();
                } else {
                    getContent().setTranslationY(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        // The content is kept lowered by the spinner's height, 36 dp, so the spinner is visible
        // above it.
        getContent().setTranslationY(headerProgress.getLayoutParams().height);
        headerProgress.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        // The footer is drawn over the bottom of the list; the content is not moved.
        footerProgress.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }
}
