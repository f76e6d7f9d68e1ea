/*
 * Shows the mail tab of the main screen as an inbox, outbox or instant-mail (JISHILIAOTIAN) list,
 * chosen by the static TAG_folder, with slide-down panels for sorting, tag or star filtering and
 * group picking. Every folder switch goes through initDataVew. It resets paging, fetches tags and
 * groups through getConditions, cancels the pending instant-mail read and rebuilds the matching
 * adapter. Inbox rows come from the local database or, when that is empty, from five chained
 * server pages. Pull to refresh and load more ask the server for mail above the largest or below
 * the smallest loaded id. Static lists, BaseApplication flags and a broadcast link this screen to
 * the others, and onResume or MyReceiver reloads lists when those change.
 */
package com.valrero.waimaotong.module.module_email.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.valrero.waimaotong.db.ImBeamDb;
import com.valrero.waimaotong.db.UserEmailsImdb;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.httpinterface.BindingStateHttpInterface;
import com.valrero.waimaotong.httpinterface.EmailsDeleteHttpInterface;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.AddContenterActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailSearchActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsGroupActivity;
import com.valrero.waimaotong.module.module_email.activity.ImEmailmessageDialogActivity;
import com.valrero.waimaotong.module.module_email.adapter.EmailsShanxuanGroupListAdapter;
import com.valrero.waimaotong.module.module_email.adapter.EmailsShanxuanlistAdapter;
import com.valrero.waimaotong.module.module_email.adapter.ListAdapter;
import com.valrero.waimaotong.module.module_email.adapter.ListImAdapter;
import com.valrero.waimaotong.module.module_email.bean.BindingStateBean;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.bean.EmailsListResponseBean;
import com.valrero.waimaotong.module.module_email.bean.EmailsShaixuanBean;
import com.valrero.waimaotong.module.module_email.bean.EmailsShanxuanList;
import com.valrero.waimaotong.module.module_email.bean.UserEmailGetDbBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_myself.activity.VerifyEmailActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskEmailActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.EmailsUtils;
import com.valrero.waimaotong.utils.ImCommonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state lives in fields because the inflated panels, adapters and network callbacks read the
 * current folder and lists long after the method that set them has returned.
 */
public class FragmentPage1 extends BaseFragment {

    //文件夹
    public final static String folder_INBOX = "INBOX";
    public final static String folder_OUTBOX = "OUTBOX";
    public final static String folder_JISHILIAOTIAN = "JISHILIAOTIAN";
    public final static String folder_SPAM = "SPAM";
    /**
     * Current folder, read by almost every handler; within this class only the toggle listener and
     * the side-menu listener change it, always followed by initDataVew. A value other than the
     * three handled folders makes initDataVew load nothing and leaves the previous adapter in
     * place.
     */
    public static String TAG_folder = "INBOX";

    MainTabActivity mainTabActivity;
    LayoutInflater inflater;

    /**
     * Action of the broadcast MyReceiver listens for; the receiver is registered in onCreate and
     * unregistered in onDestroy, so both calls must stay paired.
     */
    public static final String BRODESERVER_EMAIL="brodeserver_email";//广播名称

    MyNoDoubleClick myNoDoubleClick;

    XutilDBHelper xutilDBHelper;

    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;
    private LinearLayout ll_title_lift;

    /**
     * Checked means instant mail and unchecked means inbox; it is hidden in the outbox, where
     * switching back happens through the side menu.
     */
    private ToggleButton toggbtn_email;
    /**
     * True while the sort or filter panel (ll_book_type_layout) is open; showCheckInquiry sets it
     * and hideCheckInquiry clears it, and the header listeners use it to choose between closing
     * and opening.
     */
    private boolean isShowTypeLayout = false;
    /**
     * -1 while no panel is open; showCheckInquiry stores the type of the panel it opens, and
     * hideCheckInquiry puts -1 back.
     */
    private int showlayout_type = -1;//1 =排序,2=筛选,3，搜索
    private LinearLayout ll_select_layout, ll_selete_type, ll_book_type_layout;
    private ImgTextHChangeTextView imgtext_groupview1, imgtext_groupview2, imgtext_groupview3;
    View view_layout_paixu, view_layout_shaixuan, view_layout_emailbox,
            view_layout_search;
    private View view_nono;


    //显示选择分组的布局
    private LinearLayout ll_select_box;
    private Button btn_emailbox_cancle,btn_emailbox_ok;
    private View view_kong;
    private ListView lv_emailbox_kehugroup;

    private LinearLayout ll_title_default;
    private TextView titleView;
    private ImageView backView;

    RelativeLayout rl_content;
    LinearLayout ll_default;
    private TextView tv_toBindingEmail;
    BindingStateHttpInterface bindingStateHttpInterface;


    //收信箱
    ListView lv_tab1_emails;
    ListAdapter listAdapter_inbox;
    /**
     * Full inbox list that sorting, filtering, group choice, search and deletion start from; it is
     * null until the database or the server has supplied rows.
     */
    List<UserEmailsListBean> listBeans_inbox;

    private MaterialRefreshLayout mater_refresh_layout;
    EmptyView emptyView;

    //即时联络
    ListImAdapter listImAdapter;
    private boolean isShowemailboxLayout = false;


    /**
     * False only in instant-mail view, where pulling down stops the spinner at once without a
     * request.
     */
    private boolean isCanReFresh = true;
    SeekSearchView seek_view;

    UpdateDataTask updateDataTask;
    /**
     * Held so initDataVew can cancel a pending instant-mail database read before another folder is
     * shown.
     */
    UpdateDataTaskIM updateDataTaskim;



    //发信箱
    ListAdapter listAdapter_outbox;
    List<UserEmailsListBean> listBeans_outbox=new ArrayList<>();




    //生序 降序
    private TextView tv_view_up, tv_view_down;
    private int ishsnegxu=0;//0降序，1生序
    //是否黄星
    TextView tv_view_xingbiao, tv_view_biaoqian;
    private RelativeLayout rel_biaoqian, rel_xinbiao;
    private ListView lv_selet_xing;
    private Button btn_shaixuan_cancle, btn_shaixuan_ok;
    EmailsShanxuanlistAdapter emailssahnxuanadper;
    //星标个数，标签个数，看是否显示星标
    TextView tv_view_xingbiao_count, mTv_view_biaoqian_count;
    /**
     * Starred rows of the current list, rebuilt by addView2 only to show the star count in the
     * filter panel.
     */
    List<UserEmailsListBean> list_isstart=new ArrayList<>();
    private int Type=1;//标签，1，星标0.

    //筛选文件夹
    public static List<EmailsShaixuanBean> emailsshanxuanlist = new ArrayList<>();
    /**
     * Rows of the group picker; getConditions and creatEmailsGroup rebuild it with an all-groups
     * entry of id "0" at index 0, and onDestroy and initDataVew clear it.
     */
    public static List<EmailsGroupItem> emailsGrouplist = new ArrayList<>();
    EmailsShanxuanGroupListAdapter shanxuanGroupListAdapter;


