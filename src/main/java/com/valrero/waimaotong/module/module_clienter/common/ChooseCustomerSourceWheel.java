/*
 * Customer-source picker built on ChooseListWheel: this subclass supplies a
 * WheelCustomerSourceAdapter over the sources and forwards the confirmed CustomerSourceResult to
 * the listener.
 */
package com.valrero.waimaotong.module.module_clienter.common;

import android.app.Activity;

import com.valrero.waimaotong.customview.wheelview.MyWheelViewAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.WheelCustomerSourceAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerSourceResult;

import java.util.List;

/**
 * 客户来源选择 wheel.
 */
public class ChooseCustomerSourceWheel extends ChooseListWheel<CustomerSourceResult> {

    private OnCustomerSourceListener listener;

    public ChooseCustomerSourceWheel(Activity context) {
        super(context);
    }

    @Override
    protected MyWheelViewAdapter adapter(List<CustomerSourceResult> list) {
        return new WheelCustomerSourceAdapter(context, list);
    }

    @Override
    protected void report(CustomerSourceResult entity, int index) {
        // With no listener set, a confirmed choice is dropped; the index from the base class is
        // not passed on.
        if (listener != null) {
            listener.OnCustomerSourceListener(entity);
        }
    }

    public void setOnCustomerSourceListener(OnCustomerSourceListener listener) {
        this.listener = listener;
    }

    public interface OnCustomerSourceListener {
        void OnCustomerSourceListener(CustomerSourceResult entity);
    }
}
