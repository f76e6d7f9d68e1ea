/*
 * Checks the intents a contact hands to the mail, follow-up and task screens without running those
 * screens. After each menu or row tap, the next started intent is read from the details screen or
 * the main screen. The test reads the ids with getIntExtra, so the long ids are cast to int for
 * comparison.
 */
package com.valrero.waimaotong.contacts;

import static com.valrero.waimaotong.contacts.ContactFixture.detailsMenu;
import static com.valrero.waimaotong.contacts.ContactFixture.typeContact;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: from a contact (details menu, list row) start a mail, a follow-up or a task, with the extras those screens read. */
@RunWith(RobolectricTestRunner.class)
public class ContactHandOffTest {

    @Test
    public void handsTheContactToMailFollowUpAndTask() {
        MainTabActivity main = ContactFixture.login().get();
        long customer = ContactFixture.customer("Acme Lighting");
        long tom = typeContact("Tom", "tom@acme.example", "Acme Lighting");
        // customerId is set directly on tom's stored record so the follow-up intent can carry it.
        ContactFixture.stored(tom).put("customerId", customer);
        // A second, newer contact puts tom at row 1 of the newest-first list used at the end.
        typeContact("Ann", "ann@other.example", "Other Co");
        LinkmanDetailsActivity details = ContactFixture.details(tom);

        // detailsMenu taps the title's right button, then the popup item, and returns the intent
        // that was started.
        Intent mail = detailsMenu(details, R.id.tv_write_email);
        assertEquals(EmailsActivityReply.class.getName(), mail.getComponent().getClassName());
        // The mail screen gets tag 1 together with the contact's address.
        assertEquals(1, mail.getIntExtra("tag", 0));
        assertEquals("tom@acme.example", mail.getStringExtra("email_adress"));

        Intent follow = detailsMenu(details, R.id.tv_write_follow);
        assertEquals(WriteGenjinActivity.class.getName(), follow.getComponent().getClassName());
        // The follow-up intent carries both the linked customer's id and the contact's id.
        assertEquals((int) customer, follow.getIntExtra("customerId", 0));
        assertEquals((int) tom, follow.getIntExtra("linkmanId", 0));

        Intent task = detailsMenu(details, R.id.tv_creat_task);
        assertEquals(AddTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals((int) tom, task.getIntExtra("contactsId", 0));
        assertEquals("Tom", task.getStringExtra("name"));

        // The same hand-offs from a row of the contacts tab.
        ListView list = ContactFixture.contactsTab(main);
        // Ann is newer, so she is listed first and tom is at row 1.
        ContactFixture.waitForNames(list, java.util.Arrays.asList("Ann", "Tom"));
        // The row's task and email views are tapped directly on a freshly built row view; each tap
        // starts an intent from the main screen.
        AppTestSupport.tap(list.getAdapter().getView(1, null, list).findViewById(R.id.rel_chkh_task));
        task = AppTestSupport.waitForStarted(main);
        assertEquals((int) tom, task.getIntExtra("contactsId", 0));
        assertEquals("Tom", task.getStringExtra("name"));
        AppTestSupport.tap(list.getAdapter().getView(1, null, list).findViewById(R.id.rel_chkh_email));
        assertEquals("tom@acme.example", AppTestSupport.waitForStarted(main).getStringExtra("email_adress"));
    }
}
