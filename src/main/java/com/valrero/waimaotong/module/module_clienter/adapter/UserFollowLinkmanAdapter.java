/*
 * Fills one customer follow-up timeline row for each contact record, showing the contact's name,
 * email, a formatted creation time and a type icon. Connector lines above and below each row are
 * toggled by position so the timeline starts and ends cleanly. Tapping the row body hands the
 * position and contact to the listener registered with setOnClickItem.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.List;

public class UserFollowLinkmanAdapter extends CommonAdapter<CustomerContactResult> {


    Context mContext;
    public UserFollowLinkmanAdapter(Context context, List<CustomerContactResult> datas, int resLayoutId) {
        // The row layout given to the base adapter is fixed to item_layout_follow_linkman_view.
        super(context, datas, R.layout.item_layout_follow_linkman_view);
        mContext=context;
    }

    public void setDatas(List<CustomerContactResult> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final CustomerContactResult bean) {

        View view_line_up = viewholder.getView(R.id.view_line_up);
        TextView view_line_drow = (TextView) viewholder.getView(R.id.view_line_drow);

        // For three contacts, row 0 hides the upper line, row 2 hides the lower line and row 1
        // shows both. A single contact takes the first branch, so its lower line remains.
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

        // Unlike the other follow-up rows, the name field holds only the contact name, with no
        // added action text. The email is placed in the content field.
        viewholder.setH5Text(R.id.tv_follow_content,bean.getEmail());
        viewholder.setText(R.id.tv_follow_name,bean.getName());

        String str_time= DateUtils.reserveDataString(bean.getCreateTime());
        viewholder.setText(R.id.tv_follow_time,str_time);

        // Code 2 is passed to UserOperationInfoUtil to choose this row type's icon resource.
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(2));

        RelativeLayout rel_content= (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are dropped while no listener is set.
                if (onClickItemGroup!=null){
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }


    OnClickItem onClickItemGroup;

    /**
     * Registers one listener. A later call replaces it.
     */
    public  void setOnClickItem(OnClickItem onIsReadChange) {
        this.onClickItemGroup = onIsReadChange;
    }
    public interface OnClickItem {
        public void clickItem(int position,CustomerContactResult groupBean);
    }
}
