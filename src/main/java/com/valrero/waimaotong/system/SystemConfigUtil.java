/*
 * Caches the screen's pixel size in static fields, which read 0 until initParamas runs, and
 * converts dp to pixels rounded to nearest.
 */
package com.valrero.waimaotong.system;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数
 */
public class SystemConfigUtil {
    public static int screen_w;
    public static int screen_h;

    public static void initParamas(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 1.55 gives 16.0, so 16.
        return (int) (dpValue * scale + 0.5f);
    }
}
