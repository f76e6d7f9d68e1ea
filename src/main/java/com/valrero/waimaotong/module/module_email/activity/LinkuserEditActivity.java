/*
 * Edits an existing address-book contact that arrives as the serializable "bean" extra: onCreate
 * reads it, initView binds the form, and showView fills the form from it. Tapping the birthday
 * opens a DatePickerDialog; its listener writes the chosen date into the shared Calendar and
 * formats it into the field. Saving runs creatUser, which checks the name and email, sends every
 * field plus the bean's id through BaseApplication.okHttpService to the edit URL, and on success
 * sets result code 2003 and finishes.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.bean.EmailAddressListResult;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LinkuserEditActivity extends BaseActivity {
    private ImageView btn_title_left;
    private LinearLayout ll_title_lift;
    private ImageView btn_title_right;
    private LinearLayout ll_title_right;
    private TextView tv_title;
    private EditText et_linkuser_name;
    private EditText et_linkuser_email;
    private EditText et_linkuser_company;
    private EditText et_linkuser_phone;
    private TextView tv_linkuser_birthday;
    private EditText et_linkuser_remark;
    private ListView lv_emails_group;
    private int tag_type = TAG_CREAT;
    private String email = "";
    EmailAddressListResult emailAddressListResult;
    List<EmailsGroupItem> listdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_linkuser);
        // Every later step depends on this bean: showView and creatUser both read it directly.
        emailAddressListResult = (EmailAddressListResult) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_nav_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑通讯录好友");
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_group = (ListView) findViewById(R.id.lv_emails_group);
        et_linkuser_name = (EditText) findViewById(R.id.et_linkuser_name);
        et_linkuser_email = (EditText) findViewById(R.id.et_linkuser_email);
        // The field is still its empty default here; showView replaces it with the bean's email a
        // few lines later.
        et_linkuser_email.setText(email);
        et_linkuser_company = (EditText) findViewById(R.id.et_linkuser_company);
        et_linkuser_phone = (EditText) findViewById(R.id.et_linkuser_phone);
        tv_linkuser_birthday = (TextView) findViewById(R.id.tv_linkuser_birthday);
        et_linkuser_remark = (EditText) findViewById(R.id.et_linkuser_remark);
        tv_linkuser_birthday.setOnClickListener(myNoDoubleClick);
        // Called last so every field is bound before the bean values are written into it.
        showView();
    }

    private void showView() {
        et_linkuser_name.setText(emailAddressListResult.getName());
        et_linkuser_email.setText(emailAddressListResult.getEmail());
        et_linkuser_company.setText(emailAddressListResult.getCompany());
        et_linkuser_phone.setText(emailAddressListResult.getPhone());
        tv_linkuser_birthday.setText(emailAddressListResult.getBirthday());
        et_linkuser_remark.setText(emailAddressListResult.getRemark());
    }

    /**
     * Possible values for tag_type, which starts as TAG_CREAT.
     */
    public static final int TAG_CREAT = 1;
    public static final int TAG_ADDUSER = 2;

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right://保存
                    creatUser();
                    break;
                case R.id.tv_linkuser_birthday:
                    // The dialog opens at dateAndTime, which holds the current date until a date
                    // is picked; the birthday text already shown is not parsed into it.
                    DatePickerDialog dateDlg = new DatePickerDialog(LinkuserEditActivity.this, dateSetListener, dateAndTime.get(Calendar.YEAR),
                            dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                    dateDlg.show();
                    break;
            }
        }
    }


    /**
     * Picker state created together with the activity instance, so it exists before the first tap
     * on the birthday.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    /**
     * The picker's zero-based month index goes straight into Calendar.MONTH, so index 2 is printed
     * as 03 by this yyyy-MM-dd pattern.
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int iyear, int imonth, int date) {
            dateAndTime.set(Calendar.YEAR, iyear);
            dateAndTime.set(Calendar.MONTH, imonth);
            dateAndTime.set(Calendar.DAY_OF_MONTH, date);
            upDateDate();
        }
    };

    /**
     * Formats the Calendar built by onDateSet and shows it; this text is what creatUser later
     * sends as birthdayString.
     */
    private void upDateDate() {
        String date = fmtDate.format(dateAndTime.getTime());
        tv_linkuser_birthday.setText(date);
    }

    /**
     * Checks run in order and stop at the first failure: empty name, then empty email, then
     * StringUtils.isEmail. The optional fields are sent as trimmed text, which may be empty. The
     * loading dialog is shown before the request, and both callbacks go through runOnUiThread
     * before they touch the dialog, show toasts or finish.
     */
    private void creatUser() {
        String name = et_linkuser_name.getText().toString().trim();
        if ("".equals(name)) {
            showToast("姓名不能为空");
            return;
        }
        String email = et_linkuser_email.getText().toString().trim();
        if ("".equals(email)) {
            showToast("邮箱不能为空");
            return;
        }
        if (!StringUtils.isEmail(email)) {
            showToast("请输入正确的邮箱格式");
            return;
        }
        String company = et_linkuser_company.getText().toString().trim();
        String phone = et_linkuser_phone.getText().toString().trim();
        String bithday = tv_linkuser_birthday.getText().toString().trim();
        String remark = et_linkuser_remark.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        // The bean's id tells the server which contact to update.
        map.put("id", emailAddressListResult.getId());
        map.put("name", name);
        map.put("email", email);
        map.put("company", company);
        map.put("phone", phone);
        map.put("birthdayString", bithday);
        map.put("remark", remark);

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ADDRESSLIST_V1_EMAIL_ADDRESS_EDIT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                LinkuserEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                        dissmisDialogLoading();

                    }
                });
            }

            @Override
            public void onSucceed(String str) {
                LinkuserEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast("编辑录好友成功");
                        Intent intent = new Intent();
                        // Result code 2003 with an empty intent tells the screen that opened this
                        // one that the edit succeeded.
                        setResult(2003, intent);
                        finish();
                    }
                });

            }
        });
    }

}
