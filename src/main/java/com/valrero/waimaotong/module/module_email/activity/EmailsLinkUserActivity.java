/*
 * Shows the user's email address book as a sticky-header list with an alphabet side bar, loads it
 * from the server, and reloads it when the add or detail screens return. onCreate wires the views
 * first, then initData attaches the adapter and fetches up to 500 contacts; each successful
 * response replaces list_tongxunlu and is handed to the adapter. Touching a side-bar letter
 * flashes it in an overlay and jumps the list to the first contact whose pinname starts with that
 * letter, and the last index found is kept in position between touches. The add button and a row
 * tap both start another screen with request code 2002, which triggers the reload.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.sticklistview.SideBar;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersListView;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.LinkUserSelectBaseAdapter;
import com.valrero.waimaotong.module.module_email.bean.LinkUserMan;
import com.valrero.waimaotong.module.module_email.bean.LinkmanUserList;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类：EmailsLinkUserActivity
 * 功能：邮件我的通讯录
 */
public class EmailsLinkUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {

    //返回按钮
    private ImageView btn_title_left;
    //添加按钮
    private ImageView btn_title_right;
    //标题
    private TextView tv_title;

    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;

    //邮件通讯录列表
    private StickyListHeadersListView lv_list_adressbook;
    //邮件通讯录的适配器
    LinkUserSelectBaseAdapter linkUserSelectBaseAdapter;

    //触摸侧边栏时显示的字母
    private TextView show;
    //侧边栏
    private SideBar sideBar;


    //标识
    private final int INT_TONGXUNLU = 2001;
    /**
     * Gates the jump in onTouchingLetterChanged; it starts at INT_TONGXUNLU and nothing here
     * reassigns it, so the jump depends only on the list being non-empty.
     */
    private int tag = INT_TONGXUNLU;


    /**
     * Holds the last loaded contacts; it is replaced as a whole on each successful load and serves
     * as the emptiness check before any index lookup.
     */
    List<LinkUserMan> list_tongxunlu = new ArrayList<>();
    private List<LinkUserMan> linshi_tongxunlu = new ArrayList<>();

    /**
     * Last index found by alphaIndexer, starting at 0; it is kept across touches so that '#' or an
     * unmatched letter returns the previous jump target.
     */
    int position = 0;
    /**
     * Scratch holder for the upper-cased pinname of the item being compared during a scan.
     */
    String st = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_linkuser);
        // initView must run first because initData sets the adapter on lv_list_adressbook, which
        // is only assigned in initView.
        initView();
        initData();
    }

    /**
     *  方法：初始化数据
     */
    private void initData() {
        linkUserSelectBaseAdapter = new LinkUserSelectBaseAdapter(this);
        lv_list_adressbook.setAdapter(linkUserSelectBaseAdapter);
        getquickListtong();
    }

    /**
     *  方法：UI控件初始化操作
     */
    private void initView() {

        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);

        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);

        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_card_add);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("通讯录");

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_list_adressbook = (StickyListHeadersListView) findViewById(R.id.lv_list_adressbook);
        lv_list_adressbook.setOnItemClickListener(this);

        show = (TextView) findViewById(R.id.show);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift: // 返回
                    finish();
                    break;
                case R.id.ll_title_right: // 添加
                    Intent intent = new Intent(EmailsLinkUserActivity.this, CreateLinkuserActivity.class);
                    intent.putExtra("tag", 1);
                    intent.putExtra("email", "");
                    // Uses the same request code as a row tap, so returning from either screen
                    // reloads the list in onActivityResult.
                    startActivityForResult(intent, 2002);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinkUserMan linkUserMan = (LinkUserMan) linkUserSelectBaseAdapter.getItem(position);
        Intent intent = new Intent(this, DetailsLinkuserActivity.class);
        // The contact id is held as a string and parsed here; a non-numeric id throws
        // NumberFormatException.
        intent.putExtra("id", Integer.parseInt(linkUserMan.getId()));
        startActivityForResult(intent, 2002);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (!"".equals(s) && s != null) {
            show.setVisibility(View.VISIBLE);
            show.setText(s);
            // Each touch posts its own hide 1500 ms later, and earlier posts are not removed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    show.setVisibility(View.GONE);
                }
            }, 1500);
            int positions = alphaIndexer(s);

            if (tag == INT_TONGXUNLU) {
                if (list_tongxunlu != null && list_tongxunlu.size() > 0) {
                    lv_list_adressbook.setSelection(positions);
                }
            }
        }
    }

    /**
     * Finds the list index for a side-bar letter by a linear scan over the adapter's items and
     * returns the first item whose upper-cased pinname starts with s. Example: with names ANNA,
     * BOB, BRIAN the letter B gives 1; a later Z with no match returns 1 again, because position
     * is only overwritten on a match. '#' skips the scan entirely.
     */
    public int alphaIndexer(String s) {
        // "#" 时沿用上一次的位置
        if ("#".equals(s)) {
            return position;
        } else {
            if (linkUserSelectBaseAdapter != null) {
                if (list_tongxunlu.size() > 0) {
                    for (int i = 0; i < linkUserSelectBaseAdapter.getCount(); i++) {
                        st = ((LinkUserMan) linkUserSelectBaseAdapter.getItem(i)).getPinname().toUpperCase();

                        if (!"".equals(st) && st != null) {

                            if (st.startsWith(s)) {
                                position = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancel, because only the request code is
        // checked.
        if (requestCode == 2002) {
            getquickListtong();
        }
    }

    private void getquickListtong() {
        Map map = new HashMap();
        // Requests page 1 with up to 500 entries in one call; contacts past that count are not
        // fetched.
        map.put("currentPage", 1);
        map.put("pageSize", 500);

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.ADDRESSLIST_EMAIL_ADDRESS_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // Both callbacks hop to the main thread with runOnUiThread, because they dismiss
                // the dialog and touch views.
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
                        LinkmanUserList linkmanUserList = JSON.parseObject(data, LinkmanUserList.class);
                        // Replaces the list reference so the size check in alphaIndexer sees the
                        // new data; the adapter receives the same object.
                        list_tongxunlu = linkmanUserList.getResults();
                        linkUserSelectBaseAdapter.setData(list_tongxunlu);

                    }
                });
            }
        });
    }

}
