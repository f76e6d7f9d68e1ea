/*
 * Feeds customer source entries to the wheel picker, labelling each one by its getName value.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerSourceResult;

import java.util.List;

public class WheelCustomerSourceAdapter extends BaseWheelAdapter<CustomerSourceResult> {
    public WheelCustomerSourceAdapter(Context context, List<CustomerSourceResult> list) {
        super(context, list);
    }

    /**
     * When getItemData returns null, null is handed back as the label instead of calling getName
     * on nothing.
     */
    @Override
    protected CharSequence getItemText(int index) {
        CustomerSourceResult data = getItemData(index);
        return (data == null) ? null : data.getName();
    }
}
