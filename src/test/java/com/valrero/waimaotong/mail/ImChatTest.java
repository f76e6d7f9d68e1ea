/*
 * Drives the instant mail chat end to end against the test mail server. A mail with an image
 * attachment is delivered and the mail tab is switched to chat mode. The conversation is then
 * opened from its subject row. Inside the chat the test checks the message list and the
 * participant count, and opens the attachment. It tries the send button twice where it must
 * refuse, attaches a quotation through a simulated picker result, and sends. It then confirms that
 * the message reached the sender's inbox on the server. Stages run in a fixed order because they
 * share static app state: the contact list in LinkmanCommonData and the quotation list in
 * FujianMainFragment.
 */
package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.img.ImageShowActivity;
import com.valrero.waimaotong.keybodyutil.fragment.FujianMainFragment;
import com.valrero.waimaotong.module.module_email.activity.EmailsFujianActivityWeb;
import com.valrero.waimaotong.module.module_email.activity.ImContenterActivity;
import com.valrero.waimaotong.module.module_email.activity.ImEmailmessageDialogActivity;
import com.valrero.waimaotong.module.module_email.bean.BaojiadanBean;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.LinkmanCommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Job 11: instant mail chat: conversations by subject; their attachments open; a message goes out as mail to the participants. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    /**
     * One test walks the whole flow because each stage reuses the previous stage's chat activity,
     * its message list and the contact cards that the fetch stored.
     */
    @Test
    public void conversationBySubjectOpensItsAttachmentsAndSendsAsMailToItsParticipants() throws Exception {
        // loginAndBind first resets the tab's static folder to the inbox, so the later check that
        // chat mode is active has a known starting point.
        MailFixture.loginAndBind();
        MailFixture.deliverWithAttachment("anna@buyer.example", "Sample shipment", "photo.png", new byte[]{1, 2, 3}, "image/png");
        FragmentPageMail tab = MailFixture.openMailTab();
        MailFixture.row(MailFixture.list(tab), "Sample shipment");
        // reset() cleared the application's store, so a non-null store shows the tab has set one
        // up again for this mailbox.
        MailFixture.await(() -> BaseApplication.getStore() != null);
        AppTestSupport.quiet(); // the senders' cards are stored

        // the chat list: one conversation per subject
        ((ToggleButton) tab.getView().findViewById(R.id.toggbtn_email)).setChecked(true);
        // After the toggle the same list view shows conversations, and the static TAG_folder
        // confirms the tab switched to the chat folder.
        ListView chats = MailFixture.list(tab);
        assertEquals(FragmentPageMail.folder_JISHILIAOTIAN, FragmentPageMail.TAG_folder);
        tap(MailFixture.row(chats, "Sample shipment").findViewById(R.id.ll_content));
        // The row tap only records the start request; the recorded intent is launched explicitly
        // to get the real chat activity.
        Intent open = AppTestSupport.waitForStarted(MailFixture.main);
        ImEmailmessageDialogActivity chat = AppTestSupport.start(ImEmailmessageDialogActivity.class, open).get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_tab1_emails);
        // The delivered mail is the conversation's only entry until the send below adds a second
        // one.
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("2", MailFixture.text(chat, R.id.tv_noread_count)); // the user and the sender
        // An image attachment opens the image viewer; the helper taps the first attachment of
        // message 0.
        assertEquals(ImageShowActivity.class.getName(), openAttachment(chat, messages, 0).getComponent().getClassName());

        // nothing typed: refused
        tap(chat, R.id.bar_btn_send);
        // With an empty edit text the send is refused before any recipient is looked at.
        assertEquals("发送内容不能为空", AppTestSupport.lastToast());
        // the sender made Cc only: refused, and the typed text stays
        LinkMan anna = LinkmanCommonData.getmListBeanList().get(1);
        anna.setSender_shou(false);
        anna.setSender_chao(true);
        ((EditText) chat.findViewById(R.id.bar_edit_text)).setText("next week");
        tap(chat, R.id.bar_btn_send);
        assertEquals("收件人不能为空", AppTestSupport.lastToast());
        assertEquals("next week", MailFixture.text(chat, R.id.bar_edit_text));
        // The flags are restored so that the real send has the sender as its To recipient.
        anna.setSender_chao(false);
        anna.setSender_shou(true);
        // a quotation goes along: the server's file of it
        tap(((ViewGroup) chat.findViewById(R.id.ll_one)).getChildAt(1));
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        BaojiadanBean quotation = new BaojiadanBean();
        quotation.setId("501");
        // The chosen quotation is read from this static list, so the list is filled before
        // receiveResult delivers result code 3002 with no data.
        FujianMainFragment.baojiadanBeanList = new ArrayList<>(Collections.singletonList(quotation));
        shadowOf(chat).receiveResult(picker, 3002, null);
        AppTestSupport.quiet();
        ((EditText) chat.findViewById(R.id.bar_edit_text)).setText("next week");
        tap(chat, R.id.bar_btn_send);
        // received polls the sender's server INBOX for up to 30 s; the sent message keeps the
        // conversation's subject.
        MimeMessage sent = MailFixture.received("anna@buyer.example", "INBOX", "Sample shipment");
        // The first body part of the sent multipart carries the typed text.
        assertTrue(String.valueOf(((Multipart) sent.getContent()).getBodyPart(0).getContent()).contains("next week"));
        // The list grows to two entries once the sent message shows; its attachment opens the file
        // preview page, not the image viewer.
        MailFixture.await(() -> messages.getAdapter().getCount() == 2);
        Intent file = openAttachment(chat, messages, 1);
        EmailsFujianActivityWeb preview = AppTestSupport.start(EmailsFujianActivityWeb.class, file).get();
        HttpUrl url = HttpUrl.get(shadowOf((WebView) preview.findViewById(R.id.web_emails_deails)).getLastLoadedUrl());
        // queryParameter returns the decoded value and setQueryParameter encodes it again, so
        // characters left raw in the loaded URL, such as braces in the data parameter, are
        // percent-encoded before the request.
        url = url.newBuilder().setQueryParameter("data", url.queryParameter("data")).build(); // the stand-in takes no raw braces
        // The preview URL is fetched with a plain HTTP client, and the page must contain the
        // quotation's title text.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("LED灯具报价单"));
        }

        // the participants screen lists who takes part
        tap(chat, R.id.rel_title_right);
        Intent people = AppTestSupport.waitForStarted(chat);
        ImContenterActivity contenter = AppTestSupport.start(ImContenterActivity.class, people).get();
        // Two rows match the earlier unread count: the user and the sender.
        assertEquals(2, ((ListView) contenter.findViewById(R.id.lv_contenter)).getAdapter().getCount());
    }

    /** Taps the message's first attachment; returns what it opens. */
    private static Intent openAttachment(Activity chat, ListView messages, int message) {
        // The message row and the row of its nested attachment list are both built fresh through
        // getView, and the tap on the content area starts the target screen.
        ListView files = (ListView) messages.getAdapter().getView(message, null, messages).findViewById(R.id.lv_imdialog_fujian);
        tap(files.getAdapter().getView(0, null, files).findViewById(R.id.ll_fujian_coontent));
        return AppTestSupport.waitForStarted(chat);
    }
}
