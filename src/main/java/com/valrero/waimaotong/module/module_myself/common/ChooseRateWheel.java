/*
 * Shows a bottom popup with one wheel of exchange-rate entries and reports the chosen entry to a
 * listener. The constructor builds the view and popup at once, setProvince supplies the list and
 * attaches the adapter, and show dims the host window before displaying. Confirm passes the entry
 * at the wheel's current index to the listener, then dismisses; the dismiss listener restores full
 * window alpha.
 */
package com.valrero.waimaotong.module.module_myself.common;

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
import com.valrero.waimaotong.module.module_myself.adapter.WheelRateAdapter;
import com.valrero.waimaotong.module.module_myself.bean.ExchangeRateBean;
import com.valrero.waimaotong.utils.Utils;

import java.util.List;

public class ChooseRateWheel implements MyOnWheelChangedListener {

    private View parentView;
    private PopupWindow popupWindow = null;
    private WindowManager.LayoutParams layoutParams = null;
    private LayoutInflater layoutInflater = null;
    private Activity context;
    private TextView cancel_button;
    private TextView confirm_button;

    /**
     * Backing list for the wheel; it is null until setProvince runs, and confirm then reports
     * nothing.
     */
    private List<ExchangeRateBean> province = null;
    MyWheelView provinceWheel;
    MyNoDoubleClick myNoDoubleClick;
    private OnCountryChangeListener onCountryChangeListener = null;


    public ChooseRateWheel(Activity context) {
        this.context = context;
        init();
    }

    /**
     * The window attributes and inflater must be fetched before initView and initPopupWindow use
     * them, and the view must exist before the popup wraps it.
     */
    private void init() {
        layoutParams = context.getWindow().getAttributes();
        layoutInflater = context.getLayoutInflater();
        initView();
        initPopupWindow();
    }

    private void initView() {
        myNoDoubleClick = new MyNoDoubleClick();
        parentView = layoutInflater.inflate(R.layout.layout_choose_customer_stutas, null);
        provinceWheel = (MyWheelView) parentView.findViewById(R.id.province_wheel);
        cancel_button = (TextView) parentView.findViewById(R.id.cancel_button);
        confirm_button = (TextView) parentView.findViewById(R.id.confirm_button);
        cancel_button.setOnClickListener(myNoDoubleClick);
        confirm_button.setOnClickListener(myNoDoubleClick);
        provinceWheel.setVisibleItems(7);

        provinceWheel.addChangingListener(this);
    }

    private void initPopupWindow() {
        // The height is 40 percent of the screen, truncated to int; a 1920-pixel screen gives 768.
        popupWindow = new PopupWindow(parentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (Utils.getScreenHeight((Activity) context) * 0.4));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // show lowers alpha on the shared layoutParams object; this listener sets it back to 1
        // whenever the popup closes, whether through cancel or confirm.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                context.getWindow().setAttributes(layoutParams);
                ChooseRateWheel.this.popupWindow.dismiss();
            }
        });
    }

    private void bindData() {
        // A new adapter is built on every call, so calling setProvince again replaces the wheel's
        // contents with the new list.
        provinceWheel.setViewAdapter(new WheelRateAdapter(context, province));
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
        }
    }

    public void show(View v) {
        // Alpha 0.6 dims the host window behind the popup until the dismiss listener restores it.
        layoutParams.alpha = 0.6f;
        context.getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setProvince(List<ExchangeRateBean> province) {
        this.province = province;
        bindData();
    }

    public void confirm() {
        if (onCountryChangeListener != null) {
            int provinceIndex = provinceWheel.getCurrentItem();
            // The size check keeps the index inside the list; for example index 3 with only 3
            // entries reports nothing.
            if (province != null && province.size() > provinceIndex) {
                ExchangeRateBean provinceEntity = (ExchangeRateBean) province.get(provinceIndex);
                onCountryChangeListener.onAddressChange(provinceEntity);
            }
        }
        // The popup closes even when no listener is set or no entry was reported.
        cancel();
    }

    /**
     * One instance serves both buttons and dispatches on the clicked view's id; other ids are
     * ignored.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_button:
                    ChooseRateWheel.this.cancel();
                    break;
                case R.id.confirm_button:
                    ChooseRateWheel.this.confirm();
                    break;
                default:
                    break;
            }
        }
    }

    public void cancel() {
        popupWindow.dismiss();
    }

    public void setOnAddressChangeListener(OnCountryChangeListener onAddressChangeListener) {
        this.onCountryChangeListener = onAddressChangeListener;
    }

    public interface OnCountryChangeListener {
        public void onAddressChange(ExchangeRateBean exchangeRate);
    }
}
