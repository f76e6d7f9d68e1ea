/* STAND-IN backend: accounts (users from data/reference.json and registered ones), login and the version check (see Backend). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class AccountApi {
    static void register(Backend b) {
        JSONArray users = b.reference.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            b.store.insert("users", (JSONObject) users.getJSONObject(i).clone());
        }
        b.route("/version/v1/query", call -> call.backend.reference.getJSONObject("version"));
        b.route("/user/v1/login", call -> {
            String userName = call.need("userName", "请输入账号");
            String password = call.need("password", "请输入密码");
            JSONObject user = findUser(call.backend, userName);
            if (user == null) {
                throw new Backend.ApiError(200001, "账号不存在");
            }
            if (!password.equals(user.getString("password"))) {
                throw new Backend.ApiError(200002, "账号或密码错误");
            }
            JSONObject login = new JSONObject();
            login.put("userId", user.getLongValue("id"));
            login.put("contentType", -1);
            login.put("content", "登录");
            login.put("createUserName", user.getString("name"));
            call.backend.store.insert("timeline", login);
            user.put("lastLoginTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            return loginAnswer(call.backend, user);
        });
    }

    /** The user whose email or mobile is the given account name, or null. */
    static JSONObject findUser(Backend b, String account) {
        List<JSONObject> found = b.store.find("users",
                u -> account.equalsIgnoreCase(u.getString("email")) || account.equals(u.getString("mobile")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** LoginUserBean: sessionKey, id, name, email, extend.bindingAccountList (the user's mailbox bindings). */
    static JSONObject loginAnswer(Backend b, JSONObject user) {
        long userId = user.getLongValue("id");
        JSONArray accounts = new JSONArray();
        for (JSONObject binding : b.store.find("bindings", r -> r.getLongValue("userId") == userId)) {
            JSONObject item = new JSONObject();
            item.put("type", binding.getIntValue("type") == 0 ? 1 : binding.getIntValue("type"));
            item.put("isBinding", binding.getIntValue("isBinding"));
            item.put("accountName", binding.getString("accountName"));
            accounts.add(item);
        }
        JSONObject extend = new JSONObject();
        extend.put("bindingAccountList", accounts);
        JSONObject answer = new JSONObject(true);
        answer.put("sessionKey", b.newSession(userId));
        answer.put("id", String.valueOf(userId));
        answer.put("name", user.getString("name"));
        answer.put("email", user.getString("email"));
        answer.put("extend", extend);
        return answer;
    }
}
