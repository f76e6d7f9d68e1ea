/*
 * Shows one contact's details as a read-only form. onCreate reads the contact id from the "id"
 * intent extra (0 if absent) and wires the views, then initData requests the detail. The success
 * callback parses the JSON into CustomerContactDetailResult, keeps it in a field and hands it to
 * showView. showView fills and disables the fixed fields, then initDefindedViewData inflates one
 * name/value row per custom field into ll_sysdefined_view. The right title button opens
 * LinkmanEditActivity with the kept detail under the "bean" extra, so that button carries data
 * only after the detail request has succeeded. Network results are posted back with runOnUiThread
 * before any view or dialog is touched.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.ZdRatingBar;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedAttributeResult;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedValueResult;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailResult;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkmanInfomationActivity extends BaseActivity {
    /**
     * 标题
     */
    private LinearLayout ll_title_lift, ll_title_right;
    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;
    Context mContext;
    LayoutInflater inflater;
    private LinearLayout ll_sysdefined_view;
    /**
     * tv_sys_defind_name belongs to the most recently inflated custom-field row, not to this
     * screen's main layout.
     */
    private TextView tv_sys_defind_name, tv_linkman_company, tv_customer_country,
            tv_linkuser_birthday;
    /**
     * et_sys_defind_vale likewise points at the most recently inflated row; the other edit texts
     * are the fixed fields that showView fills and then disables.
     */
    private EditText et_linkman_job, et_linkuser_name, et_linkuser_email, et_linkuser_facebook,
            et_linkuser_Twitter, et_linkuser_LinkedIn, et_sys_defind_vale, et_linkuser_remark,
            et_linkuser_phone;
    /**
     * Contact id from the launching intent; it is 0 when the extra is missing and is sent
     * unchanged to the detail request.
     */
    private int id;

    /**
     * Overwritten by every addSysDefView call, so after rendering it refers to the last
     * custom-field row only.
     */
    private View view_sys_defind_item;
    /**
     * Filled by getStaffDefined with the attribute definitions for bizType 2; the parameter of
     * initDefindedViewData has the same name but is a separate list of values.
     */
    public List<SysDefinedAttributeResult> sysDefinedlist = new ArrayList<SysDefinedAttributeResult>();
    List<SysDefinedAttributeResult> list_editText_view = new ArrayList<>();
    private int item_height_sysdef = 0;
    private ZdRatingBar zdRatingBar;
    /**
     * Holds the last parsed detail; it stays null until getCustomerDetails succeeds, and it is
     * what the right title button passes on.
     */
    CustomerContactDetailResult customerContactDetailResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomation_linkman);
        // The inflater is created here because addSysDefView uses it to build each custom-field
        // row.
        inflater = LayoutInflater.from(this);
        mContext = this;
        id = getIntent().getIntExtra("id", 0);


        // initView must run after mContext is set, since it reads the title text through it, and
        // before initData, so the views exist when the detail arrives.
        initView();

        initData();
    }

    private void initData() {


        getCustomerDetails(id);
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = findViewById(R.id.ll_title_lift);
        ll_title_right = findViewById(R.id.ll_title_right);
        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = findViewById(R.id.btn_title_right);
        // The right title icon is the entry to the edit screen.
        btn_title_right.setImageResource(R.mipmap.nav_xieyoujian);
        tv_title = findViewById(R.id.tv_title);
        tv_customer_country = findViewById(R.id.tv_customer_country);
        tv_linkuser_birthday = findViewById(R.id.tv_linkuser_birthday);
        tv_title.setText(mContext.getText(R.string.title_linkman_data));
        tv_linkman_company = findViewById(R.id.tv_linkman_company);
        et_linkman_job = findViewById(R.id.et_linkman_job);
        et_linkuser_name = findViewById(R.id.et_linkuser_name);
        et_linkuser_email = findViewById(R.id.et_linkuser_email);
        et_linkuser_facebook = findViewById(R.id.et_linkuser_facebook);
        et_linkuser_Twitter = findViewById(R.id.et_linkuser_Twitter);
        et_linkuser_LinkedIn = findViewById(R.id.et_linkuser_LinkedIn);
        et_linkuser_remark = findViewById(R.id.et_linkuser_remark);
        et_linkuser_phone = findViewById(R.id.et_linkuser_phone);
        zdRatingBar = findViewById(R.id.zdRatingBar);
        ll_sysdefined_view = findViewById(R.id.ll_sysdefined_view);

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);


    }

    /**
     * 展示数据
     */
    private void showView(CustomerContactDetailResult customerContactDetailResult) {
        // Prefixing with "" turns each value into a String; a null value therefore appears as the
        // text "null".
        et_linkuser_name.setText("" + customerContactDetailResult.getName());
        // Each field is disabled right after it is filled, which makes the form display-only.
        et_linkuser_name.setEnabled(false);

        et_linkuser_email.setText("" + customerContactDetailResult.getEmail());
        et_linkuser_email.setEnabled(false);

        et_linkman_job.setText("" + customerContactDetailResult.getPosition());
        et_linkman_job.setEnabled(false);

        et_linkuser_phone.setText("" + customerContactDetailResult.getPhone());
        et_linkuser_phone.setEnabled(false);

        et_linkuser_facebook.setText("" + customerContactDetailResult.getFacebook());
        et_linkuser_facebook.setEnabled(false);

        et_linkuser_Twitter.setText("" + customerContactDetailResult.getTwitter());
        et_linkuser_Twitter.setEnabled(false);

        et_linkuser_LinkedIn.setText("" + customerContactDetailResult.getLinkedin());
        et_linkuser_LinkedIn.setEnabled(false);

        et_linkuser_remark.setText("" + customerContactDetailResult.getRemark());
        et_linkuser_remark.setEnabled(false);

        tv_customer_country.setText("" + customerContactDetailResult.getCountriesName());
        tv_linkuser_birthday.setText("" + customerContactDetailResult.getBirthday());
        tv_linkman_company.setText("" + customerContactDetailResult.getWorkingCompany());
        // Multiplication binds before the string concatenation, so the star level is doubled
        // first; a level of 3 becomes 6.
        zdRatingBar.setZdRatScore("" + (customerContactDetailResult.getStarLevel()) * 2);
        // Custom-field values come with the detail itself as name/value pairs rather than from a
        // separate request.
        List<SysDefinedValueResult> sysValue = customerContactDetailResult.getContactDefinedValues();

        //根据自定义字段 设置适合的视图
        initDefindedViewData(sysValue);


    }

    /**
     * 根据自定义字段 设置适合的视图
     */
    private void initDefindedViewData(List<SysDefinedValueResult> sysDefinedlist) {
        // A null or empty list adds no rows; otherwise rows are appended in list order.
        if (sysDefinedlist != null && !sysDefinedlist.isEmpty()) {
            // item_height_sysdef is set from 45 dp through SystemConfigUtil.dip2px before the rows
            // are added.
            item_height_sysdef = SystemConfigUtil.dip2px(this, 45.0F);
            for (int i = 0; i < sysDefinedlist.size(); i++) {
                SysDefinedValueResult bean = sysDefinedlist.get(i);
                ll_sysdefined_view.addView(addSysDefView(bean));
            }
        }

    }


