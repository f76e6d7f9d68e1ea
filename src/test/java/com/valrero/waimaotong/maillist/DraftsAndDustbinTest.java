/*
 * Checks two drawer screens against backend mails seeded in each test. The drafts screen must list
 * only DRAFT mails and open one in the reply screen for editing. The dustbin must list only SPAM
 * mails, offer the user's groups in its title filter, narrow to starred mails and delete mails
 * permanently. Mails from other folders are seeded beside the expected ones, so the list counts
 * prove the folder filter. Deletion is confirmed in the backend store, not only in the list.
 */
package com.valrero.waimaotong.maillist;

import static com.valrero.waimaotong.AppTestSupport.confirmDialog;
import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.maillist.MailListFixture.drawerItem;
import static com.valrero.waimaotong.maillist.MailListFixture.row;
import static com.valrero.waimaotong.maillist.MailListFixture.serverMail;
import static com.valrero.waimaotong.maillist.MailListFixture.stored;
import static com.valrero.waimaotong.maillist.MailListFixture.userId;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.EmailsDraftsActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsDustbinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the drafts and the dustbin, from the mail drawer. */
@RunWith(RobolectricTestRunner.class)
public class DraftsAndDustbinTest {

    @Test
    public void draftsListServerDraftsAndOpenOneForEditing() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        JSONObject draft = serverMail("DRAFT", "Draft to buyer", "buyer@acme.example");
        // This INBOX mail must stay out of the drafts list; it is what gives the count of one its
        // meaning.
        serverMail("INBOX", "Not a draft", "buyer@acme.example");
        // Drawer position 4 is expected to start the drafts screen.
        EmailsDraftsActivity drafts = start(EmailsDraftsActivity.class, drawerItem(main, 4)).get();
        ListView list = drafts.findViewById(R.id.lv_emails_drafts);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Draft to buyer", ((UserEmailsListBean) list.getAdapter().getItem(0)).getSubject());

        // The tap goes to the row's ll_content view; that view is what opens the draft.
        tap(row(list, 0).findViewById(R.id.ll_content));
        Intent edit = waitForStarted(drafts);
        assertEquals(EmailsActivityReply.class.getName(), edit.getComponent().getClassName());
        // The reply screen gets tag 7 and the draft's id. Both ids are read as int values.
        assertEquals(7, edit.getIntExtra("tag", 0));
        assertEquals(draft.getIntValue("id"), edit.getIntExtra("id", 0));
    }

    @Test
    public void theDustbinListsDeletedServerMailsGroupsOnceAndDeletesForGood() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        JSONObject deleted = serverMail("SPAM", "Deleted offer", "spam@acme.example");
        JSONObject starred = serverMail("SPAM", "Starred offer", "star@acme.example");
        // Only this mail is starred, so the starred filter later keeps it alone.
        starred.put("isStar", "1");
        // This send time is earlier than the fixture's default. The assertions below expect
        // "Deleted offer" at position 0.
        starred.put("sendTime", "2024-05-01 10:00:00");
        serverMail("INBOX", "Kept", "buyer@acme.example");
        JSONObject group = new JSONObject();
        group.put("userId", userId());
        group.put("name", "Key accounts");
        // Inserts one group of this user straight into the store. It becomes the second row of the
        // group list.
        AppTestSupport.backend().store.insert("emailGroups", group);
        EmailsDustbinActivity dustbin = start(EmailsDustbinActivity.class, drawerItem(main, 5)).get();
        ListView list = dustbin.findViewById(R.id.lv_tab1_emails);
        // Only the two SPAM mails are listed; the INBOX mail "Kept" is not.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Deleted offer", ((UserEmailsListBean) list.getAdapter().getItem(0)).getSubject());

        AppTestSupport.quiet();
        tap(dustbin, R.id.tv_title);
        ListView groups = dustbin.findViewById(R.id.lv_emailbox_kehugroup);
        assertEquals(2, groups.getAdapter().getCount()); // "所有分组" and Key accounts

        // starred only: the filtered row's delete removes that row's mail
        tap(dustbin, R.id.imgtext_groupview2);
        tap(dustbin, R.id.rel_xinbiao);
        tap(dustbin, R.id.btn_shaixuan_ok);
        // With the starred-only filter applied, only "Starred offer" remains.
        assertEquals(1, list.getAdapter().getCount());
        // Deletes from the filtered row and confirms the dialog. The store row is polled until it
        // is gone, which shows the delete is permanent.
        tap(row(list, 0).findViewById(R.id.rel_chkh_del));
        confirmDialog();
        waitFor(() -> stored("emails", starred.getLongValue("id")) == null);
        // After the delete the list is expected to show the remaining mail, still as a single row.
        waitFor(() -> "Deleted offer".equals(((UserEmailsListBean) list.getAdapter().getItem(0)).getSubject()));
        assertEquals(1, list.getAdapter().getCount());

        // The second delete empties the list, and the store no longer holds that mail either.
        tap(row(list, 0).findViewById(R.id.rel_chkh_del));
        confirmDialog();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertNull(stored("emails", deleted.getLongValue("id")));
    }
}
