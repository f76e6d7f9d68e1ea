/*
 * Renders task rows for a list widget from a list of task beans: start and end time, status badge
 * and colors, a struck-through name when done, and a customer, contact or email label chosen by
 * judgeImage. Each row sits in a swipe layout that is closed when the row is recycled, and whose
 * add-note and edit buttons are revealed by swiping. Clicks on the row body and footer go to the
 * TaskClickListener, and clicks on add note, edit and the status icon go to the
 * TaskAddRemandListener, each tagged with a FragmentPage4 constant. Both listeners must be set
 * before the user taps, as they are called without null checks.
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

public class TaskListTodayAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Context mContext;

    private List<TaskContentItemBean> taskBeanList;
    TaskClickListener taskClickListener;
    TaskAddRemandListener taskAddRemandListener;
    /**
     * Holds the flag passed to the constructor.
     */
    private  String TAG;

    public TaskListTodayAdapter(Context context,String flag) {
        mContext = context;
        TAG = flag;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 存进列表集合
     */
    public void setData(List<TaskContentItemBean> taskBeans) {
        // The caller's list is kept by reference, so later changes to it show only after the next
        // notifyDataSetChanged.
        this.taskBeanList = null;
        this.taskBeanList = taskBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (taskBeanList != null && taskBeanList.size() > 0) {
            return taskBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Guards only null and empty lists; a position past the end still throws from List.get.
        if (taskBeanList != null && taskBeanList.size() > 0) {
            return taskBeanList.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a task id.
        return position;
    }

    /**
     * 绘制列表的单项
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_task_list, parent, false);
            // Both this field and addRemend are bound to the same add-note view, so the reminder
            // background set below colors the add-note button.
            holder.swipeRevealLayout = (LinearLayout) convertView.findViewById(R.id.item_task_add_note);
            holder.addRemend = (LinearLayout) convertView.findViewById(R.id.item_task_add_note);
            holder.editTask = (LinearLayout) convertView.findViewById(R.id.item_task_edit);
            holder.remindTimeStart = (TextView) convertView.findViewById(R.id.task_remind_time_start);
            holder.remindTimeEnd = (TextView) convertView.findViewById(R.id.task_remind_time_end);

            holder.markImage = (ImageView) convertView.findViewById(R.id.task_mark_image);
            holder.markContent = (TextView) convertView.findViewById(R.id.task_mark_content_text);
            holder.linkManImage = (ImageView) convertView.findViewById(R.id.task_email_linkman_image);
            holder.linkManName = (TextView) convertView.findViewById(R.id.task_email_linkman_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.task_list_item_tag);

            holder.taskContent = (FrameLayout) convertView.findViewById(R.id.task_heard_frame);
            holder.taskFoot = (LinearLayout) convertView.findViewById(R.id.task_list_item_foot);
            holder.taskEmailContent = (SwipeRevealLayout) convertView.findViewById(R.id.task_email_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row may have been left swiped open on another task; closing it keeps the
            // buttons hidden for the new task.
            holder.taskEmailContent.close(false);
        }
        //获取当前bean对象
        final TaskContentItemBean contentItemBean = taskBeanList.get(position);

        int taskStatus = contentItemBean.getStatus();
        // A null start date shows the not-set text for both ends; when set, the end date is also
        // read and split, so it must be non-null too.
        if (contentItemBean.getStartDate() != null) {
            if (contentItemBean.getFullDay() == 1) {
                // Full-day tasks show only the part before the first space, e.g. start "A B" shows
                // "A".
                holder.remindTimeStart.setText(contentItemBean.getStartDate().split(" ")[0]);
                holder.remindTimeEnd.setText(contentItemBean.getEndDate().split(" ")[0]);
            } else {
                // Timed tasks show the part after the space when the value splits into exactly two
                // parts, e.g. "A B" shows "B"; any other shape, such as "A" or "A B C", is shown
                // whole.
                if (contentItemBean.getStartDate().split(" ").length == 2) {
                    holder.remindTimeStart.setText(contentItemBean.getStartDate().split(" ")[1]);
                }else {
                    holder.remindTimeStart.setText(contentItemBean.getStartDate());
                }
                if (contentItemBean.getEndDate().split(" ").length == 2) {
                    holder.remindTimeEnd.setText(contentItemBean.getEndDate().split(" ")[1]);
                }else {
                    holder.remindTimeEnd.setText(contentItemBean.getEndDate());
                }
            }
        } else {
            holder.remindTimeStart.setText(mContext.getText(R.string.not_setting));
            holder.remindTimeEnd.setText(mContext.getText(R.string.not_setting));
        }
        //1 未完成，2已过期，3完成
        if (taskStatus == 1) {
            holder.remindTimeStart.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));
            holder.remindTimeEnd.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));

            holder.statusText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_blue));
            holder.statusText.setText(mContext.getText(R.string.unfinished));
            holder.markImage.setImageResource(R.mipmap.icon_task_incomplete);
            // Passing false resets the paint flags, which removes strike-through that a recycled
            // completed row may carry.
            setTextDeleteEffect(holder.markContent, false);

        } else if (taskStatus == 2) {

            holder.remindTimeStart.setTextColor(mContext.getResources().getColor(R.color.color_bg_red));
            holder.remindTimeEnd.setTextColor(mContext.getResources().getColor(R.color.color_bg_red));

            holder.statusText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_red));
            holder.statusText.setText(mContext.getText(R.string.time_out));
            holder.markImage.setImageResource(R.mipmap.icon_task_incomplete);
            setTextDeleteEffect(holder.markContent, false);

        } else if (taskStatus == 3) {

            holder.remindTimeStart.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));
            holder.remindTimeEnd.setTextColor(mContext.getResources().getColor(R.color.color_bg_blue));

            holder.statusText.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_green));
            holder.statusText.setText(mContext.getText(R.string.off_stock));
            holder.markImage.setImageResource(R.mipmap.icon_task_complete);
            // Completed tasks get the name struck through and dimmed.
            setTextDeleteEffect(holder.markContent, true);
        }

        //判断是客户，联系人，邮箱哪一个执行
        final String imageId = judgeImage(contentItemBean);
        //添加备注
        if (contentItemBean.getRemindTime() == 0) {
            holder.swipeRevealLayout.setBackgroundResource(R.drawable.shape_top_radius_gray);
        } else {
            holder.swipeRevealLayout.setBackgroundResource(R.drawable.shape_top_radius_red);
        }
        if (imageId.equals("customer")) {
            holder.linkManImage.setImageResource(R.mipmap.icon_task_kehu);
            // A missing customer or contact name falls back to the quick-task text rather than
            // leaving the previous row's name.
            if (contentItemBean.getCustomerName() != null) {
                holder.linkManName.setText(contentItemBean.getCustomerName());
            } else {
                holder.linkManName.setText(mContext.getText(R.string.fast_add_task));
            }
        } else if (imageId.equals("contract")) {
            holder.linkManImage.setImageResource(R.mipmap.icon_task_lxr);
            if (contentItemBean.getContactsName() != null) {
                holder.linkManName.setText(contentItemBean.getContactsName());
            } else {
                holder.linkManName.setText(mContext.getText(R.string.fast_add_task));
            }
        } else if (imageId.equals("email")) {

            holder.linkManImage.setImageResource(R.mipmap.icon_task_email);
            holder.linkManName.setText(mContext.getText(R.string.email_task));
        } else {

            holder.linkManImage.setImageResource(R.mipmap.icon_task_kehu);
            holder.linkManName.setText(mContext.getText(R.string.fast_add_task));
        }


        holder.markContent.setText(contentItemBean.getName());

        //点击item事件
        holder.taskContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row body reports FragmentPage4.TASK, the footer reports
                // FragmentPage4.CUSTOMER, both with the same bean and imageId.
                taskClickListener.onClick(FragmentPage4.TASK, contentItemBean, imageId);
            }
        });

        //点击item事件
        holder.taskFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskClickListener.onClick(FragmentPage4.CUSTOMER, contentItemBean, imageId);
            }
        });

        //添加备注
        holder.addRemend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position lets the receiver find the row in the list; the last argument picks the
                // action: REMIND, EDITTEST or TASKTAG.
                taskAddRemandListener.onClick(position, contentItemBean, FragmentPage4.REMIND);
            }
        });
        //编辑
        holder.editTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskAddRemandListener.onClick(position, contentItemBean, FragmentPage4.EDITTEST);
            }
        });
        //更改任务状态
        holder.markImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the status icon asks the receiver to change this task's status.
                taskAddRemandListener.onClick(position, contentItemBean, FragmentPage4.TASKTAG);
            }
        });

        return convertView;
    }

    /**
     * 判断客户 还是联系人 还是 email
     */
    private String judgeImage(TaskContentItemBean contentItemBean) {
        // Contact takes precedence: contactsId above 0 gives "contract" even when customerId is
        // also set, e.g. customer 5 and contact 3 gives "contract", customer 5 and contact 0 gives
        // "customer". With neither id above 0 the result is "email" whatever emailId holds, so the
        // empty initial value is always overwritten.
        String judgeWho = "";
        long customerId = contentItemBean.getCustomerId();
        long contactsId = contentItemBean.getContactsId();
        long emailId = contentItemBean.getEmailId();

        if(contactsId > 0||customerId > 0){
            if (contactsId == 0 && customerId > 0) {
                judgeWho = "customer";
            } else {
                judgeWho = "contract";
            }
        }else if(emailId > 0){
            judgeWho = "email";
        }else {
            judgeWho = "email";
        }
        return judgeWho;
    }

    /**
     * item里面各个标签
     */
    private class ViewHolder {
        FrameLayout taskContent;
        ImageView markImage;
        TextView markContent;
        ImageView linkManImage;
        TextView linkManName;
        TextView statusText;
        TextView remindTimeStart;
        TextView remindTimeEnd;

        LinearLayout swipeRevealLayout;
        LinearLayout addRemend;
        LinearLayout editTask;
        //客户脚部
        LinearLayout taskFoot;

        /**
         * The swipe container of the row; getView closes it when the view is reused.
         */
        SwipeRevealLayout taskEmailContent;
    }


    /**
     * 设置文字的中划线
     */
    private void setTextDeleteEffect(TextView textView, boolean deleteEffect) {
        // setFlags replaces all paint flags at once, so the false branch drops strike-through
        // while keeping anti-aliasing.
        if (deleteEffect) {
            textView.getPaint().setAntiAlias(true);
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_delete_effect));
        } else {
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            textView.setTextColor(mContext.getResources().getColor(R.color.myself_text_color1));
        }
    }

    /**
     * Must be called before the user taps a row body or footer, since onClick calls this listener
     * without checking for null.
     */
    public void setTaskClickListener(TaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

    /**
     * Must be set before add-note, edit or status taps occur; those handlers call it without a
     * null check.
     */
    public void setTaskAddRemandListener(TaskAddRemandListener taskAddRemandListener) {
        this.taskAddRemandListener = taskAddRemandListener;
    }

    //自定义item点击事件
    public interface TaskClickListener {
        /**
         * id is FragmentPage4.TASK or FragmentPage4.CUSTOMER depending on the tapped area; imageId
         * is the judgeImage result.
         */
        void onClick(String id, TaskContentItemBean contentItemBean, String imageId);
    }

    //添加备注
    public interface TaskAddRemandListener {
        /**
         * requestImage is FragmentPage4.REMIND, EDITTEST or TASKTAG according to the button
         * tapped; position is the row index in the current list.
         */
        void onClick(int position, TaskContentItemBean taskContentItemBean, String requestImage);
    }

}
