/*
 * Country picker built on ChooseListWheel: the base class shows the popup wheel, this subclass
 * supplies a WheelCountryAdapter over the country list and forwards the confirmed CountriesResult
 * to the listener.
 */
package com.valrero.waimaotong.module.module_clienter.common;

import android.app.Activity;

import com.valrero.waimaotong.customview.wheelview.MyWheelViewAdapter;
import com.valrero.waimaotong.db.CountriesResult;
import com.valrero.waimaotong.module.module_clienter.adapter.WheelCountryAdapter;

import java.util.List;

/**
 * 国家选择 wheel.
 */
public class ChooseCountriesWheel extends ChooseListWheel<CountriesResult> {

    private OnCountryChangeListener listener;

    public ChooseCountriesWheel(Activity context) {
        super(context);
    }

    @Override
    protected MyWheelViewAdapter adapter(List<CountriesResult> list) {
        return new WheelCountryAdapter(context, list);
    }

    @Override
    protected void report(CountriesResult entity, int index) {
        // With no listener set, a confirmed choice is dropped; only the entity is passed on, never
        // its index.
        if (listener != null) {
            listener.onAddressChange(entity);
        }
    }

    public void setOnAddressChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCountryChangeListener {
        void onAddressChange(CountriesResult entity);
    }
}
