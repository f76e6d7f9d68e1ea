/*
 * Lets the user edit an existing customer passed in the launching Intent and send the changes to
 * the server. onCreate reads the customer, initView fills the form from it and wires one click
 * handler, and initData builds the picker wheels and starts the requests that fill them and the
 * extra attribute fields. Each picker writes its chosen name to a TextView and its id to a sel_*
 * field or country_id. The added attribute rows register their EditTexts in list_editText_view. On
 * confirm, editCustomerData checks the form, turns those fields into a request map and hands it to
 * editCustomer, which closes the screen once the server accepts it.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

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
import com.valrero.waimaotong.db.CountriesResult;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.HttpServiceUrl;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerSourceResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;
import com.valrero.waimaotong.module.module_clienter.bean.NameValueResult;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedAttributeResult;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedValueResult;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCountriesWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerGroupWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerScaleWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerSourceWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerStatusWheel;
import com.valrero.waimaotong.module.module_clienter.common.ChooseCustomerTypeWheel;
import com.valrero.waimaotong.module.module_clienter.common.CustomerCommom;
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

/**
 * Uses the inherited showToast, showDialogLoading and dissmisDialogLoading helpers in every
 * request and validation path below.
 */
public class CustomerEditActivity extends BaseActivity {

    /**
     * Set to this in onCreate before anything else runs, and used to read string and array
     * resources throughout.
     */
    Context mContext;
    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;
    private LinearLayout ll_title_lift, ll_title_right;

    //客户对象  传值
    CustomerResult customerResult;
    //电子邮箱输入
    private EditText et_linkuser_email;
    private TextView tv_customer_country;

    private LinearLayout ll_customer_status;
    private TextView tv_customer_status;
    /**
     * Replaced, not appended to, by the parsed response in getStatuslist.
     */
    private List<CustomerStatusResult> statusResultList = new ArrayList<CustomerStatusResult>();
    private ChooseCustomerStatusWheel chooseCustomerStatusWheel = null;
    /**
     * 0 means no status; editCustomerData sends status only when this is above 0. Seeded from the
     * customer in initView, then overwritten by the status wheel callback.
     */
    private long sel_status_id = 0;

    private List<CountriesResult> countriesResults = new ArrayList<CountriesResult>();
    private ChooseCountriesWheel countriesWheel = null;
    /**
     * Seeded from the customer in initView, then overwritten by the country wheel callback or by
     * the 1005 result in onActivityResult.
     */
    private long country_id = 0;

    /**
     * Replaced by the parsed response in getCustomerGrouplist and handed to the group wheel.
     */
    public List<CustomerGroupResult> customergrouplist = new ArrayList<>();
    private TextView tv_customer_group;
    private ChooseCustomerGroupWheel chooseCustomerGroupWheel = null;
    /**
     * Follows the same rule as sel_status_id: it is sent as customerGroupId only when above 0.
     */
    private int sel_group_id = 0;

    //客户来源
    private List<CustomerSourceResult> sourceResultList = new ArrayList<CustomerSourceResult>();
    private TextView tv_customer_source;
    private ChooseCustomerSourceWheel chooseCustomerSourceWheel = null;
    /**
     * Sent as customerSource only when above 0; seeded from the customer and overwritten by the
     * source wheel.
     */
    private long sel_source_id = 0;

    //客户类型
    public List<SysDefinedAttributeResult> sysDefinedlist = new ArrayList<>();
    /**
     * Filled from the dictionary request in getCustomerTypelist; each entry's value is shown and
     * its id is stored.
     */
    public List<NameValueResult> customerTypelist = new ArrayList<>();
    private TextView tv_customer_type;
    private ChooseCustomerTypeWheel chooseCustomerTypeWheel = null;
    /**
     * Sent as customerType only when above 0; seeded from the customer and overwritten by the type
     * wheel.
     */
    private long sel_type_id = 0;

    //客户规模
    String scale_arr[];
    /**
     * Holds company_scale entries 1 to 6 for the scale wheel; entry 0 is not offered as a choice.
     */
    public List<String> customerScalelist = new ArrayList<>();
    private TextView tv_customer_scale;
    private ChooseCustomerScaleWheel chooseCustomerScaleWheel = null;
    /**
     * -1 means no scale. 0 is a real value here, so the save check is "> -1" rather than "> 0",
     * unlike the other sel_* ids.
     */
    private int sel_scale_id = -1;
    // 公司名输入
    private EditText et_linkuser_name;
    // Facebook输入
    private EditText et_linkuser_facebook;
    // Twitter输入
    private EditText et_linkuser_Twitter;

