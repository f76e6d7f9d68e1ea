/*
 * Checks that a NoDoubleClickListener on a plain Button passes the first click, drops one 500 ms
 * later, and passes one 1100 ms after the first.
 */
package com.valrero.waimaotong.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.valrero.waimaotong.customevent.NoDoubleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The double-tap guard: a second tap within a second is dropped, a later one goes through. */
@RunWith(RobolectricTestRunner.class)
public class NoDoubleClickListenerTest {

    @Test
    public void secondTapWithinASecondIsIgnored() {
        final int[] clicks = {0};
        Button button = new Button(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        });

        button.performClick();
        // Robolectric's paused looper moves the clock only when idled, so this sets the gap
        // between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        button.performClick();
        assertEquals(1, clicks[0]);

        // The third tap is 1100 ms after the accepted tap but only 600 ms after the dropped one,
        // so the window counts from the last accepted tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
