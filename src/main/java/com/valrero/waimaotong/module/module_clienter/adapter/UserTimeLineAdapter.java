/*
 * Displays mixed timeline entries in item_layout_follow_view rows. CommonAdapter calls convert for
 * each row, and convert sets the connector lines from the position and shows the entry content. It
 * then looks up the entry's content type to get both the action label placed after the creator
 * name and the icon code. DateUtils formats the relative time. Row taps are forwarded to
 * onClickItemGroup with the holder position and the item when that field is non-null.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.Bean.UserOperationBean;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.UserTimelineInfo;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.List;

public class UserTimeLineAdapter extends CommonAdapter<UserTimelineInfo> {
    Context mContext;
    public UserTimeLineAdapter(Context context, List<UserTimelineInfo> datas, int resLayoutId) {
        super(context, datas,R.layout.item_layout_follow_view);
        mContext = context;
    }
    public void setDatas(List<UserTimelineInfo> mDatas) {
        super.setDatas(mDatas);
    }

    /**
     * Position 0 hides the upper connector and the last position hides the lower one. A single
     * entry takes the first branch.
     */
    @Override
    public void convert(final Viewholder viewholder, final UserTimelineInfo bean) {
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
        viewholder.setH5Text(R.id.tv_follow_content, bean.getContent());
        // The lookup key is each entry's own content type, unlike the follow-up list's fixed code,
        // so the label and icon can differ from row to row.
        UserOperationBean userOperationBean= UserOperationInfoUtil.getUserOperationBean(bean.getContentType());
        viewholder.setText(R.id.tv_follow_name, bean.getCreateUserName() + userOperationBean.getContent() );
        String str_time = DateUtils.reserveDataString(bean.getCreateTime());
        viewholder.setText(R.id.tv_follow_time,str_time);
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(userOperationBean.getPid()));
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
        public void clickItem(int position, UserTimelineInfo bean);
    }
    OnClickItem onClickItemGroup;

}
