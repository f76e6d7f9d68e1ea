/*
 * Shows the user's tasks in one of four modes kept in the static TAG ("4" today, "3" week, "2"
 * month, "1" list), with a collapsible calendar for week and month. Each mode change, calendar
 * pick or pull-to-refresh sets currentPage to 1 and calls initRequestData, which posts to
 * "/task/v1/task/list". The success callback merges the page into allList and gives it to the
 * short list's adapter in today mode, or the long list's adapter otherwise. Row actions store the
 * row in modPosition, contentItemBean and modMap before a modify, sign or edit request, and each
 * reply puts the updated bean back at modPosition. onAttach must run before initView, which reads
 * mainTabActivity.
 */
package com.valrero.waimaotong.module.module_task.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.fragment.BaseFragment;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.localremind.CallAlarm;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_task.activity.AddTaskActivity;
import com.valrero.waimaotong.module.module_task.activity.DatePickActivity;
import com.valrero.waimaotong.module.module_task.activity.EditTaskActivity;
import com.valrero.waimaotong.module.module_task.activity.TaskDetailsActivity;
import com.valrero.waimaotong.module.module_task.adapter.TaskListAdapter;
import com.valrero.waimaotong.module.module_task.adapter.TaskListTodayAdapter;
import com.valrero.waimaotong.module.module_task.bean.TaskContentBean;
import com.valrero.waimaotong.module.module_task.bean.TaskContentItemBean;
import com.valrero.waimaotong.module.module_task.common.Calendar.CollapseCalendarView;
import com.valrero.waimaotong.module.module_task.common.Calendar.manager.CalendarManager;
import com.valrero.waimaotong.module.module_task.common.DialogView.DialogTimeSelectView;
import com.valrero.waimaotong.system.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

// 任务 -  4
public class FragmentPage4 extends BaseFragment {
    /**
     * Current mode code, sent as the request type and used to choose the adapter. It is static, so
     * it outlives a fragment instance; onCreateView sets it back to "4".
     */
    private static String TAG = "4";
    /**
     * Bean of the row last acted on. It is set before a remind, edit or completion request and set
     * to null once the reply has been applied.
     */
    public static TaskContentItemBean contentItemBean;
    /**
     * Request map built from contentItemBean for the modify call; the remind paths write
     * executionTime and remindTime into it before sending.
     */
    public static Map modMap;

    /**
     * Last mode that initListLayout applied to the views; visibility changes only when TAG differs
     * from this value.
     */
    private static String currentTag = "";
    /**
     * Tags the adapters pass back to say which part of a row was clicked: TASK and CUSTOMER open
     * detail screens, while REMIND, EDITTEST and TASKTAG start the row actions.
     */
    public static String TASK = "task";
    public static String CUSTOMER = "customer";
    public static String REMIND = "remind";
    public static String EDITTEST = "editText";
    public static String TASKTAG = "taskTag";
    /**
     * Page number sent with the next list request. It is reset to 1 for a fresh query and
     * incremented after each successful reply, so load-more asks for the following page.
     */
    private static int currentPage = 1;
    /**
     * Used as the request code for the edit screen, and also matched as the result code in
     * onActivityResult.
     */
    public static final int REQUST_EDIT_TASK = 16;
    private TextView tv_title;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private LinearLayout ll_title_lift;
    private ListView lv_task_list_long;  //列表 - 长 正常的
    private ListView lv_task_list_short; //列表 - 短   今天
    private LinearLayout ll_title_today;   //今天
    private LinearLayout ll_title_week;    //周
    private LinearLayout ll_title_month;   //月
    private LinearLayout ll_title_list;    //列表
    private LinearLayout ll_title_right;    //添加任务按钮
    private LinearLayout ll_title_right2;    //切换按钮
    private ImageView btn_title_right2;

    private View v_title_tag1;
    private View v_title_tag2;
    private View v_title_tag3;
    private View v_title_tag4;

    /**
     * -1 means no status filter was picked from the main tab menu; 0 to 3 are the status codes
     * sent with a filtered list request.
     */
    private int LIST_TAG = -1;   //点击当前 是全部还是未完成


