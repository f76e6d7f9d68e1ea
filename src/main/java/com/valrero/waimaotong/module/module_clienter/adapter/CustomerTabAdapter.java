/*
 * Fills the customer list rows. Each row shows a one-letter status badge on a coloured rounded
 * background, the customer name, the contact count, the first follow-up user and a star rating,
 * all inside a swipe layout that reveals email, book, task and delete buttons. setData replaces
 * the list and redraws, and getView binds each row and records its holder by position. When a
 * row's swipe layout opens, closeSwip walks the recorded holders and closes every other open one.
 * Tapping the row body opens CustomerDetailsActivity with the customer id; the four slide buttons
 * close the row and then report the customer and position to the OnSlideViewClick listener, if one
 * is set.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.ZdRatingBar;
import com.valrero.waimaotong.customview.swipereveallayout.SwipeRevealLayout;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerBean;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpUserResult;

import java.util.LinkedHashMap;
import java.util.List;

public class CustomerTabAdapter extends BaseAdapter {

    /**
     * Backing rows. This stays null until setData is called, and getCount reports 0 while it is
     * null.
     */
    List<CustomerBean> listBeans;
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Position of the row whose swipe layout opened last, or -1 after any layout closes. The swipe
     * listener sets it just before closeSwip reads it.
     */
    private int swipeRevealLayout_position = -1;
    /**
     * Holder last bound at each position. ListView recycles row views, so one holder can be stored
     * under several positions, and entries for rows scrolled out of view are not removed.
     */
    private LinkedHashMap<Integer, ViewHolder> list_SwipeRevealLayout = new LinkedHashMap<Integer, ViewHolder>();

    public CustomerTabAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list by reference rather than copying it, then asks the list view to rebind
     * all visible rows.
     */
    public void setData(List<CustomerBean> listbeans) {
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

    /**
     * A recycled view brings its holder in its tag, so the findViewById lookups run once per
     * inflated row. Listeners are set again on every bind so that the customer and position they
     * capture belong to the row now shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_client_tab, parent, false);
            holder = new ViewHolder();

            holder.deleteView = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            holder.swipeLayout = (SwipeRevealLayout) convertView.findViewById(R.id.swipe_layout);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.tv_status_type = (TextView) convertView.findViewById(R.id.tv_status_type);
            holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tv_customer_count = (TextView) convertView.findViewById(R.id.tv_customer_count);
            holder.ratingBar = (ZdRatingBar) convertView.findViewById(R.id.zdRatingBar);
            holder.tv_lianxiren = (TextView) convertView.findViewById(R.id.tv_lianxiren);
            holder.rel_chkh_email = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_email);
            holder.rel_chkh_book = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_book);
            holder.rel_chkh_task = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_task);
            holder.rel_chkh_del = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recorded on every bind so closeSwip can reach the swipe layout of each row bound so far.
        list_SwipeRevealLayout.put(position, holder);
        final CustomerBean customerBean = listBeans.get(position);

        // 标签前面标记的文字
        String str_sign_title = customerBean.getStatusName();
        // A null or empty status name falls back to "无", so the charAt below never sees an empty
        // string.
        if (str_sign_title == null || "".equals(str_sign_title)) {
            str_sign_title = "无";
        }
        if (str_sign_title.length() > 0) {
            char title_sign = str_sign_title.charAt(0);
            // Only ASCII lowercase letters are upper-cased, by subtracting 32. For example, "vip"
            // gives 'v' (118) - 32 = 'V' (86); other characters, such as the fallback, are shown
            // unchanged.
            if ((title_sign >= 'a') && (title_sign <= 'z')) {
                title_sign = (char) (title_sign - 32);
            }
            holder.tv_status_type.setText(title_sign + "");
        }

        holder.tv_customer_name.setText(customerBean.getName());

        // 动态设置标签前标记符号的颜色
        String color_str = customerBean.getStatusColour();
        // Rows without a status colour get a grey badge.
        if (color_str == null || "".equals(color_str)) {
            color_str = "#A3A3A3";
        }
        /**
         * 创建一个shape图像
         */
        int roundRadius = 8; // 圆角半径
        int fillColor = Color.parseColor(color_str);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        // GradientDrawable takes the radius in pixels, so the 8 is not scaled for screen density.
        gd.setCornerRadius(roundRadius);
        holder.tv_status_type.setBackgroundDrawable(gd);


        List<UserFollowUpUserResult> followUpUsers = customerBean.getFollowUpUsers();
        // Only the first follow-up user is shown. With an empty list the text is cleared.
        if (followUpUsers.size() > 0) {
            holder.tv_lianxiren.setText(followUpUsers.get(0).getUserName());
        } else {
            holder.tv_lianxiren.setText("");
        }
        holder.tv_customer_count.setText("联系人" + customerBean.getContactCount());

        //星级
        int starLevel = customerBean.getStarLevel();
        // The star level is doubled and passed as text, so level 3 reaches the rating bar as "6".
        holder.ratingBar.setZdRatScore(starLevel * 2 + "");

        // Tapping the row body opens the detail screen for this customer, passing its id under the
        // "id" extra.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomerDetailsActivity.class);
                intent.putExtra("id", customerBean.getId());
                mContext.startActivity(intent);
            }
        });
        // Each slide button closes this row's swipe layout with animation before it calls the
        // listener, so the row closes even when no listener is set.
        final ViewHolder clickHolder = holder;
        holder.rel_chkh_email.setOnClickListener(new View.OnClickListener() { // 写邮件按钮响应事件
            @Override
            public void onClick(View v) {
                clickHolder.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.writeEmail(customerBean, position);
                }
            }
        });
        holder.rel_chkh_book.setOnClickListener(new View.OnClickListener() { // 写书按钮响应事件
            @Override
            public void onClick(View v) {
                clickHolder.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.writeBook(customerBean, position);
                }
            }
        });

        holder.rel_chkh_task.setOnClickListener(new View.OnClickListener() { //创建任务按钮响应事件
            @Override
            public void onClick(View v) {
                clickHolder.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.createTask(customerBean, position);
                }
            }
        });

        holder.rel_chkh_del.setOnClickListener(new View.OnClickListener() {  //删除按钮响应事件
            @Override
            public void onClick(View v) {
                clickHolder.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.deleteCustomer(customerBean, position);
                }
            }
        });

        // Opening this row stores its position and closes the others. Closing any row resets the
        // stored position to -1.
        holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                super.onOpened(view);
                swipeRevealLayout_position = position;
                //判断打开关闭的逻辑
                closeSwip();
            }

            @Override
            public void onClosed(SwipeRevealLayout view) {
                super.onClosed(view);
                swipeRevealLayout_position = -1;
            }
        });

        return convertView;
    }

    /**
     * 关闭已经打开的swip 。
     */
    private void closeSwip() {
        //遍历集合，关闭状态
        ViewHolder openHolder = list_SwipeRevealLayout.get(swipeRevealLayout_position);
        // The open holder is looked up by the stored position, and then positions 0 to size-1 are
        // walked. A position that was never bound has no holder and is skipped. Holders are
        // compared by identity, so every position key that maps to the open holder is left alone.
        for (int i = 0; i < listBeans.size(); i++) {
            ViewHolder viewholder = list_SwipeRevealLayout.get(i);
            if (viewholder == null) {
                continue;
            }
            SwipeRevealLayout swip = viewholder.swipeLayout;
            if (swip == null) {
                continue;
            }
            // Every open layout except the one of the holder at swipeRevealLayout_position is
            // closed with animation.
            if (viewholder != openHolder && swip.isOpened()) {
                swip.close(true);
            }
        }
    }

    /**
     * Caches the views of one inflated row and is stored in that row view's tag.
     */
    private class ViewHolder {
        LinearLayout deleteView;
        SwipeRevealLayout swipeLayout;
        LinearLayout ll_content;
        TextView tv_status_type;
        TextView tv_customer_name;
        TextView tv_customer_count;
        ZdRatingBar ratingBar;
        TextView tv_lianxiren;

        RelativeLayout rel_chkh_email;
        RelativeLayout rel_chkh_book;
        RelativeLayout rel_chkh_task;
        RelativeLayout rel_chkh_del;
    }


    /**
     * Receiver for the four slide buttons. It may stay null, and then those buttons only close the
     * row.
     */
    OnSlideViewClick onSlideViewClick;

    public void setOnSlideViewClick(OnSlideViewClick onSlideViewClick) {
        this.onSlideViewClick = onSlideViewClick;
    }

    /**
     * Each method is called after the row's swipe layout has been told to close, with the bound
     * customer and its list position.
     */
    public interface OnSlideViewClick {
        void writeEmail(CustomerBean customerBean, int position);

        void writeBook(CustomerBean customerBean, int position);

        void createTask(CustomerBean customerBean, int position);

        void deleteCustomer(CustomerBean customerBean, int position);
    }
}
