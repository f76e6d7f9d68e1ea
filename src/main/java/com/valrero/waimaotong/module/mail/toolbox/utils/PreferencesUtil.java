package com.valrero.waimaotong.module.mail.toolbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 邮件设置的本地存储 (smtphost, username, password of the bound mailbox).
 */
public class PreferencesUtil {
    private static final String NAME = "mail_config";

    public static void setSharedStringData(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /** "" when the key was never written. */
    public static String getSharedStringData(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
