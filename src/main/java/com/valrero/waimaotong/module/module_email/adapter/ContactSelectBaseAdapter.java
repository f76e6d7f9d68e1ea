/*
 * Lists contacts for choosing mail recipients, grouped under sticky letter headers and indexed for
 * fast scrolling. setData sorts the list with LinkmanItemComparator, then derives the section
 * start positions and their letters from the first character of each contact's pinname. The
 * SectionIndexer and header methods all read those arrays and that first character. Each row has
 * three toggles; their changes are written straight into the contact bean and reported to the
 * optional OnLinkmanItemClickChange listener. setData must run before any section method, because
 * the section arrays are null until then.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersAdapter;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.module.module_email.bean.LinkmanItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactSelectBaseAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    List<LinkMan> dataList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context _context;
    /**
     * Holds the positions where a new first pinname character begins, in parallel with
     * sectionsLetters.
     */
    private int[] sectionIndices;
    private Character[] sectionsLetters;

    OnLinkmanItemClickChange onLinkmanItemClickChange;

    public ContactSelectBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this._context = context;
    }

    public void setData(List<LinkMan> data) {
        // Collections.sort reorders the caller's list in place, and the adapter then keeps that
        // same list, so later changes made by either side are shared. The sort must come first
        // because section boundaries are found by comparing neighbouring entries.
        Collections.sort(data, new LinkmanItemComparator());
        dataList = data;
        // getStartingLetters reads sectionIndices, so these two steps must run in this order.
        sectionIndices = getSectionIndices();
        sectionsLetters = getStartingLetters();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and every call inflates a fresh row, so the listeners below never
        // carry over from another position.
        View view = inflater.inflate(R.layout.item_layout_bookaddress, parent, false);
        TextView txt = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tv_companyname = (TextView) view.findViewById(R.id.tv_companyname);
        final ToggleButton togbtn_sender_shou = (ToggleButton) view.findViewById(R.id.togbtn_sender_shou);
        final ToggleButton togbtn_sender_chao = (ToggleButton) view.findViewById(R.id.togbtn_sender_chao);
        final ToggleButton togbtn_sender_mi = (ToggleButton) view.findViewById(R.id.togbtn_sender_mi);
        final LinkMan linkMan = dataList.get(position);
        tv_companyname.setText(linkMan.getValue());
        txt.setText(linkMan.getName());

        // The checked state is set before the listener is attached, so restoring a contact's saved
        // state does not fire onChange.
        togbtn_sender_shou.setChecked(linkMan.isSender_shou());
        togbtn_sender_shou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togbtn_sender_shou.setChecked(isChecked);
                // The flag is written into the list entry, then the whole contact is passed to the
                // listener, which can read all three flags from it.
                dataList.get(position).setSender_shou(isChecked);
                if (onLinkmanItemClickChange!=null){
                    onLinkmanItemClickChange.onChange(dataList.get(position));
                }
            }
        });

        togbtn_sender_chao.setChecked(linkMan.isSender_chao());
        togbtn_sender_chao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togbtn_sender_chao.setChecked(isChecked);
                dataList.get(position).setSender_chao(isChecked);
                if (onLinkmanItemClickChange!=null){
                    onLinkmanItemClickChange.onChange(dataList.get(position));
                }
            }
        });

        togbtn_sender_mi.setChecked(linkMan.isSender_mi());
        togbtn_sender_mi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togbtn_sender_mi.setChecked(isChecked);
                dataList.get(position).setSender_mi(isChecked);
                if (onLinkmanItemClickChange!=null){
                    onLinkmanItemClickChange.onChange(dataList.get(position));
                }
            }
        });

        return view;
    }

    private int[] getSectionIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // A section starts at index 0 and wherever the first pinname character differs from
            // the previous entry's; for example, pinnames a, an, b, c, ce give indices 0, 2, 3.
            // Every pinname must be non-empty, or charAt(0) throws.
            if (i == 0 || dataList.get(i).getPinname().charAt(0) != dataList.get(i - 1).getPinname().charAt(0)) {
                indices.add(i);
            }
        }
        int[] sections = new int[indices.size()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = indices.get(i);
        }
        return sections;
    }

    private Character[] getStartingLetters() {
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            // Each section's letter is the first pinname character of the contact that starts it,
            // so indices 0, 2, 3 in the example above give the letters a, b, c.
            letters[i] = dataList.get(sectionIndices[i]).getPinname().charAt(0);
        }
        return letters;
    }

    @Override
    public Object[] getSections() {
        return sectionsLetters;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the numeric value of the first pinname character, so all contacts
        // sharing a first character share one sticky header.
        char code = dataList.get(position).getPinname().subSequence(0, 1).charAt(0);
        return code;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section whose start is at or before position. With starts 0, 2, 3,
        // position 1 stops at i = 1 and gives section 0, while position 4 falls through to the
        // last section, 2.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section numbers out of range are clamped to the first or last section; for example,
        // section 7 with three sections maps to the start of section 2.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A header view is reused when one is offered, and only its text is reset for the
        // position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.linkman_select_header, parent, false);
        }

        TextView txt = (TextView) convertView.findViewById(R.id.text1);
        char headerChar = dataList.get(position).getPinname().subSequence(0, 1).charAt(0);
        // The header shows the first pinname character in upper case.
        String val = String.valueOf(headerChar).toUpperCase();
        if (val.equals("#"))
            val = "#";
        txt.setText(val);
        return convertView;
    }

    public void setOnLinkmanItemClickChange(OnLinkmanItemClickChange onLinkmanItemClickChange) {
        this.onLinkmanItemClickChange = onLinkmanItemClickChange;
    }

    /**
     * Receives the whole contact after any one of its three toggles changes.
     */
    public interface OnLinkmanItemClickChange{
        void onChange(LinkMan linkMan);
    }


}
