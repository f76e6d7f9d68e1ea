/*
 * Runs one contact through an edit and then three delete paths in a fixed order, and each step
 * depends on the one before it. The edit must be saved before the details timeline shows two
 * entries, and each delete shrinks the list that the next step reads. The edit is reached through
 * the details menu. The deletes use the row delete action on the contacts tab, the same action on
 * a search result, and the details menu's delete. Each delete is confirmed in a dialog and checked
 * against the backend store.
 */
package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.contacts.ContactFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.contacts.ContactFixture.typeContact;
import static com.valrero.waimaotong.contacts.ContactFixture.waitForNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanEditActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: edit a contact from its details; delete contacts from the list, the search and the details. */
@RunWith(RobolectricTestRunner.class)
public class ContactEditDeleteTest {

    @Test
    public void editsKeepingTheCompanyAndDeletesEverywhere() {
        MainTabActivity main = ContactFixture.login().get();
        long customer = ContactFixture.customer("Acme Lighting");
        long alice = typeContact("Alice", "alice@acme.example", "Acme Lighting");
        // Sets customerId directly on alice's stored record, so the contact is linked to the
        // stored customer without going through a screen.
        stored(alice).put("customerId", customer);
        long bob = typeContact("Bob", "bob@sunrise.example", "Sunrise Trading");
        long carol = typeContact("Carol", "carol@acme.example", "Acme Lighting");

        LinkmanDetailsActivity details = ContactFixture.details(alice);
        LinkmanEditActivity edit = AppTestSupport.start(LinkmanEditActivity.class, ContactFixture.detailsMenu(details, R.id.tv_customer_edit)).get();
        ((EditText) edit.findViewById(R.id.et_linkuser_name)).setText("Alice Smith");
        ((EditText) edit.findViewById(R.id.et_linkman_job)).setText("Buyer");
        // Saving waits until the required attribute row has been built on the edit screen.
        waitFor(() -> ((android.view.ViewGroup) edit.findViewById(R.id.ll_sysdefined_view)).getChildCount() == 1);
        tap(edit, R.id.ll_title_right);
        waitFor(edit::isFinishing);
        assertEquals("Alice Smith", stored(alice).getString("name"));
        assertEquals("Buyer", stored(alice).getString("position"));
        // The company is not changed on the form, and it must come through the save unchanged.
        assertEquals("Acme Lighting", stored(alice).getString("workingCompany"));

        // Swipe action "delete" on the contacts tab.
        ListView list = ContactFixture.contactsTab(main);
        // Newest first: carol, then bob, then alice under her edited name.
        waitForNames(list, asList("Carol", "Bob", "Alice Smith"));
        AppTestSupport.quiet();
        // Row 1 is bob; its delete view is tapped directly instead of being revealed first.
        tap(list.getAdapter().getView(1, null, list).findViewById(R.id.rel_chkh_del));
        AppTestSupport.confirmDialog();
        // After the confirm, the list drops bob and the store no longer holds him.
        waitForNames(list, asList("Carol", "Alice Smith"));
        assertNull(stored(bob));

        // The same action on a search result.
        tap(main, R.id.imgtext_groupview3);
        // The search screen is built from the intent the main screen started through its third
        // group view.
        LinkmanSearchActivity search = AppTestSupport.start(LinkmanSearchActivity.class, AppTestSupport.waitForStarted(main)).get();
        ((EditText) search.findViewById(R.id.et_seek_search)).setText("Carol");
        ListView results = (ListView) search.findViewById(R.id.lv_linkman_result);
        waitForNames(results, asList("Carol"));
        tap(results.getAdapter().getView(0, null, results).findViewById(R.id.rel_chkh_del));
        AppTestSupport.confirmDialog();
        // An empty expected list: the only result row disappears once the delete is confirmed.
        waitForNames(results, asList());
        assertNull(stored(carol));

        // The details menu's "delete", from the details whose timeline shows the edit first.
        details = ContactFixture.details(alice);
        Fragment page = ((LinkmanDetailsActivity.MyPagerAdapter) ((ViewPager) details.findViewById(R.id.pager)).getAdapter()).getItem(0);
        // Two timeline rows are expected, and the edit entry must be at index 0, ahead of the
        // creation entry.
        waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.lv_user_timeline)).getCount() == 2);
        ListView timeline = (ListView) page.getView().findViewById(R.id.lv_user_timeline);
        TextView name = (TextView) timeline.getAdapter().getView(0, null, timeline).findViewById(R.id.tv_follow_name);
        assertTrue(name.getText().toString().contains("修改联系人资料"));
        // The title's right button opens a popup menu, and its delete item asks for confirmation;
        // the screen finishes once the delete goes through.
        tap(details, R.id.ll_title_right);
        tap(AppTestSupport.popupView(R.id.tv_customter_delete));
        AppTestSupport.confirmDialog();
        waitFor(details::isFinishing);
        assertNull(stored(alice));
    }
}
