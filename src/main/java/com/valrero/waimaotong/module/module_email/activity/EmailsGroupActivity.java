/*
 * Lets the user rename, delete and create mail groups, working on the group list it shares with
 * FragmentPageMail. initView finds the views and routes the title bar and the create button
 * through one MyNoDoubleClick. initData binds the adapter and hooks its delete and rename
 * callbacks to a confirm dialog or an input popup. Each change posts a request through
 * BaseApplication.okHttpService. On success, back on the UI thread, it updates listdata, re-feeds
 * the adapter, points FragmentPageMail at the result and raises the refresh flag. Rename and
 * create replace the list with the server's reply, while delete removes one row locally.
 */
package com.valrero.waimaotong.module.module_email.activity;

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
 * Screen for renaming, deleting and creating mail groups. It works on the list held in
 * FragmentPageMail.emailsGrouplist, and after each change it sets
 * BaseApplication.isRefrishEmailsGroup so the mail list is reloaded.
 */
public class EmailsGroupActivity extends BaseActivity {

    private ImageView btn_title_left;
    private TextView tv_title;
    private ImageView btn_title_right;
    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ListView lv_emails_group;
    private Button btn_new_creatgroup;
    /**
     * Built in initData and fed again after every successful change, so the rows on screen follow
     * listdata.
     */
    EmailsGroupsAdapter emailsadapter;

