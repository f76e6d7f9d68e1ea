/*
 * Shows customer tags as a checkable list in which tapping a row flips that tag's selected flag
 * and redraws the list. setData keeps the caller's list reference, so getView reads from, and the
 * click handler writes to, the same CustomerTagResult objects the caller holds, and the caller can
 * read the choices back from its own list. Rows reuse their child views through a ViewHolder
 * stored in each row's tag.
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
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;

import java.util.List;

public class SelCustomerTaglistAdapter extends BaseAdapter {



    private final LayoutInflater mInflater;
    /**
     * Null until setData is called. getCount reports zero while it is null, so the list never asks
     * getView or getItem for a row before data exists.
     */
    List<CustomerTagResult> listBeans;

    public SelCustomerTaglistAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Keeps the given list reference and asks the attached list to redraw. Passing null empties
     * the list.
     */
    public void setData(List<CustomerTagResult> listbeans) {
        this.listBeans = listbeans;
        notifyDataSetChanged();
    }



   @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
  public Object getItem(int position) {
        // Does no bounds or null check, so only positions below getCount are valid.
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered. Otherwise it fetches the holder saved by
        // setTag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_customer_shanxuan, parent, false);
            holder = new ViewHolder();
            holder.img_sahnxuan_sign= (ImageView) convertView.findViewById(R.id.img_sahnxuan_sign);
            holder.tv_sahnxuan_name= (TextView) convertView.findViewById(R.id.tv_sahnxuan_name);
            holder.delete_layout= (LinearLayout) convertView.findViewById(R.id.delete_layout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CustomerTagResult customerStatusResult = listBeans.get(position);
        holder.tv_sahnxuan_name.setText(customerStatusResult.getName());

        // Selected tags get the active checkbox and blue text, and others get the plain checkbox
        // and grey text. Both branches set both values because a recycled row keeps whatever the
        // previous row set.
        if (customerStatusResult.is_xb_seleect()){
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox_active);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#4b73be"));
        }else {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#999999"));
        }

        // A fresh listener is attached on every bind, so a recycled row never keeps the handler
        // for the position it showed before.
        holder.delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerStatusResult.is_xb_seleect()){
                    listBeans.get(position).setIs_xb_seleect(false);
                }else {
                 listBeans.get(position).setIs_xb_seleect(true);
                }
                // Passing the same list back only triggers notifyDataSetChanged. That rebinds the
                // rows, so a tag shown grey with the plain box turns blue with the active box
                // after one tap.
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
