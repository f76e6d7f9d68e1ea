/*
 * Currency tool screen with two tabs: a converter, and a paged list of exchange rates. initData
 * creates the two currency pickers and starts both the first rate-page request and the full
 * currency-list request; the currency list fills both pickers. The convert button is usable only
 * while an amount is entered and both a source and a target currency are chosen. The text watcher
 * and both picker listeners recompute that state into canCount and the button colour. A permitted
 * click sends from/to/money and shows the returned rate and converted amount. The rate list
 * supports pull-to-refresh and load-more, driven by currentPage and isLastPage from each response.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.SegmentView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.adapter.ExchangeRateAdapter;
import com.valrero.waimaotong.module.module_myself.bean.ExchangeRateBean;
import com.valrero.waimaotong.module.module_myself.bean.ExchangeRateListBean;
import com.valrero.waimaotong.module.module_myself.bean.RateResultBean;
import com.valrero.waimaotong.module.module_myself.common.ChooseRateWheel;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaimaoUtilActivity extends BaseActivity{
    private Context mContext;
    private LinearLayout ll_title_lift;
    private ImageView btn_title_left;
    private TextView tv_hold_money;
    private TextView tv_transfer_money;

    private LinearLayout ll_rate_exchange;
    private LinearLayout ll_rate_list;
    private EditText et_money_num;

    private LinearLayout ll_parities_result;
    private TextView tv_hold_num;
    private TextView tv_hold_type;
    private TextView tv_transfer_num;
    private TextView tv_transfer_type;
    private TextView tv_parities;

    private LinearLayout ll_hold_money_type;
    private LinearLayout ll_transfer_money_type;
    private TextView tv_count;

    private SegmentView segmentView;
    private ListView lv_rate;
    private TextView tv_last_time;

    private MyNoDoubleClick myNoDoubleClick;
    EmptyView emptyView;
    MaterialRefreshLayout mater_refresh_layout;

    /**
     * Both pickers are filled with the same currency list. They differ only in which code/name
     * pair and label their listener updates.
     */
    private ChooseRateWheel holdWheel = null;
    private ChooseRateWheel exchangeWheel = null;
    /**
     * The type fields hold currency codes, and an empty string means not yet chosen, which the
     * enable checks test for. The name fields are used only to build the rate line in
     * setParitiesData.
     */
    private String holdType = "";
    private String holdTypeName = "";
    private String transferType = "";
    private String transferTypeName = "";

    /**
     * canCount is written in three places with the same rule: amount non-blank and both codes
     * non-empty. The convert click reads it before requesting.
     */
    private boolean canCount = false;
    /**
     * Starts at 1 and is replaced after each successful page by the server's nextPage. isLastPage
     * is also taken from the response and stops further load-more requests.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;

    private ExchangeRateAdapter rateAdapter;
    /**
     * rateBeanList accumulates rate pages and is the list instance handed to the adapter.
     * allRateBeanList is replaced wholesale with the picker choices.
     */
    private List<ExchangeRateBean> rateBeanList = new ArrayList<>();
    private List<ExchangeRateBean> allRateBeanList = new ArrayList<>();
    private RateResultBean rateResult = new RateResultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimao_util);
        mContext = this;
        // initData runs first, so both pickers exist before any currency-list response fills them.
        // The response handlers also use views and the adapter that initView assigns, so they rely
        // on being delivered after initView has run.
        initData();
        initView();
    }

    public void initView() {
        myNoDoubleClick = new MyNoDoubleClick();
        segmentView = findViewById(R.id.segmentView);
        segmentView.setText(
                mContext.getString(R.string.content_exchange),
                mContext.getString(R.string.exchange_list)
        );
        // Segment 0 shows the converter and segment 1 the rate list. segmentViewSet ignores any
        // other index.
        segmentView.setListener(new SegmentView.OnListener() {
            @Override
            public void onTextListener(int title) {
                segmentViewSet(title);
            }
        });
        ll_title_lift = findViewById(R.id.ll_title_lift);
        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        ll_title_lift.setOnClickListener(myNoDoubleClick);

        tv_hold_money = findViewById(R.id.tv_hold_money);
        tv_transfer_money = findViewById(R.id.tv_transfer_money);
        tv_hold_num = findViewById(R.id.tv_show_hold_money);
        tv_hold_type = findViewById(R.id.tv_show_hold_money_type);
        tv_transfer_num = findViewById(R.id.tv_show_transfer_money);
        tv_transfer_type = findViewById(R.id.tv_show_transfer_money_type);
        tv_parities = findViewById(R.id.tv_show_parities);
        tv_count = findViewById(R.id.tv_transfer_to);

        ll_hold_money_type = findViewById(R.id.ll_hold_money);
        ll_transfer_money_type = findViewById(R.id.ll_transfer_money);
        ll_parities_result = findViewById(R.id.ll_transfer_result);

        ll_hold_money_type.setOnClickListener(myNoDoubleClick);
        ll_transfer_money_type.setOnClickListener(myNoDoubleClick);
        // Both currency labels start as grey placeholder text until a picker selection replaces
        // them.
        initTextViewShow(tv_hold_money,false,mContext.getText(R.string.place_select_bizhong).toString());
        initTextViewShow(tv_transfer_money,false,mContext.getText(R.string.place_select_bizhong).toString());
        ll_rate_exchange = findViewById(R.id.exchange_rate);
        ll_rate_list = findViewById(R.id.ll_rate_list);
        lv_rate = findViewById(R.id.rate_list);

        rateAdapter = new ExchangeRateAdapter(mContext);
        lv_rate.setAdapter(rateAdapter);
        // The adapter receives the same list object that later pages are appended to.
        rateAdapter.setData(rateBeanList);

        ll_rate_exchange.setVisibility(View.VISIBLE);
        ll_rate_list.setVisibility(View.GONE);

        et_money_num = findViewById(R.id.et_money_convert);
        et_money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables the button only when the trimmed amount is non-empty and neither code is
                // empty. For example, typing "100" with only the source currency chosen keeps it
                // disabled in the pale colour.
                if (charSequence.toString().trim().length()>0){
                    if (!(holdType.equals("") || transferType.equals(""))){
                        tv_count.setTextColor(Color.parseColor("#ffffff"));
                        canCount = true;
                    }else {
                        tv_count.setTextColor(Color.parseColor("#96a6f2"));
                        canCount = false;
                    }
                }else {
                    tv_count.setTextColor(Color.parseColor("#96a6f2"));
                    canCount = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_count.setOnClickListener(myNoDoubleClick);

        tv_last_time = findViewById(R.id.last_refresh_time);

        emptyView = findViewById(R.id.task_emptyView);
        emptyView.setH5Text(mContext.getText(R.string.empty_no_data).toString());
        lv_rate.setEmptyView(emptyView);

        mater_refresh_layout = findViewById(R.id.mater_refresh_layout);
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh resets paging and clears the accumulated rows, so the response's first
                // page replaces the old list instead of being appended to it.
                currentPage = 1;
                isLastPage = false;
                rateBeanList.clear();
                requestExChangRate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Once the last page is known, load-more sends no request and only stops both
                // spinners.
                if (!isLastPage){
                    requestExChangRate();
                }else {
                    mater_refresh_layout.finishRefresh();
                    mater_refresh_layout.finishRefreshLoadMore();
                }
            }
        });
    }

    /**
     * The amount shown is read from the input field when the response arrives, not when the
     * request was sent. With holdTypeName "Dollar", rate "7.1" and transferTypeName "Yuan", the
     * rate line reads "1Dollar=7.1Yuan", with no spaces.
     */
    public void setParitiesData(RateResultBean rateResult){
        ll_parities_result.setVisibility(View.VISIBLE);
        tv_hold_type.setText(holdType);
        tv_transfer_type.setText(transferType);
        tv_hold_num.setText(et_money_num.getText().toString().trim());
        tv_transfer_num.setText(rateResult.getToMoney());
        tv_parities.setText("1" +holdTypeName + "="+rateResult.getRate() + transferTypeName);
    }

    /**
     * Dark text marks a chosen value, and light grey marks placeholder text.
     */
    private void initTextViewShow(TextView tv_show,boolean hasData,String value){
        tv_show.setText(value);
        if (hasData){
            tv_show.setTextColor(Color.parseColor("#333333"));
        }else {
            tv_show.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * Exactly one of the two tab containers is visible after a recognised index.
     */
    private void segmentViewSet(int title){
        if (title==0){
            ll_rate_list.setVisibility(View.GONE);
            ll_rate_exchange.setVisibility(View.VISIBLE);
        }else if (1==title){
            ll_rate_exchange.setVisibility(View.GONE);
            ll_rate_list.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        requestExChangRate();
        requestAllExchangeRate();
        holdWheel = new ChooseRateWheel(this);
        holdWheel.setOnAddressChangeListener(new ChooseRateWheel.OnCountryChangeListener() {
            @Override
            public void onAddressChange(ExchangeRateBean provinceEntity) {
                // The label shows "name code", while only the code is sent to the server. The
                // enable rule is then rechecked against the amount and the other picker's code.
                initTextViewShow(tv_hold_money,true,(provinceEntity.getName()+" "+provinceEntity.getCode()));
                holdType = provinceEntity.getCode();
                holdTypeName = provinceEntity.getName();
                if ((et_money_num.getText().toString().trim().length()>0)&&(!transferType.equals(""))){
                    tv_count.setTextColor(Color.parseColor("#ffffff"));
                    canCount = true;
                }else {
                    tv_count.setTextColor(Color.parseColor("#96a6f2"));
                    canCount = false;
                }
            }
        });
        exchangeWheel = new ChooseRateWheel(this);
        exchangeWheel.setOnAddressChangeListener(new ChooseRateWheel.OnCountryChangeListener() {
            @Override
            public void onAddressChange(ExchangeRateBean provinceEntity) {
                initTextViewShow(tv_transfer_money,true,(provinceEntity.getName()+" "+provinceEntity.getCode()));
                transferType = provinceEntity.getCode();
                transferTypeName = provinceEntity.getName();
                if ((et_money_num.getText().toString().trim().length()>0)&&(!holdType.equals(""))){
                    tv_count.setTextColor(Color.parseColor("#ffffff"));
                    canCount = true;
                }else {
                    tv_count.setTextColor(Color.parseColor("#96a6f2"));
                    canCount = false;
                }
            }
        });
    }

    public void requestExChangRate() {
        Map map = new HashMap();
        map.put("currentPage",currentPage);
        map.put("pageSize",20);
        // Requests the current page with a fixed page size of 20. The same method serves the first
        // load, refresh and load-more.
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.GET_EXCHANGE_RATE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners are stopped on either outcome, so whichever gesture
                        // started the request ends.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        // The parsed page is appended to the shared list, and paging state is
                        // taken from the response before the adapter is refreshed.
                        ExchangeRateListBean listBean = JSON.parseObject(data,ExchangeRateListBean.class);
                        List<ExchangeRateBean> tempList = listBean.getResults();
                        rateBeanList.addAll(tempList);
                        currentPage = listBean.getNextPage();
                        isLastPage = listBean.getLastPage();
                        rateAdapter.setData(rateBeanList);
                        // The update line is set only when more than one row is loaded. It uses
                        // the first row's updateTime and keeps only the text before its first
                        // space.
                        if (rateBeanList.size()>1){
                            String lastRefresh = rateBeanList.get(0).getUpdateTime();
                            tv_last_time.setText(mContext.getText(R.string.upload_time_new) + lastRefresh.split(" ")[0]);
                        }
                    }
                });
            }
        });
    }

    public void requestAllExchangeRate(){
        Map map = new HashMap();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.GET_EXCHANGE_LIST, new OkHttpService.OkHttpGetService() {
            // A failure is ignored, so both pickers keep their previous list, which is empty if
            // this first load fails.
            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parsed array replaces the whole currency list, and both pickers
                        // receive that same list.
                        allRateBeanList = JSON.parseObject(data,
                                new TypeReference<List<ExchangeRateBean>>(){});
                        exchangeWheel.setProvince(allRateBeanList);
                        holdWheel.setProvince(allRateBeanList);
                    }
                });

            }
        });
    }

    /**
     * The amount is sent as the trimmed text from the field, unparsed. Any numeric checking is
     * left to the server's reply.
     */
    public void requestRateResult(String holdType,String transferType,String num){
        Map map = new HashMap();
        map.put("from",holdType);
        map.put("to",transferType);
        map.put("money",num);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.GET_EXCHANGE_RESULT, new OkHttpService.OkHttpGetService() {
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
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parsed result is kept in the field and immediately rendered into the
                        // result panel.
                        rateResult = JSON.parseObject(data,RateResultBean.class);
                        setParitiesData(rateResult);
                    }
                });
            }
        });
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_title_lift:
                    finish();
                    animationActivityGoBack();
                    break;
                case R.id.ll_hold_money:
                    holdWheel.show(v);
                    break;
                case R.id.ll_transfer_money:
                    exchangeWheel.show(v);
                    break;
                case R.id.tv_transfer_to:
                    // The keyboard is hidden before requesting so the result panel is not covered.
                    // Without a full selection, the toast asks the user to fill in everything
                    // instead.
                    if (canCount){
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        requestRateResult(holdType,transferType,et_money_num.getText().toString().trim());
                    }else {
                        showToast(mContext.getText(R.string.toasts_full_msg).toString());
                    }

            }
        }
    }
}
