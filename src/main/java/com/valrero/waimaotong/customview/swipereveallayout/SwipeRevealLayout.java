/*
 * Uses a ViewDragHelper to slide the second child sideways between 0 and minus the first child's
 * width, exposing the first child. Touches go to the helper only while not locked and with both
 * children present; the callback limits the slide and, on release, chooses open or closed. The
 * opened flag is set when the finger lifts or close is called, so onLayout can put the row back in
 * the same place. Listener calls happen only when opened actually changes.
 */
package com.valrero.waimaotong.customview.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides left to reveal its action buttons. First child: the actions, laid out at
 * the right edge behind the row; second child: the row itself, which the finger drags.
 */
public class SwipeRevealLayout extends FrameLayout {
    /**
     * Drives the drag, the fling and the animated settle of the row.
     */
    private final ViewDragHelper dragHelper;
    private SimpleSwipeListener swipeListener;
    /**
     * The intended end state, set when a settle starts rather than when it finishes.
     */
    private boolean opened;
    private boolean lockDrag;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sensitivity 1.0 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setSwipeListener(SimpleSwipeListener listener) {
        this.swipeListener = listener;
    }

    /** While locked the row cannot be slid open by the finger. */
    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    /** Slides the row back over its actions, animated or at once. */
    public void close(boolean animation) {
        View main = getMainView();
        if (main == null) {
            return;
        }
        if (animation) {
            // smoothSlideViewTo only starts the animation; computeScroll moves it on frame by
            // frame.
            if (dragHelper.smoothSlideViewTo(main, 0, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            // Stops any running settle and shifts the row by its own left edge, so it ends at x =
            // 0.
            ViewCompat.offsetLeftAndRight(main, -main.getLeft());
        }
        // The state and the callback change at once, even when the animation is still running.
        setOpened(false);
    }

    private View getMainView() {
        return getChildCount() < 2 ? null : getChildAt(1);
    }

    private int getRevealWidth() {
        // The open distance equals the measured width of the actions; zero without two children.
        return getChildCount() < 2 ? 0 : getChildAt(0).getMeasuredWidth();
    }

    private void setOpened(boolean open) {
        // Only real changes reach the listener, so closing a closed row makes no call.
        if (opened == open) {
            return;
        }
        opened = open;
        if (swipeListener != null) {
            if (open) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places both children at the left; the two lines below then move them.
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View actions = getChildAt(0);
        int width = right - left;
        // The actions are pushed to the right edge: at width 360 with 120 px actions they span
        // 240..360.
        actions.layout(width - actions.getMeasuredWidth(), actions.getTop(), width, actions.getBottom());
        View main = getMainView();
        int offset = opened ? -getRevealWidth() : 0;
        // An open row stays open after relayout: with the same numbers it spans -120..240.
        main.layout(offset, main.getTop(), offset + main.getMeasuredWidth(), main.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || getMainView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) {
            // Once the drag is taken, the parent list may not intercept, so a horizontal swipe
            // does not turn into a scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || getMainView() == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // All events of the gesture are handled here, including ACTION_DOWN, so the helper sees
        // the whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and asks for another frame until the helper says it is
        // done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the row itself can be grabbed; the actions behind it stay in place.
            return !lockDrag && child == getMainView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getRevealWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The row's left edge is held between minus the actions' width and 0, so it never
            // slides right or past its actions.
            return Math.max(-getRevealWidth(), Math.min(0, left));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                // Asking the parent again when dragging starts covers a drag the helper picked up
                // in onTouchEvent rather than at intercept.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int width = getRevealWidth();
            // A fast fling left opens; otherwise, unless the row is flung right, it opens only
            // when dragged past halfway, e.g. left -70 with 120 px actions opens and -50 closes.
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && child.getLeft() < -width / 2);
            dragHelper.settleCapturedViewAt(open ? -width : 0, child.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            // The state changes when the finger lifts, before the settle animation ends.
            setOpened(open);
        }
    }

    /** Listener whose callbacks default to doing nothing. */
    public static class SimpleSwipeListener {
        public void onOpened(SwipeRevealLayout view) {
        }

        public void onClosed(SwipeRevealLayout view) {
        }
    }
}
