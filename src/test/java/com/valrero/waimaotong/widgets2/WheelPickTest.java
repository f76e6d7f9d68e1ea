/*
 * Checks the customer-type wheel popup under Robolectric. Three types are loaded, the popup is
 * shown on the activity's decor view, and the wheel inside it is driven with synthetic touch
 * events. A downward drag at the first item must leave item 0 in place with no change callback. An
 * upward drag must move to item 1 and fire exactly one change, 0>1. The confirm button must then
 * hand the listener the very NameValueResult stored at index 1.
 */
package com.valrero.waimaotong.widgets2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.wheelview.MyWheelView;
import com.valrero.waimaotong.module.module_clienter.bean.NameValueResult;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerTypeWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bottom wheel popup: dragging moves the current item (not past the first), confirm reports it. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickTest {

    @Test
    public void dragUpPicksNextTypeAndConfirmReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NameValueResult> types = new ArrayList<>();
        for (String value : new String[]{"零售商", "批发商", "制造商"}) {
            NameValueResult type = new NameValueResult();
            type.setValue(value);
            types.add(type);
        }
        ChooseCustomerTypeWheel chooser = new ChooseCustomerTypeWheel(activity);
        chooser.setProvince(types);
        // A one-element array lets the lambda store the result, since a lambda can only capture
        // effectively final locals.
        final NameValueResult[] picked = new NameValueResult[1];
        chooser.setOnCustomerTypeListener(result -> picked[0] = result);
        chooser.show(activity.getWindow().getDecorView());
        // The popup is reached through the application shadow, which keeps the most recently shown
        // PopupWindow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        MyWheelView wheel = (MyWheelView) popup.getContentView().findViewById(R.id.province_wheel);
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));

        drag(wheel, +300);                       // down at the first item: nothing before it
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(0, changes.size());

        drag(wheel, -1);                         // up until the next item comes to the middle
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("[0>1]", changes.toString());

        popup.getContentView().findViewById(R.id.confirm_button).performClick();
        // assertSame rather than assertEquals: the listener must receive the list's own object, so
        // a copy with equal fields would fail.
        assertSame(types.get(1), picked[0]);
    }

    /** Drags by dy pixels, or with dy = -1 upward in small steps until the current item changes. */
    private static void drag(MyWheelView wheel, int dy) {
        long t = SystemClock.uptimeMillis();
        int start = wheel.getCurrentItem();
        // Every event uses the same x, and the gesture always starts at y = 1000; only y changes
        // from event to event.
        float y = 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // With a fixed dy, all 100 moves are sent. With dy = -1, the loop stops as soon as
        // getCurrentItem differs from the start value, or after 100 steps, which is at most 500 px
        // of upward travel.
        for (int i = 1; i <= 100 && (dy != -1 || wheel.getCurrentItem() == start); i++) {
            // Fixed drags move linearly: for dy = 300, step 50 lands at 1000 + 300 * 50 / 100 =
            // 1150 and step 100 at 1300. Stepped drags go 5 px higher on each move.
            y = dy == -1 ? y - 5 : 1000 + dy * i / 100f;
            // Each move is stamped 50 ms after the previous one, so 100 moves span 5 s of event
            // time.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The release is sent at the last y, so lifting the finger adds no distance beyond the
        // final move.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 10, y, 0));
        // Advancing the main looper by 2 s lets any scrolling or settling that the wheel posts
        // after release run out before the current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }
}
