/*
 * Shows one address-book contact, loaded from the server by the integer "id" extra, in read-only
 * fields, and lets the user go back, open an edit screen or open a list of emails for the contact.
 * onCreate reads the id, binds the views, then fires the detail request. The success callback
 * parses the JSON into emailAddressListResult, which the edit and email click branches need before
 * they do anything. Coming back from the edit screen with request code 2003 fires the same request
 * again, so the fields show the saved data.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.bean.EmailAddressListResult;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers start this screen with an int "id" extra, and the detail request is keyed on that id
 * alone.
 */
public class DetailsLinkuserActivity extends BaseActivity {

    private EditText et_linkuser_name,
            et_linkuser_email,
            et_linkuser_company,
            et_linkuser_phone,
            et_linkuser_birthday,
            et_linkuser_remark;
    private ListView lv_emails_group;
    private Button btn_look_eamil;

    //公共部分
    private LinearLayout ll_title_lift, ll_title_right;
    private ImageView btn_title_left, btn_title_right;

    private TextView tv_title;

    List<EmailsGroupItem> listdata;


    /**
     * Stays null until the first non-empty response is parsed, so taps on the edit or email
     * controls before the load finishes are ignored.
     */
    EmailAddressListResult emailAddressListResult;

    /**
     * Defaults to 0 when the "id" extra is absent, and that 0 is still sent to the server
     * unchanged.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deitails_linkuser);
        // The id must be read before the request below, because the request map is built from it.
        id = getIntent().getIntExtra("id", 0);
        initView();
        // Runs after initView because the success path writes into the EditText fields that
        // initView looks up.
        getquickListtongDetails();

    }


    private void initView() {
        // One listener instance serves all three clickable views and tells them apart by view id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);

        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.nav_xieyoujian);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("通讯录详情");

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        btn_look_eamil = (Button) findViewById(R.id.btn_look_eamil);
        btn_look_eamil.setOnClickListener(myNoDoubleClick);

        lv_emails_group = (ListView) findViewById(R.id.lv_emails_group);

        et_linkuser_name = (EditText) findViewById(R.id.et_linkuser_name);
        et_linkuser_email = (EditText) findViewById(R.id.et_linkuser_email);
        et_linkuser_company = (EditText) findViewById(R.id.et_linkuser_company);
        et_linkuser_phone = (EditText) findViewById(R.id.et_linkuser_phone);
        et_linkuser_birthday = (EditText) findViewById(R.id.et_linkuser_birthday);
        et_linkuser_remark = (EditText) findViewById(R.id.et_linkuser_remark);

        // The fields only display the contact, and changes are made on the edit screen opened from
        // the title bar.
        et_linkuser_name.setEnabled(false);
        et_linkuser_email.setEnabled(false);
        et_linkuser_company.setEnabled(false);
        et_linkuser_phone.setEnabled(false);
        et_linkuser_birthday.setEnabled(false);
        et_linkuser_remark.setEnabled(false);
    }

    /**
     * Copies the six contact properties into the matching fields.
     */
    private void showView(EmailAddressListResult emailAddressListResult) {
        et_linkuser_name.setText(emailAddressListResult.getName());
        et_linkuser_email.setText(emailAddressListResult.getEmail());
        et_linkuser_company.setText(emailAddressListResult.getCompany());
        et_linkuser_phone.setText(emailAddressListResult.getPhone());
        et_linkuser_birthday.setText(emailAddressListResult.getBirthday());
        et_linkuser_remark.setText(emailAddressListResult.getRemark());
    }


    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    DetailsLinkuserActivity.this.finish();
                    break;
                case R.id.ll_title_right:
                    if (emailAddressListResult != null) {
                        Intent intent_edit = new Intent(DetailsLinkuserActivity.this, LinkuserEditActivity.class);
                        // The whole bean goes in one extra, so EmailAddressListResult must be
                        // Parcelable or Serializable for this putExtra overload.
                        intent_edit.putExtra("bean", emailAddressListResult);
                        // Request code 2003 is the value onActivityResult checks to trigger a
                        // reload.
                        startActivityForResult(intent_edit, 2003);
                    }
                    break;
                case R.id.btn_look_eamil:
                    if (emailAddressListResult != null) {
                        Intent intent = new Intent(DetailsLinkuserActivity.this, EmailsComeAndGoActivity.class);
                        // Only the email address is passed, under the key "eamil".
                        intent.putExtra("eamil", emailAddressListResult.getEmail());
                        startActivity(intent);
                    }

                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so backing out of the edit screen without saving also reloads
        // the contact.
        if (requestCode == 2003) {
            getquickListtongDetails();
        }

    }


    /**
     * Sends the id as the only request parameter and shows a loading dialog until one of the two
     * callbacks dismisses it. Both callbacks post their work through runOnUiThread so the dialog,
     * toast and view updates happen on the main thread.
     */
    private void getquickListtongDetails() {

        Map<String, Object> map = new HashMap<>();

        map.put("id", id);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ADDRESSLIST_V1_EMAIL_ADDRESS_DETAIL, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The dialog is dismissed first so it does not stay on screen after a
                        // failure, and the error text is shown as-is.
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
                        // An empty body leaves the previous bean and fields untouched, so a reload
                        // that returns "" keeps the old details on screen.
                        if (!"".equals(data)) {
                            // The shared field is replaced before showView, so later edit or email
                            // taps use the fresh data.
                            emailAddressListResult = JSON.parseObject(data, EmailAddressListResult.class);
                            showView(emailAddressListResult);
                        }
                    }
                });


            }
        });


    }


}
