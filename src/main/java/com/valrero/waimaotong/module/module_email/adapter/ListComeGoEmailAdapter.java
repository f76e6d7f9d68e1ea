/*
 * Binds mail rows in a list of mails for one contact: sender initial, name, subject, summary, time
 * and unread, star and attachment marks. getView refills a recycled row from the bean at its
 * position and wires its clicks; delete, star and read changes are passed through
 * OnIsReadOrDelChange by position, leaving the owner to update the data and call setData. Tapping
 * a row reports it as read if needed, records the clicked position on FragmentPageMail and opens
 * the mail's detail screen. Opening one row's swipe menu closes any other open one, using the same
 * position-to-holder map that getView fills.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogUserEmailsTo;
import com.valrero.waimaotong.customview.swipereveallayout.SwipeRevealLayout;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ListComeGoEmailAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private Context mContext;
    List<UserEmailsListBean> listBeans;
    /**
     * Shared across binds and reset to "0" at the start of each, so a row without a visiting card
     * never keeps the previous row's status.
     */
    String sign_bk_id;
    private int swipeRevealLayout_position = -1;//获取的是position的位置，只是一个

    /**
     * Position-to-holder map filled in getView; stale entries stay after recycling, which
     * closeSwip allows for.
     */
    private LinkedHashMap<Integer, ViewHolder> list_SwipeRevealLayout = new LinkedHashMap<>();

    EmailsSignImgUtil emailsSignImgUtil;
    public ListComeGoEmailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        emailsSignImgUtil=new EmailsSignImgUtil();
    }
    /**
     * Stores the given list as is and redraws; a null list shows no rows.
     */
    public void setData(List<UserEmailsListBean> listbeans) {
        this.listBeans = listbeans;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public Object getItem(final int position) {
        return  listBeans.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView( final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder from the
        // tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_layout_comego_email, viewGroup, false);
            holder = new ViewHolder();
            holder.deleteView = (LinearLayout) view.findViewById(R.id.delete_layout);
            holder.swipeLayout = (SwipeRevealLayout) view.findViewById(R.id.swipe_layout);

            holder.tv_sign_title = (TextView) view.findViewById(R.id.tv_sign_title);
            holder.img_lanbiao = (TextView) view.findViewById(R.id.img_lanbiao);
            holder.tv_email_name = (TextView) view.findViewById(R.id.tv_email_name);
            holder.img_fujian = (ImageView) view.findViewById(R.id.img_fujian);
            holder.img_xingbiao = (ImageView) view.findViewById(R.id.img_xingbiao);
            holder.tv_inquiry_time = (TextView) view.findViewById(R.id.tv_inquiry_time);
            holder.tv_email_message_name = (TextView) view.findViewById(R.id.tv_email_message_name);
            holder.tv_inquiry_message_content = (TextView) view.findViewById(R.id.tv_inquiry_message_content);
            holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.rel_chkh_del = (RelativeLayout)view.findViewById(R.id.rel_chkh_del);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Lets closeSwip find this row's swipe menu by position.
        list_SwipeRevealLayout.put(position,holder);

        final UserEmailsListBean userEmailsListBean = listBeans.get(position);
        // Without a visiting card the name stays empty, and so does the initial-letter view.
        String str_sign_title="";
        sign_bk_id="0";
        VisitingCardBean visitingCardBean =userEmailsListBean.getVisitingCard();
        if(visitingCardBean!=null){
            str_sign_title = visitingCardBean.getTitle();
            sign_bk_id = visitingCardBean.getStatus();
        }

        // A lowercase ASCII first letter becomes its capital, so "bob" shows "B"; other first
        // characters show as they are.
        if(str_sign_title.length()>0) {
            char weizm_char = str_sign_title.charAt(0);
            if (weizm_char >= 'a' && weizm_char <= 'z') {
                weizm_char = (char) (weizm_char - 32);
            }
            holder.tv_sign_title.setText(weizm_char + "");
        }else{
            holder.tv_sign_title.setText("");
        }
        // The status string chooses the badge background resource.
        holder.tv_sign_title.setBackgroundResource(emailsSignImgUtil.getEmailsSignimg(sign_bk_id));
        holder.tv_sign_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击头像标签
                DialogUserEmailsTo dialogUserEmailsTo = new DialogUserEmailsTo(mContext,userEmailsListBean,false);
                dialogUserEmailsTo.show();
            }
        });
        final String isRead = userEmailsListBean.getIsRead();
        // Only isRead "1" hides the unread dot; null or any other value shows it.
        if("1".equals(isRead)){
            holder.img_lanbiao.setVisibility(View.GONE);
        }else{
            holder.img_lanbiao.setVisibility(View.VISIBLE);
        }
        final ViewHolder clickHolder = holder;
        // Deletion closes the menu and is left to the owner; without a listener the tap does
        // nothing.
        holder.rel_chkh_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onIsReadChange !=  null){
                    //删除bean
                    clickHolder.swipeLayout.close(true);
                    onIsReadChange.delbean(position, userEmailsListBean);
                }
            }
        });


        holder.tv_email_name.setText(str_sign_title);
        String hasAttachment = userEmailsListBean.getHasAttachment();
        if("1".equals(hasAttachment)){
            holder.img_fujian.setVisibility(View.VISIBLE);
        }else{
            holder.img_fujian.setVisibility(View.GONE);
        }
        String isStar = userEmailsListBean.getIsStar();//0表示不是星标，1表示星标
        if("1".equals(isStar)){
            holder.img_xingbiao.setImageResource(R.mipmap.icon_xingbiao);
        }else{
            holder.img_xingbiao.setImageResource(R.mipmap.icon_xingbiao_un);
        }

        String str_time = DateUtils.reserveDataString(userEmailsListBean.getSendTime());
        holder.tv_inquiry_time.setText(str_time);
        if(  userEmailsListBean.getSubject() != null){
            holder.tv_email_message_name.setText(userEmailsListBean.getSubject());
        }
        if( userEmailsListBean.getShortContent() != null){
            holder.tv_inquiry_message_content.setText(userEmailsListBean.getShortContent());
        }
        // isRead was captured at bind time, so a row bound as unread hides its dot and reports "1"
        // on each tap until it is rebound.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!("1".equals(isRead))) {
                    clickHolder.img_lanbiao.setVisibility(View.GONE);
                    if (onIsReadChange != null) {
                        onIsReadChange.readChange(position, "1");
                    }
                }
                // Records the clicked position for the current folder in FragmentPageMail's static
                // fields, setting the other folder's to -1.
                if(FragmentPageMail.TAG_folder=="INBOX"){
                    FragmentPageMail.click_position_inbox=position;
                    FragmentPageMail.click_position_outbox=-1;
                }
                if(FragmentPageMail.TAG_folder=="OUTBOX"){
                    FragmentPageMail.click_position_inbox=-1;
                    FragmentPageMail.click_position_outbox=position;
                }
                // Unlike the main mail list, this always opens EmailsActivityWeb and passes only
                // the id and folder.
                Intent intent = new Intent(mContext, EmailsActivityWeb.class);
                intent.putExtra("id",listBeans.get(position).getId());
                intent.putExtra("folder",listBeans.get(position).getFolder());
                mContext.startActivity(intent);
            }
        });
        // Requests the opposite of the star state read at bind time: "1" asks for "0", anything
        // else asks for "1".
        holder.img_xingbiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("1".equals(isStar)){
                    if(onIsReadChange !=  null){
                        onIsReadChange.isXinbiao(position,"0");
                    }
                }else {
                    if(onIsReadChange !=  null){
                        onIsReadChange.isXinbiao(position,"1");
                    }
                }
            }
        });
        // Opening a row records its position and closes the others; closing resets the position to
        // -1.
        holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener(){
            @Override
            public void onOpened(SwipeRevealLayout view) {
                super.onOpened(view);

                swipeRevealLayout_position=position;
                closeSwip();
            }

            @Override
            public void onClosed(SwipeRevealLayout view) {
                super.onClosed(view);

                swipeRevealLayout_position = -1;
            }
        });
        return view;
    }
    /**
     * Visits positions 0 to size-1 and closes each open menu found, except the one at the recorded
     * position.
     */
    private void closeSwip() {
        ViewHolder openHolder = list_SwipeRevealLayout.get(swipeRevealLayout_position);
        for (int j = 0; j < listBeans.size(); j++) {
            ViewHolder viewholder = list_SwipeRevealLayout.get(j);
            if(viewholder!=null){
                SwipeRevealLayout swip = viewholder.swipeLayout;
                if(swip!=null){
                    // Also skips the open holder itself, since after recycling it can be mapped
                    // under other positions too.
                    if(swipeRevealLayout_position !=j && viewholder != openHolder){//不是自身，打开则关闭
                        if(swip.isOpened()){
                            swip.close(true);
                        }
                    }
                }
            }
        }
    }
    /**
     * Child views cached per row and kept in the row's tag.
     */
    private class ViewHolder{
        LinearLayout deleteView;//删除
        SwipeRevealLayout swipeLayout;//滑动条
        TextView tv_sign_title;
        TextView img_lanbiao;
        TextView tv_email_name;
        ImageView img_fujian;
        ImageView img_xingbiao;
        TextView tv_inquiry_time;
        TextView tv_email_message_name;
        TextView tv_inquiry_message_content;
        LinearLayout ll_content;//内容
        RelativeLayout rel_chkh_del;
    }
    OnIsReadOrDelChange onIsReadChange;//删除回调
    public void setonIsReadChange(OnIsReadOrDelChange onIsReadChange) {
        this.onIsReadChange = onIsReadChange;
    }

    /**
     * Star and read flags are passed as "0" or "1" with the row's position; delbean also passes
     * the bean to remove.
     */
    public interface OnIsReadOrDelChange {

        void isXinbiao(int position,String isxinbiao);
        void readChange(int position,String isreadtype);
        void delbean(int position, UserEmailsListBean userEmailsListBean);
    }
}
