package com.valrero.waimaotong.maillist;


import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.utils.TokenUtil;

import org.robolectric.RuntimeEnvironment;


/** Shared steps of the mail-list tests: server mails of the logged-in user, taps, popups, dialogs. */
final class MailListFixture {
    private MailListFixture() {
    }

    static long userId() {
        return Long.parseLong(TokenUtil.getUserId(RuntimeEnvironment.getApplication()));
    }

    /** A mail of the logged-in user on the backend, as the backend keeps the mails it sent or received. */
    static JSONObject serverMail(String folder, String subject, String other) {
        JSONObject mail = new JSONObject();
        mail.put("userId", userId());
        mail.put("folder", folder);
        mail.put("subject", subject);
        mail.put("content", "<p>" + subject + " body</p>");
        mail.put("shortContent", subject + " body");
        mail.put("emailAddress", other);
        JSONArray tos = new JSONArray();
        JSONObject to = new JSONObject();
        to.put("name", other);
        to.put("value", other);
        tos.add(to);
        mail.put("tos", tos);
        mail.put("isRead", "0");
        mail.put("isStar", "0");
        mail.put("sendTime", "2024-05-06 10:00:00");
        return AppTestSupport.backend().store.insert("emails", mail);
    }

    static JSONObject stored(String table, long id) {
        return AppTestSupport.backend().store.get(table, id);
    }

    /** Opens a drawer item of the mail tab and returns the screen it starts. */
    static Intent drawerItem(MainTabActivity main, int position) {
        ListView drawer = (ListView) main.findViewById(R.id.lv_menu_drawer);
        drawer.getAdapter().getView(position, null, drawer).performClick();
        return AppTestSupport.waitForStarted(main);
    }

    /** A row view of a list, as the list would show it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
