/*
 * Fills a grid of statistic cells. Each cell takes an image and a label from two parallel arrays,
 * plus a number built from two ShuJuTongJiBean records. setData stores the arrays and the first
 * list entries, then refreshes. The number of cells is the length of the image array, so the label
 * array must be at least as long. A number appears only when both records are present.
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
import com.valrero.waimaotong.module.module_myself.bean.ShuJuTongJiBean;

import java.util.ArrayList;

public class CountGrideAdapter extends BaseAdapter {

    private Context context;

    protected LayoutInflater mInflater;
    /**
     * Parallel to countName: index i of both arrays describes cell i.
     */
    private int[] countImage;
    private String[] countName;
    private ArrayList<ShuJuTongJiBean> shujuList;
    private ShuJuTongJiBean shuJuName;
    private ShuJuTongJiBean shuJuValue;


    public CountGrideAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list must have at least one element, because element 0 is read directly. shuJuValue is
     * only assigned when the list has exactly two elements. Otherwise it is set to null.
     */
    public void setData(int[] countImage, String[] countName,ArrayList<ShuJuTongJiBean> shuJuTongJiBeen){
        this.countImage = countImage;
        this.countName = countName;
        this.shujuList = shuJuTongJiBeen;
        this.shuJuName = shuJuTongJiBeen.get(0);
        if (shuJuTongJiBeen.size() == 2) {
            this.shuJuValue = shuJuTongJiBeen.get(1);
        } else {
            this.shuJuValue = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, an image array of length 8 gives 8 cells, and each of positions 0 to 7 also
        // reads countName at the same index.
        return countImage.length;
    }

    @Override
    public Object getItem(int position) {
        return countImage[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null){
            // Inflating with the parent and false gives the cell the grid's layout parameters
            // without attaching it; the grid adds the view itself.
            convertView = mInflater.inflate(R.layout.item_myself_count_data,parent,false);
            holder = new ViewHolder();
            holder.countImageView = (ImageView) convertView.findViewById(R.id.count_image);
            holder.countNameView = (TextView) convertView.findViewById(R.id.count_name);
            holder.countNumView = (TextView) convertView.findViewById(R.id.count_num);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        holder.countImageView.setImageResource(countImage[position]);
        holder.countNameView.setText(countName[position]);
        // With a one-entry list, shuJuValue is null, so every cell shows empty text in place of a
        // number.
        if (shuJuName != null && shuJuValue != null ) {
            // The label text decides which pair of fields from the two records is combined with +.
            // The match is exact, so the label array must use these same strings.
            if (countName[position].equals("下属")) {
                holder.countNumView.setText(shuJuName.getUnderlingNum() + shuJuValue.getUnderlingNum());
            } else if (countName[position].equals("订单")) {
                holder.countNumView.setText(shuJuName.getOrderAmount() + shuJuValue.getOrderAmount());
            } else if (countName[position].equals("PI")) {
                holder.countNumView.setText(shuJuName.getPiAmount() + shuJuValue.getPiAmount());
            } else if (countName[position].equals("报价单")) {
                holder.countNumView.setText(shuJuName.getQuotationNum() + shuJuValue.getQuotationNum());
            } else if (countName[position].equals("客户")) {
                holder.countNumView.setText(shuJuName.getCustomerNum() + shuJuValue.getCustomerNum());
            } else if (countName[position].equals("营销")) {
                holder.countNumView.setText(shuJuName.getMarketingNum() + shuJuValue.getMarketingNum());
            } else if (countName[position].equals("产品")) {
                holder.countNumView.setText(shuJuName.getProductNum() + shuJuValue.getProductNum());
            } else if (countName[position].equals("邮件")) {
                holder.countNumView.setText(shuJuName.getEmailNum()+ shuJuValue.getEmailNum());
            }

        } else {
            holder.countNumView.setText("");
        }


        return convertView;
    }
    private class ViewHolder{
        ImageView countImageView;
        TextView countNameView;
        TextView countNumView;
    }
}
