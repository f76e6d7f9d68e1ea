/*
 * Feeds a side menu list from LvMenuItem rows of three kinds, chosen by the item's type: 0 shows
 * an icon and a name, 1 shows the name with the icon hidden, and 2 is a divider that cannot be
 * clicked. getItemViewType returns that same type, so the list only hands back a recycled view of
 * the row's own kind, and getView reuses it. A tap on an icon or text row reports its position to
 * the OnClickItemListener.
 */
package com.valrero.waimaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrero.waimaotong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏菜单: 三种行 (LvMenuItem.type 0 图标+文字, 1 文字, 2 分隔线), 点击回调行号
 */
public class MenuItemAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<LvMenuItem> mItems = new ArrayList<>();
    private OnClickItemListener onClickItemListener;

    public MenuItemAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<LvMenuItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value of LvMenuItem.type that getItemViewType returns (0, 1 and 2),
        // since the list keeps one pool of recycled views per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    @Override
    public boolean isEnabled(int position) {
        // Dividers are disabled, so the list neither highlights them nor passes clicks on them.
        return mItems.get(position).type != 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LvMenuItem item = mItems.get(position);
        if (item.type == 2) {
            // A recycled view here is always a divider, because its view type is 2, so it needs no
            // rebinding.
            return convertView != null ? convertView : mInflater.inflate(R.layout.item_menu_divider, parent, false);
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
        // Type 1 rows share the icon layout and collapse the icon with GONE, so the name takes its
        // place.
        icon.setVisibility(item.type == 0 ? View.VISIBLE : View.GONE);
        if (item.type == 0) {
            icon.setImageResource(item.getIcon());
        }
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(item.getName());
        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (onClickItemListener != null) {
                    onClickItemListener.OnClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnClickItemListener {
        void OnClick(int tag);
    }
}
