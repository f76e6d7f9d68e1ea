/*
 * Shows a bottom popup with a wheel for picking one CustomerAssign entry and reports the pick to a
 * registered listener. The constructor inflates the layout, wires both buttons and builds the
 * popup at once, so it needs a live Activity. setProvince gives the wheel its data by installing a
 * new adapter. show dims the activity window and opens the popup. Confirm hands the wheel's
 * current entry to the listener, and any dismissal path restores the window's brightness through
 * the shared layout parameters.
 */
package com.valrero.waimaotong.module.module_linkman.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.wheelview.MyOnWheelChangedListener;
import com.valrero.waimaotong.customview.wheelview.MyWheelView;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;
import com.valrero.waimaotong.module.module_linkman.adapter.WheelCompanyAdapter;
import com.valrero.waimaotong.utils.Utils;

import java.util.List;

public class ChooseCompanyWheel implements MyOnWheelChangedListener {
    private Activity context;
    private View parentView;
    private PopupWindow popupWindow = null;
    private WindowManager.LayoutParams layoutParams = null;
    private LayoutInflater layoutInflater = null;

    MyWheelView provinceWheel;
    private TextView cancel_button;
    private TextView confirm_button;
    private List<CustomerAssign> province = null;

    MyNoDoubleClick myNoDoubleClick;

    /**
     * Performs all inflation and popup setup here, so an instance is ready to show right after
     * construction.
     */
    public ChooseCompanyWheel(Activity context) {
        this.context = context;
        init();
    }

    private void init() {
        // Keeps the activity window's own attributes object; show and the dismiss listener both
        // change its alpha and write it back.
        this.layoutParams = context.getWindow().getAttributes();
        this.layoutInflater = context.getLayoutInflater();

        initView();
        initPopupWindow();
    }

    private void initView() {
        myNoDoubleClick = new MyNoDoubleClick();
        this.parentView = layoutInflater.inflate(R.layout.layout_choose_customer_stutas, null);
        provinceWheel = (MyWheelView) parentView.findViewById(R.id.province_wheel);
        cancel_button = (TextView) parentView.findViewById(R.id.cancel_button);
        confirm_button = (TextView) parentView.findViewById(R.id.confirm_button);
        cancel_button.setOnClickListener(myNoDoubleClick);
        confirm_button.setOnClickListener(myNoDoubleClick);
        // The wheel displays seven rows at a time.
        provinceWheel.setVisibleItems(7);
        provinceWheel.addChangingListener(this);
    }

    private void initPopupWindow() {
        // Full width and 40% of the screen height, truncated by the int cast; for example, a 1920
        // px screen gives 768 px.
        popupWindow = new PopupWindow(parentView, WindowManager.LayoutParams.MATCH_PARENT, (int) (Utils.getScreenHeight(context) * 0.4));
        popupWindow.setSoftInputMode(16);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Focusable so the popup receives key events, which lets the back key dismiss it.
        popupWindow.setFocusable(true);
        // Runs on every dismissal path (cancel, confirm and the back key), so the window alpha is
        // always reset to fully opaque afterwards.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                context.getWindow().setAttributes(layoutParams);
                popupWindow.dismiss();
            }
        });
    }

    private void bindData() {
        // Builds a fresh adapter on each call, so a new list fully replaces the previous one.
        provinceWheel.setViewAdapter(new WheelCompanyAdapter(context, province));
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
        }
    }

    public void show(View v) {
        // Dims the whole activity to 60% alpha while the popup is open; the dismiss listener
        // undoes this.
        layoutParams.alpha = 0.6f;
        context.getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    public void setProvince(List<CustomerAssign> province) {
        this.province = province;
        bindData();
    }

    /**
     * Reports nothing when no listener is set, the list is null, or the wheel index is out of
     * range, but it dismisses in every case. For a three-item list with current item 2, the third
     * entry is passed; for an empty list, nothing is passed.
     */
    public void confirm() {
        if (onCountryChangeListener != null) {
            int provinceIndex = provinceWheel.getCurrentItem();
            if (province != null && province.size() > provinceIndex) {
                CustomerAssign provinceEntity = province.get(provinceIndex);
                onCountryChangeListener.OnCustomerTypeListener(provinceEntity);
            }
        }
        cancel();
    }

    public void cancel() {
        popupWindow.dismiss();
    }


    /**
     * Holds a single callback, and each call to the setter replaces the previous one.
     */
    private OnCustomerTypeListener onCountryChangeListener = null;

    public void setOnCustomerTypeListener(OnCustomerTypeListener onAddressChangeListener) {
        this.onCountryChangeListener = onAddressChangeListener;
    }

    public interface OnCustomerTypeListener {
        public void OnCustomerTypeListener(CustomerAssign provinceEntity);
    }


    /**
     * Routes clicks by view id, so the cancel button only dismisses and the confirm button reports
     * the selection and then dismisses.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_button:
                    cancel();
                    break;
                case R.id.confirm_button:
                    confirm();
                    break;
            }
        }
    }
}
