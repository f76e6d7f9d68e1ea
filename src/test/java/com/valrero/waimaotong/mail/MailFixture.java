package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_myself.activity.VerifyEmailActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.ImCommonData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.MailServer;
import jakarta.mail.Message;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

/** Shared steps of the mail tests: a logged-in user with a bound mailbox, mail on the mail server, the mail tab. */
final class MailFixture {
    static MainTabActivity main;
    static String address;

    private MailFixture() {
    }

    /** Logs a new user in and binds a new mailbox as the user would. */
    static MainTabActivity loginAndBind() {
        reset();
        main = AppTestSupport.loginNewUser();
        return bind();
    }

    /** The mail tab's process-wide state as a fresh start has it (the inbox, no chat change pending). */
    static void reset() {
        FragmentPageMail.TAG_folder = FragmentPageMail.folder_INBOX;
        ImCommonData.isImdataChange = false;
        BaseApplication.setStore(null);
        BaseApplication.setStateBean(null);
    }

    /** Binds a new mailbox to the logged-in user through the binding screen. */
    static MainTabActivity bind() {
        address = "box" + System.nanoTime() % 100000000 + "@mailhost.example";
        VerifyEmailActivity verify = AppTestSupport.start(VerifyEmailActivity.class, new Intent(main, VerifyEmailActivity.class)).get();
        ((EditText) verify.findViewById(R.id.et_email_name)).setText(address);
        ((EditText) verify.findViewById(R.id.et_email_password)).setText("mailpass");
        tap(verify, R.id.simple_binding);
        // bound: on to the main screen (the mail tab finished it), the loading dialog gone
        assertEquals(MainTabActivity.class.getName(), AppTestSupport.waitForStarted(verify).getComponent().getClassName());
        assertTrue(verify.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** A new main tab screen; its mail tab logs in to the mailbox and fetches the inbox. */
    static FragmentPageMail openMailTab() {
        main = AppTestSupport.start(MainTabActivity.class, new Intent(main, MainTabActivity.class)).get();
        return mailTab(main);
    }

    static FragmentPageMail mailTab(MainTabActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentPageMail) {
                return (FragmentPageMail) f;
            }
        }
        throw new AssertionError("no mail tab");
    }

    static ListView list(FragmentPageMail tab) {
        return (ListView) tab.getView().findViewById(R.id.lv_tab1_emails);
    }

    /** Runs the main looper until the condition holds; mail server round trips get 30 s. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            AppTestSupport.waitFor(() -> true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The row of the list showing the subject (waits for it), or fails. */
    static View row(ListView list, String subject) {
        await(() -> position(list, subject) >= 0);
        return list.getAdapter().getView(position(list, subject), null, list);
    }

    static int position(ListView list, String subject) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) v.findViewById(R.id.tv_email_message_name);
            if (name != null && subject.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Mail from someone to the bound mailbox, through the mail server's SMTP. */
    static void deliver(String from, String subject, String body) {
        GreenMailUtil.sendTextEmail(address, from, subject, body, MailServer.get().getSmtp().getServerSetup());
    }

    /** The same, sent on the given day ("yyyy-MM-dd"). */
    static void deliver(String from, String subject, String body, String day) {
        try {
            MimeMessage m = new MimeMessage(GreenMailUtil.getSession(MailServer.get().getSmtp().getServerSetup()));
            m.setFrom(from);
            m.setRecipients(Message.RecipientType.TO, address);
            m.setSubject(subject);
            m.setText(body);
            m.setSentDate(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            Transport.send(m);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void deliverWithAttachment(String from, String subject, String file, byte[] data, String type) {
        GreenMailUtil.sendAttachmentEmail(address, from, subject, "see attachment", data, type, file, file,
                MailServer.get().getSmtp().getServerSetup());
    }

    /** Waits until the mailbox's folder on the mail server holds a mail with the subject; returns it. */
    static MimeMessage received(String mailbox, String folder, String subject) {
        MimeMessage[] found = new MimeMessage[1];
        await(() -> {
            try {
                com.icegreen.greenmail.store.MailFolder box = MailServer.folder(mailbox, folder);
                for (StoredMessage m : box == null ? new java.util.ArrayList<StoredMessage>() : box.getMessages()) {
                    if (subject.equals(m.getMimeMessage().getSubject())) {
                        found[0] = m.getMimeMessage();
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return found[0];
    }

    /** The bound mailbox's locally stored mails of a folder. */
    static List<UserEmailsListBean> local(String folder) {
        try {
            return XutilDBHelper.getInstance(RuntimeEnvironment.getApplication()).queryData(folder);
        } catch (Exception e) {
            return new java.util.ArrayList<>(); // no such table yet
        }
    }

    static UserEmailsListBean local(String folder, String subject) {
        for (UserEmailsListBean b : local(folder)) {
            if (subject.equals(b.getSubject())) {
                return b;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
