/*
 * Shows the user's contacts as a paged, swipeable list loaded from the server, with a slide-down
 * panel for sorting and for filtering by responsible users and tags. initDataView rebuilds the
 * list adapter and first shows the static list_all, or else the last page-1 JSON cached in
 * SharedPreferences. It then asks getLinkman for page 1, which replaces the list; load-more
 * appends later pages. The filter panel keeps check flags on the shared user and tag lists, and
 * check_sel_data turns them into comma-separated id strings that getLinkman sends. onAttach must
 * run before initView, because the views take their texts from mainTabActivity.
 */
package com.valrero.waimaotong.module.module_linkman.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.WriteGenjinActivity;
import com.valrero.waimaotong.module.module_clienter.adapter.SelCustomerTaglistAdapter;
import com.valrero.waimaotong.module.module_clienter.adapter.SelCustomerUserlistAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerTagResult;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerUser;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanCreateActivity;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanSearchActivity;
import com.valrero.waimaotong.module.module_linkman.adapter.LinkmanTabAdapter;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;
import com.valrero.waimaotong.module.module_linkman.bean.LinkmanListResponseBean;
import com.valrero.waimaotong.module.module_linkman.common.LinkmanCommom;
import com.valrero.waimaotong.module.module_myself.common.Constants;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.CustomerLinkmanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPage3 extends BaseFragment {
    /**
     * Filter-panel views, assigned only when addView2 inflates the panel; until then they are
     * null.
     */
    private RelativeLayout rel_sel_customer, rel_sel_customer_status, rel_sel_customer_source, rel_sel_customer_tag;
    TextView tv_sel_customer, tv_customer_status, tv_customer_source, tv_customer_tag, tv_sel_customer_count;
    TextView tv_customer_status_count, tv_customer_source_count, tv_customer_tag_count;
    ListView lv_selet_xing;
    /**
     * Panel roots inflated on demand; each opening of a panel inflates a fresh copy into
     * ll_selete_type.
     */
    View view_layout_paixu, view_layout_shaixuan, view_layout_search, view_layout_emailbox;
    private TextView tv_title;//头部标题
    ListView lv_tab2_kehu;//列表里面内容
    /**
     * Recreated by every initDataView call, so any reference taken earlier points at an adapter
     * the ListView no longer uses.
     */
    LinkmanTabAdapter linkmanTabAdapter;
    private ImgTextHChangeTextView imgtext_groupview1, imgtext_groupview2, imgtext_groupview3;//菜单按钮
    private LinearLayout ll_title_lift, ll_title_right, ll_selete_type, ll_select_box;
    private Button btn_shaixuan_cancle, btn_shaixuan_ok;
    private ImageView btn_title_left, btn_title_right;
    private LinearLayout ll_select_layout, ll_book_type_layout;//筛选请求框,下拉综合筛选框
    private TextView tv_name_up, tv_updatatime_down, tv_creattime_down;//排序
    LayoutInflater inflater;
    EmptyView emptyView;
    private MaterialRefreshLayout mater_refresh_layout;
    /**
     * Overlay that collapses the open panel and unselects all three menu buttons when tapped.
     */
    private View view_nono;//屏蔽滑动事件
    SeekSearchView seek_view;
    MainTabActivity mainTabActivity;
    /**
     * List modes. getLinkman only reacts to LINKMAN_RECENTLY (it adds recent=1), and deletelinkman
     * removes the row locally only in LINKMAN_ALL (value 1).
     */
    public static final int LINKMAN_ALL = 1, LINKMAN_RECENTLY = 2, LINKMAN_MY = 3;
    /**
     * Current list mode; MainTabActivity's callback overwrites it before each reload.
     */
    private int TAG_LINKMAN = 1;
    // 是否显示下拉菜单布局
    private boolean isShowTypeLayout = false;
    // 记录显示的为哪个布局
    private int showlayout_type = -1;
    /**
     * 邮箱部分
     */
    private boolean isShowemailboxLayout = false;// 是否显示邮箱的排序按钮
    private boolean isCanReFresh = true;// 默认是可以上拉刷新
    // m默认生序
    private int ishsnegxu = 0;

    /**
     * All responsible users from getUnderling_customer; each item carries its own check flag, and
     * the filter adapter shows this list. A successful fetch replaces the whole list, dropping any
     * flags set earlier.
     */
    private List<CustomerUser> userResuktList = new ArrayList<>();
    /**
     * Snapshot of the checked users and tags, refilled by check_sel_data each time the filter is
     * confirmed.
     */
    private List<CustomerUser> sel_userResuktList = new ArrayList<>();
    List<CustomerTagResult> tagResultList = new ArrayList<>();
    List<CustomerTagResult> sel_tagResultList = new ArrayList<>();
    SelCustomerUserlistAdapter selCustomerUserlistAdapter;
    SelCustomerTaglistAdapter selCustomerTaglistAdapter;
    /**
     * Which list the filter panel shows: 1 for responsible users, 2 for tags. Because it is a
     * field, the panel reopens on the tab last picked.
     */
    private int Type = 1;
    /**
     * Search keyword that getLinkman sends when non-empty; clerlist_sel and the filter OK button
     * reset it to "".
     */
    private String keybord_name = "";
    /**
     * Next page to request. initCustomerView resets it to 1, and a successful reply sets it to the
     * page answered plus one.
     */
    int currentPage = 1;
    /**
     * Comma-separated ids sent as filters, for example "3,7". check_sel_data overwrites both, and
     * onResume can also set the tag string; clerlist_sel leaves them as they are.
     */
    String str_strbui_user, str_strbui_tag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must come first, because initEvent attaches listeners to the views it finds and
        // initDataView needs the ListView and the refresh layout.
        View view = inflater.inflate(R.layout.fragment_3, null);
        // 初始化
        initView(view);
        // 事件初始化
        initEvent();
        // 加载数据
        initDataView(TAG_LINKMAN);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainTabActivity, or the cast throws. onAttach runs before onCreateView,
        // so the field is set by the time initView reads it.
        mainTabActivity = (MainTabActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A shared flag raised outside this fragment asks for a reload. It is cleared before
        // reloading so the reload happens only once.
        if (LinkmanCommom.isRefrishLinkmanrList == true) {
            LinkmanCommom.isRefrishLinkmanrList = false;
            initDataView(TAG_LINKMAN);
        }
        // A non-empty shared tag string becomes the tag filter and is then consumed by resetting
        // it to "". If both conditions hold, initDataView runs twice and two page-1 requests go
        // out.
        if (!"".equals(LinkmanCommom.linkmanr_tag)) {
            str_strbui_tag = LinkmanCommom.linkmanr_tag;
            LinkmanCommom.linkmanr_tag = "";
            keybord_name = "";
            initDataView(TAG_LINKMAN);
        }
    }

    private void initView(View view) {
        // Created before it is set on the two title areas below; one instance serves both, told
        // apart by view id.
        myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) view.findViewById(R.id.ll_title_lift);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        btn_title_left = (ImageView) view.findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_nav_menu);
        btn_title_right = (ImageView) view.findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_card_add);
        ll_title_right = (LinearLayout) view.findViewById(R.id.ll_title_right);
        ll_title_right.setOnClickListener(myNoDoubleClick);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // Reads the text through mainTabActivity, which relies on onAttach having already run.
        tv_title.setText(mainTabActivity.getText(R.string.title_linkman));
        lv_tab2_kehu = (ListView) view.findViewById(R.id.lv_tab2_kehu);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        ll_select_layout = (LinearLayout) view.findViewById(R.id.ll_select_layout);
        emptyView.setImageRource(R.mipmap.icon_empty_list_lianxiren);
        emptyView.setText(mainTabActivity.getText(R.string.empty_linkman).toString());
        // The ListView hides itself and shows emptyView whenever its adapter has no rows.
        lv_tab2_kehu.setEmptyView(emptyView);
        imgtext_groupview1 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview3);
        ll_selete_type = (LinearLayout) view.findViewById(R.id.ll_selete_type);
        ll_book_type_layout = (LinearLayout) view.findViewById(R.id.ll_book_type_layout);
        inflater = LayoutInflater.from(getActivity());
        ll_select_box = (LinearLayout) view.findViewById(R.id.ll_select_box);
        view_nono = (View) view.findViewById(R.id.view_nono);
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });
        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        // Switching the list mode in the activity stores the mode and reloads from page 1, with a
        // new adapter.
        mainTabActivity.setOnClickLinkmanFragmentListener(new MainTabActivity.OnClickLinkmanFragmentListener() {
            @Override
            public void OnClick(int tag) {
                TAG_LINKMAN=tag;
                initDataView(TAG_LINKMAN);
            }
        });
    }

    /**
     * Rebuilds the contact adapter and its swipe actions on every call. The responsible-user and
     * tag lists are fetched only while they are empty. Contacts already in list_all, or else the
     * cached first page, are shown first; then page 1 is requested and replaces them.
     */
    private void initDataView(int tag_linkman) {
        // Unchecks every filter item and clears the keyword before rebuilding. On the first call
        // both filter adapters are still null, so only the lists change.
        clerlist_sel();
        linkmanTabAdapter = new LinkmanTabAdapter(getActivity());
        lv_tab2_kehu.setAdapter(linkmanTabAdapter);
        // Swipe actions hand over the contact and its row position; delete goes through a
        // confirmation dialog first.
        linkmanTabAdapter.setOnSlideViewClick(new LinkmanTabAdapter.OnSlideViewClick() {
            @Override
            public void writeEmail(CustomerContactResult customerContactResult, int position) {
                gotoEmailAcitivity(customerContactResult);
            }

            @Override
            public void writeBook(CustomerContactResult customerContactResult, int position) {
                gotoWriteFollowActivity(customerContactResult);
            }

            @Override
            public void createTask(CustomerContactResult customerContactResult, int position) {
                Intent intent=new Intent(getActivity(), AddTaskActivity.class);
                // The contact id is narrowed to int for the extra.
                intent.putExtra("contactsId", (int) customerContactResult.getId());
                intent.putExtra("name", customerContactResult.getName());
                getActivity().startActivity(intent);
            }

            @Override
            public void deleteCustomer(CustomerContactResult customerContactResult, int position) {
                deleteCustomerShowWindow(customerContactResult, position);
            }
        });
        selCustomerUserlistAdapter = new SelCustomerUserlistAdapter(getActivity());
        selCustomerTaglistAdapter = new SelCustomerTaglistAdapter(getActivity());
        // The user and tag lists are fetched only while empty. After that, each rebuild reuses the
        // same lists, with the flags clerlist_sel just cleared.
        if (userResuktList!=null&&!userResuktList.isEmpty()){
            selCustomerUserlistAdapter.setData(userResuktList);
        }else{
            getUnderling_customer();
        }
        if (tagResultList!=null&&!tagResultList.isEmpty()){
            selCustomerTaglistAdapter.setData(tagResultList);
        }else{
            getUserTaglist();
        }
        // list_all is static, so contacts loaded by an earlier fragment instance show at once
        // without a cache read.
        if (list_all != null && !list_all.isEmpty()) {
            linkmanTabAdapter.setData(list_all);
        } else {
            // Opens the same "SPCommend" preferences that getLinkman writes to, lazily, if no
            // other code has set them yet.
            if (Constants.CONTENT == null) {
                Constants.CONTENT = mainTabActivity.getSharedPreferences("SPCommend", mainTabActivity.MODE_PRIVATE);
            }
            // getString()第二个参数为缺省值，如果preference中不存在该key，将返回缺省值
            String data = Constants.CONTENT.getString("linkman", "");
            // The cached value is the raw JSON of the last successful page-1 reply. It is parsed
            // exactly as in onSucceed and shown until the new request answers.
            if (!data.equals("") && data.length() > 0) {
                LinkmanListResponseBean listResponseBean = JSON.parseObject(data, LinkmanListResponseBean.class);
                List<CustomerContactResult> list = listResponseBean.getResults();
                list_all.addAll(list);
                linkmanTabAdapter.setData(list_all);
            }
        }
        // Always follows with a fresh page-1 request, whose success clears list_all and replaces
        // what was just shown.
        initCustomerView();
    }

    private void gotoEmailAcitivity(CustomerContactResult customerContactResult) {
        if (customerContactResult != null) {
            // Only the email address comes from the contact. The id and folder extras are read
            // from a newly constructed bean. A null contact starts nothing.
            UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
            String email = customerContactResult.getEmail();
            Intent emailintent = new Intent(getActivity(), EmailsActivityReply.class);
            emailintent.putExtra("tag", 1);// 发邮件
            emailintent.putExtra("id", userEmailsListBean.getId());
            emailintent.putExtra("folder", userEmailsListBean.getFolder());
            emailintent.putExtra("webbody", "");
            emailintent.putExtra("email_adress", email);
            getActivity().startActivity(emailintent);
        }
    }

    private void gotoWriteFollowActivity(CustomerContactResult customerContactResult) {
        // paramtype 1 is sent together with the contact's customer id and contact id, both
        // narrowed to int.
        Intent intent=new Intent(getActivity(), WriteGenjinActivity.class);
        intent.putExtra("paramtype", 1);
        intent.putExtra("customerId", (int) customerContactResult.getCustomerId());
        intent.putExtra("linkmanId", (int) customerContactResult.getId());
        getActivity().startActivity(intent);
    }

    private void deleteCustomerShowWindow(final CustomerContactResult customerContactResult, final int position) {
        // The left button only dismisses. The right button dismisses and then deletes, passing the
        // row position through so the row can be removed locally after the server confirms.
        showDialog(getActivity(), mainTabActivity.getText(R.string.hint).toString(), mainTabActivity.getText(R.string.toasts_delete_customer).toString(),
                new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                        deletelinkman(customerContactResult, position);
                    }
                });
    }

    /**
     * Static, so it is shared by every instance of this fragment and outlives it. Page-1 replies
     * clear it; later pages are appended in arrival order.
     */
    static List<CustomerContactResult> list_all = new ArrayList<>();

    /**
     * 加载数据到控件
     */
    private void initCustomerView() {
        // Every full reload starts at page 1, which getLinkman treats as replace rather than
        // append.
        currentPage = 1;
        getLinkman();
    }

    MyNoDoubleClick myNoDoubleClick;

    /**
     * Click handling for the two title areas, dispatched by view id. The left area asks the
     * activity to run onTab1Click; the right one opens the create-contact screen.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    mainTabActivity.onTab1Click();
                    break;

                case R.id.ll_title_right:
                    // 添加联系人
                    Intent intent = new Intent(getActivity(), LinkmanCreateActivity.class);
                    getActivity().startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the sort panel. Each option collapses the panel and shows a list sorted by
     * CustomerLinkmanUtil. Only the adapter gets the sorted result, so the order lasts until a
     * later load calls setData(list_all) again.
     */
    private View addView1() {
        // Full width and wrap-content height, so the panel takes its content's height inside
        // ll_selete_type.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_paixu = inflater.inflate(R.layout.layout_tab2_paixu, null);
        view_layout_paixu.setLayoutParams(params);
        tv_name_up = (TextView) view_layout_paixu.findViewById(R.id.tv_name_up);
        tv_updatatime_down = (TextView) view_layout_paixu.findViewById(R.id.tv_updatatime_down);
        tv_creattime_down = (TextView) view_layout_paixu.findViewById(R.id.tv_creattime_down);
        tv_creattime_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                List<CustomerContactResult> list =
                        CustomerLinkmanUtil.sortCreatTimedaoxu(list_all);
                linkmanTabAdapter.setData(list);
            }
        });
        tv_name_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                List<CustomerContactResult> list =
                        CustomerLinkmanUtil.sortCustoerNameShengxu(list_all);
                linkmanTabAdapter.setData(list);
            }
        });
        tv_updatatime_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                List<CustomerContactResult> list =
                        CustomerLinkmanUtil.sortUpdataTimedaoxu(list_all);
                linkmanTabAdapter.setData(list);
            }
        });
        return view_layout_paixu;
    }

    /**
     * Builds the filter panel. The counters show how many users and tags were available when the
     * panel was inflated, not how many are checked, and are not refreshed if a fetch finishes
     * later.
     */
    private View addView2() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_shaixuan = inflater.inflate(R.layout.layout_tab3_shaixuan, null);
        view_layout_shaixuan.setLayoutParams(params);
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
        tv_sel_customer_count.setText(userResuktList.size()+"");
        tv_customer_tag_count.setText(tagResultList.size()+"");
        // Must run after lv_selet_xing and both tab rows are looked up, since changeView writes to
        // them. It reopens the tab stored in Type.
        changeView();

        rel_sel_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 1;
                changeView();
            }
        });
        rel_sel_customer_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 2;
                changeView();
            }
        });
        // Cancel collapses the panel, unchecks everything, reloads page 1 and unselects the menu
        // buttons.
        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                clerlist_sel();
                initCustomerView();
                initImgtextSelect();
            }
        });
        // The order matters here. check_sel_data must read the check flags before clerlist_sel
        // wipes them. getLinkman builds its query synchronously inside initCustomerView, so
        // clearing the flags afterwards does not affect the request already sent.
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                // Confirming a filter drops any search keyword, so the request carries only the
                // user, tag and mode filters.
                keybord_name = "";
                check_sel_data();
                initCustomerView();
                clerlist_sel();
                initImgtextSelect();
            }
        });
        return view_layout_shaixuan;
    }

    /**
     * Resets the keyword and unchecks every responsible user and tag. Removing and re-adding at the same
     * index keeps the list size and order, so the loop index stays valid.
     */
    private void clerlist_sel() {
        keybord_name = "";
        for (int i=0;i<userResuktList.size();i++){
            if (userResuktList.get(i).is_xb_seleect()){
                CustomerUser customeruser=userResuktList.get(i);
                customeruser.setIs_xb_seleect(false);
                userResuktList.remove(i);
                userResuktList.add(i,customeruser);
            }
        }
        for (int n=0;n<tagResultList.size();n++){
            if (tagResultList.get(n).is_xb_seleect()){
                CustomerTagResult customer_tag=tagResultList.get(n);
                customer_tag.setIs_xb_seleect(false);
                tagResultList.remove(n);
                tagResultList.add(n,customer_tag);
            }
        }
        // The adapters are null during the very first initDataView call, which runs this before
        // creating them.
        if (selCustomerUserlistAdapter!=null){
            selCustomerUserlistAdapter.setData(userResuktList);
        }
        if (selCustomerTaglistAdapter!=null){
            selCustomerTaglistAdapter.setData(tagResultList);
        }
    }

    /**
     * Copies the checked users and tags into the sel_ lists and joins their ids with commas, then
     * trims the trailing comma. For example, tags 4 and 9 give "4,9," and then "4,9". With nothing
     * checked, both strings become "", which getLinkman treats as no filter.
     */
    private void check_sel_data() {
        sel_userResuktList.clear();
        sel_tagResultList.clear();
        StringBuilder strbui_user=new StringBuilder();
        StringBuilder strbui_tag=new StringBuilder();
        for (int i=0;i<userResuktList.size();i++){
            if (userResuktList.get(i).is_xb_seleect()){
                sel_userResuktList.add(userResuktList.get(i));
                strbui_user.append(userResuktList.get(i).getId()).append(",");
            }
        }
        for (int n=0;n<tagResultList.size();n++){
            if (tagResultList.get(n).is_xb_seleect()){
                sel_tagResultList.add(tagResultList.get(n));
                strbui_tag.append(tagResultList.get(n).getId()).append(",");
            }
        }
        str_strbui_user = strbui_user.toString();
        // The length check avoids charAt(-1) when nothing was selected.
        if (str_strbui_user.length() > 0) {
            String str = str_strbui_user.charAt(str_strbui_user.length() - 1) + "";
            if (str.equals(",")) {
                str_strbui_user = str_strbui_user.substring(0, str_strbui_user.length() - 1);
            }
        }
        str_strbui_tag = strbui_tag.toString();
        if (str_strbui_tag.length() > 0) {
            String str = str_strbui_tag.charAt(str_strbui_tag.length() - 1) + "";
            if (str.equals(",")) {
                str_strbui_tag = str_strbui_tag.substring(0, str_strbui_tag.length() - 1);
            }
        }
    }

    /**
     * Points the panel's single ListView at either the user adapter or the tag adapter and
     * highlights the chosen tab. Any Type other than 1 or 2 changes nothing.
     */
    private void changeView() {
        switch (Type) {
            case 1://负责人
                // Reached only after addView2 has inflated the panel, so lv_selet_xing and the tab
                // rows are set.
                lv_selet_xing.setAdapter(selCustomerUserlistAdapter);
                selCustomerUserlistAdapter.setData(userResuktList);
                tv_sel_customer.setTextColor(Color.parseColor("#4b73ed"));
                tv_customer_tag.setTextColor(Color.parseColor("#999999"));
                rel_sel_customer.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.theme_white));
                rel_sel_customer_tag.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.theme_background));
                break;
            case 2://标签
                lv_selet_xing.setAdapter(selCustomerTaglistAdapter);
                selCustomerTaglistAdapter.setData(tagResultList);
                tv_sel_customer.setTextColor(Color.parseColor("#999999"));
                tv_customer_tag.setTextColor(Color.parseColor("#4b73ed"));
                rel_sel_customer.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.theme_background));
                rel_sel_customer_tag.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.theme_white));
                break;
            default:
                break;
        }
    }

    private View addView3() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_search = inflater.inflate(R.layout.layout_tab2_search, null);
        view_layout_search.setLayoutParams(params);
        seek_view = (SeekSearchView) view_layout_search.findViewById(R.id.seek_view);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                hideCheckInquiry();
                hideKeybody();
                keybord_name = ed_text;
                if (!"".equals(keybord_name)) {
                    initCustomerView();
                    keybord_name = "";
                }
            }
        });
        return view_layout_search;
    }

    /**
     * 重置
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * 事件控制处理
     */
    private void initEvent() {
        // isSelected is the button's state before the tap, so the button flips its own state. If
        // any panel is open, every button is reset and the panel collapses, so tapping sort while
        // the filter panel is open just closes it, and a second tap opens sort. Otherwise the sort
        // panel is inflated and slid in.
        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {// 当前已经是选中状态
                    imgtext_groupview1.setSelectCheck(false);
                } else {// 当前处于未选中状态
                    imgtext_groupview1.setSelectCheck(true);
                }
                if (isShowTypeLayout) {// 菜单布局已显示
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {// 菜单布局未显示
                    if (showlayout_type != 1) {
                        // Removing old children keeps only one panel inside the container.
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
                if (isSelected) {// 当前已经是选中状态
                    imgtext_groupview2.setSelectCheck(false);
                } else {// 当前处于未选中状态
                    imgtext_groupview2.setSelectCheck(true);
                }
                if (isShowTypeLayout) {// 菜单布局已显示
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {// 菜单布局未显示
                    if (showlayout_type != 2) {
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        // Same toggle as the first button, but it inflates the filter panel, whose
                        // tab starts from the stored Type.
                        ll_selete_type.addView(addView2());
                    }
                    showCheckInquiry(2);
                }
            }
        });

        imgtext_groupview3.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                // The third button ignores the panel state and opens the separate search screen.
                Intent intent = new Intent(getActivity(), LinkmanSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Pull-to-refresh reloads from page 1. Load-more requests currentPage, which getLinkman
        // appends to list_all.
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
                getLinkman();
            }
        });
    }

    /**
     * 收起那个菜单布局框
     */
    private void hideCheckInquiry() {
        // Acts only while a panel is shown. Both state flags are reset at once, so another tap
        // during the 500 ms slide does not start a second hide.
        if (isShowTypeLayout) {
            showlayout_type = -1;
            isShowTypeLayout = false;
            // 隐藏动画
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", new float[]{0, -ll_book_type_layout.getHeight()});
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
     * 根据type弹出那个菜单布局框
     */
    private void showCheckInquiry(int type) {
        // Slides the box from -height down to 0 over 500 ms. isShowTypeLayout is set as the
        // animation starts, so a tap during the slide is treated as a close.
        showlayout_type = type;
        // 显示动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY",
                new float[]{-ll_book_type_layout.getHeight(), 0});
        ll_book_type_layout.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowTypeLayout = true;
    }

    /**
     * 获取联系人列表
     */
    private void getLinkman() {
        // Query for one page of 20 contacts. Optional keys are added only for non-empty filters.
        // For example, page 2 with tags "4,9" in the all-contacts mode sends currentPage=2,
        // pageSize=20, containsTags=1, tagIds="4,9".
        Map map = new HashMap();
        // The reply is handled as the page it asked for, so two page-1 loads in flight do not
        // append to each other.
        final int page = currentPage;
        map.put("currentPage", page);// 页码
        map.put("pageSize", 20);// 分页大小
        if (keybord_name != null && !"".equals(keybord_name)) {
            map.put("keyword", keybord_name);
        }
        if (str_strbui_user != null && !"".equals(str_strbui_user)) {
            map.put("followUpUserIds", str_strbui_user);
        }
        if (str_strbui_tag != null && !"".equals(str_strbui_tag)) {
            map.put("containsTags", 1);
            map.put("tagIds", str_strbui_tag);
        }
        if (TAG_LINKMAN == LINKMAN_RECENTLY) {
            map.put("recent", 1);
        }
        // Both callbacks close the loading dialog.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/list/query", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                // The callbacks post to the UI thread before touching any views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both refresh indicators are stopped, whichever gesture started the load.
                        mater_refresh_layout.finishRefresh();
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
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        // A page-1 reply replaces the list and is cached as raw JSON under
                        // "linkman" for initDataView to show next time. commit writes
                        // synchronously.
                        if (page == 1) {
                            list_all.clear();
                            if (Constants.CONTENT == null) {
                                Constants.CONTENT = mainTabActivity.getSharedPreferences("SPCommend", mainTabActivity.MODE_PRIVATE);
                            }
                            SharedPreferences.Editor editor = Constants.CONTENT.edit();
                            editor.putString("linkman", data);
                            editor.commit();
                        }
                        LinkmanListResponseBean listResponseBean = JSON.parseObject(data, LinkmanListResponseBean.class);
                        List<CustomerContactResult> list = listResponseBean.getResults();
                        // Appends the page and shows the whole accumulated list. The next page is
                        // computed from the captured page, so two page-1 replies both leave
                        // currentPage at 2.
                        list_all.addAll(list);
                        linkmanTabAdapter.setData(list_all);
                        currentPage = page + 1;
                    }
                });
            }
        });
    }

    /**
     * Fetches all responsible users for the filter panel, with no parameters. Failure only shows a
     * toast and leaves the list as it was.
     */
    private void getUnderling_customer() {
        Map map = new HashMap();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_UNDERLING_CUSTOMER, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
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
                        // Replaces the list object itself, so every check flag resets. The adapter
                        // is handed the new list, but any open panel's counter keeps its old
                        // value.
                        userResuktList = JSON.parseObject(data, new TypeReference<List<CustomerUser>>() {
                        });
                        selCustomerUserlistAdapter.setData(userResuktList);
                    }
                });
            }
        });
    }

    /**
     * Fetches the tags offered in the filter panel, asking for tagType 2. Otherwise it behaves
     * like getUnderling_customer.
     */
    private void getUserTaglist() {
        Map map = new HashMap();
        map.put("tagType", 2);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.USER_V1_USER_TAG_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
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
                        // Replaces the tag list wholesale, so any earlier check flags are lost.
                        tagResultList = JSON.parseObject(data, new TypeReference<List<CustomerTagResult>>() {
                        });
                        selCustomerTaglistAdapter.setData(tagResultList);
                    }
                });
            }
        });
    }

    /**
     * Deletes one contact on the server, sending its id as ids with setType delete. After success,
     * the row is removed locally only in mode 1, using the position the swipe callback supplied as
     * an index into list_all. In other modes the row stays until the next reload.
     */
    private void deletelinkman(CustomerContactResult customerContactResult, final int position) {
        Map map = new HashMap();
        map.put("ids", customerContactResult.getId());
        map.put("setType", "delete");
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/customer/contacts/v1/contacts/set", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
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
                        showToast(mainTabActivity.getText(R.string.toasts_delete_linkman_success).toString());
                        if (TAG_LINKMAN == 1) {
                            list_all.remove(position);
                            linkmanTabAdapter.setData(list_all);
                        }
                    }
                });
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeybody() {
        // Hides the soft keyboard using the window token of the view that currently has focus.
        // HIDE_NOT_ALWAYS leaves it up if it was opened with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
