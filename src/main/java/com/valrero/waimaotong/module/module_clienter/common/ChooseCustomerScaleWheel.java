/*
 * Company-scale picker built on ChooseListWheel over a list of Strings: this subclass supplies a
 * WheelCustomerScaleAdapter and reports the confirmed text together with a one-based row number.
 */
package com.valrero.waimaotong.module.module_clienter.common;

import android.app.Activity;

import com.valrero.waimaotong.customview.wheelview.MyWheelViewAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.WheelCustomerScaleAdapter;

import java.util.List;

/**
 * 公司规模选择 wheel. The scale reported is the row number from 1, the index into the
 * company_scale array whose entry 0 means "not given".
 */
public class ChooseCustomerScaleWheel extends ChooseListWheel<String> {

    private OnCustomerTypeListener listener;

    public ChooseCustomerScaleWheel(Activity context) {
        super(context);
    }

    @Override
    protected MyWheelViewAdapter adapter(List<String> list) {
        return new WheelCustomerScaleAdapter(context, list);
    }

    @Override
    protected void report(String entity, int index) {
        if (listener != null) {
            // The third row, index 2, goes out as id 3; with no listener set the choice is
            // dropped.
            listener.OnCustomerTypeListener(entity, index + 1);
        }
    }

    public void setOnCustomerTypeListener(OnCustomerTypeListener listener) {
        this.listener = listener;
    }

    public interface OnCustomerTypeListener {
        void OnCustomerTypeListener(String scale, int id);
    }
}
