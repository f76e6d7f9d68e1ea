/*
 * STAND-IN backend: the myself area's endpoints (see Backend): verification codes (captcha image,
 * SMS and e-mail codes), register, forgotten/changed password, profile, feedback, the cloud disk,
 * exchange rates, statistics and the staff list with their timelines.
 *
 * Tables: "users" (AccountApi's: name, email, mobile, password, departmentName, roleName),
 * "disk" (userId, pid, type "0" folder / "1" file, name, file, size, shareType 1 own / 2 shared),
 * "feedbacks" (userId, email, content, images). Read: CustomerApi's "customers", the "timeline"
 * (userId, contentType, content, createUserName), MailListApi's "emails", and from
 * data/reference.json quotations, pis, orders, edms, products and exchangeRates. Uploads
 * (/file/v1/upload) are CustomerApi's. A code the stand-in sent can be read with lastCode(address),
 * or lastCode("captcha") for the captcha image, as a user reads the message.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class MyselfApi {
    /** Code id -> {code, to}. */
    private static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** Addresses (e-mail or mobile) whose code was verified and not used yet. */
    private static final Set<String> verified = ConcurrentHashMap.newKeySet();
    private static final Random random = new Random();

    /** The last code sent to this e-mail address or mobile number ("captcha": the last captcha image). */
    public static String lastCode(String to) {
        return lastCodes.get(to);
    }

    static void register(Backend b) {
        b.rawRoute("/verify/v1/code", (ex, call) -> {
            String id = issue("captcha", Math.max(4, call.data.getIntValue("length")));
            ex.getResponseHeaders().set("Vc", id);
            Backend.send(ex, 200, "image/png", captcha(codes.get(id)[0]));
        });
        b.route("/verify/v1/verify", MyselfApi::verify);
        b.route("/sms/v1/verify", MyselfApi::verify);
        b.route("/sms/v1/send/code", call -> {
            String mobile = call.need("mobileNumber", "请输入手机号");
            return issue(mobile, 6);
        });
        b.route("/org/v1/org/user/send/code", call -> {
            String email = call.need("name", "请输入邮箱");
            boolean exists = AccountApi.findUser(call.backend, email) != null;
            if (call.data.getIntValue("bizType") == 3 && !exists) {
                throw new Backend.ApiError("账号不存在");
            }
            if (call.data.getIntValue("bizType") == 2 && exists) {
                throw new Backend.ApiError("该邮箱已注册");
            }
            return issue(email, Math.max(4, call.data.getIntValue("length")));
        });
        b.route("/org/v1/org/user/register", call -> {
            boolean byPhone = call.data.getIntValue("verifyType") == 1;
            String account = byPhone ? call.need("mobile", "请输入手机号") : call.need("email", "请输入邮箱");
            String name = call.need("name", "请输入姓名");
            String password = password(call, "password", "passwordConfirm");
            if (byPhone ? !call.need("verify", "请输入验证码").equals(lastCodes.get(account)) : !verified.contains(account)) {
                throw new Backend.ApiError("验证码错误");
            }
            if (AccountApi.findUser(call.backend, account) != null) {
                throw new Backend.ApiError("该账号已注册");
            }
            verified.remove(account);
            lastCodes.remove(account);
            JSONObject user = new JSONObject(true);
            user.put("name", name);
            user.put(byPhone ? "mobile" : "email", account);
            user.put("password", password);
            user.put("departmentName", "");
            user.put("roleName", "");
            call.backend.store.insert("users", user);
            return null;
        });
        b.route("/org/v1/org/user/password/forget", call -> {
            String account = call.need("name", "请输入账号");
            String password = password(call, "newPassword", "newPasswordConfirm");
            JSONObject user = AccountApi.findUser(call.backend, account);
            if (user == null || !verified.remove(account)) {
                throw new Backend.ApiError("请先验证账号");
            }
            user.put("password", password);
            return null;
        });
        b.route("/org/v1/org/user/password/change", call -> {
            JSONObject user = call.user();
            if (!call.need("oldPassword", "请输入原密码").equals(user.getString("password"))) {
                throw new Backend.ApiError("原密码错误");
            }
            user.put("password", password(call, "newPassword", "newPasswordConfirm"));
            return null;
        });
        b.route("/org/v1/org/user/person/info", call -> {
            JSONObject user = call.user();
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"name", "email", "departmentName", "roleName"}) {
                out.put(k, user.getString(k) == null && "email".equals(k) ? user.getString("mobile") : user.getString(k));
            }
            return out;
        });
        b.route("/feedback/v1/add", call -> {
            JSONObject f = new JSONObject(true);
            f.put("userId", call.userId());
            f.put("email", call.need("email", "请输入邮箱"));
            f.put("content", call.need("content", "请输入反馈内容"));
            f.put("images", call.data.getJSONArray("feedbackImagesEnters"));
            call.backend.store.insert("feedbacks", f);
            return null;
        });
        disk(b);
        exchange(b);
        statistics(b);
    }

    // ---------------------------------------------------------------- codes

    /** Sends a new numeric code to an address: remembered under the id it answers and as the address's last code. */
    private static String issue(String to, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        codes.put(id, new String[]{code.toString(), to});
        lastCodes.put(to, code.toString());
        return id;
    }

    private static Object verify(Backend.Call call) throws Backend.ApiError {
        String[] sent = codes.get(call.data.getString("id") + "");
        if (sent == null || !sent[0].equals(call.need("code", "请输入验证码").trim())) {
            throw new Backend.ApiError("验证码错误");
        }
        verified.add(sent[1]);
        return null;
    }

    private static String password(Backend.Call call, String key, String confirmKey) throws Backend.ApiError {
        String password = call.need(key, "请输入密码");
        if (!password.equals(call.data.getString(confirmKey))) {
            throw new Backend.ApiError("两次输入的密码不一致");
        }
        return password;
    }

    /** The code's digits drawn as blocks (3x5 font) into a small PNG. */
    private static byte[] captcha(String code) throws IOException {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int scale = 4, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int cx = x / scale - 1, cy = y / scale - 1, digit = cx / 4, col = cx % 4;
                boolean on = cx >= 0 && cy >= 0 && cy < 5 && digit < code.length() && col < 3
                        && font[code.charAt(digit) - '0'].charAt(cy * 3 + col) == '1';
                raw.write(on ? 0x20 : 0xF0);
                raw.write(on ? 0x40 : 0xF0);
                raw.write(on ? 0xA0 : 0xF0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- cloud disk

    private static void disk(Backend b) {
        b.route("/disk/v1/root/folder/list", call -> entries(call, "0"));
        b.route("/disk/v1/sub/file/list", call -> entries(call, call.need("pid", "请选择文件夹")));
        b.route("/disk/v1/file/save", call -> {
            JSONObject folder = entry(call, call.need("name", "请输入文件夹名称"), "0", call.data.getString("pid"), call.data.getString("shareType"));
            return folder.getLongValue("id");
        });
        b.route("/disk/v1/file/save/batch", call -> {
            JSONArray files = call.data.getJSONArray("diskFiles");
            for (int i = 0; files != null && i < files.size(); i++) {
                JSONObject f = files.getJSONObject(i);
                JSONObject e = entry(call, f.getString("name"), "1", f.getString("pid"), f.getString("shareType"));
                e.put("file", f.getString("file"));
                e.put("size", size(f.getLongValue("size")));
            }
            return null;
        });
        b.route("/disk/v1/file/edit", call -> {
            JSONObject e = own(call, call.need("id", "文件不存在"));
            e.put("name", call.need("name", "请输入名称"));
            e.put("updateTime", now());
            return null;
        });
        b.route("/disk/v1/file/delete", call -> {
            for (String id : call.need("ids", "请选择文件").split(",")) {
                delete(call.backend, own(call, id.trim()).getLongValue("id"));
            }
            return null;
        });
    }

    /** Entries under pid: of the caller's own disk (userId given) or of the shared disk (userId 0). */
    private static List<JSONObject> entries(Backend.Call call, String pid) throws Backend.ApiError {
        long me = call.userId();
        boolean shared = "0".equals(call.data.getString("userId") + "") || call.data.getString("userId") == null;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : call.backend.store.find("disk", e -> pid.equals(e.getString("pid"))
                && (shared ? e.getIntValue("shareType") == 2 : e.getIntValue("shareType") != 2 && e.getLongValue("userId") == me))) {
            JSONObject row = (JSONObject) e.clone();
            row.put("id", e.getString("id"));
            row.put("pinyin", pinyin(e.getString("name")));
            out.add(row);
        }
        return out;
    }

    private static JSONObject entry(Backend.Call call, String name, String type, String pid, String shareType) throws Backend.ApiError {
        JSONObject e = new JSONObject(true);
        e.put("userId", call.userId());
        e.put("pid", pid == null || pid.isEmpty() ? "0" : pid);
        e.put("type", type);
        e.put("name", name);
        e.put("shareType", "2".equals(shareType) ? 2 : 1);
        e.put("operateType", "1");
        e.put("userType", "1");
        e.put("fileUsers", "");
        e.put("size", "");
        e.put("createTime", now());
        call.backend.store.insert("disk", e);
        e.put("updateTime", now());
        return e;
    }

    /** An entry the caller may change: their own, or any entry of the shared disk. */
    private static JSONObject own(Backend.Call call, String id) throws Backend.ApiError {
        JSONObject e = call.backend.store.get("disk", Long.parseLong(id));
        if (e == null || (e.getIntValue("shareType") != 2 && e.getLongValue("userId") != call.userId())) {
            throw new Backend.ApiError("文件不存在");
        }
        return e;
    }

    private static void delete(Backend b, long id) {
        for (JSONObject child : b.store.find("disk", e -> String.valueOf(id).equals(e.getString("pid")))) {
            delete(b, child.getLongValue("id"));
        }
        b.store.remove("disk", id);
    }

    /** The name with each Chinese character as its toneless pinyin, lower case ("报价单.pdf" -> "baojiadan.pdf"). */
    private static String pinyin(String name) {
        StringBuilder out = new StringBuilder();
        for (char c : name.toLowerCase().toCharArray()) {
            String[] p = PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(p == null || p.length == 0 ? String.valueOf(c) : p[0].replaceAll("[0-9]", ""));
        }
        return out.toString();
    }

    private static String size(long bytes) {
        return bytes < 1024 ? bytes + "B" : bytes < 1024 * 1024 ? (bytes / 1024) + "KB"
                : new BigDecimal(bytes / 1048576.0).setScale(1, RoundingMode.HALF_UP) + "MB";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- exchange rates

    private static void exchange(Backend b) {
        b.route("/exchange/v1/list", call -> rates(call));
        b.route("/exchange/v1/query", call -> {
            JSONObject page = Backend.page(rates(call), call.data);
            page.put("nextPage", page.getIntValue("currentPage") + 1);
            page.put("lastPage", page.getIntValue("currentPage") >= page.getIntValue("totalPage"));
            return page;
        });
        b.route("/exchange/v1/convert", call -> {
            BigDecimal from = rate(call, call.need("from", "请选择币种"));
            BigDecimal to = rate(call, call.need("to", "请选择币种"));
            BigDecimal money;
            try {
                money = new BigDecimal(call.need("money", "请输入金额"));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError("金额格式不正确");
            }
            BigDecimal rate = from.divide(to, 6, RoundingMode.HALF_UP);
            JSONObject out = new JSONObject(true);
            out.put("rate", rate.stripTrailingZeros().toPlainString());
            out.put("toMoney", money.multiply(rate).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return out;
        });
    }

    private static JSONArray rates(Backend.Call call) throws Backend.ApiError {
        call.userId();
        return call.backend.reference.getJSONArray("exchangeRates");
    }

    /** RMB per unit of the currency. */
    private static BigDecimal rate(Backend.Call call, String code) throws Backend.ApiError {
        for (Object r : rates(call)) {
            if (code.equals(((JSONObject) r).getString("code"))) {
                return new BigDecimal(((JSONObject) r).getString("exchangeRate"));
            }
        }
        throw new Backend.ApiError("不支持的币种: " + code);
    }

    // ---------------------------------------------------------------- statistics and staff

    private static void statistics(Backend b) {
        b.route("/statistic/v1/stat", call -> {
            long me = call.userId();
            String month = month(new Date());
            JSONObject out = new JSONObject(true);
            out.put("underlingNum", String.valueOf(staff(call).size()));
            out.put("orderAmount", sum(call, "orders", "amount", month));
            out.put("piAmount", sum(call, "pis", "total", month));
            out.put("quotationNum", String.valueOf(records(call, "quotations", month).size()));
            out.put("customerNum", String.valueOf(call.backend.store.find("customers", c -> c.getLongValue("userId") == me
                    && c.getIntValue("highSeas") == 0 && month.equals(month(c.get("createTime")))).size()));
            out.put("marketingNum", String.valueOf(records(call, "edms", month).size()));
            out.put("productNum", String.valueOf(call.backend.reference.getJSONArray("products").size()));
            out.put("emailNum", String.valueOf(call.backend.store.find("emails", m -> m.getLongValue("userId") == me
                    && "OUTBOX".equals(m.getString("folder")) && month.equals(month(m.get("sendTime")))).size()));
            return out;
        });
        b.route("/statistic/v1/quotation/amount/count", call -> {
            JSONArray out = new JSONArray();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -11);
            for (int i = 0; i < 12; i++, c.add(Calendar.MONTH, 1)) {
                String month = month(c.getTime());
                JSONObject m = new JSONObject(true);
                m.put("year", c.get(Calendar.YEAR));
                m.put("month", String.valueOf(c.get(Calendar.MONTH) + 1));
                m.put("count", records(call, "quotations", month).size());
                m.put("amount", new BigDecimal(sum(call, "quotations", "amount", month)));
                out.add(m);
            }
            return out;
        });
        b.route("/org/v1/org/substaff/list", call -> {
            String keyword = call.data.getString("keyword") == null ? "" : call.data.getString("keyword");
            String month = month(new Date());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : staff(call)) {
                if (!u.getString("name").contains(keyword)) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("id", u.getString("id"));
                row.put("name", u.getString("name"));
                row.put("email", u.getString("email") == null ? u.getString("mobile") : u.getString("email"));
                row.put("department", u.getString("departmentName"));
                row.put("lastLoginTime", u.getString("lastLoginTime") == null ? "" : u.getString("lastLoginTime"));
                String[] keys = {"All", "Email", "Order", "Edm", "Pi", "Quotation", "Customer", "Login", "Task"};
                for (int filter = 0; filter < keys.length; filter++) {
                    row.put("timeline" + keys[filter] + "Count", timeline(call, u.getLongValue("id"), filter, month).size());
                }
                out.add(row);
            }
            return out;
        });
        b.route("/user/v1/user/timeline/list/substaff", call -> {
            long userId = call.data.getLongValue("userId");
            if (staff(call).stream().noneMatch(u -> u.getLongValue("id") == userId)) {
                throw new Backend.ApiError("该员工不是您的下属");
            }
            String month = call.data.getString("year") + "-" + String.format("%02d", call.data.getIntValue("month"));
            return Backend.page(timeline(call, userId, call.data.getIntValue("filter"), month), call.data);
        });
    }

    /** The caller's subordinates: everybody else in the organisation. */
    private static List<JSONObject> staff(Backend.Call call) throws Backend.ApiError {
        long me = call.userId();
        return call.backend.store.find("users", u -> u.getLongValue("id") != me);
    }

    /** Object type of each details tab: all, e-mail, order, EDM, PI, quotation, customer, login, task. */
    private static final int[] FILTER_TYPES = {0, 8, 6, 9, 5, 4, 1, -1, 7};
    /**
     * Object type of each timeline operation (contentType 1..42): 1 customer, 2 contact, 3 follow-up,
     * 4 quotation, 5 PI, 6 order, 7 task, 8 e-mail, 9 EDM, 11 tag; contentType -1 is a login.
     */
    private static final int[] OBJECT_TYPES = {1, 2, 3, 4, 5, 6, 7, 11, 1, 2, 1, 4, 5, 6, 7, 1, 1, 1, 1, 1, 1, 8, 9, 1, 2,
            3, 4, 5, 6, 7, 11, 2, 2, 1, 2, 1, 2, 1, 1, 2, 2, 1};

    /** A user's timeline events of a month ("yyyy-MM") for a tab, newest first. */
    private static List<JSONObject> timeline(Backend.Call call, long userId, int filter, String month) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : call.backend.store.find("timeline", e -> e.getLongValue("userId") == userId
                && month.equals(month(e.get("createTime"))))) {
            int type = e.getIntValue("contentType");
            int objectType = type == -1 ? -1 : type < 1 || type > OBJECT_TYPES.length ? 0 : OBJECT_TYPES[type - 1];
            if (filter == 0 || (filter < FILTER_TYPES.length && FILTER_TYPES[filter] == objectType)) {
                JSONObject row = (JSONObject) e.clone();
                row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(e.getLongValue("createTime"))));
                out.add(0, row);
            }
        }
        return out;
    }

    /** Reference records (with any stored ones of the same table) created in a month. */
    private static List<JSONObject> records(Backend.Call call, String table, String month) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ref = call.backend.reference.getJSONArray(table);
        for (int i = 0; ref != null && i < ref.size(); i++) {
            JSONObject r = ref.getJSONObject(i);
            if (month.equals(month(r.get("createTime") != null ? r.get("createTime") : r.get("sendTime")))) {
                out.add(r);
            }
        }
        out.addAll(call.backend.store.find(table, r -> month.equals(month(r.get("createTime")))));
        return out;
    }

    private static String sum(Backend.Call call, String table, String key, String month) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject r : records(call, table, month)) {
            total = total.add(new BigDecimal(r.getString(key) == null ? "0" : r.getString(key)));
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /** "yyyy-MM" of a time given in milliseconds or as text starting with "yyyy-MM". */
    private static String month(Object time) {
        if (time instanceof Date) {
            return new SimpleDateFormat("yyyy-MM").format((Date) time);
        }
        if (time instanceof Number) {
            return month(new Date(((Number) time).longValue()));
        }
        String s = time == null ? "" : time.toString();
        return s.length() >= 7 ? s.substring(0, 7) : s;
    }
}
