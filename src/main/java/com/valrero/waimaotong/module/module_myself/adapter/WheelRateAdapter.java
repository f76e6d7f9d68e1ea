/*
 * Supplies wheel picker labels for exchange rates, using each ExchangeRateBean's name as the item
 * text.
 */
package com.valrero.waimaotong.module.module_myself.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;
import com.valrero.waimaotong.module.module_myself.bean.ExchangeRateBean;

import java.util.List;

public class WheelRateAdapter extends BaseWheelAdapter<ExchangeRateBean> {
    public WheelRateAdapter(Context context, List<ExchangeRateBean> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int position) {
        ExchangeRateBean itemData = getItemData(position);
        // A position with no data gives null text instead of throwing.
        if(itemData != null) {
            return itemData.getName();
        }
        return null;
    }
}
