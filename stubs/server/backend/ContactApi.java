/*
 * STAND-IN backend: the contact area's endpoints (see Backend): contacts (list/query, save, set,
 * detail and its tabs), the customer picker, countries, and the EDM, quotation, PI, order and
 * product records the contact screens open.
 *
 * Tables: "contacts" (userId, customerId, name, email, position, workingCompany, phone, starLevel,
 * facebook, twitter, linkedin, remark, birthday, countries, contactDefinedValues, tagIds),
 * "timeline" (userId, customerContactsId, customerId, content, contentType, createUserName), and the
 * shared "tags" (userId, tagType, name; contact tags are tagType 2). Customers are read from
 * CustomerApi's "customers" (userId, name), server mails from MailListApi's "emails".
 * Reference data (data/reference.json): countries, definedAttributes, edms (linked to a contact by
 * toEmail), orders and documents (linked by customerName, like MailListApi's quotations and pis),
 * recordDetails (detail fields of quotations, pis and products, by id).
 * A contact's quotations, PIs, orders and documents are those whose customerName is its company.
 * Endpoints shared with the customer screens are registered here only when CustomerApi (which
 * registers first) has none.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ContactApi {
    static final int CONTACT_TAG_TYPE = 2;
    static final long RECENT_MS = 30L * 24 * 3600 * 1000;
    static final String[] FIELDS = {"name", "email", "position", "workingCompany", "phone", "facebook", "twitter",
            "linkedin", "remark"};

    static void register(Backend b) {
        b.route("/customer/contacts/v1/contacts/list/query", call -> {
            long userId = call.userId();
            JSONObject q = call.data;
            List<String> users = split(q.getString("followUpUserIds"));
            List<String> tags = q.getIntValue("containsTags") == 1 ? split(q.getString("tagIds")) : null;
            String keyword = q.getString("keyword");
            boolean recent = q.getIntValue("recent") == 1;
            long now = System.currentTimeMillis();
            List<JSONObject> found = call.backend.store.find("contacts", c ->
                    (users.isEmpty() ? c.getLongValue("userId") == userId : users.contains(c.getString("userId")))
                            && (tags == null || tags.stream().anyMatch(t -> tagIds(c).contains(Long.valueOf(t))))
                            && (keyword == null || keyword.isEmpty() || matches(c, keyword))
                            && (!recent || now - c.getLongValue("updateTime") < RECENT_MS));
            found.sort(Comparator.comparingLong((JSONObject c) -> recent ? c.getLongValue("updateTime") : 0)
                    .thenComparingLong(c -> c.getLongValue("id")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : found) {
                out.add(view(call.backend, c));
            }
            return Backend.page(out, q);
        });
        b.route("/customer/contacts/v1/contacts/save", call -> {
            JSONObject c = new JSONObject();
            c.put("userId", call.userId());
            c.put("tagIds", new JSONArray());
            fill(call, c);
            call.backend.store.insert("contacts", c);
            event(call, c, 2, "新建了联系人 " + c.getString("name"));
            return c.getLongValue("id");
        });
        b.route("/customer/contacts/v1/contacts/set", call -> {
            String type = call.need("setType", "setType");
            if ("delete".equals(type)) {
                for (String id : split(call.data.getString("ids"))) {
                    contact(call, Long.parseLong(id));
                    call.backend.store.remove("contacts", Long.parseLong(id));
                }
                return null;
            }
            JSONObject c = contact(call, call.data.getLongValue("tag".equals(type) || "delTag".equals(type) ? "ids" : "id"));
            if ("edit".equals(type)) {
                fill(call, c);
                event(call, c, 10, "编辑了联系人 " + c.getString("name"));
            } else if ("setStar".equals(type)) {
                c.put("starLevel", call.data.getIntValue("starLevel"));
            } else if ("tag".equals(type)) {
                long tagId = call.data.getLongValue("tagId");
                tag(call, tagId);
                if (!tagIds(c).contains(tagId)) {
                    c.getJSONArray("tagIds").add(tagId);
                }
            } else if ("delTag".equals(type)) {
                tagIds(c).remove(call.data.getLong("id"));
            } else {
                throw new Backend.ApiError("未知操作");
            }
            call.backend.store.touch(c);
            return null;
        });
        b.route("/customer/contacts/v1/contacts/detail", call -> {
            JSONObject c = contact(call, call.data.getLongValue("id"));
            JSONObject out = view(call.backend, c);
            JSONObject customer = c.getLongValue("customerId") == 0 ? null : call.backend.store.get("customers", c.getLongValue("customerId"));
            out.put("customer", customer);
            out.put("contacts", call.backend.store.find("contacts",
                    o -> c.getLongValue("customerId") != 0 && o.getLongValue("customerId") == c.getLongValue("customerId")));
            JSONObject statics = new JSONObject();
            statics.put("followCount", CustomerApi.followups(call, 0, c.getLongValue("id")).size());
            statics.put("emailCount", contactMails(call, c).size());
            statics.put("edmCount", contactEdms(call, c).size());
            statics.put("quotationCount", companyRecords(call, "quotations", c.getString("workingCompany")).size());
            statics.put("piCount", companyRecords(call, "pis", c.getString("workingCompany")).size());
            statics.put("orderCount", companyRecords(call, "orders", c.getString("workingCompany")).size());
            statics.put("documentCount", companyRecords(call, "documents", c.getString("workingCompany")).size());
            statics.put("taskCount", call.backend.store.find("tasks", t -> t.getLongValue("contactsId") == c.getLongValue("id")).size());
            out.put("statics", statics);
            return out;
        });
        b.route("/customer/contacts/v1/detail/emails",
                call -> Backend.page(CustomerApi.mailRows(contactMails(call, contact(call, call.data.getLongValue("contactsId")))), call.data));
        b.route("/customer/contacts/v1/detail/edms",
                call -> Backend.page(contactEdms(call, contact(call, call.data.getLongValue("contactsId"))), call.data));
        b.route("/customer/v1/customer/assign/list", call -> {
            long userId = call.userId();
            String keyword = call.data.getString("keyword");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : call.backend.store.find("customers", c -> c.getLongValue("userId") == userId
                    && (keyword == null || keyword.isEmpty() || String.valueOf(c.getString("name")).contains(keyword)))) {
                JSONObject a = new JSONObject(true);
                a.put("id", c.getLongValue("id"));
                a.put("name", c.getString("name"));
                out.add(a);
            }
            return out;
        });
        b.route("/edm/v1/send/detail", call -> reference(call, "edms", call.data.getString("id")));
        b.route("/edm/v1/email/content", call -> {
            JSONObject edm = reference(call, "edms", call.data.getString("id"));
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"subject1", "subject2", "subject3", "content"}) {
                out.put(k, edm.get(k));
            }
            out.put("createTime", edm.getLongValue("contentTime"));
            return out;
        });
        b.route("/quotation/v1/quotation/get", call -> detail(call, "quotations"));
        b.route("/pi/v1/pi/detail", call -> detail(call, "pis"));
        b.route("/order/v1/order/detail", call -> reference(call, "orders", call.data.getString("id")));
        b.route("/product/v1/product/get", call -> detail(call, "products"));

        // Shared with the customer screens: only where CustomerApi has not registered them.
        Map<String, Backend.Handler> routes = routes(b);
        routes.putIfAbsent("/sys/v1/sys/countries/get", call -> call.backend.reference.getJSONArray("countries"));
        routes.putIfAbsent("/org/v1/org/staff/defined/attribute/list", call -> {
            List<Object> out = new ArrayList<>();
            for (Object a : call.backend.reference.getJSONArray("definedAttributes")) {
                if (((JSONObject) a).getIntValue("bizType") == call.data.getIntValue("bizType")) {
                    out.add(a);
                }
            }
            return out;
        });
        routes.putIfAbsent("/customer/v1/underling/customer", call -> {
            JSONObject me = new JSONObject(true);
            me.put("id", call.userId());
            me.put("name", call.user().getString("name"));
            return Arrays.asList(me);
        });
        routes.putIfAbsent("/user/v1/user/tag/list", call -> {
            long userId = call.userId();
            int type = call.data.getIntValue("tagType");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : call.backend.store.find("tags", t -> t.getLongValue("userId") == userId && t.getIntValue("tagType") == type)) {
                JSONObject row = new JSONObject(true);
                row.put("id", t.getLongValue("id"));
                row.put("tagId", t.getLongValue("id"));
                row.put("name", t.getString("name"));
                row.put("counts", type != CONTACT_TAG_TYPE ? 0 : call.backend.store.find("contacts",
                        c -> c.getLongValue("userId") == userId && tagIds(c).contains(t.getLongValue("id"))).size());
                out.add(row);
            }
            return out;
        });
        routes.putIfAbsent("/user/v1/user/tag/delete", call -> {
            JSONObject t = tag(call, call.data.getLongValue("id"));
            call.backend.store.remove("tags", t.getLongValue("id"));
            for (JSONObject c : call.backend.store.find("contacts", c -> tagIds(c).contains(t.getLongValue("id")))) {
                tagIds(c).remove(t.getLong("id"));
            }
            return null;
        });
        routes.putIfAbsent("/user/v1/user/timeline/list", call -> {
            long contactId = call.data.getLongValue("customerContactsId");
            long customerId = call.data.getLongValue("customerId");
            long userId = call.userId();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject e : call.backend.store.find("timeline", e -> e.getLongValue("userId") == userId
                    && (contactId != 0 ? e.getLongValue("customerContactsId") == contactId : e.getLongValue("customerId") == customerId))) {
                JSONObject row = (JSONObject) e.clone();
                row.put("createTime", time(e.getLongValue("createTime")));
                out.add(0, row);
            }
            return Backend.page(out, call.data);
        });
        routes.putIfAbsent("/quotation/v1/quotation/timeline/list", call -> timeline(call, "quotations", "totalPrice"));
        routes.putIfAbsent("/pi/v1/pi/timeline/list", call -> timeline(call, "pis", "total"));
        routes.putIfAbsent("/order/v1/order/timeline/list", call -> timeline(call, "orders", "amount"));
        routes.putIfAbsent("/user/v1/document/list/page", call -> Backend.page(companyRecords(call, "documents", company(call)), call.data));
    }

    /** Backend keeps its routes private; shared paths are added here only when still free. */
    @SuppressWarnings("unchecked")
    static Map<String, Backend.Handler> routes(Backend b) {
        try {
            Field f = Backend.class.getDeclaredField("routes");
            f.setAccessible(true);
            return (Map<String, Backend.Handler>) f.get(b);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's contact with this id; an error when there is none. */
    static JSONObject contact(Backend.Call call, long id) throws Backend.ApiError {
        JSONObject c = call.backend.store.get("contacts", id);
        if (c == null || c.getLongValue("userId") != call.userId()) {
            throw new Backend.ApiError("联系人不存在");
        }
        return c;
    }

    static JSONObject tag(Backend.Call call, long id) throws Backend.ApiError {
        JSONObject t = call.backend.store.get("tags", id);
        if (t == null || t.getLongValue("userId") != call.userId()) {
            throw new Backend.ApiError("标签不存在");
        }
        return t;
    }

    static JSONArray tagIds(JSONObject c) {
        JSONArray ids = c.getJSONArray("tagIds");
        for (int i = 0; i < ids.size(); i++) {
            ids.set(i, ids.getLong(i));
        }
        return ids;
    }

    /** Copies the create/edit form into the contact; name and email are required, as the app checks. */
    static void fill(Backend.Call call, JSONObject c) throws Backend.ApiError {
        call.need("name", "请输入姓名");
        call.need("email", "请输入邮箱");
        for (String k : FIELDS) {
            if (call.data.containsKey(k)) {
                c.put(k, call.data.getString(k));
            }
        }
        for (String k : new String[]{"customerId", "countries", "starLevel"}) {
            if (call.data.containsKey(k)) {
                c.put(k, call.data.getLongValue(k));
            }
        }
        if (call.data.containsKey("birthdayString")) {
            c.put("birthday", call.data.getString("birthdayString"));
        }
        if (call.data.containsKey("contactDefinedValues")) {
            JSONArray values = call.data.getJSONArray("contactDefinedValues");
            for (Object a : call.backend.reference.getJSONArray("definedAttributes")) {
                for (int i = 0; i < values.size(); i++) {
                    if (((JSONObject) a).getString("code").equals(values.getJSONObject(i).getString("code"))) {
                        values.getJSONObject(i).put("name", ((JSONObject) a).getString("name"));
                    }
                }
            }
            c.put("contactDefinedValues", values);
        }
    }

    /** The contact as CustomerContactResult reads it. */
    static JSONObject view(Backend backend, JSONObject c) {
        JSONObject out = (JSONObject) c.clone();
        out.put("createTime", time(c.getLongValue("createTime")));
        out.put("updateTime", time(c.getLongValue("updateTime")));
        JSONObject owner = backend.store.get("users", c.getLongValue("userId"));
        JSONObject follower = new JSONObject(true);
        follower.put("userId", c.getLongValue("userId"));
        follower.put("userName", owner == null ? "" : owner.getString("name"));
        out.put("followUpUsers", Arrays.asList(follower));
        out.put("followUpUser", c.getLongValue("userId"));
        out.put("followUpUserName", follower.getString("userName"));
        List<JSONObject> tags = new ArrayList<>();
        for (Object id : tagIds(c)) {
            JSONObject t = backend.store.get("tags", (Long) id);
            JSONObject row = new JSONObject(true);
            row.put("tagId", id);
            row.put("name", t == null ? "" : t.getString("name"));
            tags.add(row);
        }
        out.put("customerContactTags", tags);
        for (Object country : backend.reference.getJSONArray("countries")) {
            if (((JSONObject) country).getLongValue("id") == c.getLongValue("countries")) {
                out.put("countriesName", ((JSONObject) country).getString("cn"));
            }
        }
        return out;
    }

    static boolean matches(JSONObject c, String keyword) {
        for (String k : FIELDS) {
            if (c.getString(k) != null && c.getString(k).toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static void event(Backend.Call call, JSONObject c, int contentType, String content) throws Backend.ApiError {
        JSONObject e = new JSONObject(true);
        e.put("userId", call.userId());
        e.put("customerContactsId", c.getLongValue("id"));
        e.put("customerId", c.getLongValue("customerId"));
        e.put("content", content);
        e.put("contentType", contentType);
        e.put("createUserName", call.user().getString("name"));
        call.backend.store.insert("timeline", e);
    }

    /** The user's server mails exchanged with the contact's address. */
    static List<JSONObject> contactMails(Backend.Call call, JSONObject c) throws Backend.ApiError {
        long userId = call.userId();
        String email = c.getString("email");
        return call.backend.store.find("emails", m -> m.getLongValue("userId") == userId && email != null
                && email.equalsIgnoreCase(m.getString("emailAddress")) && !"DRAFT".equals(m.getString("folder")));
    }

    static List<JSONObject> contactEdms(Backend.Call call, JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (Object e : call.backend.reference.getJSONArray("edms")) {
            if (String.valueOf(c.getString("email")).equalsIgnoreCase(((JSONObject) e).getString("toEmail"))) {
                out.add((JSONObject) e);
            }
        }
        return out;
    }

    /** Reference records (quotations, pis, orders, documents) of the company with this name. */
    static List<JSONObject> companyRecords(Backend.Call call, String key, String company) {
        List<JSONObject> out = new ArrayList<>();
        for (Object r : call.backend.reference.getJSONArray(key)) {
            if (company != null && company.equalsIgnoreCase(((JSONObject) r).getString("customerName"))) {
                out.add((JSONObject) r);
            }
        }
        return out;
    }

    /** The company of the request's contact (contactsId / customerContactsId) or customer (customerId / id). */
    static String company(Backend.Call call) throws Backend.ApiError {
        long contactId = call.data.getLongValue(call.data.containsKey("contactsId") ? "contactsId" : "customerContactsId");
        if (contactId != 0) {
            return contact(call, contactId).getString("workingCompany");
        }
        JSONObject customer = call.backend.store.get("customers",
                call.data.getLongValue(call.data.containsKey("customerId") ? "customerId" : "id"));
        return customer == null ? null : customer.getString("name");
    }

    /** A quotation / PI / order tab: ProductTimelineEnter rows (id, name, price, unitName, createUserName, createTime). */
    static Object timeline(Backend.Call call, String key, String priceKey) throws Backend.ApiError {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : companyRecords(call, key, company(call))) {
            JSONObject row = new JSONObject(true);
            row.put("id", r.getLongValue("id"));
            row.put("name", r.getString("name"));
            row.put("price", r.getString(priceKey));
            row.put("unitName", r.getString("unitName"));
            row.put("createUserName", r.containsKey("createUserName") ? r.getString("createUserName") : call.user().getString("name"));
            row.put("createTime", r.getString("createTime"));
            out.add(row);
        }
        return Backend.page(out, call.data);
    }

    static JSONObject reference(Backend.Call call, String key, String id) throws Backend.ApiError {
        call.userId();
        for (Object r : call.backend.reference.getJSONArray(key)) {
            if (String.valueOf(id).equals(((JSONObject) r).getString("id"))) {
                return (JSONObject) r;
            }
        }
        throw new Backend.ApiError("记录不存在");
    }

    /** A reference record with its detail fields from recordDetails. */
    static JSONObject detail(Backend.Call call, String key) throws Backend.ApiError {
        String id = call.data.getString("id");
        JSONObject out = (JSONObject) reference(call, key, id).clone();
        JSONObject more = call.backend.reference.getJSONObject("recordDetails").getJSONObject(key).getJSONObject(id);
        if (more != null) {
            out.putAll(JSON.parseObject(more.toJSONString()));
        }
        return out;
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : String.valueOf(s == null ? "" : s).split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
