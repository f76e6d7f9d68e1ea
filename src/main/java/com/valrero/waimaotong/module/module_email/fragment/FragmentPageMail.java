/*
 * Shows the mail tab: inbox or outbox mail, or grouped IM mail, read from the local database, with
 * sort, filter, group and search controls above the list. onCreateView builds the views, then
 * initDataVew reads the static TAG_folder and fills a new adapter from XutilDBHelper. For inbox
 * and outbox it also calls startBoxThead, which fetches server mail on a worker thread.
 * getMailsList then saves unseen messages, queues unknown sender addresses for getVistingCard, and
 * passes every fetched message to startGetEmailContextThead for its body and attachments. Worker
 * threads report back through MyHandler: message 0 reloads the shown folder, 1 fetches visiting
 * cards and 3 reports a failed login.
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
import android.os.Handler;
import android.os.Message;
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
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.customview.pupopwindow.PopupWindowMenu;
import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.db.ImBeamDb;
import com.valrero.waimaotong.db.UserEmailsImdb;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.httpinterface.BindingStateHttpInterface;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.mail.entries.Attachment;
import com.valrero.waimaotong.module.mail.entries.Email;
import com.valrero.waimaotong.module.mail.mail.MailHelperNew;
import com.valrero.waimaotong.module.mail.mail.ReciveMail;
import com.valrero.waimaotong.module.mail.toolbox.utils.PreferencesUtil;
import com.valrero.waimaotong.module.mail.utils.ConnUtil;
import com.valrero.waimaotong.module.mail.utils.EmailManager;
import com.valrero.waimaotong.module.module_email.activity.AddContenterActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailSearchActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.EmailsGroupActivity;
import com.valrero.waimaotong.module.module_email.activity.ImEmailmessageDialogActivity;
import com.valrero.waimaotong.module.module_email.adapter.EmailsShanxuanGroupListAdapter;
import com.valrero.waimaotong.module.module_email.adapter.EmailsShanxuanlistAdapter;
import com.valrero.waimaotong.module.module_email.adapter.ListAdapter;
import com.valrero.waimaotong.module.module_email.adapter.ListImAdapter;
import com.valrero.waimaotong.module.module_email.bean.BindingStateBean;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.bean.EmailsShaixuanBean;
import com.valrero.waimaotong.module.module_email.bean.EmailsShanxuanList;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_myself.activity.VerifyEmailActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskEmailActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.EmailService;
import com.valrero.waimaotong.utils.EmailsUtils;
import com.valrero.waimaotong.utils.ImCommonData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.Store;

public class FragmentPageMail extends BaseFragment {
    /**
     * Folder keys held in TAG_folder, which initDataVew, MyHandler, MyReceiver and the panels
     * branch on. initDataVew has no branch for folder_SPAM, so passing it only resets the shared
     * lists and refetches the conditions.
     */
    public final static String folder_INBOX = "INBOX";
    public final static String folder_OUTBOX = "OUTBOX";
    public final static String folder_SPAM = "SPAM";
    public final static String folder_JISHILIAOTIAN = "JISHILIAOTIAN";

    /**
     * Action that MyReceiver listens for. The receiver is registered in onCreate and unregistered
     * in onDestroy.
     */
    public final static String BRODESERVER_EMAIL = "brodeserver_email";
    public static int click_position_inbox = -1;
    public static int click_position_outbox = -1;
    /**
     * Each adapter is recreated every time its folder loads. MyHandler, MyReceiver and the panels
     * write into whichever instance was created last.
     */
    ListAdapter listAdapter_inbox;
    ListAdapter listAdapter_outbox;
    ListImAdapter listImAdapter;
    MyReceiver myReceiver;
    private LinearLayout ll_title_lift;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title;
    ListView lv_tab1_emails;
    private TextView tv_view_up;
    private TextView tv_view_down;
    private View view_kong;

    private Button btn_emailbox_cancle;
    private Button btn_emailbox_ok;
    EmptyView emptyView;
    private LinearLayout ll_selete_type;
    private LinearLayout ll_book_type_layout;
    LayoutInflater inflater;
    private LinearLayout ll_select_layout;
    private LinearLayout ll_select_box;
    View view_layout_shaixuan;
    View view_layout_paixu;
    View view_layout_search;
    View view_layout_emailbox;
    TextView tv_view_xingbiao_count;
    TextView mTv_view_biaoqian_count;
    TextView tv_view_xingbiao;
    TextView tv_view_biaoqian;
    private Button btn_shaixuan_cancle;
    private Button btn_shaixuan_ok;
    private RelativeLayout rel_biaoqian;
    private RelativeLayout rel_xinbiao;
    XutilDBHelper xutilDBHelper;
    /**
     * isShowTypeLayout is true while ll_book_type_layout is open. showlayout_type names its
     * content: 1 for the panel built by addView1, 2 for addView2 and -1 when closed.
     */
    private boolean isShowTypeLayout = false;
    private int showlayout_type = -1;
    private boolean isShowemailboxLayout = false;
    /**
     * Stays null until the inbox is first loaded, which is why addView2 null-checks it.
     */
    List<UserEmailsListBean> listBeans_inbox;
    List<UserEmailsListBean> listBeans_outbox = new ArrayList<>();
    MainTabActivity mainTabActivity;
    Activity mActivity;
    private TextView tv_toBindingEmail;
    private ImgTextHChangeTextView imgtext_groupview1;
    private ImgTextHChangeTextView imgtext_groupview2;
    private ImgTextHChangeTextView imgtext_groupview3;

    private ListView lv_selet_xing;
    private ListView lv_emailbox_kehugroup;
    private View view_nono;
    private MaterialRefreshLayout mater_refresh_layout;
    EmailsShanxuanlistAdapter emailssahnxuanadper;
    private ToggleButton toggbtn_email;
    RelativeLayout rl_content;
    LinearLayout ll_default;
    private LinearLayout ll_title_default;
    private TextView titleView;
    private ImageView backView;
    /**
     * Set to false only by the IM view, where a pull-to-refresh ends at once without fetching.
     */
    private boolean isCanReFresh = true;
    /**
     * A value of 1 highlights tv_view_up and applies sortShengxu; 0 highlights tv_view_down and
     * applies sortDaoxu. The field outlives panel rebuilds, so addView1 restores the last choice.
     */
    private int ishsnegxu = 0;
    /**
     * Holds the current folder's beans whose getIsStar() is "1". Its size is the number shown in
     * tv_view_xingbiao_count.
     */
    List<UserEmailsListBean> list_isstart = new ArrayList<>();
    /**
     * A value of 1 selects the rel_biaoqian tab of the addView2 panel (tag list, filtered by
     * checkTags); 0 selects rel_xinbiao (filtered by checkXinbiao). The choice survives panel
     * rebuilds.
     */
    private int Type = 1;
    private ArrayList<Email> mailslist = new ArrayList<>();
    private ArrayList<ArrayList<InputStream>> attachmentsInputStreamsList = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater_l, ViewGroup container, Bundle savedInstanceState) {
        // 获得Fragment的View视图
        View view = inflater_l.inflate(R.layout.fragment_1, null);
        mActivity = getActivity();
        initView(view);
        initEvent();

        // The content layout shows first. The binding callbacks switch to ll_default when the
        // account is reported as not bound.
        rl_content.setVisibility(View.VISIBLE);
        ll_default.setVisibility(View.GONE);
        bindingStateHttpInterface = new BindingStateHttpInterface(getActivity());
        // Each callback applies its view changes through runOnUiThread, so they run on the main
        // thread whatever thread delivers them.
        bindingStateHttpInterface.SetBindingStateListener(new BindingStateHttpInterface.GetBindingState() {
            @Override
            public void onSuccess(final boolean bindingState, BindingStateBean bindingBena) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the account is bound, the helper is fetched, the current folder is
                        // reloaded and EmailService is started.
                        if (bindingState) {
                            rl_content.setVisibility(View.VISIBLE);
                            ll_default.setVisibility(View.GONE);
                            xutilDBHelper = XutilDBHelper.getInstance(getActivity());
                            initDataVew(TAG_folder);
                            getActivity().startService(new Intent(getActivity(), EmailService.class));
                        } else {
                            rl_content.setVisibility(View.GONE);
                            ll_default.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }

            @Override
            public void onfailed(final boolean bindingState, final String text) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bindingState) {
                            rl_content.setVisibility(View.VISIBLE);
                            ll_default.setVisibility(View.GONE);
                        } else {
                            rl_content.setVisibility(View.GONE);
                            ll_default.setVisibility(View.VISIBLE);
                        }
                        // The failure text is shown after the layout is chosen, whichever layout
                        // that is.
                        showToast(text);

                    }
                });
            }
        });
        // xutilDBHelper must be set before initDataVew, which does nothing while it is null. A
        // failing getInstance leaves the list empty until the binding callback retries.
        try {
            xutilDBHelper = XutilDBHelper.getInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TAG_folder is static, so a recreated fragment reopens the last chosen folder instead of
        // always the inbox.
        initDataVew(TAG_folder);
        // A bound account whose mail store is not connected (an earlier login failed) logs in again.
        if (BaseApplication.getStore() == null && BaseApplication.getStateBean() != null) {
            loginConnectStore(BaseApplication.getStateBean());
        }
        return view;
    }

    /**
     * Publishes the binding globally and saves the SMTP host and credentials before logging in. The login runs on
     * a worker thread, and a null store reports failure through message 3.
     */
    private void loginConnectStore(final BindingStateBean bean) {

        BaseApplication.setStateBean(bean);

        // The credentials are stored before the worker starts, so they are saved even when the
        // login fails.
        bean.getReceiveServerType();
        bean.getReceiveHost();
        PreferencesUtil.setSharedStringData(getActivity(), "smtphost", bean.getSmtpHost());
        PreferencesUtil.setSharedStringData(getActivity(), "username", bean.getAccountName());
        PreferencesUtil.setSharedStringData(getActivity(), "password", bean.getPassword());

        // MyHandler binds to the Looper of the thread that creates it. Creating it here, on the
        // main thread, lets the worker's message 3 show its toast on the UI.
        if (handler == null) handler = new MyHandler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ConnUtil.login blocks, so it runs on this worker thread. On success the store
                // goes to BaseApplication, and the getStore() check in onCreateView then skips the
                // login next time.
                Store store = ConnUtil.login(bean);
                if (store != null) {
                    BaseApplication app = (BaseApplication) getActivity().getApplicationContext();
                    BaseApplication.setStore(store);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity in onCreate, not in onCreateView. It
        // therefore stays active for the fragment's whole life, until onDestroy removes it.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BRODESERVER_EMAIL);
        getActivity().registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // emailsGrouplist is static. Clearing it keeps a later instance from showing these groups
        // before its own getConditions reply arrives.
        emailsGrouplist.clear();
        getActivity().unregisterReceiver(myReceiver);

    }

    private void initEvent() {
        // Tapping the title opens or closes the group box ll_select_box in the inbox and outbox
        // views, and does nothing in the IM view. The open or closed state is read from the box's
        // visibility, not from isShowemailboxLayout.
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
        // Checked shows the IM list and unchecked shows the inbox. The setChecked call inside the
        // listener leaves the state unchanged, so it does not trigger the listener again.
        toggbtn_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggbtn_email.setChecked(isChecked);
                if (isChecked) {
                    TAG_folder = folder_JISHILIAOTIAN;
                    initDataVew(TAG_folder);
                } else {
                    TAG_folder = folder_INBOX;
                    initDataVew(TAG_folder);
                }
            }
        });
        // Each panel button first flips its own selected look. A tap while either panel is open
        // only closes it. Otherwise hideCheckInquiry has already reset showlayout_type to -1, so
        // the comparison holds and the content is rebuilt on every open, which refreshes its
        // counts and lists.
        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isseleted) {
                if (isseleted) {
                    imgtext_groupview1.setSelectCheck(false);
                } else {
                    imgtext_groupview1.setSelectCheck(true);
                }
                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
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
            public void onClickSelectImgtext(boolean isseleted) {
                if (isseleted) {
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
        // Search passes the current folder to EmailSearchActivity and leaves the button's selected
        // look unchanged.
        imgtext_groupview3.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isseleted) {
                Intent intent = new Intent(getActivity(), EmailSearchActivity.class);
                intent.putExtra("folder", TAG_folder);
                getActivity().startActivity(intent);

            }
        });
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {
            }

            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // In the IM view the refresh ends at once. Otherwise the server fetch starts after
                // 100 ms, and startBoxThead ends the indicator itself.
                if (!isCanReFresh) {
                    materialRefreshLayout.finishRefresh();
                } else {
                    materialRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startBoxThead();
                        }
                    }, 100);
                }
            }

            // Load-more does no paging; it only ends the indicator after 100 ms.
            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 100);

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // initView reads strings through mainTabActivity, so this cast must succeed before
        // onCreateView runs. A host that is not a MainTabActivity throws ClassCastException here.
        mainTabActivity = (MainTabActivity) context;
    }

    /**
     * Static, so every instance and the worker threads read the same folder key. currentPage is
     * only ever reset to 1 in this class.
     */
    public static String TAG_folder = "INBOX";
    int currentPage = 1;
    MyNoDoubleClick myNoDoubleClick;

    private void initView(View view) {
        myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = view.findViewById(R.id.ll_title_email_lift);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        btn_title_left = view.findViewById(R.id.btn_title_left_default);
        btn_title_left.setImageResource(R.mipmap.icon_nav_menu);
        btn_title_right = view.findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.nav_xieyoujian);
        btn_title_right.setOnClickListener(myNoDoubleClick);
        tv_title = view.findViewById(R.id.tv_title_default);
        lv_tab1_emails = view.findViewById(R.id.lv_tab1_emails);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        ll_select_layout = (LinearLayout) view.findViewById(R.id.ll_select_layout);
        emptyView.setText(mainTabActivity.getString(R.string.fragment1_nosearch_email));
        emptyView.setImageRource(R.mipmap.icon_empty_email);
        lv_tab1_emails.setEmptyView(emptyView);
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
        inflater = LayoutInflater.from(getActivity());
        ll_select_box = (LinearLayout) view.findViewById(R.id.ll_select_box);
        // Cleared before addView4 wraps this same list object in the group adapter, so the box
        // starts empty.
        emailsGrouplist.clear();
        ll_select_box.addView(addView4());
        view_nono = view.findViewById(R.id.view_nono);
        view_nono.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });
        mater_refresh_layout = view.findViewById(R.id.mater_refresh_layout);
        // The main activity's folder choice replaces TAG_folder and reloads. initDataVew reads the
        // folder from that field through getConditions as well.
        mainTabActivity.setOnClickYoujianFragmentListener(new MainTabActivity.OnClickYoujianFragmentListener() {
            @Override
            public void OnClick(String type) {
                TAG_folder = type;
                initDataVew(TAG_folder);
            }
        });
        rl_content = view.findViewById(R.id.rl_content);
        ll_default = view.findViewById(R.id.ll_default);
        ll_title_default = view.findViewById(R.id.ll_title_default);
        titleView = view.findViewById(R.id.tv_title);
        backView = view.findViewById(R.id.btn_title_left);
        // The ll_default screen has no back button. Its tv_binding link is routed through
        // MyNoDoubleClick to the binding screen.
        backView.setVisibility(View.GONE);
        titleView.setText(mainTabActivity.getString(R.string.frag1_binding_email));
        tv_toBindingEmail = view.findViewById(R.id.tv_binding);
        tv_toBindingEmail.setOnClickListener(myNoDoubleClick);
    }

    private void initDataVew(String folder) {

        if (xutilDBHelper != null) {
            // Every load restarts from the first page and drops the previous folder's tags and
            // groups. getConditions then fetches them again for the new folder.
            currentPage = 1;
            emailsGrouplist.clear();
            emailsshanxuanlist.clear();
            // A new MyHandler is made on the main thread for each load. Messages already queued on
            // the previous handler still run against this fragment's current fields.
            handler = new MyHandler();
            // getConditions reads TAG_folder rather than the folder argument. Every caller shown
            // either sets TAG_folder first or passes TAG_folder itself.
            getConditions();
            if (updateDataTask != null) {
                updateDataTask.cancel(true);
            }
            // The IM view reads only the database. Inbox and outbox show the stored mail at once,
            // then startBoxThead merges new server mail in the background.
            if (folder.equals(folder_JISHILIAOTIAN)) {
                initImEmailsList();
            } else if (folder.equals(folder_INBOX)) {
                initInboxEmailList();
                startBoxThead();
            } else if (folder.equals(folder_OUTBOX)) {
                initOutboxEmailsList();
                startBoxThead();
            }
        }
    }

    private void initOutboxEmailsList() {
        ll_select_layout.setVisibility(View.VISIBLE);
        tv_title.setText(mainTabActivity.getString(R.string.frag1_outbox));
        Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable1, null);
        tv_title.setCompoundDrawablePadding(10);
        // Outbox setup: the title shows the drop-down arrow, pull-to-refresh and load-more are
        // enabled, and the IM toggle is hidden.
        isCanReFresh = true;
        mater_refresh_layout.setLoadMore(true);
        toggbtn_email.setVisibility(View.GONE);
        listAdapter_outbox = new ListAdapter(getActivity());
        lv_tab1_emails.setAdapter(listAdapter_outbox);
        listBeans_outbox = new ArrayList<>();
        // A failed query shows an empty list instead of propagating the exception.
        try {
            if (xutilDBHelper != null) {
                listBeans_outbox = xutilDBHelper.queryData(folder_OUTBOX);
            }
        } catch (Exception e) {

            listBeans_outbox = new ArrayList<>();
        }
        listAdapter_outbox.setData(listBeans_outbox);
        // Each callback gets the adapter's position. The bean is changed in place and the list is
        // handed back to the adapter to redraw, then updata writes the change. Database failures
        // are ignored for the read flag and shown as a toast for isXinbiao.
        listAdapter_outbox.setonIsReadChange(new ListAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(final int position, String isread) {
                final UserEmailsListBean userEmailsListBean = (UserEmailsListBean) listAdapter_outbox.getItem(position);
                userEmailsListBean.setIsRead(isread);
                listBeans_outbox.set(position, listBeans_outbox.get(position));
                listAdapter_outbox.setData(listBeans_outbox);

                try {
                    if (xutilDBHelper != null) {
                        xutilDBHelper.updata(userEmailsListBean);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void delbean(final int position, final UserEmailsListBean userEmailsListBean) {
                showDialog(getActivity(), "提示", "删除邮件将会保存到已删除，是否执行此操作", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        deleteEmails(userEmailsListBean.getMessageId(), position);
                    }
                });
            }

            @Override
            public void isXinbiao(int position, String isread) {
                UserEmailsListBean userEmailsListBean = (UserEmailsListBean) listAdapter_outbox.getItem(position);
                userEmailsListBean.setIsStar(isread);
                listBeans_outbox.set(position, listBeans_outbox.get(position));
                listAdapter_outbox.setData(listBeans_outbox);
                try {
                    if (xutilDBHelper != null) {
                        xutilDBHelper.updata(userEmailsListBean);
                    }
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }

            // Opens TaskEmailActivity with the task bean the adapter supplied.
            @Override
            public void gotoTask(TaskEmailBean taskEmailBean) {
                Intent intent = new Intent(getActivity(), TaskEmailActivity.class);
                intent.putExtra("bean", taskEmailBean);
                getActivity().startActivity(intent);
            }
        });
    }

    private void initInboxEmailList() {
        ll_select_layout.setVisibility(View.VISIBLE);
        tv_title.setText(mainTabActivity.getString(R.string.frag1_inbox));
        Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable1, null);
        tv_title.setCompoundDrawablePadding(10);
        mater_refresh_layout.setLoadMore(true);
        isCanReFresh = true;
        // If the toggle was checked, setChecked(false) notifies its listener. That listener sets
        // TAG_folder to the inbox and calls initDataVew again before this method continues.
        toggbtn_email.setVisibility(View.VISIBLE);
        toggbtn_email.setChecked(false);
        listAdapter_inbox = new ListAdapter(getActivity());
        lv_tab1_emails.setAdapter(listAdapter_inbox);
        listBeans_inbox = new ArrayList<>();
        try {
            if (xutilDBHelper != null) {
                listBeans_inbox = xutilDBHelper.queryData(folder_INBOX);
            }
        } catch (Exception e) {

            listBeans_inbox = new ArrayList<>();
        }
        listAdapter_inbox.setData(listBeans_inbox);
        // Same callback contract as the outbox list. Here a failed read-flag update is shown as a
        // toast instead of being ignored.
        listAdapter_inbox.setonIsReadChange(new ListAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(int position, String isread) {
                UserEmailsListBean userEmailsListBean = (UserEmailsListBean) listAdapter_inbox.getItem(position);
                userEmailsListBean.setIsRead(isread);
                listBeans_inbox.set(position, listBeans_inbox.get(position));
                listAdapter_inbox.setData(listBeans_inbox);
                try {
                    if (xutilDBHelper != null) {
                        xutilDBHelper.updata(userEmailsListBean);
                    }
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void delbean(final int position, final UserEmailsListBean userEmailsListBean) {
                showDialog(getActivity(), "提示", "删除邮件将会保存到垃圾箱，是否执行此操作", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        deleteEmails(userEmailsListBean.getMessageId(), position);
                    }
                });
            }

            @Override
            public void isXinbiao(int position, String isread) {
                UserEmailsListBean userEmailsListBean = (UserEmailsListBean) listAdapter_inbox.getItem(position);
                userEmailsListBean.setIsStar(isread);
                listBeans_inbox.set(position, listBeans_inbox.get(position));
                listAdapter_inbox.setData(listBeans_inbox);
                try {
                    xutilDBHelper.updata(userEmailsListBean);
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void gotoTask(TaskEmailBean taskEmailBean) {
                Intent intent = new Intent(getActivity(), TaskEmailActivity.class);
                intent.putExtra("bean", taskEmailBean);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The IM view works on the shared ImCommonData.list_im, hides the filter bar and turns off
     * refresh and load-more. The title loses its arrow, so the title tap that opens the group box
     * does nothing here.
     */
    private void initImEmailsList() {
        toggbtn_email.setVisibility(View.VISIBLE);
        toggbtn_email.setChecked(true);
        ll_select_layout.setVisibility(View.GONE);
        tv_title.setText("即时邮件");
        tv_title.setCompoundDrawables(null, null, null, null);
        mater_refresh_layout.setLoadMore(false);
        isCanReFresh = false;
        listImAdapter = new ListImAdapter(getActivity());
        listImAdapter.setonIsReadChange(new ListImAdapter.OnIsReadOrDelChange() {

            // The updated bean replaces slot 0 of the conversation's email list and the unread
            // count drops to 0. The entry is written back at the same position, and only this one
            // bean is passed to setimAllnoread.
            public void readChange(UserEmailsImdb userEmailsListBean, int position, String isread) {

                userEmailsListBean.setIsRead(isread);
                ImBeamDb imBeam = ImCommonData.list_im.get(position);
                List<UserEmailsImdb> list_email = imBeam.getListemails();
                list_email.remove(0);
                list_email.add(0, userEmailsListBean);
                imBeam.setListemails(list_email);
                imBeam.setNoread_count(0);
                ImCommonData.list_im.remove(position);
                ImCommonData.list_im.add(position, imBeam);
                listImAdapter.setData(ImCommonData.list_im);

                List<UserEmailsImdb> userEmailsImdbs = new ArrayList<>();
                userEmailsImdbs.add(userEmailsListBean);
                if (xutilDBHelper != null) {
                    xutilDBHelper.setimAllnoread(userEmailsImdbs, imBeam);
                }

            }

            @Override
            public void delbean(final int position, UserEmailsImdb userEmailsListBean) {
                showDialog(getActivity(), "提示", "是否删除此，是否执行此操作", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        try {
                            if (xutilDBHelper != null) {
                                xutilDBHelper.setdelete2imeamildb(ImCommonData.list_im.get(position));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImCommonData.list_im.remove(position);
                        listImAdapter.setData(ImCommonData.list_im);
                    }
                });

            }

            // Marks every mail in the conversation as read, sets its unread count to 0 and
            // persists the whole list. It then opens ImEmailmessageDialogActivity with the entry
            // and its position as extras.
            public void onLayoutClick(ImBeamDb imBeam, int position) {
                List<UserEmailsImdb> list = imBeam.getListemails();
                for (int i = 0; i < list.size(); i++) {
                    UserEmailsImdb userEmailsListBean = list.get(i);
                    userEmailsListBean.setIsRead("1");
                    list.remove(i);
                    list.add(i, userEmailsListBean);
                }
                imBeam.setListemails(list);
                imBeam.setNoread_count(0);
                ImCommonData.list_im.remove(position);
                ImCommonData.list_im.add(position, imBeam);
                listImAdapter.setData(ImCommonData.list_im);

                if (xutilDBHelper != null) {
                    xutilDBHelper.setimAllnoread(list, imBeam);
                }
                Intent intent = new Intent(getActivity(), ImEmailmessageDialogActivity.class);
                intent.putExtra("imBeam", imBeam);
                intent.putExtra("position", position);
                getActivity().startActivity(intent);
            }
        });
        // The adapter first shows whatever the shared list already holds. The database query then
        // replaces it; if the query throws, the cached list stays on screen.
        listImAdapter.setData(ImCommonData.list_im);
        lv_tab1_emails.setAdapter(listImAdapter);
        try {
            if (xutilDBHelper != null) {
                ImCommonData.list_im = xutilDBHelper.queryImDbData();
            }
            listImAdapter.setData(ImCommonData.list_im);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the panel built by addView1 anew on each open and rebinds the tv_view_up and
     * tv_view_down fields to the new views. The highlight starts from ishsnegxu.
     */
    private View addView1() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_paixu = inflater.inflate(R.layout.layout_tab1_paixu, null);
        view_layout_paixu.setLayoutParams(lp);
        tv_view_up = view_layout_paixu.findViewById(R.id.tv_view_up);
        tv_view_down = view_layout_paixu.findViewById(R.id.tv_view_down);
        if (ishsnegxu == 1) {
            tv_view_up.setTextColor(Color.parseColor("#4b73be"));
            tv_view_down.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_view_down.setTextColor(Color.parseColor("#4b73be"));
            tv_view_up.setTextColor(Color.parseColor("#999999"));
        }
        tv_view_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ishsnegxu = 1;
                hideCheckInquiry();
                if (TAG_folder == folder_INBOX) {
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
                ishsnegxu = 0;
                hideCheckInquiry();
                if (TAG_folder == folder_INBOX) {
                    List<UserEmailsListBean> listBeanList = EmailsUtils.sortDaoxu(listBeans_inbox);
                    listAdapter_inbox.setData(listBeanList);
                } else if (TAG_folder == folder_OUTBOX) {
                    List<UserEmailsListBean> listBeanList = EmailsUtils.sortDaoxu(listBeans_outbox);
                    listAdapter_outbox.setData(listBeanList);
                }
                tv_view_down.setTextColor(Color.parseColor("#4b73be"));
                tv_view_up.setTextColor(Color.parseColor("#999999"));
            }
        });
        return view_layout_paixu;
    }

    /**
     * Builds the addView2 panel on each open. The counts and the list come from the current
     * folder's beans and from emailsshanxuanlist as they stand at that moment.
     */
    private View addView2() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_shaixuan = inflater.inflate(R.layout.layout_tab1_shaixuan, null);
        view_layout_shaixuan.setLayoutParams(lp);
        btn_shaixuan_cancle = view_layout_shaixuan.findViewById(R.id.btn_shaixuan_cancle);
        btn_shaixuan_ok = view_layout_shaixuan.findViewById(R.id.btn_shaixuan_ok);
        mTv_view_biaoqian_count = view_layout_shaixuan.findViewById(R.id.tv_view_biaoqian_count);
        tv_view_xingbiao_count = view_layout_shaixuan.findViewById(R.id.tv_view_xingbiao_count);
        rel_biaoqian = view_layout_shaixuan.findViewById(R.id.rel_biaoqian);
        rel_xinbiao = view_layout_shaixuan.findViewById(R.id.rel_xinbiao);
        tv_view_xingbiao = view_layout_shaixuan.findViewById(R.id.tv_view_xingbiao);
        tv_view_biaoqian = view_layout_shaixuan.findViewById(R.id.tv_view_biaoqian);
        lv_selet_xing = view_layout_shaixuan.findViewById(R.id.lv_selet_xing);
        emailssahnxuanadper = new EmailsShanxuanlistAdapter(getActivity());
        lv_selet_xing.setAdapter(emailssahnxuanadper);
        // On the rel_biaoqian tab, list_isstart is rebuilt by scanning the current folder for
        // getIsStar() equal to "1". For example, three inbox beans with flags "1", "0", "1" give a
        // count of 2.
        if (Type == 1) {
            tv_view_xingbiao.setTextColor(Color.parseColor("#999999"));
            tv_view_biaoqian.setTextColor(Color.parseColor("#4b73ed"));
            rel_biaoqian.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.theme_white));
            list_isstart.clear();
            if (TAG_folder == folder_INBOX) {
                if (listBeans_inbox != null) {
                    for (int i = 0; i < listBeans_inbox.size(); i++) {
                        UserEmailsListBean userEmailsListBean = listBeans_inbox.get(i);
                        if (userEmailsListBean.getIsStar().equals("1")) {
                            list_isstart.add(userEmailsListBean);
                        }
                    }
                }

            } else if (TAG_folder == folder_OUTBOX) {
                if (listBeans_outbox != null) {
                    for (int i = 0; i < listBeans_outbox.size(); i++) {
                        UserEmailsListBean userEmailsListBean = listBeans_outbox.get(i);
                        if (userEmailsListBean.getIsStar().equals("1")) {
                            list_isstart.add(userEmailsListBean);
                        }
                    }
                }
            }
        } else {
            List<EmailsShaixuanBean> list = new ArrayList<>();
            emailssahnxuanadper.setData(list);
            tv_view_xingbiao.setTextColor(Color.parseColor("#4b73ed"));
            tv_view_biaoqian.setTextColor(Color.parseColor("#999999"));
        }


        tv_view_xingbiao_count.setText("" + list_isstart.size());
        // The tag count comes from emailsshanxuanlist, which stays empty until the getConditions
        // reply arrives.
        if (emailsshanxuanlist != null) {
            if (Type == 1) {
                emailssahnxuanadper.setData(emailsshanxuanlist);
            }
            mTv_view_biaoqian_count.setText("" + emailsshanxuanlist.size());
        }

        // Switching tabs changes only Type, the list contents and the colours. Nothing is filtered
        // until the OK button is pressed.
        rel_biaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = 1;
                if (emailsshanxuanlist != null) {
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
                Type = 0;
                List<EmailsShaixuanBean> list = new ArrayList<>();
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
                hideCheckInquiry();
                initImgtextSelect();
            }
        });
        // OK closes the panel, then filters the adapter's data without changing the folder list.
        // On the rel_biaoqian tab, the keys of the tags marked by is_xb_seleect() are collected:
        // with tags keyed "7" and "9" and only "9" marked, checkTags receives ["9"].
        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                initImgtextSelect();
                if (TAG_folder == folder_INBOX) {
                    if (Type == 1) {
                        List<String> tags = new ArrayList<>();
                        for (int i = 0; emailsshanxuanlist != null && i < emailsshanxuanlist.size(); i++) {
                            if (emailsshanxuanlist.get(i).is_xb_seleect()) {
                                tags.add(emailsshanxuanlist.get(i).getKey());
                            }
                        }

                        List<UserEmailsListBean> list_checkTags = EmailsUtils.checkTags(listBeans_inbox, tags);
                        listAdapter_inbox.setData(list_checkTags);
                    } else {
                        List<UserEmailsListBean> list_checkTags = EmailsUtils.checkXinbiao(listBeans_inbox);
                        listAdapter_inbox.setData(list_checkTags);
                    }
                } else if (TAG_folder == folder_OUTBOX) {
                    if (Type == 1) {
                        List<String> tags = new ArrayList<>();
                        for (int i = 0; emailsshanxuanlist != null && i < emailsshanxuanlist.size(); i++) {
                            if (emailsshanxuanlist.get(i).is_xb_seleect()) {
                                tags.add(emailsshanxuanlist.get(i).getKey());
                            }
                        }
                        List<UserEmailsListBean> list_checkTags = EmailsUtils.checkTags(listBeans_outbox, tags);

                        listAdapter_outbox.setData(list_checkTags);
                    } else {
                        List<UserEmailsListBean> list_checkTags = EmailsUtils.checkXinbiao(listBeans_outbox);

                        listAdapter_outbox.setData(list_checkTags);

                    }

                }


            }
        });
        return view_layout_shaixuan;
    }


    /**
     * Static tag list, replaced as a whole by each getConditions reply. onResume reloads the
     * filter adapter from it when BaseApplication.isRefrishEmailsTag is set.
     */
    public static List<EmailsShaixuanBean> emailsshanxuanlist = new ArrayList<>();
    EmailsShanxuanGroupListAdapter shanxuanGroupListAdapter;
    /**
     * Static group list. After getConditions or creatEmailsGroup, its first entry is the
     * all-groups item with id "0".
     */
    public static List<EmailsGroupItem> emailsGrouplist = new ArrayList<>();

    /**
     * Built once, from initView. The adapter takes the list object emailsGrouplist holds at that
     * moment, and creatEmailsGroup later replaces that reference. New data therefore reaches the
     * adapter only through setDatas.
     */
    private View addView4() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view_layout_emailbox = inflater.inflate(R.layout.layout_tab1_emailbox, null);
        view_layout_emailbox.setLayoutParams(lp);

        btn_emailbox_cancle = view_layout_emailbox.findViewById(R.id.btn_emailbox_cancle);
        btn_emailbox_ok = view_layout_emailbox.findViewById(R.id.btn_emailbox_ok);
        view_kong = view_layout_emailbox.findViewById(R.id.view_kong);
        lv_emailbox_kehugroup = view_layout_emailbox.findViewById(R.id.lv_emailbox_kehugroup);
        shanxuanGroupListAdapter = new EmailsShanxuanGroupListAdapter(getActivity(), emailsGrouplist,
                R.layout.item_layout_emailslist_group);
        lv_emailbox_kehugroup.setAdapter(shanxuanGroupListAdapter);
        shanxuanGroupListAdapter.setOnClickItemGroup(new EmailsShanxuanGroupListAdapter.OnClickItemGroup() {
            @Override
            public void readChange(int position, String groupid) {
                // Choosing a group closes the box and shows only the folder's beans that
                // checkGroups matches to that group id.
                hideCheckemailBox();

                if (TAG_folder == folder_INBOX) {
                    List<UserEmailsListBean> list_group = EmailsUtils.checkGroups(listBeans_inbox, groupid);
                    listAdapter_inbox.setData(list_group);

                } else if (TAG_folder == folder_OUTBOX) {
                    List<UserEmailsListBean> list_group = EmailsUtils.checkGroups(listBeans_outbox, groupid);
                    listAdapter_outbox.setData(list_group);
                }
            }
        });
        btn_emailbox_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转邮件分组页面
                Intent intent = new Intent(getActivity(), EmailsGroupActivity.class);
                // Launched through the activity, so the result with request code 4001 goes to the
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 4001);

            }
        });
        btn_emailbox_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        // An empty name is ignored, and no request is sent.
                        if (!"".equals(content)) {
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
                hideCheckemailBox();
            }
        });

        return view_layout_emailbox;
    }

    //新建邮件分组
    private void creatEmailsGroup(String content) {
        // Builds the request body; a name "A" is sent as {"valueEnters":[{"id":0,"value":"A"}]}.
        Map map_res = new HashMap();
        map_res.put("id", 0);
        map_res.put("value", content);
        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);
        Map map = new HashMap();
        map.put("valueEnters", list);
        // The loading dialog stays up until either callback closes it on the UI thread.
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
                        // The reply is parsed as the full group list and replaces the static list.
                        // The all-groups item is then put back at index 0, as getConditions does.
                        emailsGrouplist = JSON.parseObject(data, new TypeReference<List<EmailsGroupItem>>() {
                        });
                        EmailsGroupItem item = new EmailsGroupItem();
                        item.setId("0");
                        item.setName(mainTabActivity.getString(R.string.frag1_allgroup));
                        emailsGrouplist.add(0, item);
                        shanxuanGroupListAdapter.setDatas(emailsGrouplist);
                    }
                });
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Each flag is cleared before it is acted on, so a change made by another screen is
        // applied once. The inbox and outbox flags reload the shown folder from the database.
        if (BaseApplication.isRefrishEmailsGroup) {
            BaseApplication.isRefrishEmailsGroup = false;
            // The flag is cleared before the group adapter is refreshed from the shared
            // emailsGrouplist.
            shanxuanGroupListAdapter.setDatas(emailsGrouplist);
        }
        if (BaseApplication.isRefrishEmailsTag) {
            BaseApplication.isRefrishEmailsTag = false;
            if (emailsshanxuanlist != null && emailssahnxuanadper != null) {
                emailssahnxuanadper.setData(emailsshanxuanlist);
                mTv_view_biaoqian_count.setText("" + emailsshanxuanlist.size());
            }
        }
        if (BaseApplication.isRefrishEmails_inbox) {
            BaseApplication.isRefrishEmails_inbox = false;
            // handler exists only after initDataVew or loginConnectStore has run. Message 0
            // reloads the folder currently shown, whichever box flag was set.
            if (handler != null) handler.sendEmptyMessage(0);
        }
        if (BaseApplication.isRefrishEmails_outbox) {
            BaseApplication.isRefrishEmails_outbox = false;
            if (handler != null) handler.sendEmptyMessage(0);
        }
        // A change to the IM data rebuilds the IM list from the database when the IM list is shown.
        if (ImCommonData.isImdataChange) {
            ImCommonData.isImdataChange = false;
            if (TAG_folder.equals(folder_JISHILIAOTIAN)) {
                initImEmailsList();
            }
        }

    }

    /**
     * The worker reads TAG_folder when it runs, so a folder switch made in the meantime decides
     * what is fetched. MailHelperNew.getAllMail blocks on the network. Exceptions are only logged,
     * so the refresh indicators end on every path. Any addresses left in builder_vistingcard are
     * then sent to getVistingCard.
     */
    public void startBoxThead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TAG_folder.equals(folder_INBOX)) {
                        List<ReciveMail> meceivers = MailHelperNew.getInstance(getActivity()).getAllMail(folder_INBOX);

                        getMailsList(meceivers, folder_INBOX);

                    } else if (TAG_folder.equals(folder_OUTBOX)) {
                        List<ReciveMail> meceivers = MailHelperNew.getInstance(getActivity()).getAllMail(folder_OUTBOX);

                        getMailsList(meceivers, folder_OUTBOX);

                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mater_refresh_layout.finishRefreshLoadMore();
                mater_refresh_layout.finishRefresh();
                if (builder_vistingcard != null) {
                    getVistingCard(builder_vistingcard.toString());
                }
            }
        }).start();
    }

    StringBuilder builder_vistingcard;
    List<ReciveMail> list_mailreciver_content;
    public List<ReciveMail> ReciveMails;

    /**
     * Does nothing unless the fetch returned mail and the database helper exists. It must run off
     * the main thread because it queries the database for each message.
     */
    public void getMailsList(List<ReciveMail> mails, String floder) throws Exception {

        if (mails != null && !mails.isEmpty() && xutilDBHelper != null) {
            builder_vistingcard = new StringBuilder();
            list_mailreciver_content = new ArrayList<>();
            for (ReciveMail mail : mails) {
                String messageId = mail.getMessageId();
                String form = mail.getFrom();
                // The sender's address is the "value" entry of the map that
                // EmailManager.getMapEmailAdress builds from the From header. That address is both
                // the visiting-card key and the text queued for the server.
                String vistindcard_id = (String) EmailManager.getMapEmailAdress(form).get("value");

                VisitingCardBean visitingcard = xutilDBHelper.queryVisitingcard(vistindcard_id);

                // An address is queued when it has no stored card or the card's status is null or
                // empty, and when it is not already in the builder. Mails from a@x, b@y and a@x
                // with no cards give "a@x,b@y,".
                if ((visitingcard == null || visitingcard.getStatus() == null || "".equals(visitingcard.getStatus()))
                        && !builder_vistingcard.toString().contains(vistindcard_id)
                        ) {
                    builder_vistingcard.append(vistindcard_id + ",");
                }

                UserEmailsListBean bean = xutilDBHelper.queryEmailsForMessageID(messageId);
                // Every fetched mail, stored or not, is queued for content loading. Prepending
                // reverses the order: [m1, m2, m3] becomes [m3, m2, m1].
                list_mailreciver_content.add(0, mail);
                // Only mail whose message ID is not in the database is converted and saved, both
                // as a list row and for the IM tables. Each save posts message 0 so the list
                // reloads. A failure posts message 1 and the loop continues.
                if (bean == null) {
                    Email email = new Email();
                    try {
                        email.setMessageID(mail.getMessageId());
                        email.setFrom(form);
                        email.setTo(mail.getMailAddress("TO"));
                        email.setCc(mail.getMailAddress("CC"));
                        email.setBcc(mail.getMailAddress("BCC"));
                        email.setFolder(floder);
                        email.setSubject(mail.getSubject());
                        email.setSentdata(mail.getSendDate());
                        email.setReplysign(mail.getReplySign());
                        email.setHtml(mail.isHtml());
                        email.setNews(mail.isNew());
                        email.setDate(mail.getSendDate());

                        UserEmailsListBean userEmailsListBean = EmailManager.reserve2UserEmailsListBean(email);
                        List<UserEmailsListBean> listBeen = new ArrayList<>();
                        listBeen.add(userEmailsListBean);
                        xutilDBHelper.saveUserEmailList(listBeen);
                        xutilDBHelper.saveUserEmailImDb(listBeen);
                        handler.obtainMessage(0).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(1).sendToTarget();
                    }
                }

            }
            // Bodies and attachments load on a separate thread, so the list can show headers
            // before content arrives.
            if (list_mailreciver_content != null && !list_mailreciver_content.isEmpty()) {
                startGetEmailContextThead(list_mailreciver_content);
            }
            // Message 1 asks the handler to request visiting cards for the queued addresses.
            handler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Turns each string into an Attachment of source type 3, using the string as both its URL data
     * source and its name. A null or empty input gives an empty list.
     */
    private ArrayList<Attachment> turnIntoAtts(ArrayList<String> attachments) {
        ArrayList<Attachment> list = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty()) {
            for (int i = 0; i < attachments.size(); i++) {
                Attachment bean = new Attachment();
                bean.setSource_type(3);
                bean.setUrl_URLDataSource(attachments.get(i));
                bean.setName(attachments.get(i));
                list.add(bean);
            }

        }
        return list;
    }

    /**
     * Fetches the tags and groups for TAG_folder. On success it replaces emailsshanxuanlist and
     * rebuilds emailsGrouplist without notifying either adapter; the title tap and onResume push
     * the new data to them. Both callbacks return quietly once the fragment has no activity.
     */
    public void getConditions() {
        Map<String, String> map = new HashMap<>();
        map.put("value", TAG_folder);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CONDITIONS, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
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
                        EmailsShanxuanList emailsshanxuanlistBean = JSON.parseObject(data, EmailsShanxuanList.class);
                        emailsshanxuanlist = emailsshanxuanlistBean.getTags();
                        List<EmailsShaixuanBean> emailsshanxuanGrouplist = emailsshanxuanlistBean.getGroups();
                        emailsGrouplist.clear();

                        // Each group's key becomes the item id and its value the name. Groups
                        // [(12, "A")] become ["0": all groups, "12": "A"].
                        for (int i = 0; i < emailsshanxuanGrouplist.size(); i++) {
                            EmailsGroupItem item = new EmailsGroupItem();
                            item.setId(emailsshanxuanGrouplist.get(i).getKey());
                            item.setName(emailsshanxuanGrouplist.get(i).getValue());
                            emailsGrouplist.add(item);
                        }
                        EmailsGroupItem item = new EmailsGroupItem();
                        item.setId("0");
                        item.setName(mainTabActivity.getString(R.string.frag1_allgroup));
                        emailsGrouplist.add(0, item);
                    }
                });
            }
        });
    }

    /**
     * The try sits inside the loop, so a failure on one mail skips only that mail. Message 0 after
     * each stored mail reloads the list, and the contents appear one by one.
     */
    public void startGetEmailContextThead(final List<ReciveMail> mailrecivers) {
        if (mailrecivers != null && !mailrecivers.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mailrecivers.size(); i++) {
                        try {
                            String messageId = mailrecivers.get(i).getMessageId();
                            String content = mailrecivers.get(i).getMailContent();
                            boolean ishtml = mailrecivers.get(i).isHtml();
                            List<AttachmentsBean> attachments = mailrecivers.get(i).getAttachmentsBeanList();
                            xutilDBHelper.updataUserEmailsContent(messageId, content, ishtml, attachments);
                            xutilDBHelper.saveFujian(attachments, messageId);
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    private Handler handler;
    UpdateDataTask updateDataTask;
    BindingStateHttpInterface bindingStateHttpInterface;

    /**
     * Runs on the main thread because initDataVew and loginConnectStore create it there. This lets
     * worker threads change adapters only through these messages.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reloads the shown inbox or outbox from the database. The IM view is not reloaded
                // here.
                case 0:
                    if (xutilDBHelper != null) {
                        try {
                            if (TAG_folder.equals(folder_INBOX)) {
                                listBeans_inbox = xutilDBHelper.queryData(TAG_folder);
                                listAdapter_inbox.setData(listBeans_inbox);
                            } else if (TAG_folder.equals(folder_OUTBOX)) {
                                listBeans_outbox = xutilDBHelper.queryData(TAG_folder);
                                listAdapter_outbox.setData(listBeans_outbox);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A null builder means no fetch has queued addresses yet, so it only reloads.
                // Otherwise the card request's callbacks post message 0 when done.
                case 1:
                    try {
                        if (builder_vistingcard != null) {//1、数据库中有没有   2.本次新下载的里面有没有

                            getVistingCard(builder_vistingcard.toString());
                        } else {
                            handler.sendEmptyMessage(0);
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                // Posted by loginConnectStore when ConnUtil.login returns no store.
                case 3://连接断状
                    showToast("绑定的用户链接失败");

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A string shorter than 2 characters cannot hold a queued address and its comma, so the
     * request is skipped and the list just reloads. Either callback posts message 0 so the list
     * reloads after the attempt.
     */
    private void getVistingCard(String email) {
        if (email == null || "".equals(email) || email.length() < 2) {
            handler.sendEmptyMessage(0);
            return;
        }
        Map<String, String> map_res = new HashMap<>();
        map_res.put("value", email);
        BaseApplication.okHttpService.getOkHttpService(map_res, HttpUrl.email_v1_visitingcards, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        handler.sendEmptyMessage(0);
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
                        List<VisitingCardBean> list = JSON.parseObject(data, new TypeReference<List<VisitingCardBean>>() {
                        });
                        for (int i = 0; i < list.size(); i++) {
                            VisitingCardBean bean = list.get(i);
                            // A missing status is stored as "1". getMailsList queues an address
                            // only while its stored card's status is null or empty, so saved cards
                            // are not requested again.
                            if (bean.getStatus() == null || "".equals(bean.getStatus())) {
                                bean.setStatus("1");
                            }
                            list.remove(i);
                            list.add(i, bean);
                        }
                        try {
                            if (xutilDBHelper != null) {
                                xutilDBHelper.saveVistingCardList(list);
                            }
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reacts to BRODESERVER_EMAIL only in the IM and inbox views; in the outbox view it does
     * nothing.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BRODESERVER_EMAIL.equals(intent.getAction())) {

                if (TAG_folder.equals(folder_JISHILIAOTIAN)) {
                    // In the IM view the adapter is set again with the shared list, which other
                    // code may have replaced.
                    listImAdapter.setData(ImCommonData.list_im);
                    lv_tab1_emails.setAdapter(listImAdapter);
                } else if (TAG_folder.equals(folder_INBOX)) {
                    List<UserEmailsListBean> listada = new ArrayList<>();
                    try {
                        if (xutilDBHelper != null) {
                            listada = xutilDBHelper.queryData(folder_INBOX);
                        }
                    } catch (Exception e) {
                        listada = new ArrayList<>();
                    }

                    // An empty or failed query keeps the current list on screen. Otherwise the
                    // inbox is replaced and shown in the sortDaoxu order.
                    if (!listada.isEmpty()) {
                        listBeans_inbox = listada;
                        listAdapter_inbox.setData(EmailsUtils.sortDaoxu(listBeans_inbox));
                    }
                }

            }
        }
    }

    /**
     * Saves mlist_tongbu to both tables on a background thread, then reloads the shown folder on
     * the main thread in onPostExecute. initDataVew cancels a running task before loading a new
     * folder.
     */
    class UpdateDataTask extends AsyncTask<Void, String, String> {
        private List<UserEmailsListBean> mlist_tongbu;

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            try {
                if (xutilDBHelper != null) {
                    xutilDBHelper.saveUserEmailList(mlist_tongbu);
                    xutilDBHelper.saveUserEmailImDb(mlist_tongbu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String integer) {
            try {
                // A switch on a String compares with equals, so only the inbox and outbox keys
                // reload; the IM view is left untouched.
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
     * Deletes by message ID, then reloads the folder shown from the database rather than removing
     * one row from the adapter. Any exception is only logged, and the list is left as it was.
     */
    private void deleteEmails(String messageId, int position) {
        try {

            xutilDBHelper.deleteEmail(messageId);

            if (TAG_folder.equals(folder_INBOX)) {
                listBeans_inbox = xutilDBHelper.queryData(TAG_folder);
                listAdapter_inbox.setData(listBeans_inbox);
            } else if (TAG_folder.equals(folder_OUTBOX)) {
                listBeans_outbox = xutilDBHelper.queryData(TAG_folder);

                listAdapter_outbox.setData(listBeans_outbox);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Clears the selected look of all three panel buttons after a panel closes.
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * Does nothing while no panel is open. The flags are reset before the 500 ms slide up by the
     * layout's height (from 0 to -300 for a 300-pixel panel).
     */
    private void hideCheckInquiry() {
        if (isShowTypeLayout) {

            showlayout_type = -1;
            isShowTypeLayout = false;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            ll_book_type_layout.setVisibility(View.VISIBLE);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The layout is hidden at the end only if no panel was reopened during the
                    // slide, so a quick reopen is not hidden.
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
     * Slides the layout down from minus its height to 0 over 500 ms. The flag is set right away,
     * so a tap during the slide takes the closing branch.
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
     * Opens the group box with the same slide as showCheckInquiry. isShowemailboxLayout is
     * recorded here, but the title tap decides by visibility.
     */
    private void showCheckemailBox() {

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_select_box, "translationY", -ll_select_box.getHeight(), 0);
        ll_select_box.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowemailboxLayout = true;
    }

    /**
     * Slides the box up over 500 ms and always sets it to GONE when the slide ends.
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
     * Hides the soft keyboard through the window token of the activity's focused view.
     */
    public void hideKeybody() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Handles the taps routed through NoDoubleClickListener: the title-left button, the binding
     * link and the title-right button.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_email_lift:
                    mainTabActivity.onTab1Click();
                    break;

                case R.id.tv_binding:
                    // Starting the binding screen also finishes MainTabActivity after its
                    // transition animation, so the user returns through the binding flow.
                    startActivity(new Intent(getActivity(), VerifyEmailActivity.class));
                    mainTabActivity.animationActivityGoNext();
                    mainTabActivity.finish();
                    showToast("去绑定邮箱");
                    break;
                case R.id.btn_title_right:

                    // In the IM view the right button opens AddContenterActivity with its
                    // TAG_FRAGMENTPAGE1 tag; elsewhere it opens EmailsActivityReply.
                    if (TAG_folder == folder_JISHILIAOTIAN) {
                        Intent intent = new Intent(getActivity(), AddContenterActivity.class);
                        intent.putExtra("tag", AddContenterActivity.TAG_FRAGMENTPAGE1);
                        getActivity().startActivity(intent);
                    } else {
                        //跳转回复邮件界面
                        Intent intent = new Intent(getActivity(), EmailsActivityReply.class);
                        // The id and folder extras come from a freshly made bean with no source
                        // mail. They are sent with tag 1, an empty body and an empty address.
                        UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
                        intent.putExtra("id", userEmailsListBean.getId());
                        intent.putExtra("folder", userEmailsListBean.getFolder());
                        intent.putExtra("tag", 1);
                        String webbody = "";
                        intent.putExtra("webbody", webbody);
                        intent.putExtra("email_adress", "");
                        getActivity().startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
