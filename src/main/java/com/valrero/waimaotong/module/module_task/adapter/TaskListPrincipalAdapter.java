/*
 * Adapts a list of principal beans for a list widget, one row per bean showing its name, using the
 * same row layout and check icon as the customer list. setData swaps in the list with the selected
 * id and name and redraws. getView hides the check icon on every row, new or recycled, and then
 * shows it only where both id and name equal the selection.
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
import com.valrero.waimaotong.module.module_task.bean.TaskPrincipalBean;

import java.util.ArrayList;
import java.util.List;

public class TaskListPrincipalAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;//上下文

    private String id;
    private String name;
    /**
     * Starts empty; setData stores the caller's list reference and may set it to null, which makes
     * getCount return 0.
     */
    List<TaskPrincipalBean> principalBeans = new ArrayList<TaskPrincipalBean>();

    public TaskListPrincipalAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null id or name means no row is checked.
     */
    public void setData(List<TaskPrincipalBean> customerBean,String id, String name ) {
        this.principalBeans = customerBean;
        this.id = id;
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing, because the size is compared
        // with the position first.
        if (principalBeans != null && principalBeans.size() > position) {
            return principalBeans.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {

        if (principalBeans != null && principalBeans.size() > 0) {
            // Parses the bean id as a long, e.g. "7" gives 7; a non-numeric id throws
            // NumberFormatException.
            return Long.parseLong(principalBeans.get(position).getId());
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        if (principalBeans != null && principalBeans.size() > 0) {
            return principalBeans.size();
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
            // Clears a check mark that a recycled row may still show from its earlier position.
            holder.checkedImage.setVisibility(View.GONE);
        }
        TaskPrincipalBean taskPrincipalBean = principalBeans.get(position);
        holder.customerName.setText(taskPrincipalBean.getName());
        if (id != null && name != null) {
            // equals is called on the selection strings, so a bean with a null id or name stays
            // unchecked instead of throwing.
            if (id.equals(taskPrincipalBean.getId())) {
                if (name.equals(taskPrincipalBean.getName())) {
                    holder.checkedImage.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView customerName;
        ImageView checkedImage;
    }
}
