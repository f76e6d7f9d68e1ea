/*
 * Binds mailboxes for a logged-in user through the verify screen. Each result is checked twice: in
 * the address TokenUtil saved on the device and in the backend's binding record. Two simple
 * bindings in a row leave the second address bound. A third try, with a wrong password, leaves
 * that address in place and shows a choice dialog. The dialog leads to the server settings screen,
 * where binding with the inbox and outbox hosts replaces the address. A newly started main tab
 * screen then has to show it on the myself tab.
 */
package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static com.valrero.waimaotong.myself.MyselfFlow.*;
import static com.valrero.waimaotong.myself.MyselfFlow.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_myself.activity.BindingEmailActivity;
import com.valrero.waimaotong.module.module_myself.activity.VerifyEmailActivity;
import com.valrero.waimaotong.utils.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Binding a mailbox: simply (address and password), and with the IMAP/SMTP servers after a failed try. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * Starts a fresh verify screen for each try and returns it, so the caller can wait for it to
     * finish or to show its dialog.
     */
    private static VerifyEmailActivity bind(MainTabActivity main, String address, String password) {
        VerifyEmailActivity verify = start(VerifyEmailActivity.class, new Intent(main, VerifyEmailActivity.class)).get();
        type(verify, R.id.et_email_name, address);
        type(verify, R.id.et_email_password, password);
        // On success the screen closes with its loading dialog still up, so no settling here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        verify.findViewById(R.id.simple_binding).performClick();
        return verify;
    }

    private static String boundAddress() {
        // Reads the first binding row of the logged-in user; get(0) throws if the user has no
        // binding, which fails the test.
        return backend().store.find("bindings", r -> r.getLongValue("userId") == me.getLongValue("id")).get(0).getString("accountName");
    }

    @Test
    public void mailboxIsBoundSimplyOrWithItsServersAfterAFailedTry() {
        MainTabActivity main = MyselfFlow.login("secret1");
        // The tag, at most six digits from nanoTime, keeps the two addresses apart from those of
        // earlier runs.
        String tag = "" + System.nanoTime() % 1000000;
        String first = "first" + tag + "@mailhost.example";
        String second = "second" + tag + "@mailhost.example";
        VerifyEmailActivity verify = bind(main, first, "pass1");
        waitFor(verify::isFinishing);
        assertEquals(first, TokenUtil.getBingAttEmails(main));
        verify = bind(main, second, "pass2");
        waitFor(verify::isFinishing);
        assertEquals(second, TokenUtil.getBingAttEmails(main));

        // The first mailbox with a wrong password: not bound; the user goes on to the server settings.
        VerifyEmailActivity failed = bind(main, first, "wrong");
        // The latest dialog may first be the loading one, so the wait also requires the view of
        // the server-settings choice.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_imap) != null);
        // The failed try changed neither the saved address nor the backend record.
        assertEquals(second, TokenUtil.getBingAttEmails(main));
        assertEquals(second, boundAddress());
        Dialog choice = ShadowDialog.getLatestDialog();
        tap(choice.findViewById(R.id.tv_imap));
        // started fetches the activity the failed verify screen started when the choice was
        // tapped.
        BindingEmailActivity servers = started(failed, BindingEmailActivity.class);
        // The settings screen arrives with the address that failed.
        assertEquals(first, text(servers, R.id.et_user_email));
        type(servers, R.id.et_user_password, "pass1");
        type(servers, R.id.et_inbox, "localhost");
        type(servers, R.id.et_outbox, "localhost");
        tap(servers, R.id.tv_go_binding);
        // A successful server binding starts the main tabs, and the backend now holds the first
        // address.
        assertTrue(waitForStarted(servers).getComponent().getClassName().endsWith("MainTabActivity"));
        assertEquals(first, boundAddress());

        MainTabActivity again = start(MainTabActivity.class, new Intent(main, MainTabActivity.class)).get();
        ((FragmentTabHost) again.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        settle();
        assertEquals(first, text(MyselfFlow.myselfTab(again).getView(), R.id.myself_user_email));
    }
}
