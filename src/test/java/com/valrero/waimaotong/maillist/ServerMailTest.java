/*
 * Drives one mail from the server through the web detail screen under Robolectric and checks the
 * store after each step. The first test checks that the loaded page address carries the mail id
 * and the login token and that opening marks the mail read. It then reaches the reply bridge
 * registered on the WebView and checks the compose intent it starts. Last, it deletes the mail
 * through the confirm dialog and force deletes it from where it was moved. The second test opens
 * an id the backend has no record of and waits for the screen's toast.
 */
package com.valrero.waimaotong.maillist;

import static com.valrero.waimaotong.AppTestSupport.start;
import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static com.valrero.waimaotong.AppTestSupport.popupView;
import static com.valrero.waimaotong.maillist.MailListFixture.serverMail;
import static com.valrero.waimaotong.maillist.MailListFixture.stored;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.system.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Job 8: a mail from the server opens in the h5 page, is replied to, deleted, then force deleted. */
@RunWith(RobolectricTestRunner.class)
public class ServerMailTest {

    @Test
    public void aServerMailOpensRepliesAndIsDeletedThenForceDeleted() throws Exception {
        AppTestSupport.loginNewUser();
        JSONObject mail = serverMail("INBOX", "Quote request", "buyer@acme.example");
        long id = mail.getLongValue("id");
        EmailsActivityWeb web = MailGroupsAndTagsTest.open(mail);
        String url = shadowOf((WebView) web.findViewById(R.id.web_emails_deails)).getLastLoadedUrl();
        // The url is the assertion message, so a failure shows what was really loaded; the id is
        // matched in its JSON form, "id": followed by the number.
        assertTrue(url, url.contains("email-detail.html") && url.contains("\"id\":" + id) && url.contains("at=" + BaseApplication.token));
        assertEquals("1", stored("emails", id).getString("isRead"));

        // reply: the page hands its html to the bridge, which opens the compose screen
        tap(web, R.id.tv_email_fuhui);
        // The bridge is the object the screen registered on its WebView under the name local_obj;
        // showSource is then called on it by reflection.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.web_emails_deails)).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        // setAccessible lets the reflective call go through even when the bridge's own class is
        // not public.
        showSource.setAccessible(true);
        // The body text in this html is what the reply intent's webbody extra has to contain
        // below.
        showSource.invoke(bridge, "<head><p>Quote request body</p></head>");
        Intent reply = waitForStarted(web);
        assertEquals(EmailsActivityReply.class.getName(), reply.getComponent().getClassName());
        assertEquals(3, reply.getIntExtra("tag", 0));
        // getIntExtra gives an int that widens to long for the comparison, so this holds only
        // while the mail id fits in an int.
        assertEquals(id, reply.getIntExtra("id", 0));
        assertTrue(reply.getStringExtra("webbody").contains("Quote request body"));

        tap(web, R.id.tv_email_delete);
        // Only the dialog's positive button runs the delete; the screen then finishes, which
        // waitFor polls for.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(web::isFinishing);
        assertEquals("删除成功", AppTestSupport.lastToast());
        // After this first delete the record still exists, moved to the SPAM folder; only the
        // forced delete below removes it.
        assertEquals("SPAM", stored("emails", id).getString("folder"));

        // The screen is reopened from the stored record, so it sees the folder the delete moved
        // the mail to.
        EmailsActivityWeb inDustbin = MailGroupsAndTagsTest.open(stored("emails", id));
        tap(inDustbin, R.id.ll_title_right);
        // The force delete is reached through the popup that the title's right button opens.
        tap(popupView(R.id.tv_over_delete));
        waitFor(inDustbin::isFinishing);
        assertEquals(null, stored("emails", id));
    }

    @Test
    public void aMailTheServerDoesNotHaveShowsItsAnswer() {
        AppTestSupport.loginNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailsActivityWeb.class);
        // The backend holds no mail with this id, so the screen can only answer with the
        // missing-mail toast that waitFor polls for.
        intent.putExtra("id", 987654);
        intent.putExtra("folder", "INBOX");
        start(EmailsActivityWeb.class, intent);
        waitFor(() -> "邮件不存在".equals(AppTestSupport.lastToast()));
    }
}
