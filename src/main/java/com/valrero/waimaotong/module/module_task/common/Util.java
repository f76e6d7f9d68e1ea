package com.valrero.waimaotong.module.module_task.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers of the task screens.
 */
public class Util {

    /** dp to pixels for the screen's density, rounded. */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
