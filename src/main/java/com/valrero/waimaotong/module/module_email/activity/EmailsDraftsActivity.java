/*
 * Lists draft emails. initView builds the ListView and ListDraftsEmailAdapter, then initData
 * requests the first 50 items of folder DRAFT, reorders them with EmailsUtils.sortDaoxu and hands
 * them to the adapter. The adapter's delete callback removes the row locally and resubmits the
 * list, while its read and star callbacks do nothing. initView must run before initData because
 * the success handler uses draftsEmailAdapter.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.ListDraftsEmailAdapter;
import com.valrero.waimaotong.module.module_email.bean.EmailsListResponseBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.EmailsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailsDraftsActivity extends BaseActivity {
    public static final String TAG = "EmailsDraftsActivity";

    private LinearLayout ll_title_lift, ll_title_right;
    private ImageView btn_title_left, btn_title_right;

    private ListView lv_emails_drafts;
    /**
     * 草稿箱
     */
    ListDraftsEmailAdapter draftsEmailAdapter;
    /**
     * Drafts currently shown. It is null until the request succeeds and is indexed by adapter
     * positions.
     */
    List<UserEmailsListBean> listBeans_dustbin;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_drafts);
        initView();
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        // Fixed first page of 50 drafts; no paging or refresh is wired here.
        map.put("currentPage", 1);
        map.put("pageSize", 50); // 一次请求50条数据
        map.put("folder", "DRAFT");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_LOAD_DRAFT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both paths close the loading dialog on the UI thread before updating
                        // views.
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
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(data, EmailsListResponseBean.class);
                        listBeans_dustbin = userEmailGetBean.getResults(); // 草稿箱的列表

                        // The return value of sortDaoxu is assigned back, so the adapter receives
                        // whatever list that method returns.
                        listBeans_dustbin= EmailsUtils.sortDaoxu(listBeans_dustbin);
                        draftsEmailAdapter.setData(listBeans_dustbin);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);

        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white); // 设置向左的图标

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("草稿箱");
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        lv_emails_drafts = (ListView) findViewById(R.id.lv_emails_drafts);
        draftsEmailAdapter = new ListDraftsEmailAdapter(this);
        lv_emails_drafts.setAdapter(draftsEmailAdapter);
        draftsEmailAdapter.setonIsReadChange(new ListDraftsEmailAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(int position, String isread) {

            }

            @Override
            public void delbean(int position, UserEmailsListBean userEmailsListBean) {
                // Removal is local only: this callback sends no request, and it needs
                // listBeans_dustbin to be loaded for the position to exist.
                listBeans_dustbin.remove(position);
                draftsEmailAdapter.setData(listBeans_dustbin);
            }

            @Override
            public void isXinbiao(int position, String isread) {

            }
        });
    }

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Only the back area is handled; other ids do nothing.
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
