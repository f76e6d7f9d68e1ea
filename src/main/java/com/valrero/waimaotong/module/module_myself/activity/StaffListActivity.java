/*
 * Lists the organisation's staff in a sticky-header list with an alphabet side bar, and offers two
 * ways to search. Submitting the search box reloads the whole list from
 * HttpUrl.ORG_V1_ORG_SUBSTAFF_LIST with a keyword. Each text change instead runs SearchListTask,
 * which filters the already loaded list_orguser by name in the background and shows the matches in
 * a separate list. Touching a side-bar letter scrolls the main list to the first entry whose
 * getPinname() value starts with that letter. initView must run before initData, because initData
 * sets the adapter on the list view that initView looks up.
 */
package com.valrero.waimaotong.module.module_myself.activity;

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
import com.valrero.waimaotong.module.module_email.activity.CreateLinkuserActivity;
import com.valrero.waimaotong.module.module_myself.adapter.OrgUserSelectBaseAdapter;
import com.valrero.waimaotong.module.module_myself.adapter.SeekOrgUserAdapter;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserResult;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工列表
 *
 * 1.获取所有组织架构员工列表
 * 2.员工列表搜索
 */

public class StaffListActivity extends BaseActivity implements AdapterView.OnItemClickListener,SideBar.OnTouchingLetterChangedListener{

    Context mContext;

    private LinearLayout ll_title_lift, ll_title_right;
    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;

    SeekSearchView seek_view;
    private ListView lv_orguser_seek;
    private StickyListHeadersListView lv_list_adressbook;

