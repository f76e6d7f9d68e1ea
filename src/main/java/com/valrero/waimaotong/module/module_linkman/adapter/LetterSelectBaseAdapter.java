/*
 * Base for alphabetical pick lists. setData sorts the items with the subclass's comparator, then
 * records the start position and letter of each run of equal first letters; those lists drive both
 * the sticky headers and the SectionIndexer calls. Each row shows the subclass's name text and
 * passes its item to the click callback. Grouping is right only when the comparator places items
 * with the same first letter next to each other.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Items A-Z by their index key with a sticky letter header per group (see ContactSelectBaseAdapter).
 * A tap on a row reports its item through OnClickItemView.
 */
public abstract class LetterSelectBaseAdapter<T> extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private List<T> dataList = new ArrayList<>();
    private final Comparator<T> comparator;
    private LayoutInflater inflater;
    /**
     * Parallel lists, rebuilt on each setData: sectionIndices.get(i) is where the run for
     * sectionsLetters.get(i) starts.
     */
    private List<Integer> sectionIndices = new ArrayList<>();
    private List<String> sectionsLetters = new ArrayList<>();
    OnClickItemView<T> onClickItemView;

    protected LetterSelectBaseAdapter(Context context, Comparator<T> comparator) {
        inflater = LayoutInflater.from(context);
        this.comparator = comparator;
    }

    /** The key the list is indexed by, e.g. the pinyin of the name. */
    protected abstract String indexOf(T item);

    /** The text of the item's row. */
    protected abstract String nameOf(T item);

    public void setData(List<T> data) {
        // A null list becomes an empty one. A non-null list is sorted in place and kept, so the
        // caller's own list is reordered.
        dataList = data == null ? new ArrayList<T>() : data;
        Collections.sort(dataList, comparator);
        sectionIndices.clear();
        sectionsLetters.clear();
        for (int i = 0; i < dataList.size(); i++) {
            String letter = letter(i);
            // A section starts at position 0 and wherever the letter differs from the last one
            // recorded. For example, sorted keys an, ba, bo, ce give letters A, B, B, C, so the
            // indices are [0,1,3] and the letters [A,B,C].
            if (i == 0 || !letter.equals(sectionsLetters.get(sectionsLetters.size() - 1))) {
                sectionIndices.add(i);
                sectionsLetters.add(letter);
            }
        }
        notifyDataSetChanged();
    }

    /** Upper-case first letter of the item's index key, "#" when it has none. */
    private String letter(int position) {
        String s = indexOf(dataList.get(position));
        // Only the first character is upper-cased, so a key starting with a digit keeps that digit
        // as its letter; null or empty keys fall under "#".
        return s == null || s.isEmpty() ? "#" : s.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_layout_seek_name, parent, false);
        }
        final T bean = dataList.get(position);
        TextView tv_seek_name = (TextView) convertView.findViewById(R.id.tv_seek_name);
        // Concatenating with "" turns a null name into the text "null" instead of passing null.
        tv_seek_name.setText("" + nameOf(bean));
        // A new listener is set on every bind, so a recycled row reports the item now at its
        // position, not the one it showed before.
        tv_seek_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemView != null) {
                    onClickItemView.onClickItem(bean);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.linkman_select_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(letter(position));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the letter's char code, e.g. "B" gives 66, so rows with the same letter
        // share one header.
        return letter(position).charAt(0);
    }

    @Override
    public Object[] getSections() {
        return sectionsLetters.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionIndices.isEmpty()) {
            return 0;
        }
        // The section number is clamped into range, so -1 gives the first start and a too-large
        // number gives the last.
        return sectionIndices.get(Math.max(0, Math.min(section, sectionIndices.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start past the position. With indices [0,1,3],
        // position 2 gives 1 and position 5 gives 2; with no sections the loop is skipped and the
        // result is -1.
        for (int i = 0; i < sectionIndices.size(); i++) {
            if (position < sectionIndices.get(i)) {
                return i - 1;
            }
        }
        return sectionIndices.size() - 1;
    }

    public void setOnClickItemView(OnClickItemView<T> onClickItemView) {
        this.onClickItemView = onClickItemView;
    }

    public interface OnClickItemView<T> {
        void onClickItem(T bean);
    }
}
