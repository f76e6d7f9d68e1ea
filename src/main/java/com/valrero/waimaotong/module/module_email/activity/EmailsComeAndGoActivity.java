/*
 * Shows the email exchange history for the address passed in the intent extra "eamil", loading up
 * to 50 messages from the exchange-history endpoint into a ListView through
 * ListComeGoEmailAdapter. onCreate wires the views, then the refresh listener, then initDataVew,
 * which creates the adapter and fires the first request. The adapter's callbacks edit
 * listBeans_inbox in place and push the whole list back with setData. Pull-to-refresh reruns the
 * same page-1 request, while load-more only closes its indicator. Deletion asks for confirmation,
 * calls the delete interface and removes the row only on success; onResume can also drop the row
 * the user last opened.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.httpinterface.EmailsDeleteHttpInterface;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.ListComeGoEmailAdapter;
import com.valrero.waimaotong.module.module_email.bean.EmailsListResponseBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailsComeAndGoActivity extends BaseActivity {
    private MaterialRefreshLayout mater_refresh_layout;
    private LinearLayout ll_selete_type, ll_book_type_layout, ll_title_lift;
    LayoutInflater inflater;
    private ImageView btn_title_left;
    private boolean isShowTypeLayout = false;
    private TextView tv_title;
    private int showlayout_type = -1;
    private LinearLayout ll_select_box;
    MyNoDoubleClick myNoDoubleClick;
    private View view_nono;
    private String eamil;

    public static String TAG_folder = "INBOX";
    public static final String folder_INBOX = "INBOX";
    /**
     * 收件箱
     */
    ListView lv_tab1_emails;
    ListComeGoEmailAdapter ListComeGoEmailAdapter_inbox;
    /**
     * Rows currently shown. It is null until the first successful load, is replaced wholesale by
     * each response, and is indexed by adapter positions in every callback.
     */
    List<UserEmailsListBean> listBeans_inbox;
    EmptyView emptyView;



    private boolean isShowemailboxLayout = false;
    /**
     * 是否可以刷新
     **/
    private boolean isCanReFresh = true;

    /**
     * Sent as the page number. It is only ever set to 1 here, so every request fetches the first
     * page.
     */
    private int currentPage = 1;

    /**
     * 当前点击的东西
     */
    public static int click_position_inbox = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_comeandgo);
        // Read before initDataVew because getRefreshdata sends it as the email parameter; if the
        // extra is missing, null is sent.
        eamil = getIntent().getStringExtra("eamil");

        // initView must run first, because initEvent and initDataVew both use the views it looks
        // up.
        initView();
        initEvent();
        initDataVew();
    }

    private void initEvent() {
        // 刷新和加载更多
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // When refresh is disabled the spinner is closed at once so it does not stay
                // visible.
                if (!isCanReFresh) {
                    materialRefreshLayout.finishRefresh();
                    return;
                }
                // The request starts 100 ms after the pull; its callbacks close the spinner.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshdata();
                    }
                }, 100);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Load-more fetches nothing: it only closes the load-more indicator after 100 ms.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 100);
            }

            @Override
            public void onfinish() {
            }
        });

    }

    private void initView() {
        myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift); // title左边的图标
        ll_title_lift.setOnClickListener(myNoDoubleClick);

        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);


        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_tab1_emails = (ListView) findViewById(R.id.lv_tab1_emails);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        tv_title.setText("往来邮件");
        emptyView.setText("没有查找到邮件");
        emptyView.setImageRource(R.mipmap.icon_empty_email);
        lv_tab1_emails.setEmptyView(emptyView);

        ll_selete_type = (LinearLayout) findViewById(R.id.ll_selete_type); // 选择邮件的分类
        ll_book_type_layout = (LinearLayout) findViewById(R.id.ll_book_type_layout);
        inflater = LayoutInflater.from(this);
        ll_select_box = (LinearLayout) findViewById(R.id.ll_select_box);
        view_nono = findViewById(R.id.view_nono);
        mater_refresh_layout = (MaterialRefreshLayout) findViewById(R.id.mater_refresh_layout);

    }

    private void initDataVew() {
        currentPage = 1;
        tv_title.setText("往来邮件");
        mater_refresh_layout.setLoadMore(true);
        isCanReFresh = true;


        ListComeGoEmailAdapter_inbox = new ListComeGoEmailAdapter(this);
        lv_tab1_emails.setAdapter(ListComeGoEmailAdapter_inbox);
        ListComeGoEmailAdapter_inbox.setonIsReadChange(new ListComeGoEmailAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(int position, String isread) {
                // Flips the read flag on the cached bean and resubmits the whole list so the
                // adapter redraws. The position must exist in listBeans_inbox, so this relies on a
                // completed load.
                UserEmailsListBean userEmailsListBean = EmailsComeAndGoActivity.this.listBeans_inbox.get(position);
                userEmailsListBean.setIsRead(isread);
                // The same object is stored back, so the change to the bean itself is what updates
                // the row.
                EmailsComeAndGoActivity.this.listBeans_inbox.set(position, EmailsComeAndGoActivity.this.listBeans_inbox.get(position));
                ListComeGoEmailAdapter_inbox.setData(EmailsComeAndGoActivity.this.listBeans_inbox);
            }

            @Override
            public void delbean(final int position, final UserEmailsListBean userEmailsListBean) {
                // Left button only closes the dialog; right button closes it and starts the delete
                // with the position captured at tap time.
                showDialog(EmailsComeAndGoActivity.this, "提示", "删除邮件，是否执行此操作",
                        new DialogHintCustom.OnClickButtomClick() {
                            @Override
                            public void onClickLift(DialogHintCustom dialog) {
                                dialog.dismiss();

                            }

                            @Override
                            public void onClickRight(DialogHintCustom dialog) {
                                dialog.dismiss();
                                deleteEmails(userEmailsListBean, position);
                            }
                        });
            }

            @Override
            public void isXinbiao(int position, String isread) {
                // Same pattern as readChange, but for the star flag.
                UserEmailsListBean userEmailsListBean = EmailsComeAndGoActivity.this.listBeans_inbox.get(position);
                userEmailsListBean.setIsStar(isread);
                EmailsComeAndGoActivity.this.listBeans_inbox.set(position, EmailsComeAndGoActivity.this.listBeans_inbox.get(position));
                ListComeGoEmailAdapter_inbox.setData(EmailsComeAndGoActivity.this.listBeans_inbox);
            }
        });
        // First load, run after the adapter exists because the success handler calls setData on
        // it.
        getRefreshdata();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.isRefrishEmails_inbox) {
            // The flag is cleared before use, so one set flag causes at most one removal.
            BaseApplication.isRefrishEmails_inbox = false;
            if (listBeans_inbox != null && EmailsComeAndGoActivity.click_position_inbox >= 0
                    && EmailsComeAndGoActivity.click_position_inbox < listBeans_inbox.size()) {
                listBeans_inbox.remove(EmailsComeAndGoActivity.click_position_inbox);
                ListComeGoEmailAdapter_inbox.setData(listBeans_inbox);
            }
        }
    }
    /**
     * 收件箱的刷新
     */
    private void getRefreshdata() {
        // For example, this produces {currentPage=1, pageSize=50, email=<extra>}.
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", 50); // 一次请求50条数据
        map.put("email", eamil);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_LOAD_EXCHANGE_HISTORY, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // Both results go through runOnUiThread before touching views. Each path closes
                // the refresh spinner and the loading dialog, so neither stays open on failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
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
                        mater_refresh_layout.finishRefresh();
                        dissmisDialogLoading();
                        // Parsed with fastjson; the results replace the list rather than being
                        // appended.
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(data, EmailsListResponseBean.class);
                        listBeans_inbox = userEmailGetBean.getResults();
                        ListComeGoEmailAdapter_inbox.setData(listBeans_inbox);
                    }
                });
            }
        });
    }



    /**
     * 删除邮件
     */
    public void deleteEmails(final UserEmailsListBean userEmailsListBean, final int position) {
        // When the id equals the empty string, no dialog is shown and no request is sent.
        if (!"".equals(userEmailsListBean.getId())) {
            showDialogLoading();
            EmailsDeleteHttpInterface emailsDeleteHttpInterface = new EmailsDeleteHttpInterface(EmailsComeAndGoActivity.this);
            emailsDeleteHttpInterface.setOnDeleteEmails("" + userEmailsListBean.getId(), userEmailsListBean.getFolder(), new EmailsDeleteHttpInterface.OnDeleteEmails() {
                @Override
                public void sussce(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            // Removes by the position captured when delete was tapped, so the list
                            // must not have changed order in between.
                            listBeans_inbox.remove(position);
                            ListComeGoEmailAdapter_inbox.setData(listBeans_inbox);
                        }
                    });
                }

                @Override
                public void failed(final String e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            // On failure the row stays and only the message is shown.
                            showToast( e);
                        }
                    });
                }
            });

        }
    }

    /**
     * 点击事件
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Only the back area is handled; any other view id falls through without action.
            switch (v.getId()) {
                case R.id.ll_title_lift: // 返回
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
