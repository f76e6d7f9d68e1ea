/*
 * Shows repetition options from a string array in a list widget, each entry being a code and a
 * label joined by a comma, and marks the entry whose code equals the default passed to setData.
 * setData replaces the array and the default at once and redraws. getView recycles rows through
 * the tagged ViewHolder and first hides the check icon, then shows it only on the matching entry.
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

public class TaskListRepetitionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setData; while null or empty, getCount returns 0 and no row is built.
     */
    String[] repetitions;
    private String defaultRepetition;

    public TaskListRepetitionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The array is kept by reference; defaultRepetition must hold an entry's code, the part before
     * the comma, for any row to be checked.
     */
    public void setData(String[] reminds, String defaultRepetition) {
        this.repetitions = reminds;
        this.defaultRepetition = defaultRepetition;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        String remind = null;
        // Returns the whole entry, code included, or null when the array is unset or position is
        // out of range.
        if (repetitions != null && repetitions.length > position) {
            remind = repetitions[position];
        }
        return remind;
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, e.g. the third entry has id 2; 0 when no array is set.
        int remindId = 0;
        if (repetitions != null) {
            remindId = position;
        }
        return remindId;
    }

    @Override
    public int getCount() {
        if (repetitions != null && repetitions.length > 0) {
            return repetitions.length;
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
            // Hide any check mark left on the recycled row before deciding for this entry.
            holder.checkedImage.setVisibility(View.GONE);
        }
        String repetiton = repetitions[position];
        // Entries need at least one comma, e.g. "a,b" shows "b". Their code (before the comma) is
        // compared with defaultRepetition.
        holder.customerName.setText(repetiton.split(",")[1]);

        // With no default set, nothing is checked.
        if (defaultRepetition != null) {
            if (defaultRepetition.equals(repetiton.split(",")[0])) {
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
