/*
 * STAND-IN backend: mailbox binding and the mail server's side of the mail area (see Backend).
 * Starts the mail server (MailServer, GreenMail) beside the backend.
 *
 * /user/email/v1/binding {simple, emailAddress, password[, receiveServerType]} makes the mail user
 * and stores table "bindings" (userId, type 1, isBinding 1, accountName, password,
 * receiveServerType 2 IMAP unless the request names 1 POP3); 400008 when another user bound the
 * address, 200063 when the password does not match the mailbox. /user/v1/account/binding/list
 * answers BindingStateBean rows with the mail server's host "localhost" and its ports.
 *
 * Mail that reaches a bound mailbox on the mail server (its INBOX, or Sent for OUTBOX) is copied
 * into MailListApi's table "emails" for the binding's user, as a server would sync it: messageId,
 * subject, content, shortContent, emailAddress = the other party, froms/tos/ccs/bccs [{name,value}],
 * attachments [{id, name, size, contentType (the app's file-type code), url}] (url:
 * host/mailfile/<id>, served here from table "mailFiles"), isRead, isStar, hasAttachment, sendTime, receivedTime. /preview/v1/file/preview
 * (the attachment viewer) serves such a file, or a stored file (host/files/<id>/<name>, from
 * CustomerApi's "files"). /export/v1/{quotation,pi,product}/picture make the file of a picked
 * quotation / PI / product for an attachment.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

final class MailApi {
    static void register(Backend b) {
        MailServer.start();
        b.route("/user/email/v1/binding", call -> {
            long userId = call.userId();
            String address = call.need("emailAddress", "请输入邮箱").trim();
            String password = call.need("password", "请输入密码");
            for (JSONObject other : call.backend.store.find("bindings", r -> address.equalsIgnoreCase(r.getString("accountName")))) {
                if (other.getLongValue("userId") != userId && other.getIntValue("isBinding") == 1) {
                    throw new Backend.ApiError(400008, "该邮箱已被绑定");
                }
            }
            if (!MailServer.bindUser(address, password)) {
                throw new Backend.ApiError(200063, "邮箱或密码错误，绑定未成功");
            }
            for (JSONObject old : call.backend.store.find("bindings", r -> r.getLongValue("userId") == userId)) {
                call.backend.store.remove("bindings", old.getLongValue("id"));
            }
            JSONObject binding = new JSONObject();
            binding.put("userId", userId);
            binding.put("type", 1);
            binding.put("isBinding", 1);
            binding.put("accountName", address);
            binding.put("password", password);
            binding.put("receiveServerType", call.data.getIntValue("receiveServerType") == 1 ? 1 : 2);
            call.backend.store.insert("bindings", binding);
            watch(call.backend, userId, address, "INBOX", "INBOX");
            watch(call.backend, userId, address, "Sent", "OUTBOX");
            return null;
        });
        b.route("/user/v1/account/binding/list", call -> {
            long userId = call.userId();
            JSONArray out = new JSONArray();
            for (JSONObject bd : call.backend.store.find("bindings", r -> r.getLongValue("userId") == userId)) {
                JSONObject s = new JSONObject(true);
                s.put("type", 1);
                s.put("isBinding", bd.getIntValue("isBinding"));
                s.put("accountName", bd.getString("accountName"));
                s.put("password", bd.getString("password"));
                int type = bd.getIntValue("receiveServerType");
                s.put("receiveServerType", type);
                s.put("receiveHost", MailServer.HOST);
                s.put("receivePort", type == 1 ? MailServer.pop3Port() : MailServer.imapPort());
                s.put("receiveSsl", 0);
                s.put("smtpHost", MailServer.HOST);
                s.put("smtpPort", MailServer.smtpsPort());
                s.put("smtpSsl", 1);
                out.add(s);
            }
            if (out.isEmpty()) {
                JSONObject s = new JSONObject(true);
                s.put("type", 1);
                s.put("isBinding", 0);
                out.add(s);
            }
            return out;
        });
        exportRoute(b, "/export/v1/quotation/picture", "quotations");
        exportRoute(b, "/export/v1/pi/picture", "pis");
        exportRoute(b, "/export/v1/product/picture", "products");
        b.rawRoute("/mailfile/", (ex, call) -> serveMailFile(ex, call.backend, call.path));
        // the attachment viewer's preview page: data {"file": the attachment's address}
        b.rawRoute("/preview/v1/file/preview", (ex, call) -> {
            String file = call.data.getString("file");
            serveMailFile(ex, call.backend, file == null ? "" : file.substring(file.indexOf("/mailfile/") + 1));
        });
    }

    private static void serveMailFile(com.sun.net.httpserver.HttpExchange ex, Backend b, String path) throws java.io.IOException {
        boolean stored = path.contains("/files/");
        String id = stored ? path.split("/files/")[1].split("/")[0] : path.substring(path.lastIndexOf('/') + 1);
        JSONObject file = (stored || path.contains("mailfile/")) && id.matches("\\d+") ? b.store.get(stored ? "files" : "mailFiles", Long.parseLong(id)) : null;
        if (file == null) {
            Backend.send(ex, 404, "text/plain", new byte[0]);
        } else {
            Backend.send(ex, 200, "application/octet-stream", Base64.getMimeDecoder().decode(file.getString("data")));
        }
    }

    /**
     * The file of each picked quotation / PI / product ({ids}): a small html page of the reference
     * record, kept in CustomerApi's "files" (served at /files/id/name); answers [{pdfUrl}].
     */
    private static void exportRoute(Backend b, String path, String key) {
        b.route(path, call -> {
            long userId = call.userId();
            JSONArray ids = call.data.getJSONArray("ids");
            java.util.Set<Long> wanted = new java.util.HashSet<>();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                wanted.add(ids.getLongValue(i));
            }
            JSONArray out = new JSONArray();
            for (Object o : call.backend.reference.getJSONArray(key)) {
                JSONObject r = (JSONObject) o;
                if (!wanted.contains(r.getLongValue("id"))) {
                    continue;
                }
                StringBuilder html = new StringBuilder("<html><body><h1>").append(r.getString("name")).append("</h1><table>");
                for (String k : r.keySet()) {
                    html.append("<tr><td>").append(k).append("</td><td>").append(r.get(k)).append("</td></tr>");
                }
                JSONObject f = new JSONObject();
                f.put("userId", userId);
                f.put("filename", key + "_" + r.getString("id") + ".html");
                f.put("data", Base64.getEncoder().encodeToString(html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8)));
                call.backend.store.insert("files", f);
                JSONObject item = new JSONObject();
                item.put("pdfUrl", "http://m.mailhost.example/files/" + f.getLongValue("id") + "/" + f.getString("filename"));
                out.add(item);
            }
            return out;
        });
    }

    /** Copies the mailbox folder's mail, now and whenever more arrives, into the user's "emails". */
    private static void watch(Backend b, long userId, String address, String mailFolder, String folder) {
        MailServer.watch(address, mailFolder, message -> {
            try {
                copy(b, userId, address, message, folder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static synchronized void copy(Backend b, long userId, String address, MimeMessage m, String folder) throws Exception {
        String messageId = m.getMessageID();
        if (!b.store.find("emails", r -> r.getLongValue("userId") == userId && folder.equals(r.getString("folder"))
                && messageId != null && messageId.equals(r.getString("messageId"))).isEmpty()) {
            return;
        }
        JSONObject mail = new JSONObject(true);
        mail.put("userId", userId);
        mail.put("folder", folder);
        mail.put("messageId", messageId);
        mail.put("subject", m.getSubject() == null ? "" : m.getSubject());
        JSONArray froms = pairs(m.getFrom());
        JSONArray tos = pairs(m.getRecipients(Message.RecipientType.TO));
        mail.put("froms", froms);
        mail.put("tos", tos);
        mail.put("ccs", pairs(m.getRecipients(Message.RecipientType.CC)));
        mail.put("bccs", pairs(m.getRecipients(Message.RecipientType.BCC)));
        JSONArray other = "OUTBOX".equals(folder) ? tos : froms;
        mail.put("emailAddress", other.isEmpty() ? address : other.getJSONObject(0).getString("value"));
        JSONArray attachments = new JSONArray();
        StringBuilder[] body = {new StringBuilder(), new StringBuilder()};
        read(b, m, body, attachments);
        String content = body[0].length() > 0 ? body[0].toString() : body[1].toString();
        mail.put("content", content);
        String text = content.replaceAll("<[^>]*>", "").trim();
        mail.put("shortContent", text.length() > 60 ? text.substring(0, 60) : text);
        mail.put("attachments", attachments);
        mail.put("hasAttachment", attachments.isEmpty() ? "0" : "1");
        mail.put("isRead", "OUTBOX".equals(folder) ? "1" : "0");
        mail.put("isStar", "0");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sent = m.getSentDate() == null ? new Date() : m.getSentDate();
        mail.put("sendTime", f.format(sent));
        mail.put("receivedTime", f.format(new Date()));
        b.store.insert("emails", mail);
    }

    /** Html body into body[0], plain text into body[1], files into attachments and "mailFiles". */
    private static void read(Backend b, Part part, StringBuilder[] body, JSONArray attachments) throws Exception {
        if (part.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) part.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                read(b, mp.getBodyPart(i), body, attachments);
            }
        } else if (part.getFileName() != null || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = part.getInputStream()) {
                in.transferTo(out);
            }
            String name = part.getFileName() == null ? "attachment" : MimeUtility.decodeText(part.getFileName());
            JSONObject file = new JSONObject();
            file.put("name", name);
            file.put("data", Base64.getEncoder().encodeToString(out.toByteArray()));
            long id = b.store.insert("mailFiles", file).getLongValue("id");
            JSONObject att = new JSONObject(true);
            att.put("id", id);
            att.put("name", name);
            att.put("size", out.size());
            att.put("contentType", fileType(part.getContentType()));
            att.put("url", "m.mailhost.example/mailfile/" + id);
            attachments.add(att);
        } else if (part.isMimeType("text/html") && body[0].length() == 0) {
            body[0].append(part.getContent());
        } else if (part.isMimeType("text/plain") && body[1].length() == 0) {
            body[1].append(part.getContent());
        }
    }

    private static JSONArray pairs(Address[] addresses) {
        JSONArray out = new JSONArray();
        for (int i = 0; addresses != null && i < addresses.length; i++) {
            InternetAddress a = (InternetAddress) addresses[i];
            out.add(MailListApi.pair(a.getPersonal(), a.getAddress()));
        }
        return out;
    }

    /** The app's file-type code of an attachment (the icons of EmailsSignImgUtil), from its MIME type. */
    private static String fileType(String mime) {
        String m = mime.toLowerCase();
        return m.startsWith("image/") ? "5" : m.startsWith("audio/") ? "11" : m.startsWith("text/html") ? "3"
                : m.startsWith("text/") ? "8" : m.contains("sheet") || m.contains("excel") ? "2"
                : m.contains("presentation") || m.contains("powerpoint") ? "6" : m.contains("word") ? "9" : "0";
    }
}
