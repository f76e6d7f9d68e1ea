/*
 * Shows one contact's detail screen. onCreate reads the contact id from the launching intent and
 * wires the views, and every onResume fetches the contact detail from the server, then fills the
 * header, the star rating and a nine-tab pager built from the returned statistics. The fetched
 * result is held in customerContactDetailResult, which stays null until the first successful
 * response, and the popup menu actions pass it on to the edit, tag, email and follow-up screens.
 * Rating changes and deletion go to a second endpoint chosen by setType, and on success both set
 * the static list-refresh flag in LinkmanCommom. Network callbacks post back to the UI thread
 * before they touch views or fields.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.customview.PagerSlidingTabStrip;
import com.valrero.waimaotong.customview.ZdRatingBar;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_clienter.bean.FollowFragmentBean;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpUserResult;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailResult;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactDetailStaticsResult;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerEDMLinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerEmailLinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerGenjinLinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerOrderLinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerPILinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerQuotationLinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerTaskLinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerTimeLinkmanFragment;
import com.valrero.waimaotong.module.module_linkman.fragment.FollwerdocumentLinkmanFragment;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人详情的实现类
 */
public class LinkmanDetailsActivity extends BaseActivity {
    Context mContext;   //上下文
    /**
     * Null until getCustomerDetails succeeds. It is replaced with a fresh parse on every resume,
     * so the getter returns whichever response arrived last.
     */
    CustomerContactDetailResult customerContactDetailResult;  //详情数据

    /**
     * Read from the long "id" extra and narrowed to int. When the extra is absent it is 0, and
     * that 0 is still sent as the id in every request.
     */
    private int customerContactId;  //联系人ID
    private LinearLayout ll_title_lift, ll_title_right, ll_status_customer; //自定义标题栏等
    private TextView tv_title;  //标题栏
    private ImageView btn_title_left, btn_title_right, img_infimation;  //左右标题栏样式
    private TextView tv_companyname, tv_flower, tv_status_type;
    private ZdRatingBar zdRatingBar;
    private RelativeLayout rel_view1;
    PopupWindow popupWindow;//弹出框
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    MyPagerAdapter myPagerAdapter;
    /**
     * Tab labels from R.array.time_lane. initPagerView indexes entries 0 to 8, so the array needs
     * at least nine items. Because the field is static, every instance of this activity shares it,
     * and each onCreate reloads it.
     */
    static String[] str_arr;
    private int count_linkamn = 0;
    /**
     * Backing list handed to MyPagerAdapter by reference. initPagerView clears and refills it in
     * place before building the new adapter.
     */
    private List<FollowFragmentBean> list_fragment = new ArrayList<>();

    /**
     * Public accessor for the last loaded detail. It returns null before the first load finishes.
     */
    public CustomerContactDetailResult getCustomerContactDetailResult() {
        return customerContactDetailResult;
    }

