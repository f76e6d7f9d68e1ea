package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.AppTestSupport.popupView;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanCreateActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;
import com.valrero.waimaotong.utils.TokenUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the contact tests: login, contacts typed into the create screen, the contacts tab. */
final class ContactFixture {
    private ContactFixture() {
    }

    /** A new user logged in through the login screen; the main screen's controller (to pause/resume it). */
    static ActivityController<MainTabActivity> login() {
        String account = AppTestSupport.newUser("secret1");
        Intent next = AppTestSupport.waitForStarted(AppTestSupport.typeLogin(account, "secret1"));
        return Robolectric.buildActivity(MainTabActivity.class, next).setup();
    }

    static long userId() {
        return Long.parseLong(TokenUtil.getUserId(RuntimeEnvironment.getApplication()));
    }

    /** A customer of the logged-in user, as the customer screens keep it. */
    static long customer(String name) {
        JSONObject c = new JSONObject();
        c.put("userId", userId());
        c.put("name", name);
        return AppTestSupport.backend().store.insert("customers", c).getLongValue("id");
    }

    /** Opens the create screen with these extras, waiting for its required attribute row. */
    static LinkmanCreateActivity createScreen(Intent intent) {
        LinkmanCreateActivity create = AppTestSupport.start(LinkmanCreateActivity.class, intent).get();
        LinearLayout defined = (LinearLayout) create.findViewById(R.id.ll_sysdefined_view);
        waitFor(() -> defined.getChildCount() == 1);
        return create;
    }

    /** Types a contact into the create screen and saves it; returns its id on the stand-in. */
    static long typeContact(String name, String email, String company) {
        LinkmanCreateActivity create = createScreen(new Intent());
        type(create, R.id.et_linkuser_name, name);
        type(create, R.id.et_linkuser_email, email);
        type(create, R.id.et_linkuser_customer, company);
        ((EditText) create.findViewById(R.id.et_sys_defind_vale)).setText("wx_" + name);
        tap(create, R.id.ll_title_right);
        waitFor(create::isFinishing);
        return find(email).getLongValue("id");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the contacts tab and returns its list. */
    static ListView contactsTab(MainTabActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.findViewById(R.id.lv_tab2_kehu);
    }

    /** The names a contact list shows, in order. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((CustomerContactResult) adapter.getItem(i)).getName());
        }
        return out;
    }

    static void waitForNames(ListView list, List<String> expected) {
        try {
            waitFor(() -> names(list).equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, names(list));
        }
    }

    /** The logged-in user's contact with this address on the stand-in, or null. */
    static JSONObject find(String email) {
        long user = userId();
        List<JSONObject> found = AppTestSupport.backend().store.find("contacts",
                c -> c.getLongValue("userId") == user && email.equals(c.getString("email")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps a drawer item of the current tab. */
    static void drawer(MainTabActivity main, int position) {
        ListView drawer = (ListView) main.findViewById(R.id.lv_menu_drawer);
        tap(drawer.getAdapter().getView(position, null, drawer));
    }

    /** The details screen of a contact, loaded. */
    static LinkmanDetailsActivity details(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkmanDetailsActivity.class);
        intent.putExtra("id", id);
        LinkmanDetailsActivity details = AppTestSupport.start(LinkmanDetailsActivity.class, intent).get();
        waitFor(() -> details.getCustomerContactDetailResult() != null);
        return details;
    }

    /** Taps an item of the details menu and returns the screen it starts. */
    static Intent detailsMenu(LinkmanDetailsActivity details, int id) {
        tap(details, R.id.ll_title_right);
        tap(popupView(id));
        return AppTestSupport.waitForStarted(details);
    }

    static JSONObject stored(long id) {
        return AppTestSupport.backend().store.get("contacts", id);
    }
}
