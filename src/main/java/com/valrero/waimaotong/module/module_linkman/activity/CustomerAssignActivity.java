/*
 * Lets the user pick one customer and hands it back to the caller: either list's item click puts
 * the chosen CustomerAssign under the extra "bean", sets result code 1003 and finishes.
 * getStaffList fills assignList from the server into a sticky-header list, whose side bar jumps to
 * the first pinname starting with the touched letter. Typing runs a SearchListTask that filters
 * assignList in the background into a second list, while pressing search reloads from the server
 * with the keyword. Each server reply replaces assignList on the UI thread, and the task reads it
 * through a snapshot.
 */
package com.valrero.waimaotong.module.module_linkman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.SeekSearchView;
import com.valrero.waimaotong.customview.sticklistview.SideBar;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersListView;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.activity.CreateLinkuserActivity;
import com.valrero.waimaotong.module.module_linkman.adapter.CustomerAssignAdapter;
import com.valrero.waimaotong.module.module_linkman.adapter.CustomerAssignSelectBaseAdapter;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户-指定客户分配
 */
public class CustomerAssignActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {
    Context mContext;
    private ImageView btn_title_left;

    private TextView tv_title;
    private LinearLayout ll_title_right;
    private LinearLayout ll_title_lift;
    private ImageView btn_title_right;

    //将返回列表的第一个位置赋值为0
    int position = 0;
    //把获取到的引索值字符串赋值给空字符
    String st = "";
    private TextView show;
    private StickyListHeadersListView lv_list_adressbook;
    private ListView lv_orguser_seek;//搜索结果列表
    private SideBar sideBar;
    /**
     * Replaced wholesale by each server reply; the search task reads it through a local snapshot.
     */
    List<CustomerAssign> assignList = new ArrayList<>();
    /**
     * Handed to the search adapter at construction; later results reach that adapter through
     * setDatas instead.
     */
    List<CustomerAssign> list_seekorguser = new ArrayList<>();
    SeekSearchView seek_view;//搜索框

    private String keyword = "";

