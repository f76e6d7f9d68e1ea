/*
 * Shows cloud file transfer records, one row per CloudFileOperationBean, with the file name, the
 * creation time text, and a state icon plus progress bar chosen from the record's state tag and
 * stop flag. setDate replaces the list and refreshes the view. It has to run before the list is
 * displayed, because getCount reads the list directly. A tap on a row's state icon passes that
 * row's record to the OnClickImage given to setOnClickImage.
 */
package com.valrero.waimaotong.module.module_myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;

import java.util.List;

public class CloudTransferListAdapter extends BaseAdapter {
    private List<CloudFileOperationBean> operationBeenList;
    protected LayoutInflater mInflater;
    private Context context;
    private int stateFlag;
    OnClickImage onClickImage;

    public void setOnClickImage(OnClickImage onClickImage) {
        this.onClickImage = onClickImage;
    }

    public CloudTransferListAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 添加并且刷展示
     * @param operationBeens 数据list
     * @param flag 状态标记
     */
    public void setDate(List<CloudFileOperationBean> operationBeens,int flag){
        // The caller's list reference is kept as is, so changes the caller later makes to it
        // appear on the next refresh.
        this.operationBeenList = operationBeens;
        this.stateFlag = flag;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return operationBeenList.size();
    }

    @Override
    public Object getItem(int i) {
        return operationBeenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each record's own id, so they stay with the record even when its
        // position changes.
        return operationBeenList.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null==view){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_file_tranfer_list,null);
            holder.tv_file_name = (TextView) view.findViewById(R.id.tv_item_transfer_file_name);
            holder.tv_file_comment = (TextView) view.findViewById(R.id.tv_item_transfer_describe);
            holder.iv_file_state = (ImageView) view.findViewById(R.id.iv_item_transfer_file_state);
            holder.pb_file_bar = (ProgressBar) view.findViewById(R.id.cloud_transfer_progress);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
            // An earlier record may have hidden the icon or the bar on this recycled row, so both
            // are made visible again before the state rules below decide what to hide.
            holder.iv_file_state.setVisibility(View.VISIBLE);
            holder.pb_file_bar.setVisibility(View.VISIBLE);
        }
        final CloudFileOperationBean  operationBean = operationBeenList.get(i);
        holder.tv_file_name.setText(operationBean.getFileName());
        holder.tv_file_comment.setText(operationBean.getCreateTime());
        int state = operationBean.getStateTag();
        // State 4 and state 1 each show their own icon with no progress bar. States 2 and 5 show
        // the play icon and keep the bar. Any other state hides both.
        if (state == 4){
            holder.iv_file_state.setImageResource(R.mipmap.icon_yp_download);
            holder.pb_file_bar.setVisibility(View.GONE);
        }else if (state == 1){
            holder.iv_file_state.setImageResource(R.mipmap.icon_yp_upload);
            holder.pb_file_bar.setVisibility(View.GONE);
        }else if (state == 2 || state ==5){
            holder.iv_file_state.setImageResource(R.mipmap.icon_yp_play);
        }else {
            holder.iv_file_state.setVisibility(View.GONE);
            holder.pb_file_bar.setVisibility(View.GONE);
        }
        // The stop flag replaces the icon chosen above but not its visibility. With state 2 and
        // isStop 1, the stop icon shows next to the bar. With state 3, the stop icon is set but
        // stays hidden.
        if (operationBean.isStop() == 1){
            holder.iv_file_state.setImageResource(R.mipmap.icon_yp_stop);
        }
        // The listener is rebuilt on every bind so that a click reports the record this row now
        // holds, not one it held before recycling.
        holder.iv_file_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickImage.onClickImage(operationBean);
            }
        });
        return view;
    }

    public class ViewHolder{
        TextView tv_file_name;
        TextView tv_file_comment;
        ImageView iv_file_state;
        ProgressBar pb_file_bar;
    }
    //接口回调
    public interface OnClickImage {
        void onClickImage(CloudFileOperationBean operationBeenList);
    }
}
