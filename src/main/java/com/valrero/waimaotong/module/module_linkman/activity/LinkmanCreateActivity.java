/*
 * Builds the create-contact form, validates what the user typed and posts it as a new contact to
 * the customer-contacts save endpoint. onCreate reads the optional launch extras, initView binds
 * the widgets and prefills email and company, and initData loads countries (local database first,
 * network otherwise) and fetches the custom attributes that become extra input rows. Picker
 * screens report back through onActivityResult, which writes the chosen country id and customer
 * into fields that createCustomerData later reads. On a successful save the linked business card
 * record is updated, the list and detail screens are flagged for refresh, and the activity
 * finishes.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.ZdRatingBar;
import com.valrero.waimaotong.db.CountriesResult;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.HttpServiceUrl;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedAttributeResult;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCountriesWheel;
import com.valrero.waimaotong.module.module_clienter.common.CustomerCommom;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description:创建联系人
 */
public class LinkmanCreateActivity extends BaseActivity {

    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title,tv_customer_country;
    private EditText et_linkuser_customer,et_linkman_job, et_linkuser_name, et_linkuser_email, et_linkuser_facebook, et_linkuser_Twitter, et_linkuser_LinkedIn, et_linkuser_remark, et_linkuser_phone;
    private ZdRatingBar zdRatingBar;
    private LinearLayout ll_title_lift,ll_title_right,ll_sysdefined_view;
    private RelativeLayout rel_customer_add;

    /**
     * 选择国家
     */
    private List<CountriesResult> countriesResults = new ArrayList<CountriesResult>();
    /**
     * Created in initData; its listener writes both the visible country name and country_id, the
     * same pair that the 1005 result in onActivityResult sets.
     */
    private ChooseCountriesWheel countriesWheel = null;
    private TextView tv_linkuser_birthday;
    /**
     * Stays 0 until a country is picked, and createCustomerData always sends it as "countries", so
     * an unpicked country goes out as 0.
     */
    private  long country_id=0;
    public  List<SysDefinedAttributeResult> sysDefinedlist=new ArrayList<>();

    /**
     * Holds the customer returned by the 1003 picker; createCustomerData compares its name with
     * the company text to decide whether to link by id.
     */
    CustomerAssign bean_result;
    private long sel_company_id = 0;
    private String workingCompany = "";
    private String email;
    private String customer_name;
    /**
     * Non-zero only when a customer came from the launch intent or the picker; a value of 0 means
     * no linked customer.
     */
    private int customerId;
    Context mContext;

