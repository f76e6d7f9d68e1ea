/*
 * Customer-status picker built on ChooseListWheel: this subclass supplies a
 * WheelCustomerStatusAdapter over the statuses and forwards the confirmed CustomerStatusResult to
 * the listener.
 */
package com.valrero.waimaotong.module.module_clienter.common;

import android.app.Activity;

import com.valrero.waimaotong.customview.wheelview.MyWheelViewAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.WheelCustomerStatusAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;

import java.util.List;

/**
 * 客户状态选择 wheel.
 */
public class ChooseCustomerStatusWheel extends ChooseListWheel<CustomerStatusResult> {

    private OnCusstomerStatusChangeListener listener;

    public ChooseCustomerStatusWheel(Activity context) {
        super(context);
    }

    @Override
    protected MyWheelViewAdapter adapter(List<CustomerStatusResult> list) {
        return new WheelCustomerStatusAdapter(context, list);
    }

    @Override
    protected void report(CustomerStatusResult entity, int index) {
        // Calls onAddressChange with the chosen status when a listener is set; otherwise the
        // choice is dropped.
        if (listener != null) {
            listener.onAddressChange(entity);
        }
    }

    public void setOnAddressChangeListener(OnCusstomerStatusChangeListener listener) {
        this.listener = listener;
    }
}
