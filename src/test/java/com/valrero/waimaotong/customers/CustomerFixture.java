package com.valrero.waimaotong.customers;

import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.AppTestSupport.popupView;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.wheelview.MyWheelView;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerCreateActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerBean;
import com.valrero.waimaotong.module.module_clienter.fragment.FragmentPage2;
import com.valrero.waimaotong.utils.TokenUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the customer tests: login, customers typed into the create screen, the customers tab. */
public final class CustomerFixture {
    private CustomerFixture() {
    }

    /** A new user logged in through the login screen; the main screen's controller. */
    static ActivityController<MainTabActivity> login() {
        String account = AppTestSupport.newUser("secret1");
        Intent next = AppTestSupport.waitForStarted(AppTestSupport.typeLogin(account, "secret1"));
        return Robolectric.buildActivity(MainTabActivity.class, next).setup();
    }

    /** The create screen, with its lookups (and the required attribute row) loaded. */
    static CustomerCreateActivity createScreen() {
        CustomerCreateActivity create = AppTestSupport.start(CustomerCreateActivity.class, new Intent()).get();
        LinearLayout defined = (LinearLayout) create.findViewById(R.id.ll_sysdefined_view);
        waitFor(() -> defined.getChildCount() == 1);
        return create;
    }

    /** Types a customer into the create screen and saves it; returns its record on the stand-in. */
    static JSONObject typeCustomer(String name, String email) {
        CustomerCreateActivity create = createScreen();
        type(create, R.id.et_linkuser_name, name);
        type(create, R.id.et_linkuser_email, email);
        type(create, R.id.et_sys_defind_vale, "照明");
        tap(create, R.id.ll_title_right);
        waitFor(create::isFinishing);
        return stored(name);
    }

    /** The logged-in user's customer of this name on the stand-in. */
    static JSONObject stored(String name) {
        long userId = Long.parseLong(TokenUtil.getUserId(RuntimeEnvironment.getApplication()));
        return AppTestSupport.backend().store.find("customers",
                c -> name.equals(c.getString("name")) && c.getLongValue("userId") == userId).get(0);
    }

    /** Customers put straight into the stand-in (bulk setup), as the logged-in user's. */
    static void bulk(String prefix, int count) {
        long userId = Long.parseLong(TokenUtil.getUserId(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < count; i++) {
            JSONObject c = new JSONObject();
            c.put("userId", userId);
            c.put("highSeas", 0);
            c.put("name", prefix + i);
            c.put("tagIds", new com.alibaba.fastjson.JSONArray());
            AppTestSupport.backend().store.insert("customers", c);
        }
    }

    static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a picker wheel by tapping the view, turns it to the row and confirms. */
    static void pick(Activity activity, int id, int row) {
        tap(activity, id);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MyWheelView wheel = (MyWheelView) popup.findViewById(R.id.province_wheel);
        waitFor(() -> {
            wheel.setCurrentItem(row);
            return wheel.getCurrentItem() == row;
        });
        tap(popup.findViewById(R.id.confirm_button));
    }

    /** Opens the customers tab (resuming the main screen, as coming back to it) and returns its list. */
    static ListView customersTab(ActivityController<MainTabActivity> main) {
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) page(main.get()).getView().findViewById(R.id.lv_tab2_kehu);
    }

    static FragmentPage2 page(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentPage2) {
                return (FragmentPage2) f;
            }
        }
        throw new AssertionError("customers tab not shown");
    }

    /** The names a customer list shows, in order. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((CustomerBean) adapter.getItem(i)).getName());
        }
        return out;
    }

    static void waitForNames(ListView list, List<String> expected) {
        waitFor(() -> names(list).equals(expected));
    }

    /** The row view of a list item, as the list would show it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Drags a view vertically (pull to refresh: down; load more: up). */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The details screen of a customer, loaded. */
    static CustomerDetailsActivity details(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailsActivity.class);
        intent.putExtra("id", id);
        CustomerDetailsActivity details = AppTestSupport.start(CustomerDetailsActivity.class, intent).get();
        waitFor(() -> details.getCustomerResult() != null);
        return details;
    }

    /** Taps an item of the details menu. */
    static void detailsMenu(CustomerDetailsActivity details, int id) {
        tap(details, R.id.ll_title_right);
        tap(popupView(id));
    }

}