    /**
     * Present only when the screen was opened from a scanned business card; the save callback then
     * writes the new contact id back to it.
     */
    VisitingCardBean visitingCardBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_linkman);
        mContext = LinkmanCreateActivity.this;
        // Each extra is read in its own try block so that a failure on one still lets the others
        // load.
        try {
            email = getIntent().getStringExtra("email");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            customerId = getIntent().getIntExtra("customerId", 0);
            customer_name = getIntent().getStringExtra("customer_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast throws if the extra is some other Serializable type; the catch then leaves
        // visitingCardBean null and the card is simply not updated after saving.
        try { //名片
            visitingCardBean = (VisitingCardBean) getIntent().getSerializableExtra("visitingCardBean");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // inflater must be set here, because addSysDefView uses it when the attribute request in
        // initData completes.
        inflater=LayoutInflater.from(this);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The wheel is created before any country data exists; setProvince fills it later from the
        // database or from getCountries.
        countriesWheel = new ChooseCountriesWheel(this);
        countriesWheel.setOnAddressChangeListener(new ChooseCountriesWheel.OnCountryChangeListener() {
            @Override
            public void onAddressChange(CountriesResult provinceEntity) {
                tv_customer_country.setText("" + provinceEntity.getCn());
                country_id=provinceEntity.getId();
            }
        });
        // These requests run asynchronously and each shows the loading dialog, which is dismissed
        // in its own success or failure callback.
        getCustomerAssign();
        getStaffDefined();
        try {
            countriesResults = XutilDBHelper.getInstance(this).queryCountrys();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or unreadable local table falls back to the network, and getCountries then
        // saves the result to the local table.
        if (countriesResults != null && !countriesResults.isEmpty()) {
            countriesWheel.setProvince(countriesResults);
        } else {
            getCountries();
        }
    }

    /**
     * View绑定
     */
    private void initView() {

        // One listener instance serves all five clickable views and dispatches on the view id.
        MyNoDoubleClick myNoDoubleClick=new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_customer_country=(TextView) findViewById(R.id.tv_customer_country);

        tv_linkuser_birthday=(TextView) findViewById(R.id.tv_linkuser_birthday);;
        tv_title.setText(mContext.getText(R.string.create_linkman));

        et_linkuser_customer = (EditText) findViewById(R.id.et_linkuser_customer);//公司
        rel_customer_add=(RelativeLayout)findViewById(R.id.rel_customer_add);
        et_linkman_job=(EditText) findViewById(R.id.et_linkman_job);
        et_linkuser_name = (EditText) findViewById(R.id.et_linkuser_name);
        et_linkuser_email = (EditText) findViewById(R.id.et_linkuser_email);
        et_linkuser_facebook = (EditText) findViewById(R.id.et_linkuser_facebook);
        et_linkuser_Twitter = (EditText) findViewById(R.id.et_linkuser_Twitter);
        et_linkuser_LinkedIn = (EditText) findViewById(R.id.et_linkuser_LinkedIn);
        et_linkuser_remark = (EditText) findViewById(R.id.et_linkuser_remark);
        et_linkuser_phone = (EditText) findViewById(R.id.et_linkuser_phone);
        zdRatingBar = (ZdRatingBar) findViewById(R.id.zdRatingBar);
        ll_sysdefined_view=(LinearLayout) findViewById(R.id.ll_sysdefined_view);

        // The literal text "null" is also rejected, so a stringified null is never shown as an
        // address.
        if (email != null && !"".equals(email) && !"null".equals(email)) {
            et_linkuser_email.setText("" + email);
        }
        // The company field is prefilled only when both a name and a non-zero id arrived, matching
        // the branch in createCustomerData that links by customerId.
        if (customer_name != null&&!"".equals(customer_name)&&customerId != 0) {
            et_linkuser_customer.setText(customer_name);
        }


        tv_customer_country.setOnClickListener(myNoDoubleClick);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        rel_customer_add.setOnClickListener(myNoDoubleClick);
        tv_linkuser_birthday.setOnClickListener(myNoDoubleClick);
    }

    /**
     * activity 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result that carries data updates the form, and a back
        // press with no data changes nothing.
        switch (requestCode) {
            // Country picker result: name is shown and id becomes country_id, defaulting to 0 when
            // the extra is absent.
            case 1005:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    long id = data.getLongExtra("id", 0);
                    tv_customer_country.setText(name);
                    country_id = id;
                }
                break;
            // Customer picker result: the customer is stored in bean_result, and its name goes
            // both to the text field and to customer_name.
            case 1003:
                if (data != null) {
                    bean_result = (CustomerAssign) data.getSerializableExtra("bean");
                    et_linkuser_customer.setText("" + bean_result.getName());
                    // The picker id is a long and is narrowed to int here, so an id above
                    // Integer.MAX_VALUE would wrap.
                    customerId = (int) bean_result.getId();
                    customer_name = bean_result.getName();
                }
                break;
        }
    }


    /**
     * Routes taps through NoDoubleClickListener so that a rapid second tap does not save twice or
     * open a picker twice.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            // The request codes used here (1005, 1003) must match the cases in onActivityResult.
            switch (view.getId()) {
                case R.id.ll_title_right:
                    createCustomerData();
                    break;
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.tv_customer_country:
                    Intent intent = new Intent(LinkmanCreateActivity.this, SelectCountryActivity.class);
                    startActivityForResult(intent, 1005);
                    animationActivityGoNext();
                    break;
                case R.id.rel_customer_add:
                    Intent intent1 = new Intent(LinkmanCreateActivity.this, CustomerAssignActivity.class);
                    startActivityForResult(intent1, 1003);
                    break;
                case R.id.tv_linkuser_birthday:
                    // The dialog opens at dateAndTime, which starts at the current time and then
                    // keeps the last picked date, so reopening shows the previous choice.
                    DatePickerDialog dateDlg = new DatePickerDialog(LinkmanCreateActivity.this, dateSetListener,
                            dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                            dateAndTime.get(Calendar.DAY_OF_MONTH));
                    dateDlg.show();
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * Shared by the date dialog and upDateDate; it is mutated in place by the listener below.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    /**
     * Produces zero-padded year-month-day text, which createCustomerData sends unchanged as
     * "birthdayString".
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

    DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // monthOfYear is zero-based as DatePicker delivers it, and Calendar.MONTH uses
                    // the same base, so it is stored without adjustment.
                    dateAndTime.set(Calendar.YEAR, year);
                    dateAndTime.set(Calendar.MONTH, monthOfYear);
                    dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    upDateDate();
                }
            };

    // 实时更新时与时间
    private void upDateDate() {
        // The birthday exists only as this label's text; an empty label means no birthday is sent.
        tv_linkuser_birthday.setText(fmtDate.format(dateAndTime.getTime()));
    }

    /**
     * Replaced wholesale by the result of getCustomerAssign.
     */
    List<CustomerAssign> assignList = new ArrayList<>();

    /**
     * Filled by addSysDefView with one entry per rendered attribute row; each entry carries its
     * EditText so createCustomerData can read the typed value.
     */
    List<SysDefinedAttributeResult> list_editText_view=new ArrayList<>();
    private View view_sys_defind_item;

    LayoutInflater inflater;
    List<EmailsGroupItem> listdata;

    /**
     * 创建客户信息
     */
    private void createCustomerData() {
        // Builds the request body step by step; any failed check shows a toast and returns before
        // the request is sent.
        final Map map = new HashMap<>();
        String user_name = et_linkuser_name.getText().toString();
        // Name is required; a blank or whitespace-only name stops the save, but a non-blank name
        // is stored untrimmed.
        if (user_name == null || "".equals(user_name.trim())) {
            showToast(mContext.getText(R.string.place_edit_name).toString());
            return;
        } else {
            map.put("name", user_name);
        }



        // Optional fields follow one pattern: blank input is omitted from the map entirely instead
        // of being sent as an empty string.
        String user_job = et_linkman_job.getText().toString();
        if (user_job == null || "".equals(user_job.trim())) {
        } else {
            map.put("position", user_job);
        }
        /**
         * et_linkuser_customer
         tv_customer_country
         et_linkman_job
         et_linkuser_name
         et_linkuser_email
         et_linkuser_facebook
         et_linkuser_Twitter
         et_linkuser_LinkedIn
         tv_linkuser_birthday
         et_linkuser_remark
         et_linkuser_phone
         zdRatingBar

         contactDefinedValues
         List<Map<String, Object>> list_SysDefined
         */


        String user_email = et_linkuser_email.getText().toString();
        // Email is required and must also pass StringUtils.isEmail; the inner non-empty check
        // repeats the outer one and is always true at that point.
        if (user_email == null || "".equals(user_email.trim())) {
            showToast(mContext.getText(R.string.email_name_hint).toString());
            return;
        } else {
            if (user_email != null && !"".equals(user_email.trim())) {
                if (!StringUtils.isEmail(user_email)) {
                    showToast(mContext.getText(R.string.toasts_email_true).toString());
                    return;
                } else {
                    map.put("email", user_email);
                }
            }
        }


        // Company text is required even when no customer is linked; it is then sent as a free-text
        // workingCompany.
        String workingCompany = et_linkuser_customer.getText().toString();
        if (workingCompany==null||"".equals(workingCompany.trim())) {
            showToast(mContext.getText(R.string.place_chose_customer).toString());
            return;
        } else {
            // A picked customer is linked by id only while the field still shows its exact name;
            // editing the text after picking sends the text alone, without customerId.
            if (bean_result != null) {
                if (workingCompany.equals(bean_result.getName())) {
                    map.put("customerId", customerId);
                    map.put("workingCompany", customer_name);
                } else {
                    map.put("workingCompany", workingCompany);
                }
            } else if (customerId != 0 && customer_name != null && !"".equals(customer_name)) {
                map.put("customerId", customerId);
                map.put("workingCompany", customer_name);
            } else {
                map.put("workingCompany", workingCompany);
            }

        }

        // Always present, unlike the optional text fields.
        map.put("countries", country_id);

        // The social, birthday, remark and phone fields below all use the same blank-means-omit
        // rule.
        String str_facebook = et_linkuser_facebook.getText().toString();
        if (str_facebook == null || "".equals(str_facebook.trim())) {

        } else {
            map.put("facebook", str_facebook);
        }

        String str_twitter= et_linkuser_Twitter.getText().toString();
        if (str_twitter == null || "".equals(str_twitter.trim())) {

        } else {
            map.put("twitter", str_twitter);
        }


        String str_linkedin = et_linkuser_LinkedIn.getText().toString();
        if (str_linkedin == null || "".equals(str_linkedin.trim())) {

        } else {
            map.put("linkedin", str_linkedin);
        }

        String str_birthday = tv_linkuser_birthday.getText().toString();
        if (str_birthday == null || "".equals(str_birthday.trim())) {

        } else {
            map.put("birthdayString", str_birthday);
        }

        String str_remark = et_linkuser_remark.getText().toString();
        if (str_remark == null || "".equals(str_remark.trim())) {

        } else {
            map.put("remark", str_remark);
        }

        String str_phone = et_linkuser_phone.getText().toString();
        if (str_phone == null || "".equals(str_phone.trim())) {

        } else {
            map.put("phone", str_phone);
        }
        // The cast binds before the division, so this is integer division of the truncated score:
        // a score of 7.0 gives 7 / 2 = 3, and a score of 1.0 gives 0, which is not sent.
        float star_level = zdRatingBar.getZdRatBarScore();
        int sel_star_level = (int) star_level/2;
        if (sel_star_level >0) {
            map.put("starLevel", sel_star_level);
        }

        // Every rendered attribute row is mandatory: one blank row aborts the whole save.
        List<Map<String,Object>> list_SysDefined=new ArrayList<>();
        for (int i=0;i<list_editText_view.size();i++){
            SysDefinedAttributeResult sysDefinedAttributeResult = list_editText_view.get(i);
            EditText editText = sysDefinedAttributeResult.getEditText();
            String str_edittext = editText.getText().toString();
            // Each row becomes an entry of attributeId, code and the raw typed value; the list is
            // attached only when at least one row exists.
            if ("".equals(str_edittext.trim())) {
                showToast(mContext.getText(R.string.toasts_full_msg).toString());
                return;
            }
            Map<String,Object> map_sysde=new HashMap<>();
            map_sysde.put("attributeId",sysDefinedAttributeResult.getId());
            map_sysde.put("code",sysDefinedAttributeResult.getCode());
            map_sysde.put("value",str_edittext);
            list_SysDefined.add(map_sysde);
        }

        if (list_SysDefined.size()>0){
            map.put("contactDefinedValues",list_SysDefined);
        }

        // Reached only after every check has passed; the map is also captured by the success
        // callback to read back the name.
        createCustomer(map);
    }

    /**
     * 创建客户信息
     *
     * @param map
     */
    private void createCustomer(final Map map) {
        // Callbacks arrive off the UI thread, so each one hops back with runOnUiThread before
        // touching the dialog or views.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/save", new OkHttpService.OkHttpGetService() {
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
                        // Only for contacts created from a business card: the response body is
                        // taken as the new contact id and written back to the local card record.
                        if(visitingCardBean!=null){
                            try {
                                // If the body is not a plain integer, parseInt throws, the catch
                                // skips the card update, and the screen still closes normally.
                                Integer id = Integer.parseInt(data);
                                visitingCardBean.setStatus("3");
                                visitingCardBean.setCustomerContactsId(id);
                                visitingCardBean.setTitle((String) map.get("name"));
                                XutilDBHelper.getInstance(BaseApplication._context).updateVisitingCardBean(visitingCardBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Static flags checked elsewhere so the contact list and customer details
                        // reload after this screen finishes.
                        LinkmanCommom.isRefrishLinkmanrList=true;
                        CustomerCommom.isRefrishCustomerDetails=true;
                        finish();
                    }
                });
            }
        });
    }


    /**
     * 获取所有可选择的国家
     */
    private void getCountries() {
        // Sends an empty parameter map; the countries endpoint needs no filters.
        Map map = new HashMap<>();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.SYS_COUNTRIES_GET, new OkHttpService.OkHttpGetService() {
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
                        // A null parse result leaves the wheel and the local table unchanged; a
                        // non-null list is shown and also cached so the next launch can skip this
                        // request.
                        countriesResults = JSON.parseObject(data, new TypeReference<List<CountriesResult>>() {
                        });
                        if (countriesResults != null) {
                            countriesWheel.setProvince(countriesResults);
                            try {
                                // A failed cache write is only logged; the wheel already holds the
                                // data for this session.
                                XutilDBHelper.getInstance(LinkmanCreateActivity.this).saveCountrys(countriesResults);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
            }
        });
    }


    /**
     * 获取客户所有可添加分类信息
     */
    private void getCustomerAssign() {
        // Also sends an empty parameter map, and only replaces assignList with the parsed
        // response.
        Map map = new HashMap<>();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_ASSIGN_LIST, new OkHttpService.OkHttpGetService() {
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
                        // A failed parse throws inside the UI runnable; only the dialog dismissal
                        // before it is guaranteed to run.
                        assignList = JSON.parseObject(data, new TypeReference<List<CustomerAssign>>() {
                        });

                    }
                });
            }
        });
    }

    /**
     * 获取所有自定义属性
     */
    private void getStaffDefined() {
        // bizType is sent as 2 to filter the attribute list the server returns.
        Map map = new HashMap<>();
        showDialogLoading();
        // The request is created only after this parameter is put in the map, so the server
        // receives it.
        map.put("bizType",2);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ORG_STAFF_DEFINED_ATTRIBUTE_LIST, new OkHttpService.OkHttpGetService() {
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
                        // A null parse result is turned into an empty list so initDefindedView
                        // loops zero times instead of failing.
                        sysDefinedlist = JSON.parseObject(data, new TypeReference<List<SysDefinedAttributeResult>>() {});
                        if (sysDefinedlist == null) {
                            sysDefinedlist = new ArrayList<>();
                        }
                        // Rows are appended to ll_sysdefined_view, so a second call would add
                        // duplicate rows and duplicate entries in list_editText_view.
                        initDefindedView(sysDefinedlist);
                    }
                });
            }
        });
    }

    /**
     * Set to 45dp in pixels for the current screen density when the attribute rows are built.
     */
    private int item_height_sysdef=0;
    private TextView tv_sys_defind_name;
    private EditText et_sys_defind_vale;
    /**
     * Only attributes with both removable and required equal to 1 get an input row; every other
     * attribute is left out of the form and the request.
     */
    private void initDefindedView(List<SysDefinedAttributeResult> sysDefinedlist) {
        item_height_sysdef= SystemConfigUtil.dip2px(LinkmanCreateActivity.this,45);
        for (int i = 0; i < sysDefinedlist.size(); i++) {
            SysDefinedAttributeResult bean = sysDefinedlist.get(i);
            // Both flags must equal exactly 1; any other value, such as 0, skips the attribute.
            if(1==bean.getRemovable()&&1==bean.getRequired()){
                ll_sysdefined_view.addView(addSysDefView(bean));
            }

        }
    }

    /**
     * The row fields view_sys_defind_item, tv_sys_defind_name and et_sys_defind_vale are
     * overwritten on each call and hold only the most recent row.
     */
    private View addSysDefView(SysDefinedAttributeResult bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_sys_defind_item=inflater.inflate(R.layout.layout_sys_definde_view,null);
        tv_sys_defind_name=(TextView)view_sys_defind_item.findViewById(R.id.tv_sys_defind_name);
        et_sys_defind_vale=(EditText)view_sys_defind_item.findViewById(R.id.et_sys_defind_vale);
        tv_sys_defind_name.setText(""+bean.getName());
        et_sys_defind_vale.setHint(mContext.getString(R.string.must_fill_in));
        // Attaching the EditText to the bean is what lets createCustomerData read this row's value
        // through list_editText_view.
        bean.setEditText(et_sys_defind_vale);
        // The bean is recorded here, at render time, so only rows actually shown are validated and
        // submitted.
        list_editText_view.add(bean);
        view_sys_defind_item.setLayoutParams(lp);
        return view_sys_defind_item;
    }


}
