/*
 * Lets the user choose a group and move one email into it, and also rename groups by long press
 * and create new ones. onCreate reads the email id from the intent, then initView and initData set
 * up the views and the shared group list. A tap records the chosen row in Select_position. The
 * confirm area in the title bar then sends the email id and that row's group id through
 * eMailsGroupTo, and closes the screen on success. Rename and create follow the same
 * request-then-replace-list path as the group editing screen, including updating
 * FragmentPageMail.emailsGrouplist and the refresh flag.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.EmailsGroupToAdapter;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailsGroupToActivity extends BaseActivity {

    private ImageView btn_title_left;
    private TextView tv_title;
    private ImageView btn_title_right;
    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ListView lv_emails_group;
    private Button btn_new_creatgroup;
    /**
     * Built in initData and fed again after rename or create succeeds.
     */
    EmailsGroupToAdapter emailsGroupToAdapter;
    /**
     * Starts as FragmentPageMail's list and is replaced by the parsed reply after rename or
     * create.
     */
    List<EmailsGroupItem> listdata;

    /**
     * -1 means no row has been tapped yet. The confirm handler sends nothing while it is -1.
     */
    private int Select_position = -1;

    /**
     * The email to move, later turned into a string for the request.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_to);
        // The extra is read as a long and narrowed to int. When the intent has no "id" extra, it
        // becomes 0.
        id = (int) getIntent().getLongExtra("id", 0);
        initView();
        initData();
    }

    /**
     * 设置列表数据
     */
    private void initData() {
        // This is the same list object as FragmentPageMail.emailsGrouplist, shared rather than
        // copied.
        listdata = FragmentPageMail.emailsGrouplist;
        // The list is passed both to the constructor and to setDatas right after, so the adapter
        // starts with the shared list.
        emailsGroupToAdapter = new EmailsGroupToAdapter(this, listdata, R.layout.item_layout_chanpintype);
        lv_emails_group.setAdapter(emailsGroupToAdapter);
        emailsGroupToAdapter.setDatas(listdata);

        lv_emails_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter marks the tapped row, and the index is kept here for the confirm
                // handler. For example, tapping the third row stores 2.
                emailsGroupToAdapter.setSelectP(position);
                Select_position = position;
            }
        });

        lv_emails_group.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                // A long press opens the rename popup, filled with that group's current name.
                final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(EmailsGroupToActivity.this, "编辑修改分组名称", "取消", "确定", listdata.get(position).getName());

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
                        // Only the exact empty string is skipped; any other text is sent as the
                        // new name.
                        if (!"".equals(content)) {
                            saveGroupName(position, content);
                        }
                    }
                });
                popupWindowMenu.showPopupAtLocation(v);
                // Returning true consumes the long press, so no item click follows.
                return true;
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
        // Body shape: {"valueEnters": [{"id": groupId, "value": newName}]}, posted to the save
        // endpoint that creation also uses.
        Map<String, String> map_res = new HashMap<>();
        map_res.put("id", listdata.get(position).getId());
        map_res.put("value", content);

        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);

        Map map = new HashMap();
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
                        // The server returns the full group list. It replaces the local one, and
                        // FragmentPageMail is pointed at the same new object.
                        listdata = JSON.parseObject(data,
                                new TypeReference<List<EmailsGroupItem>>() {
                                });
                        emailsGroupToAdapter.setDatas(listdata);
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
        // Sends only the group's id under "id".
        Map map = new HashMap();

        map.put("id", bean.getId());

        // The loading dialog is dismissed by whichever callback runs.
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
                        // Removes by the index taken when the delete started, so the list must not
                        // have shifted between request and reply for the right row to go.
                        listdata.remove(position);
                        // listdata is still the same object after remove, so this and the next
                        // assignment keep both screens on the trimmed list.
                        emailsGroupToAdapter.setDatas(listdata);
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
     * 把邮件移到指定分组
     *
     * @param id      邮件的id
     * @param groupid 分组的id
     */
    private void eMailsGroupTo(String id, String groupid) {
        // The single email id is wrapped in a list under "ids". "name" carries
        // FragmentPageMail.TAG_folder and "value" the target group's id.
        List<String> list = new ArrayList<>();
        list.add(id);
        Map map = new HashMap();
        map.put("ids", list);
        map.put("name", FragmentPageMail.TAG_folder);
        map.put("value", groupid);
        // A loading dialog covers the request; both callbacks dismiss it before toasting.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_GROUP, new OkHttpService.OkHttpGetService() {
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
                        showToast("修改邮件分组成功");
                        // On success the screen closes right after the toast. This path leaves the
                        // group list and the refresh flag unchanged.
                        finish();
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
        Map map_res = new HashMap();
        // Same body shape as a rename, with id 0 in place of an existing group id.
        map_res.put("id", 0);
        map_res.put("value", content);

        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);

        Map map = new HashMap();
        map.put("valueEnters", list);

        // The loading dialog is dismissed in both callbacks.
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
                        // The new group list, including the created entry, comes from the server's
                        // reply and replaces listdata.
                        listdata = JSON.parseObject(data,
                                new TypeReference<List<EmailsGroupItem>>() {
                                });
                        emailsGroupToAdapter.setDatas(listdata);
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

        // One listener handles back, confirm and create; the switch below picks the action by view
        // id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = findViewById(R.id.ll_title_lift);
        ll_title_right = findViewById(R.id.ll_title_right);

        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("邮件分组到");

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
                if (!"".equals(content)) {
                    creatEmailsGroup(content);
                }
            }
        });
        popupWindowMenu.showPopupAtLocation(btn_new_creatgroup);
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    // Back closes the screen without moving the email.
                    finish();
                    break;
                case R.id.btn_new_creatgroup:
                    creatgroup(btn_new_creatgroup);
                    break;
                case R.id.ll_title_right:
                    //邮件分组到 针对此邮件
                    if (listdata != null && !listdata.isEmpty() && Select_position > -1) {
                        // id + "" turns the int into its decimal text, for example 15 becomes
                        // "15". The group id is read from the row stored in Select_position.
                        eMailsGroupTo(id + "", listdata.get(Select_position).getId());
                    }
                    break;
            }
        }
    }

}
