/*
 * Shows customer sources as a checkbox list for picking one or more of them. Each tap flips the
 * is_xb_seleect flag on the tapped CustomerSourceResult and calls setData with the same list so
 * the rows redraw. There is no callback, so the caller reads the picks back from the flags in the
 * list it passed in. getView sets the icon and text colour from the flag on every bind.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerSourceResult;

import java.util.List;

/**
 * 选择客户来源列表
 */
public class SelCustomerSourcelistAdapter extends BaseAdapter {
    /**
     * Null until setData is called, and getCount reports 0 meanwhile. setData stores the caller's
     * list itself, so the caller sees the flag changes.
     */
    List<CustomerSourceResult> listBeans;
    private final LayoutInflater mInflater;

    public SelCustomerSourcelistAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<CustomerSourceResult> listbeans) {
        this.listBeans = listbeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_customer_shanxuan, parent, false);
            holder = new ViewHolder();

            holder.img_sahnxuan_sign = (ImageView) convertView.findViewById(R.id.img_sahnxuan_sign);
            holder.tv_sahnxuan_name = (TextView) convertView.findViewById(R.id.tv_sahnxuan_name);
            holder.delete_layout = (LinearLayout) convertView.findViewById(R.id.delete_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CustomerSourceResult customerStatusResult = listBeans.get(position);

        holder.tv_sahnxuan_name.setText(customerStatusResult.getName());

        // Each branch sets both the icon and the text colour, because otherwise a recycled row
        // would keep the previous row's look.
        if (customerStatusResult.is_xb_seleect()) {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox_active);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#4b73be"));
        } else {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#999999"));
        }

        // Set on every bind so the captured bean and position belong to the row now shown. Tapping
        // a row never clears the others, so several sources can be selected.
        holder.delete_layout.setOnClickListener(new View.OnClickListener() { //切换选中状态
            @Override
            public void onClick(View v) {

                if (customerStatusResult.is_xb_seleect()) {
                    listBeans.get(position).setIs_xb_seleect(false);
                } else {
                    listBeans.get(position).setIs_xb_seleect(true);
                }

                // The same list is passed back only to trigger notifyDataSetChanged and redraw the
                // flipped checkbox.
                SelCustomerSourcelistAdapter.this.setData(listBeans);

            }
        });


        return convertView;
    }

    private class ViewHolder {
        ImageView img_sahnxuan_sign;
        TextView tv_sahnxuan_name;
        LinearLayout delete_layout;
    }

}
