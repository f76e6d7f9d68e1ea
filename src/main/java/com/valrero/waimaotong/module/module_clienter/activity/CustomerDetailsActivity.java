/*
 * Loads one customer by the id in the starting intent and shows its name, first follow-up user,
 * star rating and status badge above ten tabbed pages of related records. Every onResume requests
 * both the customer detail and the list of possible statuses. The detail response is parsed into
 * customerResult, which feeds showView and then initPagerView, and initPagerView rebuilds the
 * pager adapter with fresh tab counts. Star and status edits and deletion all go to the same set
 * endpoint, and each success raises BaseApplication.isRefrish_customer_data. A title-bar menu
 * offers email, follow-up, task, contact, group, tag, edit and delete actions, several of which do
 * nothing until customerResult is loaded. Every network callback posts its work to the UI thread
 * before touching views or fields.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogCustomerStatus;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.customview.PagerSlidingTabStrip;
import com.valrero.waimaotong.customview.ZdRatingBar;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;
import com.valrero.waimaotong.module.module_clienter.bean.FollowFragmentBean;
import com.valrero.waimaotong.module.module_clienter.bean.StaticsBean;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpUserResult;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerEDMCustomerFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerEmailCustomerFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerGenjinFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerLinkmanFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerOrderTimelineFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerPITimelineFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerQuotationTimelineFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerTaskCustomerFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerTimeFragment;
import com.valrero.waimaotong.module.module_clienter.fragment.FollwerdocumentTimelineFragment;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanCreateActivity;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the customer state that the menu actions and the exposed getters read; customerResult
 * stays null until the first detail response arrives, so anything reading it must handle null.
 */
public class CustomerDetailsActivity extends BaseActivity {

    public final int FRAGMENT_LINKMAN_HANDLE = 1001;
    Context mContext;
    private RelativeLayout rel_view1;
    private ImageView btn_title_left, img_infimation;
    private ImageView btn_title_right;
    private TextView tv_title;
    private TextView tv_companyname, tv_flower;
    private ZdRatingBar zdRatingBar;   //星星
    private TextView tv_status_type;  //状态
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private LinearLayout ll_title_lift, ll_title_right;
    /**
     * Taken from the long "id" extra and narrowed to int; it is 0 when the extra is absent, and
     * that value is sent as-is in every request.
     */
    public int customerId;
    /**
     * Starts empty and is replaced wholesale when the status list request succeeds, so a status
     * dialog opened before that has no choices.
     */
    private List<CustomerStatusResult> statusResultList = new ArrayList<>();
    //自定义的弹出框类
    PopupWindow popupWindow;
    /**
     * Null until getCustomerDetails succeeds; replaced by a freshly parsed object on every resume.
     */
    CustomerResult customerResult;
    /**
     * Id of the status currently shown, -1 until showView runs; handed to the status dialog and
     * updated when the user picks a new status.
     */
    private long _status_customer = -1;

    MyPagerAdapter myPagerAdapter;

    /**
     * Contact count shown in the contacts tab title, recomputed on each pager rebuild.
     */
    private int count_linkamn = 0;
    /**
     * Static, so all instances share it; onCreate reloads it and initPagerView indexes positions 0
     * to 9, so the time_lane_customer array needs at least ten entries.
     */
    static String[] str_arr;

    /**
     * Backs the pager adapter directly; initPagerView clears and refills this same list, then
     * builds a new adapter over it.
     */
    private List<FollowFragmentBean> list_fragment = new ArrayList<>();


    /**
     * Returns the id read in onCreate, not the id inside customerResult.
     */
    public int getCustomerId() {
        return customerId;
    }

    /**
     * Returns null before the first successful detail load.
     */
    public CustomerResult getCustomerResult() {
        return customerResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        mContext = this;
        // Tab labels are read once here; initPagerView reuses them every time the detail reloads.
        str_arr = mContext.getResources().getStringArray(R.array.time_lane_customer);
        customerId = (int) getIntent().getLongExtra("id", 0);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the detail and status list are fetched again
        // after coming back from any screen opened here; each call shows the loading dialog twice
        // and rebuilds the pager.
        initData();
    }