    /**
     * Set by onCreateView and by each calendar selection, so mode switches and refreshes query
     * with the day last picked.
     */
    String date = "";
    /**
     * True from onCreateView until the first onResume. While it is set, calendar date picks send
     * no request and onResume skips re-binding.
     */
    private boolean isFirstIn = true;
    /**
     * Passed to showChinaDay when the calendar is set up.
     */
    private boolean show = false;
    private CollapseCalendarView collapseCalendarView;
    private LinearLayout ll_task_title_calendar;

    EmptyView emptyView;
    MyNoDoubleClick myNoDoubleClick;
    /**
     * Rows of every page loaded for the current query. setTagVisible and a first-page reply empty
     * it.
     */
    public List<TaskContentItemBean> allList = new ArrayList<>();

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Per-day calendar data handed to collapseCalendarView, keyed by dates formatted with sdf as
     * yyyy-MM-dd.
     */
    private JSONObject json;

    TaskListTodayAdapter listTodayAdapter;
    TaskListAdapter listAdapter;

    /**
     * Index of the row last acted on. The async replies insert the updated bean at this index, so
     * it must not exceed allList's size when they arrive.
     */
    int modPosition;

    MaterialRefreshLayout mater_refresh_layout;

    View listViewHeard;
    /**
     * Calendar state shared with collapseCalendarView; it supplies today's date, the header text,
     * and the month and state change callbacks.
     */
    private CalendarManager mManager;

