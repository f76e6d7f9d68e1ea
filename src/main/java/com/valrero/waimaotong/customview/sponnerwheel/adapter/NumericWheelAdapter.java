/*
 * Turns a range of whole numbers into wheel rows. The count and the text for each row both come
 * from the two bounds; the base text adapter builds the row views.
 */
package com.valrero.waimaotong.customview.sponnerwheel.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.AbstractWheelTextAdapter;

/**
 * Wheel rows for the whole numbers minValue..maxValue; row index 0 is minValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: 1..12 gives 12 rows, and 5..5 gives one.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The index is an offset from minValue: with 1..12, index 3 shows "4".
        return Integer.toString(minValue + index);
    }
}
