/*
 * Feeds customer group entries to the wheel picker, labelling each one by its name.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;

import java.util.List;

public class WheelCustomerGroupAdapter extends BaseWheelAdapter<CustomerGroupResult> {
    public WheelCustomerGroupAdapter(Context context, List<CustomerGroupResult> list) {
        super(context, list);
    }

    /**
     * When getItemData returns null, the label is null rather than a call on a missing object.
     */
    @Override
    protected CharSequence getItemText(int index) {
        CustomerGroupResult data = getItemData(index);
        return (data == null) ? null : data.getName();
    }
}
