package com.valrero.waimaotong.customevent;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on to {@link #onNoDoubleClick(View)} only when at least
 * {@link #MIN_CLICK_DELAY_TIME} ms have passed since the last click it passed on, so a quick
 * second tap does not start the same action twice.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
