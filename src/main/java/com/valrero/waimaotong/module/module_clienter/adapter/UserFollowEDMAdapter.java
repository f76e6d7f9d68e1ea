/*
 * Fills one customer follow-up timeline row for each EDM record, showing sender and recipient
 * names, the subject, a formatted send time and a type icon. Connector lines are shown or hidden
 * by position so the timeline has open ends. A tap on the row body passes the position and record
 * to the listener registered with setOnClickItemGroup.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.EDMSearchByCustomerResult;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.List;

public class UserFollowEDMAdapter extends CommonAdapter<EDMSearchByCustomerResult> {

    Context mContext;

    public UserFollowEDMAdapter(Context context, List<EDMSearchByCustomerResult> datas, int resLayoutId) {
        // The base adapter always receives item_layout_follow_view_edm as the row layout.
        super(context, datas, R.layout.item_layout_follow_view_edm);
        mContext=context;
    }

    public void setDatas(List<EDMSearchByCustomerResult> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final EDMSearchByCustomerResult bean) {

        View view_line_up = viewholder.getView(R.id.view_line_up);
        TextView view_line_drow = (TextView) viewholder.getView(R.id.view_line_drow);

        // In a list of four, row 0 hides the upper line, row 3 hides the lower line and rows 1 and
        // 2 show both. With one record only the first branch runs, so the lower line stays
        // visible.
        if (viewholder.mPosition == 0) {
            view_line_up.setVisibility(View.INVISIBLE);
            view_line_drow.setVisibility(View.VISIBLE);
        } else if (viewholder.mPosition == mDatas.size() - 1) {
            view_line_up.setVisibility(View.VISIBLE);
            view_line_drow.setVisibility(View.INVISIBLE);
        } else {
            view_line_up.setVisibility(View.VISIBLE);
            view_line_drow.setVisibility(View.VISIBLE);
        }

        // The headline is built from the sender name, then the recipient name, with fixed text
        // around them.
        viewholder.setH5Text(R.id.tv_follow_name,bean.getFromName()+"给"+bean.getToName()+"发了EDM");

        // Appending an empty string makes the subject a String, so a null subject is shown as the
        // text null.
        viewholder.setText(R.id.tv_follow_content,bean.getSubject()+"");

        String str_time= DateUtils.reserveDataString(bean.getSendTime());
        viewholder.setText(R.id.tv_follow_time,str_time);

        // Code 9 selects this row type's icon resource from UserOperationInfoUtil.
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(9));

        RelativeLayout rel_content= (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is ignored while no listener is set.
                if (onClickItemGroup!=null){
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }


    OnClickItem onClickItemGroup;

    /**
     * Stores one listener. Calling it again replaces the previous one.
     */
    public  void setOnClickItemGroup(OnClickItem onIsReadChange) {
        this.onClickItemGroup = onIsReadChange;
    }
    public interface OnClickItem {
        public void clickItem(int position,EDMSearchByCustomerResult groupBean);
    }
}
