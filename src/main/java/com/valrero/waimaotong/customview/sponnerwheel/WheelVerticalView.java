/*
 * Connects the abstract wheel to a WheelViewAdapter for its rows and item count, and to a list of
 * change listeners. AbstractWheel calls the three overrides while measuring, drawing, handling
 * touches and changing the current item.
 */
package com.valrero.waimaotong.customview.sponnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valrero.waimaotong.customview.sponnerwheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical wheel over a WheelViewAdapter; changes of the current item go to every
 * OnWheelChangedListener added.
 */
public class WheelVerticalView extends AbstractWheel {
    private WheelViewAdapter viewAdapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // dataChanged drops the row views kept from the old adapter and resets the scroll, so they
        // are not passed to the new one.
        this.viewAdapter = viewAdapter;
        dataChanged();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected int getItemsCount() {
        // With no adapter the count is zero, which makes the wheel draw no rows and ignore
        // touches.
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected View getItemView(int index, View convertView) {
        // No parent is passed, because the wheel measures and lays out each row itself before
        // drawing it.
        return viewAdapter.getItem(index, convertView, null);
    }

    @Override
    protected void onCurrentItemChanged(int oldValue, int newValue) {
        // Listeners are called in the order they were added, once per step, so a fling over three
        // rows gives three calls.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
