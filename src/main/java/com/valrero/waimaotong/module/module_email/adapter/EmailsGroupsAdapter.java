/*
 * Lists email groups in swipe-to-reveal rows, each showing the group name with a delete button and
 * a tappable content area. Rows follow the ListView holder pattern: child views are found once per
 * inflated row and kept in the row's tag. Both the delete tap and the edit tap close the row's
 * swipe layout and go to the single OnClickDelteListener. The group whose id is "0" is never
 * passed to delbean. setDatas replaces the list and triggers a redraw.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.swipereveallayout.SwipeRevealLayout;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;

import java.util.ArrayList;
import java.util.List;

public class EmailsGroupsAdapter extends BaseAdapter {
    public List<EmailsGroupItem> emailsGroupItem = new ArrayList<>();
    private final LayoutInflater mInflater;
    OnClickDelteListener onClickDelteListener;
    private Context mContext;

    public EmailsGroupsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<EmailsGroupItem> listbeans) {
        emailsGroupItem = listbeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return emailsGroupItem == null ? 0 : emailsGroupItem.size();
    }

    @Override
    public Object getItem(int position) {
        return emailsGroupItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a newly inflated row looks up its child views, and a reused row reads them back
        // from its tag, so the tag must always be set on this branch.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_email_groupedit, parent, false);
            holder = new ViewHolder();
            holder.swipeLayout = (SwipeRevealLayout) convertView.findViewById(R.id.swipe_layout);
            holder.btn_delete_group = (Button) convertView.findViewById(R.id.btn_delete_group);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (EmailsGroupsAdapter.ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind because the view may have been reused from another
        // position, and each new listener captures the current position.
        holder.tv_group_name.setText(emailsGroupItem.get(position).getName());
        holder.btn_delete_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = emailsGroupItem.get(position).getId();
                // A group with id "0" cannot be deleted here: the swipe just closes and no
                // callback fires. Writing "0".equals(id) also handles a null id without throwing.
                if ("0".equals(id)) {
                    holder.swipeLayout.close(true);
                } else {
                    // With no listener set, a delete tap does nothing, not even close the swipe.
                    // With a listener, the swipe closes first and the position and item are passed
                    // on.
                    if (onClickDelteListener != null) {
                        holder.swipeLayout.close(true);
                        onClickDelteListener.delbean(position, emailsGroupItem.get(position));
                    }
                }

            }
        });
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDelteListener != null) {
                    holder.swipeLayout.close(true);
                    // The tapped content view and the position are passed on, and the listener
                    // finds the group from the position itself.
                    onClickDelteListener.editGroupName(v,position);
                }
            }
        });
        return convertView;
    }

    public void setOnClickDelteListener(OnClickDelteListener onClickDelteListener) {
        this.onClickDelteListener = onClickDelteListener;
    }

    /**
     * delbean receives both the position and the group, while editGroupName receives only the
     * tapped view and the position.
     */
    public interface OnClickDelteListener {
        void delbean(int position, EmailsGroupItem emailsGroupItem);
        void editGroupName(View v,int position);
    }

    private class ViewHolder {
        SwipeRevealLayout swipeLayout;
        Button btn_delete_group;
        LinearLayout ll_content;
        TextView tv_group_name;
    }
}
