/*
 * STAND-IN backend: the customer area's endpoints (see Backend): customers (list/query, save, set,
 * detail), groups, statuses, sources, customer types, customer tags (tag list with counts, attach
 * and detach through /user/v1/user/tag/save), follow-ups with their attachments, and a customer's
 * mails and EDMs; the attachment upload when the mail area has none.
 *
 * Tables: "customers" (userId = owner, highSeas 1 = public pool, name, defaultEmail, ..., the ids
 * status, customerSource, customerType, customerGroupId, countries, starLevel, scale, tagIds,
 * customerDefinedValues), "customerGroups" (name), "followups" (userId, paramType, customerId,
 * customerContactsId, content, followTime, createUserName) with "followupAttachments" (followupId,
 * attachment, attachmentName, attachmentType), and the shared "tags" (customer tags are tagType 1)
 * and "timeline" (ContactApi's shape: userId, customerId, customerContactsId, content, contentType,
 * createUserName), where saving, editing and following up a customer leave an entry.
 * Reference data (data/reference.json): customerStatuses, customerSources, dictionary
 * (customer.type), customerGroups, highSeasCustomers (the public pool); countries and
 * definedAttributes (bizType 1) as ContactApi serves them. The timeline, quotation/PI/order and
 * document tabs are ContactApi's shared routes, tasks TaskApi's.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CustomerApi {
    static final int CUSTOMER_TAG_TYPE = 1;
    static final String[] TEXTS = {"name", "defaultEmail", "phone", "faxes", "facebook", "twitter", "linkedin",
            "homepage", "address", "mainProducts", "remark"};
    static final String[] IDS = {"status", "customerSource", "customerType", "customerGroupId", "countries",
            "starLevel", "scale"};

    static void register(Backend b) {
        for (Object g : b.reference.getJSONArray("customerGroups")) {
            b.store.insert("customerGroups", (JSONObject) ((JSONObject) g).clone());
        }
        for (Object c : b.reference.getJSONArray("highSeasCustomers")) {
            JSONObject row = (JSONObject) ((JSONObject) c).clone();
            row.put("highSeas", 1);
            row.put("tagIds", new JSONArray());
            b.store.insert("customers", row);
        }
        b.route("/org/v1/org/staff/customer/status/list", call -> reference(call, "customerStatuses"));
        b.route("/org/v1/org/staff/customer/source/list", call -> reference(call, "customerSources"));
        b.route("/sys/v1/sys/dictionary/get", call -> {
            call.userId();
            JSONArray entries = call.backend.reference.getJSONObject("dictionary").getJSONArray(call.data.getString("group"));
            return entries == null ? new JSONArray() : entries;
        });
        b.route("/customer/v1/customer/group/list", call -> {
            call.userId();
            return call.backend.store.table("customerGroups");
        });
        b.route("/customer/v1/customer/list/query", call -> {
            long userId = call.userId();
            JSONObject q = call.data;
            boolean highSeas = q.getIntValue("highSeas") == 1;
            List<String> users = ContactApi.split(q.getString("followUpUserIds"));
            List<String> statuses = ContactApi.split(q.getString("statusIds"));
            List<String> sources = ContactApi.split(q.getString("customerSourceIds"));
            List<String> tags = q.getIntValue("containsTags") == 1 ? ContactApi.split(q.getString("tagIds")) : null;
            String keyword = q.getString("keyword");
            List<JSONObject> found = call.backend.store.find("customers", c ->
                    (highSeas ? c.getIntValue("highSeas") == 1 : c.getIntValue("highSeas") == 0
                            && (users.isEmpty() ? c.getLongValue("userId") == userId : users.contains(c.getString("userId"))))
                            && (!q.containsKey("customerGroupId") || c.getLongValue("customerGroupId") == q.getLongValue("customerGroupId"))
                            && (statuses.isEmpty() || statuses.contains(c.getString("status")))
                            && (sources.isEmpty() || sources.contains(c.getString("customerSource")))
                            && (tags == null || tags.stream().anyMatch(t -> ContactApi.tagIds(c).contains(Long.valueOf(t))))
                            && (keyword == null || keyword.isEmpty() || matches(c, keyword)));
            found.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : found) {
                out.add(view(call, c));
            }
            return Backend.page(out, q);
        });
        b.route("/customer/v1/customer/detail", call -> view(call, customer(call, call.data.getLongValue("id"))));
        b.route("/customer/v1/customer/save", call -> {
            JSONObject c = new JSONObject();
            c.put("userId", call.userId());
            c.put("highSeas", 0);
            c.put("tagIds", new JSONArray());
            fill(call, c);
            call.backend.store.insert("customers", c);
            event(call, c.getLongValue("id"), 0, 1, c.getString("name"));
            return c.getLongValue("id");
        });
        b.route("/customer/v1/customer/set", call -> {
            String type = call.need("setType", "setType");
            if ("delete".equals(type)) {
                for (String id : ContactApi.split(call.data.getString("ids"))) {
                    call.backend.store.remove("customers", customer(call, Long.parseLong(id)).getLongValue("id"));
                }
                return null;
            }
            JSONObject c = customer(call, call.data.getLongValue("group".equals(type) ? "ids" : "id"));
            if ("edit".equals(type)) {
                fill(call, c);
                c.put("tagIds", new JSONArray(new ArrayList<Object>(longs(call.data.getString("customerTagIds")))));
                event(call, c.getLongValue("id"), 0, 9, c.getString("name"));
            } else if ("setStar".equals(type)) {
                c.put("starLevel", call.data.getIntValue("starLevel"));
            } else if ("setStatus".equals(type)) {
                c.put("status", call.data.getLongValue("status"));
            } else if ("group".equals(type)) {
                c.put("customerGroupId", call.data.getLongValue("customerGroupId"));
            } else {
                throw new Backend.ApiError("未知操作");
            }
            call.backend.store.touch(c);
            return null;
        });

        b.route("/user/v1/user/tag/list", call -> {
            long userId = call.userId();
            int type = call.data.getIntValue("tagType");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : call.backend.store.find("tags", t -> t.getLongValue("userId") == userId && t.getIntValue("tagType") == type)) {
                Long id = t.getLong("id");
                JSONObject row = new JSONObject(true);
                row.put("id", id);
                row.put("tagId", id);
                row.put("name", t.getString("name"));
                row.put("counts", call.backend.store.find(type == CUSTOMER_TAG_TYPE ? "customers" : "contacts",
                        c -> c.getLongValue("userId") == userId && c.containsKey("tagIds") && ContactApi.tagIds(c).contains(id)).size());
                out.add(row);
            }
            return out;
        });
        // Creating a tag stays with the route registered before (MailListApi); setType tag / delTag
        // attach the tag tagId to, or detach the tag id from, the customers ids.
        Backend.Handler createTag = ContactApi.routes(b).get("/user/v1/user/tag/save");
        b.route("/user/v1/user/tag/save", call -> {
            String type = call.data.getString("setType");
            if (!"tag".equals(type) && !"delTag".equals(type)) {
                return createTag.handle(call);
            }
            long tagId = call.data.getLongValue("tag".equals(type) ? "tagId" : "id");
            ContactApi.tag(call, tagId);
            for (String id : ContactApi.split(call.data.getString("ids"))) {
                JSONArray tagIds = ContactApi.tagIds(customer(call, Long.parseLong(id)));
                tagIds.remove(tagId);
                if ("tag".equals(type)) {
                    tagIds.add(tagId);
                }
            }
            return null;
        });

        b.route("/user/v1/user/followup/save", call -> {
            JSONObject f = new JSONObject();
            f.put("userId", call.userId());
            f.put("paramType", call.data.getIntValue("paramType"));
            f.put("customerId", call.data.getLongValue("customerId"));
            f.put("customerContactsId", call.data.getLongValue("customerContactsId"));
            f.put("content", call.need("content", "请输入跟进内容"));
            f.put("followTime", call.data.getString("followTimeString"));
            f.put("createUserName", call.user().getString("name"));
            call.backend.store.insert("followups", f);
            JSONArray attachments = call.data.getJSONArray("attachments");
            for (int i = 0; attachments != null && i < attachments.size(); i++) {
                JSONObject a = attachments.getJSONObject(i);
                JSONObject row = new JSONObject(true);
                row.put("followupId", f.getLongValue("id"));
                row.put("attachment", a.getString("attachment"));
                row.put("attachmentName", a.getString("attachmentName"));
                row.put("attachmentType", a.getIntValue("attachmentType"));
                call.backend.store.insert("followupAttachments", row);
            }
            event(call, f.getLongValue("customerId"), f.getLongValue("customerContactsId"), 3, f.getString("content"));
            return f.getLongValue("id");
        });
        b.route("/user/v1/user/followup/list/page", call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : followups(call)) {
                JSONObject row = (JSONObject) f.clone();
                row.put("createTime", time(f.getLongValue("createTime")));
                row.put("attachments", call.backend.store.find("followupAttachments", a -> a.getLongValue("followupId") == f.getLongValue("id")));
                out.add(0, row);
            }
            return Backend.page(out, call.data);
        });
        b.route("/customer/v1/detail/emails", call -> Backend.page(mailRows(mails(call, customer(call, call.data.getLongValue("customerId")))), call.data));
        b.route("/customer/v1/detail/edms", call -> Backend.page(edms(call, customer(call, call.data.getLongValue("customerId"))), call.data));

        // The attachment upload, unless the mail area (registered before) serves it: the file (base64
        // "data") is kept in "files" and its address (without scheme, as the follow-up list adds
        // "http://") is answered; /files/<id>/<name> serves it back.
        if (!ContactApi.routes(b).containsKey("/file/v1/upload")) {
            b.route("/file/v1/upload", call -> {
                JSONObject f = new JSONObject();
                f.put("userId", call.userId());
                f.put("filename", call.need("filename", "文件名为空"));
                f.put("data", call.data.getString("data"));
                call.backend.store.insert("files", f);
                return "m.mailhost.example/files/" + f.getLongValue("id") + "/" + f.getString("filename");
            });
            b.rawRoute("/files/", (ex, call) -> {
                String[] parts = call.path.split("/");
                JSONObject f = parts.length > 2 ? call.backend.store.get("files", Long.parseLong(parts[2])) : null;
                byte[] body = f == null || f.getString("data") == null ? new byte[0] : Base64.getMimeDecoder().decode(f.getString("data"));
                Backend.send(ex, f == null ? 404 : 200, "application/octet-stream", body);
            });
        }
    }

    static Object reference(Backend.Call call, String key) throws Backend.ApiError {
        call.userId();
        return call.backend.reference.getJSONArray(key);
    }

    /** The customer with this id, the user's own or from the public pool; an error otherwise. */
    static JSONObject customer(Backend.Call call, long id) throws Backend.ApiError {
        JSONObject c = call.backend.store.get("customers", id);
        if (c == null || (c.getIntValue("highSeas") == 0 && c.getLongValue("userId") != call.userId())) {
            throw new Backend.ApiError("客户不存在");
        }
        return c;
    }

    /** Copies the create/edit form into the customer: what the form leaves out is cleared. */
    static void fill(Backend.Call call, JSONObject c) throws Backend.ApiError {
        call.need("name", "请输入公司名称");
        for (String k : TEXTS) {
            c.put(k, call.data.getString(k));
        }
        for (String k : IDS) {
            c.put(k, call.data.getLongValue(k));
        }
        JSONArray values = call.data.getJSONArray("customerDefinedValues");
        c.put("customerDefinedValues", values == null ? new JSONArray() : values);
    }

    /** The customer as CustomerResult (and a list row as CustomerBean) reads it. */
    static JSONObject view(Backend.Call call, JSONObject c) throws Backend.ApiError {
        Backend b = call.backend;
        JSONObject out = (JSONObject) c.clone();
        out.remove("tagIds");
        out.put("createTime", time(c.getLongValue("createTime")));
        out.put("updateTime", time(c.getLongValue("updateTime")));
        JSONObject status = find(b.reference.getJSONArray("customerStatuses"), c.getLongValue("status"));
        out.put("statusName", status == null ? null : status.getString("name"));
        out.put("statusColour", status == null ? null : status.getString("colour"));
        out.put("customerSourceName", name(find(b.reference.getJSONArray("customerSources"), c.getLongValue("customerSource")), "name"));
        out.put("customerTypeName", name(find(b.reference.getJSONObject("dictionary").getJSONArray("customer.type"), c.getLongValue("customerType")), "value"));
        out.put("countriesName", name(find(b.reference.getJSONArray("countries"), c.getLongValue("countries")), "cn"));
        out.put("customerGroupName", name(b.store.get("customerGroups", c.getLongValue("customerGroupId")), "name"));
        JSONObject owner = b.store.get("users", c.getLongValue("userId"));
        List<JSONObject> followers = new ArrayList<>();
        if (owner != null) {
            JSONObject follower = new JSONObject(true);
            follower.put("userId", owner.getLongValue("id"));
            follower.put("userName", owner.getString("name"));
            followers.add(follower);
            out.put("followUpUser", owner.getLongValue("id"));
            out.put("followUpUserName", owner.getString("name"));
        }
        out.put("followUpUsers", followers);
        List<JSONObject> contacts = new ArrayList<>();
        for (JSONObject contact : b.store.find("contacts", o -> o.getLongValue("customerId") == c.getLongValue("id"))) {
            contacts.add(ContactApi.view(b, contact));
        }
        out.put("contacts", contacts);
        out.put("contactCount", contacts.size());
        List<JSONObject> tags = new ArrayList<>();
        for (Object id : ContactApi.tagIds(c)) {
            JSONObject t = b.store.get("tags", (Long) id);
            if (t != null) {
                JSONObject row = new JSONObject(true);
                row.put("id", id);
                row.put("tagId", id);
                row.put("name", t.getString("name"));
                tags.add(row);
            }
        }
        out.put("customerTags", tags);
        if (!out.containsKey("customerDefinedValues")) {
            out.put("customerDefinedValues", new JSONArray());
        }
        String company = c.getString("name");
        JSONObject statics = new JSONObject(true);
        statics.put("followCount", followups(call, c.getLongValue("id"), 0).size());
        statics.put("emailCount", mails(call, c).size());
        statics.put("edmCount", edms(call, c).size());
        statics.put("quotationCount", ContactApi.companyRecords(call, "quotations", company).size());
        statics.put("piCount", ContactApi.companyRecords(call, "pis", company).size());
        statics.put("orderCount", ContactApi.companyRecords(call, "orders", company).size());
        statics.put("documentCount", ContactApi.companyRecords(call, "documents", company).size());
        statics.put("taskCount", b.store.find("tasks", t -> t.getLongValue("customerId") == c.getLongValue("id")).size());
        out.put("statics", statics);
        return out;
    }

    /** The follow-ups the request asks for: of a contact (paramType 1) or of a customer. */
    static List<JSONObject> followups(Backend.Call call) throws Backend.ApiError {
        return call.data.getIntValue("paramType") == 1
                ? followups(call, 0, call.data.getLongValue("customerContactsId"))
                : followups(call, call.data.getLongValue("customerId"), 0);
    }

    static List<JSONObject> followups(Backend.Call call, long customerId, long contactId) throws Backend.ApiError {
        long userId = call.userId();
        return call.backend.store.find("followups", f -> f.getLongValue("userId") == userId
                && (contactId != 0 ? f.getLongValue("customerContactsId") == contactId : f.getLongValue("customerId") == customerId));
    }

    /** The customer's mail addresses: its default address and its contacts' addresses. */
    static Set<String> addresses(Backend.Call call, JSONObject c) {
        Set<String> out = new HashSet<>();
        if (c.getString("defaultEmail") != null) {
            out.add(c.getString("defaultEmail").toLowerCase());
        }
        for (JSONObject contact : call.backend.store.find("contacts", o -> o.getLongValue("customerId") == c.getLongValue("id"))) {
            if (contact.getString("email") != null) {
                out.add(contact.getString("email").toLowerCase());
            }
        }
        return out;
    }

    /** The user's server mails exchanged with the customer. */
    static List<JSONObject> mails(Backend.Call call, JSONObject c) throws Backend.ApiError {
        long userId = call.userId();
        Set<String> to = addresses(call, c);
        return call.backend.store.find("emails", m -> m.getLongValue("userId") == userId && !"DRAFT".equals(m.getString("folder"))
                && m.getString("emailAddress") != null && to.contains(m.getString("emailAddress").toLowerCase()));
    }

    /** The EDMs (reference data) sent to the customer's addresses. */
    static List<JSONObject> edms(Backend.Call call, JSONObject c) {
        Set<String> to = addresses(call, c);
        List<JSONObject> out = new ArrayList<>();
        for (Object e : call.backend.reference.getJSONArray("edms")) {
            if (to.contains(String.valueOf(((JSONObject) e).getString("toEmail")).toLowerCase())) {
                out.add((JSONObject) e);
            }
        }
        return out;
    }

    static void event(Backend.Call call, long customerId, long contactId, int contentType, String content) throws Backend.ApiError {
        JSONObject e = new JSONObject(true);
        e.put("userId", call.userId());
        e.put("customerId", customerId);
        e.put("customerContactsId", contactId);
        e.put("content", content);
        e.put("contentType", contentType);
        e.put("createUserName", call.user().getString("name"));
        call.backend.store.insert("timeline", e);
    }

    static boolean matches(JSONObject c, String keyword) {
        for (String k : Arrays.asList("name", "defaultEmail", "phone")) {
            if (c.getString(k) != null && c.getString(k).toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static JSONObject find(JSONArray list, long id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getLongValue("id") == id) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static String name(JSONObject o, String key) {
        return o == null ? null : o.getString(key);
    }

    static List<Long> longs(String s) {
        List<Long> out = new ArrayList<>();
        for (String p : ContactApi.split(s)) {
            out.add(Long.valueOf(p));
        }
        return out;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The rows of a detail screen's mail tab, one per stored mail. */
    static List<JSONObject> mailRows(List<JSONObject> mails) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : mails) {
            JSONArray froms = m.getJSONArray("froms");
            JSONObject row = new JSONObject(true);
            row.put("id", m.getLongValue("id"));
            row.put("fromName", froms == null || froms.isEmpty() ? m.getString("emailAddress") : froms.getJSONObject(0).getString("value"));
            row.put("toName", m.getString("emailAddress"));
            row.put("subject", m.getString("subject"));
            row.put("content", m.getString("shortContent"));
            row.put("sendTime", m.getString("sendTime"));
            row.put("emailType", "OUTBOX".equals(m.getString("folder")) ? 2 : 1);
            out.add(row);
        }
        return out;
    }
}
