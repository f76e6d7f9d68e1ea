package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.contacts.ContactFixture.drawer;
import static com.valrero.waimaotong.contacts.ContactFixture.names;
import static com.valrero.waimaotong.contacts.ContactFixture.stored;
import static com.valrero.waimaotong.contacts.ContactFixture.typeContact;
import static com.valrero.waimaotong.contacts.ContactFixture.waitForNames;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the contacts tab lists what was typed in, newest first; the drawer's "all" and "recent". */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    @Test
    public void listsTypedContactsAndRecentOnes() {
        MainTabActivity main = ContactFixture.login().get();
        long alice = typeContact("Alice", "alice@acme.example", "Acme Lighting");
        typeContact("Bob", "bob@sunrise.example", "Sunrise Trading");
        ListView list = ContactFixture.contactsTab(main);
        waitForNames(list, asList("Bob", "Alice"));
        CustomerContactResult row = (CustomerContactResult) list.getAdapter().getItem(1);
        assertEquals("Acme Lighting", row.getWorkingCompany());
        assertEquals(1, row.getFollowUpUsers().size());

        // A contact typed in later is listed when the tab is chosen again from the drawer.
        typeContact("Carol", "carol@acme.example", "Acme Lighting");
        drawer(main, 0);
        waitForNames(list, asList("Carol", "Bob", "Alice"));

        // "Recent": contacts not touched for two months are left out.
        stored(alice).put("updateTime", System.currentTimeMillis() - 60L * 24 * 3600 * 1000);
        drawer(main, 1);
        waitForNames(list, asList("Carol", "Bob"));
        drawer(main, 0);
        waitForNames(list, asList("Carol", "Bob", "Alice"));
        assertEquals(3, names(list).size());
    }
}
