/*
 * Checks the contact details screen against data seeded straight into the backend store. The store
 * holds two contacts typed through the create screen, one mail matched to the first contact's
 * address, and two follow-ups and two tasks carrying that contact's id. The test sets the star
 * level by touch, then checks the nine pager tabs by their titles and by loading each list through
 * the tab helper. That helper selects a page, idles the main looper, and waits for the page's
 * fragment view and list. The test ends by opening a quotation row and the read-only information
 * screen from the header.
 */
package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.contacts.ContactFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.contacts.ContactFixture.typeContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanInfomationActivity;
import com.valrero.waimaotong.module.module_linkman.activity.QuotationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: contact details: header, stars, the nine tabs listing the contact's records, read-only data. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    /** Shows tab i and waits until its list holds n rows. */
    private static ListView tab(ViewPager pager, int i, int n) {
        // setCurrentItem only queues the page change; idling the main looper lets the fragment
        // attach before its view is read.
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast needs the activity's own MyPagerAdapter, which is what exposes the fragment for
        // position i.
        Fragment page = (Fragment) ((LinkmanDetailsActivity.MyPagerAdapter) pager.getAdapter()).getItem(i);
        waitFor(() -> page.getView() != null);
        ListView list = (ListView) page.getView().findViewById(R.id.lv_user_timeline);
        // The count must equal n exactly, so a list that is still loading, or one holding more
        // rows than expected, times out here.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    /** The text of a view in the list's first row. */
    private static String firstRow(ListView list, int id) {
        // Builds row 0 afresh through getView with no recycled view and reads the text of the
        // given child.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheContactAndItsRecordsTabByTab() {
        ContactFixture.login();
        long tom = typeContact("Tom", "tom@acme.example", "Acme Lighting");
        // A second contact with its own address and company, so the tabs must list only the first
        // contact's records.
        typeContact("Ann", "ann@other.example", "Other Co");
        JSONObject mail = new JSONObject();
        mail.put("userId", ContactFixture.userId());
        mail.put("folder", "INBOX");
        mail.put("subject", "Catalogue request");
        mail.put("emailAddress", "tom@acme.example");
        mail.put("sendTime", "2024-05-06 10:00:00");
        // The mail is tied to the contact only through the user id and a matching address, not
        // through the contact id.
        AppTestSupport.backend().store.insert("emails", mail);
        // Each pass adds one follow-up and one task, each keyed by the contact's id under its own
        // field name, which gives the counts of 2 checked below.
        for (int i = 0; i < 2; i++) {
            AppTestSupport.backend().store.insert("followups", new JSONObject().fluentPut("userId", ContactFixture.userId())
                    .fluentPut("customerContactsId", tom).fluentPut("content", "Call " + i));
            AppTestSupport.backend().store.insert("tasks", new JSONObject().fluentPut("userId", ContactFixture.userId())
                    .fluentPut("contactsId", tom).fluentPut("name", "Visit " + i));
        }

        LinkmanDetailsActivity details = ContactFixture.details(tom);
        assertEquals("Tom", ((TextView) details.findViewById(R.id.tv_companyname)).getText().toString());

        // Stars: a touch at the far right end of the bar gives five stars.
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP far past the bar's right end sets the top rating; the level reaches
        // the store through a request, hence the wait.
        details.findViewById(R.id.zdRatingBar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10000, 5, 0));
        waitFor(() -> stored(tom).getIntValue("starLevel") == 5);

        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        assertEquals(9, adapter.getCount());
        // counts[i] is the expected number of rows on tab i; for tab 3, for example, the title
        // must contain "<br>2<br>".
        int[] counts = {1, 2, 1, 2, 2, 2, 1, 1, 1};
        // Starts at 1: the title of tab 0 is not checked for a count.
        for (int i = 1; i < 9; i++) {
            assertTrue(adapter.getPageTitle(i).toString(), adapter.getPageTitle(i).toString().contains("<br>" + counts[i] + "<br>"));
        }
        // Tab 0 is the timeline, with a single entry.
        ListView timeline = tab(pager, 0, 1);
        assertTrue(firstRow(timeline, R.id.tv_follow_name).endsWith("创建联系人"));
        // Tabs 5 and 7 are left out here because they are loaded below with their row contents
        // checked.
        for (int i : new int[]{1, 2, 3, 4, 6, 8}) {
            tab(pager, i, counts[i]);
        }
        // This test seeds no records for tab 7 or for quotations, so these amounts and the
        // quotation id 501 come from the backend's own data.
        assertEquals("12800 USD", firstRow(tab(pager, 7, 1), R.id.tv_follow_content));
        ListView quotations = tab(pager, 5, 2);
        assertEquals("12500 USD", firstRow(quotations, R.id.tv_follow_content));
        // Tapping the row's content view starts the quotation details; waitForStarted returns that
        // intent without running the screen.
        tap(quotations.getAdapter().getView(0, null, quotations).findViewById(R.id.rel_content));
        Intent open = AppTestSupport.waitForStarted(details);
        assertEquals(QuotationDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(501L, open.getLongExtra("id", 0));

        // Read-only data, opened from the header.
        tap(details, R.id.rel_view1);
        // The information screen loads the contact by itself, so the email field is awaited before
        // the company is read.
        LinkmanInfomationActivity info = AppTestSupport.start(LinkmanInfomationActivity.class, AppTestSupport.waitForStarted(details)).get();
        EditText email = (EditText) info.findViewById(R.id.et_linkuser_email);
        waitFor(() -> "tom@acme.example".equals(email.getText().toString()));
        assertEquals("Acme Lighting", ((TextView) info.findViewById(R.id.tv_linkman_company)).getText().toString());
    }
}
