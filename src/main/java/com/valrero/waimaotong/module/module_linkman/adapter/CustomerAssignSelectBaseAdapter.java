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
import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerAssignComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Customers A-Z with a sticky letter header per group (see ContactSelectBaseAdapter). A tap on a
 * row reports its customer through OnClickItemView.
 */
public class CustomerAssignSelectBaseAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private List<CustomerAssign> dataList = new ArrayList<>();
    private LayoutInflater inflater;
    private List<Integer> sectionIndices = new ArrayList<>();
    private List<String> sectionsLetters = new ArrayList<>();
    OnClickItemView onClickItemView;

    public CustomerAssignSelectBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<CustomerAssign> data) {
        dataList = data == null ? new ArrayList<CustomerAssign>() : data;
        Collections.sort(dataList, new CustomerAssignComparator());
        sectionIndices.clear();
        sectionsLetters.clear();
        for (int i = 0; i < dataList.size(); i++) {
            String letter = letter(i);
            if (i == 0 || !letter.equals(sectionsLetters.get(sectionsLetters.size() - 1))) {
                sectionIndices.add(i);
                sectionsLetters.add(letter);
            }
        }
        notifyDataSetChanged();
    }

    /** Upper-case first letter of the item's index key, "#" when it has none. */
    private String letter(int position) {
        String s = dataList.get(position).getItemForIndex();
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
        final CustomerAssign bean = dataList.get(position);
        TextView tv_seek_name = (TextView) convertView.findViewById(R.id.tv_seek_name);
        tv_seek_name.setText("" + bean.getName());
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
        return sectionIndices.get(Math.max(0, Math.min(section, sectionIndices.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.size(); i++) {
            if (position < sectionIndices.get(i)) {
                return i - 1;
            }
        }
        return sectionIndices.size() - 1;
    }

    public void setOnClickItemView(OnClickItemView onClickItemView) {
        this.onClickItemView = onClickItemView;
    }

    public interface OnClickItemView {
        void onClickItem(CustomerAssign bean);
    }
}
