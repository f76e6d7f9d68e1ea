package com.valrero.waimaotong.module.module_email.adapter;

import android.content.Context;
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
import com.valrero.waimaotong.db.ImBeamDb;
import com.valrero.waimaotong.db.UserEmailsImdb;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.utils.DateUtils;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 邮件列表适配器
 */
public class ListImAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private Context mContext;
    List<ImBeamDb> list_im;
    /**
     * Index of the row whose swipe layout is open, or -1 when none is. The swipe listener sets it
     * and closeSwip reads it.
     */
    private int swipeRevealLayout_position = -1;
    /**
     * Maps a list position to the holder last bound there, so closeSwip can reach open rows. Views
     * are recycled, so several positions can point at the same holder.
     */
    private LinkedHashMap<Integer, ViewHolder> list_SwipeRevealLayout = new LinkedHashMap<Integer, ListImAdapter.ViewHolder>();
    EmailsSignImgUtil emailsSignImgUtil;
    String my_name ="";
    public ListImAdapter(Context context) {
        mContext = context;
        this.mInflater=LayoutInflater.from(context);
        emailsSignImgUtil=new EmailsSignImgUtil();
        // Rows whose last email is not in INBOX show this name as their avatar title and user
        // name.
        my_name =  TokenUtil.getLoginUserBean(context).getName();
    }

    /**
     * Stores the caller's list reference as given. A null list makes getCount return 0.
     */
    public void setData(List<ImBeamDb> list) {
        list_im=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_im==null?0:list_im.size();
    }

    @Override
    public Object getItem(int position) {
        return list_im.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever setData reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout_im_email, parent, false);
            holder = new ViewHolder();


            holder.deleteView = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            holder.swipeLayout = (SwipeRevealLayout) convertView.findViewById(R.id.swipe_layout);

            holder.tv_sign_title = (TextView) convertView.findViewById(R.id.tv_sign_title);
            holder.img_lanbiao = (TextView) convertView.findViewById(R.id.img_lanbiao);
            holder.tv_email_name = (TextView) convertView.findViewById(R.id.tv_email_name);
            holder.img_fujian = (ImageView) convertView.findViewById(R.id.img_fujian);
            holder.img_xingbiao = (ImageView) convertView.findViewById(R.id.img_xingbiao);
            holder.tv_inquiry_time = (TextView) convertView.findViewById(R.id.tv_inquiry_time);
            holder.tv_email_message_name = (TextView) convertView.findViewById(R.id.tv_email_message_name);
            holder.tv_inquiry_message_content = (TextView) convertView.findViewById(R.id.tv_inquiry_message_content);
            holder.tv_noread_count = (TextView) convertView.findViewById(R.id.tv_noread_count);
            holder.img_email_type = (ImageView) convertView.findViewById(R.id.img_email_type);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.img_emails_isread = (ImageView) convertView.findViewById(R.id.img_emails_isread);
            holder.img_emails_isdelete = (ImageView) convertView.findViewById(R.id.img_emails_isdelete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        list_SwipeRevealLayout.put(position, holder);


        final ImBeamDb imBeam=list_im.get(position);

        //未读数目统计
        int count_noread = imBeam.getNoread_count();
        // A count of 0 hides the badge. Above 99 it shows "...": 120 gives "...", 5 gives "5".
        if(count_noread ==0){
            holder.tv_noread_count.setVisibility(View.GONE);
        }else{
            holder.tv_noread_count.setVisibility(View.VISIBLE);
            if(count_noread>99){
                holder.tv_noread_count.setText("...");
            }else{
                holder.tv_noread_count.setText(""+ count_noread);
            }
        }

        //邮件限制获取最后一条邮件


        final List<UserEmailsImdb> list_im=imBeam.getListemails();

        // An empty email list skips all binding below, so the row keeps whatever its recycled view
        // last showed.
        if(list_im.size()>0) {

            // The last entry of the list is taken as the latest email of the conversation.
            final UserEmailsImdb userEmailsListBean = list_im.get(list_im.size()-1);
            String folder  =  userEmailsListBean.getFolder();
            // These defaults apply when there is no visiting card. "0" selects the background
            // passed to getEmailsSignimg.
            String sign_bk_id ="0";
            String str_sign_title="";

            // Only the INBOX folder counts as received. Any other folder, null included, is shown
            // as sent under the user's own name.
            if ("INBOX".equals(folder)) {
                holder.img_email_type.setImageResource(R.mipmap.icon_im_jieshou);
                //name头像标题
                VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
                if (visitingCardBean == null) {
                    sign_bk_id = "0";
                    str_sign_title ="";
                }else{
                    str_sign_title = visitingCardBean.getTitle();
                    sign_bk_id =  visitingCardBean.getStatus();
                }
            } else {
                //name头像标题
                str_sign_title = my_name;
                holder.img_email_type.setImageResource(R.mipmap.icon_im_fachu);
            }

            // Only ASCII a-z is uppercased: 'j' (106) - 32 = 'J' (74). An empty title empties the
            // letter.
            if (str_sign_title.length() > 0) {
                char title_sign = str_sign_title.charAt(0);
                if (title_sign >= 'a' && title_sign <= 'z') {
                    title_sign = (char) (title_sign - 32);
                }
                holder.tv_sign_title.setText("" + title_sign);
            } else {
                holder.tv_sign_title.setText("");
            }

            //是否读，蓝色标记
            String isRead = userEmailsListBean.getIsRead();
            // isRead "1" means read: the blue mark is hidden and the toggle shows option_unread.
            if ("1".equals(isRead)) {
                holder.img_lanbiao.setVisibility(View.GONE);
                holder.img_emails_isread.setImageResource(R.mipmap.option_unread);
            } else {
                holder.img_lanbiao.setVisibility(View.VISIBLE);
                holder.img_emails_isread.setImageResource(R.mipmap.option_read);
            }
            holder.tv_sign_title.setBackgroundResource(emailsSignImgUtil.getEmailsSignimg(sign_bk_id));

            //邮箱用户名
            holder.tv_email_name.setText(str_sign_title);


            String hasAttachment = userEmailsListBean.getHasAttachment();
            if ("1".equals(hasAttachment)) {
                //是否有附件
                holder.img_fujian.setVisibility(View.VISIBLE);
            } else {
                holder.img_fujian.setVisibility(View.GONE);
            }
            //星标不显示
        holder.img_xingbiao.setVisibility(View.GONE);

            //邮件发送时间
            String str_time = DateUtils.reserveDataString(imBeam.getTime());
            holder.tv_inquiry_time.setText(str_time);

            //邮件主体
            if (userEmailsListBean.getSubject() != null) {
                holder.tv_email_message_name.setText(imBeam.getSubject());
            }
            //邮件内容

            if (userEmailsListBean.getShortContent() != null) {
                holder.tv_inquiry_message_content.setText(userEmailsListBean.getShortContent());
            }


            //点击事件处理
            final ViewHolder holder1 =holder;

            // Listeners are set on every bind so a recycled row never keeps the callbacks of its
            // previous position.
            holder.tv_sign_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserEmailsListBean userEmailbean = UserEmailsImdb.reserve2emailBean(userEmailsListBean);
                    DialogUserEmailsTo dialogUserEmailsTo = new DialogUserEmailsTo(mContext, userEmailbean, false);
                    dialogUserEmailsTo.show();
                }
            });




            //是否读
            holder.img_emails_isread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The swipe menu closes before the callback runs, whether or not a callback is
                    // set.
                    holder1.swipeLayout.close(true);
                    // The bean's state is read at click time. "1" requests "0", any other value
                    // requests "1".
                    if ("1".equals(userEmailsListBean.getIsRead())) {
                        if(onIsReadChange!=null){
                            onIsReadChange.readChange(userEmailsListBean,position,"0");
                        }
                    } else {
                        if(onIsReadChange!=null){
                            onIsReadChange.readChange(userEmailsListBean,position,"1");
                        }
                    }
                }
            });


            //是否删除
            holder.img_emails_isdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(onIsReadChange!=null){
                        holder1.swipeLayout.close(true);
                        onIsReadChange.delbean(position,userEmailsListBean);
                    }
                }
            });

            //点击详情
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unread email is first shown as read in this row, then reported, and only
                    // then is the item click passed on.
                    if(!"1".equals(userEmailsListBean.getIsRead())){
                        holder1.img_lanbiao.setVisibility(View.GONE);
                        holder1.img_emails_isread.setImageResource(R.mipmap.option_unread);
                        if(onIsReadChange!=null){
                            onIsReadChange.readChange(userEmailsListBean,position,"1");
                        }
                    }

                    if(onIsReadChange!=null){
                        onIsReadChange.onLayoutClick(imBeam,position);
                    }
                }
            });

            // Opening one row closes every other open row. Closing any row resets the open
            // position to -1.
            holder.swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
                @Override
                public void onOpened(SwipeRevealLayout view) {
                    super.onOpened(view);
                    // This must be set before closeSwip, which skips exactly this position.
                    swipeRevealLayout_position = position;
                    closeSwip();
                }

                @Override
                public void onClosed(SwipeRevealLayout view) {
                    super.onClosed(view);
                    swipeRevealLayout_position = -1;
                }
            });

        }

        return convertView;
    }

    /**
     * Closes every open swipe layout except the one at swipeRevealLayout_position. It walks the
     * indices of the data list and skips positions with no holder.
     */
    private void closeSwip() {
        for(int i=0;i<list_im.size();i++){
            ViewHolder viewholder = list_SwipeRevealLayout.get(i);
            if(viewholder !=null) {
                SwipeRevealLayout swip = viewholder.swipeLayout;
                if (swip != null) {
                    if (list_SwipeRevealLayout.get(swipeRevealLayout_position) != viewholder && swip.isOpened()) {
                        swip.close(true);
                    }
                }
            }
        }
    }

    //viewholder
    private class ViewHolder {


        SwipeRevealLayout swipeLayout;
        LinearLayout deleteView;

        TextView tv_sign_title;//头像签名（签名）用户首字母,
        TextView img_lanbiao;//是否读，蓝色标记,未读状态时，有一个用户头像边角有蓝色标记
        TextView tv_email_name; //邮箱人名,用户名
        ImageView img_fujian,img_xingbiao;//有无附件,星标
        TextView tv_inquiry_time;//询盘时间,即邮件时间
        TextView tv_email_message_name; //邮件主题
        TextView tv_inquiry_message_content;//邮件内容
        TextView tv_noread_count;//统计未读邮件
        ImageView img_email_type;//邮件类型,包含发送邮件和接受邮件
        LinearLayout ll_content;

        ImageView img_emails_isread;
        ImageView img_emails_isdelete;
    }

    //切换已读未读
    OnIsReadOrDelChange onIsReadChange;
    public void setonIsReadChange(OnIsReadOrDelChange onIsReadChange) {
        this.onIsReadChange = onIsReadChange;
    }

    /**
     * Callbacks for row actions. The state is "1" to mark read and "0" to mark unread.
     */
    public interface OnIsReadOrDelChange{
        void readChange(UserEmailsImdb userEmailsListBean,int position,String state);
        void delbean(int position,UserEmailsImdb userEmailsListBean);
        void onLayoutClick(ImBeamDb imend,int position);
    }

}
