/*
 * Feeds the contacts tab list. Each row shows a coloured initial badge, the name, company, job and
 * the first follow-up user. Tapping the row content opens LinkmanDetailsActivity with the contact
 * id. Swiping reveals email, book, task and delete actions; each action closes the row and is
 * forwarded to OnSlideViewClick. The adapter remembers the view holder bound to each position, so
 * that opening one row's swipe layout closes any other open one.
 */
package com.valrero.waimaotong.module.module_linkman.adapter;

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
import com.valrero.waimaotong.customview.swipereveallayout.SwipeRevealLayout;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpUserResult;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;
import com.valrero.waimaotong.system.SystemConfigUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class LinkmanTabAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    List<CustomerContactResult> listBeans;
    private Context mContext;
    OnSlideViewClick onSlideViewClick;

    /**
     * Position of the row whose swipe layout was last opened, or -1 after a close. The swipe
     * listener writes it, and closeSwip reads it.
     */
    private int swipeRevealLayout_position = -1;
    /**
     * Maps each bound position to the holder last used for it. Because views are recycled, one
     * holder can be stored under several positions, and entries are overwritten but never removed.
     */
    private LinkedHashMap<Integer, ViewHolder> list_SwipeRevealLayout = new LinkedHashMap<>();
    /**
     * Badge colours, picked by position modulo the array length.
     */
    String[] color_arr = {"#3578a7", "#ff5649", "#ffb24c", "#11bad3", "#42be6b", "#847945"};
    /**
     * Badge corner radius: 20 dp converted to pixels once for this context.
     */
    int roundRadius;

    public LinkmanTabAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        roundRadius = SystemConfigUtil.dip2px(mContext, 20);
    }

    /**
     * Keeps the given list reference and refreshes the list; later changes to that list appear
     * only after another refresh.
     */
    public void setData(List<CustomerContactResult> listbeans) {
        this.listBeans = listbeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not asked for rows before
        // setData.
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
        ViewHolder holder = null;
        // On first use a row is inflated and its views are cached in a holder stored as the view's
        // tag; recycled views get their holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_linkman_tab, parent, false);
            holder = new ViewHolder();
            holder.deleteView = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            holder.swipeLayout = (SwipeRevealLayout) convertView.findViewById(R.id.swipe_layout);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);

            holder.tv_sign_name = (TextView) convertView.findViewById(R.id.tv_sign_name);
            holder.tv_linkman_name = (TextView) convertView.findViewById(R.id.tv_linkman_name);
            holder.tv_linkman_company = (TextView) convertView.findViewById(R.id.tv_linkman_company);
            holder.tv_linkman_job = (TextView) convertView.findViewById(R.id.tv_linkman_job);
            holder.tv_lianxiren = (TextView) convertView.findViewById(R.id.tv_lianxiren);

            holder.rel_chkh_email = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_email);
            holder.rel_chkh_book = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_book);
            holder.rel_chkh_task = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_task);
            holder.rel_chkh_del = (RelativeLayout) convertView.findViewById(R.id.rel_chkh_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records the holder for this position so that closeSwip can reach it.
        list_SwipeRevealLayout.put(position, holder);
        final CustomerContactResult customerContactResult = listBeans.get(position);

        String str_sign_title = customerContactResult.getName();
        // The name must be non-null. An empty name clears the letter.
        if (str_sign_title.length() > 0) {
            char title_sign = str_sign_title.charAt(0);
            // Lowercase ASCII letters (97 to 122) are shifted down by 32 to uppercase. For
            // example, 'm' (109) becomes 'M' (77); any other character, including Chinese, is
            // shown unchanged.
            if (title_sign >= 97 && title_sign <= 122) {
                title_sign -= 32;
            }
            holder.tv_sign_name.setText("" + title_sign);
        } else {
            holder.tv_sign_name.setText("");
        }

        // The colour follows the position, not the contact. For example, position 8 gives 8 % 6 =
        // 2, which is "#ffb24c".
        int yushu = position % color_arr.length;
        int fillColor = Color.parseColor(color_arr[yushu]);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        holder.tv_sign_name.setBackgroundDrawable(gd);

        // Prefixing with "" shows null fields as the text "null" instead of throwing.
        holder.tv_linkman_name.setText("" + customerContactResult.getName());
        holder.tv_linkman_company.setText("" + customerContactResult.getWorkingCompany());
        holder.tv_linkman_job.setText("" + customerContactResult.getPosition());
        List<UserFollowUpUserResult> followUpUsers = customerContactResult.getFollowUpUsers();
        // followUpUsers must be non-null. When the list is empty, the text is cleared.
        if (followUpUsers.size() > 0) {
            // Only the first follow-up user is shown.
            holder.tv_lianxiren.setText(followUpUsers.get(0).getUserName());
        } else {
            holder.tv_lianxiren.setText("");
        }
        // All listeners are reassigned on each bind, so they capture the contact and position
        // currently shown in this recycled row.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,LinkmanDetailsActivity.class);
                intent.putExtra("id",customerContactResult.getId());
                mContext.startActivity(intent);
            }
        });

        // A final copy of the holder so the anonymous listeners below can reference it.
        final ViewHolder holder1 = holder;

        // Each action first closes this row's swipe layout with animation, then forwards the
        // contact and its position. With no listener set, the row is only closed.
        holder.rel_chkh_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.writeEmail(customerContactResult, position);
                }
            }
        });
        holder.rel_chkh_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.writeBook(customerContactResult, position);
                }
            }
        });
        holder.rel_chkh_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.createTask(customerContactResult, position);
                }
            }
        });
        holder.rel_chkh_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.swipeLayout.close(true);
                if (onSlideViewClick != null) {
                    onSlideViewClick.deleteCustomer(customerContactResult, position);
                }
            }
        });

        // Opening records this position and closes the other open rows. Closing resets the
        // position to -1, and this also happens for rows that closeSwip closes.
        holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                super.onOpened(view);
                swipeRevealLayout_position = position;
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
     * Walks positions 0 to size-1 and closes every open layout whose holder differs from the
     * holder recorded for the opened position. For example, if rows 0 and 3 were bound and row 3
     * opens, an open row 0 is closed. Because the comparison is by holder, a holder stored under
     * the open position is never closed.
     */
    private void closeSwip() {
        for (int i = 0; i < listBeans.size(); i++) {
            ViewHolder viewholder = list_SwipeRevealLayout.get(i);
            if (viewholder != null) {
                final SwipeRevealLayout swip = viewholder.swipeLayout;
                if (swip != null) {
                    if (viewholder != list_SwipeRevealLayout.get(swipeRevealLayout_position)) {
                        if (swip.isOpened()) {
                            swip.close(true);
                        }
                    }

                }
            }
        }
    }

    private class ViewHolder {
        SwipeRevealLayout swipeLayout;
        LinearLayout deleteView;
        LinearLayout ll_content;

        TextView tv_sign_name;
        TextView tv_linkman_name;
        TextView tv_linkman_company;
        TextView tv_linkman_job;
        TextView tv_lianxiren;

        RelativeLayout rel_chkh_email;
        RelativeLayout rel_chkh_book;
        RelativeLayout rel_chkh_task;
        RelativeLayout rel_chkh_del;
    }

    /**
     * A null listener stops actions from being forwarded; rows still close.
     */
    public void setOnSlideViewClick(OnSlideViewClick onSlideViewClick) {
        this.onSlideViewClick = onSlideViewClick;
    }

    /**
     * Each callback receives the contact and the position captured when the row was last bound.
     */
    public interface OnSlideViewClick {
        void writeEmail(CustomerContactResult customerContactResult, int position);

        void writeBook(CustomerContactResult customerContactResult, int position);

        void createTask(CustomerContactResult customerContactResult, int position);

        void deleteCustomer(CustomerContactResult customerContactResult, int position);
    }

}
