/*
 * Shows customer users as a checkable list in which tapping a row toggles that user's selected
 * flag and redraws the list. setData stores the caller's list reference, so the flags changed here
 * live on the CustomerUser objects the caller still holds. Rows are recycled through a ViewHolder
 * kept in each row's tag, and every bind resets the icon, the colour and the click handler.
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
import com.valrero.waimaotong.module.module_clienter.bean.CustomerUser;

import java.util.ArrayList;
import java.util.List;

public class SelCustomerUserlistAdapter extends BaseAdapter {


    private List<CustomerUser> sel_userResuktList=new ArrayList<>();

    private final LayoutInflater mInflater;
    /**
     * Null until setData runs. getCount returns zero in that case, so no row is bound before data
     * arrives.
     */
    List<CustomerUser> listBeans;

    public SelCustomerUserlistAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Stores the reference as given and notifies the list. A null argument makes the list empty.
     */
    public void setData(List<CustomerUser> listbeans) {
        this.listBeans = listbeans;
        notifyDataSetChanged();
    }



   @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
  public Object getItem(int position) {
        // Has no range check, so the position must be below getCount.
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row. A recycled row returns the holder
        // it stored with setTag.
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

        final CustomerUser customerUser = listBeans.get(position);
        holder.tv_sahnxuan_name.setText(customerUser.getName());

        // Each branch sets both the checkbox image and the text colour, so a reused row cannot
        // carry over the look of an earlier user.
        if (customerUser.is_xb_seleect()){
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox_active);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#4b73be"));
        }else {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#999999"));
        }

        // The listener is replaced on each bind, so the toggle always targets the position this
        // row currently shows.
        holder.delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customerUser.is_xb_seleect()){
                    listBeans.get(position).setIs_xb_seleect(false);
                }else {
                 listBeans.get(position).setIs_xb_seleect(true);
                }
                // Re-setting the same list calls notifyDataSetChanged, and the rebind shows the
                // new state. For example, a user whose flag is false turns blue with the active
                // checkbox after one tap.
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
