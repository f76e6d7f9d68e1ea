/*
 * Edits an existing contact on one screen. The contact arrives as the serialized "bean" extra,
 * fills the form, and seeds the selected company, working company and country. The screen then
 * loads the country list, the company list and the custom attribute definitions, either from the
 * local database or from the server. Custom attribute rows are inflated only after their
 * definitions arrive, and each row's EditText is kept in list_editText_view for saving. Pressing
 * confirm validates the form in order, builds a parameter map and posts it to the contact set
 * path. On success it raises LinkmanCommom.isRefrishLinkmanrDetails and closes.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.ZdRatingBar;
import com.valrero.waimaotong.db.CountriesResult;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.HttpServiceUrl;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedAttributeResult;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedValueResult;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCountriesWheel;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailResult;
import com.valrero.waimaotong.module.module_linkman.common.ChooseCompanyWheel;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.StringUtils;
import com.valrero.waimaotong.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each network callback switches to the UI thread with runOnUiThread before it touches the loading
 * dialog, the wheels or any view.
 */
public class LinkmanEditActivity extends BaseActivity {

    private LinearLayout ll_title_lift,ll_title_right;
    private ImageView btn_title_left,btn_title_right;
    private TextView tv_title;
    private TextView tv_customer_country;
    private EditText et_linkman_job,et_linkuser_name,et_linkuser_phone,et_linkuser_email,et_linkuser_facebook,et_linkuser_Twitter,et_linkuser_LinkedIn,et_linkuser_remark;
    private LinearLayout ll_sysdefined_view;
    private TextView tv_linkman_company,tv_linkuser_birthday;
    private ZdRatingBar zdRatingBar;

    LayoutInflater inflater;
    Context mContext;
    List<EmailsGroupItem> listdata;

    /**
     * Starts as an empty list. initData replaces it with the local database result, and a server
     * fetch replaces it again when that result is null or empty.
     */
    private List<CountriesResult> countriesResults = new ArrayList<>();
    private ChooseCountriesWheel countriesWheel = null;
    /**
     * Zero until initView copies the contact's country. The country wheel callback or the result
     * from SelectCountryActivity (request 1005) can later overwrite it. createCustomerData sends
     * it under "countries" even when it is still zero.
     */
    private long country_id = 0;

    /**
     * Replaced by each successful definition fetch and set to an empty list when parsing yields
     * null.
     */
    public List<SysDefinedAttributeResult> sysDefinedlist = new ArrayList<>();

    private ChooseCompanyWheel chooseCompanyWheel = null;
    /**
     * Must be greater than zero for createCustomerData to send a request. initView seeds it from
     * the contact's customer id, and the company wheel callback updates it.
     */
    private long sel_company_id = 0;
    private String workingCompany = "";

    /**
     * These three fields are overwritten for every inflated custom row. Each row keeps its own
     * EditText through bean.setEditText, so only the most recent row is held here.
     */
    private TextView tv_sys_defind_name;
    private EditText et_sys_defind_vale ;
    private View view_sys_defind_item;

