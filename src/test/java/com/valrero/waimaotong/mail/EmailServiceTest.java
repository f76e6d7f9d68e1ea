/*
 * Checks the mail polling service and how what it fetches from the backend joins mail already
 * taken from the mailbox. Opening the bound mail tab requests an EmailService start, which the
 * test takes from Robolectric's record of started services and then builds and creates itself. It
 * calls the service's getRefreshdata poll once by reflection, with a starting id, instead of
 * waiting on the service's timer. It then checks the local database, the broadcast to the mail tab
 * and the screens reached from the mail's row. Both tests destroy the service at the end.
 */
package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.db.XutilDBHelper;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.valrero.waimaotong.module.mail.activity.EmailsDetailsActivityWeb;
import com.valrero.waimaotong.module.module_email.activity.ImEmailmessageDialogActivity;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.utils.TokenUtil;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.EmailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;

import backend.Backend;
import backend.MailServer;
import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

/** Job 15: the polling service, started by the bound mail tab, brings new server mail into the local inbox. */
@RunWith(RobolectricTestRunner.class)
public class EmailServiceTest {

    @Test
    public void pollSavesNewServerMailAndTellsTheMailTab() throws Exception {
        MailFixture.loginAndBind();
        FragmentPageMail tab = MailFixture.openMailTab();
        // Opening the bound tab is what asks for the service.
        MailFixture.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EmailService.class.getName(), started.getComponent().getClassName());
        // The tab's list adapter must exist before new mail arrives.
        AppTestSupport.waitFor(() -> MailFixture.list(tab).getAdapter() != null);

