/*
 * Supplies the wheel picker with country entries, labelling each one by its getCn value.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;

import com.valrero.waimaotong.customview.wheelview.adapter.BaseWheelAdapter;
import com.valrero.waimaotong.db.CountriesResult;

import java.util.List;

public class WheelCountryAdapter extends BaseWheelAdapter<CountriesResult> {
    public WheelCountryAdapter(Context context, List<CountriesResult> list) {
        super(context, list);
    }

    /**
     * Returns null when getItemData yields no item, so that case reaches the base wheel adapter
     * instead of failing on getCn.
     */
    @Override
    protected CharSequence getItemText(int index) {
        CountriesResult data = getItemData(index);
        return (data == null) ? null : data.getCn();
    }
}
