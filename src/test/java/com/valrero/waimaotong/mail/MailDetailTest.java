/*
 * Checks the mail detail page and attachment handling against the test mail server and backend.
 * The first test opens a delivered image mail from its inbox row and runs the page-load callback
 * by hand, so the app hands the mail to the page script. It then posts bridge messages as the page
 * would: one downloads the server's copy of the attachment, another opens the sender menu. It also
 * feeds the attachment adapter an image, a local file and a remote file to see which screen each
 * opens. The second test checks that same-named attachments of two mails are saved apart, and that
 * a mail whose whole body is a file is read as one attachment.
 */
package com.valrero.waimaotong.mail;

import static com.valrero.waimaotong.mail.MailFixture.address;
import static com.valrero.waimaotong.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogUserEmailsTo;
import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.img.ImageShowActivity;
import com.valrero.waimaotong.module.mail.activity.EmailsDetailsActivityWeb;
import com.valrero.waimaotong.module.module_email.activity.EmailsFujianActivityWeb;
import com.valrero.waimaotong.module.module_email.adapter.IMfujianFFAdapter;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.MailServer;
import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.util.ByteArrayDataSource;

/** Jobs 7 and 14: a fetched mail opens in the local detail page (bridge handlers), its attachments are viewed. */
@RunWith(RobolectricTestRunner.class)
public class MailDetailTest {

    /** A message from the page to the app, as the bridge script posts it. */
    private static void fromPage(WebView web, String json) throws Exception {
        // The test holds the bridge only as an Object, so send is found by reflection;
        // setAccessible lets the call through even if the bridge class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("WVJBInterface");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, json);
    }

    @Test
    public void fetchedMailOpensInTheDetailPageAndItsAttachmentsAreDownloadedAndViewed() throws Exception {
        MailFixture.loginAndBind();
        MailFixture.deliverWithAttachment("anna@buyer.example", "Photo", "pic.png", new byte[]{1, 2, 3, 4, 5}, "image/png");
        FragmentPageMail tab = MailFixture.openMailTab();
        ListView lv = MailFixture.list(tab);
        // Each check guards the next while polling, covering a missing row and a null attachment
        // list before the single attachment is present.
        MailFixture.await(() -> MailFixture.local("INBOX", "Photo") != null && MailFixture.local("INBOX", "Photo").getAttachments() != null
                && MailFixture.local("INBOX", "Photo").getAttachments().size() == 1);
        tap(MailFixture.row(lv, "Photo").findViewById(R.id.ll_content));
        Intent open = AppTestSupport.waitForStarted(MailFixture.main);
        // The detail screen is addressed by the locally stored message id carried in the messageId
        // extra.
        assertEquals(MailFixture.local("INBOX", "Photo").getMessageId(), open.getStringExtra("messageId"));

        // the page gets the mail once it has loaded
        EmailsDetailsActivityWeb detail = AppTestSupport.start(EmailsDetailsActivityWeb.class, open).get();
        WebView web = (WebView) detail.findViewById(R.id.web_emails_deails);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/h5/email-detail.html"));
        // Page loads are not run in the test, so onPageFinished is called by hand; the app then
        // evaluates script that passes the mail to the page's handler.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String handedOver = shadowOf(web).getLastEvaluatedJavascript();
        // The evaluated script is the assertion message, so a failure shows what was handed over.
        assertTrue(handedOver, handedOver.contains("testJavascriptHandler") && handedOver.contains("Photo") && handedOver.contains("pic.png"));

        // the page's attachment link: the server's copy is downloaded
        JSONObject serverMail = AppTestSupport.backend().store.find("emails",
                r -> "Photo".equals(r.getString("subject")) && address.equals(r.getJSONArray("tos").getJSONObject(0).getString("value"))).get(0);
        String link = serverMail.getJSONArray("attachments").getJSONObject(0).getString("url");
        // A new file name keeps the download apart from the received attachment. Size 5 matches
        // the five delivered bytes, and waitFor polls until the file under WAIMAOTOLNG reaches
        // that length.
        fromPage(web, "{\"handlerName\":\"loadAttachment\",\"data\":{\"name\":\"pic_copy.png\",\"link\":\"" + link + "\",\"size\":\"5\"}}");
        File copy = new File(Environment.getExternalStorageDirectory() + "/WAIMAOTOLNG/pic_copy.png");
        AppTestSupport.waitFor(() -> copy.length() == 5);

        // the sender's name opens the sender menu
        fromPage(web, "{\"handlerName\":\"senderClick\",\"data\":{\"email\":\"anna@buyer.example\",\"status\":\"1\"}}");
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUserEmailsTo);

