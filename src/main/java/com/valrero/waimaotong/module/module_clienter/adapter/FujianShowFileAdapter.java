/*
 * Lists follow-up attachments by name, one text row each. setData swaps the list and redraws.
 * getView reuses the holder stored in a recycled view's tag and sets the attachment name.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpAttachmentInfo;

import java.util.ArrayList;
import java.util.List;

public class FujianShowFileAdapter extends BaseAdapter {

    private Context mContext;
    protected LayoutInflater mInflater; // 将xml初始化为View的Inflater
    /**
     * Starts empty so getCount works before setData is called.
     */
    private List<UserFollowUpAttachmentInfo> fileList = new ArrayList<>();

    public FujianShowFileAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<UserFollowUpAttachmentInfo> fileList) {
        this.fileList = fileList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int i) {
        return fileList.get(i);
    }

    /**
     * Row ids are the attachment ids rather than positions, so a row's id follows its attachment
     * even when its position changes.
     */
    @Override
    public long getItemId(int i) {
        return fileList.get(i).getId();
    }

    @Override
    public View getView(int position, View countView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (countView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent. The holder is kept in the view's tag so findViewById runs
            // once per inflated view.
            countView = mInflater.inflate(
                    R.layout.item_genjin_fujian, null);
            viewHolder.tv_file_name = (TextView) countView
                    .findViewById(R.id.tv_genjin_fujian_name);
            countView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) countView.getTag();
        }

        viewHolder.tv_file_name.setText(fileList.get(position).getAttachmentName());
        return countView;
    }

    public class ViewHolder {
        TextView tv_file_name;
    }
}
