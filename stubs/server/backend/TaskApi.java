/*
 * STAND-IN backend: the Task area's endpoints (see Backend). Table "tasks": one row per task, owned
 * by userId, with TaskContentItemBean's fields (customerId/Name, principalId/Name, contactsId/Name,
 * description, remindTime, executionTime(Type), startDate, endDate ("yyyy-MM-dd HH:mm" or, all day,
 * "yyyy-MM-dd"), repeat, endRepeat, endRepeatTime, fullDay, emailId, emailBoxType, createUserName).
 * Stored status is 1 open or 3 done; a listed open task whose end has passed shows as 2 (overdue).
 * Customers come from CUSTOMERS' table "customers", contacts' names from "contacts", principals
 * from "users". Timeline rows carry createTime as "yyyy-MM-dd HH:mm:ss".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class TaskApi {
    private static final String[] LONGS = {"customerId", "principalId", "contactsId", "emailId"};
    private static final String[] INTS = {"remindTime", "executionTimeType", "repeat", "endRepeat", "fullDay", "emailBoxType"};
    private static final String[] STRINGS = {"name", "description", "customerName", "principalName", "contactsName",
            "startDate", "endDate", "executionTime", "endRepeatTime"};

    static void register(Backend b) {
        b.route("/task/v1/task/list", call -> {
            String days = call.data.getString("days");
            LocalDate day = days == null || days.length() < 10 ? LocalDate.now() : LocalDate.parse(days.substring(0, 10));
            String type = String.valueOf(call.data.getString("type"));
            LocalDate from = "4".equals(type) ? day : "3".equals(type) ? day.with(DayOfWeek.MONDAY)
                    : "2".equals(type) ? day.withDayOfMonth(1) : null;
            LocalDate to = "3".equals(type) ? from.plusDays(6) : "2".equals(type) ? day.withDayOfMonth(day.lengthOfMonth()) : from;
            int status = call.data.getIntValue("status");
            long userId = call.userId();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : call.backend.store.find("tasks", r -> r.getLongValue("userId") == userId)) {
                JSONObject v = view(t);
                if ((status == 0 || v.getIntValue("status") == status) && (from == null || overlaps(t, from, to))) {
                    out.add(v);
                }
            }
            out.sort(Comparator.comparing((JSONObject r) -> r.getString("startDate") == null ? "~" : r.getString("startDate"))
                    .thenComparing(r -> r.getLongValue("id")));
            return Backend.page(out, call.data);
        });
        b.route("/task/v1/task/modify", call -> {
            JSONObject user = call.user();
            long id = call.data.getLongValue("id");
            JSONObject task = id > 0 ? own(call, id) : new JSONObject();
            for (String k : LONGS) {
                if (call.data.containsKey(k)) {
                    task.put(k, call.data.getLongValue(k));
                }
            }
            for (String k : INTS) {
                if (call.data.containsKey(k)) {
                    task.put(k, call.data.getIntValue(k));
                }
            }
            for (String k : STRINGS) {
                if (call.data.containsKey(k)) {
                    task.put(k, call.data.getString(k));
                }
            }
            String name = task.getString("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Backend.ApiError("请输入任务名称");
            }
            if (task.getLongValue("principalId") <= 0) {
                task.put("principalId", user.getLongValue("id"));
                task.put("principalName", user.getString("name"));
            }
            fillName(call, task, "customerId", "customers", "customerName");
            fillName(call, task, "contactsId", "contacts", "contactsName");
            if (id > 0) {
                call.backend.store.touch(task);
                return view(task);
            }
            task.put("userId", user.getLongValue("id"));
            task.put("createUser", user.getLongValue("id"));
            task.put("createUserName", user.getString("name"));
            task.put("status", 1);
            return view(call.backend.store.insert("tasks", task));
        });
        b.route("/task/v1/task/sign", call -> {
            int status = call.data.getIntValue("status") == 3 ? 3 : 1;
            for (Object id : ids(call)) {
                own(call, Long.parseLong(id.toString())).put("status", status);
            }
            return null;
        });
        b.route("/task/v1/task/delete", call -> {
            for (Object id : ids(call)) {
                call.backend.store.remove("tasks", own(call, Long.parseLong(id.toString())).getLongValue("id"));
            }
            return null;
        });
        b.route("/task/v1/task/timeline/list", call -> {
            call.userId();
            String key = call.data.getIntValue("type") == 2 || call.data.getLongValue("contactsId") > 0 ? "contactsId" : "customerId";
            long of = call.data.getLongValue(key);
            List<JSONObject> found = call.backend.store.find("tasks", r -> of > 0 && r.getLongValue(key) == of);
            found.sort(Comparator.comparing((JSONObject r) -> -r.getLongValue("createTime")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : found) {
                JSONObject v = view(t);
                v.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t.getLongValue("createTime"))));
                out.add(v);
            }
            return Backend.page(out, call.data);
        });
        b.route("/task/v1/customer/assign/list", call -> {
            long userId = call.userId();
            String keyword = call.data.getString("keyword");
            JSONArray out = new JSONArray();
            for (JSONObject c : call.backend.store.find("customers", r -> r.getLongValue("userId") == userId
                    && (keyword == null || String.valueOf(r.getString("name")).contains(keyword)))) {
                out.add(idName(c));
            }
            return out;
        });
        b.route("/task/v1/principal/list", call -> {
            call.userId();
            JSONArray out = new JSONArray();
            for (JSONObject u : call.backend.store.find("users", r -> true)) {
                out.add(idName(u));
            }
            return out;
        });
    }

    private static JSONObject own(Backend.Call call, long id) throws Backend.ApiError {
        JSONObject task = call.backend.store.get("tasks", id);
        if (task == null || task.getLongValue("userId") != call.userId()) {
            throw new Backend.ApiError("任务不存在");
        }
        return task;
    }

    private static JSONArray ids(Backend.Call call) {
        JSONArray ids = call.data.getJSONArray("ids");
        return ids == null ? new JSONArray() : ids;
    }

    private static JSONObject idName(JSONObject r) {
        JSONObject o = new JSONObject(true);
        o.put("id", r.getString("id"));
        o.put("name", r.getString("name"));
        return o;
    }

    /** Puts the linked record's name when the app sent the id without it. */
    private static void fillName(Backend.Call call, JSONObject task, String idKey, String table, String nameKey) {
        String name = task.getString(nameKey);
        JSONObject linked = task.getLongValue(idKey) > 0 && (name == null || name.isEmpty())
                ? call.backend.store.get(table, task.getLongValue(idKey)) : null;
        if (linked != null) {
            task.put(nameKey, linked.getString("name"));
        }
    }

    /** The task as listed: a copy whose status is 2 when it is open and its end has passed. */
    private static JSONObject view(JSONObject t) {
        JSONObject v = (JSONObject) t.clone();
        if (v.getIntValue("status") != 3) {
            v.put("status", overdue(t) ? 2 : 1);
        }
        return v;
    }

    private static boolean overdue(JSONObject t) {
        String end = first(t.getString("endDate"), t.getString("startDate"), t.getString("executionTime"));
        try {
            if (end == null || end.length() < 10) {
                return false;
            }
            if (end.length() >= 16) {
                return LocalDateTime.parse(end.substring(0, 16), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).isBefore(LocalDateTime.now());
            }
            return LocalDate.parse(end.substring(0, 10)).isBefore(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean overlaps(JSONObject t, LocalDate from, LocalDate to) {
        LocalDate start = day(first(t.getString("startDate"), t.getString("executionTime")));
        LocalDate end = day(t.getString("endDate"));
        if (start == null) {
            return false;
        }
        if (end == null || end.isBefore(start)) {
            end = start;
        }
        return !start.isAfter(to) && !end.isBefore(from);
    }

    private static LocalDate day(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
