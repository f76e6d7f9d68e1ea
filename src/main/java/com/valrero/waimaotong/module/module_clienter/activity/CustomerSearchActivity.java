/*
 * Searches the user's customers by keyword and shows the results page by page in a pull-to-refresh
 * list. The "tag" intent extra picks the mode: 1 searches through getCustomer, and 2 searches the
 * public pool through getGonghaiCustomer, which hits the same list endpoint with highSeas=1. A new
 * non-empty keyword or a pull-down resets that mode's page counter to 1, while load-more reuses
 * the counter that the last success advanced. Each response is handled on the UI thread: it
 * replaces the mode's accumulated list on page 1 and is appended otherwise, then the list goes to
 * that mode's adapter. Row slide actions open the email, follow-up and task screens.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.SeekSearchView2;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.CustomerTabAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerBean;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerListResponseBean;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//客户模块-查询
public class CustomerSearchActivity extends BaseActivity {

    private SeekSearchView2 seekSearchView2;
    private ListView lv_customer_result;
    private MaterialRefreshLayout mater_refresh_layout;
    /**
     * Search mode taken from the "tag" extra; the text and refresh listeners only fetch for 1 or
     * 2, so any other value sends no request.
     */
    private int TAG_KEHU = 1;
    EmptyView emptyView;
    Context mContext;
    List<CustomerBean> list_all = new ArrayList<>();
    CustomerTabAdapter customer_adapter;
    CustomerTabAdapter customer_adapter_gh;
    /**
     * Accumulated public-pool rows across pages; being static, it belongs to the class rather than
     * to one activity instance, and it is cleared only when a page-1 response arrives.
     */
    static List<CustomerBean> list_all_gh = new ArrayList<>();
    /**
     * Latest text reported by the search view; it is sent as "keyword" only when non-empty.
     */
    private String keybord_name = "";//关键词
    /**
     * Next page to request for each mode; it advances to requestPage + 1 only on success, so after
     * a failure load-more asks for the same page again. Example: after page 1 succeeds,
     * currentPage is 2 and the next load-more requests page 2.
     */
    int currentPage = 1;
    int gh_currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_search);
        mContext = this;
        // Falls back to 1, the own-customer search, when the extra is absent.
        TAG_KEHU = getIntent().getIntExtra("tag", 1);
        // initView must run before initEvent, because initEvent attaches adapters and listeners to
        // the views that initView looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        customer_adapter = new CustomerTabAdapter(this);
        customer_adapter_gh = new CustomerTabAdapter(this);
        //公海搜索的结果填入 customer_adapter_gh，因此列表要显示对应的适配器
        lv_customer_result.setAdapter(TAG_KEHU == 2 ? customer_adapter_gh : customer_adapter);
        // Both adapters get identical action handlers, so a row behaves the same whichever mode
        // produced it.
        customer_adapter.setOnSlideViewClick(new CustomerTabAdapter.OnSlideViewClick() {
            @Override
            public void writeEmail(CustomerBean bean, int position) {
                gotoEmailAcitivity(bean);
            }

            @Override
            public void writeBook(CustomerBean bean, int position) {
                gotoWriteFollowActivity(bean);
            }

            @Override
            public void createTask(CustomerBean bean, int position) {
                Intent intent = new Intent(CustomerSearchActivity.this, AddTaskActivity.class);
                // The task screen receives this customer's id, cast to int, and its name as
                // extras.
                intent.putExtra("customerId", (int) bean.getId());
                intent.putExtra("customerName", bean.getName());
                startActivity(intent);
            }

            @Override
            public void deleteCustomer(CustomerBean bean, int position) {

            }
        });
        customer_adapter_gh.setOnSlideViewClick(new CustomerTabAdapter.OnSlideViewClick() {
            @Override
            public void writeEmail(CustomerBean bean, int position) {
                gotoEmailAcitivity(bean);
            }

            @Override
            public void writeBook(CustomerBean bean, int position) {
                gotoWriteFollowActivity(bean);
            }

            @Override
            public void createTask(CustomerBean bean, int position) {
                Intent intent = new Intent(CustomerSearchActivity.this, AddTaskActivity.class);
                intent.putExtra("customerId", (int) bean.getId());
                intent.putExtra("customerName", bean.getName());
                startActivity(intent);
            }

            @Override
            public void deleteCustomer(CustomerBean bean, int position) {

            }
        });

        seekSearchView2.setOnSeekTextChangedListener(new SeekSearchView2.OnSeekTextChangedListener() {
            @Override
            public void seekChanged(String ed_text) {
                keybord_name = ed_text;
                // Clearing the field fires no request, so the rows from the previous keyword stay
                // on screen.
                if (!"".equals(keybord_name)) {
                    if (TAG_KEHU == 1) {
                        // Resetting to page 1 makes the response replace the list instead of
                        // appending to stale results from the old keyword.
                        currentPage = 1;
                        getCustomer();
                    } else if (TAG_KEHU == 2) {
                        gh_currentPage = 1;
                        getGonghaiCustomer();
                    }
                }
            }
        });

        seekSearchView2.setOnClickCancleListener(new SeekSearchView2.OnClickCancleListener() {
            @Override
            public void clickCancle() {
                finish();
            }
        });

        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                if (TAG_KEHU == 1) {
                    currentPage = 1;
                    getCustomer();
                } else if (TAG_KEHU == 2) {
                    gh_currentPage = 1;
                    getGonghaiCustomer();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // No reset here: this requests the page after the last one that loaded
                // successfully.
                if (TAG_KEHU == 1) {
                    getCustomer();
                } else if (TAG_KEHU == 2) {
                    getGonghaiCustomer();
                }
            }

            @Override
            public void onfinish() {

            }
        });
    }

    private void initView() {
        seekSearchView2 = (SeekSearchView2) findViewById(R.id.seekSearchView2);
        lv_customer_result = (ListView) findViewById(R.id.lv_customer_result);
        mater_refresh_layout = (MaterialRefreshLayout) findViewById(R.id.mater_refresh_layout);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_list_kehu);
        emptyView.setText(mContext.getText(R.string.empty_search_customer).toString());
        // The ListView shows emptyView itself whenever the adapter has no rows, including before
        // the first search.
        lv_customer_result.setEmptyView(emptyView);
    }

    private void getCustomer() {

        Map<String, Object> map = new HashMap<>();
        // The page is captured at send time so the callback decides on clearing and on the next
        // page from what this request asked for, not from the field's value when the response
        // arrives.
        final int requestPage = currentPage;
        map.put("currentPage", currentPage);
        map.put("pageSize", 20);
        if (TAG_KEHU == 2) {
            map.put("highSeas", 1);//1：公海联系人 不传值：我的客户
        }
        if (keybord_name != null && !"".equals(keybord_name)) {
            map.put("keyword", keybord_name);//查询关键字
        }
        // The loading dialog is dismissed in both the failure and success callbacks.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_LIST_QUERY,
                new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(String e) {
                        // UI work is posted with runOnUiThread so that view, toast and adapter
                        // updates run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both finish calls are made because either a pull-down or a
                                // load-more may have started this request.
                                mater_refresh_layout.finishRefresh();
                                mater_refresh_layout.finishRefreshLoadMore();
                                dissmisDialogLoading();
                                showToast(e);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mater_refresh_layout.finishRefresh();
                                mater_refresh_layout.finishRefreshLoadMore();
                                dissmisDialogLoading();
                                // Page 1 replaces the rows and later pages append. Example: page 1
                                // returns 20 rows, then page 2 returns 20 more, giving 40 rows in
                                // list_all.
                                if (requestPage == 1) {
                                    list_all.clear();
                                }
                                // fastjson maps the body onto CustomerListResponseBean, whose
                                // getResults holds the rows of this page.
                                CustomerListResponseBean customerlists = JSON.parseObject(data, CustomerListResponseBean.class);
                                List<CustomerBean> list = customerlists.getResults();
                                // An empty page adds nothing, but the page counter below still
                                // advances.
                                list_all.addAll(list);
                                // The adapter gets the whole accumulated list each time, not just
                                // the new page.
                                customer_adapter.setData(list_all);
                                currentPage = requestPage + 1;
                            }
                        });
                    }
                });
    }

    private void getGonghaiCustomer() {

        Map<String, Object> map = new HashMap<>();
        final int requestPage = gh_currentPage;
        map.put("currentPage", gh_currentPage);
        map.put("pageSize", 20);
        // Always set here, since this method only serves the public-pool mode.
        map.put("highSeas", 1);//1：公海联系人 不传值：我的客户
        if (keybord_name != null && !"".equals(keybord_name)) {
            map.put("keyword", keybord_name);//查询关键字
        }
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_LIST_QUERY,
                new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mater_refresh_layout.finishRefresh();
                                mater_refresh_layout.finishRefreshLoadMore();
                                dissmisDialogLoading();
                                showToast(e);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mater_refresh_layout.finishRefresh();
                                mater_refresh_layout.finishRefreshLoadMore();
                                dissmisDialogLoading();
                                // Checked against the page this request asked for, so only the
                                // response to a page-1 request clears the shared list.
                                if (requestPage == 1) {
                                    list_all_gh.clear();
                                }
                                CustomerListResponseBean customerlists = JSON.parseObject(data, CustomerListResponseBean.class);
                                List<CustomerBean> list = customerlists.getResults();
                                list_all_gh.addAll(list);
                                customer_adapter_gh.setData(list_all_gh);
                                // The counter advances the same way as in getCustomer, only after
                                // a successful response.
                                gh_currentPage = requestPage + 1;
                            }
                        });
                    }
                });
    }

    //去写邮件
    private void gotoEmailAcitivity(CustomerBean bean) {
        // A null bean opens nothing.
        if (bean != null) {
            // The id and folder extras are read from a newly constructed UserEmailsListBean, so
            // they carry whatever that new instance returns; only the address comes from the
            // customer.
            UserEmailsListBean user = new UserEmailsListBean();
            String email = bean.getDefaultEmail();
            Intent intent = new Intent(this, EmailsActivityReply.class);
            intent.putExtra("tag", 1);
            intent.putExtra("id", user.getId());
            intent.putExtra("folder", user.getFolder());
            intent.putExtra("webbody", "");
            // The reply screen gets the customer's default email as the recipient address.
            intent.putExtra("email_adress", email);
            startActivity(intent);
        }
    }

    //去跟进
    private void gotoWriteFollowActivity(CustomerBean bean) {
        // Unlike gotoEmailAcitivity, this dereferences bean without a null check, so callers must
        // pass a non-null customer.
        Intent intent = new Intent(this, WriteGenjinActivity.class);
        intent.putExtra("customerId", (int) bean.getId());
        intent.putExtra("linkmanId", 0);
        startActivity(intent);
    }

}