    public int getCustomerContactId() {
        return customerContactId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkman_details);
        mContext = this;
        customerContactId = (int) getIntent().getLongExtra("id", 0);
        // Clears the shared details-refresh flag each time this screen is created.
        LinkmanCommom.isRefrishLinkmanrDetails = false;
        // Loaded before any fetch starts, because initPagerView reads it when the first response
        // arrives.
        str_arr = mContext.getResources().getStringArray(R.array.time_lane);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the contact each time the screen returns
        // to the foreground, for example after the edit screen closes. Each reload also rebuilds
        // the pager from scratch.
        initData();
    }

    private void initEvent() {
        zdRatingBar.setOnSlidingListener(new ZdRatingBar.OnSlidingListener() {
            @Override
            public void onSlidingListener(float sorce) {
                // The cast applies before the division, so the slider score is truncated first and
                // then integer-divided. A score of 7.5 becomes 7, then level 3, which makes the
                // slider scale twice the star level.
                int level = (int) sorce / 2;
                // Sends the new level straight to the server. On failure only a toast is shown,
                // and the bar keeps the value the user slid to.
                setStarOrStatusLevel(level, "setStar");
            }
        });
    }

    private void initData() {
        getCustomerDetails();
    }

    private void initView() {
        // One listener instance serves the title bar, the status area and the info views, and it
        // dispatches on the view id.
        MyNoDoubleClick noDoubleClick = new MyNoDoubleClick();
        // 标题栏相关
        ll_title_lift = (LinearLayout) this.findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) this.findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) this.findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) this.findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_menu);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.linkman_details));
        ll_title_lift.setOnClickListener(noDoubleClick);
        ll_title_right.setOnClickListener(noDoubleClick);

        ll_status_customer = (LinearLayout) this.findViewById(R.id.ll_status_customer);
        ll_status_customer.setOnClickListener(noDoubleClick);
        tv_companyname = (TextView) this.findViewById(R.id.tv_companyname);
        tv_flower = (TextView) this.findViewById(R.id.tv_flower);
        tv_status_type = (TextView) this.findViewById(R.id.tv_status_type);
        zdRatingBar = (ZdRatingBar) this.findViewById(R.id.zdRatingBar);

        img_infimation = (ImageView) this.findViewById(R.id.img_infimation);
        rel_view1 = (RelativeLayout) this.findViewById(R.id.rel_view1);

        img_infimation.setOnClickListener(noDoubleClick);
        rel_view1.setOnClickListener(noDoubleClick);

        // 标签栏相关
        tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        pager = (ViewPager) this.findViewById(R.id.pager);
    }

    /**
     * The follower text shows only the first follow-up user's name. A null or empty list shows the
     * not-available string instead.
     */
    private void showView(CustomerContactDetailResult bean) {
        tv_companyname.setText(bean.getName());
        List<UserFollowUpUserResult> list_ = bean.getFollowUpUsers();
        if (list_ != null && list_.size() > 0) {
            tv_flower.setText(list_.get(0).getUserName());
        } else {
            tv_flower.setText(mContext.getText(R.string.not_available));
        }
    }

    /**
     * Builds one tab per statistic, in a fixed order from position 0 to 8. Each tab tag is an HTML
     * fragment with the label and a count on separate lines: label L with email count 5 gives "
     * <html>L<br>5<br></html>". The first, timeline tab has a blank where the count would be.
     * getStatics() must return non-null here.
     */
    protected void initPagerView() {
        // Cleared first because this runs after every successful fetch. Without the clear, each
        // resume would append another nine tabs.
        list_fragment.clear();
        CustomerContactDetailStaticsResult staticsBean = customerContactDetailResult.getStatics();
        staticsBean.getFollowCount();
        String h5nobuyer_0 = " " + "<html>" + str_arr[0] + "<br>" + " " + "<br></html>";
        FollowFragmentBean followFragmentBean = new FollowFragmentBean();
        followFragmentBean.setTag(h5nobuyer_0);
        // The timeline fragment receives both its position "0" and its label. The other eight
        // fragments receive only their position string.
        followFragmentBean.setFragment(FollwerTimeLinkmanFragment.newInstance("0", str_arr[0]));
        list_fragment.add(followFragmentBean);
        String h5nobuyer_1 = " " + "<html>" + str_arr[1] + "<br>" + staticsBean.getFollowCount() + "<br></html>";
        FollowFragmentBean followFragmentBean1 = new FollowFragmentBean();
        followFragmentBean1.setTag("" + h5nobuyer_1);
        followFragmentBean1.setFragment(FollwerGenjinLinkmanFragment.newInstance("1"));
        list_fragment.add(followFragmentBean1);
        String h5nobuyer_2 = " " + "<html>" + str_arr[2] + "<br>" + staticsBean.getEmailCount() + "<br></html>";
        FollowFragmentBean followFragmentBean2 = new FollowFragmentBean();
        followFragmentBean2.setTag("" + h5nobuyer_2);
        followFragmentBean2.setFragment(FollwerEmailLinkmanFragment.newInstance("2"));
        list_fragment.add(followFragmentBean2);
        String h5nobuyer_3 = " " + "<html>" + str_arr[3] + "<br>" + staticsBean.getTaskCount() + "<br></html>";
        FollowFragmentBean followFragmentBean3 = new FollowFragmentBean();
        followFragmentBean3.setTag("" + h5nobuyer_3);
        followFragmentBean3.setFragment(FollwerTaskLinkmanFragment.newInstance("3"));
        list_fragment.add(followFragmentBean3);
        String h5nobuyer_4 = " " + "<html>" + str_arr[4] + "<br>" + staticsBean.getEdmCount() + "<br></html>";
        FollowFragmentBean followFragmentBean4 = new FollowFragmentBean();
        followFragmentBean4.setTag("" + h5nobuyer_4);
        followFragmentBean4.setFragment(FollwerEDMLinkmanFragment.newInstance("4"));
        list_fragment.add(followFragmentBean4);
        String h5nobuyer_5 = " " + "<html>" + str_arr[5] + "<br>" + staticsBean.getQuotationCount() + "<br></html>";
        FollowFragmentBean followFragmentBean5 = new FollowFragmentBean();
        followFragmentBean5.setTag("" + h5nobuyer_5);
        followFragmentBean5.setFragment(FollwerQuotationLinkmanFragment.newInstance("5"));
        list_fragment.add(followFragmentBean5);
        String h5nobuyer_6 = " " + "<html>" + str_arr[6] + "<br>" + staticsBean.getPiCount() + "<br></html>";
        FollowFragmentBean followFragmentBean6 = new FollowFragmentBean();
        followFragmentBean6.setTag("" + h5nobuyer_6);
        followFragmentBean6.setFragment(FollwerPILinkmanFragment.newInstance("6"));
        list_fragment.add(followFragmentBean6);
        String h5nobuyer_7 = " " + "<html>" + str_arr[7] + "<br>" + staticsBean.getOrderCount() + "<br></html>";
        FollowFragmentBean followFragmentBean7 = new FollowFragmentBean();
        followFragmentBean7.setTag("" + h5nobuyer_7);
        followFragmentBean7.setFragment(FollwerOrderLinkmanFragment.newInstance("7"));
        list_fragment.add(followFragmentBean7);
        String h5nobuyer_8 = " " + "<html>" + str_arr[8] + "<br>" + staticsBean.getDocumentCount() + "<br></html>";
        FollowFragmentBean followFragmentBean8 = new FollowFragmentBean();
        followFragmentBean8.setTag("" + h5nobuyer_8);
        followFragmentBean8.setFragment(FollwerdocumentLinkmanFragment.newInstance("8"));
        list_fragment.add(followFragmentBean8);

        // A new adapter is created on each rebuild instead of reusing the previous myPagerAdapter,
        // and it shares list_fragment with the activity.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list_fragment);
        pager.setAdapter(myPagerAdapter);

        // Converts 4 dp to pixels for the current screen density, so a density of 2.0 gives an 8
        // px gap between pages.
        int pageMagin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMagin);

        tabs.setIndicatorColor(Color.parseColor("#4b73ed"));
        // Called after the adapter is attached, so the strip can read the tab tags through
        // getPageTitle.
        tabs.setViewPager(pager);
        tabs.setStyleSign(2);
    }

    /**
     * Loads the contact by customerContactId. The loading dialog is shown before the request and
     * dismissed in both callbacks, so it closes whether the request succeeds or fails.
     */
    private void getCustomerDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", customerContactId);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/detail", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // The work is posted with runOnUiThread so the dialog and toast are handled on the
                // main thread whichever thread delivers the callback.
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
                        // Parsing comes first because the star level, showView and initPagerView
                        // all read the newly stored result.
                        customerContactDetailResult = JSON.parseObject(data, CustomerContactDetailResult.class);
                        int starLevel = customerContactDetailResult.getStarLevel();
                        // Doubles the star level back to the slider scale and passes it as a
                        // string, so level 3 shows as "6". This is the inverse of the halving in
                        // initEvent.
                        zdRatingBar.setZdRatScore("" + starLevel * 2);
                        showView(customerContactDetailResult);
                        initPagerView();
                    }
                });
            }
        });
    }

    /**
     * Posts a contact update to the set endpoint. Only the "setStar" type adds starLevel, and any
     * other setType sends just id and setType. The rating listener is the only caller here.
     */
    private void setStarOrStatusLevel(final int level, final String setType) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", customerContactId);
        if ("setStar".equals(setType)) {
            map.put("starLevel", level);
        }
        map.put("setType", setType);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/set", new OkHttpService.OkHttpGetService() {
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
                        // On success nothing on this screen changes; only the shared list-refresh
                        // flag is set.
                        LinkmanCommom.isRefrishLinkmanrList = true;
                    }
                });
            }
        });
    }

    /**
     * Deletes this contact. Unlike the other requests, the id goes under the "ids" key. On success
     * it shows a toast, sets the list-refresh flag and closes the activity.
     */
    private void deleteCustomer() {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", customerContactId);

        map.put("setType", "delete");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/set", new OkHttpService.OkHttpGetService() {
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
                        showToast(mContext.getText(R.string.delete_linkman_success).toString());
                        LinkmanCommom.isRefrishLinkmanrList = true;
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 弹出框方法和选择权限跳转
     */
    private void showPopupWindow(View v) {
        // The menu layout is inflated fresh on every call and popupWindow is reassigned below. By
        // the time any item is tapped, each listener's popupWindow.dismiss() therefore refers to
        // the popup just shown.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_linkman, null);
        TextView tv_write_email, tv_write_follow, tv_creat_task, tv_creat_linkman, tv_sign_to, tv_customer_edit, tv_customter_delete;
        tv_write_email = (TextView) contentView.findViewById(R.id.tv_write_email);
        tv_write_follow = (TextView) contentView.findViewById(R.id.tv_write_follow);
        tv_creat_task = (TextView) contentView.findViewById(R.id.tv_creat_task);
        tv_creat_linkman = (TextView) contentView.findViewById(R.id.tv_creat_linkman);
        tv_sign_to = (TextView) contentView.findViewById(R.id.tv_sign_to);
        tv_customer_edit = (TextView) contentView.findViewById(R.id.tv_customer_edit);
        tv_customter_delete = (TextView) contentView.findViewById(R.id.tv_customter_delete);
        //1.写邮件 2.写跟进 3.创建任务 4.创建联系人
        tv_write_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoEmailAcitivity();
                popupWindow.dismiss();
            }
        });
        tv_write_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoWriteFollowActivity();
                popupWindow.dismiss();
            }
        });
        tv_creat_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkmanDetailsActivity.this, AddTaskActivity.class);
                intent.putExtra("contactsId", customerContactId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_creat_linkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens contact creation with no extras, so the new contact is not tied to this
                // one by anything passed here.
                Intent intent = new Intent(LinkmanDetailsActivity.this, LinkmanCreateActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_sign_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag screen opens only once details have loaded, but the popup closes either
                // way.
                if (customerContactDetailResult != null) {
                    Intent intent=new Intent(LinkmanDetailsActivity.this, LinkmanTagToActivity.class);
                    intent.putExtra("bean",customerContactDetailResult);
                    startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });
        // This registers on the same view as the listener above, so it replaces that one. Clicks
        // send both the contact id and the name, and the name is empty before details load.
        tv_creat_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkmanDetailsActivity.this, AddTaskActivity.class);
                intent.putExtra("contactsId", customerContactId);
                intent.putExtra("name", customerContactDetailResult == null ? "" : customerContactDetailResult.getName());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_customer_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkmanDetailsActivity.this, LinkmanEditActivity.class);
                intent.putExtra("bean", customerContactDetailResult);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tv_customter_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only from the dialog's right button. The left button just closes
                // the dialog.
                showDialog(LinkmanDetailsActivity.this, mContext.getString(R.string.hint), mContext.getString(R.string.delete_linkman), new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        deleteCustomer();
                    }
                });
            }
        });
        // -2 is LayoutParams.WRAP_CONTENT for both width and height, and the final true makes the
        // popup focusable.
        popupWindow = new PopupWindow(contentView, -2, -2, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //自定义背景和阴影的样式
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_pupwindow));
        // Anchors the popup under the title-bar menu area and shifts it 90 dp to the left,
        // converted to pixels by SystemConfigUtil.
        popupWindow.showAsDropDown(v, -SystemConfigUtil.dip2px(this, 90), 0);
    }

    /**
     * Does nothing until details have loaded. It opens the reply screen with tag 1, an empty body
     * and the contact's email as the address. The id and folder extras come from a newly
     * constructed UserEmailsListBean on which nothing has been set.
     */
    private void gotoEmailAcitivity() {
        if (customerContactDetailResult != null) {
            UserEmailsListBean bean = new UserEmailsListBean();
            String email = customerContactDetailResult.getEmail();
            Intent intent = new Intent(this, EmailsActivityReply.class);
            intent.putExtra("tag", 1);
            intent.putExtra("id", bean.getId());
            intent.putExtra("folder", bean.getFolder());
            intent.putExtra("webbody", "");
            intent.putExtra("email_adress", email);
            startActivity(intent);
        }
    }

    private void gotoWriteFollowActivity() {
        // 详情数据未加载完成时不跳转
        if (customerContactDetailResult == null) {
            return;
        }
        // Sends paramtype 1 plus the customer and contact ids, both narrowed to int for the
        // extras.
        Intent intent = new Intent(this, WriteGenjinActivity.class);
        intent.putExtra("paramtype", 1);
        intent.putExtra("customerId", (int) customerContactDetailResult.getCustomerId());
        intent.putExtra("linkmanId", (int) customerContactDetailResult.getId());
        startActivity(intent);
    }

    /**
     * Dispatches header clicks by view id. Back closes the activity, the menu area opens the popup
     * anchored to itself, and both the info icon and rel_view1 open the information screen.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    showPopupWindow(ll_title_right);
                    break;
                case R.id.rel_view1:
                case R.id.img_infimation:
                    gotoInfomationActivity();
                    break;
            }
        }

        private void gotoInfomationActivity() {
            Intent intent = new Intent(LinkmanDetailsActivity.this, LinkmanInfomationActivity.class);
            // Passes customerContactId as an int extra, while this activity itself reads its own
            // id as a long.
            intent.putExtra("id", customerContactId);
            startActivity(intent);
        }
    }

    /**
     * Pager adapter over the tab list. Each page's title is the bean's tag string, and each page's
     * fragment is the instance already built in initPagerView.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<FollowFragmentBean> list_fragment;

        public MyPagerAdapter(FragmentManager fm, List<FollowFragmentBean> list_fragment) {
            super(fm);
            this.list_fragment = list_fragment;
        }

        /**
         * Returning POSITION_NONE marks every existing page as stale, so notifyDataSetChanged
         * destroys and recreates all pages instead of keeping the old fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String time = list_fragment.get(position).getTag();
            return time;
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
         * Swaps in a new tab list. The old fragments are removed in one transaction, and
         * executePendingTransactions runs it at once so the removals finish before
         * notifyDataSetChanged asks for the new pages.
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
            this.list_fragment = fragments;
            notifyDataSetChanged();
        }
    }
}
