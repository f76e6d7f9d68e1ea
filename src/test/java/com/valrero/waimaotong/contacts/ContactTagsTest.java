/*
 * Creates two tags on the tag-editing screen reached from the contacts drawer. It then toggles the
 * first tag on one contact three times through the tag screen of the contact's details menu,
 * checking the stored tagIds after the first two toggles. The edit screen stays open throughout,
 * and at the end its first tag is tapped to pick it as a filter. The main screen is then paused
 * and resumed before the filtered contacts list is expected.
 */
package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.contacts.ContactFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.contacts.ContactFixture.typeContact;
import static com.valrero.waimaotong.contacts.ContactFixture.waitForNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanEditTagActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanTagToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 3: manage contact tags, tag and untag a contact, filter the contacts tab by a tag. */
@RunWith(RobolectricTestRunner.class)
public class ContactTagsTest {

    /** Opens the tag screen of a contact from its details menu, with its tags loaded. */
    private static ListView tagScreen(long contact) {
        // A new details screen is opened on each call, and the tag screen is built from the intent
        // its menu item started.
        Intent intent = ContactFixture.detailsMenu(ContactFixture.details(contact), R.id.tv_sign_to);
        LinkmanTagToActivity tagTo = AppTestSupport.start(LinkmanTagToActivity.class, intent).get();
        ListView tags = (ListView) tagTo.findViewById(R.id.lv_emails_tag);
        // Waits for both tags created earlier, so this helper works only after exactly two tags
        // exist.
        waitFor(() -> tags.getAdapter().getCount() == 2);
        return tags;
    }

    /**
     * Taps the delete_layout view of every row whose tag name matches; each tap flips that tag on
     * the contact.
     */
    private static void toggle(ListView tags, String name) {
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            if (name.equals(((CustomerTagResult) tags.getAdapter().getItem(i)).getName())) {
                tap(tags.getAdapter().getView(i, null, tags).findViewById(R.id.delete_layout));
            }
        }
    }

    @Test
    public void createsTagsTagsContactsAndFiltersByTag() {
        ActivityController<MainTabActivity> mainController = ContactFixture.login();
        MainTabActivity main = mainController.get();
        long alice = typeContact("Alice", "alice@acme.example", "Acme Lighting");
        typeContact("Bob", "bob@sunrise.example", "Sunrise Trading");
        ListView list = ContactFixture.contactsTab(main);
        waitForNames(list, asList("Bob", "Alice"));

        // Drawer "tags": create two tags.
        ContactFixture.drawer(main, 2);
        LinkmanEditTagActivity edit = AppTestSupport.start(LinkmanEditTagActivity.class, AppTestSupport.waitForStarted(main)).get();
        ListView tagList = (ListView) edit.findViewById(R.id.lv_emails_group);
        for (String name : new String[]{"VIP", "Trade fair"}) {
            // Each new tag takes a tap on the create button, then its name typed into the popup
            // that opens.
            tap(edit, R.id.btn_new_creatgroup);
            AppTestSupport.typeInPopup(name);
        }
        waitFor(() -> tagList.getAdapter().getCount() == 2);
        // The tag at index 0 is kept as vip; its id is what the stored tagIds must hold.
        CustomerTagResult vip = (CustomerTagResult) tagList.getAdapter().getItem(0);
        assertEquals("VIP", vip.getName());

        // Tag Alice, then untag and tag her again: the stand-in keeps what was chosen.
        toggle(tagScreen(alice), "VIP");
        // After the first toggle, the stored tagIds must be exactly the one-element list holding
        // vip's id.
        waitFor(() -> asList(vip.getId()).equals(stored(alice).getJSONArray("tagIds")));
        ListView again = tagScreen(alice);
        // Reopening the tag screen shows the saved state: the first tag is marked as selected.
        assertTrue(((CustomerTagResult) again.getAdapter().getItem(0)).is_xb_seleect());
        toggle(again, "VIP");
        // The second toggle empties tagIds, and the third, just below, tags alice again for the
        // filter step.
        waitFor(() -> stored(alice).getJSONArray("tagIds").isEmpty());
        toggle(tagScreen(alice), "VIP");
        AppTestSupport.quiet();

        // Picking the tag on the tag screen filters the contacts tab.
        tap(tagList.getAdapter().getView(0, null, tagList).findViewById(R.id.ll_content));
        assertTrue(edit.isFinishing());
        // The main screen is paused and resumed before the list is expected to show only alice,
        // the tagged contact.
        mainController.pause().resume();
        waitForNames(list, asList("Alice"));
    }
}
