/*
 * Reads the screen width and converts dp to pixels from the display metrics on each call, rounding
 * like SystemConfigUtil.dip2px.
 */
package com.valrero.waimaotong.utils;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class DisplayUtils {

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
