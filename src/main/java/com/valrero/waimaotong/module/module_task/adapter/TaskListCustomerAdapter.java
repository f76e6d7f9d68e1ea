/*
 * Adapts a list of customer beans for a list widget, one row per bean showing its name, with a
 * check icon on the row whose id and name both equal the pair given to setData. setData swaps the
 * list and the selection together and redraws. getView reuses recycled rows through the tagged
 * ViewHolder and hides the icon before testing the selection, so a reused row never keeps an old
 * mark.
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
import com.valrero.waimaotong.module.module_task.bean.TaskCustomerBean;

import java.util.ArrayList;
import java.util.List;

public class TaskListCustomerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;//上下文
    /**
     * Starts empty; setData stores the caller's list reference as given and may set it to null, in
     * which case getCount reports 0 rows.
     */
    List<TaskCustomerBean> customerBeans = new ArrayList<TaskCustomerBean>();
    private String id;
    private String name;

    public TaskListCustomerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing null for id or name leaves every row unchecked, since getView only tests for a match
     * when both are set.
     */
    public void setData(List<TaskCustomerBean> customerBean, String id, String name) {
        this.customerBeans = customerBean;
        this.id = id;
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        if (customerBeans != null) {
            // Only null is guarded here: a position past the end of the list throws from List.get.
            return customerBeans.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {

        if (customerBeans != null && customerBeans.size() > 0) {
            // The bean id must parse as a decimal long, e.g. "42" gives 42; any other text throws
            // NumberFormatException.
            return Long.parseLong(customerBeans.get(position).getId());
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        if (customerBeans != null && customerBeans.size() > 0) {
            return customerBeans.size();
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
            // A recycled row may have been the checked one, so its icon is hidden before this row
            // is tested.
            holder.checkedImage.setVisibility(View.GONE);
        }
        TaskCustomerBean customerBean = customerBeans.get(position);
        if (id != null && name != null) {
            // Both id and name must match; the bean's own getId and getName results are
            // dereferenced, so they must be non-null whenever a selection is set.
            if (customerBean.getId().equals(id) && customerBean.getName().equals(name)) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            }
        }

        holder.customerName.setText(customerBean.getName());
        return convertView;
    }

    public class ViewHolder {
        TextView customerName;
        ImageView checkedImage;
    }
}
