/*
 * Action dialog for one email contact. The contact's visiting-card status decides which action
 * labels are listed, and a tap is routed by that same status to a dispatcher that maps the row to
 * an activity launch. onCreate computes the status into _type, builds listData and wires the
 * adapter callback. Every dispatcher dismisses afterwards. The action helpers re-read the visiting
 * card and do nothing when it is null. Passing isIm as true reduces the list to the single cancel
 * entry.
 */
package com.valrero.waimaotong.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_email.activity.CreateLinkuserActivity;
import com.valrero.waimaotong.module.module_email.activity.DetailsLinkuserActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.EmailsComeAndGoActivity;
import com.valrero.waimaotong.module.module_email.adapter.EmailsDialogTitleAdapter;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanCreateActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件联系人操作对话框，选项随名片状态变化
 */

public class DialogUserEmailsTo extends Dialog{

    private ListView  lv_view;
    private Context mContext;
    private UserEmailsListBean userEmailsListBean;
    EmailsDialogTitleAdapter dialogTitleAdapter;
    List<String> listData;
    /**
     * Label tables, one per card status. Each dispatcher below maps 1-based row positions onto one
     * array's order, so reordering an array requires the matching change in its dispatch switch.
     */
    private  String [] _text_book_mosheng={"发邮件","添加为联系人","添加到通讯录","往来邮件","取消"};
    private  String [] _text_book_friend={"发邮件","添加为联系人","查看通讯录好友详情","往来邮件","取消"};
    private  String [] _text_my_linkman={"发邮件","查看联系人详情","写跟进","往来邮件","取消"};
    private  String [] _text_my_user={"发邮件","添加为联系人","查看联系人详情","写跟进","往来邮件","取消"};
    private  String [] _text_gonghai_linkman={"发邮件","添加为联系人","往来邮件","取消"};
    private  String [] _text_gonghai_user={"发邮件","添加到私海","往来邮件","取消"};
    private  String [] _text_colleague_linkman={"发邮件","取消"};
    private  String [] _text_colleague_user={"发邮件","取消"};
    /**
     * Set in onCreate from the card status before any tap can arrive; the click callback reads it
     * to choose a dispatcher.
     */
    private int _type = 1;
    /**
     * When true, onCreate forces _type to 0 regardless of the card.
     */
    private boolean isIm;

    public DialogUserEmailsTo(Context context, UserEmailsListBean userEmailsListBean,boolean isIm) {
        super(context);
        this.mContext = context;
        this.userEmailsListBean = userEmailsListBean;
        this.isIm = isIm;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_emailsuser);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        lv_view = (ListView) findViewById(R.id.lv_view);
        listData = new ArrayList<>();
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        // Defaults to 0 when there is no card or its status is null or empty, which yields the
        // cancel-only list.
        String sign_bk_id = "0";
        if (visitingCardBean !=null){
            sign_bk_id = visitingCardBean.getStatus();
            if (sign_bk_id ==null || "".equals(sign_bk_id)){
                sign_bk_id = "0";
            }
        }

        // parseInt throws NumberFormatException if the status holds anything but an integer, which
        // aborts onCreate.
        _type = Integer.parseInt(sign_bk_id);
        if (isIm){
            _type = 0;
        }
        // Statuses outside 0 to 8 match no case and leave the list empty, so nothing can be
        // tapped.
        switch (_type){
            // Status 0, or any dialog opened with isIm, shows only the cancel label.
            case 0:
                listData.add(_text_book_mosheng[4]);
                break;
            case 1://陌生人
                listData.add(_text_book_mosheng[0]);
                listData.add(_text_book_mosheng[1]);
                listData.add(_text_book_mosheng[2]);
                listData.add(_text_book_mosheng[3]);
                listData.add(_text_book_mosheng[4]);
                break;
            case 2://通讯录
                listData.add(_text_book_friend[0]);
                listData.add(_text_book_friend[1]);
                listData.add(_text_book_friend[2]);
                listData.add(_text_book_friend[3]);
                listData.add(_text_book_friend[4]);
                break;
            case 3://我的联系人
                listData.add(_text_my_linkman[0]);
                listData.add(_text_my_linkman[1]);
                listData.add(_text_my_linkman[2]);
                listData.add(_text_my_linkman[3]);
                listData.add(_text_my_linkman[4]);
                break;
            case 4://我的私海
                listData.add(_text_my_user[0]);
                listData.add(_text_my_user[1]);
                listData.add(_text_my_user[2]);
                listData.add(_text_my_user[3]);
                listData.add(_text_my_user[4]);
                listData.add(_text_my_user[5]);
                break;
            case 5://公海联系人
                listData.add(_text_gonghai_linkman[0]);
                listData.add(_text_gonghai_linkman[1]);
                listData.add(_text_gonghai_linkman[2]);
                listData.add(_text_gonghai_linkman[3]);
                break;
            case 6://公海私海
                listData.add(_text_gonghai_user[0]);
                listData.add(_text_gonghai_user[1]);
                listData.add(_text_gonghai_user[2]);
                listData.add(_text_gonghai_user[3]);
                break;
            case 7://同事公海联系人
                listData.add(_text_colleague_linkman[0]);
                listData.add(_text_colleague_linkman[1]);
                break;
            case 8://同事公海私海
                listData.add(_text_colleague_user[0]);
                listData.add(_text_colleague_user[1]);
                break;
        }

