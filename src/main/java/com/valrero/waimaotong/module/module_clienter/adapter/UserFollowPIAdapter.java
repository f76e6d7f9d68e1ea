/*
 * Binds product timeline items into rows built from item_layout_follow_view_product, showing each
 * one as a "created PI" entry. The shared CommonAdapter base calls convert once per row with that
 * row's Viewholder and item. convert sets the connector lines, creator, name, price, relative time
 * and a type icon, then attaches a click handler. A host registers an OnClickItem through
 * setOnClickItemGroup to receive the position and item of a tapped row. Until one is set, taps do
 * nothing.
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

public class UserFollowPIAdapter extends CommonAdapter<ProductTimelineEnter> {
    Context mContext;
    public UserFollowPIAdapter(Context context, List<ProductTimelineEnter> datas, int resLayoutId) {
        super(context, datas,R.layout.item_layout_follow_view_product);
        mContext = context;
    }
    public void setDatas(List<ProductTimelineEnter> mDatas) {
        super.setDatas(mDatas);
    }

    /**
     * The first row hides its upper connector and the last row hides its lower one, so the line
     * only joins neighbouring entries. A list with a single item matches the position 0 branch
     * first, so that row hides only the upper line.
     */
    @Override
    public void convert(final Viewholder viewholder, final ProductTimelineEnter bean) {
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
        viewholder.setH5Text(R.id.tv_follow_name, bean.getCreateUserName() + " 创建了PI" );
        TextView tv_follow_email_subject = (TextView) viewholder.getView(R.id.tv_follow_email_subject);
        tv_follow_email_subject.setText(""+bean.getName());
        // The price always gets a fixed USD suffix, so a price of 120.5 shows as "120.5 USD".
        viewholder.setText(R.id.tv_follow_content, bean.getPrice()+" USD");
        String str_time = DateUtils.reserveDataString(bean.getCreateTime());
        viewholder.setText(R.id.tv_follow_time,str_time);
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(5));
        RelativeLayout rel_content = (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, while bean is the
                // item bound by this convert call.
                if (onClickItemGroup != null) {
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }





    public interface OnClickItem{
        public void clickItem(int position, ProductTimelineEnter bean);
    }
    OnClickItem onClickItemGroup;

    public void setOnClickItemGroup(OnClickItem onIsReadChange) {
        this.onClickItemGroup = onIsReadChange;
    }
}
