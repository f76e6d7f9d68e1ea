/*
 * Runs the customer list screen inside MainTabActivity, showing a paged list of customers in one
 * of two modes chosen by TAG_KEHU (KEHU_WY or KEHU_GONGHAI), each with its own static list, page
 * counter and adapter. Panels that slide down into ll_selete_type let the user sort the loaded
 * rows or pick owners, statuses, sources and tags; check_sel_data turns those picks into
 * comma-joined id strings that each list query sends, together with an optional keyword and, in
 * KEHU_WY mode, a customer group. The filter lookup lists and the group list are fetched only when
 * their fields are empty and are then reused. The first KEHU_WY page is also saved to
 * SharedPreferences and shown on a later start before the network answers. onAttach must run
 * before onCreateView because initView reads mainTabActivity.
 */
package com.valrero.waimaotong.module.module_clienter.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.ImgTextHChangeTextView;
import com.valrero.waimaotong.customview.SeekSearchView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerCreateActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerSearchActivity;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.CustomerShanxuanGroupListAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.CustomerTabAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.SelCustomerSourcelistAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.SelCustomerStatuslistAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.SelCustomerTaglistAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.SelCustomerUserlistAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerBean;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerListResponseBean;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerSourceResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerUser;
import com.valrero.waimaotong.module.module_clienter.common.CustomerCommom;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_myself.common.Constants;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.CustomerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPage2 extends BaseFragment {

    private ImgTextHChangeTextView imgtext_groupview1, imgtext_groupview2, imgtext_groupview3;
    private LinearLayout ll_selete_type, ll_book_type_layout, ll_select_box, ll_select_layout,ll_title_lift,ll_title_right;
    MainTabActivity mainTabActivity;
    LayoutInflater inflater;

    View view_layout_paixu;
    private TextView tv_name_up, tv_updatatime_down, tv_creattime_down;

    View view_layout_shaixuan;
    private Button btn_shaixuan_cancle, btn_shaixuan_ok;
    TextView tv_sel_customer, tv_customer_status, tv_customer_source, tv_customer_tag, tv_sel_customer_count, tv_customer_status_count, tv_customer_source_count, tv_customer_tag_count;
    private ListView lv_selet_xing;
    private RelativeLayout rel_sel_customer, rel_sel_customer_status, rel_sel_customer_source, rel_sel_customer_tag;
    SelCustomerSourcelistAdapter selCustomerSourcelistAdapter;
    SelCustomerStatuslistAdapter selCustomerStatuslistAdapter;
    SelCustomerTaglistAdapter selCustomerTaglistAdapter;
    SelCustomerUserlistAdapter selCustomerUserlistAdapter;

    View view_layout_search;
    SeekSearchView seek_view;

    View view_layout_emailbox;
    private ListView lv_emailbox_kehugroup;
    private Button btn_customer_groupedit, btn_customer_groupcreat;
    CustomerShanxuanGroupListAdapter customer_group_adapter;
    private View view_kong;

    ListView lv_tab2_kehu;
    CustomerTabAdapter customer_adapter,customer_adapter_gh;
    EmptyView emptyView;

    private View view_nono;

    //客户标识，否则是公海客户
    private int TAG_KEHU = 1;

    /**
     * True while the sort or filter panel (ll_book_type_layout) is shown; each image-text header
     * button reads it to decide between closing and opening the panel.
     */
    private boolean isShowTypeLayout = false;
    /**
     * Which panel is currently inflated into ll_selete_type: 1 for sorting, 2 for filtering, -1
     * when hidden. hideCheckInquiry resets it to -1, so each open builds the panel again.
     */
    private int showlayout_type = -1;
    private boolean isShowemailboxLayout = false;

    private boolean isCanReFresh = true;
    private int ishsnegxu = 0;

    //客户负责人列表
    private List<CustomerUser> userResuktList = new ArrayList<>();
    /**
     * The sel_ lists are refilled by check_sel_data with the items whose is_xb_seleect flag is set
     * when the user confirms the filter panel.
     */
    private List<CustomerUser> sel_userResuktList = new ArrayList<>();
    //客户状态列表
    private List<CustomerStatusResult> statusResultList = new ArrayList<>();
    private List<CustomerStatusResult> sel_statusResultList = new ArrayList<>();
    //客户来源列表
    private List<CustomerSourceResult> sourceResultList = new ArrayList<>();
    private List<CustomerSourceResult> sel_sourceResultList = new ArrayList<>();
    //客户标签列表
    List<CustomerTagResult> tagResultList = new ArrayList<>();
    List<CustomerTagResult> sel_tagResultList = new ArrayList<>();
    List<CustomerTagResult> sel_tagResultList2 = new ArrayList<>();

    /**
     * Which filter category changeView shows: 1 owners, 2 statuses, 3 sources, 4 tags. It outlives
     * a rebuild of the filter panel, so reopening the panel returns to the last category chosen.
     */
    private int Type = 1;
    MyNoDoubleClick myNoDoubleClick;
    private ImageView btn_title_left, btn_title_right;
    private MaterialRefreshLayout mater_refresh_layout;
    private TextView tv_title;

    /**
     * Keyword sent as "keyword" when non-empty. clerlist_sel, selGroupCustomer, the filter OK
     * button and onResume's tag path all reset it to "".
     */
    private String keybord_name = "";
    /**
     * Customer group id for KEHU_WY queries; -1 means no group and is also the id of the leading
     * entry that getCustomerGroupList prepends, so picking that entry removes the group filter.
     */
    private int _groupid = -1;

    /**
     * Next page to ask for in each mode. Each reset goes back to 1, and only a successful response
     * moves the counter forward, so a failed load-more asks for the same page again.
     */
    int currentPage = 1, gh_currentPage = 1;

    /**
     * Static, so loaded rows outlive this fragment instance; initDataVew shows them again without
     * a request when they are not empty.
     */
    static List<CustomerBean> list_all = new ArrayList<>(), list_all_gh = new ArrayList<>();
    /**
     * Static and public; after a fetch it holds the server groups with an extra id -1 entry at
     * index 0. CustomerShanxuanGroupListAdapter is built over this list in addView4.
     */
    public static List<CustomerGroupResult> customergrouplist = new ArrayList<>();

    /**
     * The two values TAG_KEHU takes; MainTabActivity passes one of them through
     * OnClickKehuFragmentListener.
     */
    public static final int KEHU_WY = 1, KEHU_GONGHAI = 2;

    /**
     * Comma-joined ids without a trailing comma, built by check_sel_data; an empty or null value
     * leaves that key out of the query. onResume may also set str_strbui_tag straight from
     * CustomerCommom.customer_tag.
     */
    String str_strbui_user, str_strbui_source, str_strbui_status, str_strbui_tag;

    /**
     * Order matters: initView finds the views and builds the group adapter, initEvent attaches
     * listeners to those views, and only then does initDataVew fill the list and fetch data that
     * uses both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_2, null);

        initView(view);

        initEvent();

        // TAG_KEHU starts at 1, so the first display is always the KEHU_WY mode; initDataVew
        // branches on the field, not on this argument.
        initDataVew(1);

        return view;
    }

    /**
     * Reloads the first page of the current mode when another screen has raised either global
     * refresh flag, lowering both flags first so the reload happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.isRefrish_customer_data || CustomerCommom.isRefrishCustomerDetails) {
            BaseApplication.isRefrish_customer_data = CustomerCommom.isRefrishCustomerDetails = false;
            initCustomerView();
        }

        // A tag handed over through CustomerCommom.customer_tag becomes the tag filter directly,
        // with the keyword cleared; the shared value is reset to "" so a later resume does not
        // apply it again.
        if(!"".equals(CustomerCommom.customer_tag)){
            str_strbui_tag = CustomerCommom.customer_tag;
            CustomerCommom.customer_tag = "";
            keybord_name = "";
            initCustomerView();
        }

    }

    /**
     * Restarts paging for the current mode: the counter goes back to 1, and the success handler
     * treats page 1 as a fresh load that clears the list before appending.
     */
    private void initCustomerView() {
        if (TAG_KEHU == KEHU_WY) {
            currentPage = 1;
            getCustomer();
        } else if (TAG_KEHU == KEHU_GONGHAI) {
            gh_currentPage = 1;
            getGonghaiCustomer();
        }
    }

    /**
     * Rebuilds the screen for the mode in TAG_KEHU, both at start-up and after each mode switch
     * from MainTabActivity. It sets the title, binds a new list adapter, shows kept rows or
     * fetches, then fills or fetches each filter lookup and the group list.
     */
    private void initDataVew(int tag) {
        // Runs before the filter adapters below are replaced, so on the first call those adapters
        // are still null, which is why clerlist_sel checks each for null.
        clerlist_sel();

        // Both list adapters are created again on each call, so the slide-menu callbacks are
        // attached again before either adapter is bound.
        initCustomerAdapter();
        if (TAG_KEHU == KEHU_WY) {
            tv_title.setText(mainTabActivity.getText(R.string.customer));
            Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, drawable1, null);
            //设置Drawable距离文本有10像素的距离
            tv_title.setCompoundDrawablePadding(10);

            tv_title.setClickable(true);

            lv_tab2_kehu.setAdapter(customer_adapter);

            // With no rows kept in memory, the last saved first page is parsed and shown at once,
            // and getCustomer then asks the server for fresh data regardless.
            if (list_all.isEmpty()) {

                if (Constants.CONTENT == null) {
                    Constants.CONTENT = mainTabActivity.getSharedPreferences("SPCommend", Context.MODE_PRIVATE);
                }
                String data_save = Constants.CONTENT.getString("customer", "");
                //先从缓存中拿数据
                if (!data_save.equals("") && data_save.length() > 0) {
                    CustomerListResponseBean customerlists = JSON.parseObject(data_save, CustomerListResponseBean.class);
                    List<CustomerBean> list = customerlists.getResults();
                    list_all.addAll(list);

                    customer_adapter.setData(list_all);
                }
                getCustomer();
            } else {
                customer_adapter.setData(list_all);
            }
        } else if (TAG_KEHU == KEHU_GONGHAI) {
            tv_title.setText(mainTabActivity.getText(R.string.gonghai_customer));
            tv_title.setCompoundDrawables(null, null, null, null);
            // Only KEHU_WY shows the arrow and lets the title open the group box; with clickable
            // off the title ignores taps in the other mode.
            tv_title.setClickable(false);

            lv_tab2_kehu.setAdapter(customer_adapter_gh);
            if (list_all_gh.isEmpty()) {
                getGonghaiCustomer();
            } else {
                customer_adapter_gh.setData(list_all_gh);
            }
        }

        // New filter adapters each time; the lists they get are the fields kept across calls, so a
        // lookup fetched once is not requested again.
        selCustomerUserlistAdapter = new SelCustomerUserlistAdapter(getActivity());

        selCustomerSourcelistAdapter = new SelCustomerSourcelistAdapter(getActivity());

        selCustomerTaglistAdapter = new SelCustomerTaglistAdapter(getActivity());

        selCustomerStatuslistAdapter = new SelCustomerStatuslistAdapter(getActivity());

        // Each lookup list is fetched only while empty. The fetch callback replaces the field and
        // feeds the matching adapter created just above.
        if (userResuktList != null && !userResuktList.isEmpty()) {
            selCustomerUserlistAdapter.setData(userResuktList);
        } else {
            getUnderling_customer();
        }

        if (sourceResultList != null && !sourceResultList.isEmpty()) {
            selCustomerSourcelistAdapter.setData(sourceResultList);
        } else {
            getSource_list();
        }

        if (statusResultList != null && !statusResultList.isEmpty()) {
            selCustomerStatuslistAdapter.setData(statusResultList);
        } else {
            getStatuslist();
        }

        if (tagResultList != null && !tagResultList.isEmpty()) {
            selCustomerTaglistAdapter.setData(tagResultList);
        } else {
            getUserTaglist();
        }

        // Group list is fetched only while the static list is empty; once fetched it keeps its
        // prepended entry and is reused by later instances.
        if(customergrouplist != null && !customergrouplist.isEmpty()){
            customer_group_adapter.setDatas(customergrouplist);
        }else {
            getCustomerGrouplist();
        }

    }

    /**
     * Finds the title bar, list, empty view, header buttons and panel containers, and builds the
     * group box content. mainTabActivity must already be set by onAttach.
     */
    private void initView(View view) {
        myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) view.findViewById(R.id.ll_title_lift);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        btn_title_left = (ImageView) view.findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_nav_menu);
        btn_title_right = (ImageView) view.findViewById(R.id.btn_title_right);
        ll_title_right = (LinearLayout) view.findViewById(R.id.ll_title_right);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        btn_title_right.setImageResource(R.mipmap.icon_card_add);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(mainTabActivity.getText(R.string.customer));
        Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable1, null);
        //设置Drawable距离文本有10像素的距离
        tv_title.setCompoundDrawablePadding(10);

        lv_tab2_kehu = (ListView) view.findViewById(R.id.lv_tab2_kehu);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);

        ll_select_layout = (LinearLayout) view.findViewById(R.id.ll_select_layout);

        emptyView.setImageRource(R.mipmap.icon_empty_list_kehu);
        emptyView.setText(mainTabActivity.getText(R.string.empty_customer).toString());
        lv_tab2_kehu.setEmptyView(emptyView);

        imgtext_groupview1 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview3);
        ll_selete_type = (LinearLayout) view.findViewById(R.id.ll_selete_type);
        ll_book_type_layout = (LinearLayout) view.findViewById(R.id.ll_book_type_layout);

        inflater = LayoutInflater.from(getActivity());

        ll_select_box = (LinearLayout) view.findViewById(R.id.ll_select_box);
        // The group box content is built once here; inflater must be set on the line above first,
        // because addView4 uses it.
        ll_select_box.addView(addView4());

        view_nono = view.findViewById(R.id.view_nono);

        // view_nono is tapped to dismiss the open sort or filter panel, clearing the header
        // buttons' checked state as well.
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });

        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        // MainTabActivity reports a mode change through this callback; the new mode is stored
        // before initDataVew, because initDataVew and every fetch read TAG_KEHU.
        mainTabActivity.setOnClickKehuFragmentListener(new MainTabActivity.OnClickKehuFragmentListener() {
            @Override
            public void OnClick(int tag) {
                TAG_KEHU = tag;
                initDataVew(TAG_KEHU);
            }

        });

    }

    /**
     * Builds the sort panel. Each option hides the panel, then hands the CustomerUtil result for
     * the current mode's loaded rows to that mode's adapter; only rows already loaded are sorted,
     * and no request is sent.
     */
    private View addView1() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_paixu = inflater.inflate(R.layout.layout_tab2_paixu, null);
        view_layout_paixu.setLayoutParams(lp);

        tv_name_up = (TextView) view_layout_paixu.findViewById(R.id.tv_name_up);

        tv_updatatime_down = (TextView) view_layout_paixu.findViewById(R.id.tv_updatatime_down);
        tv_creattime_down = (TextView) view_layout_paixu.findViewById(R.id.tv_creattime_down);
        tv_creattime_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                if (TAG_KEHU == KEHU_WY) {
                    List<CustomerBean> list = CustomerUtil.sortCreatTimedaoxu(list_all);
                    customer_adapter.setData(list);
                } else if (TAG_KEHU == KEHU_GONGHAI) {
                    List<CustomerBean> list = CustomerUtil.sortCreatTimedaoxu(list_all_gh);
                    customer_adapter_gh.setData(list);
                }
            }
        });

        tv_name_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                if (TAG_KEHU == KEHU_WY) {
                    List<CustomerBean> list = CustomerUtil.sortCustoerNameShengxu(list_all);
                    customer_adapter.setData(list);
                } else if (TAG_KEHU == KEHU_GONGHAI) {
                    List<CustomerBean> list = CustomerUtil.sortCustoerNameShengxu(list_all_gh);
                    customer_adapter_gh.setData(list);
                }
            }
        });

        tv_updatatime_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                if (TAG_KEHU == KEHU_WY) {
                    List<CustomerBean> list = CustomerUtil.sortUpdataTimedaoxu(list_all);
                    customer_adapter.setData(list);
                } else if (TAG_KEHU == KEHU_GONGHAI) {
                    List<CustomerBean> list = CustomerUtil.sortUpdataTimedaoxu(list_all_gh);
                    customer_adapter_gh.setData(list);
                }
            }
        });

        return view_layout_paixu;
    }

    /**
     * Builds the filter panel: four category rows on the left switch the list shown in
     * lv_selet_xing, and the two buttons below either apply the picks or reset them.
     */
    private View addView2() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_shaixuan = inflater.inflate(R.layout.layout_tab2_shaixuan, null);
        view_layout_shaixuan.setLayoutParams(lp);


        btn_shaixuan_cancle = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_cancle);
        btn_shaixuan_ok = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_ok);

        tv_sel_customer = (TextView) view_layout_shaixuan.findViewById(R.id.tv_sel_customer);
        tv_customer_status = (TextView) view_layout_shaixuan.findViewById(R.id.tv_customer_status);
        tv_customer_source = (TextView) view_layout_shaixuan.findViewById(R.id.tv_customer_source);
        tv_customer_tag = (TextView) view_layout_shaixuan.findViewById(R.id.tv_customer_tag);

        tv_sel_customer_count = (TextView) view_layout_shaixuan.findViewById(R.id.tv_sel_customer_count);

        tv_customer_status_count = (TextView) view_layout_shaixuan.findViewById(R.id.tv_customer_status_count);
        tv_customer_source_count = (TextView) view_layout_shaixuan.findViewById(R.id.tv_customer_source_count);
        tv_customer_tag_count = (TextView) view_layout_shaixuan.findViewById(R.id.tv_customer_tag_count);

        rel_sel_customer = (RelativeLayout) view_layout_shaixuan.findViewById(R.id.rel_sel_customer);
        rel_sel_customer_status = (RelativeLayout) view_layout_shaixuan.findViewById(R.id.rel_sel_customer_status);
        rel_sel_customer_source = (RelativeLayout) view_layout_shaixuan.findViewById(R.id.rel_sel_customer_source);
        rel_sel_customer_tag = (RelativeLayout) view_layout_shaixuan.findViewById(R.id.rel_sel_customer_tag);

        lv_selet_xing = (ListView) view_layout_shaixuan.findViewById(R.id.lv_selet_xing);

        // Counts are read from the lookup lists when the panel is built; because hideCheckInquiry
        // makes the next open rebuild the panel, they match the lists fetched by then.
        tv_sel_customer_count.setText("" + userResuktList.size());
        tv_customer_status_count.setText("" + statusResultList.size());
        tv_customer_source_count.setText("" + sourceResultList.size());
        tv_customer_tag_count.setText("" + tagResultList.size());

        // Shows the category in Type, so a rebuilt panel opens on the last category the user
        // chose.
        changeView();

        rel_sel_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 1;
                changeView();
            }
        });

        rel_sel_customer_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 2;
                changeView();
            }
        });

        rel_sel_customer_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 3;
                changeView();
            }
        });

        rel_sel_customer_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 4;
                changeView();
            }
        });

        // Cancel clears the flags and the keyword through clerlist_sel and reloads page 1. The id
        // strings from the last confirm are left as they are, so that query still carries them.
        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                clerlist_sel();
                initCustomerView();
                initImgtextSelect();
            }
        });

        // Confirm must build the id strings before the reload that sends them; clerlist_sel runs
        // afterwards, so the picks already turned into strings stay in effect.
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                check_sel_data();
                //清除全称模糊查询
                keybord_name = "";
                //刷新客户信息
                initCustomerView();
                clerlist_sel();

                initImgtextSelect();
            }
        });

        return view_layout_shaixuan;
    }

    /**
     * Resets the filter picks and the keyword, then hands each lookup list to its adapter again.
     * The owner loop sets each flagged item's is_xb_seleect to false and puts it back at the same
     * index; the other three loops take flagged items out and put them back at the same index.
     */
    private void clerlist_sel() {

        keybord_name = "";

        for (int i = 0; i < userResuktList.size(); i++) {
            if (userResuktList.get(i).is_xb_seleect()) {
                CustomerUser user = userResuktList.get(i);
                user.setIs_xb_seleect(false);
                userResuktList.remove(i);
                userResuktList.add(i, user);
            }
        }

        for (int j = 0; j < sourceResultList.size(); j++) {
            if (sourceResultList.get(j).is_xb_seleect()) {
                CustomerSourceResult customer_source = sourceResultList.get(j);
                sourceResultList.remove(j);
                sourceResultList.add(j, customer_source);
            }
        }

        for (int m = 0; m < statusResultList.size(); m++) {
            if (statusResultList.get(m).is_xb_seleect()) {
                CustomerStatusResult customer_status = statusResultList.get(m);
                statusResultList.remove(m);
                statusResultList.add(m, customer_status);
            }
        }

        for (int n = 0; n < tagResultList.size(); n++) {
            if (tagResultList.get(n).is_xb_seleect()) {
                CustomerTagResult customer_tag = tagResultList.get(n);
                tagResultList.remove(n);
                tagResultList.add(n, customer_tag);
            }
        }

        // The adapters are null before the first initDataVew has created them, because initDataVew
        // calls this method first.
        if (selCustomerUserlistAdapter != null) selCustomerUserlistAdapter.setData(userResuktList);
        if (selCustomerStatuslistAdapter != null) selCustomerStatuslistAdapter.setData(statusResultList);
        if (selCustomerSourcelistAdapter != null) selCustomerSourcelistAdapter.setData(sourceResultList);
        if(selCustomerTaglistAdapter != null) selCustomerTaglistAdapter.setData(tagResultList);
    }

    /**
     * Collects the flagged items of each lookup list into the sel_ lists and builds the
     * str_strbui_ strings the queries send.
     */
    private void check_sel_data() {
        sel_userResuktList.clear();
        sel_sourceResultList.clear();
        sel_statusResultList.clear();
        sel_tagResultList.clear();

        StringBuilder strbui_user = new StringBuilder();
        StringBuilder strbui_source = new StringBuilder();
        StringBuilder strbui_status = new StringBuilder();
        StringBuilder strbui_tag = new StringBuilder();

        for (int i = 0; i < userResuktList.size(); i++) {
            if (userResuktList.get(i).is_xb_seleect()) {
                sel_userResuktList.add(userResuktList.get(i));
                strbui_user.append(userResuktList.get(i).getId()).append(",");
            }
        }

        for (int j = 0; j < sourceResultList.size(); j++) {
            if (sourceResultList.get(j).is_xb_seleect()) {
                sel_sourceResultList.add(sourceResultList.get(j));
                strbui_source.append(sourceResultList.get(j).getId()).append(",");
            }
        }

        for (int m = 0; m < statusResultList.size(); m++) {
            if (statusResultList.get(m).is_xb_seleect()) {
                sel_statusResultList.add(statusResultList.get(m));
                strbui_status.append(statusResultList.get(m).getId()).append(",");
            }
        }

        for (int n = 0; n < tagResultList.size(); n++) {
            if (tagResultList.get(n).is_xb_seleect()) {
                sel_tagResultList.add(tagResultList.get(n));
                strbui_tag.append(tagResultList.get(n).getId()).append(",");
            }
        }

        // A trailing comma is cut off only when something was appended. For example, owners with
        // ids 3 and 7 build "3,7," which becomes "3,7"; no owners give "", and the query then
        // leaves followUpUserIds out.
        str_strbui_user = strbui_user.toString();

        if(str_strbui_user.length()> 0){
            if ((""+str_strbui_user.charAt(str_strbui_user.length() - 1)).equals(",")) {
                str_strbui_user = str_strbui_user.substring(0, str_strbui_user.length() - 1);
            }
        }

        str_strbui_source = strbui_source.toString();
        if(str_strbui_source.length()>0) {
            if ((""+ str_strbui_source.charAt(str_strbui_source.length() - 1)).equals(",")) {
                str_strbui_source = str_strbui_source.substring(0, str_strbui_source.length() - 1);
            }
        }

        str_strbui_status = strbui_status.toString();
        if(str_strbui_status.length()>0){
            if ((""+ str_strbui_status.charAt(str_strbui_status.length() - 1)).equals(",")) {
                str_strbui_status = str_strbui_status.substring(0, str_strbui_status.length() - 1);
            }
        }

        str_strbui_tag = strbui_tag.toString();
        if(str_strbui_tag.length()>0) {
            if ((""+str_strbui_tag.charAt(str_strbui_tag.length() - 1)).equals(",")) {
                str_strbui_tag = str_strbui_tag.substring(0, str_strbui_tag.length() - 1);
            }
        }

    }

    /**
     * Binds lv_selet_xing to the adapter for Type and refreshes its data, then marks the chosen
     * category with the accent text colour and a white background while the other three get grey
     * text and the theme background. A Type outside 1 to 4 changes nothing.
     */
    private void changeView() {
        switch (Type) {
            case 1:
                lv_selet_xing.setAdapter(selCustomerUserlistAdapter);
                selCustomerUserlistAdapter.setData(userResuktList);
                tv_sel_customer.setTextColor(Color.parseColor("#4b73ed"));
                tv_customer_status.setTextColor(Color.parseColor("#999999"));
                tv_customer_source.setTextColor(Color.parseColor("#999999"));
                tv_customer_tag.setTextColor(Color.parseColor("#999999"));

                rel_sel_customer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));
                rel_sel_customer_status.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_source.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_tag.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                break;

            case 2:
                lv_selet_xing.setAdapter(selCustomerStatuslistAdapter);
                selCustomerStatuslistAdapter.setData(statusResultList);
                tv_sel_customer.setTextColor(Color.parseColor("#999999"));
                tv_customer_status.setTextColor(Color.parseColor("#4b73ed"));
                tv_customer_source.setTextColor(Color.parseColor("#999999"));
                tv_customer_tag.setTextColor(Color.parseColor("#999999"));

                rel_sel_customer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_status.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));
                rel_sel_customer_source.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_tag.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                break;

            case 3:
                lv_selet_xing.setAdapter(selCustomerSourcelistAdapter);
                selCustomerSourcelistAdapter.setData(sourceResultList);
                tv_sel_customer.setTextColor(Color.parseColor("#999999"));
                tv_customer_status.setTextColor(Color.parseColor("#999999"));
                tv_customer_source.setTextColor(Color.parseColor("#4b73ed"));
                tv_customer_tag.setTextColor(Color.parseColor("#999999"));

                rel_sel_customer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_status.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_source.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));
                rel_sel_customer_tag.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                break;

            case 4:
                lv_selet_xing.setAdapter(selCustomerTaglistAdapter);
                selCustomerTaglistAdapter.setData(tagResultList);
                tv_sel_customer.setTextColor(Color.parseColor("#999999"));
                tv_customer_status.setTextColor(Color.parseColor("#999999"));
                tv_customer_source.setTextColor(Color.parseColor("#999999"));
                tv_customer_tag.setTextColor(Color.parseColor("#4b73ed"));

                rel_sel_customer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_status.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_source.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_sel_customer_tag.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));
                break;

        }
    }

    /**
     * Builds a search panel. The seek callback hides the open panel and the soft keyboard before
     * storing the text; it is not added anywhere in the code shown.
     */
    private View addView3() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_search = inflater.inflate(R.layout.layout_tab2_search, null);
        view_layout_search.setLayoutParams(lp);
        seek_view = (SeekSearchView) view_layout_search.findViewById(R.id.seek_view);

        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                hideCheckInquiry();
                hideKeybody();
                // The keyword stays for refresh and load-more until a new search, group or filter
                // replaces or clears it. Empty text clears it but sends nothing and leaves the
                // list as it is.
                keybord_name = ed_text;
                if (!"".equals(keybord_name)) {
                    initCustomerView();
                }
            }
        });

        return view_layout_search;
    }

    /**
     * Builds the group box placed in ll_select_box: a list of customer groups, edit and create
     * buttons, and an empty area that closes the box when tapped.
     */
    private View addView4() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_emailbox = inflater.inflate(R.layout.layout_tab2_groupedit, null);
        view_layout_emailbox.setLayoutParams(lp);

        btn_customer_groupedit = (Button) view_layout_emailbox.findViewById(R.id.btn_customer_groupedit);
        btn_customer_groupcreat = (Button) view_layout_emailbox.findViewById(R.id.btn_customer_groupcreat);
        view_kong = view_layout_emailbox.findViewById(R.id.view_kong);

        lv_emailbox_kehugroup = (ListView) view_layout_emailbox.findViewById(R.id.lv_emailbox_kehugroup);
        // The adapter is built over the static group list and given it again through setDatas, so
        // groups fetched by an earlier instance show at once.
        customer_group_adapter = new CustomerShanxuanGroupListAdapter(getActivity(), customergrouplist, R.layout.item_layout_emailslist_group);
        lv_emailbox_kehugroup.setAdapter(customer_group_adapter);

        customer_group_adapter.setDatas(customergrouplist);

        // Picking a group closes the box first, then selGroupCustomer reloads the list for that
        // group and marks the row.
        customer_group_adapter.setOnClickItemGroup(new CustomerShanxuanGroupListAdapter.OnClickItemGroup() {
            @Override
            public void clickItem(int position, int groupid) {
                hideCheckemailBox();
                selGroupCustomer(position, groupid);
            }
        });

        btn_customer_groupedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_customer_groupcreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a PopupWindowMenu anchored to the create button; its left button only
                // closes the popup, and its right button closes it and reads the entered text.
                final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(getActivity(), "新建邮件分组", "取消", "确定", "");
                popupWindowMenu.setOnClickButtomButLeftListener(new PopupWindowMenu.OnClickButtomButLeftListener() {
                    @Override
                    public void OnClickButtomButLeft() {
                        popupWindowMenu.closePopupWindow();
                    }
                });

                popupWindowMenu.setOnClickButtomButRightListener(new PopupWindowMenu.OnClickButtomButRightListener() {
                    @Override
                    public void OnClickButtomButRight() {
                        popupWindowMenu.closePopupWindow();
                        String content = popupWindowMenu.getEditText();
                        if (!"".equals(content)) {

                        }
                    }
                });

                popupWindowMenu.showPopupAtLocation(btn_customer_groupcreat);

            }
        });

        view_kong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckemailBox();
            }
        });

        return view_layout_emailbox;
    }

    /**
     * Requests one page of the KEHU_WY list with pageSize 20. Each filter key is sent only when
     * its value is set, so with no filters, no group and no keyword the request carries only
     * currentPage and pageSize.
     */
    private void getCustomer() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("currentPage", currentPage);
        map.put("pageSize", 20);
        if (TAG_KEHU == KEHU_GONGHAI) {
            map.put("highSeas", KEHU_GONGHAI - 1);
        }

        // -1 is the "no group" value, so the leading "all" entry of the group list sends no
        // customerGroupId.
        if(_groupid != -1){
            map.put("customerGroupId", _groupid);
        }

        if (keybord_name != null && !"".equals(keybord_name)) {
            map.put("keyword", keybord_name);
        }

        if (str_strbui_user != null && !"".equals(str_strbui_user)) {
            map.put("followUpUserIds", str_strbui_user);
        }

        if (str_strbui_source != null && !"".equals(str_strbui_source)) {
            map.put("customerSourceIds", str_strbui_source);
        }

        if (str_strbui_status != null && !"".equals(str_strbui_status)) {
            map.put("statusIds", str_strbui_status);
        }

        // Tag ids are always sent together with containsTags set to 1.
        if(str_strbui_tag != null && !"".equals(str_strbui_tag)){
            map.put("containsTags", 1);
            map.put("tagIds", str_strbui_tag);
        }

        // The loading dialog is dismissed in both callbacks, so each request opens and closes it
        // once.
        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_LIST_QUERY, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {

                // getActivity() returns null once the fragment is detached; the callback then
                // returns without touching any view.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both finish calls run because this request may have been started by a
                        // pull to refresh or by a load-more; ending the one that is not running is
                        // harmless.
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });

            }

            @Override
            public void onSucceed(final String data) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();

                        // Page 1 is a fresh load: the kept rows are dropped and the raw response
                        // is saved under "customer" so initDataVew can show it on a later start
                        // before the first response arrives.
                        if (currentPage == 1) {
                            list_all.clear();
                            if (Constants.CONTENT == null) {
                                Constants.CONTENT = mainTabActivity.getSharedPreferences("SPCommend", Context.MODE_PRIVATE);
                            }
                            SharedPreferences.Editor editor = Constants.CONTENT.edit();
                            editor.putString("customer", data);
                            editor.commit();
                        }

                        // Rows are appended, so with pageSize 20 and two successful loads list_all
                        // holds up to 40 rows; the adapter always gets the whole list.
                        CustomerListResponseBean customerlists = JSON.parseObject(data, CustomerListResponseBean.class);
                        List<CustomerBean> list = customerlists.getResults();
                        list_all.addAll(list);

                        customer_adapter.setData(list_all);

                        // Moved forward only here, so the next load-more asks for the page after
                        // the one just received; for example page 1 succeeds, currentPage becomes
                        // 2 and the next load-more sends currentPage 2.
                        currentPage++;
                    }
                });

            }
        });
    }

    /**
     * Same paging and filter keys as getCustomer, but for list_all_gh and gh_currentPage; it sends
     * no group id, and it does not save the first page.
     */
    private void getGonghaiCustomer() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("currentPage", gh_currentPage);
        map.put("pageSize", 20);
        // KEHU_GONGHAI is 2, so highSeas is always sent as 1 here.
        map.put("highSeas", KEHU_GONGHAI - 1);
        if (keybord_name != null && !"".equals(keybord_name)) {
            map.put("keyword", keybord_name);
        }

        if (str_strbui_user != null && !"".equals(str_strbui_user)) {
            map.put("followUpUserIds", str_strbui_user);
        }

        if (str_strbui_source != null && !"".equals(str_strbui_source)) {
            map.put("customerSourceIds", str_strbui_source);
        }

        if (str_strbui_status != null && !"".equals(str_strbui_status)) {
            map.put("statusIds", str_strbui_status);
        }

        if(str_strbui_tag != null && !"".equals(str_strbui_tag)){
            map.put("containsTags", 1);
            map.put("tagIds", str_strbui_tag);
        }

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_LIST_QUERY, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
            public void onSucceed(final String data) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        // Page 1 clears the rows kept for this mode before the new ones are
                        // appended.
                        if (gh_currentPage == 1) {
                            list_all_gh.clear();
                        }

                        CustomerListResponseBean customerlists = JSON.parseObject(data, CustomerListResponseBean.class);
                        List<CustomerBean> list = customerlists.getResults();
                        list_all_gh.addAll(list);

                        customer_adapter_gh.setData(list_all_gh);

                        gh_currentPage++;
                    }
                });

            }
        });
    }

    /**
     * Fetches the owner list for the filter panel with no parameters and replaces userResuktList
     * with the parsed result.
     */
    private void getUnderling_customer() {
        Map<String, Object> map = new HashMap<String, Object>();

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_UNDERLING_CUSTOMER, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();

                        // The field is replaced with a new list, not filled, so the adapter must
                        // be handed the new object right after.
                        userResuktList = JSON.parseObject(data, new TypeReference<List<CustomerUser>>() {
                        });

                        selCustomerUserlistAdapter.setData(userResuktList);
                    }
                });

            }
        });
    }

    /**
     * Fetches the source list for the filter panel; the parsed result replaces sourceResultList
     * and goes to its adapter.
     */
    private void getSource_list() {
        Map<String, Object> map = new HashMap<String, Object>();

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_SOURCE_LIST, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();

                        sourceResultList = JSON.parseObject(data, new TypeReference<List<CustomerSourceResult>>() {
                        });
                        selCustomerSourcelistAdapter.setData(sourceResultList);
                    }
                });

            }
        });
    }

    /**
     * Fetches the status list for the filter panel; the parsed result replaces statusResultList
     * and goes to its adapter.
     */
    private void getStatuslist() {
        Map<String, Object> map = new HashMap<String, Object>();

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_STATUS_LIST, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();

                        statusResultList = JSON.parseObject(data, new TypeReference<List<CustomerStatusResult>>() {
                        });
                        selCustomerStatuslistAdapter.setData(statusResultList);
                    }
                });

            }
        });
    }

    /**
     * Fetches the customer groups and replaces the static list, then puts a local entry with id -1
     * at index 0 so the first row means no group filter.
     */
    private  void getCustomerGrouplist(){

        Map<String, Object> map = new HashMap<String, Object>();

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_GROUP_LIST, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();

                        customergrouplist = JSON.parseObject(data, new TypeReference<List<CustomerGroupResult>>() {
                        });

                        // The -1 id matches the "no group" value of _groupid, so picking this row
                        // makes getCustomer leave customerGroupId out.
                        CustomerGroupResult bean = new CustomerGroupResult();
                        bean.setId(-1);
                        bean.setName("所有客户");

                        customergrouplist.add(0,bean);
                        customer_group_adapter.setDatas(customergrouplist);
                    }
                });
            }
        });

    }

    /**
     * Fetches the tag list for the filter panel, sending tagType 1; the parsed result replaces
     * tagResultList and goes to its adapter.
     */
    private void getUserTaglist(){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("tagType", 1);

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_V1_USER_TAG_LIST, new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();

                        tagResultList = JSON.parseObject(data, new TypeReference<List<CustomerTagResult>>() {
                        });

                        selCustomerTaglistAdapter.setData(tagResultList);
                    }
                });

            }
        });
    }

    /**
     * Clears the checked look of all three header buttons; called whenever a panel closes so none
     * of them stays highlighted.
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * Wires the title tap, the three header buttons and the pull-to-refresh gestures. It runs
     * after initView, because every view it touches is found there.
     */
    private void initEvent() {
        // Toggles the group box by its current visibility rather than by a flag, so a box hidden
        // by any path is opened again on the next tap.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_select_box.getVisibility() == View.VISIBLE) {
                    hideCheckemailBox();
                } else {
                    showCheckemailBox();
                }
            }
        });

        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {

            @Override
            public void onClickSelectImgtext(boolean isSelected) {

                // Flips the button's own checked look before deciding what to do; if a panel was
                // open, initImgtextSelect then clears all three.
                if (isSelected) {
                    imgtext_groupview1.setSelectCheck(false);
                } else {
                    imgtext_groupview1.setSelectCheck(true);
                }

                // A second tap on either header button closes whichever panel is open, even if it
                // is the other one.
                if (isShowTypeLayout) {

                    initImgtextSelect();

                    hideCheckInquiry();

                } else {

                    // Because hiding resets showlayout_type to -1, this test holds on each open,
                    // so the old content is removed and a fresh panel is added before the
                    // slide-in.
                    if (showlayout_type != 1) {
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView1());
                    }
                    showCheckInquiry(1);

                }
            }
        });

        imgtext_groupview2.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {

            @Override
            public void onClickSelectImgtext(boolean isSelected) {

                if (isSelected) {
                    imgtext_groupview2.setSelectCheck(false);
                } else {
                    imgtext_groupview2.setSelectCheck(true);
                }

                if (isShowTypeLayout) {

                    initImgtextSelect();

                    hideCheckInquiry();

                } else {

                    if (showlayout_type != 2) {
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView2());
                    }
                    showCheckInquiry(2);

                }
            }
        });

        imgtext_groupview3.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {

            @Override
            public void onClickSelectImgtext(boolean isSelected) {

                // The third header button opens no panel; it starts the search screen and passes
                // the current mode as "tag".
                Intent intent = new Intent(getActivity(), CustomerSearchActivity.class);
                intent.putExtra("tag",TAG_KEHU);
                getActivity().startActivity(intent);

            }
        });

        // Pull to refresh restarts at page 1 of the current mode; load-more fetches the next page
        // without resetting, so the kept rows grow.
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                initCustomerView();

            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (TAG_KEHU == KEHU_WY) {
                    getCustomer();
                } else if (TAG_KEHU == KEHU_GONGHAI) {
                    getGonghaiCustomer();
                }
            }
        });

    }

    /**
     * Applies a group to the list: the keyword is cleared, the group id stored and page 1
     * requested, then the row marks are updated so only the picked position is flagged.
     */
    private void selGroupCustomer(int position, int groupid) {

        keybord_name = "";
        _groupid = groupid;

        initCustomerView();

        // Unflags each flagged group and puts it back at the same index, so the list order is
        // kept.
        for (int i = 0; i < customergrouplist.size(); i++) {
            CustomerGroupResult bean = customergrouplist.get(i);
            if (bean.is_xb_seleect()) {
                bean.setIs_xb_seleect(false);
                customergrouplist.remove(i);
                customergrouplist.add(i,bean);
            }
        }

        // position comes from the adapter row and indexes the same static list the adapter shows.
        CustomerGroupResult bean = customergrouplist.get(position);
        bean.setIs_xb_seleect(true);
        customergrouplist.remove(position);
        customergrouplist.add(position, bean);
        customer_group_adapter.setDatas(customergrouplist);
    }

    /**
     * The cast needs the host to be a MainTabActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainTabActivity = (MainTabActivity) context;
    }

    /**
     * Creates one list adapter for each mode and gives both the same slide-menu actions: write an
     * email, write a follow-up, create a task or delete.
     */
    private void initCustomerAdapter() {
        customer_adapter = new CustomerTabAdapter(getActivity());
        customer_adapter_gh = new CustomerTabAdapter(getActivity());
        customer_adapter.setOnSlideViewClick(new CustomerTabAdapter.OnSlideViewClick() {

            @Override
            public void writeEmail(CustomerBean customerBean, int position) {
                gotoEmailAcitivity(customerBean);
            }

            @Override
            public void writeBook(CustomerBean customerBean, int position) {
                gotoWriteFollowActivity(customerBean);
            }

            @Override
            public void createTask(CustomerBean customerBean, int position) {
                Intent intent = new Intent(getActivity(), AddTaskActivity.class);
                // The id is put as an int extra, so AddTaskActivity must read it as an int.
                intent.putExtra("customerId", (int) customerBean.getId());
                intent.putExtra("customerName", customerBean.getName());
                getActivity().startActivity(intent);
            }

            @Override
            public void deleteCustomer(CustomerBean customerBean, int position) {
                deleteCustomerShowWindow(customerBean, position);
            }
        });

        customer_adapter_gh.setOnSlideViewClick(new CustomerTabAdapter.OnSlideViewClick() {

            @Override
            public void writeEmail(CustomerBean customerBean, int position) {
                gotoEmailAcitivity(customerBean);
            }

            @Override
            public void writeBook(CustomerBean customerBean, int position) {
                gotoWriteFollowActivity(customerBean);
            }

            @Override
            public void createTask(CustomerBean customerBean, int position) {
                Intent intent = new Intent(getActivity(), AddTaskActivity.class);
                intent.putExtra("customerId", (int) customerBean.getId());
                intent.putExtra("customerName", customerBean.getName());
                getActivity().startActivity(intent);
            }

            @Override
            public void deleteCustomer(CustomerBean customerBean, int position) {
                deleteCustomerShowWindow(customerBean, position);
            }
        });
    }

    /**
     * Slides the open panel up by its own height over 500 ms and sets it GONE only when the
     * animation ends; with no panel open it does nothing.
     */
    private void hideCheckInquiry() {

        if (isShowTypeLayout) {
            showlayout_type = -1;
            isShowTypeLayout = false;

            // The panel is set VISIBLE first so the slide is seen even if it was hidden; the
            // distance is the height measured at this moment.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            ll_book_type_layout.setVisibility(View.VISIBLE);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    ll_book_type_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator1.start();

        }

    }

    /**
     * Slides the panel down from one height above to its place over 500 ms and records which panel
     * type is showing.
     */
    private void showCheckInquiry(int type) {
        showlayout_type = type;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", -ll_book_type_layout.getHeight(), 0);
        ll_book_type_layout.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowTypeLayout = true;
    }

    /**
     * Slides the group box in from above its own height over 500 ms.
     */
    private void showCheckemailBox() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_select_box, "translationY", -ll_select_box.getHeight(), 0);
        ll_select_box.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowemailboxLayout = true;
    }

    /**
     * Slides the group box up and sets it GONE at the end; the title toggle reads that visibility
     * on its next tap.
     */
    private void hideCheckemailBox() {

        isShowemailboxLayout = false;

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_select_box, "translationY", 0, -ll_select_box.getHeight());
        ll_select_box.setVisibility(View.VISIBLE);
        animator1.setDuration(500);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_select_box.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator1.start();

    }

    /**
     * Opens the email reply screen addressed to the customer's default email, with tag 1 and empty
     * web body. The id and folder extras come from a new UserEmailsListBean; a null customer does
     * nothing.
     */
    private void gotoEmailAcitivity(CustomerBean customerBean) {
        if (customerBean != null) {
            UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
            String email = customerBean.getDefaultEmail();

            Intent intent = new Intent(getActivity(), EmailsActivityReply.class);
            intent.putExtra("tag", 1);
            intent.putExtra("id", userEmailsListBean.getId());
            intent.putExtra("folder", userEmailsListBean.getFolder());
            intent.putExtra("webbody", "");
            intent.putExtra("email_adress", email);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Opens the follow-up screen for this customer with linkmanId 0; the id is put as an int
     * extra.
     */
    private void gotoWriteFollowActivity(CustomerBean customerBean) {
        Intent intent = new Intent(getActivity(), WriteGenjinActivity.class);
        intent.putExtra("customerId", (int) customerBean.getId());
        intent.putExtra("linkmanId", 0);
        getActivity().startActivity(intent);
    }

    /**
     * Asks for confirmation first; only the right button sends the delete request, and both
     * buttons dismiss the dialog.
     */
    private void deleteCustomerShowWindow(final CustomerBean customerBean, final int position) {
        showDialog(getActivity(), mainTabActivity.getText(R.string.hint).toString(), mainTabActivity.getText(R.string.toasts_delete_customer).toString(), new DialogHintCustom.OnClickButtomClick() {
            @Override
            public void onClickLift(DialogHintCustom dialogHintCustom) {
                dialogHintCustom.dismiss();
            }

            @Override
            public void onClickRight(DialogHintCustom dialogHintCustom) {
                dialogHintCustom.dismiss();
                deleteCustomer(customerBean, position);
            }
        });
    }

    /**
     * Sends a delete for one customer id with type "customer" and setType "delete"; on success it
     * removes the row at position from the current mode's kept list and hands that list to its
     * adapter.
     */
    private void deleteCustomer(final CustomerBean customerBean, final int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ids", customerBean.getId());
        map.put("type", "customer");
        map.put("setType", "delete");

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_SET, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });

            }

            @Override
            public void onSucceed(String data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(mainTabActivity.getText(R.string.toasts_delete_customer_success).toString());

                        // The row is removed from the list of the mode active when the response
                        // arrives, using the position passed in from the adapter click.
                        if (TAG_KEHU == KEHU_WY) {
                            list_all.remove(position);
                            customer_adapter.setData(list_all);
                        } else if (TAG_KEHU == KEHU_GONGHAI) {
                            list_all_gh.remove(position);
                            customer_adapter_gh.setData(list_all_gh);
                        }

                    }
                });

            }
        });
    }

    /**
     * Dispatches by view id; initView registers it only on the two title containers, the left one
     * calling onTab1Click on MainTabActivity and the right one opening the create screen.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    mainTabActivity.onTab1Click();
                    break;

                case R.id.ll_title_right:
                    Intent intent = new Intent(getActivity(), CustomerCreateActivity.class);
                    getActivity().startActivity(intent);
                    break;
            }

        }
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus in the
     * host activity.
     */
    public void hideKeybody() {
        //隐藏
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
