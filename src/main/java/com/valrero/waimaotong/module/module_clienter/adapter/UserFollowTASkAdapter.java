/*
 * Shows task timeline items in rows from item_layout_follow_view, each titled by its creator and
 * the task's status. CommonAdapter calls convert for every row. convert sets the connector lines
 * from the row position, builds the title from getStatus, and fills in the task name, relative
 * time and a fixed icon. It then wires a row click that forwards the position and item to
 * onClickItemGroup when that field is non-null.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.TaskTimelineEnter;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.List;

public class UserFollowTASkAdapter extends CommonAdapter<TaskTimelineEnter> {
    Context mContext;
    public UserFollowTASkAdapter(Context context, List<TaskTimelineEnter> datas, int resLayoutId) {
        super(context, datas,R.layout.item_layout_follow_view);
        mContext = context;
    }
    public void setDatas(List<TaskTimelineEnter> mDatas) {
        super.setDatas(mDatas);
    }

    /**
     * The top row hides its upper connector and the bottom row hides its lower one. With one item,
     * position 0 wins, so only the upper line is hidden.
     */
    @Override
    public void convert(final Viewholder viewholder, final TaskTimelineEnter bean) {
     View view_line_up =    viewholder.getView(R.id.view_line_up);
        TextView view_line_drow = (TextView) viewholder.getView(R.id.view_line_drow);
        if(viewholder.mPosition==0){
            view_line_up.setVisibility(View.INVISIBLE);
            view_line_drow.setVisibility(View.VISIBLE);
        }else if (viewholder.mPosition==mDatas.size()-1){
            view_line_up.setVisibility(View.VISIBLE);
            view_line_drow.setVisibility(View.INVISIBLE);
        }else {
            view_line_up.setVisibility(View.VISIBLE);
            view_line_drow.setVisibility(View.VISIBLE);
        }
       // A status outside 1 to 3 gets the same title as status 1, so every row has a title. For
       // example, status 2 gives the creator name followed by the overdue wording.
       String title="";
        // 任务状态 class(1:未完成，2：已超时，3：已完成)
        if (1==bean.getStatus()){
            title=bean.getCreateUserName()+"创建了任务";
        }else if(2==bean.getStatus()){
            title=bean.getCreateUserName()+"创建的任务已超时";
        }else if(3==bean.getStatus()){
            title=bean.getCreateUserName()+"创建的任务已完成";
        }else {
            title=bean.getCreateUserName()+"创建了任务";
        }
        viewholder.setH5Text(R.id.tv_follow_name, title);
        viewholder.setText(R.id.tv_follow_content,""+bean.getName());
        String str_time = DateUtils.reserveDataString(bean.getCreateTime());
        viewholder.setText(R.id.tv_follow_time,str_time);
        // The icon code is fixed at 7 for every task row, whatever its status.
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(7));
        RelativeLayout rel_content = (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemGroup != null) {
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }





    public interface OnClickItem{
        public void clickItem(int position, TaskTimelineEnter bean);
    }
    OnClickItem onClickItemGroup;

}
