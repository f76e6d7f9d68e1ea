/*
 * Lists cloud drive items by name for selection, one row per YunpanItemBean. setDate replaces the
 * list and refreshes; the starting list is empty, so nothing shows before the first call.
 */
package com.valrero.waimaotong.module.module_myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;

import java.util.ArrayList;
import java.util.List;

public class FileSelectAdapter extends BaseAdapter {

    private List<YunpanItemBean> dataList = new ArrayList<>();
    private Context context;
    protected LayoutInflater mInflater;

    public FileSelectAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDate(List<YunpanItemBean> list){
        this.dataList = list;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The pid text must be a decimal integer within int range. Integer.parseInt throws
        // NumberFormatException otherwise, for example for an empty or alphabetic pid.
        return Integer.parseInt(dataList.get(i).getPid());
    }

    @Override
    public View getView(int i, View coverView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == coverView){
            // With no parent, the layout parameters on the item file's root are ignored.
            coverView = mInflater.inflate(R.layout.item_file_select_list,null);
            holder = new ViewHolder();
            holder.lv_file_type = (ImageView) coverView.findViewById(R.id.item_file_image);
            holder.tv_file_name = (TextView) coverView.findViewById(R.id.tv_item_file_name);
            coverView.setTag(holder);
        }else holder = (ViewHolder) coverView.getTag();

        // Only the name text is bound per row.
        holder.tv_file_name.setText(dataList.get(i).getName());
        return coverView;
    }

    public class ViewHolder{
        ImageView lv_file_type;
        TextView tv_file_name;
    }
}