    SeekOrgUserAdapter seekOrgUserAdapter;
    OrgUserSelectBaseAdapter orgUserSelectBaseAdapter;
    /**
     * Replaced as a whole by each successful server reply. The search task and alphaIndexer read
     * it, and the main adapter receives the same list through setData.
     */
    List<OrgUserResult> list_orguser = new ArrayList<OrgUserResult>();
    List<OrgUserResult> list_seekorguser = new ArrayList<>();
    /**
     * Last index found by alphaIndexer. It is kept between calls and starts at 0, so "#" or a
     * letter with no match returns the previous result.
     */
    int position = 0;
    String st = "";
    private TextView show;
    private SideBar sideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_linkuser);
        mContext = this;
        initView();
        initData();
    }

    private void initData() {
        orgUserSelectBaseAdapter = new OrgUserSelectBaseAdapter(this);
        lv_list_adressbook.setAdapter(orgUserSelectBaseAdapter);
        seekOrgUserAdapter = new SeekOrgUserAdapter(this, list_seekorguser, R.layout.item_layout_seek_name);
        getStaffList();
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);

        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.people_management));

        seek_view = (SeekSearchView) findViewById(R.id.seek_view);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_orguser_seek = (ListView) findViewById(R.id.lv_orguser_seek);
        lv_list_adressbook = (StickyListHeadersListView) findViewById(R.id.lv_list_adressbook);
        lv_list_adressbook.setOnItemClickListener(this);

        show = (TextView) findViewById(R.id.show);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                // getStaffList copies keyword into the request map before it returns, so clearing
                // it straight afterwards limits the keyword to this one request; later reloads
                // send an empty keyword.
                keyword = ed_text;
                getStaffList();
                keyword = "";
            }
        });

        searchListTask = new SearchListTask();
        seek_view.setOnSeekTextChangedListener(new SeekSearchView.OnSeekTextChangedListener() {
            @Override
            public void seekChanged(String ed_text) {
                // Cancels a search that is still pending or running, so an older, slower filter
                // cannot overwrite the result for the newest text. A fresh task is created each
                // time because an AsyncTask can be executed only once.
                if (searchListTask != null && searchListTask.getStatus() != AsyncTask.Status.FINISHED) {
                    try {
                        searchListTask.cancel(true);
                    } catch (Exception e) {
                        Log.i("searchListTask", "Fail to cancel running search task");
                    }
                }
                searchListTask = new SearchListTask();
                searchListTask.execute(ed_text);
            }
        });
    }

    SearchListTask searchListTask;
    private String keyword = "";
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    private Object searchLock = new Object();


    @Override
    public void onTouchingLetterChanged(String s) {
        if (!"".equals(s) && s != null) {
            show.setVisibility(View.VISIBLE);
            show.setText(s);
            // Hides the letter bubble 1500 ms after the touch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    show.setVisibility(View.GONE);
                }
            }, 1500);
            // This local variable shadows the field of the same name; the jump is skipped when no
            // staff are loaded.
            int position = alphaIndexer(s);
            if (list_orguser != null && list_orguser.size() > 0) {
                lv_list_adressbook.setSelection(position);
            }
        }
    }

    /**
     * Scans adapter rows in order and stops at the first upper-cased getPinname() that starts with
     * s. For rows "ali", "ben", "bo" and s = "B", it returns 1.
     */
    public int alphaIndexer(String s) {

        if ("#".equals(s)) {
            return position;
        } else {
            if (orgUserSelectBaseAdapter != null && list_orguser.size() > 0) {
                for (int i = 0; i < orgUserSelectBaseAdapter.getCount(); i++) {
                    st = ((OrgUserResult)orgUserSelectBaseAdapter.getItem(i)).getPinname().toUpperCase();
                    if (!"".equals(st) && st != null && st.startsWith(s)) {
                        position = i;
                        break;
                    }
                }
            }
            return position;
        }
    }


    /**
     * 获取公司成员信息
     */
    private void getStaffList() {
        // Requests the list filtered by the current keyword field, which is empty except while a
        // submitted search is being sent.
        Map map = new HashMap();
        map.put("keyword", keyword);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ORG_V1_ORG_SUBSTAFF_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                StaffListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                StaffListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The parsed list becomes the new list_orguser and is also handed to the
                        // main adapter, so letter jumps and live filtering work against the latest
                        // reply.
                        list_orguser = JSON.parseObject(data, new TypeReference<List<OrgUserResult>>() {
                        });



                        orgUserSelectBaseAdapter.setData(list_orguser);

                    }
                });
            }
        });
    }


    private class SearchListTask extends AsyncTask<String, Void, List<OrgUserResult>> {

        @Override
        protected List<OrgUserResult> doInBackground(String... params) {
            // The task copies the list reference first, so a reload that replaces list_orguser
            // during the loop does not change which list is scanned. Matching is a case-sensitive
            // substring test on getName(), and an empty keyword yields an empty result.
            List<OrgUserResult> fimlList = new ArrayList<OrgUserResult>();
            String keyword = params[0];
            List<OrgUserResult> users = list_orguser;
            if (!"".equals(keyword) && users != null && users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    OrgUserResult OrgUserResult = users.get(i);
                    String s = OrgUserResult.getName();
                    boolean b = s.indexOf(keyword) > -1;
                    if (b) {
                        fimlList.add(OrgUserResult);
                    }
                }
            }
            return fimlList;
        }

        @Override
        protected void onPostExecute(List<OrgUserResult> result) {
            // Runs on the UI thread. An empty result hides the search list; otherwise the list is
            // shown and its adapter is refilled with the matches.
            synchronized (searchLock) {
                if (result != null && !result.isEmpty()) {
                    lv_orguser_seek.setVisibility(View.VISIBLE);
                } else {
                    lv_orguser_seek.setVisibility(View.GONE);
                }
                if (seekOrgUserAdapter == null) {
                    seekOrgUserAdapter = new SeekOrgUserAdapter(StaffListActivity.this, list_seekorguser, R.layout.item_layout_seek_name);
                }
                lv_orguser_seek.setAdapter(seekOrgUserAdapter);
                seekOrgUserAdapter.setDatas(result);
                seekOrgUserAdapter.notifyDataSetChanged();
            }
        }

    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    // Opens CreateLinkuserActivity with tag 1 and an empty email under request
                    // code 2002.
                    Intent intent = new Intent(StaffListActivity.this, CreateLinkuserActivity.class);
                    intent.putExtra("tag", 1);
                    intent.putExtra("email", "");
                    startActivityForResult(intent, 2002);  //创建联系人
                    break;
            }
        }
    }
}
