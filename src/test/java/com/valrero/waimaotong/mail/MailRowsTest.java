/*
 * Exercises the mail list rows and list controls on an inbox filled with three mails dated on
 * successive days. The first test marks a mail read, stars another, turns one into a task and
 * deletes one, checking each change in the local database. It then sorts by date both ways,
 * filters to starred mail and searches by sender. The second test checks that marking a row read
 * in a sorted, filtered list changes that row's own mail. The third checks that a To address whose
 * display name holds a comma is stored as one address.
 */
package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.mail.MailFixture.deliver;
import static com.valrero.waimaotong.mail.MailFixture.list;
import static com.valrero.waimaotong.mail.MailFixture.local;
import static com.valrero.waimaotong.mail.MailFixture.position;
import static com.valrero.waimaotong.mail.MailFixture.row;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.db.UserEmailAddresss;
import com.valrero.waimaotong.module.module_email.activity.EmailSearchActivity;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_task.activity.TaskEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.MailServer;
import jakarta.mail.Message;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/** Jobs 3, 4 and 5: a row's swipe actions, sorting and filtering the list, and searching it. */
@RunWith(RobolectricTestRunner.class)
public class MailRowsTest {

    @Test
    public void rowsAreMarkedStarredTurnedIntoTasksDeletedSortedFilteredAndSearched() {
        MailFixture.loginAndBind();
        deliver("anna@buyer.example", "Alpha order", "alpha text", "2024-05-01");
        deliver("carl@seller.example", "Beta order", "beta text", "2024-05-02");
        deliver("dora@buyer.example", "Gamma note", "gamma text", "2024-05-03");
        FragmentPageMail tab = MailFixture.openMailTab();
        ListView lv = list(tab);
        // row waits up to 30 s for a subject to appear, so after these two calls the first and
        // last delivered mails are listed.
        row(lv, "Alpha order");
        row(lv, "Gamma note");
        AppTestSupport.quiet(); // the senders' cards are in and the list shown again

        // read / unread and star, kept in the local database
        assertEquals(null, local("INBOX", "Alpha order").getIsRead());
        tap(row(lv, "Alpha order").findViewById(R.id.tv_emails_isread));
        // waitFor polls until the database shows the flag.
        AppTestSupport.waitFor(() -> "1".equals(local("INBOX", "Alpha order").getIsRead()));
        tap(row(lv, "Beta order").findViewById(R.id.img_xingbiao));
        AppTestSupport.waitFor(() -> "1".equals(local("INBOX", "Beta order").getIsStar()));
        // No toast means neither save reported an error.
        assertNull(AppTestSupport.lastToast());                          // saved whole, no error shown

        // task from a row
        tap(row(lv, "Gamma note").findViewById(R.id.rel_chkh_task));
        Intent task = AppTestSupport.waitForStarted(MailFixture.main);
        assertEquals(TaskEmailActivity.class.getName(), task.getComponent().getClassName());
        // The task screen receives the mail as the serializable "bean" extra.
        assertNotNull(task.getSerializableExtra("bean"));

        // delete: after confirming, the mail goes to the local "DELETE" folder
        tap(row(lv, "Gamma note").findViewById(R.id.rel_chkh_del));
        // btn_right confirms the dialog. The row then leaves the list, and the mail is the first
        // entry of the local DELETE folder.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(-1, position(lv, "Gamma note"));
        assertEquals("Gamma note", local("DELETE").get(0).getSubject());

        // sort: oldest first, then newest first
        View root = tab.getView();
        tap(root.findViewById(R.id.imgtext_groupview1));
        tap(root.findViewById(R.id.tv_view_up));
        // Alpha was sent a day before Beta, so oldest first puts it above Beta, and newest first
        // reverses that.
        assertTrue(position(lv, "Alpha order") < position(lv, "Beta order"));
        tap(root.findViewById(R.id.imgtext_groupview1));
        tap(root.findViewById(R.id.tv_view_down));
        assertTrue(position(lv, "Beta order") < position(lv, "Alpha order"));

        // filter: starred mail only
        tap(root.findViewById(R.id.imgtext_groupview2));
        tap(root.findViewById(R.id.rel_xinbiao));
        tap(root.findViewById(R.id.btn_shaixuan_ok));
        // At this point Beta alone is starred (Alpha was only marked read and Gamma is deleted),
        // so the filtered list holds one row.
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(position(lv, "Beta order") == 0);

        // search the inbox by sender
        tap(root.findViewById(R.id.imgtext_groupview3));
        Intent search = AppTestSupport.waitForStarted(MailFixture.main);
        // The search screen receives the tab's current folder, still INBOX, as an extra.
        assertEquals("INBOX", search.getStringExtra("folder"));
        EmailSearchActivity s = AppTestSupport.start(EmailSearchActivity.class, search).get();
        ((EditText) s.findViewById(R.id.et_seek_search)).setText("carl@");
        ListView result = (ListView) s.findViewById(R.id.lv_email_result);
        // Setting the text filters at once: "carl@" matches only Beta's sender, and "zzz" below
        // matches nothing.
        assertEquals(1, result.getAdapter().getCount());
        assertEquals(0, position(result, "Beta order"));
        ((EditText) s.findViewById(R.id.et_seek_search)).setText("zzz");
        assertEquals(0, result.getAdapter().getCount());
    }

