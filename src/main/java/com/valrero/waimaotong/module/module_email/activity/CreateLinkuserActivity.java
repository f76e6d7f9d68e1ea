/*
 * Collects a new address-book contact's details, checks them and saves them through the
 * address-list save endpoint. The starting intent can pre-fill the email field and pass a
 * VisitingCardBean. When that bean is present, a successful save also marks the local card record
 * with status "2", the contact name and the id the server returned. The birthday is chosen with a
 * date picker and sent as yyyy-MM-dd text. On success the screen returns result code 2002 and
 * closes; on failure it shows the server message and stays open.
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
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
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

public class CreateLinkuserActivity extends BaseActivity {
    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    /**
     * Values of the "tag" extra; TAG_CREAT is also the default when the extra is absent.
     */
    public static final int TAG_CREAT = 1 ;//创建联系人
    public static final int TAG_ADDUSER = 2 ;//添加已有 联系人
    private int tag_type = 1;
    private TextView tv_title;
    private ListView lv_emails_group;
    private EditText et_linkuser_name,et_linkuser_email,et_linkuser_company,et_linkuser_phone,et_linkuser_remark;
    private TextView tv_linkuser_birthday;
    private String email = "";
    VisitingCardBean visitingCardBean;

    List<EmailsGroupItem> listdata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_linkuser);
        tag_type = getIntent().getIntExtra("tag",TAG_CREAT);
        // Null when the caller passes no email; it is used only to pre-fill the email field.
        email = getIntent().getStringExtra("email");
        // A missing extra gives null and a wrong type is caught here, and both leave
        // visitingCardBean null. The save then touches no local card record.
        try {
            visitingCardBean = (VisitingCardBean) getIntent().getSerializableExtra("visitingCardBean");
        }catch (Exception e){
            e.printStackTrace();
        }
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
        tv_title.setText("新建通讯录");

        ll_title_lift.setOnClickListener(myNoDoubleClick);

        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_group = (ListView) findViewById(R.id.lv_emails_group);

        et_linkuser_name = (EditText) findViewById(R.id.et_linkuser_name);
        et_linkuser_email = (EditText) findViewById(R.id.et_linkuser_email);
        et_linkuser_email.setText(email);

        et_linkuser_company = (EditText) findViewById(R.id.et_linkuser_company);
        et_linkuser_phone = (EditText) findViewById(R.id.et_linkuser_phone);
        tv_linkuser_birthday = (TextView) findViewById(R.id.tv_linkuser_birthday);
        et_linkuser_remark = (EditText) findViewById(R.id.et_linkuser_remark);

        tv_linkuser_birthday.setOnClickListener(myNoDoubleClick);
    }

    //联系人的 生日
    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
    /**
     * dateAndTime starts at the current date, so the picker first opens on today and afterwards on
     * the last chosen date; fmtDate renders it like 1990-03-07.
     */
    DateFormat fmtDate=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The picker reports months from 0, as Calendar.MONTH does, so they are stored unchanged.
     * March arrives as 2, and fmtDate's MM prints it as 03.
     */
    DatePickerDialog.OnDateSetListener dateSetListener=  new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            /*时间的年*/
            dateAndTime.set(Calendar.YEAR, year);
            /*时间的月*/
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            /*时间的日*/
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };
    /** 日期显示 */
    private void upDateDate() {
        // Runs only after a pick, so until then the birthday label keeps the text the layout gave
        // it.
        tv_linkuser_birthday.setText(fmtDate.format(dateAndTime.getTime()));
    }


    /**
     * Title-bar left closes without a result, right validates and saves, and the birthday label
     * opens the date picker.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.ll_title_lift:
                    CreateLinkuserActivity.this.finish();
                    break;
                case R.id.ll_title_right:
                    creatUser();
                    break;
                case R.id.tv_linkuser_birthday:

                    DatePickerDialog dateDlg = new DatePickerDialog(CreateLinkuserActivity.this,
                            dateSetListener,
                            dateAndTime.get(Calendar.YEAR),
                            dateAndTime.get(Calendar.MONTH),
                            dateAndTime.get(Calendar.DAY_OF_MONTH)
                    );
                    dateDlg.show();
                    break;
            }
        }
    }

    /**
     * Name and email must be non-empty after trimming, and the email must pass
     * StringUtils.isEmail, checked in that order; the first failure shows its message and nothing
     * is sent. Company, phone, birthday and remark are optional and are sent as trimmed text,
     * empty when left blank.
     */
    private void creatUser() {
        final  String s_linkuser_name = et_linkuser_name.getText().toString().trim();
        if("".equals(s_linkuser_name)){
            showToast("姓名不能为空");
            return ;
        }
        String s_linkuser_email = et_linkuser_email.getText().toString().trim();
        if("".equals(s_linkuser_email)){
            showToast("邮箱不能为空");
            return ;
        }
        if(!StringUtils.isEmail(s_linkuser_email)){
            showToast("请输入正确的邮箱格式");
            return ;
        }
        String s_linkuser_company = et_linkuser_company.getText().toString().trim();
        String s_linkuser_phone = et_linkuser_phone.getText().toString().trim();
        String s_linkuser_birthday = tv_linkuser_birthday.getText().toString().trim();
        String s_linkuser_remark = et_linkuser_remark.getText().toString().trim();

        Map<String,Object> map = new HashMap<>();
        map.put("name",s_linkuser_name);
        map.put("email",s_linkuser_email);
        map.put("company",s_linkuser_company);
        map.put("phone",s_linkuser_phone);
        map.put("birthdayString",s_linkuser_birthday);
        map.put("remark",s_linkuser_remark);
        // Each callback dismisses this loading dialog, the failure one after showing its message.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ADDRESSLIST_EMAIL_ADDRESS_SAVE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                        dissmisDialogLoading();
                    }
                });

            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        if(visitingCardBean != null){//当保存名片为联系人时 需要去更新 名片的数据
                            try {
                                // The reply body is taken as the new contact's numeric
                                // address-list id. If it does not parse or the database update
                                // throws, the exception is caught and the local record is not
                                // updated, but the success message and the result still follow.
                                long address_id = Long.parseLong(data);
                                visitingCardBean.setStatus("2");
                                visitingCardBean.setTitle(s_linkuser_name);
                                visitingCardBean.setAddressListId(address_id);
                                XutilDBHelper.getInstance(BaseApplication._context).updateVisitingCardBean(visitingCardBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showToast("添加通讯录好友成功");
                        Intent intent = new Intent();
                        // Result code 2002 with an empty intent only tells the caller that a
                        // contact was saved.
                        setResult(2002,intent);
                        CreateLinkuserActivity.this.finish();
                    }
                });
            }
        });
    }
}
