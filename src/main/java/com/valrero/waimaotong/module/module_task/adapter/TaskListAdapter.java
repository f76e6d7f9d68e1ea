/*
 * Binds a list of TaskContentItemBean to rows of item_task_list_long, styling each row by task
 * status and by which record the task is linked to, and passes taps on to two listener interfaces.
 * setData swaps the list and refreshes the view. getView reuses rows through a ViewHolder kept in
 * the view's tag and closes the swipe layout on a reused row before rebinding it. Header and
 * footer taps go to TaskClickListener with a FragmentPage4 type constant and the link kind from
 * judgeImage. Remind, edit and status-icon taps go to TaskAddRemandListener with the row position.
 * Both listeners are called without null checks, so they have to be set before rows are tapped.
 */
package com.valrero.waimaotong.module.module_task.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.swipereveallayout.SwipeRevealLayout;
import com.valrero.waimaotong.module.module_task.bean.TaskContentItemBean;
import com.valrero.waimaotong.module.module_task.fragment.FragmentPage4;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    private String TAG;
    private Context mContext;
    private final LayoutInflater mInflater;
    private List<TaskContentItemBean> taskBeanList;
    TaskClickListener taskClickListener;
    TaskAddRemandListener taskAddRemandListener;
    private int status = -1;

    /**
     * The caller's list object itself is kept, not a copy; notifyDataSetChanged makes the ListView
     * call getCount and getView again against it.
     */
    public void setData(List<TaskContentItemBean> data) {
        taskBeanList = null;
        taskBeanList = data;
        this.notifyDataSetChanged();
    }
    /**
     * Type is FragmentPage4.TASK for a header tap or FragmentPage4.CUSTOMER for a footer tap;
     * imageId is the judgeImage result for the row.
     */
    public interface TaskClickListener {
        void onClick(String Type, TaskContentItemBean mTaskContentItemBean, String imageId);
    }
    /**
     * flag is FragmentPage4.REMIND, EDITTEST or TASKTAG depending on which control was tapped.
     */
    public interface TaskAddRemandListener {
        void  onClick(int position, TaskContentItemBean mTaskContentItemBean, String flag);
    }
    public TaskListAdapter(Context context, String TAG) {
        this.mContext = context;
        this.TAG=TAG;
        this.mInflater = LayoutInflater.from(context);
    }
    public void setTaskClickListener(TaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
        status = -1;
    }
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for a row before setData
        // supplies items.
        return taskBeanList != null && taskBeanList.size() > 0  ? taskBeanList.size() : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {

        // Returns null only for a null or empty list; a position out of range still throws from
        // List.get.
        return taskBeanList != null && taskBeanList.size() > 0  ? taskBeanList.get(position) : null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and every child is looked up only the first time; a reused view
        // gets its holder back from the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_task_list_long, parent, false);
            // 操作按钮
            viewHolder.swipeRevealLayout=(LinearLayout)convertView.findViewById(R.id.item_task_add_note);
            // swipeRevealLayout and addRemend both point to the item_task_add_note view, so the
            // background chosen below and the remind tap act on one view.
            viewHolder.addRemend=(LinearLayout)convertView.findViewById(R.id.item_task_add_note);
            viewHolder.editTask=(LinearLayout)convertView.findViewById(R.id.item_task_edit);
            viewHolder.remindTimeStart=(TextView)convertView.findViewById(R.id.task_remind_time_start);
            viewHolder.remindTimeEnd=(TextView)convertView.findViewById(R.id.task_remind_time_end);
            //task内容
            viewHolder.markImage=(ImageView)convertView.findViewById(R.id.task_mark_image);
            viewHolder.markContent=(TextView)convertView.findViewById(R.id.task_mark_content_text);
            //联系人
            viewHolder.linkManImage=(ImageView)convertView.findViewById(R.id.task_email_linkman_image);
            viewHolder.linkManName=(TextView)convertView.findViewById(R.id.task_email_linkman_name);
            viewHolder.statusText=(TextView)convertView.findViewById(R.id.task_list_item_tag);
            viewHolder.taskEmailContent=(SwipeRevealLayout)convertView.findViewById(R.id.task_email_content_long);
            viewHolder.statusTag=(TextView)convertView.findViewById(R.id.task_email_state);
            viewHolder.taskContent=(FrameLayout)convertView.findViewById(R.id.task_heard_frame);
            viewHolder.taskFoot=(LinearLayout)convertView.findViewById(R.id.task_list_item_foot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder =(ViewHolder)convertView.getTag();
            // A recycled row may still be swiped open from the item it showed before; it is closed
            // before the new item is bound.
            viewHolder.taskEmailContent.close(false);
        }
        final TaskContentItemBean mTaskContentItemBean = taskBeanList.get(position);
        final int taskStatus = mTaskContentItemBean.getStatus();
        viewHolder.markContent.setText(mTaskContentItemBean.getName());
        // Tasks with remindTime 0 get the gray top background; any other value, negative included,
        // gets red.
        if (mTaskContentItemBean.getRemindTime() == 0) {
            viewHolder.swipeRevealLayout.setBackgroundResource(R.drawable.shape_top_radius_gray);
        } else {
            viewHolder.swipeRevealLayout.setBackgroundResource(R.drawable.shape_top_radius_red);
        }
        if (mTaskContentItemBean.getStartDate()!= null) {
            viewHolder.remindTimeStart.setText(mTaskContentItemBean.getStartDate());
        } else {
            viewHolder.remindTimeStart.setText(mContext.getText(R.string.not_setting));
        }
        // Only statuses 1, 2 and 3 set the colors, labels, icon and name styling; any other value
        // sets none of these, so a recycled row keeps whatever the previous item left there.
        if (taskStatus == 1) {
            viewHolder.remindTimeStart.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));
            viewHolder.remindTimeEnd.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));
            viewHolder.statusText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_blue));
            viewHolder.statusText.setText(mContext.getText(R.string.unfinished));
            viewHolder.statusTag.setText(mContext.getText(R.string.unfinished));
            viewHolder.markImage.setImageResource(R.mipmap.icon_task_incomplete);
            // Statuses 1 and 2 clear the strike-through explicitly, since a recycled row may have
            // had it set by a status 3 item.
            setTextDeleteEffect(viewHolder.markContent, false);
        }
        else if (taskStatus == 2) {
            viewHolder.remindTimeStart.setTextColor(mContext.getResources().getColor(R.color.color_bg_red));
            viewHolder.remindTimeEnd.setTextColor(mContext.getResources().getColor(R.color.color_bg_red));
            viewHolder.statusText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_red));
            viewHolder.statusText.setText(mContext.getText(R.string.time_out));
            viewHolder.statusTag.setText(mContext.getText(R.string.time_out));
            viewHolder.markImage.setImageResource(R.mipmap.icon_task_incomplete);
            setTextDeleteEffect(viewHolder.markContent, false);
        }
        else if (taskStatus == 3) {
            viewHolder.remindTimeStart.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));
            viewHolder. remindTimeEnd.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));
            viewHolder.statusText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_green));
            viewHolder.statusText.setText(mContext.getText(R.string.off_stock));
            viewHolder.statusTag.setText(mContext.getText(R.string.off_stock));
            viewHolder.markImage.setImageResource(R.mipmap.icon_task_complete);
            setTextDeleteEffect(viewHolder.markContent, true);
        }

        // Always one of "customer", "contract" or "email"; it is final so the click listeners
        // below can capture it.
        final String imageId = judgeImage(mTaskContentItemBean);
        if (imageId.equals("customer")) {
            viewHolder.linkManImage.setImageResource(R.mipmap.icon_task_kehu);
            // When the linked name is null, the row shows the fast_add_task string in its place.
            if (mTaskContentItemBean.getCustomerName() != null) {
                viewHolder.linkManName.setText(mTaskContentItemBean.getCustomerName());
            } else {
               viewHolder.linkManName.setText(mContext.getText(R.string.fast_add_task));
            }
        }else if (imageId.equals("contract")){
            viewHolder.linkManImage.setImageResource(R.mipmap.icon_task_lxr);
            if (mTaskContentItemBean.getContactsName() != null) {
                viewHolder.linkManName.setText(mTaskContentItemBean.getContactsName());
            } else {
                viewHolder.linkManName.setText(mContext.getText(R.string.fast_add_task));
            }
        }else if (imageId.equals("email")){
            viewHolder.linkManImage.setImageResource(R.mipmap.icon_task_email);
            viewHolder.linkManName.setText(mContext.getText(R.string.email_task));
        }else {
            viewHolder.linkManImage.setImageResource(R.mipmap.icon_task_kehu);
            viewHolder.linkManName.setText(mContext.getText(R.string.fast_add_task));
        }
        // Listeners are attached again on each bind so they capture this row's item, position and
        // imageId, not those of the item the view was first inflated for.
        viewHolder.taskContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // taskClickListener is called directly; it is only set through
                // setTaskClickListener.
                taskClickListener.onClick(FragmentPage4.TASK,mTaskContentItemBean,imageId);
            }
        });
        viewHolder. taskFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskClickListener.onClick(FragmentPage4.CUSTOMER,mTaskContentItemBean,imageId);
            }
        });
        viewHolder.addRemend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value passed to this getView call, so the listener reports the
                // row index at the time of binding.
                taskAddRemandListener.onClick(position,mTaskContentItemBean,FragmentPage4.REMIND);
            }
        });
        viewHolder.editTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               taskAddRemandListener.onClick(position,mTaskContentItemBean, FragmentPage4.EDITTEST);
            }
        });
        viewHolder.markImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskAddRemandListener.onClick(position,mTaskContentItemBean,FragmentPage4.TASKTAG);
            }
        });

        return convertView;
    }
    private class ViewHolder {
        LinearLayout swipeRevealLayout;
        LinearLayout addRemend;
        LinearLayout editTask;
        TextView remindTimeStart;
        TextView remindTimeEnd;
        ImageView markImage;
        TextView markContent;
        ImageView linkManImage;
        TextView linkManName;
        TextView statusTag;
        FrameLayout taskContent;
        TextView statusText;
        SwipeRevealLayout taskEmailContent;
        LinearLayout  taskFoot;
    }

    /**
     * setFlags replaces all paint flags: true sets anti-aliasing plus strike-through, false keeps
     * only anti-aliasing, which also clears strike-through left from a recycled row.
     */
    private void setTextDeleteEffect(TextView tv, boolean isDelete) {
        if (isDelete) {
            tv.getPaint().setAntiAlias(true);
            tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_delete_effect));
        }else {
            tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            tv.setTextColor(mContext.getResources().getColor(R.color.myself_text_color1));
        }
    }
    /**
     * 判断是用联系人、客户还是邮件
     */
    private String judgeImage(TaskContentItemBean mTaskContentItemBean){
        // Example: contact 0 and customer 0 give "email"; contact 0 and customer 12 give
        // "customer"; contact 5 and customer 12 give "contract". The customer branch needs contact
        // to be exactly 0, so contact -1 with customer 12 also falls to "contract".
        long contact=mTaskContentItemBean.getContactsId();
        long customer=mTaskContentItemBean.getCustomerId();
        long email=mTaskContentItemBean.getEmailId();
        String result="";
        // When neither id is positive the result is "email" whatever the email id holds.
        if (contact<=0&&customer<=0){
            if (email>0){
                result="email";
            }else {
                result="email";
            }
        }
        else if (contact==0&&customer>0){
            result="customer";
        }
        else {
            result="contract";
        }
        return result;
    }

    /**
     * Has to be set before remind, edit or status-icon taps, whose handlers call this field
     * directly.
     */
    public void setTaskAddRemandListener(TaskAddRemandListener taskAddRemandListener) {
        this.taskAddRemandListener = taskAddRemandListener;
    }
}
