/*
 * Runs a contact keyword search and shows the results as a paged list with per-row actions. Typing
 * into the search view resets to page 1 and calls getLinkman. Pull-to-refresh and load-more also
 * call getLinkman, and it posts the page, size and keyword to the contact list query. Results are
 * added to list_all, which the adapter displays, and currentPage moves on only after a page
 * succeeds. Row actions open the email, follow-up or task screens, or confirm and delete the
 * contact; a delete also sets the shared refresh flag in LinkmanCommom.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.SeekSearchView2;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_linkman.adapter.LinkmanTabAdapter;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;
import com.valrero.waimaotong.module.module_linkman.bean.LinkmanListResponseBean;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkmanSearchActivity extends BaseActivity {
    private SeekSearchView2 seekSearchView2;
    private ListView lv_linkman_result;
    private MaterialRefreshLayout mater_refresh_layout;
    /**
     * Overwritten in onCreate from the launching intent's "tag" extra, 1 when the extra is absent.
     */
    private int TAG_KEHU = 1;
    EmptyView emptyView;
    Context mContext;
    //适配器
    LinkmanTabAdapter linkmanTabAdapter;
    /**
     * Holds every page loaded so far for the current keyword; it is cleared only when a page-1
     * response arrives.
     */
    List<CustomerContactResult> list_all=new ArrayList<>();
    /**
     * Kept as the last text typed; getLinkman sends it as "keyword" only when it is non-empty, so
     * a refresh with an empty box queries without a filter.
     */
    private String keybord_name="";
    /**
     * The next page to request: reset to 1 on a new search or refresh, and advanced only inside a
     * successful response.
     */
    int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkman_search);
        mContext = this;
        TAG_KEHU = getIntent().getIntExtra("tag", 1);
        initView();
        initEvent();
    }

    private void initEvent() {
        linkmanTabAdapter=new LinkmanTabAdapter(this);
        lv_linkman_result.setAdapter(linkmanTabAdapter);
        // Each callback receives the row's bean; the position argument is not used by any of them.
        linkmanTabAdapter.setOnSlideViewClick(new LinkmanTabAdapter.OnSlideViewClick() {
            @Override
            public void writeEmail(CustomerContactResult bean, int position) {
                //回复邮件
                gotoEmailAcitivity(bean);
            }

            @Override
            public void writeBook(CustomerContactResult bean, int position) {
                //写联系本
                gotoWriteFollowActivity(bean);
            }

            @Override
            public void deleteCustomer(final CustomerContactResult bean, int position) {
                // Only the right-hand button deletes; the left one just closes the dialog, so
                // nothing is sent unless the user confirms.
                showDialog(LinkmanSearchActivity.this, mContext.getString(R.string.hint), mContext.getString(R.string.delete_linkman), new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        deletelinkman(bean);
                    }
                });
            }

            @Override
            public void createTask(CustomerContactResult bean, int position) {
                //创建任务
                Intent intent = new Intent(LinkmanSearchActivity.this, AddTaskActivity.class);
                // The id goes in as an int extra, so the task screen has to read it with
                // getIntExtra.
                intent.putExtra("contactsId", (int) bean.getId());
                intent.putExtra("name", bean.getName());
                startActivity(intent);
            }
        });
        seekSearchView2.setOnSeekTextChangedListener(new SeekSearchView2.OnSeekTextChangedListener() {
            @Override
            public void seekChanged(String ed_text) {
                keybord_name=ed_text;
                // Clearing the box to empty sends no request, so the last results stay on screen.
                if(!"".equals(keybord_name)){
                    currentPage=1;
                    getLinkman();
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
            public void onfinish() {
            }
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                currentPage = 1;
                getLinkman();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //上啦加载更多
                getLinkman();
            }
        });

    }

    private void initView() {
        seekSearchView2=(SeekSearchView2) findViewById(R.id.seekSearchView2);
        lv_linkman_result=(ListView)findViewById(R.id.lv_linkman_result);
        mater_refresh_layout=(MaterialRefreshLayout)findViewById(R.id.mater_refresh_layout);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setImageRource(R.mipmap.icon_empty_list_lianxiren);
        emptyView.setText(mContext.getText(R.string.empty_search_linkman).toString());
        lv_linkman_result.setEmptyView(emptyView);
    }
    /**
     * The bean is built with a raw Map because the values are of mixed types: Integer for page and
     * size, String for the keyword.
     */
    private void getLinkman() {
        Map map=new HashMap();
        // The page is captured here so the callback knows which page it answers. For example, with
        // currentPage 1 a success clears list_all, adds up to 20 rows and sets currentPage to 2;
        // the next load-more then requests page 2 and appends.
        final int page = currentPage;
        map.put("currentPage",page);
        map.put("pageSize", 20);
        if(keybord_name!=null&&!"".equals(keybord_name)){
            map.put("keyword", keybord_name);
        }
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/list/query", new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both finish calls run whichever gesture started the request, so the
                        // refresh and load-more indicators are always stopped.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        // Only a page-1 response replaces the list; later pages are appended after
                        // the rows already shown.
                        if(page==1){
                            list_all.clear();
                        }
                        LinkmanListResponseBean listResponseBean=JSON.parseObject(data,LinkmanListResponseBean.class);
                        List<CustomerContactResult> list=listResponseBean.getResults();
                        list_all.addAll(list);
                        linkmanTabAdapter.setData(list_all);
                        // Set from the captured page rather than incremented, so the value is the
                        // same even if currentPage changed while the request was running.
                        currentPage = page + 1;
                    }
                });
            }
            @Override
            public void onFailed(String e) {
                // On failure currentPage is left unchanged, so the next load-more asks for the
                // same page again.
                LinkmanSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
        });
    }
    /**
     * Deletes the contact through the set endpoint, drops it from the results and has the contact
     * list reload.
     */
    private void deletelinkman(final CustomerContactResult bean) {
        Map map = new HashMap();
        // The same set endpoint is used for tagging; setType "delete" chooses removal, and "ids"
        // carries this one contact's id.
        map.put("ids", bean.getId());
        map.put("setType", "delete");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/set", new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // Removes the first element of list_all equal to bean, then gives the list
                        // to the adapter again so the row disappears without a new query.
                        list_all.remove(bean);
                        linkmanTabAdapter.setData(list_all);
                        // This flag is set so the contact list screen can know to reload when it
                        // is shown again.
                        LinkmanCommom.isRefrishLinkmanrList = true;
                        showToast(mContext.getText(R.string.toasts_delete_linkman_success).toString());
                    }
                });
            }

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
        });
    }

    private void gotoEmailAcitivity(CustomerContactResult customerContactResult) {
        if(customerContactResult!=null){
            // The id and folder extras come from this newly built bean, not from the contact; the
            // contact's own data passed on is only its email address.
            UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
            String email = customerContactResult.getEmail();
            Intent intentEmail = new Intent(LinkmanSearchActivity.this, EmailsActivityReply.class);
            intentEmail.putExtra("tag", 1);
            intentEmail.putExtra("id", userEmailsListBean.getId());
            intentEmail.putExtra("folder", userEmailsListBean.getFolder());
            intentEmail.putExtra("webbody", "");
            intentEmail.putExtra("email_adress", email);
            startActivity(intentEmail);
        }
    }
    /**
     * 进入写跟进界面
     */
    private void gotoWriteFollowActivity(CustomerContactResult customerContactResult) {
        Intent intent = new Intent(LinkmanSearchActivity.this, WriteGenjinActivity.class);
        intent.putExtra("paramtype",1);
        // Both ids are cast to int extras: the customer and the contact the follow-up is written
        // for.
        intent.putExtra("customerId",(int) customerContactResult.getCustomerId());
        intent.putExtra("linkmanId",(int) customerContactResult.getId());
        startActivity(intent);
    }



}
