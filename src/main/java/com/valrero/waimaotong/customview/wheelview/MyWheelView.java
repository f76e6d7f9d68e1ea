/*
 * Wheel widget that asks its adapter for the row count and the row views, and passes each change
 * of the current item to the listeners in the order they were added.
 */
package com.valrero.waimaotong.customview.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valrero.waimaotong.customview.sponnerwheel.AbstractWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker wheel of the bottom popups, over a MyWheelViewAdapter; changes of the current item
 * go to every MyOnWheelChangedListener added. Drawing and scrolling are AbstractWheel's.
 */
public class MyWheelView extends AbstractWheel {
    private MyWheelViewAdapter viewAdapter;
    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(MyWheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        dataChanged();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        // Nothing filters duplicates, so a listener added twice is called twice per change.
        changingListeners.add(listener);
    }

    @Override
    protected int getItemsCount() {
        // With no adapter the wheel has zero items, so it can be built and shown before
        // setViewAdapter is called.
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected View getItemView(int index, View convertView) {
        // Needs an adapter to be set; the adapter gets null as the parent.
        return viewAdapter.getItem(index, convertView, null);
    }

    @Override
    protected void onCurrentItemChanged(int oldValue, int newValue) {
        for (MyOnWheelChangedListener listener : changingListeners) {
            // Each listener receives this wheel and both indexes, e.g. a move from row 2 to row 5
            // gives (this, 2, 5).
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