    /**
     * Next page of the chained first inbox load in getInitLoadEmailsBox, advanced after each
     * successful reply.
     */
    private int initEmail_currentPage = 1;
    Intent intent_service;

    MyReceiver myReceiver;

    public static int click_position_inbox = -1;
    public static int click_position_outbox = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_1, null);
        xutilDBHelper=XutilDBHelper.getInstance(getActivity());
        initView(view);
        initEvent();
        initDataVew(TAG_folder);
        rl_content.setVisibility(View.VISIBLE);
        ll_default.setVisibility(View.GONE);
        // Only created here; onResume, which the fragment lifecycle always runs after
        // onCreateView, gives it the listener that switches between the list and the prompt.
        bindingStateHttpInterface=new BindingStateHttpInterface(getActivity());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BRODESERVER_EMAIL);
        getActivity().registerReceiver(myReceiver,intentFilter);

    }

    @Override
    public void onDestroy() {
        // Clears the static group list so a later instance of this screen does not start with the
        // old groups.
        emailsGrouplist.clear();
        getActivity().unregisterReceiver(myReceiver);
        // A service is stopped only when intent_service has been set.
        if (intent_service != null) {
            getActivity().stopService(intent_service);
        }
        super.onDestroy();
    }

    private void initEvent() {

        // Tapping the title toggles the group picker, except in instant-mail view, which has no
        // groups. Opening it first pushes the current emailsGrouplist into the adapter, because
        // getConditions or creatEmailsGroup may have replaced or refilled that list since the
        // adapter last saw it.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是不是即时联络
                if(!TAG_folder.equals(folder_JISHILIAOTIAN)){
                    if (ll_select_box.getVisibility()==View.VISIBLE){
                        hideCheckemailBox();
                    }else {
                        showCheckemailBox();
                        //刷新一下分组列表
                        shanxuanGroupListAdapter.setDatas(emailsGrouplist);
                    }
                }
            }
        });

        //切换是否是即时联络
        toggbtn_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //加载布局
                toggbtn_email.setChecked(isChecked);
                if (isChecked) {
                    //即时联络
                    TAG_folder = folder_JISHILIAOTIAN;
                    initDataVew(TAG_folder);
                } else {
                    //收信箱
                    TAG_folder = folder_INBOX;
                    initDataVew(TAG_folder);
                }
            }
        });

        //排序
        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview1.setSelectCheck(false);
                } else {
                    imgtext_groupview1.setSelectCheck(true);
                }
                if (isShowTypeLayout) {
                    //需要隐藏
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    //需要显示，并且改变标题布局
                    if (showlayout_type != 1) {
                        //改变布局
                        if (ll_selete_type.getChildCount() > 0) {
                            //移除原有的布局
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView1());
                    }
                    showCheckInquiry(1);

                }

            }
        });

        //筛选
        imgtext_groupview2.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                if (isSelected) {
                    imgtext_groupview2.setSelectCheck(false);
                } else {
                    imgtext_groupview2.setSelectCheck(true);
                }
                if (isShowTypeLayout) {
                    //需要隐藏
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    //需要显示，并且改变标题布局
                    if (showlayout_type != 2) {
                        //改变布局
                        if (ll_selete_type.getChildCount() > 0) {
                            //移除原有的布局
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView2());
                    }
                    showCheckInquiry(2);
                }
            }
        });

        // Search runs in its own screen, which only receives the current folder in the extra
        // "folder".
        imgtext_groupview3.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSelected) {
                Intent intent = new Intent(getActivity(), EmailSearchActivity.class);

                intent.putExtra("folder", TAG_folder);
                getActivity().startActivity(intent);
            }
        });

        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // isCanReFresh is false only in instant-mail view, so a pull there only stops the
                // spinner.
                if (!isCanReFresh) {
                    //即时联络
                    materialRefreshLayout.finishRefresh();
                } else {
                    // The request starts 100 ms later on the UI thread; getRefreshdata stops the
                    // spinner itself when the server replies or fails.
                    materialRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getRefreshdata();
                        }
                    }, 100);
                }
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        //更新数据
                        materialRefreshLayout.finishRefreshLoadMore();
                        getLoadmore();
                    }
                }, 100);
            }

            @Override
            public void onfinish() {

            }
        });



    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainTabActivity = (MainTabActivity) context;
    }

    private void initView(View view) {

        // One no-double-click listener serves the title-left area, the compose button and the
        // bind-email link; MyNoDoubleClick tells them apart by view id.
        myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) view.findViewById(R.id.ll_title_email_lift);
        ll_title_lift.setOnClickListener(myNoDoubleClick);

        btn_title_left = (ImageView) view.findViewById(R.id.btn_title_left_default);
        btn_title_left.setImageResource(R.mipmap.icon_nav_menu);

        btn_title_right = (ImageView) view.findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.nav_xieyoujian);
        btn_title_right.setOnClickListener(myNoDoubleClick);

        tv_title = (TextView) view.findViewById(R.id.tv_title_default);

        lv_tab1_emails = (ListView) view.findViewById(R.id.lv_tab1_emails);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);


        ll_select_layout = (LinearLayout) view.findViewById(R.id.ll_select_layout);

        emptyView.setText(mainTabActivity.getString(R.string.fragment1_nosearch_email));
        emptyView.setImageRource(R.mipmap.icon_empty_email);
        // The empty view appears whenever the list adapter has no rows, including after a filter
        // or search that matches nothing.
        lv_tab1_emails.setEmptyView(emptyView);

        //图片设置

        Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable1, null);
        tv_title.setCompoundDrawablePadding(10);


        toggbtn_email = (ToggleButton) view.findViewById(R.id.toggbtn_email);
        imgtext_groupview1 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = (ImgTextHChangeTextView) view.findViewById(R.id.imgtext_groupview3);
        ll_selete_type = (LinearLayout) view.findViewById(R.id.ll_selete_type);
        ll_book_type_layout = (LinearLayout) view.findViewById(R.id.ll_book_type_layout);


        // The inflater field must be set before addView4 below, and before addView1 and addView2
        // run from the header listeners, because all of them inflate through it.
        inflater = LayoutInflater.from(getActivity());

        //显示筛选文件夹
        ll_select_box = (LinearLayout) view.findViewById(R.id.ll_select_box);
        // Cleared before addView4 hands this list to the group adapter, so the picker starts empty
        // until getConditions fills it.
        emailsGrouplist.clear();
        ll_select_box.addView(addView4());


        view_nono = view.findViewById(R.id.view_nono);
        // Tapping the dim area under an open panel closes it and clears the header marks, the same
        // as the cancel button.
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });

        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);

        // The side menu in MainTabActivity reports a folder tag, and switching is done the same
        // way as with the toggle, by setting TAG_folder and reloading through initDataVew.
        mainTabActivity.setOnClickYoujianFragmentListener(new MainTabActivity.OnClickYoujianFragmentListener() {
            @Override
            public void OnClick(String tag) {
                TAG_folder = tag;
                initDataVew(TAG_folder);
            }
        });

        // rl_content holds the mail list and ll_default the bind-email prompt; onResume shows
        // exactly one of them from the binding check.
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
        ll_title_default = (LinearLayout) view.findViewById(R.id.ll_title_default);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backView = (ImageView) view.findViewById(R.id.btn_title_left);
        backView.setVisibility(View.GONE);
        titleView.setText(mainTabActivity.getString(R.string.frag1_binding_email));
        tv_toBindingEmail=(TextView)view.findViewById(R.id.tv_binding);
        tv_toBindingEmail.setOnClickListener(myNoDoubleClick);

    }

    //初始化数据
    private void initDataVew(String tag_folder) {
        //初始化一下分页
        currentPage = 1;
        emailsGrouplist.clear();
        emailsshanxuanlist.clear();
        getConditions();
        // A cancelled AsyncTask does not run onPostExecute, so a late database read cannot
        // overwrite the list of the folder now shown.
        if (updateDataTask!=null){
            updateDataTask.cancel(true);
        }
        if (updateDataTaskim!=null){
            updateDataTaskim.cancel(true);
        }
        if (tag_folder.equals(folder_JISHILIAOTIAN)) {
            //即时联络
            initImEmailsList();
        } else if (tag_folder.equals(folder_INBOX)) {
            //收信箱
            initInboxEmailList();
        } else if (tag_folder.equals(folder_OUTBOX)) {
            //发信箱
            initOutboxEmailsList();
        }
    }

    //初始化发信箱
    private void initOutboxEmailsList() {
        ll_select_layout.setVisibility(View.VISIBLE);
        tv_title.setText(mainTabActivity.getString(R.string.frag1_outbox));
        Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable1, null);
        tv_title.setCompoundDrawablePadding(10);
        isCanReFresh = true;
        mater_refresh_layout.setLoadMore(true);
        toggbtn_email.setVisibility(View.GONE);

        listAdapter_outbox = new ListAdapter(getActivity());
        lv_tab1_emails.setAdapter(listAdapter_outbox);
        // listBeans_outbox starts as an empty list, so the first time the outbox is opened this
        // branch asks the server.
        if (listBeans_outbox==null|| listBeans_outbox.isEmpty()){

            //列表没有数据.查询一次数据
            getRefreshdata();

        }else {
            //先对数据进行降序
            listBeans_outbox= EmailsUtils.sortDaoxu(listBeans_outbox);

            //列表已经有数据
            listAdapter_outbox.setData(listBeans_outbox);
        }

        // The adapter reports row actions with adapter positions. Read and star changes edit the
        // bean taken from the adapter, redraw the list and write the bean to the database; a
        // database error only shows a toast, and the screen keeps the change.
        listAdapter_outbox.setonIsReadChange(new ListAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(int position, String isread) {

                //邮件不存在且没有读取过.还要保存数据库
                UserEmailsListBean userEmailsListBean=(UserEmailsListBean) listAdapter_outbox.getItem(position);
                userEmailsListBean.setIsRead(isread);
                listBeans_outbox.set(position,listBeans_outbox.get(position));
                //在界面更新一下
                listAdapter_outbox.setData(listBeans_outbox);

                try {
                    //保存到数据库
                    xutilDBHelper.updata(userEmailsListBean);
                } catch (Exception e) {
                    showToast(e.getMessage());
                }

            }

            @Override
            public void delbean(final int position,final UserEmailsListBean userEmailsListBean) {
                //删除邮件
                showDialog(getActivity(),"提示","删除邮件将会保存到已删除，是否执行此操作", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                        deleteEmails(userEmailsListBean.getId(),position);

                    }
                });
            }

            @Override
            public void isXinbiao(int position, String isread) {

                //星标
                //邮件不存在且没有读取过.还要保存数据库
                UserEmailsListBean userEmailsListBean=(UserEmailsListBean) listAdapter_outbox.getItem(position);
                userEmailsListBean.setIsStar(isread);
                listBeans_outbox.set(position,listBeans_outbox.get(position));
                //在界面更新一下
                listAdapter_outbox.setData(listBeans_outbox);

                try {
                    //保存到数据库
                    xutilDBHelper.updata(userEmailsListBean);
                } catch (Exception e) {
                    showToast(e.getMessage());
                }

            }

            @Override
            public void gotoTask(TaskEmailBean taskEmailBean) {
                //跳转到任务备注
                Intent intent=new Intent(getActivity(), TaskEmailActivity.class);
                intent.putExtra("bean", taskEmailBean);
                getActivity().startActivity(intent);
            }


        });


    }

    //收信箱
    private void initInboxEmailList() {
        ll_select_layout.setVisibility(View.VISIBLE);
        tv_title.setText(mainTabActivity.getString(R.string.frag1_inbox));
        Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable1, null);
        tv_title.setCompoundDrawablePadding(10);
        mater_refresh_layout.setLoadMore(true);
        isCanReFresh = true;
        // If the toggle was on, for example when the side menu picks the inbox while instant mail
        // is shown, setChecked(false) fires the toggle listener. That listener runs initDataVew
        // for the inbox to the end before this method continues.
        toggbtn_email.setVisibility(View.VISIBLE);
        toggbtn_email.setChecked(false);
        listAdapter_inbox = new ListAdapter(getActivity());
        lv_tab1_emails.setAdapter(listAdapter_inbox);


        List<UserEmailsListBean> listada;
        try {
            listada=xutilDBHelper.queryData(folder_INBOX);
        } catch (Exception e) {
            listada=new ArrayList<>();
        }

        if (listada.isEmpty()){
            //访问服务器
            getInitLoadEmailsBox();
        }else {
            //显示数据库的数据
            listBeans_inbox = listada;
            //先对数据进行降序
            listBeans_inbox= EmailsUtils.sortDaoxu(listBeans_inbox);
            listAdapter_inbox.setData(listBeans_inbox);
        }

        // Same actions as the outbox callback; a delete asks for confirmation and then calls
        // deleteEmails, which changes the list only after the server agrees.
        listAdapter_inbox.setonIsReadChange(new ListAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(int position, String isread) {

                //邮件不存在且没有读取过.还要保存数据库
                UserEmailsListBean userEmailsListBean=(UserEmailsListBean) listAdapter_inbox.getItem(position);
                userEmailsListBean.setIsRead(isread);
                listBeans_inbox.set(position,listBeans_inbox.get(position));
                //在界面更新一下
                listAdapter_inbox.setData(listBeans_inbox);

                try {
                    //保存到数据库
                    xutilDBHelper.updata(userEmailsListBean);
                } catch (Exception e) {
                    showToast(e.getMessage());
                }

            }

            @Override
            public void delbean(final int position,final UserEmailsListBean userEmailsListBean) {

                //删除，放到垃圾箱

                showDialog(getActivity(),"提示","删除邮件将会保存到垃圾箱，是否执行此操作", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                        deleteEmails(userEmailsListBean.getId(),position);
                    }
                });

            }

            @Override
            public void isXinbiao(int position, String isread) {

                //星标
                UserEmailsListBean userEmailsListBean=(UserEmailsListBean) listAdapter_inbox.getItem(position);
                userEmailsListBean.setIsStar(isread);
                listBeans_inbox.set(position,listBeans_inbox.get(position));
                //在界面更新一下
                listAdapter_inbox.setData(listBeans_inbox);

                try {
                    //保存到数据库
                    xutilDBHelper.updata(userEmailsListBean);
                } catch (Exception e) {
                    showToast(e.getMessage());
                }

            }

            @Override
            public void gotoTask(TaskEmailBean taskEmailBean) {
                //跳转到任务备注
                Intent intent=new Intent(getActivity(), TaskEmailActivity.class);
                intent.putExtra("bean", taskEmailBean);
                getActivity().startActivity(intent);
            }


        });
    }

    //即时邮件
    private void initImEmailsList() {
        toggbtn_email.setVisibility(View.VISIBLE);
        // If the toggle was off, this fires its listener, which sets TAG_folder and runs
        // initDataVew for instant mail again before this method continues.
        toggbtn_email.setChecked(true);
        ll_select_layout.setVisibility(View.GONE);
        tv_title.setText("即时邮件");

        tv_title.setCompoundDrawables(null, null, null, null);
        mater_refresh_layout.setLoadMore(false);
        isCanReFresh = false;

        listImAdapter = new ListImAdapter(getActivity());

        listImAdapter.setonIsReadChange(new ListImAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(UserEmailsImdb userEmailsListBean, int position, String isread) {
                // Only the first email of the conversation, at index 0, is replaced with the
                // changed bean, and the conversation's unread count is set to zero; the
                // conversation then goes back to the same index of the shared list_im.
                userEmailsListBean.setIsRead(isread);
                ImBeamDb imBeam=ImCommonData.list_im.get(position);
                List<UserEmailsImdb> list_email=imBeam.getListemails();
                list_email.remove(0);
                list_email.add(0,userEmailsListBean);

                imBeam.setListemails(list_email);
                imBeam.setNoread_count(0);
                ImCommonData.list_im.remove(position);
                ImCommonData.list_im.add(position,imBeam);
                listImAdapter.setData(ImCommonData.list_im);

                //刷新数据库改变
                List<UserEmailsImdb> userEmailsImdbs=new ArrayList<>();
                userEmailsImdbs.add(userEmailsListBean);

                // Only this one email is passed to the database update, together with its
                // conversation.
                xutilDBHelper.setimAllnoread(userEmailsImdbs,imBeam);

            }

            @Override
            public void delbean(final int position, UserEmailsImdb userEmailsListBean) {
                // On confirm the conversation is deleted from the database first; a database error
                // is only printed, and the conversation is still removed from list_im and from the
                // screen.
                showDialog(getActivity(),"提示","是否删除此，是否执行此操作", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialogHintCustom) {
                        dialogHintCustom.dismiss();
                        try {
                            xutilDBHelper.setdelete2imeamildb(ImCommonData.list_im.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImCommonData.list_im.remove(position);
                        listImAdapter.setData(ImCommonData.list_im);
                    }
                });
            }

            // Opening a conversation marks all of its emails as read, in memory and in the
            // database, before the detail screen is started with the conversation and its index.
            @Override
            public void onLayoutClick(ImBeamDb imBeam, int position) {
                //全部标为已读
                List<UserEmailsImdb> list=imBeam.getListemails();
                // Each element is removed and put back at the same index, so the list size stays
                // the same through the loop and every index is visited once.
                for (int i=0;i<list.size();i++){
                    UserEmailsImdb userEmailsListBean=list.get(i);
                    userEmailsListBean.setIsRead("1");
                    list.remove(i);
                    list.add(i,userEmailsListBean);
                }
                imBeam.setListemails(list);
                imBeam.setNoread_count(0);
                ImCommonData.list_im.remove(position);
                ImCommonData.list_im.add(position,imBeam);
                listImAdapter.setData(ImCommonData.list_im);

                xutilDBHelper.setimAllnoread(list,imBeam);

                //跳转到详情界面
                Intent intent=new Intent(getActivity(), ImEmailmessageDialogActivity.class);
                intent.putExtra("imBeam",imBeam);
                intent.putExtra("position",position);
                getActivity().startActivity(intent);




            }
        });


        listImAdapter.setData(ImCommonData.list_im);


        lv_tab1_emails.setAdapter(listImAdapter);
        //初始化数据
        updateDataTaskim = new UpdateDataTaskIM(getActivity());
        updateDataTaskim.execute();
    }

    //排序
    private View addView1() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        view_layout_paixu = inflater.inflate(R.layout.layout_tab1_paixu, null);
        view_layout_paixu.setLayoutParams(lp);

        //初始化Data
        tv_view_up = (TextView) view_layout_paixu.findViewById(R.id.tv_view_up);
        tv_view_down = (TextView) view_layout_paixu.findViewById(R.id.tv_view_down);

        if (ishsnegxu==1){
            tv_view_up.setTextColor(Color.parseColor("#4b73be"));
            tv_view_down.setTextColor(Color.parseColor("#999999"));
        }else {
            tv_view_down.setTextColor(Color.parseColor("#4b73be"));
            tv_view_up.setTextColor(Color.parseColor("#999999"));
        }

        tv_view_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before sorting so the next panel opens with it. In a folder
                // other than inbox or outbox nothing is sorted; the panel only closes and the
                // colors change.
                ishsnegxu=1;
                hideCheckInquiry();
                if (TAG_folder == folder_INBOX) {
                    //生序
                    List<UserEmailsListBean> listBeanList = EmailsUtils.sortShengxu(listBeans_inbox);
                    listAdapter_inbox.setData(listBeanList);
                } else if (TAG_folder == folder_OUTBOX) {
                    List<UserEmailsListBean> listBeanList = EmailsUtils.sortShengxu(listBeans_outbox);
                    listAdapter_outbox.setData(listBeanList);
                }


                tv_view_up.setTextColor(Color.parseColor("#4b73be"));
                tv_view_down.setTextColor(Color.parseColor("#999999"));
            }
        });

        tv_view_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ishsnegxu=0;
                hideCheckInquiry();
                //降序排序
                if (TAG_folder == folder_OUTBOX) {
                    List<UserEmailsListBean> listBeanList=EmailsUtils.sortDaoxu(listBeans_outbox);
                    listAdapter_outbox.setData(listBeanList);
                } else {
                    List<UserEmailsListBean> listBeanList=EmailsUtils.sortDaoxu(listBeans_inbox);
                    listAdapter_inbox.setData(listBeanList);
                }
                tv_view_down.setTextColor(Color.parseColor("#4b73be"));
                tv_view_up.setTextColor(Color.parseColor("#999999"));
            }
        });
        return view_layout_paixu;
    }

    //筛选
    private View addView2() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        view_layout_shaixuan = inflater.inflate(R.layout.layout_tab1_shaixuan, null);
        view_layout_shaixuan.setLayoutParams(lp);

        //初始化Data
        btn_shaixuan_cancle = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_cancle);
        btn_shaixuan_ok = (Button) view_layout_shaixuan.findViewById(R.id.btn_shaixuan_ok);

        mTv_view_biaoqian_count = (TextView) view_layout_shaixuan.findViewById(R.id.tv_view_biaoqian_count);
        tv_view_xingbiao_count = (TextView) view_layout_shaixuan.findViewById(R.id.tv_view_xingbiao_count);


        rel_biaoqian = (RelativeLayout) view_layout_shaixuan.findViewById(R.id.rel_biaoqian);
        rel_xinbiao = (RelativeLayout) view_layout_shaixuan.findViewById(R.id.rel_xinbiao);
        tv_view_xingbiao = (TextView) view_layout_shaixuan.findViewById(R.id.tv_view_xingbiao);
        tv_view_biaoqian = (TextView) view_layout_shaixuan.findViewById(R.id.tv_view_biaoqian);
        lv_selet_xing = (ListView) view_layout_shaixuan.findViewById(R.id.lv_selet_xing);
        emailssahnxuanadper = new EmailsShanxuanlistAdapter(getActivity());
        lv_selet_xing.setAdapter(emailssahnxuanadper);


        // Type keeps its value between openings, so the panel reopens in the last mode used.
        if (Type==1){
            //初始化标签
            tv_view_xingbiao.setTextColor(Color.parseColor("#999999"));
            tv_view_biaoqian.setTextColor(Color.parseColor("#4b73ed"));
            rel_biaoqian.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));

            // The starred rows are recounted only when the panel opens in tag mode; in star mode
            // list_isstart keeps the rows from the last count. Example: an inbox of three rows,
            // two of them with isStar "1", shows a count of 2.
            list_isstart.clear();
            if (TAG_folder == folder_INBOX) {
                if (listBeans_inbox!=null){
                    for (int i=0;i<listBeans_inbox.size();i++){
                        UserEmailsListBean userEmailsListBean=listBeans_inbox.get(i);
                        if (userEmailsListBean.getIsStar().equals("1")){
                            list_isstart.add(userEmailsListBean);
                        }
                    }
                }
            } else if (TAG_folder == folder_OUTBOX) {
                if (listBeans_outbox!=null){
                    for (int i=0;i<listBeans_outbox.size();i++){
                        UserEmailsListBean userEmailsListBean=listBeans_outbox.get(i);
                        if (userEmailsListBean.getIsStar().equals("1")){
                            list_isstart.add(userEmailsListBean);
                        }
                    }
                }
            }
        }else {
            List<EmailsShaixuanBean> list=new ArrayList<>();
            emailssahnxuanadper.setData(list);
            tv_view_xingbiao.setTextColor(Color.parseColor("#4b73ed"));
            tv_view_biaoqian.setTextColor(Color.parseColor("#999999"));
        }


        tv_view_xingbiao_count.setText(""+list_isstart.size());


        //初始化标签全局变量
        if (emailsshanxuanlist!=null){
            if (Type==1){
                emailssahnxuanadper.setData(emailsshanxuanlist);
            }
            mTv_view_biaoqian_count.setText(""+emailsshanxuanlist.size());
        }

        // Switching mode only changes what the panel lists and which label is highlighted; nothing
        // is filtered until the OK button is pressed.
        rel_biaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type=1;
                //标签
                if (emailsshanxuanlist!=null){
                    emailssahnxuanadper.setData(emailsshanxuanlist);
                }
                tv_view_xingbiao.setTextColor(Color.parseColor("#999999"));
                tv_view_biaoqian.setTextColor(Color.parseColor("#4b73ed"));
                rel_xinbiao.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
                rel_biaoqian.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));

            }
        });

        rel_xinbiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type=0;
                //星标
                List<EmailsShaixuanBean> list=new ArrayList<>();
                emailssahnxuanadper.setData(list);
                tv_view_xingbiao.setTextColor(Color.parseColor("#4b73ed"));
                tv_view_biaoqian.setTextColor(Color.parseColor("#999999"));
                rel_xinbiao.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));
                rel_biaoqian.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_background));
            }
        });

        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭筛选
                hideCheckInquiry();
                initImgtextSelect();
            }
        });

        //按照标签或星标在本地筛选
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                initImgtextSelect();
                if (TAG_folder == folder_INBOX) {

                    if (Type==1){
                        //标签
                        List<String> tags=new ArrayList<>();
                        for (int i=0;emailsshanxuanlist!=null&&i<emailsshanxuanlist.size();i++){
                            if (emailsshanxuanlist.get(i).is_xb_seleect()){
                                tags.add(emailsshanxuanlist.get(i).getKey());
                            }
                        }
                        List<UserEmailsListBean> list_checkTags= EmailsUtils.checkTags(listBeans_inbox,tags);
                        listAdapter_inbox.setData(list_checkTags);

                    }else {
                        //星标
                        List<UserEmailsListBean> list_checkTags= EmailsUtils.checkXinbiao(listBeans_inbox);
                        listAdapter_inbox.setData(list_checkTags);
                    }

                } else if (TAG_folder == folder_OUTBOX) {
                    //对listBeans_outbox
                    if (Type==1){
                        //标签
                        List<String> tags=new ArrayList<>();
                        for (int i=0;emailsshanxuanlist!=null&&i<emailsshanxuanlist.size();i++){
                            if (emailsshanxuanlist.get(i).is_xb_seleect()){
                                tags.add(emailsshanxuanlist.get(i).getKey());
                            }
                        }
                        List<UserEmailsListBean> list_checkTags= EmailsUtils.checkTags(listBeans_outbox,tags);
                        listAdapter_outbox.setData(list_checkTags);

                    }else {
                        //星标
                        List<UserEmailsListBean> list_checkTags= EmailsUtils.checkXinbiao(listBeans_outbox);
                        listAdapter_outbox.setData(list_checkTags);
                    }
                }
            }
        });


        return view_layout_shaixuan;
    }

    //切换到搜索
    private View addView3() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        view_layout_search = inflater.inflate(R.layout.layout_tab1_search, null);
        view_layout_search.setLayoutParams(lp);

        //初始化数据
        seek_view = (SeekSearchView) view_layout_search.findViewById(R.id.seek_view);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                //执行搜索操作

                hideCheckInquiry();
                hideKeybody();
                //搜索
                if (TAG_folder == folder_INBOX) {
                    List<UserEmailsListBean> list_checkname= EmailsUtils.checkSearchname(listBeans_inbox,ed_text);
                    listAdapter_inbox.setData(list_checkname);
                } else if (TAG_folder == folder_OUTBOX) {
                    //对listBeans_outbox
                    List<UserEmailsListBean> list_checkname= EmailsUtils.checkSearchname(listBeans_outbox,ed_text);
                    listAdapter_outbox.setData(list_checkname);
                }
            }
        });
        return view_layout_search;
    }

    //选择分组
    private View addView4() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        view_layout_emailbox = inflater.inflate(R.layout.layout_tab1_emailbox, null);
        view_layout_emailbox.setLayoutParams(lp);

        //初始化数据
        btn_emailbox_cancle = (Button) view_layout_emailbox.findViewById(R.id.btn_emailbox_cancle);
        btn_emailbox_ok = (Button) view_layout_emailbox.findViewById(R.id.btn_emailbox_ok);
        view_kong=view_layout_emailbox.findViewById(R.id.view_kong);
        lv_emailbox_kehugroup=(ListView) view_layout_emailbox.findViewById(R.id.lv_emailbox_kehugroup);


        shanxuanGroupListAdapter=new EmailsShanxuanGroupListAdapter(getActivity(),emailsGrouplist, R.layout.item_layout_emailslist_group);
        lv_emailbox_kehugroup.setAdapter(shanxuanGroupListAdapter);

        shanxuanGroupListAdapter.setOnClickItemGroup(new EmailsShanxuanGroupListAdapter.OnClickItemGroup() {
            @Override
            public void readChange(int position, String groupid) {
                //选择分组操作
                hideCheckemailBox();
                // Only inbox and outbox lists are filtered; in another folder picking a group only
                // closes the picker.
                if (TAG_folder == folder_INBOX) {
                    List<UserEmailsListBean> list_group= EmailsUtils.checkGroups(listBeans_inbox,groupid);
                    listAdapter_inbox.setData(list_group);
                } else if (TAG_folder == folder_OUTBOX) {
                    List<UserEmailsListBean> list_group= EmailsUtils.checkGroups(listBeans_outbox,groupid);
                    listAdapter_outbox.setData(list_group);
                }
            }
        });

        //跳转到管理分组界面
        btn_emailbox_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the activity, so the result of request 4001 goes to the
                // activity's onActivityResult rather than to this fragment.
                Intent intent=new Intent(getActivity(), EmailsGroupActivity.class);
                getActivity().startActivityForResult(intent,4001);
            }
        });

        btn_emailbox_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出窗口即可
                final PopupWindowMenu popupWindowMenu=new PopupWindowMenu(getActivity(),"新建邮件分组","取消","确定","");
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
                        String  content=popupWindowMenu.getEditText();
                        // An empty name closes the popup without creating a group.
                        if (!"".equals(content)){
                            //创建分组
                            creatEmailsGroup(content);
                        }
                    }
                });
                popupWindowMenu.showPopupAtLocation(btn_emailbox_ok);
            }
        });

        view_kong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏分组布局
                hideCheckemailBox();
            }
        });


        return view_layout_emailbox;
    }

    //新建邮件分组
    private void creatEmailsGroup(String content){
        Map map_res=new HashMap();
        map_res.put("id",0);
        map_res.put("value",content);
        List<Map<String,String>> list=new ArrayList<>();
        list.add(map_res);

        Map map=new HashMap();
        map.put("valueEnters",list);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_GROUP_SAVE, new OkHttpService.OkHttpGetService() {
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
            public void onSucceed(final String data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // Assigning a new list means the adapter sees it only through setDatas
                        // below; anything still holding the old list object keeps the old
                        // contents.
                        emailsGrouplist = JSON.parseObject(data,new TypeReference<List<EmailsGroupItem>>(){});
                        EmailsGroupItem item=new EmailsGroupItem();
                        item.setId("0");
                        item.setName("所有分组");
                        emailsGrouplist.add(0,item);
                        shanxuanGroupListAdapter.setDatas(emailsGrouplist);
                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both outcomes choose between the mail list and the bind-email prompt from bindingState;
        // a failure also shows its message.
        bindingStateHttpInterface.SetBindingStateListener(new BindingStateHttpInterface.GetBindingState() {
            @Override
            public void onSuccess(boolean bindingState, BindingStateBean bindingBena) {
                //判断是否绑定公司邮箱

                if (bindingState){
                    //绑定邮箱
                    rl_content.setVisibility(View.VISIBLE);
                    ll_default.setVisibility(View.GONE);
                }else {
                    //没有绑定邮箱
                    rl_content.setVisibility(View.GONE);
                    ll_default.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onfailed(boolean bindingState, String text) {
                if(bindingState){
                    //绑定邮箱
                    rl_content.setVisibility(View.VISIBLE);
                    ll_default.setVisibility(View.GONE);
                }else {
                    //没有绑定邮箱
                    rl_content.setVisibility(View.GONE);
                    ll_default.setVisibility(View.VISIBLE);
                }
                showToast(text);
            }
        });
        //判断是否要刷新分组
        if (BaseApplication.isRefrishEmailsGroup) {
            //刷新文件夹
            BaseApplication.isRefrishEmailsGroup = false;
            shanxuanGroupListAdapter.setDatas(emailsGrouplist);
        }

        //判断是否修改了标签
        if (BaseApplication.isRefrishEmailsTag) {
            BaseApplication.isRefrishEmailsTag = false;
            // The filter adapter and its count view exist only after the filter panel has been
            // opened once, hence the null check.
            if (emailsshanxuanlist != null && emailssahnxuanadper != null) {
                emailssahnxuanadper.setData(emailsshanxuanlist);
                mTv_view_biaoqian_count.setText("" + emailsshanxuanlist.size());
            }
        }

        //判断列表是否需要刷新收信箱
        if (BaseApplication.isRefrishEmails_inbox) {
            BaseApplication.isRefrishEmails_inbox = false;
            //刷新
            getRefreshdata();
        }

        //判断是否刷新发送箱数据
        if (BaseApplication.isRefrishEmails_outbox) {
            BaseApplication.isRefrishEmails_outbox = false;
            getRefreshdata();

        }

        //判断是否要刷新即时联络数据
        if (ImCommonData.isImdataChange && TAG_folder.equals(folder_JISHILIAOTIAN)) {
            ImCommonData.isImdataChange = false;
            // Rebuilds the folder_JISHILIAOTIAN adapter and reloads list_im when this flag is set
            // while that view is shown.
            initImEmailsList();
        }

    }

    //tag是文件夹，
    public void getConditions() {
        Map map = new HashMap();
        map.put("value", TAG_folder);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CONDITIONS, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                // getActivity() returns null once the fragment is detached, so the reply is
                // dropped instead of touching views.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                    }
                });

            }

            @Override
            public void onSucceed(final String data) {

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tags list replaces the static emailsshanxuanlist object, so an
                        // adapter holding the old list only sees the new one when it is handed
                        // over again, as addView2 and onResume do.
                        EmailsShanxuanList emailsshanxuanlistBean = JSON.parseObject(data, EmailsShanxuanList.class);

                        //得到标签和分组
                        emailsshanxuanlist = emailsshanxuanlistBean.getTags();
                        List<EmailsShaixuanBean> emailsshanxuanGrouplist = emailsshanxuanlistBean.getGroups();
                        // emailsGrouplist is cleared, server groups are appended, then an
                        // all-groups entry with id "0" goes to index 0, so repeated replies do not
                        // stack duplicates.
                        emailsGrouplist.clear();
                        for (int i = 0; i < emailsshanxuanGrouplist.size(); i++) {
                            //保存分组数
                            EmailsGroupItem item = new EmailsGroupItem();
                            item.setId(emailsshanxuanGrouplist.get(i).getKey());
                            item.setName(emailsshanxuanGrouplist.get(i).getValue());
                            emailsGrouplist.add(item);
                        }
                        EmailsGroupItem item = new EmailsGroupItem();
                        item.setId("0");
                        // The all-groups name here comes from a string resource, while
                        // creatEmailsGroup uses a fixed text.
                        item.setName(mainTabActivity.getString(R.string.frag1_allgroup));
                        emailsGrouplist.add(0, item);

                    }
                });

            }
        });
    }



    /**
     * Page counter for load more; initDataVew and getRefreshdata reset it to 1, and each
     * successful load-more reply adds 1.
     */
    int currentPage = 1;
    /**
     * Both ids are filled by initMaxOrMinEmailsId just before a request: refresh sends email_maxid
     * and load more sends email_minid as the "id" parameter.
     */
    int email_maxid=0;//刷新最大的id
    int email_minid=0;//读取历史的id
    /**
     * Loads the first inbox pages of 20 rows one request after another. Each successful reply adds
     * its rows to listBeans_inbox, but only while the folder is the inbox, and asks for the next
     * page while initEmail_currentPage is below 6. Starting from 1 this requests pages 1 to 5, up
     * to 5 x 20 = 100 rows if every page is full. Nothing is shown until the fifth reply sorts the
     * list with EmailsUtils.sortDaoxu.
     */
    private void getInitLoadEmailsBox() {
        Map map = new HashMap();
        map.put("currentPage", initEmail_currentPage);
        map.put("folder", TAG_folder);
        map.put("pageSize", 20);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.INIT_LOAD, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络或服务器异常");
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        UserEmailGetDbBean userEmailGetBean = JSON.parseObject(data, UserEmailGetDbBean.class);
                        List<UserEmailsListBean> listdbs = userEmailGetBean.getResults();

                        // A null list is created here because this path runs when the database
                        // held no inbox rows.
                        if (listBeans_inbox==null){
                            listBeans_inbox=new ArrayList<>();
                        }
                        switch (TAG_folder){
                            case folder_INBOX:
                                listBeans_inbox.addAll(listdbs);
                                break;
                            case folder_OUTBOX:
                                break;
                            case folder_JISHILIAOTIAN:
                                break;
                            case folder_SPAM:

                                break;

                        }

                        //连续加载前五页
                        initEmail_currentPage++;
                        // Example: after the reply for page 3 the counter becomes 4, still below
                        // 6, so page 4 is requested; after page 5 it becomes 6 and the list is
                        // shown.
                        if (initEmail_currentPage<6){
                            getInitLoadEmailsBox();
                        }else {
                            //先对数据进行降序
                            listBeans_inbox= EmailsUtils.sortDaoxu(listBeans_inbox);
                            listAdapter_inbox.setData(listBeans_inbox);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for mail newer than what is loaded, sending page 1 and the largest id in the current
     * inbox or outbox list, or 0 for an empty list. Example: loaded ids 12, 40 and 7 send id 40.
     * If the list is null, initMaxOrMinEmailsId throws, the exception is printed and email_maxid
     * keeps its earlier value. The spinner and the loading dialog are closed on both outcomes.
     */
    private void getRefreshdata() {
        currentPage = 1;//刷新第一页
        Map map = new HashMap();
        map.put("currentPage", 1);
        map.put("folder", TAG_folder);
        map.put("pageSize", 20);


        // For a folder other than inbox or outbox no id is sent.
        if (TAG_folder == folder_INBOX) {
            try {
                initMaxOrMinEmailsId(listBeans_inbox);
            } catch (Exception e) {
                e.printStackTrace();
            }

            map.put("id", email_maxid);
        } else if (TAG_folder == folder_OUTBOX) {
            try {
                initMaxOrMinEmailsId(listBeans_outbox);
            } catch (Exception e) {
                e.printStackTrace();
            }

            map.put("id", email_maxid);
        }

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.RECENT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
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
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        dissmisDialogLoading();
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(data, EmailsListResponseBean.class);
                        userEmailGetBean.getResults();
                    }
                });
            }
        });
    }


    private List<UserEmailsListBean> removeRepeat(List<UserEmailsListBean> listBeans_inbox,List<UserEmailsListBean> listBeans_one){
        List<UserEmailsListBean> list=new ArrayList<>();
        if (listBeans_inbox!=null&&listBeans_one!=null){
            //两个数据集，一个一个查。
            //获取list2中的Id
            for (int i=0;i<listBeans_one.size();i++){
                int id=listBeans_one.get(i).getId();

                for (int j=0;j<listBeans_inbox.size();j++){
                    int j_id=listBeans_inbox.get(j).getId();
                    if (id==j_id){
                        //重复了
                        listBeans_one.remove(i);
                        listBeans_one.add(i,null);
                        break;
                    }
                }
            }

            //此时listBeans_one中与listBeans_inbox中相同的被置空
            listBeans_inbox.addAll(0,EmailsUtils.sortDaoxu(listBeans_one));
            for (int j=0;j<listBeans_inbox.size();j++){
                if (listBeans_inbox.get(j)!=null){
                    list.add(listBeans_inbox.get(j));
                }
            }

        }



        return list;
    }


    //加载更多
    private void getLoadmore() {
        Map map = new HashMap();



        map.put("currentPage", currentPage);
        map.put("folder", TAG_folder);
        map.put("pageSize", 20);

        if (TAG_folder == folder_INBOX) {
            try {
                initMaxOrMinEmailsId(listBeans_inbox);
            } catch (Exception e) {
                e.printStackTrace();
            }

            map.put("id", email_minid);
        } else if (TAG_folder == folder_OUTBOX) {
            try {
                initMaxOrMinEmailsId(listBeans_outbox);
            } catch (Exception e) {
                e.printStackTrace();
            }

            map.put("id", email_minid);
        }
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.HISTORY, new OkHttpService.OkHttpGetService() {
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
                        currentPage++;
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(data, EmailsListResponseBean.class);
                        userEmailGetBean.getResults();

                    }
                });
            }
        });
    }


    //删除邮件
    public void deleteEmails(final int id,final int position) {
        if (!"".equals(""+id)) {
            showDialogLoading();
            EmailsDeleteHttpInterface emailsDeleteHttpInterface=new EmailsDeleteHttpInterface(getActivity());
            emailsDeleteHttpInterface.setOnDeleteEmails( ""+id,TAG_folder, new EmailsDeleteHttpInterface.OnDeleteEmails() {
                @Override
                public void sussce(String data) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            //修改数据库和界面

                            switch (TAG_folder){
                                case folder_INBOX:

                                    //删除数据库，然后修改界面
                                    try {
                                        // The row is found in the whole folder list by its id. A
                                        // database failure is only logged, and the row is still
                                        // removed from the list and the screen.
                                        xutilDBHelper.deleteUserEmailsListBean(id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    int index_inbox = indexOfEmailId(listBeans_inbox, id);
                                    if (index_inbox >= 0) {
                                        listBeans_inbox.remove(index_inbox);
                                    }
                                    // The whole folder list is shown again after the delete, so
                                    // any sorted, filtered, grouped or searched view is replaced
                                    // by the full list.
                                    listAdapter_inbox.setData(listBeans_inbox);
                                    break;
                                case folder_OUTBOX:

                                    try {
                                        xutilDBHelper.deleteUserEmailsListBean(id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    int index_outbox = indexOfEmailId(listBeans_outbox, id);
                                    if (index_outbox >= 0) {
                                        listBeans_outbox.remove(index_outbox);
                                    }
                                    listAdapter_outbox.setData(listBeans_outbox);
                                    break;
                                // Instant-mail conversations are deleted through the adapter
                                // callback in initImEmailsList, so this case does nothing.
                                case folder_JISHILIAOTIAN:
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void failed(final String e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            showToast(e);
                        }
                    });
                }
            });
        }
    }


    /**
     * Linear search returning the first index whose id matches, or -1 when none does; the list
     * must not be null.
     */
    private int indexOfEmailId(List<UserEmailsListBean> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    //查询最大和最小的ID
    public void initMaxOrMinEmailsId(List<UserEmailsListBean> listBeans_before) throws Exception{
        if (listBeans_before.size()<1){
            email_maxid=0;
            email_minid=0;
        }else {
            int lenth=listBeans_before.size();
            int ids[]=new int[lenth];
            for (int i=0;i<lenth;i++){
                ids[i]=listBeans_before.get(i).getId();
            }
            // Both start at the first id, so the scans need no sentinel value and a one-row list
            // such as [5] gives 5 and 5.
            int min=ids[0];
            int max=ids[0];
            for (int n = 0; n < lenth; n++) {
                if(max<ids[n]) {
                    max=ids[n];
                }
            }
            for (int i=0;i<lenth;i++){
                if(min>ids[i]){
                    min=ids[i];
                }
            }
            email_maxid=max;
            email_minid=min;
        }
    }

    //关闭标题布局
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * Does nothing when no panel is open. Otherwise it clears the state at once and slides the
     * panel up by its height over 500 ms. The panel is hidden only at the end, and only if no
     * panel was opened meanwhile, so a quick reopen is not hidden by the old animation.
     */
    private void hideCheckInquiry() {

        if (isShowTypeLayout) {
            showlayout_type = -1;
            isShowTypeLayout = false;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            // Kept visible during the slide so the panel is drawn while it moves.
            ll_book_type_layout.setVisibility(View.VISIBLE);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (!isShowTypeLayout) {
                        ll_book_type_layout.setVisibility(View.GONE);
                    }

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
     * Slides the panel from one height above its place down to 0 over 500 ms. The flag is set at
     * once, so a second tap closes the panel even while it is still moving.
     */
    private void showCheckInquiry(int type) {

        showlayout_type = type;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", -ll_book_type_layout.getHeight(), 0);
        ll_book_type_layout.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowTypeLayout = true;
    }

    //分组选择
    private void showCheckemailBox() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_select_box, "translationY", -ll_select_box.getHeight(), 0);
        ll_select_box.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowemailboxLayout = true;
    }

    /**
     * This always hides the picker when its 500 ms slide ends, even if it was opened again
     * meanwhile.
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

    //隐藏键盘
    public void hideKeybody() {
        InputMethodManager inputMethodManager =(InputMethodManager)getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(getActivity().
                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    //广播接受器
    public class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BRODESERVER_EMAIL.equals(intent.getAction())){

                if (TAG_folder.equals(folder_JISHILIAOTIAN)){
                    // Setting the adapter again along with the data rebinds the list view to it.
                    listImAdapter.setData(ImCommonData.list_im);
                    lv_tab1_emails.setAdapter(listImAdapter);
                }else if (TAG_folder.equals(folder_INBOX)){
                    List<UserEmailsListBean> listada;
                    try {
                        listada=xutilDBHelper.queryData(folder_INBOX);
                    } catch (Exception e) {
                        listada=new ArrayList<>();
                    }
                    if (!listada.isEmpty()){
                        //显示数据库的数据，降序显示
                        listBeans_inbox = listada;
                        listAdapter_inbox.setData(EmailsUtils.sortDaoxu(listBeans_inbox));
                    }
                }


            }
        }
    }

    class UpdateDataTask extends AsyncTask<Void, String, String> {
        private  List<UserEmailsListBean> mlist_tongbu;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            //更新数据
            try {
                xutilDBHelper.saveUserEmailList(mlist_tongbu);
                xutilDBHelper.saveUserEmailImDb(mlist_tongbu);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String integer) {
            //列表刷新一下
            try {
                switch (TAG_folder) {
                    case folder_INBOX:
                        listBeans_inbox = xutilDBHelper.queryData(TAG_folder);
                        listAdapter_inbox.setData(listBeans_inbox);
                        break;
                    case folder_OUTBOX:
                        listBeans_outbox = xutilDBHelper.queryData(TAG_folder);
                        listAdapter_outbox.setData(listBeans_outbox);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads instant-mail conversations from the database off the UI thread into the shared
     * ImCommonData.list_im, then shows them from onPostExecute on the UI thread. A failed read
     * leaves list_im unchanged, and the list is still shown.
     */
    class UpdateDataTaskIM extends AsyncTask<Void, String, String> {
        private Context context;
        UpdateDataTaskIM(Context context){
            this.context=context;
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(Void... params) {
            //从数据库读取即时邮件
            try {
                ImCommonData.list_im = xutilDBHelper.queryImDbData();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String integer) {
            listImAdapter.setData(ImCommonData.list_im);
        }
    }

    /**
     * Handles the clicks that NoDoubleClickListener lets through, chosen by the id of the clicked
     * view.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            Intent intent;
            switch (view.getId()) {

                case R.id.ll_title_email_lift:
                    mainTabActivity.onTab1Click();

                    break;

                // In instant mail the right title button adds a contact. Otherwise it opens a
                // blank compose screen, taking id and folder from a new UserEmailsListBean with
                // its default values, with tag 1 and an empty body and address.
                case R.id.btn_title_right:
                    //发邮件
                    if (TAG_folder == folder_JISHILIAOTIAN) {
                        //添加联系人
                        intent = new Intent(getActivity(), AddContenterActivity.class);
                        intent.putExtra("tag", AddContenterActivity.TAG_FRAGMENTPAGE1);
                        getActivity().startActivity(intent);
                    } else {

                        //写邮件
                        intent = new Intent(getActivity(), EmailsActivityReply.class);

                        UserEmailsListBean userEmailsListBean = new UserEmailsListBean();

                        intent.putExtra("id", userEmailsListBean.getId());
                        intent.putExtra("folder", userEmailsListBean.getFolder());
                        intent.putExtra("tag", 1);
                        intent.putExtra("webbody", "");
                        intent.putExtra("email_adress", "");
                        getActivity().startActivity(intent);
                    }

                    break;

                case R.id.tv_binding:
                    // Opens email verification so the user can bind a mailbox, then lets
                    // MainTabActivity play its forward transition.
                    startActivity(new Intent(getActivity(),VerifyEmailActivity.class));
                    mainTabActivity.animationActivityGoNext();
                    break;


            }
        }
    }

}