    @Test
    public void aRowMarkedReadInAFilteredListChangesThatRowsMail() {
        MailFixture.loginAndBind();
        deliver("anna@buyer.example", "Alpha order", "alpha text", "2024-05-01");
        deliver("carl@seller.example", "Beta order", "beta text", "2024-05-02");
        FragmentPageMail tab = MailFixture.openMailTab();
        ListView lv = list(tab);
        row(lv, "Alpha order");
        row(lv, "Beta order");
        AppTestSupport.quiet();

        // newest first, then star the older mail and show starred mail only
        View root = tab.getView();
        tap(root.findViewById(R.id.imgtext_groupview1));
        // Newest first puts Beta at 0 and Alpha at 1. After Alpha is starred and the filter
        // applied, Alpha is at 0, so row 0 now means a different mail than in the full list.
        tap(root.findViewById(R.id.tv_view_down));
        tap(row(lv, "Alpha order").findViewById(R.id.img_xingbiao));
        AppTestSupport.waitFor(() -> "1".equals(local("INBOX", "Alpha order").getIsStar()));
        tap(root.findViewById(R.id.imgtext_groupview2));
        tap(root.findViewById(R.id.rel_xinbiao));
        tap(root.findViewById(R.id.btn_shaixuan_ok));
        assertEquals(0, position(lv, "Alpha order"));

        tap(row(lv, "Alpha order").findViewById(R.id.tv_emails_isread));
        AppTestSupport.quiet();
        // The tap on filtered row 0 must mark Alpha, while Beta, row 0 of the full sorted list,
        // keeps a null read flag.
        assertEquals("1", local("INBOX", "Alpha order").getIsRead());
        assertNull(local("INBOX", "Beta order").getIsRead());
    }

    @Test
    public void aRecipientWithACommaInTheNameIsStoredAsOneAddress() throws Exception {
        MailFixture.loginAndBind();
        MimeMessage m = new MimeMessage(GreenMailUtil.getSession(MailServer.get().getSmtp().getServerSetup()));
        m.setFrom("anna@buyer.example");
        // The display name holds a comma, so the To header carries a comma inside one quoted
        // address.
        m.setRecipient(Message.RecipientType.TO, new InternetAddress(MailFixture.address, "Chen, Wei"));
        m.setSubject("Names");
        m.setText("hello");
        Transport.send(m);
        MailFixture.openMailTab();
        MailFixture.await(() -> local("INBOX", "Names") != null);
        List<UserEmailAddresss> tos = new ArrayList<>();
        // Addresses of all kinds are stored together with the mail; entries of type "1" are
        // gathered as tos.
        for (UserEmailAddresss a : local("INBOX", "Names").getAddresss()) {
            if ("1".equals(a.getType())) {
                tos.add(a);
            }
        }
        // Exactly one entry must come back, with the whole name and the bound address.
        assertEquals(1, tos.size());
        assertEquals("Chen, Wei", tos.get(0).getName());
        assertEquals(MailFixture.address, tos.get(0).getValue());
    }
}