    private void initEvent() {
        zdRatingBar.setOnSlidingListener(new ZdRatingBar.OnSlidingListener() {
            @Override
            public void onSlidingListener(float sorce) {
                // The bar works on a score twice the star level; the cast applies before the
                // division, so a score of 7.0 becomes 7 and then 3 stars, and 9.5 becomes 9 and
                // then 4. The new level is sent at once and nothing in this class moves the bar
                // back if the request fails.
                int level = (int) sorce / 2;
                setStarOrStatusLevel(level, "setStar");
            }
        });

    }


    private void initData() {
        getCustomerDetails();
        //获取客户状态列表
        getStatuslist();

    }

    private void showView(CustomerResult customerResult) {
        // Saved so the status dialog can mark the current status and so later picks can overwrite
        // it.
        _status_customer = customerResult.getStatus();
        int starLevel = customerResult.getStarLevel();
        // The bar takes a string score at double scale: star level 3 is shown as "6", the inverse
        // of the halving in the sliding listener.
        zdRatingBar.setZdRatScore("" + starLevel * 2);
        //客户名称
        tv_companyname.setText(customerResult.getName());
        //跟单员
        List<UserFollowUpUserResult> followUpUsers = customerResult.getFollowUpUsers();
        // Only the first follow-up user is shown; a null or empty list falls back to the
        // not_available text.
        if (followUpUsers != null && followUpUsers.size() > 0) {
            tv_flower.setText(followUpUsers.get(0).getUserName());
        } else {
            tv_flower.setText(mContext.getText(R.string.not_available));
        }
        //客户状态
        String str_sign_title = customerResult.getStatusName();
        //颜色值
        String color_str = customerResult.getStatusColour();
        showCustomerStatus(str_sign_title, color_str);
    }

