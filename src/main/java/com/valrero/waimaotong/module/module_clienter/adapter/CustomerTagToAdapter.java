/*
 * Shows tags as a checkbox list in which each tap flips the tag's selected flag. The flag lives in
 * each CustomerTagResult, so the checkbox icon and text colour are rebuilt from it on every bind.
 * After a flip, setData is called with the same list to redraw, and then the OnChangeTag listener,
 * if set, receives the changed tag. A tap never touches other rows, so several tags can be
 * selected at once.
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

public class CustomerTagToAdapter extends BaseAdapter {

    /**
     * Null until setData is called; getCount reports 0 until then.
     */
    List<CustomerTagResult> listBeans;
    private final LayoutInflater mInflater;

    public CustomerTagToAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<CustomerTagResult> listbeans) {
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
            convertView = mInflater.inflate(R.layout.item_layout_emails_tagto, parent, false);
            holder = new ViewHolder();

            holder.img_sahnxuan_sign = (ImageView) convertView.findViewById(R.id.img_sahnxuan_sign);
            holder.tv_sahnxuan_name = (TextView) convertView.findViewById(R.id.tv_sahnxuan_name);
            holder.delete_layout = (LinearLayout) convertView.findViewById(R.id.delete_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CustomerTagResult emailsShaixuanBean = listBeans.get(position);
        holder.tv_sahnxuan_name.setText(emailsShaixuanBean.getName());

        // Selected rows get the active checkbox icon and blue text, and other rows get the plain
        // icon and grey text. Both branches set both values because a recycled view keeps whatever
        // the previous row left.
        if (emailsShaixuanBean.is_xb_seleect()) {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox_active);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#4b73be"));
        } else {
            holder.img_sahnxuan_sign.setImageResource(R.mipmap.icon_xb_checkbox);
            holder.tv_sahnxuan_name.setTextColor(Color.parseColor("#999999"));
        }

        // Set on every bind so it captures this row's bean and position.
        holder.delete_layout.setOnClickListener(new View.OnClickListener() { //切换选中状态
            @Override
            public void onClick(View v) {

                if (emailsShaixuanBean.is_xb_seleect()) {
                    listBeans.get(position).setIs_xb_seleect(false);
                } else {
                    listBeans.get(position).setIs_xb_seleect(true);
                }

                // Passing the same list again only triggers notifyDataSetChanged, which rebinds
                // the icon and colour from the new flag.
                CustomerTagToAdapter.this.setData(listBeans);
                if (onChangeTag != null) {
                    // The listener receives the tag after its flag has flipped, so is_xb_seleect
                    // already reports the new state.
                    onChangeTag.changeTag(listBeans.get(position));
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView img_sahnxuan_sign;
        TextView tv_sahnxuan_name;
        LinearLayout delete_layout;
    }

    OnChangeTag onChangeTag;

    public void setOnChangeTag(OnChangeTag onChangeTag) {
        this.onChangeTag = onChangeTag;
    }

    public interface OnChangeTag {
        void changeTag(CustomerTagResult customerTagResult);
    }
}
