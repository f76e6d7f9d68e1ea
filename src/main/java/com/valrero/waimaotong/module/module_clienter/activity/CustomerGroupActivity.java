/*
 * Lets the user rename, delete and create mail groups in the list shared through
 * FragmentPageMail.emailsGrouplist. onCreate calls initView, which finds the views and then calls
 * initData to bind an EmailsGroupsAdapter to that shared list. Adapter callbacks open a confirm
 * dialog (delete) or a popup editor (rename), and the create button opens another popup. Each
 * change is sent to the server, and on success the result goes back on the main thread: the
 * adapter is refreshed, FragmentPageMail.emailsGrouplist is reassigned to the new list and
 * BaseApplication.isRefrishEmailsGroup is set to true.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.EmailsGroupsAdapter;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe:  邮件分组管理
 */

public class CustomerGroupActivity extends BaseActivity {

    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title;

    /**
     * List that shows one row per mail group; it is found in initView before initData gives it an
     * adapter.
     */
    private ListView lv_emails_group;
    Context mContext;
    /**
     * Current group list; it starts as the shared static list and is replaced by the server's
     * reply after a rename or create.
     */
    List<EmailsGroupItem> listdata;
    private Button btn_new_creatgroup;
    EmailsGroupsAdapter emailsadapter;