        // new mail with a pdf and a png reaches the mailbox; the server has it, the app not yet
        MimeMessage news = new MimeMessage(GreenMailUtil.getSession(MailServer.get().getSmtp().getServerSetup()));
        news.setFrom("anna@buyer.example");
        news.setRecipients(Message.RecipientType.TO, MailFixture.address);
        news.setSubject("Server news");
        MimeMultipart parts = new MimeMultipart();
        parts.addBodyPart(new MimeBodyPart());
        parts.getBodyPart(0).setText("arrived meanwhile");
        for (String[] file : new String[][]{{"terms.pdf", "application/pdf"}, {"photo.png", "image/png"}}) {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(new byte[]{1, 2, 3}, file[1])));
            part.setFileName(file[0]);
            parts.addBodyPart(part);
        }
        news.setContent(parts);
        Transport.send(news);
        // The poll reads the backend, so the test waits until the backend also has a row for the
        // delivered mail.
        MailFixture.await(() -> !AppTestSupport.backend().store.find("emails", r -> "Server news".equals(r.getString("subject"))).isEmpty());

        // one poll (the service's timer runs it every 60 s)
        ServiceController<EmailService> service = Robolectric.buildService(EmailService.class, started).create();
        Method poll = EmailService.class.getDeclaredMethod("getRefreshdata", int.class);
        poll.setAccessible(true);
        // A starting id of 0 lets the poll bring every mail newer than nothing, which includes the
        // new one.
        poll.invoke(service.get(), 0);
        MailFixture.await(() -> MailFixture.local("INBOX", "Server news") != null);
        MailFixture.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> FragmentPageMail.BRODESERVER_EMAIL.equals(i.getAction())));
        MailFixture.row(MailFixture.list(tab), "Server news");

        // the next poll asks only for mail newer than the stored one
        int newest = AppTestSupport.backend().store.find("emails", r -> "Server news".equals(r.getString("subject"))).get(0).getIntValue("id");
        // The highest stored INBOX id equals the backend row's id, so the next poll starts after
        // this mail.
        assertEquals(newest, XutilDBHelper.getInstance(RuntimeEnvironment.getApplication()).getMaxEmailID("INBOX"));

        // its conversation in the chat lists both attachments
        ((ToggleButton) tab.getView().findViewById(R.id.toggbtn_email)).setChecked(true);
        tap(MailFixture.row(MailFixture.list(tab), "Server news").findViewById(R.id.ll_content));
        ImEmailmessageDialogActivity chat = AppTestSupport.start(ImEmailmessageDialogActivity.class, AppTestSupport.waitForStarted(MailFixture.main)).get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_tab1_emails);
        // The first message's attachment list holds both files, the pdf and the png.
        ListView files = (ListView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.lv_imdialog_fujian);
        assertEquals(2, files.getAdapter().getCount());
        service.destroy();
    }

    /** Jobs 3-6, 9: the polled server row brings its id, tags, group and attachment links to the mail fetched from the mailbox. */
    @Test
    public void thePolledServerRowCompletesTheFetchedMail() throws Exception {
        MailFixture.loginAndBind();
        Backend backend = AppTestSupport.backend();
        // The user id from the token owns the group and the tag, so they appear in the user's
        // panels.
        long userId = Long.parseLong(TokenUtil.getUserId(RuntimeEnvironment.getApplication()));
        String groupId = backend.store.insert("emailGroups", new JSONObject().fluentPut("userId", userId).fluentPut("name", "Key accounts")).getString("id");
        String tagId = backend.store.insert("tags", new JSONObject().fluentPut("userId", userId).fluentPut("tagType", 3).fluentPut("name", "Urgent")).getString("id");
        MailFixture.deliver("carl@buyer.example", "Other", "other text");
        MailFixture.deliverWithAttachment("anna@buyer.example", "Contract", "terms.pdf", "%PDF terms".getBytes(), "application/pdf");
        FragmentPageMail tab = MailFixture.openMailTab();
        ListView lv = MailFixture.list(tab);
        // Finding the other mail's row means the tab has loaded its list.
        MailFixture.row(lv, "Other");
        // The Contract mail must be stored locally with its attachment, and must have exactly one
        // backend row, before that row is changed.
        MailFixture.await(() -> MailFixture.local("INBOX", "Contract") != null && MailFixture.local("INBOX", "Contract").getAttachments().size() == 1);
        MailFixture.await(() -> backend.store.find("emails", r -> "Contract".equals(r.getString("subject"))).size() == 1);
        JSONObject server = backend.store.find("emails", r -> "Contract".equals(r.getString("subject"))).get(0);
        // Group and tag are set on the backend row only after the fetch, so only the poll can
        // bring them to the local mail.
        server.put("groupId", groupId);                                  // grouped and tagged on the server's mail screen
        server.put("tagIds", tagId);
        AppTestSupport.quiet();

        ServiceController<EmailService> service = Robolectric.buildService(EmailService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        Method poll = EmailService.class.getDeclaredMethod("getRefreshdata", int.class);
        poll.setAccessible(true);
        // The poll starts from the current highest local INBOX id.
        poll.invoke(service.get(), XutilDBHelper.getInstance(RuntimeEnvironment.getApplication()).getMaxEmailID("INBOX"));
        // The local mail takes the backend row's id.
        MailFixture.await(() -> MailFixture.local("INBOX", "Contract").getId() == server.getIntValue("id"));
        AppTestSupport.quiet();

        // a task from the row links the server's mail
        tap(MailFixture.row(lv, "Contract").findViewById(R.id.rel_chkh_task));
        // The task screen is started with a TaskEmailBean that carries the backend id.
        assertEquals(server.getIntValue("id"), ((TaskEmailBean) AppTestSupport.waitForStarted(MailFixture.main).getSerializableExtra("bean")).getId());

        // the detail page gets the attachment's server link to download
        tap(MailFixture.row(lv, "Contract").findViewById(R.id.ll_content));
        EmailsDetailsActivityWeb detail = AppTestSupport.start(EmailsDetailsActivityWeb.class, AppTestSupport.waitForStarted(MailFixture.main)).get();
        WebView web = (WebView) detail.findViewById(R.id.web_emails_deails);
        // onPageFinished is called by hand on the shadow WebView, which then evaluates the script
        // carrying the attachment data.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String link = server.getJSONArray("attachments").getJSONObject(0).getString("url");
        // Backslashes are removed from the script before it is searched for the attachment's
        // backend url.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().replace("\\", "").contains(link));

        // the group panel from the title, then the tag filter: the mail is found by both
        tap(tab.getView().findViewById(R.id.tv_title_default));
        ListView groups = (ListView) tab.getView().findViewById(R.id.lv_emailbox_kehugroup);
        int g = 0;
        // Walks the group rows until the name matches, since other groups can come before Key
        // accounts.
        while (!"Key accounts".equals(((EmailsGroupItem) groups.getAdapter().getItem(g)).getName())) {
            g++;
        }
        tap(groups.getAdapter().getView(g, null, groups).findViewById(R.id.rel_item_group));
        // The group holds only the Contract mail.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(0, MailFixture.position(lv, "Contract"));
        tap(tab.getView().findViewById(R.id.imgtext_groupview2));
        ListView tags = (ListView) tab.getView().findViewById(R.id.lv_selet_xing);
        // The tap goes to the first tag row's delete_layout child; after confirming, the list
        // still shows only Contract.
        tap(tags.getAdapter().getView(0, null, tags).findViewById(R.id.delete_layout));
        tap(tab.getView().findViewById(R.id.btn_shaixuan_ok));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(0, MailFixture.position(lv, "Contract"));

        // Destroying the service ends it before the next test.
        service.destroy();
    }
}
