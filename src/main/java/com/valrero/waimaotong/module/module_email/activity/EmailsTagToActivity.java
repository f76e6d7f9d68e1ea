/*
 * Lets the user pick tags for one email and send the choice to the server, and also create new
 * tags from the same screen. The tag list is FragmentPageMail's static list, shown through
 * EmailsTagToAdapter. The confirm button joins the keys of every entry flagged by is_xb_seleect
 * into a comma-separated string and posts it with the email id, and the screen closes on success.
 * Creating a tag goes through a popup dialog and then a save request; the response body becomes
 * the new tag's key, the tag is inserted into the shared list, and
 * BaseApplication.isRefrishEmailsTag is set.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.EmailsTagToAdapter;
import com.valrero.waimaotong.module.module_email.bean.EmailsShaixuanBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类 ：  邮件点击后出现的标签界面
 */
public class EmailsTagToActivity extends BaseActivity {

    //返回按钮
    private ImageView btn_title_left;
    //右按钮（确认修改）
    private ImageView btn_title_right;
    //标题
    private TextView tv_title;

    //修改标签的列表
    private ListView lv_emails_tag;
    EmailsTagToAdapter emailsTagToAdapter;

    //返回按钮的父布局
    private LinearLayout ll_title_lift;
    //右边布局
    private LinearLayout ll_title_right;
    //新建标签的按钮
    private Button btn_new_creattag;

    //标签数据
    List<EmailsShaixuanBean> _emailsshanxuanlist = new ArrayList<>();

    /**
     * Id of the email being tagged, read once in onCreate.
     */
    private int email_id;

    private int Select_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag_to);
        // The extra is read as a long and narrowed to int; 0 is used when the extra is absent.
        email_id = (int) getIntent().getLongExtra("id", 0);
        // initView must run first because initData sets the adapter on lv_emails_tag, which is
        // only assigned there.
        initView();
        initData();
    }

    /**
     * 方法：初始化数据
     */
    private void initData() {
        // This is the same list object held by FragmentPageMail, not a copy, so tags added here also
        // appear in FragmentPageMail.emailsshanxuanlist.
        _emailsshanxuanlist = FragmentPageMail.emailsshanxuanlist;
        emailsTagToAdapter = new EmailsTagToAdapter(this);
        lv_emails_tag.setAdapter(emailsTagToAdapter);
        emailsTagToAdapter.setData(_emailsshanxuanlist);
    }


    /**
     * 方法：邮件修改标签
     *
     * @param id
     */
    private void eMailsGroupTo(String id, String groupid) {
        // The server takes a list of ids, and this screen always sends exactly one.
        List<String> list = new ArrayList<>();
        list.add(id);

        Map map = new HashMap();
        map.put("ids", list);
        // value is the comma-joined tag keys built by the confirm button, for example "5,9", or an
        // empty string when nothing is selected.
        map.put("value", groupid);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_TAG_ADD, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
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
                        // The screen closes only after the server accepts; on failure a toast is
                        // shown and the screen stays open so the user can retry.
                        finish();
                    }
                });
            }
        });
    }


    /**
     * 方法：新增邮件标签
     *
     * @param content 标签名称
     */
    private void creatEmailstag(final String content) {
        Map map = new HashMap();
        // tagType 3 is sent for every tag created from this screen.
        map.put("tagType", 3);
        map.put("name", content);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_USER_TAG_SAVE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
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
                        EmailsShaixuanBean emailsShaixuanBean = new EmailsShaixuanBean();
                        // The raw response body is used as the new tag's key without parsing,
                        // paired with the entered name as its value.
                        emailsShaixuanBean.setKey(data);
                        emailsShaixuanBean.setValue(content);

                        // The new tag goes to index 0 so it is listed first. Since the list is
                        // shared, the reassignment below points FragmentPageMail at the same object.
                        _emailsshanxuanlist.add(0,emailsShaixuanBean);
                        emailsTagToAdapter.setData(_emailsshanxuanlist);
                        FragmentPageMail.emailsshanxuanlist = _emailsshanxuanlist;
                        // Set to true after each successful creation; nothing in this screen
                        // clears it.
                        BaseApplication.isRefrishEmailsTag = true;
                    }
                });
            }
        });
    }

    /**
     * 方法：控件初始化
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
        tv_title.setText("邮件标记为");

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_tag = (ListView) findViewById(R.id.lv_emails_tag);

        btn_new_creattag = (Button) findViewById(R.id.btn_new_creattag);
        btn_new_creattag.setOnClickListener(myNoDoubleClick);

    }

    /**
     * 方法：新建邮件标签
     *
     * @param btn_new_creatgroup
     */
    private void creatTag(Button btn_new_creatgroup) {
        final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(this, "新建邮件标签", "取消", "确定", "");
        popupWindowMenu.setOnClickButtomButLeftListener(new PopupWindowMenu.OnClickButtomButLeftListener() {
            @Override
            public void OnClickButtomButLeft() {
                popupWindowMenu.closePopupWindow();
            }
        });

        popupWindowMenu.setOnClickButtomButRightListener(new PopupWindowMenu.OnClickButtomButRightListener() {
            @Override
            public void OnClickButtomButRight() {
                // The dialog closes before the text is read; an empty entry sends no request,
                // while whitespace-only text is sent as it is.
                popupWindowMenu.closePopupWindow();
                String content = popupWindowMenu.getEditText();
                if (!"".equals(content)) {
                    creatEmailstag(content);
                }
            }
        });
        popupWindowMenu.showPopupAtLocation(btn_new_creatgroup);
    }


    /**
     * The back, confirm and create-tag buttons share this one listener, which dispatches by view
     * id.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    // With a null or empty list the button does nothing and the screen stays open.
                    if (_emailsshanxuanlist != null && !_emailsshanxuanlist.isEmpty()) {
                        String tagIds = "";
                        for (EmailsShaixuanBean bean : _emailsshanxuanlist) {
                            if (bean.is_xb_seleect()) {
                                // A comma goes before every key after the first: selected keys 5
                                // then 9 build "5" and then "5,9"; with no selection the empty
                                // string is still sent.
                                tagIds += ("".equals(tagIds) ? "" : ",") + bean.getKey();
                            }
                        }
                        // email_id is converted to a string to fill the single-element ids list.
                        eMailsGroupTo(email_id + "", tagIds);
                    }
                    break;
                case R.id.btn_new_creattag:
                    creatTag(btn_new_creattag);
                    break;
            }
        }
    }
}
