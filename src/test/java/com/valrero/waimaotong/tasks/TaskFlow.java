package com.valrero.waimaotong.tasks;

import static com.valrero.waimaotong.AppTestSupport.backend;
import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.settle;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.module.module_task.activity.DatePickActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskCustomerActivity;
import com.valrero.waimaotong.module.module_task.fragment.FragmentPage4;

import org.joda.time.DateTimeZone;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Steps of the task screens as a user takes them, for the task tests. */
final class TaskFlow {
    static JSONObject me;
    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    private TaskFlow() {
    }

    /** A new user logged in through the login screen (dates in the app's zone, GMT+8). */
    static MainTabActivity login() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"));
        String account = AppTestSupport.newUser("secret1");
        me = backend().store.find("users", u -> account.equals(u.getString("email"))).get(0);
        Intent next = waitForStarted(AppTestSupport.typeLogin(account, "secret1"));
        return start(MainTabActivity.class, next).get();
    }

    /** A customer of the logged-in user, as the customer screens store one. */
    static long customer(String name) {
        JSONObject c = new JSONObject();
        c.put("userId", me.getLongValue("id"));
        c.put("name", name);
        return backend().store.insert("customers", c).getLongValue("id");
    }

    static List<JSONObject> stored() {
        return backend().store.find("tasks", t -> t.getLongValue("userId") == me.getLongValue("id"));
    }

    static JSONObject stored(String name) {
        for (JSONObject t : stored()) {
            if (name.equals(t.getString("name"))) {
                return t;
            }
        }
        return null;
    }

    static FragmentPage4 tasksTab(MainTabActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        settle();
        return (FragmentPage4) main.getSupportFragmentManager().findFragmentByTag("renwu");
    }

    /** A tap, a second after the last one (the app drops double taps). */
    static void tap(View v) {
        AppTestSupport.tap(v);
        settle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the trigger and starts the screen it opens. */
    static <T extends Activity> T open(Activity host, View trigger, Class<T> type) {
        tap(trigger);
        Intent request = waitForStarted(host);
        assertEquals(type.getName(), request.getComponent().getClassName());
        T screen = start(type, request).get();
        REQUESTS.put(screen, request);
        settle();
        return screen;
    }

    /** Hands the finished picker's result back to the screen that opened it. */
    static void back(Activity host, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(REQUESTS.remove(picker), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Picks a date and time in DatePickActivity opened by the trigger. */
    static void pickDate(Activity host, View trigger, LocalDateTime when) {
        Activity p = open(host, trigger, DatePickActivity.class);
        ((DatePicker) p.findViewById(R.id.date_picker)).updateDate(when.getYear(), when.getMonthValue() - 1, when.getDayOfMonth());
        TimePicker time = p.findViewById(R.id.time_picker);
        time.setHour(when.getHour());
        time.setMinute(when.getMinute());
        tap(p, R.id.repair_date_sel_ok);
        back(host, p);
    }

    /** Picks row i of a picker list. */
    static void pickRow(Activity picker, int listId, int i) {
        ListView list = picker.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view the visible list shows at i, and the names it lists. */
    static View row(FragmentPage4 tab, int i) {
        ListView list = tab.getView().findViewById(R.id.task_list_short);
        if (list.getVisibility() != View.VISIBLE) {
            list = tab.getView().findViewById(R.id.task_list_long);
        }
        return list.getAdapter().getView(i, null, list);
    }

    static List<String> names(FragmentPage4 tab) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tab.allList.size(); i++) {
            names.add(text(row(tab, i), R.id.task_mark_content_text));
        }
        return names;
    }

    static void tapTab(FragmentPage4 tab, int id) {
        tap(tab.getView().findViewById(id));
    }

    /** Types a task in from the tab's "+": name, the first customer, start and end (null: the default, a minute ago). */
    static void typeTask(MainTabActivity main, FragmentPage4 tab, String name, LocalDateTime at) {
        AddTaskActivity add = open(main, tab.getView().findViewById(R.id.ll_title_right), AddTaskActivity.class);
        type(add, R.id.task_add_taskname, name);
        TaskCustomerActivity customers = open(add, add.findViewById(R.id.task_client_name), TaskCustomerActivity.class);
        pickRow(customers, R.id.lv_task_customer_list, 0);
        back(add, customers);
        if (at != null) {
            pickDate(add, add.findViewById(R.id.task_start_time), at);
            pickDate(add, add.findViewById(R.id.task_end_time), at);
        }
        tap(add, R.id.ll_title_right);
        assertTrue(add.isFinishing());
    }
}
