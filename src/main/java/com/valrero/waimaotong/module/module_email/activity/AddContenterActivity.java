/*
 * Lets the user pick email recipients from two fetched contact lists, plus addresses typed into a
 * tag field, and hands the picks back through LinkmanCommonData. The caller's "tag" extra decides
 * the mode: reply and IM-dialog callers start with recipients from LinkmanCommonData, while the
 * TAG_FRAGMENTPAGE1 caller needs a subject and opens a new conversation on save. Two requests run
 * one after the other, and once both lists are in, a background task merges the earlier recipients
 * into them and seeds the two pick lists. Each tick in either tab updates that tab's pick list and
 * rebuilds the tag row from both, and the title buttons join the two pick lists, with any sender
 * in front, to form the result.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.flowlayout.FlowTagLayout;
import com.valrero.waimaotong.customview.sticklistview.SideBar;
import com.valrero.waimaotong.customview.sticklistview.StickyListHeadersListView;
import com.valrero.waimaotong.db.ImBeamDb;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.ContactSelectBaseAdapter;
import com.valrero.waimaotong.module.module_email.adapter.TagAdapter;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.LinkmanCommonData;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives list item clicks and side-bar letter touches; item clicks do nothing here, because
 * ticks arrive through the adapters' change callbacks.
 */
public class AddContenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {

    /**
     * Values a caller puts in the "tag" extra; before_activity is compared with them to choose the
     * prefill, the subject handling and what saving does.
     */
    public static String TAG_ImEmailmessageDialogActivity = "ImEmailmessageDialogActivity";
    public static String TAG_EmailsActivityReply = "EmailsActivityReply";
    public static String TAG_FRAGMENTPAGE1 = "tag_fragmentpage1";

    private TextView tv_title, tv_kehu, tv_tongxunlu;
    private ImageView btn_title_left, btn_title_right;
    private LinearLayout ll_title_lift, ll_title_right, ll_book_type_layout_xia;
    private StickyListHeadersListView lv_list_adressbook;
    private EmptyView emptyView;
    private TextView show;
    private SideBar sideBar;
    private EditText et_subject;
    private FlowTagLayout single_flow_layout;
    private TagAdapter tagAdapter;
    /**
     * Holds the caller's "tag" extra once onCreate has read it, and is compared with the TAG_
     * constants throughout.
     */
    private String before_activity = "";

    /**
     * One adapter per tab: the first shows listBeanList and the _txl one shows list_tongxunlu,
     * each with its own selection callback.
     */
    ContactSelectBaseAdapter contactSelectBaseAdapter, contactSelectBaseAdapter_txl;

    /**
     * Values of tag that tell which tab is shown; INT_LIANXIREN is also the result code passed to
     * setResult when the title buttons close the screen.
     */
    private final int INT_TONGXUNLU = 2001;
    private final int INT_LIANXIREN = 2002;
    private int tag = INT_LIANXIREN;

    /**
     * Filled from the QUICKLIST_LIANXIREN response, then replaced by UpdateDataLinkManTask with
     * the earlier recipients merged in; typed addresses are also inserted at its top.
     */
    List<LinkMan> listBeanList = new ArrayList<>();
    List<LinkMan> listBeanList_txl = new ArrayList<>();
    /**
     * Last entry flagged isSender among the prefilled recipients; it is kept outside the pick
     * lists and put back at index 0 when the title buttons build the result.
     */
    private LinkMan linkman_sender;

    /**
     * list_flow is what the tag row shows; linshi_lianxiren and linshi_tongxunlu hold the picks of
     * each tab, and initFolwData rebuilds list_flow from them.
     */
    private List<LinkMan> list_flow = new ArrayList<>();
    private List<LinkMan> linshi_lianxiren = new ArrayList<>();
    private List<LinkMan> linshi_tongxunlu = new ArrayList<>();

