/*
 * Shows customer tags as swipeable rows, each with a name and a count, a delete button under the
 * row and a tap action on the row body. setDatas swaps the list and redraws, and getView binds
 * each row and wires both actions to the OnClickDelteListener. A non-zero tag reaches the caller
 * only when that listener is set. Tags whose id becomes 0 when cast to int cannot be deleted;
 * their delete button only closes the row.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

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
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户标签的列表适配器
 */
public class CustomerTagAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount works before setDatas. setDatas can still set it to
     * null, which getCount reports as 0.
     */
    public List<CustomerTagResult> tagResults = new ArrayList<>();
    private Context mContext;
    private final LayoutInflater mInflater;

    public CustomerTagAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<CustomerTagResult> listbeans) {
        this.tagResults = listbeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagResults == null ? 0 : tagResults.size();
    }

    @Override
    public Object getItem(int position) {
        return tagResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_customer_tag_edit, parent, false);
            holder = new ViewHolder();

            holder.swipeLayout = (SwipeRevealLayout) convertView.findViewById(R.id.swipe_layout);
            holder.btn_delete_group = (Button) convertView.findViewById(R.id.btn_delete_group);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenation with "" turns whatever getName and getCounts return into a String before
        // setText.
        holder.tv_group_name.setText(tagResults.get(position).getName() + "");
        holder.tv_group_count.setText(tagResults.get(position).getCounts() + "");

        // Listeners are set again on every bind and capture this position. They read the tag from
        // tagResults at click time.
        final ViewHolder clickHolder = holder;
        holder.btn_delete_group.setOnClickListener(new View.OnClickListener() { //删除按钮响应事件
            @Override
            public void onClick(View v) {
                // tagId为0的标签不可删除
                if ("0".equals((int) tagResults.get(position).getTagId() + "")) {

                    clickHolder.swipeLayout.close(true);

                } else {
                    // With no listener set, pressing delete on a non-zero tag does nothing, and
                    // the row is not even closed.
                    if (onClickDelteListener != null) {
                        clickHolder.swipeLayout.close(true);
                        onClickDelteListener.delbean(position, tagResults.get(position));
                    }
                }
            }
        });
        holder.ll_content.setOnClickListener(new View.OnClickListener() { //条目点击响应事件
            @Override
            public void onClick(View v) {
                // A tap on the row body also closes the swipe layout before the tag is reported.
                // Without a listener it does nothing.
                if (onClickDelteListener != null) {
                    clickHolder.swipeLayout.close(true);
                    onClickDelteListener.ClickItem(tagResults.get(position));
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        SwipeRevealLayout swipeLayout;

        Button btn_delete_group;

        TextView tv_group_name;
        TextView tv_group_count;
        LinearLayout ll_content;
    }

    OnClickDelteListener onClickDelteListener;

    public void setOnClickDelteListener(OnClickDelteListener onClickDelteListener1) {
        this.onClickDelteListener = onClickDelteListener1;
    }

    /**
     * delbean receives both the position and the tag, while ClickItem receives only the tag.
     */
    public interface OnClickDelteListener {
        void delbean(int position, CustomerTagResult customerTagResult);

        void ClickItem(CustomerTagResult customerTagResult);
    }
}
