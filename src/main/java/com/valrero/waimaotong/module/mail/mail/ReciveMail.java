/*
 * Wraps one received MimeMessage and turns it into the strings and attachment records the mail
 * list stores. Header getters read the message directly on each call. Body and attachments come
 * from one recursive walk over the MIME tree, which parse runs at most once, on the first call of
 * isHtml, getMailContent or getAttachmentsBeanList. That walk fills bodyHtml, bodyText and the
 * attachments list together and writes every attachment to a folder named after the message id.
 */
package com.valrero.waimaotong.module.mail.mail;

import android.os.Environment;

import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * 一封收到的邮件: reads one JavaMail message into the texts the mail list stores. Addresses come as
 * "name<address>" joined by ","; dates as "yyyy-MM-dd HH:mm:ss". Attachments are saved under
 * /WAIMAOTOLNG/&lt;message id&gt;/ on external storage.
 */
public class ReciveMail {
    private final MimeMessage mimeMessage;
    private String bodyHtml;
    private String bodyText;
    /**
     * null means not parsed yet; parse uses it as its done flag.
     */
    private List<AttachmentsBean> attachments;

    public ReciveMail(MimeMessage mimeMessage) {
        this.mimeMessage = mimeMessage;
    }

    public String getMessageId() throws MessagingException {
        return mimeMessage.getMessageID();
    }

    public String getFrom() throws MessagingException {
        Address[] from = mimeMessage.getFrom();
        return from == null || from.length == 0 ? "" : toText(from[0]);
    }

    /** type "TO", "CC" or "BCC"; "" when there are none. */
    public String getMailAddress(String type) throws MessagingException {
        // Any other type, null included, falls back to TO.
        Message.RecipientType rt = "CC".equals(type) ? Message.RecipientType.CC
                : "BCC".equals(type) ? Message.RecipientType.BCC : Message.RecipientType.TO;
        Address[] addresses = mimeMessage.getRecipients(rt);
        StringBuilder sb = new StringBuilder();
        if (addresses != null) {
            for (Address a : addresses) {
                // A comma goes only between entries: two recipients give "A<a@x>,B<b@y>".
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(toText(a));
            }
        }
        return sb.toString();
    }

    private static String toText(Address address) {
        if (address instanceof InternetAddress) {
            InternetAddress ia = (InternetAddress) address;
            String personal = ia.getPersonal();
            // A missing display name leaves just "<a@x>".
            return (personal == null ? "" : personal) + "<" + ia.getAddress() + ">";
        }
        return address.toString();
    }

    public String getSubject() throws MessagingException {
        String subject = mimeMessage.getSubject();
        return subject == null ? "" : subject;
    }

    public String getSendDate() throws MessagingException {
        Date date = mimeMessage.getSentDate();
        // Falls back to the received date, then to the current time, so a date is always returned.
        if (date == null) {
            date = mimeMessage.getReceivedDate();
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date == null ? new Date() : date);
    }

    /** Whether the sender asked for a read receipt. */
    public boolean getReplySign() throws MessagingException {
        return mimeMessage.getHeader("Disposition-Notification-To") != null;
    }

    public boolean isNew() throws MessagingException {
        return !mimeMessage.isSet(Flags.Flag.SEEN);
    }

    public boolean isHtml() throws Exception {
        parse();
        return bodyHtml != null;
    }

    /** The html body when there is one, else the plain text. */
    public String getMailContent() throws Exception {
        parse();
        return bodyHtml != null ? bodyHtml : bodyText == null ? "" : bodyText;
    }

    public List<AttachmentsBean> getAttachmentsBeanList() throws Exception {
        parse();
        return attachments;
    }

    private void parse() throws Exception {
        if (attachments == null) {
            attachments = new ArrayList<>();
            // The list is created before the walk so that saveAttachment can add to it during the
            // recursion.
            parsePart(mimeMessage);
        }
    }

    private void parsePart(Part part) throws Exception {
        String disposition = part.getDisposition();
        // Multipart parts are walked in order, depth first.
        if (part.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                parsePart(mp.getBodyPart(i));
            }
        } else if (part.getFileName() != null || Part.ATTACHMENT.equalsIgnoreCase(disposition)) {
            saveAttachment(part);
        } else if (part.isMimeType("text/html") && bodyHtml == null) {
            bodyHtml = String.valueOf(part.getContent());
        } else if (part.isMimeType("text/plain") && bodyText == null) {
            bodyText = String.valueOf(part.getContent());
        }
    }

    private void saveAttachment(Part part) throws Exception {
        String name = part.getFileName() == null ? "attachment" : MimeUtility.decodeText(part.getFileName());
        // Non-word characters in the id become _, so "<ab.1@x>" gives the folder "_ab_1_x_".
        // String.valueOf turns a null id into "null".
        File dir = new File(Environment.getExternalStorageDirectory() + "/WAIMAOTOLNG/" + String.valueOf(getMessageId()).replaceAll("\\W", "_"));
        dir.mkdirs();
        // getName drops any path in the decoded name, so "a/b.pdf" is written as b.pdf inside dir.
        File file = new File(dir, new File(name).getName());
        // An existing file with that name is reused as it is, not rewritten, and its length gives
        // the size.
        if (!file.exists()) {
            try (InputStream in = part.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                // A failed copy removes the partial file and rethrows, so no half-written file is
                // later taken as complete.
                file.delete();
                throw e;
            }
        }
        AttachmentsBean bean = new AttachmentsBean();
        bean.setMessageId(getMessageId());
        bean.setName(name);
        bean.setSize((int) file.length());
        bean.setContentType(EmailsSignImgUtil.getAnnexType(name));
        bean.setUrl_local(file.getAbsolutePath());
        attachments.add(bean);
    }
}