//    查询联系人自定义字段名称
    private void getStaffDefined() {
        Map<String, Object> map = new HashMap<>();
        showDialogLoading();
        // Sends bizType 2; on success the parsed definitions replace sysDefinedlist.
        map.put("bizType", 2);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ORG_STAFF_DEFINED_ATTRIBUTE_LIST, new OkHttpService.OkHttpGetService() {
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
                        // Only the field's list reference is replaced; no views are built from it
                        // here.
                        sysDefinedlist = JSON.parseObject(data, new TypeReference<List<SysDefinedAttributeResult>>() {
                        });
                    }
                });

            }
        });
    }

    /**
     * 根据自定义数据 一项一项添加数据
     */

    private View addSysDefView(SysDefinedValueResult bean) {
        // Each row takes the full width, and its height wraps its content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the row root's XML layout attributes are not applied;
        // the params set below supply its width and height instead.
        view_sys_defind_item = inflater.inflate(R.layout.layout_sys_definde_view, null);
        tv_sys_defind_name = view_sys_defind_item.findViewById(R.id.tv_sys_defind_name);
        et_sys_defind_vale = view_sys_defind_item.findViewById(R.id.et_sys_defind_vale);
        tv_sys_defind_name.setText("" + bean.getName());
        // The value is shown as given; a null value appears as "null", like the fixed fields.
        et_sys_defind_vale.setText("" + bean.getValue());
        view_sys_defind_item.setLayoutParams(lp);
        return view_sys_defind_item;
    }

    /**
     * 获取联系人详情
     *
     * @param id
     */
    private void getCustomerDetails(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        showDialogLoading();
        // The contact id is the only parameter of the detail request.
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/detail", new OkHttpService.OkHttpGetService() {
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
                        // The body is parsed into one object and kept in the field for the edit
                        // button before showView renders it.
                        dissmisDialogLoading();
                        //联系人详情
                        customerContactDetailResult = JSON.parseObject(data, CustomerContactDetailResult.class);
                        //解析数据
                        showView(customerContactDetailResult);
                    }
                });

            }
        });
    }


    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    // Opens the edit screen with the current detail; until the detail request
                    // succeeds the extra is null.
                    Intent intent = new Intent(LinkmanInfomationActivity.this, LinkmanEditActivity.class);
                    // putExtra accepts this object only because CustomerContactDetailResult is
                    // Serializable or Parcelable, so the edit screen receives its own deserialized
                    // copy.
                    intent.putExtra("bean", customerContactDetailResult);
                    startActivity(intent);
                    break;

            }
        }
    }

}
