/*
 * Feeds NameValueResult entries to the wheel picker, labelling each one by its value field rather
 * than its name.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.NameValueResult;

import java.util.List;

public class WheelCustomerTypeAdapter extends BaseWheelAdapter<NameValueResult> {
    public WheelCustomerTypeAdapter(Context context, List<NameValueResult> list) {
        super(context, list);
    }

    /**
     * Returns getValue of the item at index, or null when getItemData gives none.
     */
    @Override
    protected CharSequence getItemText(int index) {
        NameValueResult data = getItemData(index);
        return (data == null) ? null : data.getValue();
    }
}