        // attachments list: an image opens the viewer, a local file another app, anything else the preview page
        List<AttachmentsBean> atts = new ArrayList<>(MailFixture.local("INBOX", "Photo").getAttachments());
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        // The file is created empty just so the local path exists when the view intent is built.
        new FileOutputStream(notes).close();
        AttachmentsBean local = new AttachmentsBean();
        local.setName("notes.txt");
        local.setUrl_local(notes.getAbsolutePath());
        AttachmentsBean remote = new AttachmentsBean();
        remote.setName("terms.pdf");
        remote.setUrl(link);
        atts.add(local);
        atts.add(remote);
        // Using detail as the adapter's context records the started activities on detail, where
        // getNextStartedActivity reads them.
        IMfujianFFAdapter adapter = new IMfujianFFAdapter(detail);
        adapter.setDatas(atts);
        String[] opened = new String[3];
        for (int i = 0; i < 3; i++) {
            adapter.getView(i, null, new ListView(detail)).findViewById(R.id.ll_fujian_coontent).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            // App screens start with an explicit component, while the outside viewer intent
            // carries only an action, so whichever is present is recorded.
            opened[i] = next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
            if (i == 2) {
                // Only the third entry, the remote file, is launched, to check that its web
                // preview URL names the preview endpoint and the mail file kind.
                EmailsFujianActivityWeb preview = AppTestSupport.start(EmailsFujianActivityWeb.class, next).get();
                String url = shadowOf((WebView) preview.findViewById(R.id.web_emails_deails)).getLastLoadedUrl();
                assertTrue(url, url.contains("/preview/v1/file/preview") && url.contains("mailfile"));
            }
        }
        assertEquals(ImageShowActivity.class.getName(), opened[0]);
        assertEquals(Intent.ACTION_VIEW, opened[1]);
        assertEquals(EmailsFujianActivityWeb.class.getName(), opened[2]);
    }

    /** Received attachments: same-named files of two mails keep their own bytes; a mail that is only a file is read. */
    @Test
    public void receivedAttachmentsAreKeptPerMailAndAMailThatIsOnlyAFileIsRead() throws Exception {
        MailFixture.loginAndBind();
        MailFixture.deliverWithAttachment("anna@buyer.example", "Offer one", "offer.txt", "first".getBytes(), "text/plain");
        MailFixture.deliverWithAttachment("anna@buyer.example", "Offer two", "offer.txt", "second".getBytes(), "text/plain");
        // The third mail is built by hand. setDataHandler and setFileName make the whole message
        // body a single PDF part with no multipart around it.
        MimeMessage only = new MimeMessage(GreenMailUtil.getSession(MailServer.get().getSmtp().getServerSetup()));
        only.setFrom("anna@buyer.example");
        only.setRecipients(Message.RecipientType.TO, address);
        only.setSubject("Only a file");
        only.setDataHandler(new DataHandler(new ByteArrayDataSource("%PDF terms".getBytes(), "application/pdf")));
        only.setFileName("terms.pdf");
        Transport.send(only);
        MailFixture.openMailTab();
        // Both offers share the name offer.txt, so finding each mail's own bytes in its saved file
        // shows the two were not written to one path.
        for (String[] mail : new String[][]{{"Offer one", "first"}, {"Offer two", "second"}, {"Only a file", "%PDF terms"}}) {
            MailFixture.await(() -> MailFixture.local("INBOX", mail[0]) != null && MailFixture.local("INBOX", mail[0]).getAttachments().size() == 1);
            // getUrl_local is the path where the app saved the received attachment.
            File saved = new File(MailFixture.local("INBOX", mail[0]).getAttachments().get(0).getUrl_local());
            assertEquals(mail[0], mail[1], new String(Files.readAllBytes(saved.toPath())));
        }
    }
}
