package com.valrero.waimaotong.customview.sponnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It draws the visible rows that the subclass's adapter gives, with the
 * current item in the middle. A drag or fling moves the current item one row per row height; every
 * change of the current item (drag, fling or setCurrentItem) is reported to the subclass through
 * onCurrentItemChanged. Subclasses bind the adapter and listener types their callers use
 * (WheelVerticalView here, MyWheelView in customview.wheelview).
 */
public abstract class AbstractWheel extends View {
    private int visibleItems = 5;
    private int currentItem = 0;
    private boolean cyclic = false;
    private Drawable selectionDivider;
    private final Paint linePaint = new Paint();
    /** Offset of the rows from their rest position, kept within half a row while moving. */
    private int scrollOffset = 0;
    private int lastTouchY;
    private int lastScrollY;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int defaultItemHeight;
    /** Row views by slot, handed back to the adapter for reuse on the next draw. */
    private final List<View> rowViews = new ArrayList<>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        defaultItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xFFDDDDDD);
    }

    protected abstract int getItemsCount();

    protected abstract View getItemView(int index, View convertView);

    protected abstract void onCurrentItemChanged(int oldValue, int newValue);

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        this.selectionDivider = selectionDivider;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the items wraps round on a cyclic wheel and is clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            onCurrentItemChanged(old, index);
        }
    }

    /** Called by subclasses when a new adapter is set. */
    protected void dataChanged() {
        rowViews.clear();
        scroller.forceFinished(true);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        return getHeight() > 0 ? getHeight() / visibleItems : defaultItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = defaultItemHeight * visibleItems;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int h = itemHeight();
        int w = getWidth();
        int centerTop = (getHeight() - h) / 2;
        int half = visibleItems / 2 + 1;
        for (int k = -half, slot = 0; count > 0 && k <= half; k++, slot++) {
            int index = currentItem + k;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            while (rowViews.size() <= slot) {
                rowViews.add(null);
            }
            View row = getItemView(index, rowViews.get(slot));
            rowViews.set(slot, row);
            row.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            row.layout(0, 0, w, h);
            canvas.save();
            canvas.translate(0, centerTop + k * h + scrollOffset);
            row.draw(canvas);
            canvas.restore();
        }
        // Lines above and below the middle row mark the selection.
        if (selectionDivider != null) {
            int dh = Math.max(2, selectionDivider.getIntrinsicHeight());
            selectionDivider.setBounds(0, centerTop, w, centerTop + dh);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(0, centerTop + h - dh, w, centerTop + h);
            selectionDivider.draw(canvas);
        } else {
            canvas.drawRect(0, centerTop, w, centerTop + 2, linePaint);
            canvas.drawRect(0, centerTop + h - 2, w, centerTop + h, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = (int) event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                moveRows(y - lastTouchY);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by dy pixels; each half row passed steps the current item (down shows earlier
     * items). A non-cyclic wheel stops at its first and last item.
     */
    private void moveRows(int dy) {
        int h = itemHeight();
        scrollOffset += dy;
        while (scrollOffset > h / 2) {
            if (!cyclic && currentItem <= 0) {
                scrollOffset = h / 2;
                scroller.forceFinished(true);
                break;
            }
            scrollOffset -= h;
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -h / 2) {
            if (!cyclic && currentItem >= getItemsCount() - 1) {
                scrollOffset = -h / 2;
                scroller.forceFinished(true);
                break;
            }
            scrollOffset += h;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }

    /** Animates the rows back to rest, with the current item exactly in the middle. */
    private void settle() {
        lastScrollY = 0;
        if (scrollOffset != 0) {
            scroller.startScroll(0, 0, 0, -scrollOffset, 200);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            if (scrollOffset != 0 && velocityTracker == null) {
                settle();
            }
            return;
        }
        int y = scroller.getCurrY();
        moveRows(y - lastScrollY);
        lastScrollY = y;
        if (scroller.isFinished() && scrollOffset != 0) {
            settle();
        }
        invalidate();
    }
}
