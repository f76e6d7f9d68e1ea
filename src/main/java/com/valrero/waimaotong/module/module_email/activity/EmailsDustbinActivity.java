/*
 * Shows the mail in the SPAM folder as a paged list, lets the user sort, filter, search and group
 * the loaded mail on the device, and sends delete requests for single mails. onCreate finds the
 * views first, then attaches listeners, then initDataVew fetches the tag and group conditions and
 * the first page of 20 mails into listBeans_dustbin. Pull-down asks for mails newer than
 * email_maxid and pull-up asks for mails older than email_minid. Both merge the reply into
 * listBeans_dustbin through removeRepeat and recompute the two id bounds with
 * initMaxOrMinEmailsId. The sort, filter, search and group panels only hand derived lists to
 * listAdapter_dustbin. Static tag and group lists and BaseApplication flags carry state that
 * onResume reads.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.adapter.EmailsShanxuanGroupListAdapter;
import com.valrero.waimaotong.module.module_email.adapter.EmailsShanxuanlistAdapter;
import com.valrero.waimaotong.module.module_email.adapter.ListAdapter;
import com.valrero.waimaotong.module.module_email.bean.EmailsGroupItem;
import com.valrero.waimaotong.module.module_email.bean.EmailsListResponseBean;
import com.valrero.waimaotong.module.module_email.bean.EmailsShaixuanBean;
import com.valrero.waimaotong.module.module_email.bean.EmailsShanxuanList;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.EmailsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailsDustbinActivity extends BaseActivity {

    /**
     * Adapter behind lv_tab1_emails, created in initDataVew. It is given either the master list or
     * a sorted or filtered list derived from it.
     */
    ListAdapter listAdapter_dustbin;
    /**
     * Master list of loaded mails. It is null until the first page arrives, is replaced by that
     * page sorted, and is then grown in place by removeRepeat. Deletions and onResume remove
     * entries from it by index.
     */
    List<UserEmailsListBean> listBeans_dustbin;

    /**
     * True while ll_book_type_layout is open or opening. While it is set, each of the three
     * toolbar toggles closes the panel instead of switching to another panel.
     */
    private boolean isShowTypeLayout = false;
    /**
     * Which panel sits in ll_selete_type: 1 sort, 2 filter, 3 search, or -1. hideCheckInquiry
     * resets it to -1, so each opening inflates a fresh panel and rebuilds it from ishsnegxu, Type
     * and the current lists.
     */
    private int showlayout_type = -1;//当前选择条件
    LayoutInflater inflater;

    private TextView tv_view_up, tv_view_down;//排序
    private ImgTextHChangeTextView imgtext_groupview1, imgtext_groupview2, imgtext_groupview3;
    EmailsShanxuanlistAdapter emailssahnxuanadper;//筛选
    SeekSearchView seek_view;//搜索
    TextView mTv_view_biaoqian_count;
    TextView tv_view_xingbiao_count;//筛选中的count
    private boolean isShowemailboxLayout = false;//邮箱条件是否选择
    private ListView lv_emailbox_kehugroup;//邮箱分组数据
    EmailsShanxuanGroupListAdapter shanxuanGroupListAdapter;//邮箱分组adapter
    private boolean isCanReFresh = true;
    /**
     * Folder name sent as folder, value or name in every request of this screen, through
     * TAG_folder.
     */
    public static final String folder_SPAM = "SPAM";

    View view_layout_emailbox;//选择邮箱
    private Button btn_emailbox_cancle, btn_emailbox_ok;//分组管理、新建分组
    View view_layout_paixu;//排序筛选
    View view_layout_shaixuan;//筛选框
    View view_layout_search;
    TextView tv_view_xingbiao, tv_view_biaoqian;//星标颜色变化
    private Button btn_shaixuan_cancle, btn_shaixuan_ok;//筛选取消、确定
    private RelativeLayout rel_biaoqian, rel_xinbiao;
    EmptyView emptyView;
    private ImageView btn_title_left, btn_title_right;
    private TextView tv_title;
    private LinearLayout ll_select_box, ll_book_type_layout, ll_selete_type;
    private ListView lv_selet_xing;
    ListView lv_tab1_emails;
    /**
     * Only colours the two options in the sort panel. The list is re-sorted only when an option is
     * tapped, and the first page is always sorted descending whatever this holds.
     */
    private int ishsnegxu = 0;//默认 0倒序 1顺序

    /**
     * Starred mails gathered from listBeans_dustbin when the filter panel is built in tag mode;
     * its size is shown as the star count.
     */
    List<UserEmailsListBean> list_isstart = new ArrayList<UserEmailsListBean>();//标星的数据

    //筛选
    public static List<EmailsShaixuanBean> emailsshanxuanlist = new ArrayList<>();
    /**
     * Filter panel mode, read when the panel is built and when OK is tapped; it keeps its value
     * between openings.
     */
    private int Type = 1;//1标签 0星标
    /**
     * Group entries for the group panel. initDataVew clears it, getConditions appends to it, and
     * creatEmailsGroup replaces it. After either fill, index 0 holds the "所有分组" entry with id "0".
     */
    public static List<EmailsGroupItem> emailsGrouplist = new ArrayList<>();
    private View view_kong;
    private LinearLayout ll_title_lift;
    private View view_nono;
    /**
     * Read in onResume as the index to remove from listBeans_dustbin when
     * BaseApplication.isRefrishEmails_inbox is set.
     */
    public static int click_position_inbox = -1;//点击了收件箱中的第几个。用于删除时使用

    MyNoDoubleClick myNoDoubleClick;
    /**
     * Page number sent by getLoadmore. initDataVew and getRefreshdata reset it to 1, and it grows
     * by one after each successful load-more.
     */
    int currentPage = 1;
    private MaterialRefreshLayout mater_refresh_layout;

    /**
     * Static, so every request built in this class reads the same folder value.
     */
    public static String TAG_folder = folder_SPAM;//文件夹，废件箱
    /**
     * Computed by initMaxOrMinEmailsId and sent as id by getRefreshdata; it is 0 when the list is
     * empty.
     */
    public int email_maxid;//第一个email，最大的id
    /**
     * Computed by initMaxOrMinEmailsId and sent as id by getLoadmore; it is 0 when the list is
     * empty.
     */
    public int email_minid;//最后一个，email中，最小的id号

    /**
     * Click handler shared by the title bar's right icon and its left area; any other view id is
     * ignored.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_right:
                    // Opens EmailsActivityReply for a new mail. The id and folder come from a
                    // freshly created, unfilled UserEmailsListBean, with tag 1 and an empty
                    // webbody.
                    Intent intent = new Intent(EmailsDustbinActivity.this, EmailsActivityReply.class);
                    UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
                    intent.putExtra("id", userEmailsListBean.getId());
                    intent.putExtra("folder", userEmailsListBean.getFolder());
                    intent.putExtra("tag", 1);
                    intent.putExtra("webbody", "");
                    startActivity(intent);
                    break;
                case R.id.ll_title_lift:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_dustbin);
        // Order matters. initView finds the views and builds the group panel and its adapter,
        // which initEvent's listeners use. initDataVew needs lv_tab1_emails to attach the list
        // adapter, so running either earlier would touch null views.
        initView();
        initEvent();
        initDataVew(TAG_folder);
    }

    /**
     * Attaches the title, toolbar and refresh listeners. It must run after initView, because every
     * view and shanxuanGroupListAdapter it touches is assigned there.
     */
    private void initEvent() {
        //选择邮箱分组
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by the panel's visibility, not by isShowemailboxLayout.
                // hideCheckemailBox keeps the panel VISIBLE until its 500 ms slide ends.
                if (ll_select_box.getVisibility() == View.VISIBLE) {
                    hideCheckemailBox();
                } else {
                    showCheckemailBox();
                    // Rebinds the group list on each opening, because getConditions fills it
                    // asynchronously and creatEmailsGroup swaps in a new list object.
                    shanxuanGroupListAdapter.setDatas(emailsGrouplist);
                }
            }
        });

        imgtext_groupview1.setOnClickImgTextListener(new ImgTextHChangeTextView.OnClickImgTextListener() {
            @Override
            public void onClickSelectImgtext(boolean isSeletc) {
                // Flips the toggle's own check state: a reported selected state becomes unchecked,
                // and an unselected one becomes checked.
                if (isSeletc) {
                    imgtext_groupview1.setSelectCheck(false);
                } else {
                    imgtext_groupview1.setSelectCheck(true);
                }
                // An open panel is closed by any of the three toggles, and all three are
                // unchecked. Only a closed panel is opened, with this toggle's content.
                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    // After any close showlayout_type is -1, so in practice this branch always
                    // clears ll_selete_type and inflates a fresh sort panel.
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
            public void onClickSelectImgtext(boolean isSelect) {
                if (isSelect) {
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
            public void onClickSelectImgtext(boolean isSelect) {
                if (isSelect) {
                    imgtext_groupview3.setSelectCheck(false);
                } else {
                    imgtext_groupview3.setSelectCheck(true);
                }
                if (isShowTypeLayout) {
                    initImgtextSelect();
                    hideCheckInquiry();
                } else {
                    if (showlayout_type != 3) {
                        if (ll_selete_type.getChildCount() > 0) {
                            ll_selete_type.removeAllViews();
                        }
                        ll_selete_type.addView(addView3());
                    }
                    showCheckInquiry(3);
                }
            }
        });

        //刷新
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {//下拉刷新
                // The refresh request runs 100 ms later on the UI thread. finishRefreshLoadMore
                // right away stops any load-more indicator, while the refresh indicator is stopped
                // by getRefreshdata's callbacks.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshdata();
                    }
                }, 100);
                materialRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onfinish() {
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {//上拉加载更多
                // Stops the load-more indicator before the request is sent; getLoadmore's
                // callbacks call finishRefreshLoadMore again when the reply comes.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        materialRefreshLayout.finishRefreshLoadMore();
                        getLoadmore();
                    }
                }, 100);
            }
        });
    }

    /**
     * Unchecks all three toolbar toggles; called whenever the panel is dismissed from outside the
     * toggles.
     */
    private void initImgtextSelect() {
        imgtext_groupview1.setSelectCheck(false);
        imgtext_groupview2.setSelectCheck(false);
        imgtext_groupview3.setSelectCheck(false);
    }

    /**
     * Slides ll_book_type_layout up by its own height over 500 ms, then hides it. It clears
     * showlayout_type and isShowTypeLayout first and does nothing when the panel is already
     * closed.
     */
    private void hideCheckInquiry() {
        if (isShowTypeLayout) {
            showlayout_type = -1;
            isShowTypeLayout = false;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_book_type_layout, "translationY", 0, -ll_book_type_layout.getHeight());
            // Kept visible for the length of the slide so the movement is seen; GONE is applied
            // only when the animation ends.
            ll_book_type_layout.setVisibility(View.VISIBLE);
            animator1.setDuration(500);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skips hiding if showCheckInquiry reopened the panel during the 500 ms slide,
                    // so a quick reopen is not left invisible.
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
     * Slides the panel down from minus its height to 0 over 500 ms. For example, with a height of
     * 300 px, translationY goes from -300 to 0. It records which panel is shown.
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
     * Slides the group panel down into view, the same way showCheckInquiry does for the sort,
     * filter and search panel.
     */
    private void showCheckemailBox() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_select_box, "translationY", -ll_select_box.getHeight(), 0);
        ll_select_box.setVisibility(View.VISIBLE);
        animator1.setDuration(500);
        animator1.start();
        isShowemailboxLayout = true;
    }

    /**
     * Slides the group panel up and sets it GONE when the animation ends. Unlike hideCheckInquiry
     * it has no open-state guard, and it hides the panel even if it was reopened meanwhile.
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

     /*
     邮件初始化
     */
    private void initView() {
        // Click handler for the back area and the compose icon; both go through MyNoDoubleClick.
        myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = findViewById(R.id.ll_title_lift);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        btn_title_left = findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.nav_xieyoujian);
        btn_title_right.setOnClickListener(myNoDoubleClick);
        tv_title = findViewById(R.id.tv_title);
        lv_tab1_emails = findViewById(R.id.lv_tab1_emails);
        emptyView = findViewById(R.id.emptyView);
        tv_title.setText("垃圾箱");
        emptyView.setText("没有查找到邮件");
        lv_tab1_emails.setEmptyView(emptyView);
        // The arrow needs explicit bounds, because setCompoundDrawables uses the drawable's own
        // bounds and draws nothing without them.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.nav_arrow);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, drawable1, null);
        tv_title.setCompoundDrawablePadding(10);
        imgtext_groupview1 = findViewById(R.id.imgtext_groupview1);
        imgtext_groupview2 = findViewById(R.id.imgtext_groupview2);
        imgtext_groupview3 = findViewById(R.id.imgtext_groupview3);
        ll_selete_type = findViewById(R.id.ll_selete_type);
        ll_book_type_layout = findViewById(R.id.ll_book_type_layout);
        // inflater must be set before addView4 just below, which inflates the group panel with it.
        inflater = LayoutInflater.from(this);

        ll_select_box = findViewById(R.id.ll_select_box);
        // The group panel is added once and stays in ll_select_box; later opening and closing only
        // change its visibility and translation.
        ll_select_box.addView(addView4());
        view_nono = findViewById(R.id.view_nono);
        // Tapping view_nono closes the sort, filter and search panel and unchecks all three
        // toggles.
        view_nono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initImgtextSelect();
                hideCheckInquiry();
            }
        });
        mater_refresh_layout = findViewById(R.id.mater_refresh_layout);
    }

    /**
     * Resets paging and clears both static condition lists before getConditions refills them, so
     * repeated calls do not duplicate entries. Both requests are asynchronous, and their replies
     * may arrive in either order. The adapter is created before getInitLoadEmailsBox so the first
     * page has a target.
     */
    private void initDataVew(String tag_folder) {
        currentPage = 1;
        emailsGrouplist.clear();
        emailsshanxuanlist.clear();
        getConditions();
        listAdapter_dustbin = new ListAdapter(this);
        lv_tab1_emails.setAdapter(listAdapter_dustbin);
        getInitLoadEmailsBox();
        listAdapter_dustbin.setonIsReadChange(new ListAdapter.OnIsReadOrDelChange() {
            @Override
            public void readChange(int position, String isread) {
                // position is the row in the adapter, which may show a filtered list. The bean is
                // changed in place, and the whole list is handed back to the adapter.
                UserEmailsListBean userEmailsListBean = (UserEmailsListBean) listAdapter_dustbin.getItem(position);
                userEmailsListBean.setIsRead(isread);//邮件为标记为已读
                listBeans_dustbin.set(position, listBeans_dustbin.get(position));
                listAdapter_dustbin.setData(listBeans_dustbin);
            }

            @Override
            public void delbean(final int position, final UserEmailsListBean userEmailsListBean) {
                showDialog(EmailsDustbinActivity.this, "提示", "删除邮件将会保存到垃圾箱，是否执行此操作", new DialogHintCustom.OnClickButtomClick() {
                    @Override
                    public void onClickLift(DialogHintCustom dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(DialogHintCustom dialog) {
                        dialog.dismiss();
                        // Deletes by the bean's index in listBeans_dustbin, not by row position,
                        // because the adapter may be showing a filtered or sorted list whose rows
                        // differ from the master list.
                        deleteEmails("" + userEmailsListBean.getId(), listBeans_dustbin.indexOf(userEmailsListBean));
                    }
                });
            }

            @Override
            public void isXinbiao(int position, String isread) {
                UserEmailsListBean userEmailsListBean = (UserEmailsListBean) listAdapter_dustbin.getItem(position);
                userEmailsListBean.setIsStar(isread);//标记邮件为标星
                listBeans_dustbin.set(position, listBeans_dustbin.get(position));
                // Handing listBeans_dustbin back makes the adapter show the full master list in
                // its stored order. Any filter, search or ascending sort on screen is dropped.
                listAdapter_dustbin.setData(listBeans_dustbin);
            }

            @Override
            public void gotoTask(TaskEmailBean taskEmailBean) {
            }
        });
    }


    /*
    排序
     */
    private View addView1() {
        // Builds the sort panel and highlights the current order. Each option closes the panel,
        // sorts listBeans_dustbin through EmailsUtils and shows the result.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_paixu = inflater.inflate(R.layout.layout_tab1_paixu, null);
        view_layout_paixu.setLayoutParams(lp);
        tv_view_up = view_layout_paixu.findViewById(R.id.tv_view_up);
        tv_view_down = view_layout_paixu.findViewById(R.id.tv_view_down);
        // A value of 1 highlights the up (ascending) option; any other value highlights the down
        // option.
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
                // The sorted list only goes to the adapter. listBeans_dustbin keeps its stored
                // order, so later refresh, load-more or star changes show that order again.
                List<UserEmailsListBean> listBeanList = EmailsUtils.sortShengxu(listBeans_dustbin);
                listAdapter_dustbin.setData(listBeanList);

                tv_view_up.setTextColor(Color.parseColor("#4b73be"));
                tv_view_down.setTextColor(Color.parseColor("#999999"));
            }
        });
        tv_view_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ishsnegxu = 0;
                hideCheckInquiry();
                List<UserEmailsListBean> listBeanList = EmailsUtils.sortDaoxu(listBeans_dustbin);
                listAdapter_dustbin.setData(listBeanList);
                tv_view_down.setTextColor(Color.parseColor("#4b73be"));
                tv_view_up.setTextColor(Color.parseColor("#999999"));
            }
        });
        return view_layout_paixu;
    }

    /*
    筛选
     */
    private View addView2() {
        // Builds the filter panel, which has two modes. In tag mode the list shows the server's
        // tags and OK filters by the ticked ones. In star mode the list is empty and OK keeps only
        // starred mails.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
        emailssahnxuanadper = new EmailsShanxuanlistAdapter(this);
        lv_selet_xing.setAdapter(emailssahnxuanadper);

        // Tag mode recomputes the starred subset from the master list, so the star count is
        // current. Star mode leaves list_isstart as last built, so its count may reflect an
        // earlier list.
        if (Type == 1) {
            tv_view_xingbiao.setTextColor(Color.parseColor("#999999"));
            tv_view_biaoqian.setTextColor(Color.parseColor("#4b73be"));
            list_isstart.clear();
            if (listBeans_dustbin != null) {
                for (int i = 0; i < listBeans_dustbin.size(); i++) {
                    UserEmailsListBean userEmailsListBean = listBeans_dustbin.get(i);
                    // A mail counts as starred only when getIsStar equals the string "1".
                    if (userEmailsListBean.getIsStar().equals("1")) {
                        list_isstart.add(userEmailsListBean);
                    }
                }
            }
        } else {
            List<EmailsShaixuanBean> list = new ArrayList<EmailsShaixuanBean>();
            emailssahnxuanadper.setData(list);
            tv_view_xingbiao.setTextColor(Color.parseColor("#4b73be"));
            tv_view_biaoqian.setTextColor(Color.parseColor("#999999"));
        }
        tv_view_xingbiao_count.setText(list_isstart.size() + "");
        // The tag count is shown in both modes; the tag choices are listed only in tag mode.
        if (emailsshanxuanlist != null) {
            if (Type == 1) {
                emailssahnxuanadper.setData(emailsshanxuanlist);
            }
            mTv_view_biaoqian_count.setText(emailsshanxuanlist.size() + "");
        }
        rel_biaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching modes only changes Type, the list and the colours. Nothing is filtered
                // until OK is tapped.
                Type = 1;
                if (emailsshanxuanlist != null) {
                    emailssahnxuanadper.setData(emailsshanxuanlist);
                }

                tv_view_xingbiao.setTextColor(Color.parseColor("#999999"));
                tv_view_biaoqian.setTextColor(Color.parseColor("#4b73be"));
            }
        });
        rel_xinbiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Star mode shows an empty choice list, since filtering by star needs no choices.
                Type = 0;
                List<EmailsShaixuanBean> list = new ArrayList<>();
                emailssahnxuanadper.setData(list);
                tv_view_xingbiao.setTextColor(Color.parseColor("#4b73be"));
                tv_view_biaoqian.setTextColor(Color.parseColor("#999999"));
            }
        });
        btn_shaixuan_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
            }
        });

        btn_shaixuan_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCheckInquiry();
                // In tag mode the keys of the ticked tags are collected in list order. For
                // example, if the first and third tags are ticked, tags holds those two keys and
                // is passed to checkTags.
                if (Type == 1) {
                    List<String> tags = new ArrayList<>();
                    for (int i = 0; emailsshanxuanlist != null && i < emailsshanxuanlist.size(); i++) {
                        if (emailsshanxuanlist.get(i).is_xb_seleect()) {
                            tags.add(emailsshanxuanlist.get(i).getKey());
                        }
                    }
                    List<UserEmailsListBean> list_checkTags = EmailsUtils.checkTags(listBeans_dustbin, tags);
                    listAdapter_dustbin.setData(list_checkTags);
                } else {
                    // Star mode filters the master list with checkXinbiao. In either mode only the
                    // adapter gets the result.
                    List<UserEmailsListBean> list_checkTags = EmailsUtils.checkXinbiao(listBeans_dustbin);
                    listAdapter_dustbin.setData(list_checkTags);
                }
            }
        });
        return view_layout_shaixuan;
    }

    /*
    搜索
     */
    private View addView3() {
        // Builds the search panel. Submitting closes the panel and filters the already loaded
        // mails with checkSearchname; no server request is made.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_search = inflater.inflate(R.layout.layout_tab1_search, null);
        view_layout_search.setLayoutParams(lp);
        seek_view = view_layout_search.findViewById(R.id.seek_view);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                hideCheckInquiry();
                List<UserEmailsListBean> list_checkname = EmailsUtils.checkSearchname(listBeans_dustbin, ed_text);
                listAdapter_dustbin.setData(list_checkname);
            }
        });
        return view_layout_search;
    }

    /*
    邮箱分组选择
     */
    private View addView4() {
        // Builds the group panel. Tapping a group filters the loaded mails by its id. The two
        // buttons open group management or create a group. Tapping view_kong closes the panel.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view_layout_emailbox = inflater.inflate(R.layout.layout_tab1_emailbox, null);
        view_layout_emailbox.setLayoutParams(lp);
        btn_emailbox_cancle = view_layout_emailbox.findViewById(R.id.btn_emailbox_cancle);
        btn_emailbox_ok = view_layout_emailbox.findViewById(R.id.btn_emailbox_ok);
        view_kong = view_layout_emailbox.findViewById(R.id.view_kong);
        lv_emailbox_kehugroup = view_layout_emailbox.findViewById(R.id.lv_emailbox_kehugroup);

        // Built with the emailsGrouplist reference current at this point. Later changes reach it
        // through setDatas in the title click, creatEmailsGroup and onResume.
        shanxuanGroupListAdapter = new EmailsShanxuanGroupListAdapter(this, emailsGrouplist, R.layout.item_layout_emailslist_group);
        lv_emailbox_kehugroup.setAdapter(shanxuanGroupListAdapter);

        shanxuanGroupListAdapter.setOnClickItemGroup(new EmailsShanxuanGroupListAdapter.OnClickItemGroup() {
            @Override
            public void readChange(int position, String groupid) {
                hideCheckemailBox();
                List<UserEmailsListBean> list_group = EmailsUtils.checkGroups(listBeans_dustbin, groupid);
                listAdapter_dustbin.setData(list_group);
            }
        });

        btn_emailbox_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens group management with request code 4001.
                Intent intent = new Intent(EmailsDustbinActivity.this, EmailsGroupActivity.class);
                startActivityForResult(intent, 4001);
            }
        });
        btn_emailbox_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示框
                final PopupWindowMenu popupWindowMenu = new PopupWindowMenu(EmailsDustbinActivity.this, "新建邮件分组", "取消", "确定", "");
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
                        // The popup closes first in every case, and an empty name sends no
                        // request.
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

    /**
     * Saves a new group and reloads the group list from the reply. For example, content "VIP"
     * sends {"valueEnters":[{"id":0,"value":"VIP"}]} to V1_GROUP_SAVE. The reply is parsed as the
     * full list of groups.
     */
    private void creatEmailsGroup(String content) {
        Map map_res = new HashMap<>();
        map_res.put("id", 0);
        map_res.put("value", content);
        List<Map<String, String>> list = new ArrayList<>();
        list.add(map_res);
        Map map = new HashMap();
        map.put("valueEnters", list);

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.V1_GROUP_SAVE, new OkHttpService.OkHttpGetService() {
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
                        // The reply replaces the static list object rather than filling it, so the
                        // adapter is handed the new reference below.
                        emailsGrouplist = JSON.parseObject(data, new TypeReference<List<EmailsGroupItem>>() {
                        });
                        EmailsGroupItem item = new EmailsGroupItem();
                        item.setId("0");
                        item.setName("所有分组");
                        // Prepended so index 0 again holds "所有分组" with id "0", matching what
                        // getConditions builds.
                        emailsGrouplist.add(0, item);
                        shanxuanGroupListAdapter.setDatas(emailsGrouplist);
                    }
                });
            }
        });
    }

    /**
     * Consumes three BaseApplication flags. Each flag is reset before its work, so each change is
     * applied on one resume only.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.isRefrishEmailsGroup) {
            BaseApplication.isRefrishEmailsGroup = false;
            shanxuanGroupListAdapter.setDatas(emailsGrouplist);
        }
        if (BaseApplication.isRefrishEmailsTag) {
            BaseApplication.isRefrishEmailsTag = false;
            // emailssahnxuanadper exists only after the filter panel has been opened once; the
            // check skips the refresh until then.
            if (emailsshanxuanlist != null && emailssahnxuanadper != null) {
                emailssahnxuanadper.setData(emailsshanxuanlist);
                mTv_view_biaoqian_count.setText(emailsshanxuanlist.size() + "");
            }
        }
        if (BaseApplication.isRefrishEmails_inbox) {
            BaseApplication.isRefrishEmails_inbox = false;
            // The int argument makes this List.remove(int), which removes by index
            // click_position_inbox rather than by object.
            listBeans_dustbin.remove(click_position_inbox);
            listAdapter_dustbin.setData(listBeans_dustbin);
        }
    }

    /*
      邮件筛选一览表
   */
    public void getConditions() {
        // Fetches the tags and groups available for this folder. The tags replace
        // emailsshanxuanlist. The groups are converted and appended to emailsGrouplist, which
        // initDataVew has cleared.
        Map map = new HashMap<>();
        map.put("value", TAG_folder);//查询的文件夹
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CONDITIONS, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EmailsShanxuanList emailsshanxuanlistBean = JSON.parseObject(data, EmailsShanxuanList.class);
                        emailsshanxuanlist = emailsshanxuanlistBean.getTags();
                        List<EmailsShaixuanBean> emailsshanxuanGrouplist = emailsshanxuanlistBean.getGroups();
                        // Each group's key becomes the item id and its value the name. For
                        // example, groups [{key "5", value "Clients"}] end as [所有分组/"0",
                        // Clients/"5"] once the placeholder is inserted below.
                        for (int i = 0; i < emailsshanxuanGrouplist.size(); i++) {
                            EmailsGroupItem item = new EmailsGroupItem();
                            item.setId(emailsshanxuanGrouplist.get(i).getKey());
                            item.setName(emailsshanxuanGrouplist.get(i).getValue());
                            emailsGrouplist.add(item);
                        }
                        EmailsGroupItem item = new EmailsGroupItem();
                        item.setId("0");
                        item.setName("所有分组");
                        emailsGrouplist.add(0, item);
                    }
                });
            }
        });
    }

    /*
  邮件初始化
  */
    private void getInitLoadEmailsBox() {
        // Loads page 1 with 20 mails and makes the reply the new master list. Failures show a
        // fixed message instead of the error text.
        Map map = new HashMap();
        map.put("currentPage", 1);//第一页
        map.put("folder", TAG_folder);
        map.put("pageSize", 20);//每页条数

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.INIT_LOAD, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络或服务器异常");
                        dissmisDialogLoading();
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        dissmisDialogLoading();
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(data, EmailsListResponseBean.class);
                        listBeans_dustbin = userEmailGetBean.getResults();
                        // The first page is sorted descending, which matches ishsnegxu's default
                        // of 0.
                        listBeans_dustbin = EmailsUtils.sortDaoxu(listBeans_dustbin);
                        listAdapter_dustbin.setData(listBeans_dustbin);
                        // Sets the id bounds that the next refresh and load-more send.
                        initMaxOrMinEmailsId(listBeans_dustbin);
                    }
                });
            }
        });
    }

    /*
  邮件刷新
  下载最新的数据，与已有数据重复的邮件不再添加
  */
    private void getRefreshdata() {
        // Asks RECENT for mails beyond email_maxid and merges them into the master list;
        // duplicates of loaded mails are dropped by removeRepeat.
        currentPage = 1;//下拉刷新，重置页数
        Map map = new HashMap();
        map.put("currentPage", 1);//第一页
        map.put("folder", TAG_folder);
        map.put("pageSize", 20);//每页条数
        map.put("id", email_maxid);//当前列表中最大的id

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.RECENT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefresh();
                        dissmisDialogLoading();
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(data, EmailsListResponseBean.class);
                        List<UserEmailsListBean> listBeans_one = userEmailGetBean.getResults();
                        List<UserEmailsListBean> list_result_one = removeRepeat(listBeans_dustbin, listBeans_one);
                        listAdapter_dustbin.setData(list_result_one);
                        // The bounds are recomputed over the whole merged list, not only the new
                        // page.
                        initMaxOrMinEmailsId(list_result_one);
                    }
                });
            }
        });
    }

    //合并列表并去掉重复的邮件
    private List<UserEmailsListBean> removeRepeat(List<UserEmailsListBean> listBeans_inbox, List<UserEmailsListBean> listBeans_one) {
        // Drops mails from listBeans_one whose id already appears in listBeans_inbox, appends the
        // rest to listBeans_inbox without sorting, and returns a new list of the result. For
        // example, inbox ids [9,8,7] and new ids [10,9] give inbox [9,8,7,10]. When listBeans_one
        // is null nothing is merged and an empty list is returned.
        List<UserEmailsListBean> list = new ArrayList<>();
        // When there is no master list yet, the local variable and the field are set to the same
        // new list, so the merge still lands in listBeans_dustbin.
        if (listBeans_inbox == null) {
            listBeans_inbox = listBeans_dustbin = new ArrayList<>();
        }
        if (listBeans_inbox != null && listBeans_one != null) {
            for (int i = 0; i < listBeans_one.size(); i++) {
                int id = listBeans_one.get(i).getId();
                for (int j = 0; j < listBeans_inbox.size(); j++) {
                    int j_id = listBeans_inbox.get(j).getId();
                    if (id == j_id) {
                        // A duplicate is replaced by null in place rather than removed, so
                        // positions stay aligned with the loop counter i. All nulls are dropped
                        // together afterwards.
                        listBeans_one.remove(i);
                        listBeans_one.add(i, null);
                        break;
                    }
                }
            }
            listBeans_one.removeAll(Collections.singleton(null));
            // This mutates listBeans_inbox, which is the master list passed in, so
            // listBeans_dustbin grows in place.
            listBeans_inbox.addAll(listBeans_one);
            // Copies into a separate list, so the adapter never holds the master list object from
            // this path.
            for (int j = 0; j < listBeans_inbox.size(); j++) {
                if (listBeans_inbox.get(j) != null) {
                    list.add(listBeans_inbox.get(j));
                }
            }
        }
        return list;
    }

     /*
    邮件上拉加载更多
     */

    private void getLoadmore() {
        // Asks HISTORY for mails older than email_minid. After the first load currentPage is 1, so
        // the first load-more sends page 1 with the smallest id, and a success moves currentPage
        // to 2.
        Map map = new HashMap();
        map.put("currentPage", currentPage);//当前页数
        map.put("folder", TAG_folder);
        map.put("pageSize", 20);//每页条数
        map.put("id", email_minid);//当前列表中，最小的id

        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.HISTORY, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mater_refresh_layout.finishRefreshLoadMore();
                        dissmisDialogLoading();
                        // The page advances only on success, so a failed load-more resends the
                        // same page next time.
                        currentPage++;
                        EmailsListResponseBean userEmailGetBean = JSON.parseObject(data, EmailsListResponseBean.class);
                        List<UserEmailsListBean> listBeans_one = userEmailGetBean.getResults();
                        List<UserEmailsListBean> list_result_one = removeRepeat(listBeans_dustbin, listBeans_one);
                        listAdapter_dustbin.setData(list_result_one);
                        initMaxOrMinEmailsId(list_result_one);
                    }
                });
            }
        });
    }

    //删除选中的邮件
    public void deleteEmails(String id, final int position) {
        // Sends a delete request for one mail by id and, on success, removes the entry at position
        // from listBeans_dustbin. An empty id sends nothing.
        if (!"".equals(id)) {
            showDialogLoading();
            List<Long> ids = new ArrayList<>();
            ids.add(Long.parseLong(id));
            Map map = new HashMap();
            // The request body is the id list (one entry here) plus the folder name.
            map.put("ids", ids);
            map.put("name", TAG_folder);
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_DELETE_FORCE, new OkHttpService.OkHttpGetService() {
                @Override
                public void onSucceed(String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            // The int position makes this an index removal. The caller passes the
                            // mail's index in listBeans_dustbin, not its adapter row.
                            listBeans_dustbin.remove(position);
                            listAdapter_dustbin.setData(listBeans_dustbin);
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
    }

    /*
  找到最大id或最小id
  * */
    public void initMaxOrMinEmailsId(List<UserEmailsListBean> listBeans_before) {
        // Finds the largest and smallest mail id in a linear scan, or sets both to 0 for an empty
        // list. For example, ids [42,17,58] give email_maxid 58 and email_minid 17.
        if (listBeans_before.size() < 1) {
            email_maxid = 0;
            email_minid = 0;
        } else {
            int lenth = listBeans_before.size();
            int[] ids = new int[lenth];
            //初始化所有id
            for (int i = 0; i < lenth; i++) {
                ids[i] = listBeans_before.get(i).getId();
            }
            // Both start at the first id, so a single mail gives equal max and min.
            int min = ids[0];
            int max = ids[0];

            for (int n = 0; n < lenth; n++) {
                if (max < ids[n]) {
                    max = ids[n];
                }
            }
            for (int n = 0; n < lenth; n++) {
                if (min > ids[n]) {
                    min = ids[n];
                }
            }
            email_maxid = max;
            email_minid = min;
        }
    }
}
