package com.valrero.waimaotong.mail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.EmailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;

/** Job 15: the polling service, started by the bound mail tab, brings new server mail into the local inbox. */
@RunWith(RobolectricTestRunner.class)
public class EmailServiceTest {

    @Test
    public void pollSavesNewServerMailAndTellsTheMailTab() throws Exception {
        MailFixture.loginAndBind();
        FragmentPageMail tab = MailFixture.openMailTab();
        MailFixture.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EmailService.class.getName(), started.getComponent().getClassName());
        AppTestSupport.waitFor(() -> MailFixture.list(tab).getAdapter() != null);

        // new mail reaches the mailbox; the server has it, the app not yet
        MailFixture.deliver("anna@buyer.example", "Server news", "arrived meanwhile");
        MailFixture.await(() -> !AppTestSupport.backend().store.find("emails", r -> "Server news".equals(r.getString("subject"))).isEmpty());

        // one poll (the service's timer runs it every 60 s)
        ServiceController<EmailService> service = Robolectric.buildService(EmailService.class, started).create();
        Method poll = EmailService.class.getDeclaredMethod("getRefreshdata", int.class);
        poll.setAccessible(true);
        poll.invoke(service.get(), 0);
        MailFixture.await(() -> MailFixture.local("INBOX", "Server news") != null);
        MailFixture.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> FragmentPageMail.BRODESERVER_EMAIL.equals(i.getAction())));
        MailFixture.row(MailFixture.list(tab), "Server news");
        service.destroy();
    }
}
