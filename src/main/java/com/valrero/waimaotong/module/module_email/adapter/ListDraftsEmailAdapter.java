/*
 * Binds a list of draft emails (UserEmailsListBean) to swipeable list rows, reusing each row's
 * views through a ViewHolder kept as the view's tag. Each row shows a one-letter badge and name
 * from the bean's visiting card, attachment and star icons, send time, subject and short content.
 * Delete, read and star actions only close the swipe or hide a marker, then hand the position and
 * values to the OnIsReadOrDelChange listener; the adapter never changes the beans, so rows show
 * new values only once the data is bound again. Tapping the content opens EmailsActivityReply. A
 * position-to-holder map filled in getView lets an opening row close the other open rows.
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
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogUserEmailsTo;
import com.valrero.waimaotong.customview.swipereveallayout.SwipeRevealLayout;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ListDraftsEmailAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount reports zero rows for null.
     */
    List<UserEmailsListBean> listBeans;
    private final LayoutInflater mInflater;
    private Context mContext;
    EmailsSignImgUtil emailsSignImgUtil;
    public ListDraftsEmailAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        emailsSignImgUtil = new EmailsSignImgUtil();
    }

    /**
     * Position of the row whose swipe layout last opened, or -1 after a close; closeSwip spares
     * the holder stored at this position.
     */
    private int swipeRevealLayout_position = -1;

    /**
     * Keeps the caller's list reference and redraws; later changes to that same list show only
     * after another setData or notifyDataSetChanged.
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
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // draft.
        return position;
    }
    /**
     * A recycled holder is stored again under each new position it is bound to, so one holder can
     * sit under several keys; closeSwip therefore compares holder identity, not positions.
     */
    private  LinkedHashMap<Integer,ViewHolder> list_SwipeRevealLayout = new LinkedHashMap<Integer, ViewHolder>();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row view is first inflated; recycled views get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_email_drafts, parent, false);
            holder = new ViewHolder();
            holder.deleteView = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            holder.swipeLayout= (SwipeRevealLayout) convertView.findViewById(R.id.swipe_layout);
            holder.tv_sign_title = (TextView) convertView.findViewById(R.id.tv_sign_title);
            holder.img_lanbiao= (TextView) convertView.findViewById(R.id.img_lanbiao);
            holder.tv_email_name = (TextView) convertView.findViewById(R.id.tv_email_name);
            holder.img_fujian = (ImageView) convertView.findViewById(R.id.img_fujian);
            holder.img_xingbiao = (ImageView) convertView.findViewById(R.id.img_xingbiao);
            holder.tv_inquiry_time = (TextView) convertView.findViewById(R.id.tv_inquiry_time);
            holder.tv_email_message_name = (TextView) convertView.findViewById(R.id.tv_email_message_name);
            holder.tv_inquiry_message_content = (TextView) convertView.findViewById(R.id.tv_inquiry_message_content);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.img_emails_isdelete = (ImageView) convertView.findViewById(R.id.img_emails_isdelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records which holder shows this position so closeSwip can reach its swipe layout later.
        list_SwipeRevealLayout.put(position,holder);
        final UserEmailsListBean userEmailsListBean = listBeans.get(position);

        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();

        // Only the first character of the title goes in the badge. An empty title empties the
        // badge text.
        String str_sign_title = visitingCardBean == null ? "" : visitingCardBean.getTitle();
        // Example: title "anna" gives 'a', which lies in 'a'..'z', so 32 is subtracted and the
        // badge shows "A"; "7abc" keeps "7".
        if (str_sign_title.length() > 0) {
            char title_sign = str_sign_title.charAt(0);
            if (title_sign >= 'a' && title_sign <= 'z') {
                title_sign -= 32;
            }
            holder.tv_sign_title.setText(title_sign + "");
        } else {
            holder.tv_sign_title.setText("");
        }
        // A missing card passes null as the status used to pick the badge background.
        String sign_bk_id = visitingCardBean == null ? null : visitingCardBean.getStatus();
        holder.tv_sign_title.setBackgroundResource(EmailsSignImgUtil.getEmailsSignimg(sign_bk_id));
        // Listeners are set on every bind so a recycled view acts on its current bean, not the one
        // it showed before.
        holder.tv_sign_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUserEmailsTo dialogUserEmailsTo = new DialogUserEmailsTo(mContext,userEmailsListBean,false);
                dialogUserEmailsTo.show();
            }
        });
        // Read state is captured at bind time; the click handler tests this captured value.
        final String isRead = userEmailsListBean.getIsRead();
        // Final copy of the holder so the anonymous listeners below can use it.
        final ViewHolder holder1 = holder;
        // Closes the swipe with animation, then passes the position and bean to the listener; the
        // adapter removes nothing itself, and with no listener the tap does nothing.
        holder.img_emails_isdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIsReadChange != null) {
                    holder1.swipeLayout.close(true);
                    onIsReadChange.delbean(position, userEmailsListBean);
                }
            }
        });
        // The name line repeats the full card title, empty when there is no card.
        holder.tv_email_name.setText(str_sign_title);
        String hasAttachment = userEmailsListBean.getHasAttachment();
        if (("1").equals(hasAttachment)) {//有附件
            holder.img_fujian.setVisibility(View.VISIBLE);
        } else {
            holder.img_fujian.setVisibility(View.GONE);
        }
        final String isStar = userEmailsListBean.getIsStar();
        if (("1").equals(isStar)) {//星标
            holder.img_xingbiao.setImageResource(R.mipmap.icon_xingbiao);
        } else {
            holder.img_xingbiao.setImageResource(R.mipmap.icon_xingbiao_un);
        }
        String str_time = DateUtils.reserveDataString(userEmailsListBean.getSendTime());
        holder.tv_inquiry_time.setText(str_time);
        if (userEmailsListBean.getSubject() != null) {
            holder.tv_email_message_name.setText(userEmailsListBean.getSubject());
        }
        if (userEmailsListBean.getShortContent() != null) {
            holder.tv_inquiry_message_content.setText(userEmailsListBean.getShortContent());
        }
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1", null included, counts as unread: the marker is hidden
                // and the listener gets "1" for this position.
                if (!("1").equals(isRead)) {
                    holder1.img_lanbiao.setVisibility(View.GONE);
                    // img_emails_isread is never bound in this layout's holder
                    if (holder1.img_emails_isread != null) {
                        holder1.img_emails_isread.setImageResource(R.mipmap.option_unread);
                    }
                    if (onIsReadChange != null) {
                        onIsReadChange.readChange(position, "1");
                    }
                }
                //进入到邮件回复内容里面去
                Intent intent = new Intent(mContext, EmailsActivityReply.class);
                // The reply screen is always opened, read or not, with tag 7, the draft's id and
                // folder, and an empty body.
                intent.putExtra("tag",7);
                intent.putExtra("id",userEmailsListBean.getId());
                intent.putExtra("folder",userEmailsListBean.getFolder());
                intent.putExtra("webbody","");
                mContext.startActivity(intent);
            }
        });

        /************
         * 星标邮件的点击事件
         ****************/
        holder.img_xingbiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the opposite of the star value captured at bind: "1" gives "0", anything
                // else, null included, gives "1"; the icon is not changed here.
                if (("1").equals(isStar)) {//已星标的 取消星标
                    if (onIsReadChange != null) {
                        onIsReadChange.isXinbiao(position, "0");
                    }
                } else {//添加星标
                    if (onIsReadChange != null) {
                        onIsReadChange.isXinbiao(position, "1");
                    }

                }
            }
        });

        holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                super.onOpened(view);
                // Recording the position before closeSwip keeps the just-opened row from being
                // closed again.
                swipeRevealLayout_position = position;
                closeSwip();

            }

            @Override
            public void onClosed(SwipeRevealLayout view) {
                super.onClosed(view);
                swipeRevealLayout_position = -1;
            }
        });

        return convertView;
    }
    /**
     * Example: rows 0 and 3 are open and row 5 opens; the loop over indices 0 to size minus 1
     * finds open holders at 0 and 3 and closes them, while the holder stored at 5 matches the
     * spared one and stays open.
     */
    private void closeSwip() {
        for (int i = 0; i < listBeans.size(); i++) {
            ViewHolder viewholder = list_SwipeRevealLayout.get(i);
            if(viewholder != null){
                SwipeRevealLayout swip = viewholder.swipeLayout;
                if (null != swip && list_SwipeRevealLayout.get(swipeRevealLayout_position) != viewholder) {
                    if(swip.isOpened()){
                        swip.close(true);
                    }
                }
            }
        }
    }

    private class ViewHolder {
        LinearLayout deleteView;
        TextView tv_sign_title;
        TextView tv_email_name;
        TextView tv_inquiry_message_content;
        TextView img_lanbiao;
        TextView tv_inquiry_time;
        TextView tv_email_message_name;
        ImageView img_fujian;
        ImageView img_xingbiao;
        ImageView img_emails_isdelete;
        ImageView img_emails_isread;
        SwipeRevealLayout swipeLayout;
        LinearLayout ll_content;

    }

    /**
     * 监听接口
     */
    OnIsReadOrDelChange onIsReadChange;

    /**
     * Holds one listener, replaced on each call; null turns off all callbacks.
     */
    public void setonIsReadChange(OnIsReadOrDelChange onIsReadChange) {
        this.onIsReadChange = onIsReadChange;

    }

    /**
     * readChange always receives "1"; isXinbiao receives "0" or "1"; delbean receives the row's
     * bean.
     */
    public interface OnIsReadOrDelChange {
        void readChange(int position, String isread);
        void delbean(int position, UserEmailsListBean userEmailsListBean);
        void isXinbiao(int position, String isStar);
    }
}
