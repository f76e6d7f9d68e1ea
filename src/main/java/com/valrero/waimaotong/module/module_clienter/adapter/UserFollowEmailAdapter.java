/*
 * Fills one customer follow-up timeline row for each email record, showing sender and recipient,
 * the subject with a direction icon, the body text, a formatted send time and a type icon. The two
 * direction icons are loaded and sized once in the constructor and then shared by every row. Empty
 * subject or body text is replaced by placeholder text. A tap on the row body forwards the
 * position and record to the listener set through setOnClickItemGroup.
 */
package com.valrero.waimaotong.module.module_clienter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.CommonAdapter;
import com.valrero.waimaotong.adapter.Viewholder;
import com.valrero.waimaotong.module.module_clienter.bean.EmailSearchByCustomerResult;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import java.util.List;

public class UserFollowEmailAdapter extends CommonAdapter<EmailSearchByCustomerResult> {


    Context mContext;
    Drawable drawable1;//接收
    Drawable drawable2;//发送

    public UserFollowEmailAdapter(Context context, List<EmailSearchByCustomerResult> datas, int resLayoutId) {
        // The base adapter always gets item_layout_follow_view_email as the row layout.
        super(context, datas, R.layout.item_layout_follow_view_email);
        mContext=context;

        drawable1 = context.getResources().getDrawable(R.mipmap.icon_im_jieshou); //收
        // setCompoundDrawables draws with the bounds already on the drawable, so without this call
        // the icon would have empty bounds and would not appear. The icon is sized to its minimum
        // width and height.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        drawable2 =  context.getResources().getDrawable(R.mipmap.icon_im_fachu); //发
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

    }

    public void setDatas(List<EmailSearchByCustomerResult> mDatas) {
        super.setDatas(mDatas);
    }

    @Override
    public void convert(final Viewholder viewholder, final EmailSearchByCustomerResult bean) {

        View view_line_up = viewholder.getView(R.id.view_line_up);
        TextView view_line_drow = (TextView) viewholder.getView(R.id.view_line_drow);

        // Row 0 hides the upper connector and the last row hides the lower one. For example, with
        // five emails, rows 1 to 3 show both lines. A lone email matches the first branch and
        // keeps its lower line.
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


        viewholder.setH5Text(R.id.tv_follow_name,bean.getFromName()+"给"+bean.getToName()+"发了邮件");

        TextView tv_follow_email_subject= (TextView) viewholder.getView(R.id.tv_follow_email_subject);
        // A null or zero-length subject shows the placeholder. For example, subject "" becomes
        // (无主题).
        if (bean.getSubject()!=null&&bean.getSubject().length()>0){
            tv_follow_email_subject.setText(""+bean.getSubject());
        }else {
            tv_follow_email_subject.setText("(无主题)");
        }


        // The body follows the same rule: null or empty content shows (无内容).
        if (bean.getContent()!=null&&bean.getContent().length()>0){
            viewholder.setText(R.id.tv_follow_content,bean.getContent());
        }else {
            viewholder.setText(R.id.tv_follow_content,"(无内容)");
        }

        String str_time= DateUtils.reserveDataString(bean.getSendTime());
        viewholder.setText(R.id.tv_follow_time,str_time);

        // Code 8 picks this row type's icon resource from UserOperationInfoUtil.
        viewholder.setImageResource(R.id.img_sign_type, UserOperationInfoUtil.getUsetOperationType(8));


        // An emailType of 1 puts drawable2 left of the subject. Every other value, 0 included,
        // uses drawable1. Both branches set a padding of 10 pixels, so recycled rows stay
        // consistent.
        if (1==bean.getEmailType()){ //发送邮件
            tv_follow_email_subject.setCompoundDrawables(drawable2, null, null, null);
            tv_follow_email_subject.setCompoundDrawablePadding(10);
        }else {
            tv_follow_email_subject.setCompoundDrawables(drawable1, null, null, null);
            tv_follow_email_subject.setCompoundDrawablePadding(10);
        }


        RelativeLayout rel_content= (RelativeLayout) viewholder.getView(R.id.rel_content);
        rel_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens on a tap until a listener is registered.
                if (onClickItemGroup!=null){
                    onClickItemGroup.clickItem(viewholder.mPosition, bean);
                }
            }
        });
    }


    OnClickItem onClickItemGroup;

    /**
     * Keeps a single listener. Each call overwrites the previous one.
     */
    public  void setOnClickItemGroup(OnClickItem onIsReadChange) {
        this.onClickItemGroup = onIsReadChange;
    }
    public interface OnClickItem {
        public void clickItem(int position,EmailSearchByCustomerResult groupBean);
    }
}