    /**
     * Current group list. It starts as the shared FragmentPageMail list and is reassigned to a
     * freshly parsed list after rename or create.
     */
    List<EmailsGroupItem> listdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        // initView must run first: initData calls setAdapter on lv_emails_group, which is still
        // null until initView looks it up.
        initView();
        initData();
    }

    /**
     * 设置列表数据
     */
    private void initData() {
        // This is the same list object as FragmentPageMail.emailsGrouplist, not a copy, so removing
        // an item here changes that list too.
        listdata = FragmentPageMail.emailsGrouplist;
        emailsadapter = new EmailsGroupsAdapter(this);
        lv_emails_group.setAdapter(emailsadapter);
        // The adapter receives the list itself, so later in-place removals need another setDatas
        // call before the rows change.
        emailsadapter.setDatas(listdata);

        // A delete tap never sends a request directly; it first opens a confirm dialog, and a
        // rename tap first opens an input popup.
        emailsadapter.setOnClickDelteListener(new EmailsGroupsAdapter.OnClickDelteListener() {
            @Override
            public void delbean(final int position, final EmailsGroupItem bean) {
                // The left button only closes the dialog. The right button closes it and then
                // starts deleteGroup with the tapped row's position and bean.
                showDialog(EmailsGroupActivity.this, "提示", "是否删除此分组", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                        deleteGroup(position, bean);
                    }
                });
            }

            @Override
            public void editGroupName(View v, final int position) {
                // The popup's input starts with the group's current name, read from listdata at
                // the tapped position.
                final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(EmailsGroupActivity.this, "编辑修改分组名称", "取消", "确定", listdata.get(position).getName());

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
                        String content = popupWindowMenu.getEditText();
                        // Only the exact empty string is skipped, so any other text, spaces
                        // included, goes to saveGroupName.
                        if (!"".equals(content)) {
                            saveGroupName(position, content);
                        }
                    }
                });
                popupWindowMenu.showPopupAtLocation(v);
            }
        });
    }

    /**
     * 保存邮件分组的名称
     *
     * @param position 哪个分组
     * @param content  里面的值
     */
    private void saveGroupName(final int position, String content) {
        // Builds the body {"valueEnters": [{"id": groupId, "value": newName}]}; creatEmailsGroup
        // sends the same shape with id 0 to the same save endpoint.
        Map<String, String> map_res = new HashMap<>();
        map_res.put("id", listdata.get(position).getId());
        map_res.put("value", content);

        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);

        Map map = new HashMap<>();
        map.put("valueEnters", list);
        //进行更新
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
            public void onSucceed(String data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is parsed as the whole group list, not just the renamed entry,
                        // and that list replaces listdata.
                        listdata = JSON.parseObject(data,
                                new TypeReference<List<EmailsGroupItem>>() {
                                });
                        // Both this screen and FragmentPageMail are pointed at the new list, so they
                        // keep sharing one object.
                        emailsadapter.setDatas(listdata);
                        //更新邮件的分组列表
                        FragmentPageMail.emailsGrouplist = listdata;
                        //修改了要更新邮件的列表
                        BaseApplication.isRefrishEmailsGroup = true;
                    }
                });
            }
        });
    }

    /**
     * 删除邮件分组
     */
    private void deleteGroup(final int position, EmailsGroupItem bean) {
        // The delete body carries only the group's id; the position is not sent.
        Map map = new HashMap();

        map.put("id", bean.getId());

        // The loading dialog stays up until either callback dismisses it on the UI thread.
        showDialogLoading();
        //进行删除分组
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
            public void onSucceed(String data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The item is removed only after the server confirms. The row with the
                        // deleted group's id is removed.
                        for (int i = 0; i < listdata.size(); i++) {
                            // Only the first match is removed, because the loop breaks; if no row
                            // has that id, the list is left as it was.
                            if (bean.getId().equals(listdata.get(i).getId())) {
                                listdata.remove(i);
                                break;
                            }
                        }
                        // listdata is still the same object here, so this pass and the assignment
                        // below point both screens at the trimmed list.
                        emailsadapter.setDatas(listdata);
                        //更新邮件的分组列表
                        FragmentPageMail.emailsGrouplist = listdata;
                        //修改了要更新邮件的列表
                        BaseApplication.isRefrishEmailsGroup = true;
                    }
                });
            }
        });
    }

    /**
     * 新建邮件分组
     *
     * @param content 邮件的分组名称
     */
    private void creatEmailsGroup(String content) {
        // The body has the same shape as a rename, but with id 0 in place of an existing group id.
        Map map_res = new HashMap();
        map_res.put("id", 0);
        map_res.put("value", content);

        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);

        Map map = new HashMap();
        map.put("valueEnters", list);

        showDialogLoading();
        //进行新增分组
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
            public void onSucceed(String data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The list is replaced by the server's reply rather than by adding the new
                        // name locally, so the new group's id comes from the server.
                        listdata = JSON.parseObject(data,
                                new TypeReference<List<EmailsGroupItem>>() {
                                });
                        emailsadapter.setDatas(listdata);
                        //更新邮件的分组列表
                        FragmentPageMail.emailsGrouplist = listdata;
                        //修改了要更新邮件的列表
                        BaseApplication.isRefrishEmailsGroup = true;
                    }
                });
            }
        });
    }

    private void initView() {

        // One listener serves the back area, the confirm area and the create button;
        // onNoDoubleClick tells them apart by view id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = findViewById(R.id.ll_title_lift);
        ll_title_right = findViewById(R.id.ll_title_right);

        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("编辑分组");

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_group = findViewById(R.id.lv_emails_group);
        btn_new_creatgroup = findViewById(R.id.btn_new_creatgroup);
        btn_new_creatgroup.setOnClickListener(myNoDoubleClick);
    }

    /**
     * 新建分组
     */
    private void creatgroup(Button btn_new_creatgroup) {
        // The input starts empty, unlike the rename popup, which is filled with the current name.
        final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(this, "新建邮件分组", "取消", "确定", "");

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
                String content = popupWindowMenu.getEditText();
                    // As with rename, only the exact empty string is skipped before the request is
                    // sent.
                    if (!"".equals(content)) {
                        creatEmailsGroup(content);
                    }
            }
        });
        // The popup is anchored at the create button passed in.
        popupWindowMenu.showPopupAtLocation(btn_new_creatgroup);
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            // Both title areas only close the screen. Each change was already sent when it was
            // made, so there is nothing left to submit.
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    finish();
                    break;
                case R.id.btn_new_creatgroup:
                    // Passes the field so the popup is anchored at the create button.
                    creatgroup(btn_new_creatgroup);
                    break;
            }
        }
    }

}
