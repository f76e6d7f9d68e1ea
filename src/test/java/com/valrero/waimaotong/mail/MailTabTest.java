package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.mail.MailFixture.address;
import static com.valrero.waimaotong.mail.MailFixture.deliver;
import static com.valrero.waimaotong.mail.MailFixture.list;
import static com.valrero.waimaotong.mail.MailFixture.local;
import static com.valrero.waimaotong.mail.MailFixture.position;
import static com.valrero.waimaotong.mail.MailFixture.row;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_myself.activity.MyselfSettingActivity;
import com.valrero.waimaotong.module.module_myself.activity.VerifyEmailActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.EmailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.MailServer;

/** Jobs 1 and 2: the mail tab's bind check, and the inbox and sent lists fetched from the mail server. */
@RunWith(RobolectricTestRunner.class)
public class MailTabTest {

    /** Drags the refresh layout down from its top, as a finger pulls to refresh. */
    private static void pull(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    @Test
    public void unboundTabOffersBindingBoundTabListsInboxAndSentMail() {
        MailFixture.reset();
        MainTabActivity unbound = AppTestSupport.loginNewUser();
        FragmentPageMail tab = MailFixture.mailTab(unbound);
        AppTestSupport.waitFor(() -> tab.getView().findViewById(R.id.ll_default).getVisibility() == View.VISIBLE);
        tap(tab.getView().findViewById(R.id.tv_binding));
        Intent bind = AppTestSupport.waitForStarted(unbound);
        assertEquals(VerifyEmailActivity.class.getName(), bind.getComponent().getClassName());

        MailFixture.main = unbound;
        MailFixture.bind();
        // the bound user's own sent mail: the mail server keeps it in the mailbox's Sent folder
        GreenMailUtil.sendTextEmail("bob@buyer.example", address, "Offer sent", "our offer", MailServer.get().getSmtp().getServerSetup());
        MailFixture.received(address, "Sent", "Offer sent");

        FragmentPageMail mail = MailFixture.openMailTab();
        assertEquals(View.VISIBLE, mail.getView().findViewById(R.id.rl_content).getVisibility());
        ListView inbox = list(mail);
        // the new user's inbox is empty (the list hidden behind its empty view): pulling it down
        // shows the spinner and, 100 ms later, fetches what arrived since
        assertEquals(View.GONE, inbox.getVisibility());
        deliver("anna@buyer.example", "Hello inbox", "first mail");
        ViewGroup refresh = mail.getView().findViewById(R.id.mater_refresh_layout);
        pull(refresh);
        assertEquals(View.VISIBLE, refresh.getChildAt(1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row(inbox, "Hello inbox");
        assertEquals("first mail", local("INBOX", "Hello inbox").getShortContent());
        // polling for new mail starts once the mailbox is bound
        assertEquals(EmailService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // drawer item 3: the sent list, fetched from the mailbox's Sent folder
        ListView drawer = (ListView) MailFixture.main.findViewById(R.id.lv_menu_drawer);
        drawer.getAdapter().getView(3, null, drawer).performClick();
        row(list(mail), "Offer sent");
        assertEquals(-1, position(list(mail), "Hello inbox"));
        assertNull(local("OUTBOX", "Hello inbox"));
        assertTrue(local("OUTBOX", "Offer sent").getEmailAddress().contains(address));

        // logged out, the next account sees none of this mailbox
        MyselfSettingActivity settings = AppTestSupport.start(MyselfSettingActivity.class, new Intent(MailFixture.main, MyselfSettingActivity.class)).get();
        tap(settings, R.id.tv_exit_login);
        assertTrue(AppTestSupport.waitForStarted(settings).getComponent().getClassName().endsWith("LoginActivity"));
        FragmentPageMail next = MailFixture.mailTab(AppTestSupport.loginNewUser());
        assertEquals(-1, position(list(next), "Hello inbox"));
        assertNull(BaseApplication.getStore());
    }
}
