/*
 * Fills one customer follow-up timeline row for each product or order record, showing the creator,
 * the item name, the price with its unit, a formatted creation time and a type icon. Connector
 * lines are hidden above the first row and below the last. A tap on the row body sends the
 * position and record to the listener set by setOnClickItemGroup.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.ProductTimelineEnter;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.List;

public class UserFollowOrderAdapter extends CommonAdapter<ProductTimelineEnter> {

    Context mContext;

    public UserFollowOrderAdapter(Context context, List<ProductTimelineEnter> datas, int resLayoutId) {
        // The base adapter always receives item_layout_follow_view_product, the same row layout
        // UserFollowDocumentAdapter uses.
        super(context, datas, R.layout.item_layout_follow_view_product);
        mContext=context;
    }

    public void setDatas(List<ProductTimelineEnter> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final ProductTimelineEnter bean) {

        View view_line_up = viewholder.getView(R.id.view_line_up);
        TextView view_line_drow = (TextView) viewholder.getView(R.id.view_line_drow);

        // With four records, row 0 hides the upper line, row 3 hides the lower line and rows 1 and
        // 2 show both. One record alone takes the first branch, so its lower line stays visible.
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

        viewholder.setH5Text(R.id.tv_follow_name,bean.getCreateUserName()+" 创建了订单");

        TextView tv_follow_email_subject= (TextView) viewholder.getView(R.id.tv_follow_email_subject);
        // The empty-string prefix forces String conversion, so a null name prints as the text
        // null.
        tv_follow_email_subject.setText(""+bean.getName());

        // Joins price and unit with a space. For example, a price of 12.5 with unit kg shows 12.5
        // kg, and a null unit shows as null.
        viewholder.setText(R.id.tv_follow_content,""+bean.getPrice()+" "+bean.getUnitName());

        String str_time= DateUtils.reserveDataString(bean.getCreateTime());
        viewholder.setText(R.id.tv_follow_time,str_time);
        // Code 6 selects this row type's icon resource.
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(6));


        RelativeLayout rel_content= (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap has no effect unless a listener was registered.
                if (onClickItemGroup!=null){
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }


    OnClickItem onClickItemGroup;

    /**
     * Stores one listener. A later call overwrites the earlier one.
     */
    public  void setOnClickItemGroup(OnClickItem onIsReadChange) {
        this.onClickItemGroup = onIsReadChange;
    }
    public interface OnClickItem {
        public void clickItem(int position,ProductTimelineEnter groupBean);
    }
}
