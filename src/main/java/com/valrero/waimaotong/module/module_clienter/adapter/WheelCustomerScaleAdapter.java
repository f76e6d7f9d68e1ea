/*
 * Feeds plain strings to the wheel picker, each shown exactly as stored.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelCustomerScaleAdapter extends BaseWheelAdapter<String> {
    public WheelCustomerScaleAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * The string itself is the label, and a null item stays null.
     */
    @Override
    protected CharSequence getItemText(int index) {
        String data = getItemData(index);
        return data==null?null:data;
    }
}
