/*
 * Builds section headers from a StickyListHeadersAdapter in two ways. SectionAdapter puts each
 * adapter item under its header view and hides the header except where isSectionStart says a
 * section begins. dispatchDraw then paints one more header for the first visible position on top
 * of the children. Both paths ask the same adapter for header views, so section starts and the
 * pinned header agree as long as getHeaderId is consistent.
 */
package com.valrero.waimaotong.customview.sticklistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView of sections: an item whose header id differs from the item before it starts a section
 * and shows the adapter's header view above it; the header of the section at the top of the list
 * stays pinned there while scrolling, pushed up by the next section's header. Positions are the
 * adapter's own, so setSelection and item clicks use them unchanged.
 */
public class StickyListHeadersListView extends ListView {
    /**
     * The adapter given by the caller; the list itself holds its SectionAdapter wrapper.
     */
    private StickyListHeadersAdapter stickyAdapter;
    /**
     * The pinned header view, passed back to the adapter as convertView on each draw.
     */
    private View pinnedHeader;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload takes the section adapter and installs a wrapper, so the plain ListAdapter
     * setAdapter does not enable headers.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyAdapter = adapter;
        // The old pinned view came from the previous adapter, so it is not offered for reuse.
        pinnedHeader = null;
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    /** True when the item at position starts a new section. */
    private boolean isSectionStart(int position) {
        // Sections are runs of equal header ids, so equal ids that are not next to each other form
        // separate sections.
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the pinned header is painted over them.
        super.dispatchDraw(canvas);
        if (stickyAdapter == null || getChildCount() == 0 || stickyAdapter.getCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        if (first >= stickyAdapter.getCount()) {
            return;
        }
        pinnedHeader = stickyAdapter.getHeaderView(first, pinnedHeader, this);
        if (pinnedHeader.getLayoutParams() == null) {
            // If the adapter gave no layout params, the header fills the width and takes the
            // height it needs.
            pinnedHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The height is unspecified, so the header takes its natural height and is not cut to the
        // list's height.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        int offset = 0;
        // The header is pushed up only when the second visible row opens a new section and could
        // reach it.
        if (getChildCount() > 1 && first + 1 < stickyAdapter.getCount() && isSectionStart(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            // The pinned header's bottom stops at the next section's top: a 48 px header with the
            // next row at 30 px gives -18, and with the next row at 60 px it gives 0.
            offset = Math.min(0, nextTop - pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        // The padding offset lines the header up with the content area where the rows are drawn.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /** Wraps each item in a column holding the section header (shown at section starts) and the item. */
    private class SectionAdapter implements android.widget.ListAdapter {
        private final StickyListHeadersAdapter delegate;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View header = null;
            View item = null;
            // The class tag marks rows built here, so a view from elsewhere is never reused as a
            // row.
            if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.class) {
                row = (LinearLayout) convertView;
                header = row.getChildAt(0);
                item = row.getChildAt(1);
                // The old header and item are removed and given to the delegate, which may return
                // them or new views; re-adding keeps the header above the item.
                row.removeAllViews();
            } else {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(SectionAdapter.class);
            }
            header = delegate.getHeaderView(position, header, row);
            // Every row has a header, but GONE hides it and takes no space except at section
            // starts, so row positions stay the adapter's.
            header.setVisibility(isSectionStart(position) ? VISIBLE : GONE);
            item = delegate.getView(position, item, row);
            row.addView(header, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The ListView watches the delegate directly, so notifyDataSetChanged on the caller's
            // adapter refreshes this list.
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so the ListView reuses rows only within the
            // delegate's own types.
            return delegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return delegate.isEmpty();
        }
    }
}
