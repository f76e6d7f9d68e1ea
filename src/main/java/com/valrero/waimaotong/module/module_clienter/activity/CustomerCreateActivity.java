/*
 * Collects a new customer's details in a form and posts them to the server as one map. onCreate
 * first binds the views and one shared click listener (initView), then builds the picker wheels
 * and starts the loads that fill them and the custom-field rows (initData). Each wheel callback
 * writes its label and a selection-id field, and the form reads those fields on submit. Pressing
 * confirm runs createCustomerData, which validates and assembles the map, then createCustomer
 * sends it and closes the screen on success.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerSourceResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;
import com.valrero.waimaotong.module.module_clienter.bean.NameValueResult;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedAttributeResult;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCountriesWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerGroupWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerScaleWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerSourceWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerStatusWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerTypeWheel;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_clienter.common.OnCusstomerStatusChangeListener;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_linkman.activity.SelectCountryActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.StringUtils;
import com.valrero.waimaotong.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//创建客户
public class CustomerCreateActivity extends BaseActivity {

    private ImageView btn_title_left;
    private ImageView btn_title_right;
    /**
     * The two title-bar containers, not the icons inside them, receive the back and confirm
     * clicks.
     */
    private LinearLayout ll_title_lift, ll_title_right;
    private TextView tv_title;

    private TextView tv_customer_country;//国家

    private TextView tv_customer_status;//客户状态
    private LinearLayout ll_customer_status;

    private EditText et_linkuser_name;//客户名称
    private EditText et_linkuser_email;//邮箱
    private EditText et_linkuser_facebook;//联系人facebook
    private EditText et_linkuser_Twitter;//联系人Twitter
    private EditText et_linkuser_LinkedIn;//联系人LinkedIn
    private EditText et_linkuser_mainpage;//公司主页
    private EditText et_linkuser_address;//公司地址
    private EditText et_linkuser_product;//主营产品
    private EditText et_linkuser_remark;//备注
    private EditText et_linkuser_phone;//电话
    private EditText et_linkuser_fax;//传真

    private TextView tv_customer_group;//客户分组
    private TextView tv_customer_source;//客户来源
    private ZdRatingBar zdRatingBar;//客户星级
    private TextView tv_customer_type;//客户类型
    private TextView tv_customer_scale;//公司规模

    private LinearLayout ll_sysdefined_view;//自定义字段布局

    private TextView tv_sys_defind_name;//自定义字段
    private EditText et_sys_defind_vale;

    private View view_sys_defind_item;//单个自定义字段

    LayoutInflater inflater;

    /**
     * Never read or written anywhere in this class.
     */
    List<EmailsGroupItem> listdata;

    Context mContext;

    /**
     * Filled from the status request and handed to the status wheel; reassigned wholesale by the
     * parsed response.
     */
    private List<CustomerStatusResult> statusResultList = new ArrayList<CustomerStatusResult>();
    private ChooseCustomerStatusWheel chooseCustomerStatusWheel = null;
    /**
     * Stays 0 until the status wheel reports a choice, and createCustomerData sends it only when
     * it is above 0.
     */
    private long sel_status_id = 0L;

    private List<CountriesResult> countriesResults = new ArrayList<CountriesResult>();
    private ChooseCountriesWheel countriesWheel = null;
    /**
     * Set either by the country wheel or by the SelectCountryActivity result; unlike the other
     * ids, createCustomerData always sends it, so an untouched form posts countries = 0.
     */
    private long country_id = 0L;


    public List<CustomerGroupResult> customergrouplist = new ArrayList<CustomerGroupResult>();
    private ChooseCustomerGroupWheel chooseCustomerGroupWheel = null;
    /**
     * 0 means no group chosen; only positive ids reach the request.
     */
    private int sel_group_id = 0;

    private ChooseCustomerSourceWheel chooseCustomerSourceWheel = null;

    private ChooseCustomerTypeWheel chooseCustomerTypeWheel = null;
    public List<NameValueResult> customerTypelist = new ArrayList<NameValueResult>();
    /**
     * Holds the id of the chosen dictionary entry, while the label shows its value text.
     */
    private long sel_type_id = 0L;


    /**
     * The six fixed scale labels, added once in initData; the scale wheel reports the chosen entry
     * back through its own listener.
     */
    public List<String> customerScalelist = new ArrayList<String>();
    private ChooseCustomerScaleWheel chooseCustomerScaleWheel = null;
    /**
     * -1 means no scale has been chosen. The wheel reports 1 to 6 (the company_scale index).
     */
    private int sel_scale_id = -1;


    /**
     * Every custom field row added by addSysDefView, each carrying its EditText, so
     * createCustomerData can read the typed values and demand that none is blank.
     */
    List<SysDefinedAttributeResult> list_editText_view = new ArrayList<SysDefinedAttributeResult>();//记录所有的EDITTEXT


    private int item_height_sysdef = 0;//自定义字段单个item的高度

    private List<CustomerSourceResult> sourceResultList = new ArrayList<CustomerSourceResult>();
    /**
     * 0 means no source chosen; only positive ids are sent as customerSource.
     */
    private long sel_source_id = 0L;

    /**
     * Replaced by the parsed custom-attribute response; initDefindedView only turns entries into
     * input rows when they are both removable and required.
     */
    public List<SysDefinedAttributeResult> sysDefinedlist = new ArrayList<SysDefinedAttributeResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the wheel listeners and the network callbacks
        // started in initData write into views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer);
        inflater = LayoutInflater.from(this);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Builds every picker wheel with a listener that copies the picked item's label into its
     * TextView and its id into a field. It then starts the lookups that fill the wheels and the
     * custom fields, and finally fills the country wheel from the local cache or from the server.
     */
    private void initData() {
        chooseCustomerStatusWheel = new ChooseCustomerStatusWheel(this);
        //监听选择客户状态
        chooseCustomerStatusWheel.setOnAddressChangeListener(new OnCusstomerStatusChangeListener() {
            @Override
            public void onAddressChange(CustomerStatusResult provinceEntity) {
                // The status wheel calls back with the chosen status; its name becomes the label
                // and its id is kept for submission.
                tv_customer_status.setText(provinceEntity.getName());
                sel_status_id = provinceEntity.getId();
            }
        });
        //选择国家
        countriesWheel = new ChooseCountriesWheel(this);
        countriesWheel.setOnAddressChangeListener(new ChooseCountriesWheel.OnCountryChangeListener() {
            @Override
            public void onAddressChange(CountriesResult provinceEntity) {
                // Shows the country's Cn text and remembers its id, the same field
                // onActivityResult writes.
                tv_customer_country.setText("" + provinceEntity.getCn());
                country_id = provinceEntity.getId();
            }
        });

        //选择客户分组
        chooseCustomerGroupWheel = new ChooseCustomerGroupWheel(this);
        chooseCustomerGroupWheel.setOnCustomerGroupListener(new ChooseCustomerGroupWheel.OnCustomerGroupListener() {
            @Override
            public void onCustomerGroupListener(CustomerGroupResult provinceEntity) {
                tv_customer_group.setText("" + provinceEntity.getName());
                sel_group_id = provinceEntity.getId();
            }
        });


        //选择客户来源
        chooseCustomerSourceWheel = new ChooseCustomerSourceWheel(this);
        chooseCustomerSourceWheel.setOnCustomerSourceListener(new ChooseCustomerSourceWheel.OnCustomerSourceListener() {
            @Override
            public void OnCustomerSourceListener(CustomerSourceResult provinceEntity) {
                // String concatenation turns a null name into the text "null" rather than
                // throwing.
                tv_customer_source.setText(""+provinceEntity.getName());
                sel_source_id = provinceEntity.getId();
            }
        });




        //客户类型
        chooseCustomerTypeWheel = new ChooseCustomerTypeWheel(this);
        chooseCustomerTypeWheel.setOnCustomerTypeListener(new ChooseCustomerTypeWheel.OnCustomerTypeListener() {
            @Override
            public void OnCustomerTypeListener(NameValueResult provinceEntity) {
                // The type wheel shows the entry's value text but stores its id.
                tv_customer_type.setText("" + provinceEntity.getValue());
                sel_type_id = provinceEntity.getId();
            }
        });

        //客户规模
        customerScalelist.add(new String("少于50人"));
        // Labels run from fewest to most employees; the scale wheel receives them in this order
        // through setProvince.
        customerScalelist.add(new String("50-150人"));
        customerScalelist.add(new String("150-500人"));
        customerScalelist.add(new String("500-1000人"));
        customerScalelist.add(new String("1000-5000人"));
        customerScalelist.add(new String("5000人以上"));
        chooseCustomerScaleWheel = new ChooseCustomerScaleWheel(this);
        chooseCustomerScaleWheel.setOnCustomerTypeListener(new ChooseCustomerScaleWheel.OnCustomerTypeListener() {
            @Override
            public void OnCustomerTypeListener(String provinceEntity, int id) {
                tv_customer_scale.setText("" + provinceEntity);
                // The id passed by the wheel replaces -1, after which createCustomerData sends it
                // as scale.
                sel_scale_id = id;
            }
        });
        // The scale wheel needs no server data, so it is filled right away from the local list.
        chooseCustomerScaleWheel.setProvince(customerScalelist);

        //加载客户状态
        getStatuslist();
        //加载客户分组
        getCustomerGrouplist();
        //客户来源
        getSource_list();


        //加载客户类型
        getCustomerTypelist();
        // Each of these calls shows the loading dialog and dismisses it in its own callback, so
        // several requests run at once.
        getStaffDefined();
        //历史国家缓存记录获取
        try {
            // A failing query is only logged, so countriesResults keeps its initial empty list and
            // the branch below falls back to a server fetch.
            countriesResults = XutilDBHelper.getInstance(this).queryCountrys();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加载选择国家
        if (countriesResults == null || countriesResults.isEmpty()) {
            //到后台服务器获取国家 选择
            getCountries();
        } else {
            // Cached countries fill the wheel directly, and no network request is made.
            countriesWheel.setProvince(countriesResults);
        }
    }


    /**
     * Looks up every form view, sets the title-bar icons and text, and attaches one shared
     * MyNoDoubleClick instance to every tappable view.
     */
    private void initView() {
        // One listener instance serves all clicks; onNoDoubleClick tells them apart by view id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_customer_country = (TextView) findViewById(R.id.tv_customer_country);
        tv_title.setText(mContext.getText(R.string.title_create_customer));

        ll_customer_status = (LinearLayout) findViewById(R.id.ll_customer_status);
        tv_customer_status = (TextView) findViewById(R.id.tv_customer_status);

        tv_customer_group = (TextView) findViewById(R.id.tv_customer_group);
        tv_customer_source = (TextView) findViewById(R.id.tv_customer_source);
        tv_customer_type = (TextView) findViewById(R.id.tv_customer_type);
        tv_customer_scale = (TextView) findViewById(R.id.tv_customer_scale);
        et_linkuser_name = (EditText) findViewById(R.id.et_linkuser_name);//客户名称
        et_linkuser_email = (EditText) findViewById(R.id.et_linkuser_email);//邮箱
        et_linkuser_facebook = (EditText) findViewById(R.id.et_linkuser_facebook);//联系人facebook
        et_linkuser_Twitter = (EditText) findViewById(R.id.et_linkuser_Twitter);//联系人Twitter
        et_linkuser_LinkedIn = (EditText) findViewById(R.id.et_linkuser_LinkedIn);//联系人LinkedIn
        et_linkuser_mainpage = (EditText) findViewById(R.id.et_linkuser_mainpage);//公司主页
        et_linkuser_address = (EditText) findViewById(R.id.et_linkuser_address);//公司地址
        et_linkuser_product = (EditText) findViewById(R.id.et_linkuser_product);//主营产品
        et_linkuser_remark = (EditText) findViewById(R.id.et_linkuser_remark);//备注
        et_linkuser_phone = (EditText) findViewById(R.id.et_linkuser_phone);//电话
        et_linkuser_fax = (EditText) findViewById(R.id.et_linkuser_fax);//传真
        zdRatingBar = (ZdRatingBar) findViewById(R.id.zdRatingBar);
        ll_sysdefined_view = (LinearLayout) findViewById(R.id.ll_sysdefined_view);
        // The country label starts the SelectCountryActivity screen instead of the country wheel;
        // the wheel is still filled but the click handler never shows it.
        tv_customer_country.setOnClickListener(myNoDoubleClick);
        ll_customer_status.setOnClickListener(myNoDoubleClick);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        tv_customer_group.setOnClickListener(myNoDoubleClick);
        tv_customer_source.setOnClickListener(myNoDoubleClick);
        tv_customer_type.setOnClickListener(myNoDoubleClick);
        tv_customer_scale.setOnClickListener(myNoDoubleClick);

    }


    //客户数据提交
    private void createCustomerData() {
        // Validates the form and builds the request map; any failed check shows a toast and
        // returns before anything is sent, so the map is simply dropped.
        Map map = new HashMap();
        String user_name = et_linkuser_name.getText().toString();//客户名称
        // The name is required: whitespace-only input counts as empty, but the untrimmed text is
        // what gets sent.
        if ("".equals(user_name.trim())) {
            showToast(mContext.getText(R.string.toasts_edit_company_name).toString());
            return;
        }
        map.put("name", user_name);//客户名称
        String user_email = et_linkuser_email.getText().toString();//邮箱
        // Email is optional; if present it must pass StringUtils.isEmail, otherwise the whole
        // submission stops here.
        if (!"".equals(user_email.trim())) {
            if (!StringUtils.isEmail(user_email)) {
                showToast(mContext.getText(R.string.toasts_email_true).toString());
                return;
            }
            map.put("defaultEmail", user_email);

        }
        map.put("countries", country_id);
        String str_facebook = et_linkuser_facebook.getText().toString();
        // Optional text fields follow one rule: blank or whitespace-only input omits the key, any
        // other input is sent unchanged.
        if (!"".equals(str_facebook.trim())) {
            map.put("facebook", str_facebook);
        }
        String str_twitter = et_linkuser_Twitter.getText().toString();
        if (!"".equals(str_twitter.trim())) {
            map.put("twitter", str_twitter);
        }
        String str_linkedin = et_linkuser_LinkedIn.getText().toString();
        if (!"".equals(str_linkedin.trim())) {
            map.put("linkedin", str_linkedin);
        }
        String str_mainpage = et_linkuser_mainpage.getText().toString();
        if (!"".equals(str_mainpage.trim())) {
            map.put("homepage", str_mainpage);
        }
        String str_address = et_linkuser_address.getText().toString();
        if (!"".equals(str_address.trim())) {
            map.put("address", str_address);
        }
        String str_product = et_linkuser_product.getText().toString();
        if (!"".equals(str_product.trim())) {
            map.put("mainProducts", str_product);
        }
        String str_remark = et_linkuser_remark.getText().toString();
        if (!"".equals(str_remark.trim())) {
            map.put("remark", str_remark);
        }
        String str_phone = et_linkuser_phone.getText().toString();
        if (!"".equals(str_phone.trim())) {
            map.put("phone", str_phone);
        }
        String str_fax = et_linkuser_fax.getText().toString();
        if (!"".equals(str_fax.trim())) {
            map.put("faxes", str_fax);
        }
        // Picker ids are sent only when a choice was made, since each one starts at 0.
        if (sel_group_id > 0) {
            map.put("customerGroupId", sel_group_id);
        }

        if (sel_source_id > 0) {
            map.put("customerSource", sel_source_id);
        }
        if (sel_status_id > 0) {
            map.put("status", sel_status_id);
        }
        float star_level = zdRatingBar.getZdRatBarScore();
        // The cast applies before the division, so the score is truncated and then integer-halved:
        // a score of 7.0 becomes 7 / 2 = 3, and 1.0 becomes 0, which omits starLevel.
        int sel_star_level = (int) star_level / 2;
        if (sel_star_level > 0) {
            map.put("starLevel", sel_star_level);
        }
        if (sel_type_id > 0) {
            map.put("customerType", sel_type_id);
        }
        // sel_scale_id starts at -1, meaning no scale was chosen.
        if (sel_scale_id > -1) {
            map.put("scale", sel_scale_id);
        }
        //判断 自定义字段 输入项是否为空
        List<Map<String, Object>> list_SysDefined = new ArrayList<Map<String, Object>>();
        // Each custom row becomes a map of attributeId, code and value; the first blank row aborts
        // the whole submission, including fields already collected.
        for (int i = 0; i < list_editText_view.size(); i++) {//添加自定义字段
            SysDefinedAttributeResult sysDefinedAttributeResult = list_editText_view.get(i);
            EditText editText = sysDefinedAttributeResult.getEditText();
            String str_edittext = editText.getText().toString();
            if ("".equals(str_edittext.trim())) {
                showToast(mContext.getText(R.string.toasts_edit_must_data).toString());
                return;
            }
            Map<String, Object> map_sysde = new HashMap<>();
            map_sysde.put("attributeId", sysDefinedAttributeResult.getId());
            map_sysde.put("code", sysDefinedAttributeResult.getCode());
            map_sysde.put("value", str_edittext);
            list_SysDefined.add(map_sysde);
        }
        // The key is added only when at least one custom row exists, so an account with no
        // required custom attributes sends no customerDefinedValues.
        if (list_SysDefined.size() > 0) {
            map.put("customerDefinedValues", list_SysDefined);
        }
        //提交数据
        createCustomer(map);

    }


    /**
     * Sends the assembled map to the customer-save endpoint, keeping the loading dialog up until
     * the server replies.
     */
    private void createCustomer(Map map) {
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_SAVE, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                // Network callbacks are posted back to the UI thread because they touch the
                // dialog, toasts and views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The error text from the HTTP service is shown as is, and the form stays
                        // open with its input intact so the user can retry.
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
                        // Raises the shared application flag that customer data needs reloading,
                        // then closes this screen with the back animation.
                        BaseApplication.isRefrish_customer_data = true;
                        finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }


    //客户状态
    private void getStatuslist() {
        // Sends an empty parameter map; the status list needs no filter.
        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_STATUS_LIST, new OkHttpService.OkHttpGetService() {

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
                        // The response is a JSON array parsed straight into a list of statuses; a
                        // null result leaves the wheel unfilled.
                        statusResultList = JSON.parseObject(data, new TypeReference<List<CustomerStatusResult>>() {
                        });
                        if (statusResultList != null) {
                            chooseCustomerStatusWheel.setProvince(statusResultList);
                        }
                    }
                });
            }
        });
    }

    //国家
    private void getCountries() {
        // Only reached when the local country cache is empty or could not be read.
        Map map = new HashMap();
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
                        countriesResults = JSON.parseObject(data, new TypeReference<List<CountriesResult>>() {
                        });
                        // On a parsed list the wheel is filled first and then the list is written
                        // to the local database, so later openings of this screen skip the
                        // request; a failed save is only logged.
                        if (countriesResults != null) {
                            countriesWheel.setProvince(countriesResults);
                            try {
                                //国家列表本地cache
                                XutilDBHelper.getInstance(CustomerCreateActivity.this).saveCountrys(countriesResults);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    //加载客户来源
    private void getSource_list() {
        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_SOURCE_LIST, new OkHttpService.OkHttpGetService() {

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
                        // Parses the sources and passes them to the source wheel as they are.
                        sourceResultList = JSON.parseObject(data, new TypeReference<List<CustomerSourceResult>>() {
                        });
                        chooseCustomerSourceWheel.setProvince(sourceResultList);
                    }
                });
            }
        });
    }


    //客户分组
    private void getCustomerGrouplist() {
        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_GROUP_LIST, new OkHttpService.OkHttpGetService() {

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
                        // The parsed groups replace the public customergrouplist and go to the
                        // group wheel.
                        customergrouplist = JSON.parseObject(data, new TypeReference<List<CustomerGroupResult>>() {
                        });
                        chooseCustomerGroupWheel.setProvince(customergrouplist);
                    }
                });
            }
        });
    }


    //客户类型
    private void getCustomerTypelist() {
        Map map = new HashMap();
        // The customer types come from the generic dictionary endpoint, selected by the group key
        // customer.type.
        map.put("group", "customer.type");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.SYS_DICTIONARY_GET, new OkHttpService.OkHttpGetService() {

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
                        customerTypelist = JSON.parseObject(data, new TypeReference<List<NameValueResult>>() {
                        });
                        chooseCustomerTypeWheel.setProvince(customerTypelist);
                    }
                });
            }
        });
    }


    //获取员工自定义字段

    private void getStaffDefined() {
        Map map = new HashMap();
        showDialogLoading();
        // bizType 1 asks for the attributes defined for customers, as the existing note says.
        map.put("bizType", 1);//客户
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
                        sysDefinedlist = JSON.parseObject(data, new TypeReference<List<SysDefinedAttributeResult>>() {
                        });
                        // A null parse result adds no rows, so list_editText_view stays empty and
                        // submission skips the custom-field check.
                        if (sysDefinedlist != null) {
                            initDefindedView(sysDefinedlist);
                        }
                    }
                });
            }
        });
    }


    //初始化自定义字段
    private void initDefindedView(List<SysDefinedAttributeResult> sysDefinedlist) {
        // Converts 45 dp to pixels for the current screen density.
        item_height_sysdef = SystemConfigUtil.dip2px(this, 45);
        for (int i = 0; i < sysDefinedlist.size(); i++) {
            SysDefinedAttributeResult bean = sysDefinedlist.get(i);
            //(非系统自定义字段）
            //(必填：1   非必填：0  )
            if (1 == bean.getRemovable() && 1 == bean.getRequired()) { // 必填字段
                // Only attributes flagged removable and required (both 1) get an input row; every
                // other attribute is left out of the form and out of the request.
                ll_sysdefined_view.addView(addSysDefView(bean));
            }
        }
    }


    //添加 底层的单个自定义字段
    private View addSysDefView(SysDefinedAttributeResult bean) {
        // Full width, height wrapped to content, set explicitly because the row is inflated
        // without a parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each call overwrites the shared row fields, so they only ever refer to the most recently
        // added row; the bean keeps its own EditText reference.
        view_sys_defind_item = inflater.inflate(R.layout.layout_sys_definde_view, null);
        tv_sys_defind_name = (TextView) view_sys_defind_item.findViewById(R.id.tv_sys_defind_name);
        et_sys_defind_vale = (EditText) view_sys_defind_item.findViewById(R.id.et_sys_defind_vale);
        tv_sys_defind_name.setText("" + bean.getName());
        et_sys_defind_vale.setHint(mContext.getText(R.string.must_fill_in));


        // Storing the EditText on the bean and adding the bean to list_editText_view is what lets
        // createCustomerData read this row's value later.
        bean.setEditText(et_sys_defind_vale);
        list_editText_view.add(bean);
        //设置布局
        view_sys_defind_item.setLayoutParams(lp);
        return view_sys_defind_item;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1005 matches the country picker launched from the country label.
        switch (requestCode) {
            case 1005:
                // The result code is not checked: any result that returns data replaces the
                // country, while a null intent keeps the previous selection.
                if (data != null) {
                    String name = data.getStringExtra("name");
                    // A missing id extra yields 0, the same value as no country chosen.
                    long id = data.getLongExtra("id", 0L);
                    tv_customer_country.setText(name);
                    country_id = id;
                }
                break;
        }
    }

    /**
     * Handles every form tap; rapid repeat taps are meant to be filtered by the
     * NoDoubleClickListener base before they reach onNoDoubleClick.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift://返回
                    finish();
                    animationActivityGoBack();
                    break;
                case R.id.ll_title_right://确定提交
                    // Submission goes through validation first; createCustomerData decides whether
                    // a request is sent.
                    createCustomerData();
                    break;
                case R.id.tv_customer_country://选择国家
                    Intent intent1 = new Intent(CustomerCreateActivity.this, SelectCountryActivity.class);
                    startActivityForResult(intent1, 1005);
                    break;
                case R.id.ll_customer_status:
                    // The soft keyboard is hidden before a wheel opens, anchored to the tapped
                    // view, so the keyboard does not cover the picker; an empty wheel is shown if
                    // its list has not loaded yet.
                    Utils.hideKeyBoard(CustomerCreateActivity.this);
                    chooseCustomerStatusWheel.show(view);
                    break;
                case R.id.tv_customer_group:
                    Utils.hideKeyBoard(CustomerCreateActivity.this);
                    chooseCustomerGroupWheel.show(view);
                    break;
                case R.id.tv_customer_source:
                    Utils.hideKeyBoard(CustomerCreateActivity.this);
                    chooseCustomerSourceWheel.show(view);
                    break;

                case R.id.tv_customer_type:
                    Utils.hideKeyBoard(CustomerCreateActivity.this);
                    chooseCustomerTypeWheel.show(view);
                    break;
                case R.id.tv_customer_scale:
                    Utils.hideKeyBoard(CustomerCreateActivity.this);
                    chooseCustomerScaleWheel.show(view);
                    break;


            }
        }
    }


}
