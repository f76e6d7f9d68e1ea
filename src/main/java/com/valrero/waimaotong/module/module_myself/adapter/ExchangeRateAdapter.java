/*
 * Lists exchange rates, one row per ExchangeRateBean, showing its name followed by fixed text and
 * then its rate. setData swaps in a new list and refreshes. Until then, the empty starting list
 * makes the row count zero.
 */
package com.valrero.waimaotong.module.module_myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_myself.bean.ExchangeRateBean;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRateAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    private Context mContext;
    private List<ExchangeRateBean> rateList = new ArrayList<>();

    public ExchangeRateAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    public void setData(List<ExchangeRateBean> rateBean){
        this.rateList = rateBean;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return rateList.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so the id of a given rate changes whenever the list order
        // changes.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return rateList.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // With no parent, the layout parameters on the item layout's root are not applied to
            // the row.
            view = mInflater.inflate(R.layout.item_exchange_rate, null);
            holder.name = (TextView) view.findViewById(R.id.exchange_rate_name);
            holder.value = (TextView) view.findViewById(R.id.exchange_rate_num);
            view.setTag(holder);//使用setTag()来保存holder
        } else holder = (ViewHolder) view.getTag();
        final ExchangeRateBean rateBean = rateList.get(i);
        // Every row uses the same fixed text after the name.
        holder.name.setText(rateBean.getName()+"兑人民币汇率");
        holder.value.setText(rateBean.getExchangeRate());
        return view;
    }
    class ViewHolder {
        TextView name;

        TextView value;
    }
}
