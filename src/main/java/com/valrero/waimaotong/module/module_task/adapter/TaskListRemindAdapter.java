/*
 * Shows reminder options from a string array in a list widget, each entry holding a code and a
 * display label split by a comma, and checks the entry whose code equals the default given to
 * setData. setData swaps the array and the default together and redraws. getView reuses rows via
 * the tagged ViewHolder and hides the icon before testing the code, so only the matching row shows
 * it.
 */
package com.valrero.waimaotong.module.module_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrero.waimaotong.R;

public class TaskListRemindAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setData is called; a null or empty array gives 0 rows.
     */
    String[] reminds;
    private String defaultRemind;


    public TaskListRemindAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The array is stored as given; defaultRemind is compared with each entry's code, not its
     * label.
     */
    public void setData(String[] reminds, String defaultRemind) {
        this.reminds = reminds;
        this.defaultRemind = defaultRemind;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        String remind = null;
        // Returns the raw entry, code and label together, or null when the array is unset or the
        // position lies past its end.
        if (reminds != null && reminds.length > position) {
            remind = reminds[position];
        }
        return remind;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, e.g. row 2 has id 2; it is 0 while no array is set.
        int remindId = 0;
        if (reminds != null) {
            remindId = position;
        }
        return remindId;
    }

    @Override
    public int getCount() {
        if (reminds != null && reminds.length > 0) {
            return reminds.length;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_task_customer, parent, false);
            holder.customerName = (TextView) convertView.findViewById(R.id.tv_task_customer_name);
            holder.checkedImage = (ImageView) convertView.findViewById(R.id.iv_select_customer);
            holder.checkedImage.setImageResource(R.mipmap.icon_task_ok);
            holder.checkedImage.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may still show the previous row's check mark, so it is hidden first.
            holder.checkedImage.setVisibility(View.GONE);
        }
        String remind = reminds[position];
        // Entries need at least one comma, e.g. "a,b" shows "b". The entry's code (before the
        // comma) is compared with defaultRemind.
        holder.customerName.setText(remind.split(",")[1]);

        // A null default leaves every row unchecked.
        if (defaultRemind != null) {
            if (defaultRemind.equals(remind.split(",")[0])) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView customerName;
        ImageView checkedImage;
    }
}
