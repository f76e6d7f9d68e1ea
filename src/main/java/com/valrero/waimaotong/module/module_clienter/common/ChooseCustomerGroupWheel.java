/*
 * Customer-group picker built on ChooseListWheel: this subclass supplies a
 * WheelCustomerGroupAdapter over the groups and forwards the confirmed CustomerGroupResult to the
 * listener.
 */
package com.valrero.waimaotong.module.module_clienter.common;

import android.app.Activity;

import com.valrero.waimaotong.customview.wheelview.MyWheelViewAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.WheelCustomerGroupAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;

import java.util.List;

/**
 * 客户分组选择 wheel.
 */
public class ChooseCustomerGroupWheel extends ChooseListWheel<CustomerGroupResult> {

    private OnCustomerGroupListener listener;

    public ChooseCustomerGroupWheel(Activity context) {
        super(context);
    }

    @Override
    protected MyWheelViewAdapter adapter(List<CustomerGroupResult> list) {
        return new WheelCustomerGroupAdapter(context, list);
    }

    @Override
    protected void report(CustomerGroupResult entity, int index) {
        // With no listener set, a confirmed choice is dropped; the index from the base class is
        // not passed on.
        if (listener != null) {
            listener.onCustomerGroupListener(entity);
        }
    }

    public void setOnCustomerGroupListener(OnCustomerGroupListener listener) {
        this.listener = listener;
    }

    public interface OnCustomerGroupListener {
        void onCustomerGroupListener(CustomerGroupResult entity);
    }
}