    /**
     * initView dereferences this right away, so the launching Intent must carry a
     * CustomerContactDetailResult under "bean".
     */
    CustomerContactDetailResult customerContactDetailResult;
    /**
     * Values the contact already has for custom attributes, matched to definitions by code when
     * rows are built.
     */
    List<SysDefinedValueResult> contactDefinedValues;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_linkman);
        mContext = this;
        inflater = LayoutInflater.from(this);
        customerContactDetailResult = (CustomerContactDetailResult) getIntent().getSerializableExtra("bean");
        // initView must run first: it reads the contact into the form and binds the views that the
        // callbacks registered in initData write into.
        initView();
        initData();
    }

    private void initData() {
        countriesWheel = new ChooseCountriesWheel(this);
        // Picking a country shows its getCn() text and stores its id for the save request.
        countriesWheel.setOnAddressChangeListener(new ChooseCountriesWheel.OnCountryChangeListener() {
            @Override
            public void onAddressChange(CountriesResult provinceEntity) {
                tv_customer_country.setText(""+provinceEntity.getCn());
                country_id = provinceEntity.getId();
            }
        });

        chooseCompanyWheel = new ChooseCompanyWheel(this);
        // Picking a company updates the label, the id and the name. createCustomerData sends the
        // id and name as "customerId" and "workingCompany".
        chooseCompanyWheel.setOnCustomerTypeListener(new ChooseCompanyWheel.OnCustomerTypeListener() {
            @Override
            public void OnCustomerTypeListener(CustomerAssign provinceEntity) {
                tv_linkman_company.setText(""+provinceEntity.getName());
                sel_company_id = provinceEntity.getId();
                workingCompany = provinceEntity.getName();
            }
        });
        // The company request, the custom attribute request and possibly the country request run
        // concurrently. Each one shows the loading dialog and dismisses it when it completes.
        getCustomerAssign();

        getStaffDefined();//自定义字段

        try {
            // If the query throws, countriesResults keeps its earlier value, the empty list, so
            // the check below falls through to the server fetch.
            countriesResults = XutilDBHelper.getInstance(this).queryCountrys();;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(countriesResults == null || countriesResults.isEmpty()){
            // The server fetch also writes the list into the local database, so later openings can
            // take the branch below instead.
            getCountries();
        }else{
            countriesWheel.setProvince(countriesResults);
        }

    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_customer_country = (TextView) findViewById(R.id.tv_customer_country);
        tv_linkuser_birthday = (TextView) findViewById(R.id.tv_linkuser_birthday);
        tv_title.setText(mContext.getText(R.string.title_linkman_edit));
        tv_linkman_company = (TextView) findViewById(R.id.tv_linkman_company);

        et_linkman_job = (EditText) findViewById(R.id.et_linkman_job);
        et_linkuser_name = (EditText) findViewById(R.id.et_linkuser_name);
        et_linkuser_email = (EditText) findViewById(R.id.et_linkuser_email);
        et_linkuser_facebook = (EditText) findViewById(R.id.et_linkuser_facebook);
        et_linkuser_Twitter = (EditText) findViewById(R.id.et_linkuser_Twitter);
        et_linkuser_LinkedIn = (EditText) findViewById(R.id.et_linkuser_LinkedIn);
        et_linkuser_remark = (EditText) findViewById(R.id.et_linkuser_remark);
        et_linkuser_phone = (EditText) findViewById(R.id.et_linkuser_phone);
        
        zdRatingBar = (ZdRatingBar)findViewById(R.id.zdRatingBar);
        ll_sysdefined_view = (LinearLayout) findViewById(R.id.ll_sysdefined_view);

        tv_customer_country.setOnClickListener(myNoDoubleClick);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        tv_linkman_company.setOnClickListener(myNoDoubleClick);
        tv_linkuser_birthday.setOnClickListener(myNoDoubleClick);

        // Concatenating with an empty string turns any value into text, so a null getter result
        // shows as the letters null in the field.
        et_linkuser_name.setText(""+customerContactDetailResult.getName());
        et_linkuser_email.setText(""+customerContactDetailResult.getEmail());
        et_linkman_job.setText(""+customerContactDetailResult.getPosition());

        et_linkuser_phone.setText(""+customerContactDetailResult.getPhone());
        et_linkuser_facebook.setText(""+customerContactDetailResult.getFacebook());
        et_linkuser_Twitter.setText(""+customerContactDetailResult.getTwitter());
        et_linkuser_LinkedIn.setText(""+customerContactDetailResult.getLinkedin());
        et_linkuser_remark.setText(""+customerContactDetailResult.getRemark());
        tv_customer_country.setText(""+customerContactDetailResult.getCountriesName());
        tv_linkuser_birthday.setText(""+customerContactDetailResult.getBirthday());
        tv_linkman_company.setText(""+customerContactDetailResult.getWorkingCompany());


        // The rating bar works on a doubled scale: a star level of 3 is passed as "6", and
        // createCustomerData halves the score back.
        zdRatingBar.setZdRatScore(""+customerContactDetailResult.getStarLevel()*2);

        contactDefinedValues = customerContactDetailResult.getContactDefinedValues();
        // Seeding these from the contact lets a save succeed without the user picking a company or
        // country again.
        sel_company_id =customerContactDetailResult.getCustomerId();
        workingCompany = customerContactDetailResult.getWorkingCompany();
        country_id = customerContactDetailResult.getCountries();
    }

    
    /**
     * Both the date picker's start date and the value shown after picking come from this calendar.
     * It starts at the current moment, not at the contact's stored birthday.
     */
    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
    DateFormat fmtDate=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The picker reports a zero-based month, as Calendar.MONTH expects, so it is set directly. A
     * month index of 2 is formatted by fmtDate as 03.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    private void upDateDate(){
        tv_linkuser_birthday.setText(fmtDate.format(dateAndTime.getTime()));
    }

    /**
     * Validates in a fixed order: name, email, company, then custom fields. The first failure
     * shows a toast and returns before any request is made, so nothing is sent partially. "id" and
     * "setType" are put first so the server treats the map as an edit of this contact.
     */
    private void createCustomerData() {
        Map map = new HashMap<>();
        map.put("id", customerContactDetailResult.getId());
        map.put("setType", "edit");
        String user_name = et_linkuser_name.getText().toString();
        // The blank check uses the trimmed text, but the untrimmed text is what gets sent.
        if("".equals(user_name.trim())){
            showToast(mContext.getText(R.string.toasts_edit_name).toString());
            return;
        }else{
            map.put("name",user_name);
        }
        
        String user_job = et_linkman_job.getText().toString();
        // Optional text fields are only added to the map when they are non-blank; otherwise the
        // key is left out entirely.
        if(!"".equals(user_job.trim())){
            map.put("position",user_job);
        }
        
        String user_email = et_linkuser_email.getText().toString();
        // Email is required and must also pass StringUtils.isEmail before it is added.
        if("".equals(user_email.trim())){
            showToast(mContext.getText(R.string.email_name_hint).toString());
            return;
        }else{
            if(!"".equals(user_email.trim())){
                if(!StringUtils.isEmail(user_email)){
                    showToast(mContext.getText(R.string.toasts_email_true).toString());
                    return;
                }
                map.put("email",user_email);
            }
        }

        // Saving requires a positive company id. workingCompany starts as the contact's company
        // and changes when the user picks from the company wheel.
        if (sel_company_id > 0) {
            map.put("customerId", sel_company_id);
            map.put("workingCompany", workingCompany);
        }else{
            showToast(mContext.getText(R.string.place_chose_customer).toString());
            return;
        }
        
        
        map.put("countries",country_id);

        String str_facebook = et_linkuser_facebook.getText().toString();
        if(!"".equals(str_facebook.trim())){
            map.put("facebook",str_facebook);
        }
        String str_twitter = et_linkuser_Twitter.getText().toString();
        if(!"".equals(str_twitter.trim())){
            map.put("twitter",str_twitter);
        }
        String str_linkedin = et_linkuser_LinkedIn.getText().toString();
        if(!"".equals(str_linkedin.trim())){
            map.put("linkedin",str_linkedin);
        }
        // This is the birthday TextView's text. It is either the contact's stored value shown by
        // initView or a picked yyyy-MM-dd date, sent as "birthdayString".
        String str_birthday = tv_linkuser_birthday.getText().toString();
        if(!"".equals(str_birthday.trim())){
            map.put("birthdayString",str_birthday);
        }
        String str_remark = et_linkuser_remark.getText().toString();
        if(!"".equals(str_remark.trim())){
            map.put("remark",str_remark);
        }
        String str_phone = et_linkuser_phone.getText().toString();
        if(!"".equals(str_phone.trim())){
            map.put("phone",str_phone);
        }
        
        float star_level = zdRatingBar.getZdRatBarScore();
        // The cast binds before the division, so the float score is truncated and then
        // integer-halved. A score of 7.0 gives 7/2 = 3, and 1.0 gives 0, which is left out of the
        // map.
        int sel_star_level = (int) star_level/2;
        if(sel_star_level > 0){
            map.put("starLevel",sel_star_level);
        }

        List<Map<String,Object>> list_SysDefined = new ArrayList<>();
        // Every inflated custom row must be filled in, and one blank row aborts the save. If
        // definitions have not loaded yet, this list is empty and no custom values are sent.
        for(int i=0;i<list_editText_view.size();i++){
            SysDefinedAttributeResult sysDefinedAttributeResult = list_editText_view.get(i);
            EditText editText = sysDefinedAttributeResult.getEditText();
            String str_edittext = editText.getText().toString();
            if("".equals(str_edittext.trim())){
                showToast(mContext.getText(R.string.toasts_full_msg).toString());
                return;
            }else{
                Map<String,Object> map_sysde = new HashMap<>();
                map_sysde.put("attributeId",sysDefinedAttributeResult.getId());
                map_sysde.put("code",sysDefinedAttributeResult.getCode());
                map_sysde.put("value",str_edittext);
                list_SysDefined.add(map_sysde);
            }
        }
        // "contactDefinedValues" is only sent when at least one custom row exists.
        if(list_SysDefined.size() > 0){
            map.put("contactDefinedValues",list_SysDefined);
        }
        editLinkman(map);
    }

    /**
     * Sends the map and leaves the loading dialog up until a callback arrives. Failure shows the
     * returned message. Success ignores the response body, sets the shared flag and finishes this
     * screen.
     */
    private void  editLinkman(Map map){
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/set", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(s);
                    }
                });
            }

            @Override
            public void onSucceed(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        LinkmanCommom.isRefrishLinkmanrDetails = true;
                        LinkmanEditActivity.this.finish();
                    }
                });
            }
        });
    }



    /**
     * Requests the country list with empty parameters. A successful response is parsed as a JSON
     * array of CountriesResult.
     */
    private void getCountries(){
        Map map = new HashMap<>();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.SYS_COUNTRIES_GET, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(s);
                    }
                });
            }

            @Override
            public void onSucceed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        countriesResults = JSON.parseObject(s, new TypeReference<List<CountriesResult>>() {
                        });
                        // A non-null result feeds the country wheel and is cached in the local
                        // database. A failure while saving only prints its stack trace.
                        if (countriesResults != null) {
                            countriesWheel.setProvince(countriesResults);
                            try {
                                XutilDBHelper.getInstance(LinkmanEditActivity.this).saveCountrys(countriesResults);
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
     * Replaced wholesale by each successful company list fetch and handed to the company wheel.
     */
    List<CustomerAssign> assignList  = new ArrayList<>();
    private void getCustomerAssign(){
        Map map = new HashMap<>();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_ASSIGN_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(s);
                    }
                });
            }

            @Override
            public void onSucceed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        assignList = JSON.parseObject(s, new TypeReference<List<CustomerAssign>>() {
                        });
                        chooseCompanyWheel.setProvince(assignList);
                    }
                });

            }
        });
    }

    /**
     * Fetches custom attribute definitions with bizType 2, then builds their input rows.
     */
    private void getStaffDefined(){
        Map map = new HashMap<>();
        showDialogLoading();
        map.put("bizType",2);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ORG_STAFF_DEFINED_ATTRIBUTE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(s);
                    }
                });
            }

            @Override
            public void onSucceed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        sysDefinedlist = JSON.parseObject(s, new TypeReference<List<SysDefinedAttributeResult>>() {
                        });
                        if (sysDefinedlist == null) {
                            sysDefinedlist = new ArrayList<>();
                        }
                        initDefindedView(sysDefinedlist);
                    }
                });

            }
        });
    }

    private int item_height_sysdef = 0;
    /**
     * Only definitions with both removable and required equal to 1 get a row. Other definitions
     * get no view and are never sent back.
     */
    private void initDefindedView(List<SysDefinedAttributeResult> sysDefinedlist) {
        item_height_sysdef =  SystemConfigUtil.dip2px(this,45);
        for(int i=0;i<sysDefinedlist.size();i++){
            SysDefinedAttributeResult bean = sysDefinedlist.get(i);
            if(1 == bean.getRemovable() && 1 == bean.getRequired()){
                ll_sysdefined_view.addView(addSysDefView(bean));
            }
        }

    }

    List<SysDefinedAttributeResult> list_editText_view = new ArrayList<>();

    /**
     * Inflates one label and input row for a definition and pre-fills it from the contact's
     * existing values that share its code. If several values share a code, the last one wins.
     * Registering the bean in list_editText_view is what makes createCustomerData read and
     * validate this row.
     */
    private View addSysDefView(SysDefinedAttributeResult bean) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_sys_defind_item = inflater.inflate(R.layout.layout_sys_definde_view, null);
        tv_sys_defind_name = (TextView) view_sys_defind_item.findViewById(R.id.tv_sys_defind_name);
        et_sys_defind_vale = (EditText) view_sys_defind_item.findViewById(R.id.et_sys_defind_vale);
        
        // A contact without custom values is treated as having an empty list, so the row starts
        // blank.
        if(contactDefinedValues == null){
            contactDefinedValues = new ArrayList<>();
        }
            for(int i=0;i<contactDefinedValues.size();i++){
                SysDefinedValueResult sysDefinedValueResult = contactDefinedValues.get(i);
                String code_str = sysDefinedValueResult.getCode();
                if(code_str.equals(bean.getCode())){
                    et_sys_defind_vale.setText(""+sysDefinedValueResult.getValue());
                }
            }
        
        tv_sys_defind_name.setText(""+bean.getName());
        et_sys_defind_vale.setHint(mContext.getString(R.string.must_fill_in));
        bean.setEditText(et_sys_defind_vale);
        list_editText_view.add(bean);

        view_sys_defind_item.setLayoutParams(lp);
        return view_sys_defind_item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1005://国家地区
                if(data!=null){
                    final String name = data.getStringExtra("name");
                    final long id = data.getLongExtra("id",0);
                    tv_customer_country.setText(name);
                    country_id = id;
                }
                break;
        }
    }

    /**
     * Routes clicks from the title buttons, country, company and birthday views by view id.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    // Confirm runs the full validate and send path. Back closes the screen without
                    // saving.
                    createCustomerData();
                    break;
                case R.id.tv_customer_country:
                    Intent intent1 = new Intent(LinkmanEditActivity.this, SelectCountryActivity.class);
                    startActivityForResult(intent1, 1005);
                    break;
                case R.id.tv_linkman_company:
                    // The keyboard is hidden before the company wheel opens over the form.
                    Utils.hideKeyBoard(LinkmanEditActivity.this);
                    chooseCompanyWheel.show(v);
                    break;
                case R.id.tv_linkuser_birthday:
                    // The dialog opens at dateAndTime, which is today until the user has picked a
                    // date on this screen.
                    DatePickerDialog dateDlg=new DatePickerDialog(LinkmanEditActivity.this, dateSetListener,
                            dateAndTime.get(Calendar.YEAR),
                            dateAndTime.get(Calendar.MONTH),
                            dateAndTime.get(Calendar.DAY_OF_MONTH));
                    dateDlg.show();
                    break;
            }
        }
    }

}