    /**
     * position is the last index alphaIndexer found and is returned again for "#" or when no entry
     * matches; st holds the pinname being tested.
     */
    int position = 0;
    String st = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_add_contenter);
        before_activity = getIntent().getStringExtra("tag");
        // initView must run first because initEvent uses the found views, and initEvent builds the
        // adapters that the callbacks of the requests started by initData then use.
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        tagAdapter = new TagAdapter<LinkMan>(this);
        single_flow_layout.setAdapter(tagAdapter);
        // Reply and IM-dialog callers start with the recipients stored in LinkmanCommonData; the
        // reply caller hides the subject field, the IM-dialog caller shows its current subject,
        // and TAG_FRAGMENTPAGE1 gets a default subject built from the logged-in user's name.
        if (before_activity.equals(TAG_EmailsActivityReply)) {
            list_flow = LinkmanCommonData.getmListBeanList();
            et_subject.setEnabled(false);
            et_subject.setVisibility(View.GONE);
        } else if (before_activity.equals(TAG_ImEmailmessageDialogActivity)) {
            list_flow = LinkmanCommonData.getmListBeanList();
            et_subject.setText(ImContenterActivity.subject+"");
        } else if (before_activity.equals(TAG_FRAGMENTPAGE1)) {
            et_subject.setText("与" + TokenUtil.getLoginUserBean(this).getName() + "的聊天");
        }
        tagAdapter.setOnEditTextListener(new TagAdapter.OnEditTextListener() {
            @Override
            public void hasFocus(boolean focus, String text) {

            }

            @Override
            public void clickEnter(String name) {
                // Turns a typed address into a new LinkMan with id "0" and adds it to the tag row,
                // to the linshi_lianxiren picks and to the top of listBeanList, then shows the
                // first tab's adapter with that list so the new entry is visible.
                LinkMan linkMan = new LinkMan();
                linkMan.setId("0");
                linkMan.setValue(name);
                linkMan.setSender_shou(true);
                linkMan.setEditCreat(true);
                list_flow.add(linkMan);
                linshi_lianxiren.add(linkMan);
                tagAdapter.clearAndAddAll(list_flow, "to");
                listBeanList.add(0, linkMan);
                lv_list_adressbook.setAdapter(contactSelectBaseAdapter);
                contactSelectBaseAdapter.setData(listBeanList);
            }
        });

        // Runs while list_flow still holds the prefilled recipients, so the sender is remembered;
        // later rebuilds of list_flow draw only on the two pick lists.
        findLinkmamSender(list_flow);
        tagAdapter.onlyAddAll(list_flow, "to");
        contactSelectBaseAdapter = new ContactSelectBaseAdapter(this);
        contactSelectBaseAdapter.setOnLinkmanItemClickChange(new ContactSelectBaseAdapter.OnLinkmanItemClickChange() {
            @Override
            public void onChange(LinkMan linkMan) {
                String linman_id = linkMan.getValue();
                if (linman_id != null) {
                    boolean is_selecte = linkMan.isSelecter();
                    for (int i = 0; i < linshi_lianxiren.size(); i++) {
                        LinkMan lan = linshi_lianxiren.get(i);
                        String id_lan = lan.getValue();
                        if (id_lan == null) return;
                        if (linman_id.equals(id_lan)) {
                            if (is_selecte) {
                                linshi_lianxiren.remove(i);
                                linshi_lianxiren.add(linkMan);
                                initFolwData();
                            } else {
                                linshi_lianxiren.remove(i);
                                initFolwData();
                            }
                            // Returning here lets the append below run only when no pick had the
                            // same value, which keeps duplicates out.
                            return;
                        }
                    }
                    if (is_selecte) {
                        linshi_lianxiren.add(linkMan);
                        initFolwData();
                    }
                }


            }
        });

        contactSelectBaseAdapter_txl = new ContactSelectBaseAdapter(this);
        contactSelectBaseAdapter_txl.setOnLinkmanItemClickChange(new ContactSelectBaseAdapter.OnLinkmanItemClickChange() {
            @Override
            public void onChange(LinkMan linkMan) {
                // Same rule as the first tab's callback, applied to linshi_tongxunlu.
                String linman_id = linkMan.getValue();

                if (linman_id != null) {
                    boolean is_selecte = linkMan.isSelecter();
                    for (int i = 0; i < linshi_tongxunlu.size(); i++) {
                        LinkMan lan = linshi_tongxunlu.get(i);
                        String id_lan = lan.getValue();
                        if (id_lan == null) {
                            return;
                        }
                        if (linman_id.equals(id_lan)) {
                            if (is_selecte) {
                                linshi_tongxunlu.remove(i);
                                linshi_tongxunlu.add(linkMan);
                                initFolwData();
                            } else {
                                linshi_tongxunlu.remove(i);
                                initFolwData();
                            }
                            return;
                        }
                    }
                    if (is_selecte) {
                        linshi_tongxunlu.add(linkMan);
                        initFolwData();
                    }
                }
            }
        });
    }

    private void initData() {
        // Starts the request chain; the second list is fetched only after the first request
        // succeeds.
        getQuickList();
    }

    private void initFolwData() {
        // The tag row lists linshi_tongxunlu picks first, then linshi_lianxiren picks; whatever
        // list_flow held before, including the prefill, is dropped.
        list_flow.clear();
        list_flow.addAll(linshi_tongxunlu);
        list_flow.addAll(linshi_lianxiren);
        tagAdapter.clearAndAddAll(list_flow, "to");
    }

    /**
     * Same toggle as the selection callbacks, but keyed by getId on linshi_lianxiren and without
     * refreshing the tag row.
     */
    private void checkhave(LinkMan linkMan) {
        String linman_id = linkMan.getId();
        boolean is_selecte = linkMan.isSelecter();
        for (int i = 0; i < linshi_lianxiren.size(); i++) {
            LinkMan lan = linshi_lianxiren.get(i);
            String id_lan = lan.getId();
            if (linman_id.equals(id_lan)) {
                if (is_selecte) {
                    linshi_lianxiren.remove(i);
                    linshi_lianxiren.add(linkMan);
                } else {
                    linshi_lianxiren.remove(i);
                }
                return;
            }
        }
        if (is_selecte) {
            linshi_lianxiren.add(linkMan);
        }
    }


    private void initView() {
        // One MyNoDoubleClick serves both tabs and both title buttons; the flow layout is only
        // looked up here and gets its adapter in initEvent.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_nav_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加联系人");

        et_subject = (EditText) findViewById(R.id.et_subject);

        tv_kehu = (TextView) findViewById(R.id.tv_kehu);
        tv_tongxunlu = (TextView) findViewById(R.id.tv_tongxunlu);

        tv_kehu.setOnClickListener(myNoDoubleClick);
        tv_tongxunlu.setOnClickListener(myNoDoubleClick);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_list_adressbook = (StickyListHeadersListView) findViewById(R.id.lv_list_adressbook);
        lv_list_adressbook.setOnItemClickListener(this);
        show = (TextView) findViewById(R.id.show);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);
        single_flow_layout = (FlowTagLayout) findViewById(R.id.single_flow_layout);
    }

    private void findLinkmamSender(List<LinkMan> list_flow) {
        // Scans the whole list, so when several entries are flagged as sender the last one wins; a
        // null or empty list leaves linkman_sender unchanged.
        if (list_flow != null && !list_flow.isEmpty()) {
            for (int i = 0; i < list_flow.size(); i++) {
                LinkMan linkman = list_flow.get(i);
                if (linkman.isSender()) {
                    linkman_sender = linkman;
                }
            }
        }
    }


    /**
     * 界面点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 选择事件
     *
     * @param s
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        // Shows the touched letter in the overlay for 1500 ms and jumps to the first entry of the
        // shown tab whose pinname starts with it; each touch posts its own hide, so quick moves
        // queue several.
        if (!"".equals(s) && s != null) {
            show.setVisibility(View.VISIBLE);
            show.setText(s);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    show.setVisibility(View.GONE);
                }
            }, 1500);
            int position = alphaIndexer(s);

            if (tag == INT_LIANXIREN && listBeanList != null && listBeanList.size() > 0) {
                lv_list_adressbook.setSelection(position);
            }
            // The second tab checks list_tongxunlu, which stays null until the QUICKLIST request
            // succeeds.
            if (tag == INT_TONGXUNLU && list_tongxunlu != null && list_tongxunlu.size() > 0) {
                lv_list_adressbook.setSelection(position);
            }
        }
    }

    /**
     * Scans the shown tab's adapter in order and returns the first index whose uppercased pinname
     * starts with s, so s has to be upper case to match. When nothing matches, or s is "#", the
     * index from the previous call is returned, starting at 0. Example: pinnames [ANNA, BOB, BEN]
     * and s "B" give 1.
     */
    public int alphaIndexer(String s) {

        if ("#".equals(s)) {
            return position;
        } else {
            if (tag == INT_LIANXIREN && contactSelectBaseAdapter != null && listBeanList.size() > 0) {
                for (int i = 0; i < contactSelectBaseAdapter.getCount(); i++) {
                    st = ((LinkMan) contactSelectBaseAdapter.getItem(i)).getPinname().toUpperCase();
                    if (!"".equals(st) && st != null) {
                        if (st.startsWith(s)) {
                            position = i;
                            break;
                        }
                    }
                }
            }
            if (tag == INT_TONGXUNLU && contactSelectBaseAdapter_txl != null && list_tongxunlu != null && list_tongxunlu.size() > 0) {
                for (int i = 0; i < contactSelectBaseAdapter_txl.getCount(); i++) {
                    st = ((LinkMan) contactSelectBaseAdapter_txl.getItem(i)).getPinname().toUpperCase();
                    if (!"".equals(st) && st != null) {
                        if (st.startsWith(s)) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        }
        return position;
    }

    /**
     * 打开新会话
     *
     * @param listBeanList_f
     */
    private void saveImDbData(List<LinkMan> listBeanList_f) {
        // A non-blank subject and at least one recipient are both needed; otherwise a toast is
        // shown and the screen stays open.
        String subject = et_subject.getText().toString();
        if ("".equals(subject.trim())) {
            showToast("输入主题内容");
            return;
        }
        if (listBeanList_f != null && !listBeanList_f.isEmpty()) {
            ImBeamDb imbean = new ImBeamDb();
            imbean.setSubject(subject);
            // Only the subject and position -1 go into the intent; the recipients are not put in
            // it, since the save button stores them in LinkmanCommonData just before calling this.
            Intent intent = new Intent(this, ImEmailmessageDialogActivity.class);
            intent.putExtra("imBeam", imbean);
            intent.putExtra("position", -1);
            startActivity(intent);
            finish();
        } else {
            showToast("请选择收件人");
        }
    }


    //获取客户
    private void getQuickList() {
        // Sends an empty Keyword; both callbacks close the loading dialog and post to the UI
        // thread, because they touch views and the shared lists.
        Map map = new HashMap<>();
        map.put("Keyword", "");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUICKLIST_LIANXIREN, new OkHttpService.OkHttpGetService() {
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
                        // Starting the second request before parsing still works, because its
                        // callback is posted to the UI thread and so runs after this runnable has
                        // set listBeanList, which initDataView needs.
                        dissmisDialogLoading();
                        //先请求联系人，再请求通讯录联系人
                        getquickListtong();
                        listBeanList = JSON.parseObject(data, new TypeReference<List<LinkMan>>() {
                        });
                    }
                });
            }
        });
    }


    //获取触手联系人
    private void getquickListtong() {
        Map map = new HashMap<>();
        map.put("Keyword", "");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.QUICKLIST, new OkHttpService.OkHttpGetService() {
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
                        // Once both lists are in, initDataView merges the earlier recipients into
                        // them.
                        list_tongxunlu = JSON.parseObject(data, new TypeReference<List<LinkMan>>() {
                        });
                        initDataView();
                    }
                });
            }
        });
    }

    /**
     * Null until the QUICKLIST request succeeds.
     */
    List<LinkMan> list_tongxunlu;

    private void initDataView() {
        // Only reply and IM-dialog callers have earlier recipients; other callers pass an empty
        // list, so the task changes nothing.
        List<LinkMan> list_before = new ArrayList<>();
        if (before_activity.equals(TAG_EmailsActivityReply)) {
            list_before = LinkmanCommonData.getmListBeanList();
        } else if (before_activity.equals(TAG_ImEmailmessageDialogActivity)) {
            list_before = LinkmanCommonData.getmListBeanList();
        }
        //更新数据
        List<LinkMan> mlist_temp_all = new ArrayList<>();
        // Joins listBeanList then list_tongxunlu in this order, which onPostExecute relies on to
        // split them again.
        mlist_temp_all.addAll(listBeanList);
        mlist_temp_all.addAll(list_tongxunlu);
        UpdateDataLinkManTask updatatask = new UpdateDataLinkManTask(AddContenterActivity.this, new ArrayList<LinkMan>(list_before), mlist_temp_all);
        updatatask.execute();
    }


    /**
     * Collects earlier recipients whose value matches no fetched contact; the task fills it and
     * onPostExecute appends it to listBeanList.
     */
    private List<LinkMan> mlist_temp_txl = new ArrayList<>();


    /**
     * Merges the earlier recipients into the fetched contacts off the UI thread, then rebuilds
     * both lists and both pick lists on it.
     */
    class UpdateDataLinkManTask extends AsyncTask<Void, String, String> {
        private Context context;
        private List<LinkMan> mlist_tongbu = new ArrayList<>();
        private List<LinkMan> mlist_result = new ArrayList<>();

        /**
         * list_tongbu holds the earlier recipients and list_result the joined fetched contacts,
         * which the task edits in place.
         */
        UpdateDataLinkManTask(Context context, List<LinkMan> list_tongbu, List<LinkMan> list_result) {
            this.context = context;
            this.mlist_tongbu = list_tongbu;
            this.mlist_result = list_result;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // For each earlier recipient, the first fetched contact with the same value is
            // replaced in place by the earlier object, so its selection state carries over; when
            // the last contact passes without a match, the recipient goes to mlist_temp_txl.
            // Example: earlier [a, b] and fetched [a, c]: index 0 becomes the earlier a, and b is
            // collected. With no fetched contacts nothing is collected.
            for (int i = 0; i < mlist_tongbu.size(); i++) {
                String email_tisheng = mlist_tongbu.get(i).getValue();
                for (int j = 0; j < mlist_result.size(); j++) {
                    String email_ziji = mlist_result.get(j).getValue();
                    if (email_tisheng.equals(email_ziji)) {
                        mlist_result.set(j, mlist_tongbu.get(i));
                        break;
                    } else {
                        if (j == (mlist_result.size() - 1)) {
                            mlist_temp_txl.add(mlist_tongbu.get(i));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String integer) {
            //获取选中状态
            List<LinkMan> list1 = new ArrayList<>(mlist_result.subList(0, listBeanList.size()));
            List<LinkMan> list2 = new ArrayList<>(mlist_result.subList(listBeanList.size(), mlist_result.size()));
            listBeanList = list1;
            list_tongxunlu = list2;
            // Unmatched earlier recipients join the first tab so they can still be seen and
            // ticked.
            listBeanList.addAll(mlist_temp_txl);
            // Seeds both pick lists from entries already marked selected; the pick lists are
            // appended to, not cleared.
            for (int i = 0; i < listBeanList.size(); i++) {
                if (listBeanList.get(i).isSelecter()) {
                    linshi_lianxiren.add(listBeanList.get(i));
                }
            }

            for (int j = 0; j < list_tongxunlu.size(); j++) {
                if (list_tongxunlu.get(j).isSelecter()) {
                    linshi_tongxunlu.add(list_tongxunlu.get(j));
                }
            }
            // Only the first tab is filled here; the second tab's adapter gets list_tongxunlu when
            // its tab is clicked.
            lv_list_adressbook.setVisibility(View.VISIBLE);
            lv_list_adressbook.setAdapter(contactSelectBaseAdapter);
            contactSelectBaseAdapter.setData(listBeanList);
        }
    }


    /**
     * 头部点击事件
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Tab clicks swap the highlight and text colors, set tag for the side bar and swap the
            // adapter; only the second tab reloads its data on each click.
            switch (v.getId()) {
                case R.id.tv_kehu:
                    tv_kehu.setBackgroundResource(R.drawable.shape_bk_lan);
                    tv_tongxunlu.setBackgroundResource(R.drawable.shape_bk_white);
                    tv_tongxunlu.setTextColor(Color.parseColor("#4b73ed"));
                    tv_kehu.setTextColor(Color.parseColor("#ffffff"));
                    tag = INT_LIANXIREN;
                    lv_list_adressbook.setAdapter(contactSelectBaseAdapter);
                    break;
                case R.id.tv_tongxunlu:
                    tv_tongxunlu.setBackgroundResource(R.drawable.shape_bk_lan);
                    tv_kehu.setBackgroundResource(R.drawable.shape_bk_white);
                    tv_kehu.setTextColor(Color.parseColor("#4b73ed"));
                    tv_tongxunlu.setTextColor(Color.parseColor("#ffffff"));
                    tag = INT_TONGXUNLU;
                    lv_list_adressbook.setAdapter(contactSelectBaseAdapter_txl);
                    contactSelectBaseAdapter_txl.setData(list_tongxunlu);
                    break;
                // Back button: for reply and IM-dialog callers, stores the picks, with the sender
                // first, in LinkmanCommonData and sets the result before closing; any other caller
                // just closes.
                case R.id.ll_title_lift:
                    if (contactSelectBaseAdapter != null) {
                        List<LinkMan> listBeanList_f = new ArrayList<>();
                        listBeanList_f.addAll(linshi_lianxiren);
                        listBeanList_f.addAll(linshi_tongxunlu);
                        if (linkman_sender != null) {
                            listBeanList_f.add(0, linkman_sender);
                        }
                        if (before_activity.equals(TAG_EmailsActivityReply)) {
                            LinkmanCommonData.setmListBeanList(listBeanList_f);
                            setResult(INT_LIANXIREN, null);
                        } else if (before_activity.equals(TAG_ImEmailmessageDialogActivity)) {
                            LinkmanCommonData.setmListBeanList(listBeanList_f);
                            setResult(INT_LIANXIREN, null);
                        } else if (before_activity.equals(TAG_FRAGMENTPAGE1)) {
                        }
                    }
                    finish();
                    break;
                // Save button: builds the same list as back; for TAG_FRAGMENTPAGE1 it also puts
                // the logged-in user, with id "-1" and the bound email, at index 0 as sender and
                // opens a new conversation through saveImDbData. Reply and IM-dialog callers get
                // the result as on back.
                case R.id.ll_title_right:
                    if (contactSelectBaseAdapter != null) {
                        List<LinkMan> listBeanList_f = new ArrayList<>();
                        listBeanList_f.addAll(linshi_lianxiren);
                        listBeanList_f.addAll(linshi_tongxunlu);
                        if (linkman_sender != null) {
                            listBeanList_f.add(0, linkman_sender);
                        }
                        if (before_activity.equals(TAG_EmailsActivityReply)) {
                            LinkmanCommonData.setmListBeanList(listBeanList_f);
                            setResult(INT_LIANXIREN, null);
                        } else if (before_activity.equals(TAG_ImEmailmessageDialogActivity)) {
                            LinkmanCommonData.setmListBeanList(listBeanList_f);
                            setResult(INT_LIANXIREN, null);
                        } else if (before_activity.equals(TAG_FRAGMENTPAGE1)) {
                            LinkMan linkmanbean = new LinkMan();
                            linkmanbean.setName(TokenUtil.getLoginUserBean(AddContenterActivity.this).getName());
                            linkmanbean.setValue(TokenUtil.getBingAttEmails(AddContenterActivity.this));
                            linkmanbean.setId("-1");
                            linkmanbean.setSender(true);
                            listBeanList_f.add(0, linkmanbean);
                            LinkmanCommonData.setmListBeanList(listBeanList_f);
                            saveImDbData(listBeanList_f);
                        }
                        // TAG_FRAGMENTPAGE1 leaves closing to saveImDbData, so a missing subject
                        // or recipient keeps the screen open for another try.
                        if (!before_activity.equals(TAG_FRAGMENTPAGE1)) {
                            finish();
                        }
                    }
                    break;
            }
        }
    }
}
