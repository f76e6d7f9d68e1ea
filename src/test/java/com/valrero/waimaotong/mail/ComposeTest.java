/*
 * Composes mail on EmailsActivityReply, whose mode is set by the "tag" extra, and checks what
 * reaches the recipients' mailboxes on the test mail server. The modes are 1 for new mail, 3 for
 * reply, 4 for reply all, 5 to send a mail as an attachment and 7 to edit a draft. boundTab must
 * run first, so that the user is bound and the mail tab has set the application's mail store. Each
 * sent mail is then read back with received from the recipient's INBOX. The app's local OUTBOX
 * copy and the backend's draft records are checked as well.
 */
package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.mail.MailFixture.address;
import static com.valrero.waimaotong.mail.MailFixture.received;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static com.valrero.waimaotong.mail.MailFixture.text;
import static com.valrero.waimaotong.mail.MailFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.mail.activity.EmailsDetailsActivityWeb;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanBean;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.MailServer;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

/** Job 9: writing mail (new, reply, reply all, as attachment, drafts) sent over SMTP to the recipients' mailboxes. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    /** A bound user whose mail tab has logged in to the mailbox (SMTP settings in place). */
    private static FragmentPageMail boundTab() {
        // Binding comes before opening the tab; the wait on BaseApplication.getStore means the tab
        // has connected to the mailbox.
        MailFixture.loginAndBind();
        FragmentPageMail tab = MailFixture.openMailTab();
        MailFixture.await(() -> BaseApplication.getStore() != null);
        return tab;
    }

    /**
     * The compose screen is started by hand from the intent, since started activities are only
     * recorded.
     */
    private static EmailsActivityReply compose(Intent intent) {
        return AppTestSupport.start(EmailsActivityReply.class, intent).get();
    }

    @Test
    public void newMailIsRefusedWithoutRecipientOrSubjectAndGoesOutWithAQuotation() throws Exception {
        boundTab();
        EmailsActivityReply c = compose(new Intent(MailFixture.main, EmailsActivityReply.class).putExtra("tag", 1));
        type(c, R.id.et_subject, "Price list");
        // Sending with a subject but no recipient is refused with a toast.
        tap(c, R.id.ll_title_right);
        assertEquals("收件人不能为空", AppTestSupport.lastToast());
        type(c, R.id.et_to, "peter@partner.example; ");
        // A subject of one space counts as empty, while the recipient typed with a trailing "; "
        // is accepted.
        type(c, R.id.et_subject, " ");
        tap(c, R.id.ll_title_right);
        assertEquals("发送主题不能为空", AppTestSupport.lastToast());

        // a quotation from the picker goes as the server's file of it
        tap(c, R.id.tv_add_baojia);
        // The tap starts the quotation picker for a result; the test takes that request so it can
        // answer it.
        Intent picker = shadowOf(c).getNextStartedActivityForResult().intent;
        BaojiadanBean quotation = new BaojiadanBean();
        quotation.setId("501");
        List<BaojiadanBean> picked = new ArrayList<>();
        picked.add(quotation);
        // The picked quotations are handed over through the static list before the result arrives.
        // Result code 3002 comes with no data intent, so the screen reads them from that list.
        EmailsActivityReply.baojiadanBeanList = picked;
        shadowOf(c).receiveResult(picker, 3002, null);
        ListView attachments = (ListView) c.findViewById(R.id.lv_attachments);
        AppTestSupport.waitFor(() -> attachments.getAdapter().getCount() == 1);

        // The subject is typed again because the last value was the single space.
        type(c, R.id.et_subject, "Price list");
        type(c, R.id.et_content, "Dear Peter, see the quotation.");
        tap(c, R.id.ll_title_right);
        MimeMessage m = received("peter@partner.example", "INBOX", "Price list");
        // The display-name part is stripped, so only the bare address is compared with the bound
        // one.
        assertEquals(address, m.getFrom()[0].toString().replaceAll(".*<|>", ""));
        Multipart parts = (Multipart) m.getContent();
        assertTrue(String.valueOf(parts.getBodyPart(0).getContent()).contains("Dear Peter"));
        // Part 0 is the body; part 1 is the quotation file, named from its id 501.
        assertEquals("quotations_501.html", parts.getBodyPart(1).getFileName());
        // The sent mail is also stored in the local OUTBOX, after which the screen has finished.
        MailFixture.await(() -> MailFixture.local("OUTBOX", "Price list") != null);
        assertTrue(c.isFinishing());
    }

    @Test
    public void receivedMailIsRepliedRepliedToAllSentAsAttachmentAndDraftedThenSent() throws Exception {
        FragmentPageMail tab = boundTab();
        // An incoming mail to the bound address, with zed on CC, gives the reply modes a sender
        // and another recipient.
        MimeMessage in = new MimeMessage(GreenMailUtil.getSession(MailServer.get().getSmtp().getServerSetup()));
        in.setFrom("anna@buyer.example");
        in.setRecipients(Message.RecipientType.TO, address);
        in.setRecipients(Message.RecipientType.CC, "zed@buyer.example");
        in.setSubject("Quote");
        in.setText("please quote");
        Transport.send(in);
        // Fetches the inbox, then waits until the stored mail's getExchangeCount value contains
        // the body text.
        tab.startBoxThead();
        MailFixture.await(() -> MailFixture.local("INBOX", "Quote") != null
                && String.valueOf(MailFixture.local("INBOX", "Quote").getExchangeCount()).contains("please quote"));

        // reply from the mail's detail screen
        tap(MailFixture.row(MailFixture.list(tab), "Quote").findViewById(R.id.ll_content));
        EmailsDetailsActivityWeb detail = AppTestSupport.start(EmailsDetailsActivityWeb.class, AppTestSupport.waitForStarted(MailFixture.main)).get();
        // The detail screen's tv_email_fuhui button starts the compose screen in reply mode, tag
        // 3.
        tap(detail, R.id.tv_email_fuhui);
        Intent replyIntent = AppTestSupport.waitForStarted(detail);
        assertEquals(3, replyIntent.getIntExtra("tag", 0));
        EmailsActivityReply reply = compose(replyIntent);
        assertEquals("anna@buyer.example", text(reply, R.id.et_to));
        // The reply is filled in with the sender as To and the subject with a "Re: " prefix.
        assertEquals("Re: Quote", text(reply, R.id.et_subject));
        type(reply, R.id.et_content, "our price is 5");
        tap(reply, R.id.ll_title_right);
        Multipart answer = (Multipart) received("anna@buyer.example", "INBOX", "Re: Quote").getContent();
        // The original body is quoted in the reply's first part.
        assertTrue(String.valueOf(answer.getBodyPart(0).getContent()).contains("please quote"));

        // reply all: the sender and the other recipients
        EmailsActivityReply all = compose(new Intent(replyIntent).putExtra("tag", 4));
        assertEquals("anna@buyer.example", text(all, R.id.et_to));
        // The sender goes to To and the other recipient to CC.
        assertEquals("zed@buyer.example", text(all, R.id.et_cc));

        // send as attachment: the mail itself goes as an .eml file
        EmailsActivityReply asFile = compose(new Intent(replyIntent).putExtra("tag", 5));
        ListView attachments = (ListView) asFile.findViewById(R.id.lv_attachments);
        AppTestSupport.waitFor(() -> attachments.getAdapter().getCount() == 1);
        type(asFile, R.id.et_to, "boss@mailhost.example");
        tap(asFile, R.id.ll_title_right);
        Multipart forwarded = (Multipart) received("boss@mailhost.example", "INBOX", "Fw: Quote").getContent();
        // The forwarded mail is titled "Fw: Quote" and its attachment is named from the subject
        // with ".eml".
        assertEquals("Quote.eml", forwarded.getBodyPart(1).getFileName());

        // a draft is saved on the server, edited again and sent; the draft is gone then
        EmailsActivityReply draft = compose(new Intent(MailFixture.main, EmailsActivityReply.class).putExtra("tag", 1));
        type(draft, R.id.et_to, "zed@buyer.example");
        type(draft, R.id.et_subject, "Draft offer");
        type(draft, R.id.et_content, "offer text");
        // Saving a draft stores it on the backend in the DRAFT folder and closes the screen.
        tap(draft, R.id.tv_save_draft);
        AppTestSupport.waitFor(draft::isFinishing);
        List<JSONObject> drafts = AppTestSupport.backend().store.find("emails", r -> "Draft offer".equals(r.getString("subject")));
        assertEquals("DRAFT", drafts.get(0).getString("folder"));
        long id = drafts.get(0).getLongValue("id");
        // Tag 7 with the draft's id and folder loads the draft; the fields arrive asynchronously,
        // hence the wait on the subject.
        EmailsActivityReply edit = compose(new Intent(MailFixture.main, EmailsActivityReply.class)
                .putExtra("tag", 7).putExtra("id", id).putExtra("folder", "DRAFT"));
        AppTestSupport.waitFor(() -> "Draft offer".equals(text(edit, R.id.et_subject)));
        assertEquals("zed@buyer.example", text(edit, R.id.et_to));
        tap(edit, R.id.ll_title_right);
        assertNotNull(received("zed@buyer.example", "INBOX", "Draft offer"));
        // Sending the edited draft removes its record from the backend store.
        MailFixture.await(() -> AppTestSupport.backend().store.get("emails", id) == null);
    }
}
