/*
 * Shared bottom popup picker: the constructor inflates one wheel with cancel and confirm buttons
 * into a PopupWindow as wide as the screen and 40% of its height. A subclass supplies the wheel
 * adapter through adapter() and receives the confirmed entry through report(). Callers pass the
 * list with setProvince and then call show(), which dims the activity window; every dismissal
 * restores full brightness. Confirm reads the wheel's current item, reports it when it lies inside
 * the list, and closes the popup either way.
 */
package com.valrero.waimaotong.module.module_clienter.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.wheelview.MyOnWheelChangedListener;
import com.valrero.waimaotong.customview.wheelview.MyWheelView;
import com.valrero.waimaotong.customview.wheelview.MyWheelViewAdapter;

import java.util.List;

/**
 * Bottom popup with a single wheel over a list, as ChooseCustomerTypeWheel. Confirm reports the
 * entry under the wheel (and its index) to the subclass, then closes the popup.
 */
abstract class ChooseListWheel<T> implements MyOnWheelChangedListener {

    protected Activity context;
    private PopupWindow popupWindow;
    /**
     * The activity window's own attributes object; show() and the dismiss listener both change its
     * alpha and write it back, so they work on the same instance.
     */
    private WindowManager.LayoutParams layoutParams;
    MyWheelView provinceWheel;
    /**
     * Null until setProvince runs; confirm then reports nothing and only closes the popup.
     */
    private List<T> province = null;

    ChooseListWheel(Activity context) {
        this.context = context;
        layoutParams = context.getWindow().getAttributes();
        View parentView = context.getLayoutInflater().inflate(R.layout.layout_choose_customer_stutas, null);
        provinceWheel = (MyWheelView) parentView.findViewById(R.id.province_wheel);
        // Both buttons share this listener: confirm_button confirms, and any other view it is
        // attached to cancels.
        NoDoubleClickListener click = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (v.getId() == R.id.confirm_button) {
                    confirm();
                } else {
                    cancel();
                }
            }
        };
        parentView.findViewById(R.id.cancel_button).setOnClickListener(click);
        parentView.findViewById(R.id.confirm_button).setOnClickListener(click);
        // Seven rows are visible at once.
        provinceWheel.setVisibleItems(7);
        // Registered, but onChanged is empty: turning the wheel reports nothing, and only confirm
        // reads the selection.
        provinceWheel.addChangingListener(this);

        // The height is 40% of the screen height, cast down to int: a 1920 px screen gives a 768
        // px popup.
        popupWindow = new PopupWindow(parentView, WindowManager.LayoutParams.MATCH_PARENT,
                (int) (com.valrero.waimaotong.utils.Utils.getScreenHeight(context) * 0.4));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Focusable, so the popup takes input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window brightness that show() dimmed.
                layoutParams.alpha = 1.0F;
                ChooseListWheel.this.context.getWindow().setAttributes(layoutParams);
            }
        });
    }

    /** The wheel's adapter over the given list. */
    protected abstract MyWheelViewAdapter adapter(List<T> list);

    /** Reports the confirmed entry and its index in the list. */
    protected abstract void report(T entity, int index);

    /**
     * Left empty on purpose of the design above: the selection is read only when confirm runs.
     */
    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
    }

    public void show(View view) {
        // The window is dimmed to 60% before the popup appears; the dismiss listener sets it back
        // to 1.0.
        layoutParams.alpha = 0.6f;
        context.getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setProvince(List<T> province) {
        this.province = province;
        // A fresh adapter is built on every call so the wheel shows the new list; the same list is
        // kept for confirm to index into.
        provinceWheel.setViewAdapter(adapter(province));
    }

    public void confirm() {
        int index = provinceWheel.getCurrentItem();
        // Guards both a missing list and an index past its end: with three entries, current item 3
        // is not reported.
        if (province != null && province.size() > index) {
            report(province.get(index), index);
        }
        // The popup closes whether or not an entry was reported.
        cancel();
    }

    public void cancel() {
        // Dismissal runs the dismiss listener, which restores window brightness.
        popupWindow.dismiss();
    }
}
