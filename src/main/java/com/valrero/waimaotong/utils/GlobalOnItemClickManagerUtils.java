package com.valrero.waimaotong.utils;

import android.content.Context;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * One per app: remembers the text field that the chat keyboard's panel currently types into, so
 * the panel follows the field the screen binds last.
 */
public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance;
    private WeakReference<EditText> mEditTextRef;

    private GlobalOnItemClickManagerUtils() {
    }

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils();
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditTextRef = new WeakReference<>(editText);
    }
}
