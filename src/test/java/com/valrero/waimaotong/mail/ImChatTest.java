package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_email.activity.ImContenterActivity;
import com.valrero.waimaotong.module.module_email.activity.ImEmailmessageDialogActivity;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/** Job 11: instant mail chat: conversations by subject; a text message goes out as mail to the participants. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @Test
    public void conversationBySubjectSendsTextAsMailToItsParticipants() throws Exception {
        MailFixture.loginAndBind();
        MailFixture.deliver("anna@buyer.example", "Sample shipment", "when do you ship?");
        FragmentPageMail tab = MailFixture.openMailTab();
        MailFixture.row(MailFixture.list(tab), "Sample shipment");
        MailFixture.await(() -> BaseApplication.getStore() != null);
        AppTestSupport.quiet(); // the senders' cards are stored

        // the chat list: one conversation per subject
        ((ToggleButton) tab.getView().findViewById(R.id.toggbtn_email)).setChecked(true);
        ListView chats = MailFixture.list(tab);
        assertEquals(FragmentPageMail.folder_JISHILIAOTIAN, FragmentPageMail.TAG_folder);
        tap(MailFixture.row(chats, "Sample shipment").findViewById(R.id.ll_content));
        Intent open = AppTestSupport.waitForStarted(MailFixture.main);
        ImEmailmessageDialogActivity chat = AppTestSupport.start(ImEmailmessageDialogActivity.class, open).get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_tab1_emails);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("2", MailFixture.text(chat, R.id.tv_noread_count)); // the user and the sender

        // nothing typed: refused
        tap(chat, R.id.bar_btn_send);
        assertEquals("发送内容不能为空", AppTestSupport.lastToast());
        ((EditText) chat.findViewById(R.id.bar_edit_text)).setText("next week");
        tap(chat, R.id.bar_btn_send);
        MimeMessage sent = MailFixture.received("anna@buyer.example", "INBOX", "Sample shipment");
        assertTrue(String.valueOf(((Multipart) sent.getContent()).getBodyPart(0).getContent()).contains("next week"));
        MailFixture.await(() -> messages.getAdapter().getCount() == 2);

        // the participants screen lists who takes part
        tap(chat, R.id.rel_title_right);
        Intent people = AppTestSupport.waitForStarted(chat);
        ImContenterActivity contenter = AppTestSupport.start(ImContenterActivity.class, people).get();
        assertEquals(2, ((ListView) contenter.findViewById(R.id.lv_contenter)).getAdapter().getCount());
    }
}