        // The adapter receives the same list through its constructor and through setDatas; its tap
        // callback is the only route into the dispatchers below.
        dialogTitleAdapter=new EmailsDialogTitleAdapter(mContext,listData,R.layout.item_layout_dialog_eamailtitle);
        lv_view.setAdapter(dialogTitleAdapter);
        dialogTitleAdapter.setDatas(listData);
        dialogTitleAdapter.setonIsReadChange(new EmailsDialogTitleAdapter.OnClickItemDialog() {
            @Override
            public void onClickItem(int position, String bean) {
                // Adapter positions start at 0 while the dispatchers number rows from 1. For
                // example, status 3 and a tap on the third row give gotoLinkman(3), which opens
                // the follow-up editor.
                if (1==_type){
                    gotobookmosheng(position+1);
                }else if (2==_type){
                    gotofriend(position+1);
                }else if (3==_type){
                    gotoLinkman(position+1);
                }else if (4==_type){
                    gotoMyUser(position+1);
                }else if(5 ==_type){
                    gotoGonghaiLinkman(position+1);
                }else if (6==_type){
                    gotoGonghaiUser(position+1);
                }else if (7 == _type){
                    gotoColleagueLinkman(position+1);
                }else if ( 8 == _type){
                    gotoColleagueUser(position+1);
                }else {
                    // 只有“取消”一项
                    dismiss();
                }
            }
        });

    }

    /**
     * 添加到私海
     */
    private void addMySihai() {
    }

    /**
     * Like every action helper here, it reads the card again instead of caching it, and it
     * silently does nothing when the card is null.
     */
    private void gotoEditFollow() {
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        if (visitingCardBean !=null){
            Intent intent = new Intent(mContext,WriteGenjinActivity.class);
            intent.putExtra("paramtype",1);
            intent.putExtra("customerId",visitingCardBean.getCustomerId());
            intent.putExtra("linkmanId",visitingCardBean.getCustomerContactsId());
            mContext.startActivity(intent);
        }
    }

    private void lookLinkmanDeatails() {
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        if (visitingCardBean !=null){
            Intent intent = new Intent(mContext,LinkmanDetailsActivity.class);
            // The contact id is cast to long, so the details screen must read this extra as a
            // long.
            intent.putExtra("id",(long) visitingCardBean.getCustomerContactsId());
            mContext.startActivity(intent);
        }
    }

    private void gotoTongxunluFriendDetails() {
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        if (visitingCardBean !=null) {
            // The address-list id is narrowed to int before it is sent, so values beyond the int
            // range would wrap.
            int Id = (int) visitingCardBean.getAddressListId();
            Intent intent = new Intent(mContext, DetailsLinkuserActivity.class);
            intent.putExtra("id", Id);
            mContext.startActivity(intent);
        }
    }

    private void gotoComeandgoEmail() {
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        if (visitingCardBean !=null){
            Intent intent = new Intent(mContext,EmailsComeAndGoActivity.class);
            // The key is spelled eamil, unlike the email key used by the other helpers, so the
            // receiving screen has to read that exact key.
            intent.putExtra("eamil",visitingCardBean.getEmail());
            mContext.startActivity(intent);
        }
    }

    private void addTongxunlu() {
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        if (visitingCardBean !=null ){
            Intent intent = new Intent(mContext,CreateLinkuserActivity.class);
            // Tag 2 and the whole card go to the address-book editor; putting the card in an
            // Intent requires VisitingCardBean to be Parcelable or Serializable.
            intent.putExtra("tag",2);
            intent.putExtra("email",visitingCardBean.getEmail());
            intent.putExtra("visitingCardBean",visitingCardBean);
            mContext.startActivity(intent);
        }
    }

    private void addLianxiren() {
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        if (visitingCardBean !=null){
            // Unlike addTongxunlu, no tag extra is sent; the contact editor gets only the address
            // and the card.
            Intent intent = new Intent(mContext,LinkmanCreateActivity.class );
            intent.putExtra("email",visitingCardBean.getEmail());
            intent.putExtra("visitingCardBean",visitingCardBean);
            mContext.startActivity(intent);
        }


    }

    private void gotoFayoujian() {
        VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
        if (visitingCardBean !=null){
            Intent intent= new Intent(mContext, EmailsActivityReply.class);
            // Sends the message id and folder from the email list entry together with the card's
            // address; webbody is sent as an empty string.
            intent.putExtra("tag",1);
            intent.putExtra("id",userEmailsListBean.getId());
            intent.putExtra("folder",userEmailsListBean.getFolder());
            intent.putExtra("webbody","");
            intent.putExtra("email_adress",visitingCardBean.getEmail());
            mContext.startActivity(intent);
        }

    }

    /**
     *  同事私海未发送邮件
     * @param position
     */
    private void gotoColleagueUser(int position) {
        // Only row 1 acts; row 2, the cancel label, falls through to dismiss.
        switch (position){
            case 1:
                gotoFayoujian();
                break;
        }
        // dismiss runs after every dispatch, even when the launch was skipped because the card is
        // null.
        dismiss();
    }

    /**
     * 同事公海联系人
     * @param position
     */
    private void gotoColleagueLinkman(int position) {
        // Same shape as gotoColleagueUser: only sending mail is wired.
        switch (position){
            case 1:
                gotoFayoujian();
                break;
        }
        dismiss();
    }

    /**
     * 公海私海
     * @param position
     */
    private void gotoGonghaiUser(int position) {
        // Rows 1 to 3 follow _text_gonghai_user in order; row 4, cancel, only dismisses.
        switch (position){
            case 1:
                gotoFayoujian();
                break;
            case 2:
                addMySihai();
                break;
            case 3:
                gotoComeandgoEmail();
                break;
        }
        dismiss();
    }

    /**
     * 公海联系人
     * @param position
     */
    private void gotoGonghaiLinkman(int position) {
        // Rows 1 to 3 follow _text_gonghai_linkman in order; row 4 only dismisses.
        switch (position){
            case 1:
                gotoFayoujian();
                break;
            case 2:
                addLianxiren();
                break;
            case 3:
                gotoComeandgoEmail();
                break;

        }
        dismiss();
    }

    /**
     * Dispatch for status 4, whose list has six rows. Rows 1 to 5 launch actions in _text_my_user
     * order, and row 6, cancel, matches no case and only dismisses.
     */
    private void gotoMyUser(int position) {
        switch (position){
            case 1:
                gotoFayoujian();
                break;
            case 2:
                addLianxiren();
                break;
            case 3:
                lookLinkmanDeatails();
                break;
            case 4:
                gotoEditFollow();
                break;
            case 5:
                gotoComeandgoEmail();
                break;
        }
        dismiss();
    }

    /**
     * 我的联系人
     * @param position
     */
    private void gotoLinkman(int position) {
        // Row 5, the cancel label, matches no case.
        switch (position){
            case 1:
                gotoFayoujian();
                break;
            case 2:
                lookLinkmanDeatails();
                break;
            case 3:
                gotoEditFollow();
                break;
            case 4:
                gotoComeandgoEmail();
                break;
        }
        dismiss();
    }

    /**
     * 陌生人
     * @param position
     */
    private void gotobookmosheng(int position) {
        // Status 1 dispatch: row 3 opens the address-book editor, and row 5, cancel, only
        // dismisses.
        switch (position){
            case 1:
                gotoFayoujian();
                break;
            case 2:
                addLianxiren();
                break;
            case 3:
                addTongxunlu();
                break;
            case 4:
                gotoComeandgoEmail();
                break;
        }
        dismiss();
    }

    /**
     * 通讯录好友
     * @param position
     */
    private void gotofriend(int position) {
        // Differs from the stranger dispatch only at row 3, which opens the existing address-book
        // friend's details instead of adding one.
        switch (position){
            case 1:
                gotoFayoujian();
                break;
            case 2:
                addLianxiren();
                break;
            case 3:
                gotoTongxunluFriendDetails();
                break;
            case 4:
                gotoComeandgoEmail();
                break;
        }
        dismiss();
    }

}
