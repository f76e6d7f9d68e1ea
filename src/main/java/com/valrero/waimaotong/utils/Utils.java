/*
 * Static Android helpers that hide the soft keyboard, read the screen height and turn a task
 * repeat or remind key into its display label from string-array resources.
 */
package com.valrero.waimaotong.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.valrero.waimaotong.R;

public class Utils {

    /**
     * 关闭键盘
     */
    public static void hideKeyBoard(Activity activity) {
        // The window token comes from the focused view, so with no activity or no focus the call
        // is skipped.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Raw pixel height from the resources' display metrics, not converted to dp.
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 获取重复选项的显示文字，未找到时返回空字符串
     * 
     * @param Context
     *            上下文
     * @param key
     *            选项前缀
     */
    public static String getRepeatString(Context Context, String key) {
        // Items in this array are read as "key,label" pairs.
        String[] repeatString = Context.getResources().getStringArray(
                R.array.addTaskRepetition);
        for (int i = 0; i < repeatString.length; i++) {
            String temp = repeatString[i];
            // A prefix match, so the first item in array order that begins with key wins, even
            // when later items also begin with it.
            if (temp.startsWith(key)) {
                // Index 1 is the text after the first comma; an item without a comma splits into
                // one element and indexing [1] throws.
                String[] my = temp.split(",");
                return my[1];
            }
        }
        return "";
    }

    /**
     * 获取提醒选项的显示文字，未找到时返回空字符串
     * 
     * @param Context
     *            上下文
     * @param key
     *            选项前缀
     */
    public static String getRemindString(Context Context, String key) {
        // Same first-prefix-match lookup as getRepeatString, over the remind array.
        String[] remindString = Context.getResources().getStringArray(
                R.array.addTaskRemind);
        for (int i = 0; i < remindString.length; i++) {
            String temp = remindString[i];

            if (temp.startsWith(key)) {
                String[] my = temp.split(",");
                return my[1];
            }
        }
        return "";
    }
}
