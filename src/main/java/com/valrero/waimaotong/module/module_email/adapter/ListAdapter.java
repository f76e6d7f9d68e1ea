/*
 * Binds a list of mail rows to swipeable list items, each showing a sender initial, a name, the
 * subject, a summary, the time and read, star and attachment marks. getView fills a recycled row
 * from the UserEmailsListBean at its position and wires that row's clicks. Read, star, delete and
 * task actions do not change the data themselves; they close the swipe menu where needed and
 * report the row's position and requested value through OnIsReadOrDelChange, so the owner updates
 * the list and calls setData again. Opening one row's swipe menu closes every other open one,
 * using a position-to-holder map that getView keeps filling.
 */
package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.module.mail.activity.EmailsDetailsActivityWeb;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private Context mContext;
    List<UserEmailsListBean> listBeans;
    /**
     * Position of the row whose swipe menu was opened last. onOpened sets it and onClosed sets it
     * back to -1, and closeSwip uses it to tell which row to leave open.
     */
    private int swipeRevealLayout_position = -1;//获取的是position的位置，只是一个

    /**
     * Maps each bound position to the holder last bound there. Entries are never removed, so a
     * recycled holder can sit under several old positions at once.
     */
    private LinkedHashMap<Integer, ViewHolder> list_SwipeRevealLayout = new LinkedHashMap<>();
    /**
     * Held in a field and overwritten by every getView call, so click handlers must use the final
     * copy taken at bind time, not this field.
     */
    String str_sign_title="";
    EmailsSignImgUtil emailsSignImgUtil;
    /**
     * Read only in getView, where false locks swipe dragging on each row bound afterwards.
     */
    private boolean isCanOperation = true;//默认支持操作
    /**
     * Loaded once in the constructor and shared by every row; their bounds are set again before
     * each use.
     */
    Drawable drawable_unread,drawable_read;

    public void setCanOperation(boolean canOperation) {
        isCanOperation = canOperation;
    }

    public ListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        emailsSignImgUtil=new EmailsSignImgUtil();
        drawable_unread= mContext.getResources().getDrawable(R.mipmap.icon_option_unread);
        drawable_read= mContext.getResources().getDrawable(R.mipmap.icon_option_read);
    }
    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show after
     * the next refresh.
     */
    public void setData(List<UserEmailsListBean> listbeans) {
        this.listBeans = listbeans;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to a list view before any
        // data arrives.
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public Object getItem(final int position) {
        return  listBeans.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow a mail when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Holders are built only for newly inflated rows; recycled rows reuse the holder stored in
        // the view's tag, so every view set below must be set on both branches.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_layout_email, viewGroup, false);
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
            holder.rel_chkh_task = (RelativeLayout)view.findViewById(R.id.rel_chkh_task);
            holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.rel_email_read_type = (RelativeLayout)view.findViewById(R.id.rel_email_read_type);
            holder.tv_emails_isread = (TextView)view.findViewById(R.id.tv_emails_isread);
            holder.rel_chkh_del = (RelativeLayout)view.findViewById(R.id.rel_chkh_del);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Keeps this holder reachable by position so closeSwip can close its swipe menu later.
        list_SwipeRevealLayout.put(position,holder);

        if (!this.isCanOperation) {
            holder.swipeLayout.setLockDrag(true);
        }
        final UserEmailsListBean userEmailsListBean = listBeans.get(position);
        String sign_bk_id;
        VisitingCardBean visitingCardBean =userEmailsListBean.getVisitingCard();
        // With a visiting card the name and badge status come from the card; without one the row
        // shows the card id and badge status "0".
        if(visitingCardBean!=null){
            str_sign_title = visitingCardBean.getTitle();
            sign_bk_id = visitingCardBean.getStatus();
        }else {
            str_sign_title = userEmailsListBean.getVisitingCard_id();
            sign_bk_id = "0";
        }

        // Only a lowercase ASCII first letter is shifted by 32 to its capital, so "alice" shows
        // "A", while a digit or other character shows unchanged; an empty title clears the badge.
        if(str_sign_title.length()>0){
            char weizm_char =str_sign_title.charAt(0);
            if(weizm_char >= 'a' && weizm_char <='z'){
                weizm_char=(char)(weizm_char-32);
            }
            holder.tv_sign_title.setText(weizm_char+"");
        }else{
            holder.tv_sign_title.setText("");
        }
        // The status string picks the badge background resource through EmailsSignImgUtil.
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
        // isRead "1" hides the unread dot and shows the read icon and label on the swipe button;
        // any other value, null included, counts as unread.
        if("1".equals(isRead)){
            holder.img_lanbiao.setVisibility(View.GONE);
            // setCompoundDrawables draws nothing unless bounds are set, so each bind sizes the
            // shared drawable to its minimum size first.
            drawable_read.setBounds(0, 0, drawable_read.getMinimumWidth(), drawable_read.getMinimumHeight());
            holder.tv_emails_isread.setCompoundDrawables(null,drawable_read,null,null);
            holder.tv_emails_isread.setText("已读");
            holder.rel_email_read_type.setBackgroundColor(Color.parseColor("#4b73ed"));
        }else{
            holder.img_lanbiao.setVisibility(View.VISIBLE);
            drawable_unread.setBounds(0, 0, drawable_unread.getMinimumWidth(), drawable_unread.getMinimumHeight());
            holder.tv_emails_isread.setCompoundDrawables(null,drawable_unread,null,null);
            holder.tv_emails_isread.setText("未读");
            holder.rel_email_read_type.setBackgroundColor(Color.parseColor("#4A708B"));
        }
        // A final alias so the click handlers below can reach this row's views.
        final ViewHolder clickHolder = holder;
        holder.tv_emails_isread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickHolder.swipeLayout.close(true);
                // Asks for the opposite of the read state captured at bind time: a row bound with
                // "1" reports "0" and any other row reports "1". The row only changes once the
                // owner rebinds it.
                if ("1".equals(isRead)) {
                    if(onIsReadChange !=  null){
                        onIsReadChange.readChange(position,"0");
                    }
                } else {//未读；变已读
                    if(onIsReadChange !=  null){
                        onIsReadChange.readChange(position,"1");
                    }
                }
            }
        });
        // Closes the menu and passes the position and bean to the owner, which does the removal;
        // nothing happens without a listener.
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
        // Final snapshot of the name for the task handler, since the field changes on the next
        // bind.
        final String linkmanName = str_sign_title;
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

        // Formatted once and kept final so the task handler reuses the text the row shows.
        final String str_time = DateUtils.reserveDataString(userEmailsListBean.getSendTime());
        holder.tv_inquiry_time.setText(str_time);
        String subject = userEmailsListBean.getSubject();
        // A null or blank subject shows the no-subject placeholder, and the summary below does the
        // same with its own placeholder.
        if(subject != null){

            if("".equals(subject.trim())){
                holder.tv_email_message_name.setText("(无主题)");
            }else{
                holder.tv_email_message_name.setText(subject);
            }
        }else{
            holder.tv_email_message_name.setText("(无主题)");
        }
        if(  userEmailsListBean.getShortContent() != null){
            String shortContent = userEmailsListBean.getShortContent();
            if("".equals(shortContent.trim())){
                holder.tv_inquiry_message_content.setText("(无摘要)");
            }else{
                holder.tv_inquiry_message_content.setText(userEmailsListBean.getShortContent());
            }

        }else{
            holder.tv_inquiry_message_content.setText("(无摘要)");
        }
        // Recycled rows may still be open from another mail, so a bean not marked open has its
        // menu closed here.
        if(! userEmailsListBean.isSwipeLayout_open()){
            holder.swipeLayout.close(true);
        }
        holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener(){
            @Override
            public void onOpened(SwipeRevealLayout view) {
                super.onOpened(view);
                // Records this row as the open one before closeSwip, which skips it while closing
                // the rest.
                swipeRevealLayout_position=position;
                closeSwip();
            }

            @Override
            public void onClosed(SwipeRevealLayout view) {
                super.onClosed(view);

                swipeRevealLayout_position = -1;
            }
        });
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // An unread row is marked read at once in the visible row, before the owner is
                    // told, so the detail screen opens over a row that already looks read.
                    if (!("1".equals(isRead))) {
                        clickHolder.img_lanbiao.setVisibility(View.GONE);
                        drawable_read.setBounds(0, 0, drawable_read.getMinimumWidth(), drawable_read.getMinimumHeight());
                        clickHolder.tv_emails_isread.setCompoundDrawables(null, drawable_read, null, null);
                        clickHolder.tv_emails_isread.setText("已读");
                        if (onIsReadChange != null) {
                            onIsReadChange.readChange(position, "1");
                        }
                    }
                    // Stores the opened row in FragmentPageMail's static fields for the current
                    // folder and sets the other folder's field to -1.
                    if(FragmentPageMail.TAG_folder=="INBOX"){
                        FragmentPageMail.click_position_inbox=position;
                        FragmentPageMail.click_position_outbox=-1;
                    }
                    if(FragmentPageMail.TAG_folder=="OUTBOX"){
                        FragmentPageMail.click_position_inbox=-1;
                        FragmentPageMail.click_position_outbox=position;
                    }
                    // A mail stored on this device opens the local detail screen; a row fed from the
                    // server (the dustbin) opens the server's detail screen by its id.
                    boolean isLocal = false;
                    // Any failure in the lookup leaves isLocal false, so the server detail screen
                    // opens.
                    try {
                        String messageId = listBeans.get(position).getMessageId();
                        isLocal = messageId != null && XutilDBHelper.getInstance(mContext).queryEmailsForMessageID(messageId) != null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(mContext, isLocal ? EmailsDetailsActivityWeb.class : EmailsActivityWeb.class);
                    intent.putExtra("messageId",listBeans.get(position).getMessageId());
                    intent.putExtra("id",listBeans.get(position).getId());
                    intent.putExtra("folder",listBeans.get(position).getFolder());
                    mContext.startActivity(intent);
            }
        });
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
        // Copies time, folder, id, name, summary and subject into a TaskEmailBean and hands it to
        // the owner's gotoTask.
        holder.rel_chkh_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               clickHolder.swipeLayout.close(true);
                TaskEmailBean te = new TaskEmailBean();
                te.setEmailTime(str_time);
                te.setFolder(userEmailsListBean.getFolder());
                te.setId(userEmailsListBean.getId());
                te.setLinkmanName(linkmanName);
                te.setShortContent(userEmailsListBean.getShortContent());
                te.setSubject(userEmailsListBean.getSubject());
                onIsReadChange.gotoTask(te);
            }
        });
        return view;
    }

    /**
     * Closes every open swipe menu except the one at swipeRevealLayout_position. It walks
     * positions 0 to size-1 and looks each up in the holder map, skipping positions never bound.
     */
    private void closeSwip() {
        ViewHolder openHolder = list_SwipeRevealLayout.get(swipeRevealLayout_position);
        for (int j = 0; j < listBeans.size(); j++) {
            ViewHolder viewholder = list_SwipeRevealLayout.get(j);
            if(viewholder!=null){
                SwipeRevealLayout swip = viewholder.swipeLayout;
                if(swip!=null){
                    // The identity check matters because the open holder may also be stored under
                    // older positions after recycling; comparing positions alone would close the
                    // row just opened.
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
     * Per-row cache of the child views, stored as the row's tag so lookups run only on inflation.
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
        RelativeLayout rel_chkh_task;
        LinearLayout ll_content;//内容
        RelativeLayout rel_email_read_type;
        TextView tv_emails_isread;
        RelativeLayout rel_chkh_del;
    }
    /**
     * Receives every row action; read, star and delete calls are skipped while it is null.
     */
    OnIsReadOrDelChange onIsReadChange;//删除回调
    public void setonIsReadChange(OnIsReadOrDelChange onIsReadChange) {
        this.onIsReadChange = onIsReadChange;
    }

    /**
     * Flags arrive as "0" or "1": isXinbiao for the star, readChange for read state; delbean
     * carries the bean to remove and gotoTask a prepared task bean.
     */
    public interface OnIsReadOrDelChange {

        void isXinbiao(int position,String isxinbiao);
        void readChange(int position,String isreadtype);
        void gotoTask(TaskEmailBean t);
        void delbean(int position, UserEmailsListBean userEmailsListBean);
    }
}
