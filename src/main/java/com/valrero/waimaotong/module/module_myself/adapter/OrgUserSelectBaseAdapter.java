/*
 * Backs a sticky-header list and its section index. setData sorts rows with OrgUserComparator,
 * stores them, then derives section start positions and their letters, which the section methods
 * and header views read. Header ids are the upper-cased first pinyin character, so rows and
 * headers agree only while the list keeps the order setData left. Rows are built fresh in getView,
 * while headers reuse convertView.
 */
package com.valrero.waimaotong.module.module_myself.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersAdapter;
import com.valrero.waimaotong.module.module_myself.activity.OrgUserDetailsActivity;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserComparator;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A-Z staff list: rows sorted by the pinyin of the name under a header per first letter. Tapping a
 * row opens that staff member's details.
 */
public class OrgUserSelectBaseAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * Holds the very list passed to setData, sorted in place, so the caller's list is reordered
     * and shared.
     */
    List<OrgUserResult> dataList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context _context;
    /**
     * Empty until setData, so the index methods return without touching the list before data
     * arrive.
     */
    private int[] sectionIndices = new int[0];
    private Character[] sectionsLetters = new Character[0];

    public OrgUserSelectBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this._context = context;
    }

    public void setData(List<OrgUserResult> data) {
        Collections.sort(data, new OrgUserComparator());
        dataList = data;
        // Must run before getStartingLetters, which reads sectionIndices.
        sectionIndices = getSectionIndices();
        sectionsLetters = getStartingLetters();
        notifyDataSetChanged();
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
        // Inflates a new row on every call and ignores convertView.
        View view = inflater.inflate(R.layout.item_layout_orguser, parent, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_orguser_name);
        TextView tv_email = (TextView) view.findViewById(R.id.tv_orguser_email);
        final OrgUserResult orgUser = dataList.get(position);
        tv_name.setText(orgUser.getName());
        tv_email.setText(orgUser.getEmail());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context, OrgUserDetailsActivity.class);
                // Hands the row's OrgUserResult over as the Serializable extra "bean".
                intent.putExtra("bean", orgUser);
                _context.startActivity(intent);
            }
        });
        return view;
    }

    private int[] getSectionIndices() {
        List<Integer> sections = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Marks each position whose header id differs from the one before it: ids A, A, B, D,
            // D give [0, 2, 3].
            if (i == 0 || getHeaderId(i) != getHeaderId(i - 1)) {
                sections.add(i);
            }
        }
        int[] out = new int[sections.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = sections.get(i);
        }
        return out;
    }

    private Character[] getStartingLetters() {
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            // Casts each section's header id back to a char, so [0, 2, 3] over A, A, B, D, D gives
            // A, B, D.
            letters[i] = (char) getHeaderId(sectionIndices[i]);
        }
        return letters;
    }

    @Override
    public Object[] getSections() {
        return sectionsLetters;
    }

    @Override
    public long getHeaderId(int position) {
        // Upper-cases only the first pinyin character and widens it to long, so 'b' gives 66; an
        // empty pinyin string throws StringIndexOutOfBoundsException.
        return Character.toUpperCase(dataList.get(position).getPinname().charAt(0));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section starting at or before position: with [0, 2, 3], position 1
        // gives 0 and position 4 gives 2. With no sections it returns -1.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionIndices.length == 0) {
            return 0;
        }
        // Clamps out-of-range sections: with [0, 2, 3], section 5 returns 3 and section -1 returns
        // 0.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_orguser_header, parent, false);
        }
        TextView txt = (TextView) convertView.findViewById(R.id.tv_orguser_header);
        txt.setText(String.valueOf((char) getHeaderId(position)));
        return convertView;
    }
}