    /**
     * mContext must be set before initView, because initView reads the title string through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        mContext = this;
        initView();
    }

    /**
     * Runs from the end of initView, so lv_emails_group is already found when the adapter is
     * attached.
     */
    private void initData() {

        // This is a reference to the shared static list, not a copy. Removing an item here also
        // removes it from FragmentPageMail.emailsGrouplist until a save replaces the list.
        listdata = FragmentPageMail.emailsGrouplist;//邮件分组集合
        emailsadapter = new EmailsGroupsAdapter(this);
        lv_emails_group.setAdapter(emailsadapter);
        emailsadapter.setDatas(listdata);
        // The adapter reports two row actions: a delete request with the row's position and item,
        // and a rename request with the clicked view and position.
        emailsadapter.setOnClickDelteListener(new EmailsGroupsAdapter.OnClickDelteListener() {
            @Override
            public void delbean(final int position, final EmailsGroupItem bean) {

                // Deletion needs confirmation: the left button only closes the dialog, and only
                // the right button calls deleteGroup.
                showDialog(CustomerGroupActivity.this,mContext.getText(R.string.hint).toString(),mContext.getText(R.string.toasts_delete_group).toString(), new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        deleteGroup(position,bean);
                    }
                });

            }

            @Override
            public void editGroupName(View v, final int  position) {
                // The popup's input is prefilled with the current name of the row at this
                // position.
                final PopupWindowMenu popupWindowMenu=new PopupWindowMenu(CustomerGroupActivity.this,"编辑修改分组名称","取消","确定",listdata.get(position).getName());
                popupWindowMenu.setOnClickButtomButLeftListener(new PopupWindowMenu.OnClickButtomButLeftListener() {
                    @Override
                    public void OnClickButtomButLeft() {
                        popupWindowMenu.closePopupWindow();
                    }
                });

                popupWindowMenu.setOnClickButtomButRightListener(new PopupWindowMenu.OnClickButtomButRightListener() {
                    @Override
                    public void OnClickButtomButRight() {
                        popupWindowMenu.closePopupWindow();
                        // Only an exactly empty string is skipped, so a name made of spaces is
                        // still sent.
                        String content=popupWindowMenu.getEditText();
                        if(!"".equals(content)){
                            saveGroupName(position,content);
                        }
                    }
                });
                popupWindowMenu.showPopupAtLocation(v);
            }
        });
    }

    //修改名称
    private void saveGroupName(final int position,String content) {
        // The request carries a list named valueEnters with one entry: the group's existing id and
        // the new name. creatEmailsGroup uses the same endpoint with id 0.
        Map<String, String> map_res = new HashMap<>();
        map_res.put("id", listdata.get(position).getId());// 0 新建
        map_res.put("value", content);// 分组名称
        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);
        Map map = new HashMap();
        map.put("valueEnters", list);
        // The callbacks wrap their work in runOnUiThread, which runs it on the main thread, where
        // the adapter and toasts must be touched.
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_GROUP_SAVE, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is parsed as the complete group list and replaces listdata,
                        // rather than renaming one row locally.
                        listdata = JSON.parseObject(data, new TypeReference<List<EmailsGroupItem>>() {});
                        emailsadapter.setDatas(listdata);
                        // The static field now points at the parsed list, and the flag tells other
                        // code that the groups changed.
                        FragmentPageMail.emailsGrouplist=listdata;
                        BaseApplication.isRefrishEmailsGroup=true;
                    }
                });
            }
        });
    }

    //删除邮件分组
    private void deleteGroup(final int position,final EmailsGroupItem bean) {
        // Only the group id is sent; the position is not used in the request.
        Map map = new HashMap();
        map.put("id", bean.getId());

        // The loading dialog is closed in both callbacks, so it never stays open after a reply.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_GROUP_DELETE, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The delete reply is not parsed. The row with the deleted group's id
                        // is removed locally.
                        for (int i = 0; i < listdata.size(); i++) {
                            if (bean.getId().equals(listdata.get(i).getId())) {
                                // The loop stops at the first match, so if two rows share an id,
                                // only one is removed.
                                listdata.remove(i);
                                break;
                            }
                        }
                        emailsadapter.setDatas(listdata);
                        // The static field is reassigned even though listdata may already be the
                        // same object, so both always refer to one list.
                        FragmentPageMail.emailsGrouplist=listdata;
                        BaseApplication.isRefrishEmailsGroup=true;
                    }
                });
            }
        });

    }

    //新建邮件分组
    private void creatEmailsGroup(String content) {
        // A raw Map is used so that the Integer 0 can go in as the id, where saveGroupName sends a
        // String id.
        Map map_res = new HashMap();
        map_res.put("id", 0);// 0 新建
        map_res.put("value", content);// 分组名称
        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);
        Map map = new HashMap();
        map.put("valueEnters", list);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_GROUP_SAVE, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // As with a rename, the server returns the full list, so the new group
                        // appears without a local insert.
                        listdata = JSON.parseObject(data, new TypeReference<List<EmailsGroupItem>>() {});
                        emailsadapter.setDatas(listdata);
                        FragmentPageMail.emailsGrouplist=listdata;
                        BaseApplication.isRefrishEmailsGroup=true;
                    }
                });
            }
        });
    }

    /**
     * A single no-double-click listener handles both title buttons and the create button. initData
     * is called last because it needs lv_emails_group.
     */
    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_edit_group));

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_group = (ListView) findViewById(R.id.lv_emails_group);
        btn_new_creatgroup = (Button) findViewById(R.id.btn_new_creatgroup);
        btn_new_creatgroup.setOnClickListener(myNoDoubleClick);

        initData();
    }
    //新建分组
    private void creatgroup(Button btn_new_creatgroup) {
        // The popup opens with an empty input and is anchored to the button passed in.
        final PopupWindowMenu popupWindowMenu=new PopupWindowMenu(this,"新建邮件分组","取消","确定","");
        popupWindowMenu.setOnClickButtomButLeftListener(new PopupWindowMenu.OnClickButtomButLeftListener() {
            @Override
            public void OnClickButtomButLeft() {
                popupWindowMenu.closePopupWindow();
            }
        });

        popupWindowMenu.setOnClickButtomButRightListener(new PopupWindowMenu.OnClickButtomButRightListener() {
            @Override
            public void OnClickButtomButRight() {
                popupWindowMenu.closePopupWindow();
                String content=popupWindowMenu.getEditText();
                if(!"".equals(content)){
                    creatEmailsGroup(content);
                }
            }
        });
        popupWindowMenu.showPopupAtLocation(btn_new_creatgroup);
    }

    /**
     * Each edit is saved as soon as it is made, so both title buttons only close the screen. The
     * create button opens the new-group popup.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    finish();
                    break;
                case R.id.btn_new_creatgroup:
                    creatgroup(btn_new_creatgroup);
                    break;
            }
        }

    }
}