    // LinkedIn输入
    private EditText et_linkuser_LinkedIn;
    // 主页输入
    private EditText et_linkuser_mainpage;
    //公司地址
    private EditText et_linkuser_address;
    //主营业务
    private EditText et_linkuser_product;
    //备注
    private EditText et_linkuser_remark;
    //固定电话
    private EditText et_linkuser_phone;


    //传真
    private EditText et_linkuser_fax;
    // 联系人信息评价
    private ZdRatingBar zdRatingBar;
    //自定义填写（如果用户有定义）
    private LinearLayout ll_sysdefined_view;
    /**
     * These three fields are rewritten by every addSysDefView call, so they only ever hold the
     * most recent row; earlier rows stay reachable through their beans in list_editText_view.
     */
    private TextView tv_sys_defind_name;
    private EditText et_sys_defind_vale;
    private View view_sys_defind_item;
    List<EmailsGroupItem> listdata;
    //所有的自定义的编辑框的对象
    List<SysDefinedAttributeResult> list_editText_view = new ArrayList<>();

    /**
     * Set to 45dp converted to pixels when initDefindedView runs.
     */
    private int item_height_sysdef = 0;

    /**
     * Created in onCreate before initData, because addSysDefView inflates each attribute row with
     * it.
     */
    LayoutInflater inflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_customer);
        mContext=this;
        // Must be loaded before initView, which indexes it with the customer's scale 0 to 6, and
        // before initData, which copies entries 1 to 6. The company_scale array therefore needs at
        // least seven entries.
        scale_arr=mContext.getResources().getStringArray(R.array.company_scale);

        inflater = LayoutInflater.from(this);

        // The caller must pass the customer as the Serializable extra "bean". initView
        // dereferences it at once, so a missing extra ends in a NullPointerException.
        customerResult = (CustomerResult) getIntent().getSerializableExtra(
                "bean");

        // initView has to run first: it creates the TextViews that the wheel and request callbacks
        // set up in initData write into.
        initView();
        initData();

    }


    /**
     * Creates each picker wheel with a callback that shows the chosen name and stores its id,
     * fills the scale wheel from the string resource, starts the lookups for the other wheels and
     * the custom attributes, and loads countries from the local table or the server.
     */
    private void initData() {
        // 客户状态
        chooseCustomerStatusWheel = new ChooseCustomerStatusWheel(this);
        // A status choice replaces both the label and sel_status_id. The customer's original
        // status stays in effect only until the user picks one.
        chooseCustomerStatusWheel
                .setOnAddressChangeListener(new OnCusstomerStatusChangeListener() {

                    @Override
                    public void onAddressChange(CustomerStatusResult provinceEntity) {

                        tv_customer_status.setText(provinceEntity.getName());
                        sel_status_id = provinceEntity.getId();


                    }
                });
        //国家选择
        countriesWheel = new ChooseCountriesWheel(this);
        countriesWheel.setOnAddressChangeListener(new ChooseCountriesWheel.OnCountryChangeListener() {
            @Override
            public void onAddressChange(CountriesResult provinceEntity) {

                // The label shows the entry's getCn() text, and the id goes to country_id, which
                // is sent on every save.
                tv_customer_country.setText("" + provinceEntity.getCn());
                country_id = provinceEntity.getId();


            }
        });
        //客户分组
        chooseCustomerGroupWheel = new ChooseCustomerGroupWheel(this);
        chooseCustomerGroupWheel.setOnCustomerGroupListener(new ChooseCustomerGroupWheel.OnCustomerGroupListener() {
            @Override
            public void onCustomerGroupListener(CustomerGroupResult provinceEntity) {

                tv_customer_group.setText(""
                        + provinceEntity.getName());
                sel_group_id = provinceEntity.getId();


            }
        });
        //客户来源
        chooseCustomerSourceWheel = new ChooseCustomerSourceWheel(this);
        chooseCustomerSourceWheel.setOnCustomerSourceListener(new ChooseCustomerSourceWheel.OnCustomerSourceListener() {
            @Override
            public void OnCustomerSourceListener(
                    CustomerSourceResult provinceEntity) {

                tv_customer_source.setText(""
                        + provinceEntity.getName());
                sel_source_id = provinceEntity.getId();

            }
        });
        //客户类型
        chooseCustomerTypeWheel = new ChooseCustomerTypeWheel(this);
        chooseCustomerTypeWheel.setOnCustomerTypeListener(new ChooseCustomerTypeWheel.OnCustomerTypeListener() {

            @Override
            public void OnCustomerTypeListener(NameValueResult provinceEntity) {

                // The type label shows the entry's value rather than a name, matching the
                // NameValueResult items from the dictionary request.
                tv_customer_type.setText("" + provinceEntity.getValue());
                sel_type_id = provinceEntity.getId();


            }
        });

        // Skips index 0 of company_scale. initView, however, can still show scale_arr[0] for a
        // customer whose scale is 0.
        customerScalelist.add(new String(scale_arr[1]));
        customerScalelist.add(new String(scale_arr[2]));
        customerScalelist.add(new String(scale_arr[3]));
        customerScalelist.add(new String(scale_arr[4]));
        customerScalelist.add(new String(scale_arr[5]));
        customerScalelist.add(new String(scale_arr[6]));

        //客户规模
        chooseCustomerScaleWheel = new ChooseCustomerScaleWheel(this);
        chooseCustomerScaleWheel.setOnCustomerTypeListener(new ChooseCustomerScaleWheel.OnCustomerTypeListener() {
            @Override
            public void OnCustomerTypeListener(String provinceEntity, int id) {

                // The label and sel_scale_id both come from the wheel's callback, so sel_scale_id
                // takes whatever id the wheel reports.
                tv_customer_scale.setText("" + provinceEntity);
                sel_scale_id = id;

            }
        });
        // Only the scale wheel gets its items here, synchronously; every other wheel is filled
        // later, inside a request callback.
        chooseCustomerScaleWheel.setProvince(customerScalelist);

        // These five requests start one after another without waiting, and their callbacks can
        // arrive in any order. Each one shows the loading dialog and dismisses it in its own
        // callback.
        getStatuslist();
        getCustomerGrouplist();

        getSource_list();

        getCustomerTypelist();
        getStaffDefined();

        // The local table is tried first. An exception is printed and leaves countriesResults as
        // the empty list from its field, so the else branch below falls through to getCountries.
        try {
            countriesResults = XutilDBHelper.getInstance(this)
                    .queryCountrys();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, on a first launch with an empty table the list is empty, so getCountries
        // fetches from the server and saves the result. Later launches then take the first branch.
        if (countriesResults != null && !countriesResults.isEmpty()) {
            countriesWheel.setProvince(countriesResults);
        } else

        {
            getCountries();
        }


    }


    /**
     * Binds every view, registers one shared click handler, then copies the customer's fields into
     * the form and seeds the sel_* ids and country_id from it.
     */
    private void initView() {

        // One instance serves every tappable view; onNoDoubleClick tells them apart by view id.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(mContext.getText(R.string.title_edit_customer));
        tv_customer_country = (TextView) findViewById(R.id.tv_customer_country);

        ll_customer_status = (LinearLayout) findViewById(R.id.ll_customer_status);
        tv_customer_status = (TextView) findViewById(R.id.tv_customer_status);

        tv_customer_group = (TextView) findViewById(R.id.tv_customer_group);
        // 客户来源
        tv_customer_source = (TextView) findViewById(R.id.tv_customer_source);
        //客户类型
        tv_customer_type = (TextView) findViewById(R.id.tv_customer_type);

        tv_customer_scale = (TextView) findViewById(R.id.tv_customer_scale);

        // 公司名、电子邮箱输入
        et_linkuser_name = (EditText) findViewById(R.id.et_linkuser_name);
        et_linkuser_email = (EditText) findViewById(R.id.et_linkuser_email);
        // Facebook输入
        et_linkuser_facebook = (EditText) findViewById(R.id.et_linkuser_facebook);

        // Twitter输入
        et_linkuser_Twitter = (EditText) findViewById(R.id.et_linkuser_Twitter);

        // LinkedIn输入
        et_linkuser_LinkedIn = (EditText) findViewById(R.id.et_linkuser_LinkedIn);

        // 页面输入
        et_linkuser_mainpage = (EditText) findViewById(R.id.et_linkuser_mainpage);

        //公司地址
        et_linkuser_address = (EditText) findViewById(R.id.et_linkuser_address);

        //主营业务
        et_linkuser_product = (EditText) findViewById(R.id.et_linkuser_product);

        //备注
        et_linkuser_remark = (EditText) findViewById(R.id.et_linkuser_remark);

        //固定电话
        et_linkuser_phone = (EditText) findViewById(R.id.et_linkuser_phone);

        //传真
        et_linkuser_fax = (EditText) findViewById(R.id.et_linkuser_fax);
        zdRatingBar = (ZdRatingBar) findViewById(R.id.zdRatingBar);
        ll_sysdefined_view = (LinearLayout) findViewById(R.id.ll_sysdefined_view);


        // The country label opens SelectCountryActivity instead of the country wheel, so country
        // changes arrive through onActivityResult.
        tv_customer_country.setOnClickListener(myNoDoubleClick);
        ll_customer_status.setOnClickListener(myNoDoubleClick);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        tv_customer_group.setOnClickListener(myNoDoubleClick);
        tv_customer_source.setOnClickListener(myNoDoubleClick);
        tv_customer_type.setOnClickListener(myNoDoubleClick);

        tv_customer_scale.setOnClickListener(myNoDoubleClick);

        // "" + value turns non-String values such as numbers into text before they go into the
        // fields.
        et_linkuser_name.setText("" + customerResult.getName());
        et_linkuser_email.setText("" + customerResult.getDefaultEmail());
        et_linkuser_facebook.setText("" + customerResult.getFacebook());
        et_linkuser_Twitter.setText("" + customerResult.getTwitter());
        et_linkuser_LinkedIn.setText("" + customerResult.getLinkedin());
        et_linkuser_mainpage.setText("" + customerResult.getHomepage());
        et_linkuser_address.setText("" + customerResult.getAddress());
        et_linkuser_product.setText("" + customerResult.getMainProducts());
        et_linkuser_remark.setText("" + customerResult.getRemark());
        et_linkuser_phone.setText("" + customerResult.getPhone());
        et_linkuser_fax.setText("" + customerResult.getFaxes());
        // The rating bar uses a doubled scale: starLevel 3 is shown as score "6". editCustomerData
        // halves the score again when saving.
        zdRatingBar.setZdRatScore(""+ customerResult.getStarLevel() * 2);


        // A label is replaced only when the customer has a name for that item; otherwise the
        // layout's own text stays.
        if (customerResult.getStatusName() != null) {
            tv_customer_status.setText("" + customerResult.getStatusName());
        }
        if (customerResult.getCustomerGroupName() != null) {
            tv_customer_group.setText("" + customerResult.getCustomerGroupName());
        }

        if (customerResult.getCustomerSourceName() != null) {
            tv_customer_source.setText("" + customerResult.getCustomerSourceName());
        }
        if (customerResult.getCustomerTypeName() != null) {
            tv_customer_type.setText("" + customerResult.getCustomerTypeName());
        }

        if (customerResult.getCountriesName() != null) {
            tv_customer_country.setText(""
                    + customerResult.getCountriesName());
        }

        //客户分组  状态  等等 传值 ID
        sel_group_id = (int) customerResult.getCustomerGroupId();

        // Seeding the ids from the customer means a save without touching a picker sends the
        // current values back, still subject to the "> 0" and "> -1" checks in editCustomerData.
        sel_scale_id = customerResult.getScale();
        sel_source_id=(int)customerResult.getCustomerSource();
        sel_status_id=(int)customerResult.getStatus();
        sel_type_id=(int)customerResult.getCustomerType();
        country_id = customerResult.getCountries();
        String str="";
        int customerScale=customerResult.getScale();

        // Only scale values 0 to 6 have a label. For example, scale 3 shows scale_arr[3], while -1
        // or 7 leaves the label empty.
        if(customerScale>-1&&customerScale<7){
            str=scale_arr[customerScale];
        }

        tv_customer_scale.setText("" + str);


    }

    /**
     * Receives taps through NoDoubleClickListener's onNoDoubleClick and routes each one by the id
     * of the tapped view.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {

            switch (view.getId()) {
                case R.id.ll_customer_status:
                    // Each wheel case hides the soft keyboard first and then passes the tapped
                    // view to the wheel's show method.
                    Utils.hideKeyBoard(CustomerEditActivity.this);
                    chooseCustomerStatusWheel.show(view);

                    break;
                case R.id.tv_customer_type:
                    Utils.hideKeyBoard(CustomerEditActivity.this);
                    chooseCustomerTypeWheel.show(view);

                    break;
                case R.id.tv_customer_scale:
                    Utils.hideKeyBoard(CustomerEditActivity.this);
                    chooseCustomerScaleWheel.show(view);

                    break;
                case R.id.tv_customer_group:
                    Utils.hideKeyBoard(CustomerEditActivity.this);
                    chooseCustomerGroupWheel.show(view);

                    break;

                case R.id.tv_customer_source:
                    Utils.hideKeyBoard(CustomerEditActivity.this);
                    chooseCustomerSourceWheel.show(view);

                    break;

                case R.id.tv_customer_country:
                    Intent intent1 = new Intent(CustomerEditActivity.this,
                            SelectCountryActivity.class);
                    // Request code 1005 is the one that onActivityResult matches to apply the
                    // chosen country.
                    startActivityForResult(intent1, 1005);
                    break;
                case R.id.ll_title_lift:
                    // The back area closes the screen without sending anything, so unsaved edits
                    // are dropped.
                    finish();
                    break;

                case R.id.ll_title_right:

                    // The confirm icon on the right of the title bar triggers validation and the
                    // save request.
                    editCustomerData();

                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Checks the company name, then the email, then each custom attribute row. The first failure
     * shows a toast and returns before any request is sent; otherwise it collects every field into
     * the request map.
     */
    private void editCustomerData() {

        Map map = new HashMap();

        String user_name = et_linkuser_name.getText().toString();

        // The name is checked after trimming but sent untrimmed. For example, "  Acme " passes and
        // goes out with its spaces.
        if (!"".equals(user_name.trim())) {

            map.put("name", user_name);

        } else {
            showToast(mContext.getText(R.string.toasts_edit_company_name).toString());
            return;
        }

        String user_email = et_linkuser_email.getText().toString();

        // Email is optional. A blank field leaves defaultEmail out of the map; a non-blank one
        // must pass StringUtils.isEmail or the save stops here.
        if (!"".equals(user_email.trim())) {

            if (!StringUtils.isEmail(user_email)) {
                showToast(mContext.getText(R.string.toasts_email_true).toString());
                return;
            } else

                map.put("defaultEmail", user_email);


        }


        // Each registered row, in display order, becomes a map of attributeId, code and value, and
        // any blank row stops the save. Rows exist only after getStaffDefined's callback has run,
        // so a save before then sends no customerDefinedValues.
        List<Map<String, Object>> list_SysDefined = new ArrayList<>();


        for (int i = 0; i < list_editText_view.size(); i++) {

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

        // The key is left out entirely when there are no rows, not sent as an empty list.
        if (list_SysDefined.size() > 0) {

            map.put("customerDefinedValues", list_SysDefined);

        }

        // getCustomerTags must return a non-null list. Tag ids are joined with commas and the
        // trailing comma is then removed: tags 3 and 8 give "3,8," and then "3,8"; one tag gives
        // "5," and then "5"; no tags leave an empty builder.
        List<CustomerTagResult> list_tags = customerResult.getCustomerTags();
        StringBuilder str_tags = new StringBuilder();

        for (int m = 0; m < list_tags.size(); m++) {

            str_tags.append(list_tags.get(m).getTagId()).append(",");
        }
        if (str_tags.length() > 1)
            str_tags.deleteCharAt(str_tags.length() - 1);

        // contacts is always sent as an empty list, whatever the customer already has.
        List<String> list = new ArrayList<String>();
        map.put("contacts", list);

        // setType, id, customerTagIds and countries are sent on every save, whatever the form
        // holds.
        map.put("setType", "edit");

        map.put("id", customerResult.getId());

        // The StringBuilder object itself goes into the map, not a String made from it.
        map.put("customerTagIds", str_tags);

        // Unlike the other pickers, countries is always sent: the customer's country unless a wheel
        // callback or the SelectCountryActivity result changed it.
        map.put("countries", country_id);
        // Each optional text field is added only when it is non-blank after trimming, and its
        // untrimmed text is sent. A field the user cleared is therefore left out, not sent empty.
        String str_facebook = et_linkuser_facebook.getText().toString();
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
        // Picker ids go out only when positive, since 0 marks an unset picker.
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

        // The cast binds before the division, so this is integer division of the truncated score:
        // 7.5 gives 7, then 3; 8.0 gives 4; 1.0 gives 0, and starLevel is then left out.
        int sel_star_level = (int) star_level / 2;

        if (sel_star_level > 0) {

            map.put("starLevel", sel_star_level);

        }

        if (sel_type_id > 0)

            map.put("customerType", sel_type_id);

        // Scale is sent for 0 and above; the -1 that marks "none" is left out.
        if (sel_scale_id > -1)

            map.put("scale", sel_scale_id);

        editCustomer(map);

    }

    //编辑接口   提交修改
    private void editCustomer(Map map) {
        // The dialog stays up until one of the two callbacks dismisses it. Both callbacks move to
        // runOnUiThread before touching the dialog, toasts or finish().
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.CUSTOMER_V1_CUSTOMER_SET, new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();

                                // On failure the screen stays open with the entered values, so the
                                // user can tap confirm again.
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
                                // Both refresh flags are raised before finish(), so they are set
                                // by the time this screen closes.
                                BaseApplication.isRefrish_customer_data = true;
                                CustomerCommom.isRefrishCustomerDetails = true;
                                finish();
                            }
                        });
                    }
                });
    }


    // 获取列表状态
    private void getStatuslist() {

        // Sends an empty parameter map; the response is parsed as a JSON array of statuses for the
        // status wheel.
        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.CUSTOMER_STATUS_LIST, new OkHttpService.OkHttpGetService() {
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

                                // A null parse result skips the wheel update and leaves the status
                                // wheel without items.
                                statusResultList = JSON.parseObject(data, new TypeReference<List<CustomerStatusResult>>() {
                                });

                                if (statusResultList != null)
                                    chooseCustomerStatusWheel.setProvince(statusResultList);


                            }
                        });


                    }
                });

    }


    // 获取国家列表
    private void getCountries() {

        // Called only when the local country table gave nothing. The response fills the country
        // wheel and is then saved back into that table.
        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpServiceUrl.SYS_COUNTRIES_GET, new OkHttpService.OkHttpGetService() {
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

                                countriesResults = JSON
                                        .parseObject(
                                                data,
                                                new TypeReference<List<CountriesResult>>() {
                                                });

                                // The wheel gets the list before the save is tried. A failed save
                                // is printed and ignored, so the wheel keeps its data, but the
                                // next launch fetches from the server again.
                                if (countriesResults != null) {
                                    countriesWheel.setProvince(countriesResults);

                                    try {
                                        XutilDBHelper.getInstance(
                                                CustomerEditActivity.this).saveCountrys(
                                                countriesResults);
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
     * Fetches customer sources with an empty parameter map and hands the parsed array to the
     * source wheel.
     */
    private void getSource_list() {

        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.CUSTOMER_SOURCE_LIST, new OkHttpService.OkHttpGetService() {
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

                                // The parsed list replaces sourceResultList and goes straight to
                                // the wheel, with no null check as in getStatuslist.
                                sourceResultList = JSON
                                        .parseObject(
                                                data.toString(),
                                                new TypeReference<List<CustomerSourceResult>>() {
                                                });

                                chooseCustomerSourceWheel.setProvince(sourceResultList);
                            }
                        });
                    }
                });
    }

    //客户  客户分组 列表
    private void getCustomerGrouplist() {

        // Fetches customer groups with an empty parameter map; the parsed array replaces
        // customergrouplist and fills the group wheel.
        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.CUSTOMER_V1_CUSTOMER_GROUP_LIST, new OkHttpService.OkHttpGetService() {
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


                                customergrouplist = JSON.parseObject(data.toString(),
                                        new TypeReference<List<CustomerGroupResult>>() {
                                        });

                                chooseCustomerGroupWheel.setProvince(customergrouplist);

                            }
                        });
                    }
                });

    }


    //客户类型数据

    private void getCustomerTypelist() {
        Map map = new HashMap();
        // The dictionary endpoint is asked for the "customer.type" group; its NameValueResult
        // entries fill the type wheel.
        map.put("group", "customer.type");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.SYS_DICTIONARY_GET, new OkHttpService.OkHttpGetService() {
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
                                customerTypelist = JSON
                                        .parseObject(
                                                data.toString(),
                                                new TypeReference<List<NameValueResult>>() {
                                                });

                                chooseCustomerTypeWheel.setProvince(customerTypelist);

                            }
                        });
                    }
                });
    }


    /**
     * Fetches custom attribute definitions, with bizType sent as 1, and passes them to
     * initDefindedView, which builds one input row per qualifying attribute.
     */
    private void getStaffDefined() {

        Map map = new HashMap();

        showDialogLoading();
        map.put("bizType", 1);

        BaseApplication.okHttpService.getOkHttpService(map,
                HttpUrl.ORG_STAFF_DEFINED_ATTRIBUTE_LIST, new OkHttpService.OkHttpGetService() {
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

                                sysDefinedlist = JSON.parseObject(data,
                                        new TypeReference<List<SysDefinedAttributeResult>>() {
                                        });

                                // A null parse result builds no rows, so list_editText_view stays
                                // empty and the save sends no customerDefinedValues.
                                if (sysDefinedlist != null) {
                                    initDefindedView(sysDefinedlist);
                                }
                            }
                        });
                    }
                });

    }


    /**
     * Appends a row to ll_sysdefined_view, in list order, for each attribute that qualifies.
     * Attributes that do not qualify get no row and are never sent by editCustomerData.
     */
    private void initDefindedView(List<SysDefinedAttributeResult> sysDefinedlist) {

        item_height_sysdef = SystemConfigUtil.dip2px(this, 45);

        for (int i = 0; i < sysDefinedlist.size(); i++) {


            SysDefinedAttributeResult bean = sysDefinedlist.get(i);


            // Both flags must equal 1. For example, an attribute with removable 1 and required 0
            // is skipped.
            if (1 == bean.getRemovable() && 1 == bean.getRequired()) {

                ll_sysdefined_view.addView(addSysDefView(bean));
            }


        }


    }


    /**
     * Builds one labelled input row for an attribute, prefills it from the customer's stored value
     * with the same code, and registers the attribute with its EditText for editCustomerData.
     */
    private View addSysDefView(SysDefinedAttributeResult bean) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflated with a null parent, so the XML root's layout params are not applied. That is
        // why the MATCH_PARENT and WRAP_CONTENT params built above are set on the row before it is
        // returned.
        view_sys_defind_item = inflater.inflate(R.layout.layout_sys_definde_view, null);

        tv_sys_defind_name = (TextView)
                view_sys_defind_item.findViewById(R.id.tv_sys_defind_name);
        et_sys_defind_vale = (EditText)
                view_sys_defind_item.findViewById(R.id.et_sys_defind_vale);

        tv_sys_defind_name.setText("" + bean.getName());
        et_sys_defind_vale.setHint(mContext.getText(R.string.must_fill_in).toString());

        // getCustomerDefinedValues must return a non-null list. Values are matched to the
        // attribute by code; if several share a code, the last one in the list fills the field.
        List<SysDefinedValueResult> list_data = customerResult.getCustomerDefinedValues();

        for (int i = 0; i < list_data.size(); i++) {

            SysDefinedValueResult valueResult = list_data.get(i);
            String code_str = valueResult.getCode();

            if (code_str.equals(bean.getCode())) {

                et_sys_defind_vale.setText("" + valueResult.getValue());

            }

        }

        // The bean keeps its own EditText, so editCustomerData can read every row even though the
        // shared fields point only at the last one. The order of list_editText_view matches the
        // on-screen order.
        bean.setEditText(et_sys_defind_vale);
        list_editText_view.add(bean);
        view_sys_defind_item.setLayoutParams(lp);
        return view_sys_defind_item;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 1005 comes from the country label. Any returned Intent is applied whatever the
        // result code: the label shows its "name" extra, and country_id takes its "id" extra,
        // which defaults to 0 when absent.
        switch (requestCode) {
            case 1005:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    long id = data.getLongExtra("id", 0);

                    tv_customer_country.setText(name);
                    country_id = id;

                }

                break;
            default:
                break;
        }
    }

}
