/*
 * Bottom-anchored popup that shows a list of NameValueResult entries on a wheel and reports the
 * one the user confirms. The constructor inflates the layout, wires both buttons and builds a
 * PopupWindow 40% of the screen tall, so the object is usable at once. The wheel stays empty until
 * setProvince supplies a list and binds an adapter. show dims the host Activity window to 0.6
 * alpha, and the dismiss listener sets it back to 1.0 however the popup closes. confirm looks up
 * the wheel's current index in the same list and passes that entry to the registered
 * OnCustomerTypeListener.
 */
package com.valrero.waimaotong.module.module_clienter.common;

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
import com.valrero.waimaotong.module.module_clienter.adapter.WheelCustomerTypeAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.NameValueResult;
import com.valrero.waimaotong.utils.Utils;

import java.util.List;

public class ChooseCustomerTypeWheel  implements MyOnWheelChangedListener {

    private LayoutInflater layoutInflater = null;
    private View parentView;
    private PopupWindow popupWindow = null;
    /**
     * Attribute object of the host Activity's window, fetched once in init; show and the dismiss
     * listener change its alpha and write it back.
     */
    private WindowManager.LayoutParams layoutParams = null;
    private Activity context;

    MyWheelView provinceWheel;

    MyNoDoubleClick myNoDoubleClick;

    private List<NameValueResult> province = null;


    private OnCustomerTypeListener onCountryChangeListener = null;
    private TextView cancel_button;
    private TextView confirm_button;


    public ChooseCustomerTypeWheel(Activity context) {
        this.context = context;
        init();
    }

    /**
     * Order matters: initView needs layoutInflater, and initPopupWindow wraps the parentView that
     * initView creates.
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

        // Seven rows of the wheel are visible at a time.
        provinceWheel.setVisibleItems(7);
        provinceWheel.addChangingListener(this);
    }

    /**
     * Both buttons share one instance and are told apart by view id; clicks from any other id do
     * nothing.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_button:
                    cancel();
                    break;
                case R.id.confirm_button:
                    confirm();
                    break;

            }
        }
    }

    private void initPopupWindow() {
        // Full width, and a height of 40% of the screen height cut to an int, e.g. a 1920 px
        // screen gives 768.
        popupWindow = new PopupWindow(parentView, WindowManager.LayoutParams.MATCH_PARENT,
                (int) (Utils.getScreenHeight(context) * 0.4));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Sets the window alpha back to 1.0 whether the popup closed through cancel, confirm or
        // the back key, undoing the dimming done in show.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0F;
                context.getWindow().setAttributes(layoutParams);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds a new adapter on each call, so the wheel always shows the list most recently passed
     * to setProvince.
     */
    private void bindData() {
        provinceWheel.setViewAdapter(new WheelCustomerTypeAdapter(context, province));
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
        }
    }

    /**
     * Dims the host window to 60% opacity, then shows the popup at the bottom of the window that
     * holds the given view.
     */
    public void show(View view) {
        layoutParams.alpha = 0.6f;
        context.getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Must run before confirm can report anything; confirm reads this same list by the wheel's
     * index.
     */
    public void setProvince(List<NameValueResult> province) {
        this.province = province;
        bindData();
    }

    /**
     * If a listener is set and the index fits the list, it reports that entry: with 5 entries and
     * the wheel on 2 it reports province.get(2); with a null list nothing is reported. The popup
     * is dismissed in every case.
     */
    public void confirm() {
        if (onCountryChangeListener != null) {
            int provinceIndex = provinceWheel.getCurrentItem();
            if (province != null && province.size() > provinceIndex) {
                NameValueResult provinceEntity = province.get(provinceIndex);
                onCountryChangeListener.OnCustomerTypeListener(provinceEntity);
            }
        }
        cancel();
    }

    public void cancel() {
        popupWindow.dismiss();
    }

    /**
     * Replaces any earlier listener; passing null makes confirm only close the popup.
     */
    public void setOnCustomerTypeListener(OnCustomerTypeListener onAddressChangeListener) {
        this.onCountryChangeListener = onAddressChangeListener;
    }

//    提供接口,暴露点击的数据

    public interface OnCustomerTypeListener {
        public void OnCustomerTypeListener(NameValueResult countryEntity);
    }

}