    Context mianContext;
    MainTabActivity mainTabActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_4, null);

        allList.clear();
        initView(view);
        // Set before initCalendarData, so a date selection fired while the calendar initialises
        // sends no request of its own.
        isFirstIn = true;
        initCalendarData();

        TAG = "4";
        // Joda's LocalDate.toString gives the ISO yyyy-MM-dd form, the same shape sdf produces for
        // the calendar data keys.
        date = mManager.getToday().toString();
        currentPage = 1;
        initRequestData("4", 0, date, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreateView only clears the flag, because the initial request is
        // already running.
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            // Later resumes, such as returning from a detail screen, re-bind the loaded rows to
            // the adapter of the current mode and re-apply list visibility. With no rows nothing
            // is re-bound.
            if (allList.size() > 0) {
                if (TAG.equals("4")) {
                    listTodayAdapter.setData(allList);
                } else {
                    listAdapter.setData(allList);
                }
                initListLayout();
            }
        }
    }

    /**
     * Creates the CalendarManager, wires the month, date and state listeners, then fills and
     * initialises collapseCalendarView. It must run after initView, which looks up
     * collapseCalendarView.
     */
    public void initCalendarData() {
        // Starts in month state on today; the selectable range runs from year 100 to a hundred
        // years after today.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String month, LocalDate mSelected) {
                // Week and month modes show the month name as the title; today and list modes keep
                // their own title.
                if (!TAG.equals("4") && !TAG.equals("1")) {
                    tv_title.setText(month);
                }
            }
        });
        collapseCalendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                // A picked day restarts paging and requests type "4" for that day, whichever mode
                // is showing.
                if (!isFirstIn) {
                    FragmentPage4.this.date = date.toString();
                    currentPage = 1;
                    initRequestData("4", 0, date.toString(), false);
                }
            }
        });
        collapseCalendarView.showChinaDay(show);

        // Month index 9 with day 0 makes a lenient Calendar roll back to the last day of the month
        // before. The loop then walks 30 consecutive days from there.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 9);
        cal.set(Calendar.DAY_OF_MONTH, 0);
        json = new JSONObject();
        for (int i = 0; i < 30; i++) { // 时期测试数据 不用更改
            try {
                JSONObject jsonObject2 = new JSONObject();
                // Days 0 to 6 get type "休", days 7 to 10 get "班", and later days get no type.
                // Every third day (0, 3, 6, ...) also gets an empty "list" array.
                if (i <= 6) {
                    jsonObject2.put("type", "休");
                } else if (i > 6 && i < 11) {
                    jsonObject2.put("type", "班");
                }
                if (i % 3 == 0) {
                    jsonObject2.put("list", new JSONArray());
                }

                json.put(sdf.format(cal.getTime()), jsonObject2);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        collapseCalendarView.setArrayData(json);
        collapseCalendarView.init(mManager);
        // Reacts to calendar state changes reported as "3" (week) or "2" (month); other states are
        // ignored.
        mManager.setChangeLisenter(new CalendarManager.OnStateChangedLisenter() {
            @Override
            public void onStateChanged(String state) {
                // Returns early when the reported state already equals TAG, so a mode that is
                // already active is not requested a second time.
                if (state.equals(TAG)) {
                    return;
                }
                // Does the same as the week tab click, except for collapsing the calendar: it
                // clears rows, underlines tab 2, requests page 1 for the saved date and shows the
                // calendar header text.
                if (state.equals("3")) {   //周
                    if (!TAG.equals("3")) {
                        TAG = "3";
                        currentPage = 1;
                        setTagVisible();
                        v_title_tag2.setVisibility(View.VISIBLE);
                        initRequestData(TAG, 0, date, false);
                        tv_title.setText(mManager.getHeaderText());
                    }
                } else if (state.equals("2")) {   //月
                    if (!TAG.equals("2")) {
                        TAG = "2";
                        setTagVisible();
                        currentPage = 1;
                        v_title_tag3.setVisibility(View.VISIBLE);
                        initRequestData(TAG, 0, date, false);
                        tv_title.setText(mManager.getHeaderText());
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainTabActivity = (MainTabActivity) context;
    }

    /**
     * Today mode shows only the short list, and list mode only the long list, both with the
     * calendar hidden. Week and month show the calendar above the long list. Example: going from
     * "4" to "3" hides the short list, shows the long list and calendar, and records "3" in
     * currentTag.
     */
    private void initListLayout() {
        if (!currentTag.equals(TAG)) {
            currentTag = TAG;
            if (TAG.equals("4") || TAG.equals("1")) {
                collapseCalendarView.setVisibility(View.GONE);
                if (TAG.equals("4")) {
                    lv_task_list_short.setVisibility(View.VISIBLE);
                    lv_task_list_long.setVisibility(View.GONE);
                } else {
                    lv_task_list_short.setVisibility(View.GONE);
                    lv_task_list_long.setVisibility(View.VISIBLE);
                }
            } else {
                collapseCalendarView.setVisibility(View.VISIBLE);
                lv_task_list_short.setVisibility(View.GONE);
                lv_task_list_long.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the title bar, tab bar, both lists and the calendar, and puts one MyNoDoubleClick
     * on the clickable views. It then creates both adapters and wires the menu filter, row click,
     * row action, empty view and refresh listeners. Both lists start hidden until initListLayout
     * shows one.
     */
    private void initView(View view) {
        myNoDoubleClick=new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) view.findViewById(R.id.ll_title_lift);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        btn_title_left = (ImageView) view.findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_nav_menu);
        ll_title_right = (LinearLayout) view.findViewById(R.id.ll_title_right);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        ll_title_right2 = (LinearLayout) view.findViewById(R.id.ll_title_right2);
        ll_title_right2.setOnClickListener(myNoDoubleClick);

        ll_task_title_calendar = (LinearLayout) view.findViewById(R.id.ll_task_title_calendar);
        btn_title_right2 = (ImageView) view.findViewById(R.id.btn_title_right2);
        btn_title_right2.setImageResource(R.mipmap.icon_nav_task_qiehuan);

        btn_title_right = (ImageView) view.findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_card_add);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(mainTabActivity.getText(R.string.task));

        lv_task_list_short = (ListView) view.findViewById(R.id.task_list_short);
        lv_task_list_long = (ListView) view.findViewById(R.id.task_list_long);

        ll_title_today = (LinearLayout) view.findViewById(R.id.task_title_today);
        ll_title_week = (LinearLayout) view.findViewById(R.id.task_title_week);
        ll_title_month = (LinearLayout) view.findViewById(R.id.task_title_month);
        ll_title_list = (LinearLayout) view.findViewById(R.id.task_title_list);

        v_title_tag1 = view.findViewById(R.id.task_title_tag1);
        v_title_tag2 = view.findViewById(R.id.task_title_tag2);
        v_title_tag3 = view.findViewById(R.id.task_title_tag3);
        v_title_tag4 = view.findViewById(R.id.task_title_tag4);

        ll_title_today.setOnClickListener(myNoDoubleClick);
        ll_title_week.setOnClickListener(myNoDoubleClick);
        ll_title_month.setOnClickListener(myNoDoubleClick);
        ll_title_list.setOnClickListener(myNoDoubleClick);

        collapseCalendarView = (CollapseCalendarView) view.findViewById(R.id.task_calendar);

        // The adapters receive the TAG string as it is while the view is built. Later mode changes
        // only change which adapter receives data.
        listAdapter = new TaskListAdapter(mainTabActivity, TAG);
        listTodayAdapter = new TaskListTodayAdapter(mainTabActivity, TAG);// 任务列表适配器
        lv_task_list_long.setAdapter(listAdapter);
        lv_task_list_short.setAdapter(listTodayAdapter);
        lv_task_list_long.setVisibility(View.GONE);
        lv_task_list_short.setVisibility(View.GONE);

        // A menu pick from the main tab switches to list mode with a status filter and no date:
        // "全部任务" sends status 0, "未完成" 1, "已超时" 2 and "已完成" 3. The code is kept in LIST_TAG for
        // refreshes. A label matching no case still switches mode and clears the rows, but sends
        // no request.
        mainTabActivity.setOnClickTaskFragmentListener(new MainTabActivity.OnClickTaskFragmentListener() {
            @Override
            public void OnClick(String tag) {
                TAG = "1";
                currentPage = 1;
                setTagVisible();
                v_title_tag4.setVisibility(View.VISIBLE);
                switch (tag) {
                    case "全部任务":
                        initRequestData("1", 0, null, false);
                        tv_title.setText("全部任务");
                        LIST_TAG = 0;
                        break;
                    case "未完成":
                        initRequestData("1", 1, null, false);
                        tv_title.setText("未完成");
                        LIST_TAG = 1;
                        break;
                    case "已超时":
                        initRequestData("1", 2, null, false);
                        tv_title.setText("已超时");
                        LIST_TAG = 2;
                        break;
                    case "已完成":
                        initRequestData("1", 3, null, false);
                        tv_title.setText("已完成");
                        LIST_TAG = 3;
                        break;
                }
            }
        });
        listAdapter.setTaskClickListener(new TaskListAdapter.TaskClickListener() {
            // 列表中点击 具体的任务 客户 联系人
            @Override
            public void onClick(String tag, TaskContentItemBean taskContentItemBean, String flag) {
                // TASK opens task details with the whole bean. CUSTOMER uses flag to choose
                // customer, contact or email details, and only that branch plays the activity
                // transition.
                if (tag.equals(TASK)) {
                    Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);   // 任务详情
                    intent.putExtra("bean", taskContentItemBean);
                    startActivity(intent);
                } else if (tag.equals(CUSTOMER)) {
                    if (flag.equals("customer")) {
                        Intent intent = new Intent(getActivity(), CustomerDetailsActivity.class);
                        long id = taskContentItemBean.getCustomerId();
                        intent.putExtra("id", id);
                        startActivity(intent); // 客户详情
                    } else if (flag.equals("contract")) {
                        Intent intent = new Intent(getActivity(), LinkmanDetailsActivity.class);
                        long id = taskContentItemBean.getContactsId();
                        intent.putExtra("id", id);
                        startActivity(intent); // 联系人详情
                    } else if (flag.equals("email")) {
                        // The email id is narrowed to int. The folder extra starts as "INBOX" and
                        // becomes "OUTBOX" only for box type 2, so any other type opens the inbox.
                        Intent intent = new Intent(getActivity(), EmailsActivityWeb.class);
                        int id = (int) taskContentItemBean.getEmailId();
                        int folder = taskContentItemBean.getEmailBoxType();
                        intent.putExtra("id", id);
                        intent.putExtra("folder", "INBOX");
                        if (folder == 1) {
                            intent.putExtra("folder", "INBOX");
                        } else if (folder == 2) {
                            intent.putExtra("folder", "OUTBOX");
                        }
                        startActivity(intent);
                    }
                    mainTabActivity.animationActivityGoNext();
                }
            }
        });   //任务列表 - 长 点击事件 接口

        // Same routing as the long list's row clicks, for the today list.
        listTodayAdapter.setTaskClickListener(new TaskListTodayAdapter.TaskClickListener() {
            @Override
            public void onClick(String tag, TaskContentItemBean taskContentItemBean, String flag) {
                if (tag.equals(TASK)) {
                    Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);
                    intent.putExtra("bean", taskContentItemBean);
                    startActivity(intent); // 任务详情
                } else if (tag.equals(CUSTOMER)) {
                    if (flag.equals("customer")) {
                        Intent intent = new Intent(getActivity(), CustomerDetailsActivity.class);
                        long id = taskContentItemBean.getCustomerId();
                        intent.putExtra("id", id);
                        startActivity(intent); // 客户详情
                    } else if (flag.equals("contract")) {
                        Intent intent = new Intent(getActivity(), LinkmanDetailsActivity.class);
                        long id = taskContentItemBean.getContactsId();
                        intent.putExtra("id", id);
                        startActivity(intent); // 联系人详情
                    } else if (flag.equals("email")) {
                        Intent intent = new Intent(getActivity(), EmailsActivityWeb.class);
                        int id = (int) taskContentItemBean.getEmailId();
                        int folder = taskContentItemBean.getEmailBoxType();
                        intent.putExtra("id", id);
                        intent.putExtra("folder", "INBOX");
                        if (folder == 1) {
                            intent.putExtra("folder", "INBOX");
                        } else if (folder == 2) {
                            intent.putExtra("folder", "OUTBOX");
                        }
                        startActivity(intent);
                    }
                    mainTabActivity.animationActivityGoNext();
                }
            }
        });  //任务列表 - 短 点击事件 接口
        // Row actions from the today list. The position, bean and bean map are stored first
        // because the dialog, the edit screen and the network replies all read them later.
        listTodayAdapter.setTaskAddRemandListener(new TaskListTodayAdapter.TaskAddRemandListener() {  // 任务列表适配器中 提醒 编辑 已完成点击事件  任务列表 - 短
            @Override
            public void onClick(int position, TaskContentItemBean taskContentItemBean, String flag) {
                modPosition = position;
                contentItemBean = taskContentItemBean;
                modMap = contentItemBean.getBeanMap();
                if (flag.equals(REMIND)) {
                    DialogTimeSelectView dialogTimeSelectView = new DialogTimeSelectView(getActivity());  // 任务列表适配器 中添加提醒
                    dialogTimeSelectView.setOnClickListener(new DialogTimeSelectView.OnClickTimeSelectView() {
                        @Override
                        public void onClickView(String timeDate) {
                            // "selectTime" opens the full date picker; its reply comes back
                            // through onActivityResult with result code 5.
                            if (timeDate.equals("selectTime")) {
                                Intent intent = new Intent(getActivity(), DatePickActivity.class);//  选择时间  添加新的时间
                                intent.putExtra("date", "");
                                intent.putExtra("fullDay", "0");
                                startActivityForResult(intent, 1);
                            } else {
                                // The dialog gives "start#end": the start is both the
                                // executionTime sent and the value written back into the row.
                                modMap.put("executionTime", timeDate.split("#")[0]);
                                modMap.put("remindTime", 1);
                                modTaskRequest(modMap, REMIND, timeDate.split("#")[0]);   // 提醒的时间
                            }
                        }
                    });
                    dialogTimeSelectView.show();
                } else if (flag.equals(EDITTEST)) {
                    Intent intent = new Intent(mainTabActivity, EditTaskActivity.class);  // 编辑任务
                    intent.putExtra("bean", taskContentItemBean);
                    startActivityForResult(intent, REQUST_EDIT_TASK);
                } else if (flag.equals(TASKTAG)) {
                    // Completion toggle: ids holds the row id as a string, and status flips
                    // between 3 and 1. The old status goes to changeTaskState so the reply can
                    // flip the local bean the same way.
                    Map map = new HashMap();
                    List<String> ids = new ArrayList<>();
                    ids.add(taskContentItemBean.getId() + "");
                    map.put("ids", ids);
                    if (contentItemBean.getStatus() == 3) {   // 已完成时改回未完成
                        map.put("status", 1);
                    } else {
                        map.put("status", 3);    // 确认完成
                    }
                    changeTaskState(map, contentItemBean.getStatus());
                }
            }
        });

        // Same actions for the long list used in week, month and list modes.
        listAdapter.setTaskAddRemandListener(new TaskListAdapter.TaskAddRemandListener() {  // 任务列表适配器中 提醒 编辑 已完成点击事件
            @Override
            public void onClick(int position, TaskContentItemBean taskContentItemBean, String tag) {
                modPosition = position;
                contentItemBean = taskContentItemBean;
                modMap = contentItemBean.getBeanMap();
                if (tag.equals(REMIND)) {
                    DialogTimeSelectView dialogTimeSelectView = new DialogTimeSelectView(getActivity());
                    dialogTimeSelectView.setOnClickListener(new DialogTimeSelectView.OnClickTimeSelectView() {
                        @Override
                        public void onClickView(String timeDate) {
                            if (timeDate.equals("selectTime")) {
                                Intent intent = new Intent(getActivity(), DatePickActivity.class);
                                intent.putExtra("date", "");
                                intent.putExtra("fullDay", "0");
                                startActivityForResult(intent, 1);
                            } else {
                                modMap.put("executionTime", timeDate.split("#")[0]);
                                modMap.put("remindTime", 1);
                                modTaskRequest(modMap, REMIND, timeDate.split("#")[0]);
                            }
                        }
                    });
                    dialogTimeSelectView.show();
                } else if (tag.equals(EDITTEST)) {
                    Intent intent = new Intent(mainTabActivity, EditTaskActivity.class);  //  编辑任务界面
                    intent.putExtra("bean", taskContentItemBean);
                    startActivityForResult(intent, REQUST_EDIT_TASK);
                } else if (tag.equals(TASKTAG)) {
                    Map map = new HashMap();
                    List<String> ids = new ArrayList<>();
                    ids.add(taskContentItemBean.getId() + "");
                    map.put("ids", ids);
                    if (contentItemBean.getStatus() == 3) {
                        map.put("status", 1);
                    } else {
                        map.put("status", 3);
                    }
                    changeTaskState(map, contentItemBean.getStatus());
                }
            }
        });
        // One empty view serves both lists; tapping its link opens AddTaskActivity.
        emptyView = (EmptyView) view.findViewById(R.id.task_emptyView);  // 没有任务时候 的图景
        emptyView.setImageRource(R.mipmap.icon_empty_task);   //  无任务时候图标
        // HTML for the empty view: the no-task message, then the create-task prompt in blue on its
        // own line.
        String h5nobuyer = " <html>" + mainTabActivity.getText(R.string.no_task)
                + "<br>" + "<font color=\"#197ade\" >" + mainTabActivity.getText(R.string.create_task) + "</font>" + "<br></html>";
        emptyView.setH5Text(h5nobuyer);
        lv_task_list_long.setEmptyView(emptyView);
        lv_task_list_short.setEmptyView(emptyView);

        emptyView.setOnTextViewClickListener(new EmptyView.OnTextViewClickListener() {
            @Override
            public void viewClick(View view) {
                startActivity(new Intent(getActivity(), AddTaskActivity.class)); // 添加任务

                mainTabActivity.animationActivityGoNext();
            }
        });

        mater_refresh_layout = (MaterialRefreshLayout) view.findViewById(R.id.mater_refresh_layout);
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {  // 刷新更新
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down restarts at page 1. List mode with a menu filter repeats that filter
                // without a date; every other case queries status 0 for the saved date.
                currentPage = 1;
                if (TAG.equals("1") && LIST_TAG != -1) {
                    initRequestData(TAG, LIST_TAG, null, false);
                } else if (TAG.equals("1") && LIST_TAG == -1 || !TAG.equals("1")) {
                    initRequestData(TAG, 0, date, false);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more leaves currentPage alone, since the last successful reply already
                // advanced it, so the same query returns the next page.
                if (TAG.equals("1") && LIST_TAG != -1) {
                    initRequestData(TAG, LIST_TAG, null, false);
                } else if (TAG.equals("1") && LIST_TAG == -1 || !TAG.equals("1")) {
                    initRequestData(TAG, 0, date, false);
                }
            }

            @Override
            public void onfinish() {

            }
        });
        initListLayout();
    }

    /**
     * Each mode switch calls this first. It drops the loaded rows and hides all four tab
     * underlines, and the caller then shows the underline for the new mode.
     */
    public void setTagVisible() {
        allList.clear();
        v_title_tag1.setVisibility(View.INVISIBLE);
        v_title_tag2.setVisibility(View.INVISIBLE);
        v_title_tag3.setVisibility(View.INVISIBLE);
        v_title_tag4.setVisibility(View.INVISIBLE);
    }

    /**
     * Packs the query for requestTaskListData. type is the mode code, status the filter, and days
     * the date string, which is null for a filtered list. The static currentPage and a page size
     * of "20" are added.
     */
    public void initRequestData(String type, int status, String date, boolean needPageAdd) {
        Map data = new HashMap();
        data.put("type", type);    // 1--列表  2--月  3--周  4--今天
        data.put("status", status); //0 表示全部   1--未完成   2--已超时   3--已完成
        data.put("days", date);
        data.put("currentPage", currentPage);
        data.put("pageSize", "20");
        requestTaskListData(data);
    }

    /**
     * Shows the loading dialog and sends the query. The reply is handled on the UI thread, because
     * the HTTP callbacks may arrive on another thread.
     */
    public void requestTaskListData(final Map data) {
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(data, "/task/v1/task/list", new OkHttpService.OkHttpGetService() {

            @Override
            public void onFailed(final String e) {
                // getActivity() is null once the fragment is detached. Returning here skips all UI
                // work, including closing the dialog and the refresh indicators.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        showToast(e);
                    }
                });
            }

            @Override   // data --任务列表后台传过来的数据
            public void onSucceed(final String data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        initListLayout();
                        mater_refresh_layout.finishRefresh();
                        mater_refresh_layout.finishRefreshLoadMore();
                        // A first-page reply replaces everything: the list is emptied and re-bound
                        // before the new rows are added, so a refresh or mode switch never shows
                        // old and new results together.
                        if (currentPage == 1) {
                            allList.clear();
                            if (TAG.equals("4")) {
                                listTodayAdapter.setData(allList);
                            } else {
                                listAdapter.setData(allList);
                            }

                        }
                        // fastjson maps the reply text onto TaskContentBean; its results list is
                        // appended to allList.
                        TaskContentBean taskContentBean = JSON.parseObject(data, TaskContentBean.class);  // 把data 转成实体类bean
                        List<TaskContentItemBean> resultBean = taskContentBean.getResults();
                        allList.addAll(resultBean);// 添加以后的数据

                        if (TAG.equals("4")) {
                            listTodayAdapter.setData(allList);
                        } else {
                            listAdapter.setData(allList);
                        }
                        // Load-more is enabled once the accumulated rows reach 20. Example: a
                        // first page of 20 rows enables it and moves currentPage to 2; a first
                        // page of 7 rows disables it.
                        if (allList.size() < 20) {
                            mater_refresh_layout.setLoadMore(false);
                        } else {
                            mater_refresh_layout.setLoadMore(true);
                        }
                        currentPage++;
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }
        // Switches on resultCode, not requestCode: 5 is the date-picker reply and REQUST_EDIT_TASK
        // the edit-screen reply. Both rely on modPosition, and case 5 on modMap, still being set
        // from the last row click.
        switch (resultCode) {
            case 5:       //添加时间回数据
                // The picker returns comma-separated values in "date". The first value becomes the
                // new executionTime, and the reminder is sent as in the dialog path.
                if (bundle != null) {
                    String dataString = bundle.getString("date");   // 获取时间 date
                    modMap.put("executionTime", dataString.split(",")[0]);
                    modMap.put("remindTime", 1);
                    modTaskRequest(modMap, REMIND, dataString.split(",")[0]);
                }
                break;
            case REQUST_EDIT_TASK: //编辑返回的数据
                // This branch needs data to be non-null. The returned bean replaces the row at
                // modPosition in place, which keeps the list order.
                contentItemBean = (TaskContentItemBean) data.getSerializableExtra("bean");
                allList.remove(modPosition);
                allList.add(modPosition, contentItemBean);
                if (TAG.equals("4")) {
                    listTodayAdapter.setData(allList);
                } else {
                    listAdapter.setData(allList);
                }
                // Clearing the shared row state ends this edit action.
                modMap = null;
                contentItemBean = null;

                break;
            default:
                break;
        }
    }

    // 任務 確認 未完成
    public void changeTaskState(Map map, final int state) {
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/task/v1/task/sign", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                        contentItemBean = null;
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // List.remove(Object) matches by equals, so the entry for this bean is
                        // removed before the updated bean goes back at modPosition.
                        allList.remove(contentItemBean);
                        if (state == 3) {
                            contentItemBean.setStatus(1);
                        } else {
                            contentItemBean.setStatus(3);
                        }
                        allList.add(modPosition, contentItemBean);
                        if (TAG.equals("4")) {
                            listTodayAdapter.setData(allList);
                        } else {
                            listAdapter.setData(allList);
                        }
                        contentItemBean = null;
                    }
                });
            }
        });
    }

    //  修改任务: 提醒时间/已完成的接口
    public void modTaskRequest(Map map, final String tag, final String value) {
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/task/v1/task/modify", new OkHttpService.OkHttpGetService() {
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
                        allList.remove(contentItemBean);
                        if (tag.equals(REMIND)) {   // 修改给添加实体类中添加状态
                            contentItemBean.setExecutionTime(value);
                            contentItemBean.setRemindTime(1);
                            // The alarm receives the same map that was sent to the server, so it
                            // carries the new executionTime and remindTime.
                            CallAlarm.schedule(getActivity(), map);
                        } else if (tag.equals(TASKTAG)) {
                            contentItemBean.setStatus(3);
                        }
                        allList.add(modPosition, contentItemBean);
                        if (TAG.equals("4")) {
                            listTodayAdapter.setData(allList);
                        } else {
                            listAdapter.setData(allList);
                        }
                        modMap = null;
                        contentItemBean = null;
                    }
                });
            }
        });
    }

    /**
     * One click handler for the title bar and the tab bar, dispatching on view id inside
     * onNoDoubleClick.
     */
    class MyNoDoubleClick extends NoDoubleClickListener{

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_title_lift: // 菜单
                    mainTabActivity.onTab1Click();
                    break;
                case R.id.ll_title_right:   //添加
                    startActivity(new Intent(getContext(), AddTaskActivity.class));  //添加任务
                    break;
                // Each tab case acts only when its mode is not already active, so tapping the
                // current tab again sends no request.
                case R.id.task_title_today:    // 今
                    if (!TAG.equals("4")) {
                        TAG = "4";
                        currentPage = 1;
                        setTagVisible();
                        v_title_tag1.setVisibility(View.VISIBLE);
                        initRequestData(TAG, 0, date, false);
                        tv_title.setText(mainTabActivity.getText(R.string.task));
                    }
                    break;
                case R.id.task_title_week:   //周
                    if (!TAG.equals("3")) {
                        TAG = "3";
                        currentPage = 1;
                        setTagVisible();
                        v_title_tag2.setVisibility(View.VISIBLE);
                        // Collapses the calendar to a single week and lays it out again before the
                        // request is sent.
                        collapseCalendarView.monthToWeek();               //周
                        collapseCalendarView.populateLayout();
                        initRequestData(TAG, 0, date, false);
                        tv_title.setText(mManager.getHeaderText());
                    }
                    break;
                case R.id.task_title_month: // 月
                    if (!TAG.equals("2")) {
                        TAG = "2";
                        setTagVisible();
                        currentPage = 1;
                        v_title_tag3.setVisibility(View.VISIBLE);
                        // Expands the calendar back to the full month and lays it out again before
                        // requesting month data.
                        collapseCalendarView.weekToMonth();               //月
                        collapseCalendarView.populateLayout();
                        initRequestData(TAG, 0, date, false);
                        tv_title.setText(mManager.getHeaderText());
                    }
                    break;
                // The list tab clears any menu filter by setting LIST_TAG to -1, then queries
                // status 0 with the saved date.
                case R.id.task_title_list:       //列表
                    if (!TAG.equals("1")) {
                        TAG = "1";
                        LIST_TAG = -1;
                        currentPage = 1;
                        setTagVisible();
                        v_title_tag4.setVisibility(View.VISIBLE);
                        initRequestData(TAG, 0, date, false);
                        tv_title.setText(mainTabActivity.getText(R.string.task));
                    }
                    break;

                // Shows or hides the today/week/month/list bar; the mode and loaded data stay
                // unchanged.
                case R.id.ll_title_right2:  //  显示/隐藏 今天/周/月/列表 切换栏
                    if (ll_task_title_calendar.getVisibility() == View.VISIBLE) {
                        ll_task_title_calendar.setVisibility(View.GONE);
                    } else {
                        ll_task_title_calendar.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


}