    CustomerAssignAdapter customerAssignAdapter;//搜索结果适配器
    CustomerAssignSelectBaseAdapter customerAssignSelectBaseAdapter;
    /**
     * 本地搜索的异步AsyncTask
     */
    SearchListTask searchListTask;
    /**
     * Only onPostExecute locks on this, and that runs on the main thread.
     */
    private Object searchLock = new Object();
    /**
     * Same value as the literal 1003 passed to setResult by every selection handler.
     */
    public static final int RESOUOT_CODE = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_assign);
        // Must be set before initView, which reads mContext for the title text.
        this.mContext = this;
        initView();
        initData();
    }

    /**
     * Both adapters get a handler that returns the tapped bean the same way, so a choice from the
     * full list or the search list looks identical to the caller.
     */
    private void initData() {
        customerAssignSelectBaseAdapter = new CustomerAssignSelectBaseAdapter(this);
        lv_list_adressbook.setAdapter(customerAssignSelectBaseAdapter);
        customerAssignSelectBaseAdapter.setOnClickItemView(new CustomerAssignSelectBaseAdapter.OnClickItemView() {
            @Override
            public void onClickItem(CustomerAssign bean) {
                Intent intent=new Intent();
                intent.putExtra("bean",bean);
                setResult(1003,intent);
                finish();
            }
        });
        customerAssignAdapter=new CustomerAssignAdapter(this, list_seekorguser,R.layout.item_layout_seek_name);
        customerAssignAdapter.setOnClickItemGroup(new CustomerAssignAdapter.OnClickItem() {
            @Override
            public void clickItem(int position, CustomerAssign bean) {
                Intent intent=new Intent();
                intent.putExtra("bean",bean);
                setResult(1003,intent);
                finish();
            }
        });
        // The first load runs with the keyword still at its initial empty value.
        getStaffList();
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        this.ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        this.ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        this.btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        this.btn_title_left.setImageResource(R.mipmap.icon_back_white);
        this.btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        this.btn_title_right.setImageResource(R.mipmap.icon_card_add);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.tv_title.setText(mContext.getText(R.string.customer));
        this.seek_view=(SeekSearchView)findViewById(R.id.seek_view);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        this.lv_orguser_seek=(ListView)findViewById(R.id.lv_orguser_seek);
        lv_list_adressbook = (StickyListHeadersListView) findViewById(R.id.lv_list_adressbook);
        lv_list_adressbook.setOnItemClickListener(this);
        show = (TextView) findViewById(R.id.show);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String key) {
                // getStaffList copies keyword into its params map before returning, so the request
                // carries the typed key while later loads start from the cleared value.
                keyword=key;
                getStaffList();
                keyword="";
            }
        });
        // Created but not executed; the first text change finds it pending, cancels it and starts
        // a fresh one.
        searchListTask = new SearchListTask();
        seek_view.setOnSeekTextChangedListener(new SeekSearchView.OnSeekTextChangedListener() {
            @Override
            public void seekChanged(String keyword) {
                // Cancelling any unfinished search means its onPostExecute does not run, so an
                // older keyword's result cannot overwrite a newer one in the search list.
                if (searchListTask != null &&
                        searchListTask.getStatus() != AsyncTask.Status.FINISHED) {
                    try {
                        searchListTask.cancel(true);
                    } catch (Exception e) {
                        Log.i("searchListTask", "Fail to cancel running search task");
                    }
                }
                searchListTask = new SearchListTask();
                searchListTask.execute(keyword);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置

        if ("".equals(s) || s == null) {
            return;
        }
        show.setVisibility(View.VISIBLE);
        show.setText(s);
        // Each touch posts its own hide after 1500 ms, so an earlier post can hide a newer letter
        // early: touching A and then B one second later hides B after half a second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show.setVisibility(View.GONE);
            }
        }, 1500);
        // The index is computed even when the list is empty; the jump below only happens when
        // assignList has entries.
        int position1 = alphaIndexer(s);
        if (assignList == null || assignList.size() <= 0) {
            return;
        } else {
            lv_list_adressbook.setSelection(position1);
        }


    }

    //判读当前的值和传过来的值做对比
    public int alphaIndexer(String s) {
        // The loop below compares letters only, so "#" keeps the previous position.
        if ("#".equals(s)) {
            return position;
        }

        if (customerAssignSelectBaseAdapter == null ||
                assignList == null || assignList.size() <= 0) {
            return position;
        }
        //遍历整个数组
        for (int i = 0; i < customerAssignSelectBaseAdapter.getCount(); i++) {
            //获得item为i时的引索值
            st = ((CustomerAssign) customerAssignSelectBaseAdapter.getItem(i)).getPinname().toUpperCase();
            //如果获取到的引索值不为空，且等于传入过来的值
            if (!"".equals(st) && st!=null && st.startsWith(s)) {
                //将当前的引索值赋值给position
                position = i;
                //跳出循环
                break;
            }
        }
        // For example, with pinnames "an", "bo", "bu" and letter "B", index 0 gives "AN" (no
        // match) and index 1 gives "BO", so 1 is stored and returned; a later letter with no match
        // returns 1 again.
        return position;
    }


    //加载客户列表
    private void getStaffList() {
        // The keyword travels as the only request parameter, and the loading dialog is closed in
        // both callbacks.
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(params, HttpUrl.CUSTOMER_ASSIGN_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // Both callbacks switch to the UI thread before touching the dialog, views or
                // assignList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                        dissmisDialogLoading();
                        // The parsed list becomes assignList and is passed to the adapter, so the
                        // side bar, the local search and the visible list all work from the latest
                        // reply.
                        assignList = JSON.parseObject(data, new TypeReference<List<CustomerAssign>>() {
                        });
                        customerAssignSelectBaseAdapter.setData(assignList);
                    }
                });
            }
        });
    }

    /**
     * 本地搜索客户的异步任务
     */
    private class SearchListTask extends AsyncTask<String, Void, List<CustomerAssign>> {

        @Override
        protected List<CustomerAssign> doInBackground(String... params) {
            // An empty keyword skips the scan and returns an empty list, which hides the search
            // list in onPostExecute.
            List<CustomerAssign> fimlList = new ArrayList<>();
            String keyword = params[0];
            // Reads the field once, so a reply that replaces assignList mid-scan does not change
            // the list being walked.
            List<CustomerAssign> snapshot = assignList;
            if (!"".equals(keyword) && snapshot != null && snapshot.size() > 0) {
                for (int i = 0; i < snapshot.size(); i++) {
                    CustomerAssign CustomerAssign = snapshot.get(i);
                    // Case-sensitive substring match on name or pinname: keyword "zh" matches
                    // pinname "zhangsan", while "ZH" does not.
                    if (CustomerAssign.getName().indexOf(keyword) > -1
                            || CustomerAssign.getPinname().indexOf(keyword) > -1) {
                        fimlList.add(CustomerAssign);
                    }
                }

            }

            return fimlList;
        }

        @Override
        protected void onPostExecute(List<CustomerAssign> result) {
            synchronized (searchLock) {
                // Shows the search list only when there are matches; an empty result hides it.
                if (result != null && !result.isEmpty()) {
                    lv_orguser_seek.setVisibility(View.VISIBLE);
                } else {
                    lv_orguser_seek.setVisibility(View.GONE);
                }
                // Rebuilds the adapter and click handler exactly as initData does if it is
                // missing.
                if (customerAssignAdapter == null) {
                    customerAssignAdapter = new CustomerAssignAdapter(CustomerAssignActivity.this,
                            list_seekorguser, R.layout.item_layout_seek_name);
                    customerAssignAdapter.setOnClickItemGroup(new CustomerAssignAdapter.OnClickItem() {
                        @Override
                        public void clickItem(int position, CustomerAssign bean) {
                            Intent intent=new Intent();
                            intent.putExtra("bean",bean);
                            setResult(1003,intent);
                            finish();
                        }
                    });
                }
                // The adapter is attached again on every result and then given the new matches.
                lv_orguser_seek.setAdapter(customerAssignAdapter);

                customerAssignAdapter.setDatas(result);
                customerAssignAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Routes title-bar clicks by view id: the left area closes the screen and the right one opens
     * contact creation.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;

                case R.id.ll_title_right://创建联系人
                    Intent intent = new Intent(CustomerAssignActivity.this, CreateLinkuserActivity.class);
                    // Starts creation with tag 1 and an empty email, under request code 2002.
                    intent.putExtra("tag", 1);
                    intent.putExtra("email", "");
                    startActivityForResult(intent, 2002);
                    break;

                default:
                    break;
            }

        }
    }

}
