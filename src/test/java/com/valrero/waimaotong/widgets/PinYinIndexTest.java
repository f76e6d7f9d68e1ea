/*
 * Tests PinYin.getPinYin and SideBar. Chinese names turn into joined lower-case pinyin, Latin
 * letters are kept in lower case, and null or blank names map to "#". A touch on the side bar
 * reports a letter only when the index under the finger changes.
 */
package com.valrero.waimaotong.widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrero.waimaotong.customview.sticklistview.PinYin;
import com.valrero.waimaotong.customview.sticklistview.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The A-Z index: names sort and group by their pinyin, and the side bar reports the touched letter. */
@RunWith(RobolectricTestRunner.class)
public class PinYinIndexTest {

    @Test
    public void chineseNamesBecomeLowerCasePinyinAndBlankNamesGoUnderHash() {
        assertEquals("zhangsan", PinYin.getPinYin("张三"));
        assertEquals("lvxiaoming", PinYin.getPinYin("吕小明"));
        assertEquals("bobli", PinYin.getPinYin("Bob李"));
        // Both null and a whitespace-only name go to the "#" group.
        assertEquals("#", PinYin.getPinYin(null));
        assertEquals("#", PinYin.getPinYin("  "));
    }

    @Test
    public void sideBarReportsEachNewLetterUnderTheFinger() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 30, 270); // 27 letters, 10 px each
        final List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });

        // The letter index is y / 10: 15 gives 1, B; 18 stays on B and is not reported again; 255
        // gives 25, Z; 265 gives 26, the final #.
        touch(bar, MotionEvent.ACTION_DOWN, 15);
        touch(bar, MotionEvent.ACTION_MOVE, 18);
        touch(bar, MotionEvent.ACTION_MOVE, 255);
        touch(bar, MotionEvent.ACTION_MOVE, 265);
        touch(bar, MotionEvent.ACTION_UP, 265);
        // A new touch after lifting reports "#" again even though the letter has not changed.
        touch(bar, MotionEvent.ACTION_DOWN, 265);

        List<String> expected = new ArrayList<>();
        expected.add("B");
        expected.add("Z");
        expected.add("#");
        expected.add("#");
        assertEquals(expected, letters);
    }

    /**
     * Dispatches one event at x 10 and recycles it, since obtain takes events from a shared pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
