/*
 * Shows tag filter entries as checkable rows bound from EmailsShaixuanBean objects. setData stores
 * the caller's list and redraws. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, and paints each row from the bean's selection flag. Tapping a row's delete_layout
 * flips that flag in the shared list and calls setData again, so the row repaints.
 */
package com.valrero.waimaotong.module.module_email.adapter;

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
import com.valrero.waimaotong.module.module_email.bean.EmailsShaixuanBean;

import java.util.List;

/**
 * 邮件标签适配器
 */
public class EmailsTagToAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so toggles made here are seen by the caller. Null
     * counts as empty in getCount.
     */
    List<EmailsShaixuanBean> listBeans;
    private final LayoutInflater mInflater;

    public EmailsTagToAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<EmailsShaixuanBean> listbeans) {
        this.listBeans = listbeans;
        notifyDataSetChanged();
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
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its child views. A recycled row gets them back from
        // the tag set below, so that tag must always hold a ViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_emails_tagto, parent, false);
            holder = new ViewHolder();
            holder.img_sahnxuan_sign = convertView.findViewById(R.id.img_sahnxuan_sign);
            holder.tv_sahnxuan_name = convertView.findViewById(R.id.tv_sahnxuan_name);
            holder.delete_layout = convertView.findViewById(R.id.delete_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EmailsShaixuanBean emailsShaixuanBean = listBeans.get(position);

        holder.tv_sahnxuan_name.setText(emailsShaixuanBean.getValue());

        // Both branches set both the icon and the text color, because a recycled row otherwise
        // keeps whatever the previous item left.
        if (emailsShaixuanBean.is_xb_seleect()) {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox_active);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#4b73be"));
        } else {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#999999"));
        }

        holder.delete_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read from the bean captured when the row was bound, but written
                // through listBeans.get(position).
                if (emailsShaixuanBean.is_xb_seleect()) {
                    listBeans.get(position).setIs_xb_seleect(false);
                } else {
                    listBeans.get(position).setIs_xb_seleect(true);
                }
                // Passing the same list back only triggers notifyDataSetChanged, so the tapped row
                // is rebound with its new state.
                setData(listBeans);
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
