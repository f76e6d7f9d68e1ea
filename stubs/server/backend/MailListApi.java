/*
 * STAND-IN backend: the server-fed mail screens' endpoints (see Backend): server mails (detail, delete,
 * dustbin, drafts, groups, tags, exchange history, sender cards), the mail address book, the
 * recipient quick lists and the attachment pickers' quotations, PIs, products and product categories
 * (reference data: keys quotations, pis, products, productTypes of data/reference.json).
 *
 * Tables: "emails" (one row per mailbox copy: userId, folder INBOX/OUTBOX/DRAFT/SPAM, fromFolder,
 * subject, content, emailAddress = the other party, froms/tos/ccs/bccs [{name,value}], isRead, isStar,
 * groupId, tagIds, tagNames, sendTime), "emailGroups" (userId, name), "tags" (userId, tagType, name;
 * shared with customers and contacts, mail tags are tagType 3), "addressList" (userId, name, email,
 * company, phone, birthday, remark).
 * INBOX/OUTBOX rows are copied in from the mail server by MailApi; drafts come from /email/v1/draft/save
 * {id (draft to replace), subject, content, tos, ccs, bccs, attachments}, where an address is "a@b.c",
 * {"value"|"email": "a@b.c", "name": ...} or a string of addresses split by , or ;.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MailListApi {
    static final int MAIL_TAG_TYPE = 3;

    static void register(Backend b) {
        b.route("/email/v1/detail", call -> {
            JSONObject mail = mail(call, call.data.getLongValue("id"));
            mail.put("isRead", "1");
            return detail(call, mail);
        });
        b.route("/email/v1/delete", call -> {
            for (JSONObject mail : mails(call)) {
                if ("SPAM".equals(mail.getString("folder"))) {
                    call.backend.store.remove("emails", mail.getLongValue("id"));
                } else {
                    mail.put("fromFolder", mail.getString("folder"));
                    mail.put("folder", "SPAM");
                    call.backend.store.touch(mail);
                }
            }
            return null;
        });
        b.route("/email/v1/delete/force", call -> {
            for (JSONObject mail : mails(call)) {
                call.backend.store.remove("emails", mail.getLongValue("id"));
            }
            return null;
        });
        b.route("/email/v1/group", call -> {
            String groupId = call.data.getString("value");
            if (!"0".equals(groupId)) {
                group(call, groupId);
            }
            for (JSONObject mail : mails(call)) {
                mail.put("groupId", groupId);
            }
            return null;
        });
        b.route("/email/v1/group/save", call -> {
            JSONArray entries = call.data.getJSONArray("valueEnters");
            for (int i = 0; entries != null && i < entries.size(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String name = entry.getString("value");
                if (name == null || name.trim().isEmpty()) {
                    throw new Backend.ApiError("请输入分组名称");
                }
                if (entry.getLongValue("id") == 0) {
                    JSONObject group = new JSONObject();
                    group.put("userId", call.userId());
                    group.put("name", name.trim());
                    call.backend.store.insert("emailGroups", group);
                } else {
                    group(call, entry.getString("id")).put("name", name.trim());
                }
            }
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject g : groups(call)) {
                JSONObject item = new JSONObject(true);
                item.put("id", g.getString("id"));
                item.put("name", g.getString("name"));
                groups.add(item);
            }
            return groups;
        });
        b.route("/email/v1/group/delete", call -> {
            String groupId = group(call, call.data.getString("id")).getString("id");
            call.backend.store.remove("emailGroups", Long.parseLong(groupId));
            for (JSONObject mail : userMails(call, null)) {
                if (groupId.equals(mail.getString("groupId"))) {
                    mail.remove("groupId");
                }
            }
            return null;
        });
        b.route("/user/v1/user/tag/save", call -> {
            JSONObject tag = new JSONObject();
            tag.put("userId", call.userId());
            tag.put("tagType", call.data.getIntValue("tagType"));
            tag.put("name", call.need("name", "请输入标签名称").trim());
            return call.backend.store.insert("tags", tag).getLongValue("id");
        });
        b.route("/email/v1/tag/add", call -> {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (String tagId : split(call.data.getString("value"))) {
                JSONObject tag = mailTag(call, tagId);
                ids.add(tag.getString("id"));
                names.add(tag.getString("name"));
            }
            for (JSONObject mail : mails(call)) {
                mail.put("tagIds", String.join(",", ids));
                mail.put("tagNames", String.join(",", names));
            }
            return null;
        });
        b.route("/email/v1/load/search/conditions", call -> {
            long userId = call.userId();
            JSONArray tags = new JSONArray();
            for (JSONObject t : call.backend.store.find("tags",
                    r -> r.getLongValue("userId") == userId && r.getIntValue("tagType") == MAIL_TAG_TYPE)) {
                tags.add(keyValue(t.getString("id"), t.getString("name")));
            }
            JSONArray groups = new JSONArray();
            for (JSONObject g : groups(call)) {
                groups.add(keyValue(g.getString("id"), g.getString("name")));
            }
            JSONObject out = new JSONObject(true);
            out.put("tags", tags);
            out.put("groups", groups);
            return out;
        });
        b.route("/email/v1/load", call -> Backend.page(rows(call, userMails(call, call.data.getString("folder"))), call.data));
        b.route("/email/v1/load/draft", call -> Backend.page(rows(call, userMails(call, "DRAFT")), call.data));
        b.route("/email/v1/load/recent", call -> {
            long after = call.data.getLongValue("id");
            List<JSONObject> newer = new ArrayList<>();
            for (JSONObject mail : userMails(call, call.data.getString("folder"))) {
                if (mail.getLongValue("id") > after) {
                    newer.add(mail);
                }
            }
            return Backend.page(rows(call, newer), call.data);
        });
        b.route("/email/v1/load/history", call -> {
            long before = call.data.getLongValue("id");
            List<JSONObject> older = new ArrayList<>();
            for (JSONObject mail : userMails(call, call.data.getString("folder"))) {
                if (before == 0 || mail.getLongValue("id") < before) {
                    older.add(mail);
                }
            }
            JSONObject first = new JSONObject();
            first.put("pageSize", call.data.getIntValue("pageSize"));
            return Backend.page(rows(call, older), first);
        });
        b.route("/email/v1/load/exchange/history", call -> {
            String email = call.need("email", "邮箱不能为空");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject mail : userMails(call, null)) {
                String folder = mail.getString("folder");
                if (("INBOX".equals(folder) || "OUTBOX".equals(folder)) && parties(mail).contains(email.toLowerCase())) {
                    found.add(mail);
                }
            }
            return Backend.page(rows(call, found), call.data);
        });
        b.route("/email/v1/visitingcards", call -> {
            JSONArray cards = new JSONArray();
            for (String email : split(call.data.getString("value"))) {
                cards.add(card(call, email));
            }
            return cards;
        });
        b.route("/email/v1/draft/save", call -> saveDraft(call).getLongValue("id"));

        b.route("/addressList/v1/email/address/list", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : addressBook(call)) {
                JSONObject row = (JSONObject) a.clone();
                row.put("value", a.getString("email"));
                rows.add(row);
            }
            return Backend.page(rows, call.data);
        });
        b.route("/addressList/v1/email/address/save", call -> {
            JSONObject entry = new JSONObject();
            entry.put("userId", call.userId());
            fillAddress(call, entry);
            return call.backend.store.insert("addressList", entry).getLongValue("id");
        });
        b.route("/addressList/v1/email/address/detail", call -> address(call, call.data.getLongValue("id")));
        b.route("/addressList/v1/email/address/edit", call -> {
            JSONObject entry = address(call, call.data.getLongValue("id"));
            fillAddress(call, entry);
            call.backend.store.touch(entry);
            return null;
        });
        b.route("/addressList/v1/quickList", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : addressBook(call)) {
                out.add(linkMan(a.getString("id"), a.getString("name"), a.getString("email")));
            }
            return out;
        });
        b.route("/customer/contacts/v1/quickList", call -> {
            long userId = call.userId();
            JSONArray out = new JSONArray();
            for (JSONObject c : call.backend.store.find("contacts", r -> r.getLongValue("userId") == userId)) {
                if (c.getString("email") != null && !c.getString("email").isEmpty()) {
                    out.add(linkMan(c.getString("id"), c.getString("name"), c.getString("email")));
                }
            }
            return out;
        });

        b.route("/quotation/v1/quotation/list", call -> Backend.page(reference(call, "quotations", "totalPrice", "amount"), call.data));
        b.route("/pi/v1/pi/list", call -> Backend.page(reference(call, "pis", "total", "total"), call.data));
        b.route("/product/v1/product/list", call -> Backend.page(reference(call, "products", null, null), call.data));
        b.route("/product/v1/product/type/sublist", call -> {
            String pid = call.data.getString("id");
            List<Object> children = new ArrayList<>();
            for (Object t : call.backend.reference.getJSONArray("productTypes")) {
                if (String.valueOf(pid).equals(((JSONObject) t).getString("pid"))) {
                    children.add(t);
                }
            }
            return children;
        });
    }

    // ---- server mails

    /** The user's mails in a folder (all folders for null), newest first. */
    static List<JSONObject> userMails(Backend.Call call, String folder) throws Backend.ApiError {
        long userId = call.userId();
        List<JSONObject> list = call.backend.store.find("emails",
                m -> m.getLongValue("userId") == userId && (folder == null || folder.equals(m.getString("folder"))));
        list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("id")).reversed());
        return list;
    }

    static JSONObject mail(Backend.Call call, long id) throws Backend.ApiError {
        JSONObject mail = call.backend.store.get("emails", id);
        if (mail == null || mail.getLongValue("userId") != call.userId()) {
            throw new Backend.ApiError("邮件不存在");
        }
        return mail;
    }

    /** The mails named by the request's "ids". */
    static List<JSONObject> mails(Backend.Call call) throws Backend.ApiError {
        JSONArray ids = call.data.getJSONArray("ids");
        if (ids == null || ids.isEmpty()) {
            throw new Backend.ApiError("请选择邮件");
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            out.add(mail(call, ids.getLongValue(i)));
        }
        return out;
    }

    /** List rows as UserEmailsListBean reads them. */
    static List<JSONObject> rows(Backend.Call call, List<JSONObject> mails) throws Backend.ApiError {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject mail : mails) {
            JSONObject row = new JSONObject(true);
            for (String k : new String[]{"id", "folder", "subject", "shortContent", "emailAddress", "sendTime",
                    "receivedTime", "isRead", "isStar", "hasAttachment", "groupId"}) {
                row.put(k, mail.get(k));
            }
            JSONArray tags = new JSONArray();
            for (String t : split(mail.getString("tagIds"))) {
                tags.add(Integer.parseInt(t));
            }
            row.put("tags", tags);
            row.put("visitingCard", card(call, mail.getString("emailAddress")));
            String messageId = mail.getString("messageId") != null ? mail.getString("messageId")
                    : "<" + mail.getString("id") + "@m.mailhost.example>";
            row.put("messageId", messageId);
            row.put("exchangeCount", mail.getString("content"));
            row.put("attachments", mail.get("attachments") != null ? mail.get("attachments") : new JSONArray());
            JSONArray addresss = new JSONArray();
            String[] kinds = {"froms", "tos", "ccs", "bccs"};
            for (int type = 0; type < kinds.length; type++) {
                JSONArray list = mail.getJSONArray(kinds[type]);
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject a = (JSONObject) list.getJSONObject(i).clone();
                    a.put("messageId", messageId);
                    a.put("type", String.valueOf(type));
                    addresss.add(a);
                }
            }
            row.put("addresss", addresss);
            JSONObject im = new JSONObject();
            im.put("messageId", messageId);
            im.put("content", mail.getString("content"));
            im.put("imgs", new JSONArray());
            row.put("mobileImEmailResult", im);
            out.add(row);
        }
        return out;
    }

    /** The detail as EmailSearchResult reads it. */
    static JSONObject detail(Backend.Call call, JSONObject mail) throws Backend.ApiError {
        JSONObject out = (JSONObject) mail.clone();
        JSONArray tags = new JSONArray();
        for (String t : split(mail.getString("tagIds"))) {
            JSONObject tag = call.backend.store.get("tags", Long.parseLong(t));
            if (tag != null) {
                JSONObject pair = new JSONObject();
                pair.put("id", t);
                pair.put("name", tag.getString("name"));
                tags.add(pair);
            }
        }
        out.put("tags", tags);
        out.put("visitingCard", card(call, mail.getString("emailAddress")));
        return out;
    }

    /** Stores the user's draft from the request; the draft named by "id" is replaced. */
    static JSONObject saveDraft(Backend.Call call) throws Backend.ApiError {
        JSONObject user = call.user();
        long draftId = call.data.getLongValue("id");
        if (draftId != 0 && call.backend.store.get("emails", draftId) != null && "DRAFT".equals(mail(call, draftId).getString("folder"))) {
            call.backend.store.remove("emails", draftId);
        }
        JSONObject mail = new JSONObject(true);
        mail.put("userId", user.getLongValue("id"));
        mail.put("folder", "DRAFT");
        JSONArray tos = pairs(call.data.get("tos"));
        String subject = call.data.getString("subject");
        String content = call.data.getString("content") == null ? "" : call.data.getString("content");
        mail.put("subject", subject == null ? "" : subject);
        mail.put("content", content);
        String text = content.replaceAll("<[^>]*>", "").trim();
        mail.put("shortContent", text.length() > 60 ? text.substring(0, 60) : text);
        JSONArray froms = new JSONArray();
        froms.add(pair(user.getString("name"), user.getString("email")));
        mail.put("froms", froms);
        mail.put("tos", tos);
        mail.put("ccs", pairs(call.data.get("ccs")));
        mail.put("bccs", pairs(call.data.get("bccs")));
        JSONArray attachments = call.data.getJSONArray("attachments");
        mail.put("attachments", attachments == null ? new JSONArray() : attachments);
        mail.put("hasAttachment", attachments == null || attachments.isEmpty() ? "0" : "1");
        mail.put("emailAddress", tos.isEmpty() ? "" : tos.getJSONObject(0).getString("value"));
        mail.put("isRead", "1");
        mail.put("isStar", "0");
        mail.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return call.backend.store.insert("emails", mail);
    }

    /** Every address the mail names, lower case. */
    static Set<String> addresses(JSONObject mail) {
        Set<String> out = new LinkedHashSet<>();
        for (String k : new String[]{"froms", "tos", "ccs", "bccs"}) {
            JSONArray list = mail.getJSONArray(k);
            for (int i = 0; list != null && i < list.size(); i++) {
                out.add(list.getJSONObject(i).getString("value").toLowerCase());
            }
        }
        return out;
    }

    static Set<String> parties(JSONObject mail) {
        Set<String> out = addresses(mail);
        if (mail.getString("emailAddress") != null) {
            out.add(mail.getString("emailAddress").toLowerCase());
        }
        return out;
    }

    static JSONArray pairs(Object value) {
        JSONArray out = new JSONArray();
        if (value instanceof String) {
            for (String a : ((String) value).split("[,;]")) {
                if (!a.trim().isEmpty()) {
                    out.add(pair(null, a.trim()));
                }
            }
        } else if (value instanceof JSONArray) {
            for (Object o : (JSONArray) value) {
                if (o instanceof JSONObject) {
                    JSONObject j = (JSONObject) o;
                    String address = j.getString("value") != null ? j.getString("value") : j.getString("email");
                    if (address != null && !address.trim().isEmpty()) {
                        out.add(pair(j.getString("name"), address.trim()));
                    }
                } else if (o != null) {
                    out.addAll(pairs(o.toString()));
                }
            }
        }
        return out;
    }

    static JSONObject pair(String name, String value) {
        JSONObject p = new JSONObject(true);
        p.put("name", name == null || name.isEmpty() ? value.split("@")[0] : name);
        p.put("value", value);
        return p;
    }

    /**
     * The sender card of an address for this user: 2 in the address book, 3 one of the user's contacts,
     * 1 a stranger.
     */
    static JSONObject card(Backend.Call call, String email) throws Backend.ApiError {
        long userId = call.userId();
        String address = email == null ? "" : email.trim();
        JSONObject card = new JSONObject(true);
        card.put("email", address);
        card.put("status", "1");
        card.put("title", address.split("@")[0]);
        for (JSONObject a : addressBook(call)) {
            if (address.equalsIgnoreCase(a.getString("email"))) {
                card.put("status", "2");
                card.put("title", a.getString("name"));
                card.put("addressListId", a.getLongValue("id"));
                return card;
            }
        }
        for (JSONObject c : call.backend.store.find("contacts", r -> r.getLongValue("userId") == userId)) {
            if (address.equalsIgnoreCase(c.getString("email"))) {
                card.put("status", "3");
                card.put("title", c.getString("name"));
                card.put("customerContactsId", c.getLongValue("id"));
                card.put("customerId", c.getLongValue("customerId"));
                JSONObject customer = call.backend.store.get("customers", c.getLongValue("customerId"));
                card.put("customerName", customer == null ? null : customer.getString("name"));
                return card;
            }
        }
        return card;
    }

    // ---- groups and tags

    static List<JSONObject> groups(Backend.Call call) throws Backend.ApiError {
        long userId = call.userId();
        return call.backend.store.find("emailGroups", g -> g.getLongValue("userId") == userId);
    }

    static JSONObject group(Backend.Call call, String id) throws Backend.ApiError {
        for (JSONObject g : groups(call)) {
            if (g.getString("id").equals(id)) {
                return g;
            }
        }
        throw new Backend.ApiError("分组不存在");
    }

    static JSONObject mailTag(Backend.Call call, String id) throws Backend.ApiError {
        JSONObject tag = call.backend.store.get("tags", Long.parseLong(id));
        if (tag == null || tag.getLongValue("userId") != call.userId() || tag.getIntValue("tagType") != MAIL_TAG_TYPE) {
            throw new Backend.ApiError("标签不存在");
        }
        return tag;
    }

    static JSONObject keyValue(String key, String value) {
        JSONObject kv = new JSONObject(true);
        kv.put("key", key);
        kv.put("value", value);
        return kv;
    }

    static List<String> split(String value) {
        List<String> out = new ArrayList<>();
        for (String s : (value == null ? "" : value).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    // ---- address book

    static List<JSONObject> addressBook(Backend.Call call) throws Backend.ApiError {
        long userId = call.userId();
        return call.backend.store.find("addressList", a -> a.getLongValue("userId") == userId);
    }

    static JSONObject address(Backend.Call call, long id) throws Backend.ApiError {
        JSONObject entry = call.backend.store.get("addressList", id);
        if (entry == null || entry.getLongValue("userId") != call.userId()) {
            throw new Backend.ApiError("通讯录好友不存在");
        }
        return entry;
    }

    static void fillAddress(Backend.Call call, JSONObject entry) throws Backend.ApiError {
        entry.put("name", call.need("name", "姓名不能为空"));
        entry.put("email", call.need("email", "邮箱不能为空"));
        for (String k : new String[]{"company", "phone", "remark"}) {
            entry.put(k, call.data.getString(k));
        }
        entry.put("birthday", call.data.getString("birthdayString"));
    }

    static JSONObject linkMan(String id, String name, String email) {
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("name", name);
        m.put("value", email);
        return m;
    }

    // ---- picker reference data

    /**
     * A reference list filtered like the pickers ask: name and customerName contain, totalField equals the
     * request's totalKey, productType equals; sort 1 by name, 2 oldest first, 3 newest first.
     */
    static List<JSONObject> reference(Backend.Call call, String key, String totalKey, String totalField) throws Backend.ApiError {
        call.userId();
        JSONObject q = call.data;
        List<JSONObject> out = new ArrayList<>();
        for (Object o : call.backend.reference.getJSONArray(key)) {
            JSONObject r = (JSONObject) o;
            if (contains(r.getString("name"), q.getString("name")) && contains(r.getString("customerName"), q.getString("customerName"))
                    && (totalKey == null || empty(q.getString(totalKey)) || q.getString(totalKey).equals(r.getString(totalField)))
                    && (empty(q.getString("productType")) || q.getString("productType").equals(r.getString("productType")))) {
                out.add(r);
            }
        }
        int sort = q.getIntValue("sort");
        out.sort(sort == 1 ? Comparator.comparing((JSONObject r) -> r.getString("name"))
                : Comparator.comparing((JSONObject r) -> r.getString("createTime")));
        if (sort == 3) {
            java.util.Collections.reverse(out);
        }
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean contains(String value, String part) {
        return empty(part) || (value != null && value.toLowerCase().contains(part.trim().toLowerCase()));
    }
}
