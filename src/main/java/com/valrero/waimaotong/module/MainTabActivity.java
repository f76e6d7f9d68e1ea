/*
 * Runs the main screen: five fragment tabs in a FragmentTabHost plus a left drawer ListView whose
 * menu follows the current tab. onCreate loads the tab id and label arrays, initData builds four
 * menu lists, and initView creates the tabs, the listener that swaps drawer adapters, and one
 * adapter per list. A drawer click closes the drawer and, if its own tab is current, becomes
 * either a callback to a listener that fragments register through the setters, or an Activity
 * launch. Back presses go to the drawer first, then the selected fragment, then the back stack,
 * then a two-press exit.
 */
package com.valrero.waimaotong.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.adapter.LvMenuItem;
import com.valrero.waimaotong.adapter.MenuItemAdapter;
import com.valrero.waimaotong.fragment.BackHandledFragment;
import com.valrero.waimaotong.fragment.BackHandledInterface;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerEditTagActivity;
import com.valrero.waimaotong.module.module_clienter.fragment.FragmentPage2;
import com.valrero.waimaotong.module.module_email.activity.EmailsDraftsActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsDustbinActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsLinkUserActivity;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanEditTagActivity;
import com.valrero.waimaotong.module.module_linkman.fragment.FragmentPage3;
import com.valrero.waimaotong.module.module_myself.fragment.FragmentPage5;
import com.valrero.waimaotong.module.module_task.fragment.FragmentPage4;
import com.valrero.waimaotong.system.ActivitiesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity extends BaseActivity implements BackHandledInterface {

    private FragmentTabHost mTabHost;
    private BackHandledFragment mBackHandedFragment;
    /**
     * Tab ids from R.array.tab_tool_flag, used as tab tags and compared in the tab and drawer
     * listeners; they need at least five entries because the tab loop indexes up to
     * fragmentArray.length.
     */
    private String[] mTextviewArray;
    /**
     * Visible tab labels, indexed the same way as the tab ids.
     */
    private String[] mTextshowArray;
    /**
     * Icons per tab index, parallel to fragmentArray and the two string arrays.
     */
    private int[] mImageViewArray = new int[]{R.drawable.tab_btn_1, R.drawable.tab_btn_2, R.drawable.tab_btn_3, R.drawable.tab_btn_4, R.drawable.tab_btn_5};
    /**
     * Each tab's content class; its length sets how many tabs are created.
     */
    private Class[] fragmentArray = new Class[]{FragmentPageMail.class, FragmentPage2.class, FragmentPage3.class, FragmentPage4.class, FragmentPage5.class};
    private Class[] fragmentarr2 = new Class[]{FragmentPage5.class, FragmentPage5.class, FragmentPage5.class, FragmentPage4.class, FragmentPage5.class};
    private LayoutInflater layoutInflater;
    /**
     * Id of the current tab; it starts as the first id because the first tab added is selected at
     * start. Each drawer handler compares against it before acting.
     */
    private String TABID_STRING;
    DrawerLayout drawer;
    /**
     * These four lists feed menuItemAdapter1 to menuItemAdapter4 respectively.
     */
    private List<LvMenuItem> mItems1;
    private List<LvMenuItem> mItems2;
    private List<LvMenuItem> mItems3;
    private List<LvMenuItem> mItems4;
    MenuItemAdapter menuItemAdapter1;
    MenuItemAdapter menuItemAdapter2;
    MenuItemAdapter menuItemAdapter3;
    MenuItemAdapter menuItemAdapter4;

    ListView lv_menu_drawer;

    // 双击退出
    private static Boolean isExit = false;

    Context mContext;

    /**
     * These stay null until a fragment registers through a setter; every click method checks for
     * null, so clicks made before registration are dropped.
     */
    OnClickYoujianFragmentListener onEmailsFregmentListerner;
    OnClickTaskFragmentListener onClickTaskFragmentListener;
    OnClickLinkmanFragmentListener onClickLinkmanFragmentListener;
    OnClickKehuFragmentListener onClickKehuFragmentListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);

        this.mContext = this;

        mTextviewArray = mContext.getResources().getStringArray(R.array.tab_tool_flag);
        mTextshowArray = mContext.getResources().getStringArray(R.array.tab_tool);
        // Matches the tab selected by default, so drawer clicks work before any tab change.
        TABID_STRING = mTextviewArray[0];
        // initData has to run before initView, because initView hands the mItems lists to the
        // adapters through setData.
        initData();
        initView();

    }

    public void initData() {
        mItems1 = new ArrayList<LvMenuItem>(Arrays.asList(
                new LvMenuItem(R.mipmap.icon_sidebar_im, mContext.getString(R.string.chat_im)),
                new LvMenuItem(R.mipmap.icon_sidebar_email, mContext.getString(R.string.inbox)),
                new LvMenuItem(),
                new LvMenuItem(R.mipmap.icon_sidebar_shoujian, mContext.getString(R.string.outbox)),
                new LvMenuItem(R.mipmap.icon_sidebar_caogao, mContext.getString(R.string.drafts)),
                new LvMenuItem(R.mipmap.iocn_sidebar_laji, mContext.getString(R.string.dustbin)),
                new LvMenuItem(),
                new LvMenuItem(R.mipmap.icon_sidebar_tongxu, mContext.getString(R.string.address_book))
        ));

        mItems2 = new ArrayList<LvMenuItem>(Arrays.asList(
                new LvMenuItem(R.mipmap.icon_sidebar_kehu, mContext.getString(R.string.my_customer)),
                new LvMenuItem(R.mipmap.icon_sidebar_gonghai, mContext.getString(R.string.gonghai_customer)),
                new LvMenuItem(R.mipmap.icon_sidebar_tag, mContext.getString(R.string.flag))

        ));

        mItems3 = new ArrayList<LvMenuItem>(Arrays.asList(
                new LvMenuItem(R.mipmap.icon_sidebar_lxr, mContext.getString(R.string.linkman_all)),
                new LvMenuItem(R.mipmap.icon_sidebar_recently, mContext.getString(R.string.recent_linkman)),
                new LvMenuItem(R.mipmap.icon_sidebar_tag, mContext.getString(R.string.flag))

        ));

        mItems4 = new ArrayList<LvMenuItem>(Arrays.asList(
                new LvMenuItem(R.mipmap.icon_task_all, mContext.getString(R.string.task_all)),
                new LvMenuItem(R.mipmap.icon_task_todo, mContext.getString(R.string.unfinished)),
                new LvMenuItem(R.mipmap.icon_task_due, mContext.getString(R.string.time_out)),
                new LvMenuItem(R.mipmap.icon_task_done, mContext.getString(R.string.off_stock))

        ));
    }

    private void initView() {

        layoutInflater = LayoutInflater.from(this);

        // 实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab; fragments are placed into R.id.realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);

        /* Add menu item */
        lv_menu_drawer = (ListView) findViewById(R.id.lv_menu_drawer);

        int count = fragmentArray.length;

        // For example, i = 1 adds a tab tagged mTextviewArray[1] with icon tab_btn_2, label
        // mTextshowArray[1] and FragmentPage2 as content.
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        // Fires only on a change. It references adapters created further down, which exist by the
        // time a user can switch tabs.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Stored first so that later drawer clicks are checked against the new tab.
                TABID_STRING = tabId;
                if (mTextviewArray[0].equals(tabId)) {
                    lv_menu_drawer.setAdapter(menuItemAdapter1);
                } else if (mTextviewArray[1].equals(tabId)) {
                    lv_menu_drawer.setAdapter(menuItemAdapter2);
                } else if (mTextviewArray[2].equals(tabId)) {
                    lv_menu_drawer.setAdapter(menuItemAdapter3);
                } else if (mTextviewArray[3].equals(tabId)) {
                    lv_menu_drawer.setAdapter(menuItemAdapter4);
                } else if (mTextviewArray[4].equals(tabId)) {
                    // The fifth tab shows the mail menu, but its clicks do nothing there, because
                    // the adapter1 handler acts only when the first tab id is current.
                    lv_menu_drawer.setAdapter(menuItemAdapter1);
                }
            }
        });

        /* Item 1 */
        menuItemAdapter1 = new MenuItemAdapter(this);
        // Attached at once because the first tab is current at start and the change listener will
        // not fire for it.
        lv_menu_drawer.setAdapter(menuItemAdapter1);
        menuItemAdapter1.setData(mItems1);
        menuItemAdapter1.setOnClickItemListener(new MenuItemAdapter.OnClickItemListener() {
            @Override
            public void OnClick(int tag) {
                // The drawer closes even when the tab check below fails.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                // Ignores the click unless the mail tab is current, even though this adapter is
                // also shown on the fifth tab.
                if (mTextviewArray[0].equals(TABID_STRING)) {
                    clickItemYouJian(tag);
                }

            }
        });

      /* Item 2 */
        menuItemAdapter2 = new MenuItemAdapter(this);
        menuItemAdapter2.setData(mItems2);
        menuItemAdapter2.setOnClickItemListener(new MenuItemAdapter.OnClickItemListener() {
            @Override
            public void OnClick(int tag) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (mTextviewArray[1].equals(TABID_STRING)) {
                    clickItemkehu(tag);
                }
            }
        });

        /* Item 3 */
        menuItemAdapter3 = new MenuItemAdapter(this);
        menuItemAdapter3.setData(mItems3);
        menuItemAdapter3.setOnClickItemListener(new MenuItemAdapter.OnClickItemListener() {
            @Override
            public void OnClick(int tag) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (mTextviewArray[2].equals(TABID_STRING)) {
                    clickItemLinkman(tag);
                }
            }
        });

        /* Item 4 */
        menuItemAdapter4 = new MenuItemAdapter(this);
        menuItemAdapter4.setData(mItems4);
        menuItemAdapter4.setOnClickItemListener(new MenuItemAdapter.OnClickItemListener() {
            @Override
            public void OnClick(int tag) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (mTextviewArray[3].equals(TABID_STRING)) {
                    clickItemRenwu(tag);
                }
            }
        });

    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Builds one tab indicator from the icon and label at the same index, e.g. index 0 gives
        // tab_btn_1 and mTextshowArray[0].
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextshowArray[index]);

        return view;
    }


    @Override
    public void onBackPressed() {
        // An open drawer takes the back press before anything else.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // 如果Fragment不为空,将返回导航交给fragmnet
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            // With nothing to pop, back means leaving the app, so the two-press rule applies.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                exitBy2Click();      //调用双击退出函数
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {

        // First press sets the flag, shows the toast and schedules a reset after 2000 ms. A second
        // press within that window calls ActivitiesManager.exit(). Otherwise the timer clears the
        // flag and cancels itself, so its thread ends.
        if (!isExit) {
            isExit = true;
            showToast(getText(R.string.exit_app).toString());
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            ActivitiesManager.exit();
        }
    }


    /**
     * Opens the drawer only when it is closed.
     */
    public void onTab1Click() {
        if (!drawer.isDrawerOpen(Gravity.START)) {
            this.drawer.openDrawer(Gravity.START);
        }
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Stores the fragment that gets the first chance at back presses in onBackPressed.
        this.mBackHandedFragment = selectedFragment;
    }


    /**
     * 任务侧边栏的代理接口
     */
    public interface OnClickTaskFragmentListener {
        /**
         * The task and mail callbacks take a String tag, while the linkman and customer callbacks
         * take an int.
         */
        public void OnClick(String tag);
    }

    /**
     * 邮件侧边栏的代理接口
     */
    public interface OnClickYoujianFragmentListener {
        public void OnClick(String tag);
    }

    /**
     * 联系人侧边栏的代理接口
     */
    public interface OnClickLinkmanFragmentListener {
        public void OnClick(int tag);
    }

    /**
     * 客户侧边栏的代理接口
     */
    public interface OnClickKehuFragmentListener {
        public void OnClick(int tag);
    }

    /**
     * 任务侧边栏点击回调
     *
     * @param position
     */
    private void clickItemRenwu(int position) {
        // Positions follow the order of mItems4; each one passes a fixed label string to the task
        // listener, and other positions do nothing.
        switch (position) {
            case 0:

                if (onClickTaskFragmentListener != null) {
                    onClickTaskFragmentListener.OnClick("全部任务");
                }

                break;
            case 1:
                if (onClickTaskFragmentListener != null) {
                    onClickTaskFragmentListener.OnClick("未完成");
                }
                break;
            case 2:
                if (onClickTaskFragmentListener != null) {
                    onClickTaskFragmentListener.OnClick("已超时");
                }
                break;
            case 3:
                if (onClickTaskFragmentListener != null) {
                    onClickTaskFragmentListener.OnClick("已完成");
                }
                break;
        }
    }

    /**
     * 邮件侧边栏点击回调
     *
     * @param position
     */
    private void clickItemYouJian(int position) {
        // Positions follow mItems1. Positions 2 and 6 are the empty separator items and fall to
        // default, so tapping them does nothing.
        switch (position) {
            case 0:
                // The chat
                if (onEmailsFregmentListerner != null) {
                    onEmailsFregmentListerner.OnClick("JISHILIAOTIAN");
                }
                break;
            case 1:
                // The inbox
                if (onEmailsFregmentListerner != null) {
                    onEmailsFregmentListerner.OnClick("INBOX");
                }
                break;
            case 3:
                // The outbox
                if (onEmailsFregmentListerner != null) {
                    onEmailsFregmentListerner.OnClick("OUTBOX");
                }
                break;
            case 4:
                // The drafts
                Intent intent = new Intent(this, EmailsDraftsActivity.class);
                startActivity(intent);
                break;
            case 5:
                // The dustbin
                Intent intent_d = new Intent(this, EmailsDustbinActivity.class);
                startActivity(intent_d);
                break;
            case 7:
                // The address book
                Intent intent_link = new Intent(this, EmailsLinkUserActivity.class);
                startActivity(intent_link);
                break;
            default:
                break;
        }
    }

    public void setOnClickYoujianFragmentListener(OnClickYoujianFragmentListener onClickDelteListener) {
        this.onEmailsFregmentListerner = onClickDelteListener;
    }

    public void setOnClickTaskFragmentListener(OnClickTaskFragmentListener onClickTaskListener) {
        this.onClickTaskFragmentListener = onClickTaskListener;
    }

    private void clickItemLinkman(int tag) {
        // Positions follow mItems3. Rows 0 and 1 send 1 and 2 to the listener, e.g. tapping the
        // recent-contacts row sends 2; row 2 opens the tag editor.
        switch (tag) {
            case 0:
                // The 全部
                if (onClickLinkmanFragmentListener != null) {
                    onClickLinkmanFragmentListener.OnClick(1);
                }
                break;
            case 1:
                // The 最近联系
                if (onClickLinkmanFragmentListener != null) {
                    onClickLinkmanFragmentListener.OnClick(2);
                }
                break;
            case 2:
                // The tags
                Intent intent = new Intent(this, LinkmanEditTagActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void setOnClickLinkmanFragmentListener(OnClickLinkmanFragmentListener onClickLinkmanFragmentListener) {
        this.onClickLinkmanFragmentListener = onClickLinkmanFragmentListener;
    }

    private void clickItemkehu(int tag) {
        // Positions follow mItems2 in the same way: 0 sends 1, 1 sends 2, and 2 opens the customer
        // tag editor.
        switch (tag) {
            case 0:
                // The 我的客户
                if (onClickKehuFragmentListener != null) {
                    onClickKehuFragmentListener.OnClick(1);
                }
                break;
            case 1:
                // The 公海客户
                if (onClickKehuFragmentListener != null) {
                    onClickKehuFragmentListener.OnClick(2);
                }
                break;
            case 2:
                // The tags
                Intent intent = new Intent(this, CustomerEditTagActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    public void setOnClickKehuFragmentListener(OnClickKehuFragmentListener onClickKehuFragmentListener) {
        this.onClickKehuFragmentListener = onClickKehuFragmentListener;
    }


    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // -1 is treated as having no connection; any other value is logged as connected, at error
        // level in both cases.
        if (netMobile == -1) {
            Log.e("Test ", "无网络");
        } else {
            Log.e("Test ", "有网络");
        }
    }

}
