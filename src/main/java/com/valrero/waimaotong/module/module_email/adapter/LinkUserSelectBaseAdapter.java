/*
 * Shows address-book entries in a list with sticky headers. setData sorts the given list with
 * LinkmanUserItemComparator and keeps it. Each row shows the entry's name and its value, the
 * address. Rows are grouped under a header whose id and text come from the first character of the
 * entry's pinyin name, so correct grouping depends on the comparator placing entries with the same
 * first character next to each other.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersAdapter;
import com.valrero.waimaotong.module.module_email.bean.LinkUserMan;
import com.valrero.waimaotong.module.module_email.bean.LinkmanUserItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mail address book, sorted by pinyin, one header per first letter (as ContactSelectBaseAdapter, without
 * the recipient toggles).
 */
public class LinkUserSelectBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Starts empty so the list can be drawn before setData is ever called.
     */
    List<LinkUserMan> dataList = new ArrayList<>();
    private LayoutInflater inflater;

    public LinkUserSelectBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<LinkUserMan> data) {
        // Sorts the caller's list in place and keeps that same list object, so the caller's list
        // is reordered too. A null list is not accepted, because Collections.sort throws on it.
        Collections.sort(data, new LinkmanUserItemComparator());
        dataList = data;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_layout_linkuser, parent, false);
        }
        LinkUserMan linkUserMan = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(linkUserMan.getName());
        ((TextView) convertView.findViewById(R.id.tv_companyname)).setText(linkUserMan.getValue());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the pinyin's first character, e.g. 'z' gives 122, and
        // rows with equal ids share one header. This needs a non-empty pinname on every entry.
        return dataList.get(position).getPinname().charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.linkman_select_header, parent, false);
        }
        // Only the header text is upper-cased; the id above uses the raw character.
        String val = String.valueOf(dataList.get(position).getPinname().charAt(0)).toUpperCase();
        ((TextView) convertView.findViewById(R.id.text1)).setText(val);
        return convertView;
    }
}
