/*
 * Static values shared across the app; CONTENT is null until some code assigns it.
 */
package com.valrero.waimaotong.module.module_myself.common;

import android.content.SharedPreferences;

public class Constants {

    public static SharedPreferences CONTENT;//sharedPreferences实例
    public static String FILE_PATH = "";
}
