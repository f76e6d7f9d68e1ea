/*
 * Fills one row of a customer follow-up timeline for each document record, showing who created the
 * document, the document name, a formatted creation time and a type icon. Each row shows or hides
 * its connector lines by position, so the timeline has no line above the first row and none below
 * the last. Two taps are handled here. The attachment area opens ShowYunPanWebAcitivity with the
 * document URL, and the rest of the row forwards its position and record to the listener
 * registered through setOnClickItem.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.UserDocumentResult;
import com.valrero.waimaotong.module.module_myself.activity.ShowYunPanWebAcitivity;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.List;

public class UserFollowDocumentAdapter extends CommonAdapter<UserDocumentResult> {

    Context mContext;

    public UserFollowDocumentAdapter(Context context, List<UserDocumentResult> datas, int resLayoutId) {
        // The base adapter is always given item_layout_follow_view_product, the same layout
        // UserFollowOrderAdapter uses.
        super(context, datas, R.layout.item_layout_follow_view_product);
        mContext=context;
    }

    public void setDatas(List<UserDocumentResult> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final UserDocumentResult bean) {

        View view_line_up = viewholder.getView(R.id.view_line_up);
        TextView view_line_drow = (TextView) viewholder.getView(R.id.view_line_drow);

        // With three records, row 0 hides the upper line, row 2 hides the lower line and row 1
        // shows both. A single record takes the first branch, so its lower line stays visible.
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

        viewholder.setH5Text(R.id.tv_follow_name,bean.getCreateUserName()+" 创建了文档");

        TextView tv_follow_email_subject= (TextView) viewholder.getView(R.id.tv_follow_email_subject);
        // Concatenating with an empty string turns the value into a String, so a null document
        // name shows as the text null.
        tv_follow_email_subject.setText(""+bean.getDocumentName());

        // The raw creation time is formatted by DateUtils.reserveDataString before display.
        String str_time= DateUtils.reserveDataString(bean.getCreateTime());
        viewholder.setText(R.id.tv_follow_time,str_time);

        // The fixed code 10 is given to UserOperationInfoUtil to get this row type's image
        // resource. The other follow-up adapters pass their own codes.
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(10));


        viewholder.getView(R.id.ll_file_fujian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( mContext, ShowYunPanWebAcitivity.class);
                // The URL travels under the "url" extra key, so the receiving activity must read
                // that same key.
                intent.putExtra("url", bean.getDocumentUrl());
                mContext.startActivity(intent);
            }
        });

        RelativeLayout rel_content= (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on the row body do nothing until a listener is registered.
                if (onClickItemGroup!=null){
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }


    /**
     * Set only through setOnClickItem. A later call replaces the earlier listener.
     */
    OnClickItem onClickItemGroup;

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItemGroup = onClickItem;
    }

    public interface OnClickItem {
        public void clickItem(int position,UserDocumentResult groupBean);
    }
}
