/*
 * Lays out a StickyListHeadersListView with a twelve-name adapter whose sections are first
 * letters. It then reads which rows show a header and which position the pinned header belongs to.
 * The adapter records each getHeaderView call made with the list itself as parent, and the test
 * reads the last such position as the pinned header's. Each pinned-header check follows a draw
 * onto a bitmap canvas.
 */
package com.valrero.waimaotong.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersAdapter;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Section headers: shown above the first item of each section, and pinned for the top section. */
@RunWith(RobolectricTestRunner.class)
public class StickyHeadersTest {

    /**
     * Sorted so that names with the same first letter are adjacent, giving sections A 2, B 1, C 3,
     * D 2, E 2 and F 2.
     */
    private static final String[] NAMES = {"anna", "amy", "bob", "carl", "cora", "cleo", "dan", "dora", "eve", "emma", "fay", "finn"};

    @Test
    public void headersStartSectionsAndTheTopSectionsHeaderIsPinned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickyListHeadersListView list = new StickyListHeadersListView(activity);
        LetterAdapter adapter = new LetterAdapter(list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // 2000 px tall, so all twelve rows are laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 2000);

        StringBuilder shown = new StringBuilder();
        // Each list child wraps a row whose child 0 is its header; a visible header adds its
        // letter and a hidden one adds "-".
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            TextView header = (TextView) row.getChildAt(0);
            shown.append(header.getVisibility() == View.VISIBLE ? header.getText() : "-");
        }
        // From the section sizes: A then one hidden, B, C then two hidden, and one hidden after
        // each of D, E and F.
        assertEquals("A-BC--D-E-F-", shown.toString());

        list.draw(new Canvas(Bitmap.createBitmap(300, 2000, Bitmap.Config.ARGB_8888)));
        // At the top, position 0 owns the pinned header.
        assertEquals(0, adapter.pinnedPositions.get(adapter.pinnedPositions.size() - 1).intValue());

        list.setSelection(4); // scrolled into section C: its header stays on top
        // Shrunk to 100 px and laid out again with position 4, "cora", in section C, selected.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 100);
        list.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
        int pinned = adapter.pinnedPositions.get(adapter.pinnedPositions.size() - 1);
        // The pinned header belongs to the first visible row and reads C.
        assertEquals(list.getFirstVisiblePosition(), pinned);
        assertEquals("C", ((TextView) adapter.getHeaderView(pinned, null, list)).getText());
    }

    private static class LetterAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        /**
         * Positions from header calls whose parent is the list, read by the test as the pinned
         * header's.
         */
        final List<Integer> pinnedPositions = new ArrayList<>();
        private final View list;

        LetterAdapter(View list) {
            this.list = list;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (parent == list) {
                pinnedPositions.add(position);
            }
            // Reuses the recycled header when given one; the header text is the upper-cased first
            // letter.
            TextView header = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            header.setText(String.valueOf(NAMES[position].charAt(0)).toUpperCase());
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            // The first letter's char code is the section id, so "anna" and "amy" both get 'a'
            // (97) and share a section.
            return NAMES[position].charAt(0);
        }

        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            item.setText(NAMES[position]);
            return item;
        }
    }
}
