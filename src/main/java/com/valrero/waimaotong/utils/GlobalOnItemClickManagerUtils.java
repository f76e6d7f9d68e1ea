package com.valrero.waimaotong.utils;

import android.content.Context;
import android.widget.EditText;

/**
 * One per app: remembers the text field that the chat keyboard's panel currently types into, so
 * the panel follows the field the screen binds last.
 */
public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance;
    private EditText mEditText;

    private GlobalOnItemClickManagerUtils() {
    }

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }
}
