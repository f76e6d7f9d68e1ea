/*
 * Covers creating a customer on the create form: its validation toasts, the wheel pickers, the
 * country chooser's result and the rating bar. It also covers the details screen: header status
 * and stars, the ten pager tabs, the full profile screen and the edit form. Touch helpers drive
 * the real views. Results are checked in the test backend's store, which the test also fills
 * directly with a contact, a task and a mail tied to the customer. Screens started by taps are
 * read back through waitForStarted and, where their content matters, started from that Intent.
 */
package com.valrero.waimaotong.customers;

import static com.valrero.waimaotong.AppTestSupport.lastToast;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.customers.CustomerFixture.details;
import static com.valrero.waimaotong.customers.CustomerFixture.detailsMenu;
import static com.valrero.waimaotong.customers.CustomerFixture.pick;
import static com.valrero.waimaotong.customers.CustomerFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.customers.CustomerFixture.text;
import static com.valrero.waimaotong.customers.CustomerFixture.type;
import static com.valrero.waimaotong.customers.CustomerFixture.typeCustomer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerCreateActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerEditActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerInfomationActivity;
import com.valrero.waimaotong.utils.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 6-9: create with the pickers, details with its header and ten tabs, full profile, edit. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    /** Slides a rating bar to the score (0-10) as a finger would. */
    private static void rate(View bar, int score) {
        // Maps the score onto the bar's width and backs off one pixel, so the touch lands just
        // inside the step rather than on its edge. For a 200-pixel bar and a score of 8, x = 8 *
        // 200 / 10 - 1 = 159.
        float x = score * bar.getWidth() / 10f - 1;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one downTime, sit 10 ms apart and use the same point, so the bar sees
        // them as a single gesture at x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
        // Idling the main looper runs whatever the bar posted in response before the caller checks
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<JSONObject> timeline(long customerId) {
        // Returns every timeline entry stored for the customer, in the order the store yields
        // them. The tests read the first entry after creation and the last entry after an edit.
        return AppTestSupport.backend().store.find("timeline", e -> e.getLongValue("customerId") == customerId);
    }

    @Test
    public void createsWithPickersAndRefusesMissingFields() {
        CustomerFixture.login();
        CustomerCreateActivity create = CustomerFixture.createScreen();
        // Each save tap stops at the first failing check, so the toasts come in this order. An
        // empty form fails first, then a malformed email, then the unfilled required attribute
        // row. The screen stays open throughout.
        tap(create, R.id.ll_title_right);
        assertEquals("请输入公司名称", lastToast());
        type(create, R.id.et_linkuser_name, "Sunrise Trading");
        type(create, R.id.et_linkuser_email, "not-an-email");
        tap(create, R.id.ll_title_right);
        assertEquals(create.getString(R.string.toasts_email_true), lastToast());
        type(create, R.id.et_linkuser_email, "info@sunrise.example");
        tap(create, R.id.ll_title_right);
        assertEquals("请填写必填项", lastToast());
        assertFalse(create.isFinishing());

        type(create, R.id.et_sys_defind_vale, "太阳能");
        type(create, R.id.et_linkuser_phone, "+86 755 1234");
        // Wheel rows are zero-based, and the stored codes checked below are one higher. Status row
        // 2 is saved as 3, source and type row 1 as 2, and scale row 2 as 3.
        pick(create, R.id.ll_customer_status, 2);
        pick(create, R.id.tv_customer_group, 1);
        pick(create, R.id.tv_customer_source, 1);
        pick(create, R.id.tv_customer_type, 1);
        pick(create, R.id.tv_customer_scale, 2);
        assertEquals("150-500人", text(create.getWindow().getDecorView(), R.id.tv_customer_scale));
        tap(create, R.id.tv_customer_country);
        // Hands the country chooser's result back as a long id and a name. The id, 2, is what must
        // end up in the countries field.
        Intent country = new Intent().putExtra("id", 2L).putExtra("name", "美国");
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), 1005, country);
        // The test expects the stored star level to be half the score, so a score of 8 must be
        // saved as starLevel 4.
        rate(create.findViewById(R.id.zdRatingBar), 8);
        tap(create, R.id.ll_title_right);
        waitFor(create::isFinishing);

        JSONObject c = stored("Sunrise Trading");
        assertEquals("info@sunrise.example", c.getString("defaultEmail"));
        assertEquals(3, c.getIntValue("status"));
        assertEquals(2, c.getIntValue("customerSource"));
        assertEquals(2, c.getIntValue("customerType"));
        assertEquals(3, c.getIntValue("scale"));
        assertEquals(2, c.getIntValue("countries"));
        assertEquals(4, c.getIntValue("starLevel"));
        assertEquals("太阳能", c.getJSONArray("customerDefinedValues").getJSONObject(0).getString("value"));
        // Creating a customer must also write a timeline entry for it. The first entry's
        // contentType is checked here, and the edit below expects a different contentType on the
        // newest entry.
        assertEquals(1, timeline(c.getLongValue("id")).get(0).getIntValue("contentType"));
    }

    @Test
    public void detailsHeaderTabsProfileAndEdit() {
        CustomerFixture.login();
        // The user id is read from TokenUtil as a string and parsed. Each record inserted below
        // carries it so the customer's tabs count the record as belonging to this user.
        long userId = Long.parseLong(TokenUtil.getUserId(RuntimeEnvironment.getApplication()));
        long id = typeCustomer("Acme Lighting", "tom@acme.example").getLongValue("id");
        typeCustomer("Zeta Goods", "z@zeta.example");
        // What other areas hold for this customer: a contact, a task, a mail exchanged with it.
        JSONObject contact = new JSONObject();
        contact.put("userId", userId);
        contact.put("customerId", id);
        contact.put("name", "Tom");
        contact.put("email", "tom@acme.example");
        contact.put("tagIds", new com.alibaba.fastjson.JSONArray());
        AppTestSupport.backend().store.insert("contacts", contact);
        JSONObject task = new JSONObject();
        task.put("userId", userId);
        task.put("customerId", id);
        task.put("name", "Call Tom");
        AppTestSupport.backend().store.insert("tasks", task);
        // The mail has no customerId, so it can be tied to Acme only by its emailAddress matching
        // the customer's address.
        JSONObject mail = new JSONObject();
        mail.put("userId", userId);
        mail.put("folder", "INBOX");
        mail.put("emailAddress", "tom@acme.example");
        mail.put("subject", "Price list");
        AppTestSupport.backend().store.insert("emails", mail);

        CustomerDetailsActivity details = details(id);
        View header = details.getWindow().getDecorView();
        assertEquals("Acme Lighting", text(header, R.id.tv_companyname));
        assertEquals("无", text(header, R.id.tv_status_type));

        // Status through the dialog, stars through the rating bar.
        tap(details, R.id.tv_status_type);
        // The status dialog must list four entries. Tapping index 1 saves status 2, the index plus
        // one, the same offset the create screen's wheels use.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView statuses = (ListView) dialog.findViewById(R.id.lv_view);
        waitFor(() -> statuses.getAdapter().getCount() == 4);
        tap(statuses.getAdapter().getView(1, null, statuses).findViewById(R.id.tv_emailstitle_name));
        waitFor(() -> stored("Acme Lighting").getIntValue("status") == 2);
        assertEquals("意", text(header, R.id.tv_status_type));
        // A score of 6 must be saved as starLevel 3, again half the score.
        rate(details.findViewById(R.id.zdRatingBar), 6);
        waitFor(() -> stored("Acme Lighting").getIntValue("starLevel") == 3);

        // The ten tabs list what the stand-in holds for this customer.
        int[] counts = {1, 1, 0, 1, 1, 2, 2, 1, 1, 1};
        // For each tab: select it, idle the looper so the pager can attach its fragment, then
        // poll. The page view or its adapter may still be missing, and each list fills only after
        // its own request. The expected count for a tab is counts at the same index.
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        for (int i = 0; i < counts.length; i++) {
            int tab = i;
            pager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> {
                View page = ((CustomerDetailsActivity.MyPagerAdapter) pager.getAdapter()).getItem(tab).getView();
                ListView list = page == null ? null : (ListView) page.findViewById(R.id.lv_user_timeline);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == counts[tab];
            });
            // On tabs 6 and 8 the first row's content is also checked: an amount followed by its
            // currency, 12500 USD on tab 6 and 12800 USD on tab 8.
            if (tab == 6 || tab == 8) {
                View page = ((CustomerDetailsActivity.MyPagerAdapter) pager.getAdapter()).getItem(tab).getView();
                ListView list = (ListView) page.findViewById(R.id.lv_user_timeline);
                assertEquals(tab == 6 ? "12500 USD" : "12800 USD", text(list.getAdapter().getView(0, null, list), R.id.tv_follow_content));
            }
        }

        // Full profile.
        tap(details, R.id.rel_view1);
        // The profile screen is started from the Intent that the rel_view1 tap produced. Idling
        // the looper lets it show the customer before its name and email are read.
        Intent profile = AppTestSupport.waitForStarted(details);
        View info = AppTestSupport.start(CustomerInfomationActivity.class, profile).get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Acme Lighting", text(info, R.id.tv_canpany_name));
        assertEquals("tom@acme.example", text(info, R.id.tv_user_email));

        // Edit: the name changes; the country, scale and tags are kept.
        stored("Acme Lighting").put("countries", 3L);
        stored("Acme Lighting").put("scale", 2L);
        details = details(id);
        detailsMenu(details, R.id.tv_customer_edit);
        CustomerEditActivity edit = AppTestSupport.start(CustomerEditActivity.class, AppTestSupport.waitForStarted(details)).get();
        View form = edit.getWindow().getDecorView();
        assertEquals("英国", text(form, R.id.tv_customer_country));
        assertEquals("50-150人", text(form, R.id.tv_customer_scale));
        // Waits for the single attribute row to be built, then checks that it keeps the value
        // typed in typeCustomer.
        waitFor(() -> ((android.widget.LinearLayout) edit.findViewById(R.id.ll_sysdefined_view)).getChildCount() == 1);
        assertEquals("照明", text(form, R.id.et_sys_defind_vale));
        type(edit, R.id.et_linkuser_name, "Acme Lighting Ltd");
        tap(edit, R.id.ll_title_right);
        waitFor(edit::isFinishing);
        JSONObject c = AppTestSupport.backend().store.get("customers", id);
        assertEquals("Acme Lighting Ltd", c.getString("name"));
        assertEquals(3, c.getIntValue("countries"));
        assertEquals(2, c.getIntValue("scale"));
        // Status 2, set earlier through the header dialog, must survive the save. The newest
        // timeline entry must record the edit with contentType 9.
        assertEquals(2, c.getIntValue("status"));
        assertEquals(9, timeline(id).get(timeline(id).size() - 1).getIntValue("contentType"));
    }
}
