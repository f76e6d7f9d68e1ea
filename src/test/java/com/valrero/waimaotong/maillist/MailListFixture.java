package com.valrero.waimaotong.maillist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.utils.TokenUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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

    /** Taps a view as a user would, past the screens' double-tap guard. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Opens a drawer item of the mail tab and returns the screen it starts. */
    static Intent drawerItem(MainTabActivity main, int position) {
        ListView drawer = (ListView) main.findViewById(R.id.lv_menu_drawer);
        drawer.getAdapter().getView(position, null, drawer).performClick();
        return AppTestSupport.waitForStarted(main);
    }

    /** Types into the open name popup (PopupWindowMenu) and confirms it. */
    static void typeInPopup(String text) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_text)).setText(text);
        tap(popup.findViewById(R.id.btn_view_right));
    }

    static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** Confirms the open DialogHintCustom. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.btn_right));
    }

    /** A row view of a list, as the list would show it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
