/*
 * Feeds customer status entries to the wheel picker, labelling each one by its getName value.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;

import java.util.List;

public class WheelCustomerStatusAdapter extends BaseWheelAdapter<CustomerStatusResult> {
    public WheelCustomerStatusAdapter(Context context, List<CustomerStatusResult> list) {
        super(context, list);
    }

    /**
     * When getItemData returns null, the label is null, so getName is only called on an actual
     * item.
     */
    @Override
    protected CharSequence getItemText(int index) {
        CustomerStatusResult data = getItemData(index);
        return (data == null) ? null : data.getName();
    }
}