    /**
     * One listener instance serves the header row, info icon, status badge and both title-bar
     * areas, dispatching on the view id.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {

                // The header row and the info icon both open the same information screen.
                case R.id.rel_view1:
                case R.id.img_infimation:
                    gotoInfomationActivity();
                    break;
                case R.id.tv_status_type:
                    // A new dialog is built on each tap from the current status list and status
                    // id, so a list that loaded after an earlier tap is picked up.
                    DialogCustomerStatus dialog = new DialogCustomerStatus(CustomerDetailsActivity.this, statusResultList, _status_customer);
                    dialog.setonClickItem(new DialogCustomerStatus.OnClickStatusItemDialog() {
                        @Override
                        public void onClickItem(int position, CustomerStatusResult bean) {
                            // The badge and _status_customer change before the server replies; if
                            // the request fails only a toast is shown and the new status stays on
                            // screen.
                            _status_customer = bean.getId();
                            String str_sign_title = bean.getName();
                            String color_str = bean.getColour();
                            showCustomerStatus(str_sign_title, color_str);
                            // The chosen status id, not its position in the list, is what goes to
                            // the server as the "status" value.
                            int level = (int) bean.getId();
                            setStarOrStatusLevel(level, "setStatus");
                        }
                    });
                    dialog.show();

                    break;
                case R.id.ll_title_lift:
                    CustomerDetailsActivity.this.finish();
                    animationActivityGoBack();
                    break;
                case R.id.ll_title_right:
                    showPopupWindow(ll_title_right);
                    break;
            }
        }

        /**
         * Does nothing until the detail has loaded; the whole CustomerResult is passed as an
         * extra, which compiles only because it is Serializable or Parcelable.
         */
        private void gotoInfomationActivity() {
            if (customerResult != null) {
                Intent intent = new Intent(CustomerDetailsActivity.this, CustomerInfomationActivity.class);
                intent.putExtra("customerResult", customerResult);
                startActivity(intent);
                animationActivityGoNext();
            }
        }
    }


    /**
     * Binds the header and title bar and attaches listeners; the pager is only looked up here and
     * gets its adapter later in initPagerView.
     */
    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_details_customer));
        rel_view1 = (RelativeLayout) findViewById(R.id.rel_view1);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        rel_view1.setOnClickListener(myNoDoubleClick);

        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_flower = (TextView) findViewById(R.id.tv_flower);
        tv_status_type = (TextView) findViewById(R.id.tv_status_type);
        zdRatingBar = (ZdRatingBar) findViewById(R.id.zdRatingBar);
        img_infimation = (ImageView) findViewById(R.id.img_infimation);
        img_infimation.setOnClickListener(myNoDoubleClick);
        tv_status_type.setOnClickListener(myNoDoubleClick);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    private void showCustomerStatus(String str_sign_title, String color_str) {
        // An absent or empty name becomes "无", so the badge never shows blank and charAt(0) below
        // always has a character to read.
        if (str_sign_title == null || "".equals(str_sign_title)) {
            str_sign_title = "无";
        }
        if (str_sign_title.length() > 0) {
            char title_sign = str_sign_title.charAt(0);
            // Only the first character of the status name fits the badge; a name "Active" shows
            // "A".
            tv_status_type.setText(title_sign + "");
        }

        String fillColorStr;
        // A missing colour falls back to grey; any non-empty value goes straight to
        // Color.parseColor, which throws IllegalArgumentException for text that is neither
        // #RRGGBB, #AARRGGBB nor a colour name it knows.
        if (color_str == null || "".equals(color_str)) {
            fillColorStr = "#A3A3A3";
        } else {
            fillColorStr = color_str;
        }
        // Width and radius are raw pixels, not dp, so the border and corners look smaller on
        // denser screens.
        int strokeWidth = 2; // 边框宽度
        int roundRadius = 8; // 圆角半径
        int strokeColor = Color.parseColor("#ffffff");//边框颜色
        int fillColor = Color.parseColor(fillColorStr);//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        // A new drawable is built per call, so the badge colour always reflects only the latest
        // status.
        tv_status_type.setBackgroundDrawable(gd);
    }

    /**
     * 为了数据刷新及状态保任何改变，重新绑定
     */
    protected void initPagerView() {
        // Must run after customerResult is set, since it reads getStatics() and getContacts() from
        // it; clearing first keeps the list at exactly ten tabs however often the detail reloads,
        // with label index and fragment argument both running "0" to "9" in the same order.
        list_fragment.clear();
        // Supplies the counts shown on tabs 2 to 9; the contacts tab counts the contact list
        // instead.
        StaticsBean staticsBean = customerResult.getStatics();
        //跟进记录
        staticsBean.getFollowCount();
        // Each tab title is markup with the label, a line break and a count; this first tab has no
        // count, only an empty line so its title has the same two-line shape as the others.
        String tag_0 = " <html>" + str_arr[0] + "<br> <br></html>";
        FollowFragmentBean fragmentBean_0 = new FollowFragmentBean();
        fragmentBean_0.setTag(tag_0);
        // Only this first fragment also receives its label; the others get just their index
        // string.
        fragmentBean_0.setFragment(FollwerTimeFragment.newInstance("0", str_arr[0]));
        list_fragment.add(fragmentBean_0);

        /**
         * 联系人
         */
        List<CustomerContactResult> contactsLists = customerResult.getContacts();
        // A null contact list counts as 0 rather than failing.
        if (contactsLists == null) {
            count_linkamn = 0;
        } else {
            count_linkamn = contactsLists.size();
        }
        // For a label L and 3 contacts this yields " <html>L<br>3<br></html>", which getPageTitle
        // returns unchanged.
        String tag_1 = " <html>" + str_arr[1] + "<br>" + count_linkamn + "<br></html>";
        FollowFragmentBean fragmentBean_1 = new FollowFragmentBean();
        fragmentBean_1.setTag(tag_1);
        fragmentBean_1.setFragment(FollwerLinkmanFragment.newInstance("1"));
        list_fragment.add(fragmentBean_1);
        /**
         *
         *跟进活动
         */
        String tag_2 = " <html>" + str_arr[2] + "<br>" + staticsBean.getFollowCount() + "<br></html>";
        FollowFragmentBean fragmentBean_2 = new FollowFragmentBean();
        fragmentBean_2.setTag("" + tag_2);
        fragmentBean_2.setFragment(FollwerGenjinFragment.newInstance("2"));
        list_fragment.add(fragmentBean_2);
        /**
         * 邮件
         */
        String tag_3 = " <html>" + str_arr[3] + "<br>" + staticsBean.getEmailCount() + "<br></html>";
        FollowFragmentBean fragmentBean_3 = new FollowFragmentBean();
        fragmentBean_3.setTag("" + tag_3);
        fragmentBean_3.setFragment(FollwerEmailCustomerFragment.newInstance("3"));
        list_fragment.add(fragmentBean_3);
        /**
         * 任务
         */
        String tag_4 = " <html>" + str_arr[4] + "<br>" + staticsBean.getTaskCount() + "<br></html>";
        FollowFragmentBean fragmentBean_4 = new FollowFragmentBean();
        fragmentBean_4.setTag("" + tag_4);
        fragmentBean_4.setFragment(FollwerTaskCustomerFragment.newInstance("4"));
        list_fragment.add(fragmentBean_4);
        /**
         *
         EDM
         */
        String tag_5 = " <html>" + str_arr[5] + "<br>" + staticsBean.getEdmCount() + "<br></html>";
        FollowFragmentBean fragmentBean_5 = new FollowFragmentBean();
        fragmentBean_5.setTag("" + tag_5);
        fragmentBean_5.setFragment(FollwerEDMCustomerFragment.newInstance("5"));
        list_fragment.add(fragmentBean_5);
        /**
         *
         报价
         */
        String tag_6 = " <html>" + str_arr[6] + "<br>" + staticsBean.getQuotationCount() + "<br></html>";
        FollowFragmentBean fragmentBean_6 = new FollowFragmentBean();
        fragmentBean_6.setTag("" + tag_6);
        fragmentBean_6.setFragment(FollwerQuotationTimelineFragment.newInstance("6"));
        list_fragment.add(fragmentBean_6);
        /**
         *PI
         */
        String tag_7 = " <html>" + str_arr[7] + "<br>" + staticsBean.getPiCount() + "<br></html>";
        FollowFragmentBean fragmentBean_7 = new FollowFragmentBean();
        fragmentBean_7.setTag("" + tag_7);
        fragmentBean_7.setFragment(FollwerPITimelineFragment.newInstance("7"));
        list_fragment.add(fragmentBean_7);
        /**
         *订单
         */
        String tag_8 = " <html>" + str_arr[8] + "<br>" + staticsBean.getOrderCount() + "<br></html>";
        FollowFragmentBean fragmentBean_8 = new FollowFragmentBean();
        fragmentBean_8.setTag("" + tag_8);
        fragmentBean_8.setFragment(FollwerOrderTimelineFragment.newInstance("8"));
        list_fragment.add(fragmentBean_8);
        /**
         * 文档
         */
        String tag_9 = " <html>" + str_arr[9] + "<br>" + staticsBean.getDocumentCount() + "<br></html>";
        FollowFragmentBean fragmentBean_9 = new FollowFragmentBean();
        fragmentBean_9.setTag("" + tag_9);
        fragmentBean_9.setFragment(FollwerdocumentTimelineFragment.newInstance("9"));
        list_fragment.add(fragmentBean_9);

        // A new adapter is set on each load; with getItemPosition returning POSITION_NONE, pages
        // are rebuilt rather than matched to the old fragments.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list_fragment);
        pager.setAdapter(myPagerAdapter);
        // 4 dp between pages, converted to pixels for this screen, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setIndicatorColor(Color.parseColor("#4b73ed"));
        tabs.setViewPager(pager);
        tabs.setStyleSign(2);
    }


    /**
     * Serves pages from a list of FollowFragmentBean, using each bean's stored fragment as the
     * page and its tag string as the title; the fragments are created up front in initPagerView,
     * not in getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        List<FollowFragmentBean> list_fragment;

        public MyPagerAdapter(FragmentManager fm, List<FollowFragmentBean> list_fragment) {
            super(fm);
            this.list_fragment = list_fragment;
        }

        /**
         * POSITION_NONE marks every page as stale after notifyDataSetChanged, so ViewPager
         * destroys all pages and asks for them again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String tag = list_fragment.get(position).getTag();
            return tag;
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position).getFragment();
        }

        /**
         * Swaps in a new fragment list: the old fragments are removed in one transaction, and
         * executePendingTransactions runs it at once so the fragment manager no longer holds them
         * when the pager is notified.
         */
        public void setFragments(List<FollowFragmentBean> fragments) {
            if (list_fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < list_fragment.size(); i++) {
                    ft.remove(list_fragment.get(i).getFragment());
                }
                ft.commit();
                getSupportFragmentManager().executePendingTransactions();
            }
            // The field is replaced, not copied into, so the caller's list becomes the adapter's
            // backing list.
            list_fragment = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取客户详情
     */
    private void getCustomerDetails() {
        // Sends only the customer id; the loading dialog is shown before the request and dismissed
        // in both callbacks.
        Map<String, Object> map = new HashMap<>();
        map.put("id", customerId);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_DETAIL, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // Callbacks are wrapped in runOnUiThread so the toast and view updates happen on
                // the main thread.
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
                        // Parse, header update and tab rebuild run in this order because
                        // initPagerView reads the customerResult assigned here.
                        customerResult = JSON.parseObject(data, CustomerResult.class);
                        showView(customerResult);
                        //初始化Pager 绑定数据
                        initPagerView();
                    }
                });
            }
        });
    }

    /**
     * 设置客户星级或状态
     */
    private void setStarOrStatusLevel(int level, String settype) {

        // settype decides which value key is sent as well as the setType field: "setStar" sends
        // starLevel, "setStatus" sends status, and any other string sends neither. For example
        // level 4 with "setStar" sends id, starLevel=4 and setType=setStar.
        Map<String, Object> map = new HashMap<>();
        map.put("id", customerId);
        if ("setStar".equals(settype)) {
            map.put("starLevel", level);
        }
        if ("setStatus".equals(settype)) {
            map.put("status", level);
        }
        map.put("setType", settype);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_SET, new OkHttpService.OkHttpGetService() {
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
                        // The response body is not parsed; success only clears the loading dialog
                        // and sets the shared refresh flag, since the screen already shows the new
                        // value.
                        BaseApplication.isRefrish_customer_data = true;
                    }
                });
            }
        });
    }


    /**
     * 删除此客户
     */
    private void deleteCustomer() {

        // Uses the same endpoint as star and status edits, with the id under "ids", type
        // "customer" and setType "delete".
        Map<String, Object> map = new HashMap<>();
        map.put("ids", customerId);
        map.put("type", "customer");
        map.put("setType", "delete");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_SET, new OkHttpService.OkHttpGetService() {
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
                        showToast(mContext.getText(R.string.toasts_delete_customer_success).toString());
                        // The refresh flag is raised before finish, then the activity closes with
                        // the back transition.
                        BaseApplication.isRefrish_customer_data = true;
                        CustomerDetailsActivity.this.finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }


    /**
     * 获取客户状态列表
     */
    private void getStatuslist() {

        // Sends an empty parameter map; the response must be a JSON array of status objects for
        // the parse below to succeed.
        Map<String, Object> map = new HashMap<>();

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
                        // TypeReference keeps the generic element type so fastjson builds
                        // CustomerStatusResult items rather than plain maps.
                        statusResultList = JSON.parseObject(data, new
                                TypeReference<List<CustomerStatusResult>>() {
                                });
                    }
                });
            }
        });
    }

    /**
     * 展示菜单
     *
     * @param view
     */
    private void showPopupWindow(View view) {
        //获取自定义布局文件的视图
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_customer, null);

        // The menu view and its PopupWindow are built fresh on each tap of the title-bar right
        // area; the item listeners refer to the popupWindow field, which is assigned below before
        // any item can be tapped.
        TextView tv_write_email = (TextView) popupView.findViewById(R.id.tv_write_email);
        TextView tv_write_follow = (TextView) popupView.findViewById(R.id.tv_write_follow);
        TextView tv_creat_task = (TextView) popupView.findViewById(R.id.tv_creat_task);
        TextView tv_creat_linkman = (TextView) popupView.findViewById(R.id.tv_creat_linkman);
        TextView tv_group_to = (TextView) popupView.findViewById(R.id.tv_group_to);
        TextView tv_sign_to = (TextView) popupView.findViewById(R.id.tv_sign_to);
        TextView tv_customer_edit = (TextView) popupView.findViewById(R.id.tv_customer_edit);
        TextView tv_customter_delete = (TextView) popupView.findViewById(R.id.tv_customter_delete);
        //绑定事件
        //写邮件
        tv_write_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEmailAcitivity();
                popupWindow.dismiss();
            }
        });
        //写跟进
        tv_write_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWriteFollowActivity();
                popupWindow.dismiss();
            }
        });
        //创建任务
        tv_creat_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerResult != null) {
                    Intent intent = new Intent(CustomerDetailsActivity.this, AddTaskActivity.class);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("customerName", customerResult.getName());
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            }
        });
        //创建联系人
        tv_creat_linkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the name from the header text, so this item does not depend on
                // customerResult being loaded.
                Intent intent = new Intent(CustomerDetailsActivity.this, LinkmanCreateActivity.class);
                intent.putExtra("customerId", customerId);
                intent.putExtra("customer_name", tv_companyname.getText().toString());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //分组管理
        tv_group_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerResult != null) {
                    Intent intent = new Intent(CustomerDetailsActivity.this, CustomerGroupToActivity.class);
                    // Both ids are narrowed to int before being passed to the group screen.
                    intent.putExtra("id", (int) customerResult.getId());
                    intent.putExtra("groupId", (int) customerResult.getCustomerGroupId());
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });
        //划分标签
        tv_sign_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerResult != null) {
                    Intent intent = new Intent(CustomerDetailsActivity.this, CustomerTagToActivity.class);
                    intent.putExtra("bean", customerResult);
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });
        //创建任务
        tv_creat_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerResult != null) {
                    Intent intent = new Intent(CustomerDetailsActivity.this, AddTaskActivity.class);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("customerName", customerResult.getName());
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            }
        });


        //编辑客户
        tv_customer_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerDetailsActivity.this, CustomerEditActivity.class);
                intent.putExtra("bean", customerResult);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //删除客户
        tv_customter_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the right button of the confirm dialog; the left button
                // just closes the dialog.
                showDialog(CustomerDetailsActivity.this, mContext.getText(R.string.hint).toString(), mContext.getText
                        (R.string.toasts_delete_customer).toString(), new
                        DialogHintCustom.
                                OnClickButtomClick() {
                            @Override
                            public void onClickLift(DialogHintCustom mDialog) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onClickRight(DialogHintCustom mDialog) {
                                mDialog.dismiss();
                                deleteCustomer();
                            }
                        });
            }
        });
        // The true focusable flag lets the popup take focus; with the background drawable set
        // below, a touch outside the menu dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch continue to the popup's normal handling.
                return false;
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_pupwindow));
        // Moves the menu 90 dp to the left of the anchor's left edge, converted to pixels by
        // dip2px.
        int offsetX = -SystemConfigUtil.dip2px(this, 90);
        int offsetY = 0;
        //设置好参数之后再show
        popupWindow.showAsDropDown(view, offsetX, offsetY);
    }


    /**
     * 邮件
     */
    private void gotoEmailAcitivity() {
        // Does nothing before the detail loads; otherwise opens the compose screen with the
        // customer's default email as recipient, an empty webbody, and id and folder taken from a
        // newly created UserEmailsListBean, so they carry that bean's default values.
        if (customerResult != null) {
            UserEmailsListBean bean = new UserEmailsListBean();
            String email_adress = customerResult.getDefaultEmail();
            Intent intent = new Intent(this, EmailsActivityReply.class);
            intent.putExtra("tag", 1);
            intent.putExtra("id", bean.getId());
            intent.putExtra("folder", bean.getFolder());
            intent.putExtra("webbody", "");
            intent.putExtra("email_adress", email_adress);
            startActivity(intent);
        }

    }

    /**
     * 写跟进
     */
    private void gotoWriteFollowActivity() {
        // Opens the follow-up editor for this customer with paramtype 0 and linkmanId 0; unlike
        // several menu actions it needs only customerId, not customerResult.
        Intent intent = new Intent(this, WriteGenjinActivity.class);
        intent.putExtra("paramtype", 0);
        intent.putExtra("customerId", customerId);
        intent.putExtra("linkmanId", 0);
        startActivity(intent);

    }

}
