/*
 * Builds a new task from a form, sends it to the server, and on success schedules a local reminder
 * for it. initView wires the rows and the all-day toggle. initData fills in the defaults and the
 * customer passed in the launching intent. Each row opens a picker whose answer comes back through
 * onActivityResult. Two copies of the form are kept: addTaskData, the string map that
 * isCanRegesite checks and requestAddTask posts, and addTaskRequestBean, which keeps full start
 * and end times and seeds the pickers. Choosing a start date or a reminder recomputes
 * executionTime through countExecutionTime, and the id returned on success is added to the map
 * before CallAlarm.schedule receives it.
 */
package com.valrero.waimaotong.module.module_task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.localremind.CallAlarm;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_task.bean.AddTaskRequestBean;
import com.valrero.waimaotong.system.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 新建任务
 */

public class AddTaskActivity extends BaseActivity {
    // 接收选择客户页面
    static final public int CUSTOMER_BACK = 1;
    // 接收选择联系人页面
    static final public int PRINCIPAL_BACK = 2;
    // 接收选择重复页面
    static final public int REPETITION_BACK = 3;
    // 接收选择日期提醒页面
    static final public int REMIND_BACK = 4;
    // 接收选择时间页面数据
    static final public int CHOSEDATE_BACK = 5;
    //传选择时间页面，开始时间
    static final public int STARTTIME_GO = 6;
    //传选择时间页面，结束时间
    static final public int ENDTIME_GO = 7;
    //传选择时间页面，结束重复时间
    static final public int ENDREMINTIME_GO = 8;
    /**
     * Left title icon, set to a back arrow in onCreate; backListView is the right icon, which
     * onCreate sets to the save image.
     */
    ImageView backView;
    ImageView backListView;
    TextView titleView;
    /**
     * Row for when repetition ends; REPETITION_BACK hides it for repeat code "1" and shows it for
     * any other code.
     */
    LinearLayout ll_endrepet;
    TextView tv_endrepet;
    /**
     * Set to this in onCreate before initView runs, since initData and the result handlers read
     * strings and colors through it.
     */
    Context mContext;
    /**
     * Title-bar click areas: ll_back closes the screen and ll_back_list saves, both dispatched in
     * MyNoDoubleClick.
     */
    LinearLayout ll_back;
    LinearLayout ll_back_list;
    // 选择客户
    LinearLayout ll_client_name;
    // 负责人
    LinearLayout ll_principal;
    /**
     * Both rows open DatePickActivity; which field the answer belongs to is told apart by the
     * request code in onActivityResult.
     */
    LinearLayout ll_starttime;
    LinearLayout ll_endtime;
    //重复
    LinearLayout ll_repetition;
    //日期/提醒
    LinearLayout ll_remind;
    /**
     * Read only when saving; a blank name is replaced by a default name in isCanRegesite.
     */
    private EditText taskName;
    private EditText taskDescribe;
    //客户
    TextView tv_customer;
    //联系人
    TextView tv_principal;
    /**
     * Show the map's start and end values, which drop the time part while all day is on.
     */
    TextView tv_starttime;
    TextView tv_endtime;
    /**
     * Show the label half of the "code,label" strings returned by the repetition and remind
     * pickers.
     */
    TextView tv_repetition;
    TextView tv_remind;
    // 全天任务
    private ToggleButton taskAllDay;

    /**
     * One listener instance serves every clickable row and both title areas; it is created at the
     * top of initView, before any setOnClickListener call uses it.
     */
    MyNoDoubleClick myNoDoubleClick;

    /**
     * This screen's form; initData puts the defaults and the extras, the pickers the rest. This
     * map is what gets sent on save.
     */
    private Map<String, String> addTaskData = new HashMap<>();
    /**
     * Mirror of the form that keeps start and end as full "yyyy-MM-dd HH:mm" values even while all
     * day is on. The toggle can then restore the time, and the pickers are seeded from it. The
     * map, not this bean, is what requestAddTask posts.
     */
    private AddTaskRequestBean addTaskRequestBean = new AddTaskRequestBean();

    /**
     * initView must run before initData, because initData writes into the views and the toggle
     * that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_add_task);
        mContext = this;
        initView();
        initData();
        titleView.setText(mContext.getText(R.string.create_task));
        backView.setImageResource(R.mipmap.icon_back_white);
        backListView.setImageResource(R.mipmap.icon_nav_save);
        ll_back.setOnClickListener(myNoDoubleClick);
        ll_back_list.setOnClickListener(myNoDoubleClick);
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Must come first: the setOnClickListener calls below pass this field, and a null here
        // would leave the rows without a handler.
        myNoDoubleClick = new MyNoDoubleClick();
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.btn_title_left);
        backListView = (ImageView) findViewById(R.id.btn_title_right);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_back_list = (LinearLayout) findViewById(R.id.ll_title_right);
        ll_client_name = (LinearLayout) findViewById(R.id.task_client_name);
        ll_principal = (LinearLayout) findViewById(R.id.task_principal);
        ll_starttime = (LinearLayout) findViewById(R.id.task_start_time);
        ll_endtime = (LinearLayout) findViewById(R.id.task_end_time);
        ll_repetition = (LinearLayout) findViewById(R.id.task_repetition);
        ll_endrepet = (LinearLayout) findViewById(R.id.task_end_repeat);
        ll_remind = (LinearLayout) findViewById(R.id.task_remind);
        tv_customer = (TextView) findViewById(R.id.add_task_customer_name);
        tv_principal = (TextView) findViewById(R.id.add_task_principal_name);
        tv_starttime = (TextView) findViewById(R.id.add_task_starttime);
        tv_endtime = (TextView) findViewById(R.id.add_task_endtime);
        tv_repetition = (TextView) findViewById(R.id.add_task_repetition);
        tv_endrepet = (TextView) findViewById(R.id.add_task_endrepet);
        tv_remind = (TextView) findViewById(R.id.add_task_remind);

        // Each row opens its own picker; onNoDoubleClick switches on the view id to choose which
        // one.
        ll_client_name.setOnClickListener(myNoDoubleClick);
        ll_principal.setOnClickListener(myNoDoubleClick);
        ll_starttime.setOnClickListener(myNoDoubleClick);
        ll_endtime.setOnClickListener(myNoDoubleClick);
        ll_repetition.setOnClickListener(myNoDoubleClick);
        ll_endrepet.setOnClickListener(myNoDoubleClick);
        ll_remind.setOnClickListener(myNoDoubleClick);

        taskName = (EditText) findViewById(R.id.task_add_taskname);
        taskDescribe = (EditText) findViewById(R.id.task_add_taskcontent);
        taskAllDay = (ToggleButton) findViewById(R.id.add_task_toggbtn_allday);
        // Turning all day on cuts the time off the shown and sent dates; turning it off restores
        // them from the bean. This relies on initData having already set both bean dates, since
        // split is called on them directly.
        taskAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                taskAllDay.setChecked(isChecked);
                if (isChecked) {
                    addTaskData.put("fullDay", "1");
                    addTaskRequestBean.setFullDay("1");
                    // For example, a bean start of "<day> 09:30" splits on the space, and both the
                    // label and the map get just "<day>".
                    tv_starttime.setText(addTaskRequestBean.getStartDate().split(" ")[0]);
                    tv_endtime.setText(addTaskRequestBean.getEndDate().split(" ")[0]);
                    addTaskData.put("startDate",addTaskRequestBean.getStartDate().split(" ")[0] );
                    addTaskData.put("endDate", addTaskRequestBean.getEndDate().split(" ")[0]);
                } else {
                    addTaskData.put("fullDay", "0");
                    addTaskRequestBean.setFullDay("0");
                    // The bean never lost the time part, so the full "yyyy-MM-dd HH:mm" value
                    // comes back unchanged.
                    tv_starttime.setText(addTaskRequestBean.getStartDate());
                    tv_endtime.setText(addTaskRequestBean.getEndDate());
                    addTaskData.put("startDate",addTaskRequestBean.getStartDate() );
                    addTaskData.put("endDate", addTaskRequestBean.getEndDate());
                }
            }
        });
    }

    /**
     * 控制Textview颜色和内容显示
     *
     * @param tv
     *            所要操作的textview
     * @param isNull
     *            是否有数据
     * @param field
     *            其它信息
     */
    public void textDisplay(TextView tv, boolean isNull, String field) {
        // Only the color differs between the branches. true applies myself_text_color1, the color
        // the result handlers use for a chosen value. false applies myself_item_land_color2, the
        // color used when a customer pick fails.
        if (isNull) {
            tv.setText(field);
            tv.setTextColor(getResources().getColor(R.color.myself_text_color1));
        } else {
            tv.setTextColor(getResources().getColor(R.color.myself_item_land_color2));
            tv.setText(field);
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Repeat "1" is the code that REPETITION_BACK treats as no repetition, so the end-repeat
        // row starts hidden to match.
        addTaskData.put("repeat", "1");
        addTaskRequestBean.setRepeat("1");
        textDisplay(tv_repetition, true, mContext.getString(R.string.without_repetition));
        ll_endrepet.setVisibility(View.GONE);
        taskAllDay.setChecked(false);
        addTaskData.put("fullDay", "0");
        // remindTime "0" makes countExecutionTime use the start time unchanged. executionTimeType
        // is set only here, always to "3".
        addTaskData.put("remindTime", "0");
        addTaskData.put("executionTimeType", "3");

        addTaskRequestBean.setFullDay("0");
        // The default start and end are the current time minus one minute, formatted in GMT+8 with
        // no seconds. For example, 10:30:40 in that zone gives "... 10:29".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date date = new Date(System.currentTimeMillis() - 60 * 1000);
        String abDate = sdf.format(date);
        // Which branch runs follows the bean's fullDay, set to "0" just above, so the full
        // date-time is what gets shown and stored.
        if (addTaskRequestBean.getFullDay().equals("0")) {
            textDisplay(tv_starttime, true, abDate);
            textDisplay(tv_endtime, true, abDate);
            addTaskData.put("startDate", abDate);
            addTaskData.put("endDate", abDate);
            addTaskData.put("executionTime", abDate);
        } else {
            textDisplay(tv_starttime, true, abDate.split(" ")[0]);
            textDisplay(tv_endtime, true, abDate.split(" ")[0]);
            addTaskData.put("startDate", abDate.split(" ")[0]);
            addTaskData.put("endDate", abDate.split(" ")[0]);
            addTaskData.put("executionTime", abDate.split(" ")[0]);
        }
        // The bean always gets the full value, whatever the map holds, so that the toggle and the
        // pickers can work from it.
        addTaskRequestBean.setExecutionTime(abDate);
        addTaskRequestBean.setExecutionTimeType("3");
        addTaskRequestBean.setStartDate(abDate);
        addTaskRequestBean.setEndDate(abDate);
        Intent intent = getIntent();
        // A missing customerId or contactsId extra falls back to 0.
        int id = intent.getIntExtra("customerId", 0);
        // A missing customer name stays null, so saving asks for a customer (isCanRegesite).
        String name = intent.getStringExtra("customerName");
        int contacts_id = intent.getIntExtra("contactsId", 0);
        String contact_name = intent.getStringExtra("name");
        if (null != name) {
            textDisplay(tv_customer, true, name);
        }
        // Both ids are stored as strings, "0" when the extra is absent, so of the two customer
        // keys only customerName can be null here.
        addTaskData.put("customerId", "" + id);
        addTaskData.put("customerName", name);
        addTaskData.put("contactsId", "" + contacts_id);
        addTaskData.put("contactsName", contact_name);
        addTaskRequestBean.setCustomerId("" + id);
        addTaskRequestBean.setCustomerName(name);
        addTaskRequestBean.setContactsId("" + contacts_id);
    }

    /**
     * 数据请求
     *
     * @param data
     *            数据对象
     */
    public void requestAddTask(Map data) {
        // The loading dialog shown here is dismissed in both callbacks. Each callback posts to the
        // UI thread before touching the dialog, the toast, or the activity.
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(data, "/task/v1/task/modify",
                new OkHttpService.OkHttpGetService() {
                    @Override
                    public void onFailed(final String e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();
                                // The failure text from the HTTP layer is shown as is; the form
                                // and map stay as they were, so the user can save again.
                                showToast(e);
                            }
                        });
                    }

                    @Override
                    public void onSucceed(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisDialogLoading();
                                // The saved task's id, so that deleting it cancels this reminder.
                                addTaskData.put("id", JSON.parseObject(data).getString("id"));
                                // Runs after the id is put, so the alarm is scheduled from the
                                // complete map, including executionTime as last computed.
                                CallAlarm.schedule(mContext, addTaskData);
                                finish();
                                animationActivityGoBack();
                            }
                        });
                    }
                });
    }

    /**
     * 验证提交数据合法性
     *
     * @return 判断是否可以提交
     */
    public boolean isCanRegesite() {
        // Beyond checking, this has a side effect: the click handler has just copied the raw name,
        // and a blank or all-space name is overwritten here by a default name.
        if (taskName.getText().toString().trim().length() <= 0) {
            addTaskData.put("name", "快速创建任务");
        }
        // Only null fails these checks. An empty string passes, and since customerId is always set
        // in initData, a missing customer shows up through customerName.
        if (null == addTaskData.get("customerName") || null == addTaskData.get("customerId")) {
            showToast(mContext.getText(R.string.toasts_customer_error).toString());
            return false;
        }
        if (null == addTaskData.get("startDate")) {
            showToast(mContext.getText(R.string.toasts_start_time_error).toString());
            return false;
        }
        if (null == addTaskData.get("endDate")) {
            showToast(mContext.getText(R.string.toasts_end_time_error).toString());
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent the bundle stays null, and every branch below then does nothing.
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }
        // Branches on the result code the picker returns, not on the request code; only
        // CHOSEDATE_BACK reads requestCode, to tell which date field was picked.
        switch (resultCode) {
            case CUSTOMER_BACK:
                if (bundle != null) {
                    // If either the id or the name is missing, the previous customer stays in the
                    // map and the bean, and only the label is reset.
                    if (bundle.getString("id") == null || bundle.getString("name") == null) {
                        showToast(mContext.getText(R.string.toasts_select_error).toString());
                        tv_customer.setTextColor(getResources().getColor(R.color.myself_item_land_color2));
                        tv_customer.setText(mContext.getText(R.string.place_select));
                    } else {
                        addTaskData.put("customerId", bundle.getString("id"));
                        addTaskData.put("customerName", bundle.getString("name"));
                        addTaskRequestBean.setCustomerId(bundle.getString("id"));
                        addTaskRequestBean.setCustomerName(bundle.getString("name"));
                        tv_customer.setText(bundle.getString("name"));
                        tv_customer.setTextColor(getResources().getColor(R.color.myself_text_color1));
                    }
                }
                break;
            case PRINCIPAL_BACK:
                if (bundle != null) {
                    // Unlike the customer, a missing principal is not toasted, and isCanRegesite
                    // never checks the principal, so it is optional when saving.
                    if (bundle.getString("id") == null || bundle.getString("name") == null) {
                        tv_principal.setText(mContext.getText(R.string.place_select));
                        tv_principal.setTextColor(getResources().getColor(R.color.myself_text_color2));
                    } else {
                        addTaskData.put("principalId", bundle.getString("id"));
                        addTaskData.put("principalName", bundle.getString("name"));
                        addTaskRequestBean.setPrincipalId(bundle.getString("id"));
                        addTaskRequestBean.setPrincipalName(bundle.getString("name"));
                        tv_principal.setTextColor(getResources().getColor(R.color.myself_text_color1));
                        tv_principal.setText(bundle.getString("name"));
                    }
                }
                break;
            case REPETITION_BACK:
                if (bundle != null) {
                    // Expected as "code,label". The code goes to the map and the bean, and the
                    // label is shown; the label half needs the comma to be present.
                    String repetitionStr = bundle.getString("repeat");
                    if (repetitionStr != null) {
                        //如果选择的是重复 则显示结束重复时间的选择
                        if (!repetitionStr.split(",")[0].equals("1")) {
                            ll_endrepet.setVisibility(View.VISIBLE);
                        } else {
                            ll_endrepet.setVisibility(View.GONE);
                        }
                        // A null repeat string in the else branch leaves the previous repeat code
                        // in the map.
                        addTaskData.put("repeat", repetitionStr.split(",")[0]);
                        addTaskRequestBean.setRepeat(repetitionStr.split(",")[0]);
                        tv_repetition.setText(repetitionStr.split(",")[1]);
                        tv_repetition.setTextColor(getResources().getColor(R.color.myself_text_color1));
                    } else {
                        tv_repetition.setText(mContext.getText(R.string.place_select));
                        tv_repetition.setTextColor(getResources().getColor(R.color.myself_text_color2));
                    }
                }
                break;
            case REMIND_BACK:
                if (bundle != null) {
                    // Same "code,label" form as repeat. The execution time is then recomputed from
                    // the map's startDate, which is date-only when all day is on, whether or not a
                    // value came back.
                    String remingTime = bundle.getString("remindTime");
                    if (bundle.getString("remindTime") != null) {
                        addTaskData.put("remindTime", remingTime.split(",")[0]);
                        addTaskRequestBean.setRemindTime(remingTime.split(",")[0]);
                        tv_remind.setText(remingTime.split(",")[1]);
                        tv_remind.setTextColor(getResources().getColor(R.color.myself_text_color1));
                    } else {
                        tv_remind.setText(mContext.getText(R.string.place_select));
                        tv_remind.setTextColor(getResources().getColor(R.color.myself_text_color2));
                    }
                    //传一个时间的String值去计算它的执行时间
                    countExecutionTime(addTaskData.get("startDate"));
                }
                break;
            case CHOSEDATE_BACK:
                if (bundle != null) {
                    // time is the picker's full value. date is the day part when the bean says all
                    // day is on, otherwise the same as time. The map and the labels get date, and
                    // the bean gets time.
                    String time = bundle.getString("date");
                    String date = "";
                    if (addTaskRequestBean.getFullDay().equals("1") && time != null) {
                        date = time.split(" ")[0];
                    } else {
                        date = time;
                    }
                    if (requestCode == STARTTIME_GO) {
                        // countExecutionTime runs after this check either way, using date, the
                        // same start value that was just stored in the map.
                        if (time != null && !time.equals("")) {
                            addTaskData.put("startDate", date);
                            addTaskRequestBean.setStartDate(time);
                            tv_starttime.setText(date);
                            tv_starttime.setTextColor(getResources().getColor(R.color.myself_text_color1));
                        } else {
                            tv_starttime.setText(mContext.getText(R.string.place_select));
                            tv_starttime.setTextColor(getResources().getColor(R.color.myself_text_color2));
                        }
                        //传一个时间的String值去计算它的执行时间
                        countExecutionTime(date);
                    } else if (requestCode == ENDTIME_GO) {
                        // The end date takes no part in the execution time, so no recompute
                        // follows.
                        if (time != null && !time.equals("")) {
                            addTaskData.put("endDate", date);
                            addTaskRequestBean.setEndDate(time);
                            tv_endtime.setText(date);
                            tv_endtime.setTextColor(getResources().getColor(R.color.myself_text_color1));
                        } else {
                            tv_endtime.setText(mContext.getText(R.string.place_select));
                            tv_endtime.setTextColor(getResources().getColor(R.color.myself_text_color2));
                        }
                    } else if (requestCode == ENDREMINTIME_GO) {
                        // Stored in the map as endRepeatTime and in the bean through
                        // setEnd_repeat_time; like the other dates, it is date-only in the map
                        // while all day is on.
                        if (time != null && !time.equals("")) {
                            addTaskData.put("endRepeatTime", date);
                            addTaskRequestBean.setEnd_repeat_time(time);
                            tv_endrepet.setText(date);
                            tv_endrepet.setTextColor(getResources().getColor(R.color.myself_text_color1));
                        } else {
                            tv_endrepet.setText(mContext.getText(R.string.place_select));
                            tv_endrepet.setTextColor(getResources().getColor(R.color.myself_text_color2));
                        }
                    }
                }
                break;
        }

    }

    /**
     * 计算日期和提醒来得到执行时间
     */
    public void countExecutionTime(String startTime) {
        // Reads fullDay and remindTime from the map, so either key must be present. remindTime
        // must be a plain integer, which holds for the "0" default and for the code half of a
        // remind result.
        String isfullDay = addTaskData.get("fullDay");
        int remingType = Integer.parseInt(addTaskData.get("remindTime"));
        long remindTimestamp = 0L;
        // Codes 0 and 1 use the start unchanged. Codes 2–8 remind that long before the start, and
        // any other code subtracts nothing. For example, code 3 is 15 × 60 × 1000 = 900,000 ms, so a
        // start of 09:00 gives 08:45.
        if (remingType == 0 || remingType == 1) {
            addTaskData.put("executionTime",  startTime);
        } else {
            // Products are in int before being widened. The largest, code 8, is 604,800,000 ms,
            // well inside the int range.
            if (remingType == 2) {
                remindTimestamp = 1 * 5 * 60 * 1000;
            } else if (remingType == 3) {
                remindTimestamp = 1 * 15 * 60 * 1000;
            } else if (remingType == 4) {
                remindTimestamp = 1 * 30 * 60 * 1000;
            } else if (remingType == 5) {
                remindTimestamp = 1 * 60 * 60 * 1000;
            } else if (remingType == 6) {
                remindTimestamp = 2 * 60 * 60 * 1000;
            } else if (remingType == 7) {
                remindTimestamp = 24 * 60 * 60 * 1000;
            } else if (remingType == 8) {
                remindTimestamp = 7 * 24 * 60 * 60 * 1000;
            }
            // Not all day: startTime must match "yyyy-MM-dd HH:mm", and the result is formatted
            // back in the same pattern with the offset removed.
            if (isfullDay.equals("0")) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = sdf.parse(startTime);
                    long dateTimestamp = date.getTime();
                    long executionTimestamp = dateTimestamp - remindTimestamp;
                    Date executionDate = new Date(executionTimestamp);
                    String ExTimeStr = sdf.format(executionDate);
                    addTaskData.put("executionTime", ExTimeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // All day, the start is the day alone ("yyyy-MM-dd"); the reminder counts back
                    // from 08:00 of that day.
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(startTime);
                    long dateTimestamp = date.getTime();
                    // For example, code 6 (7,200,000 ms) on an all-day start gives midnight − 2 h
                    // + 8 h, which is 06:00 that day. Code 7 gives 08:00 the day before.
                    long executionTimestamp = dateTimestamp - remindTimestamp + 8 * 60 * 60 * 1000;
                    Date executionDate = new Date(executionTimestamp);
                    String ExTimeStr = sdf.format(executionDate);
                    addTaskData.put("executionTime", ExTimeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 按钮点击事件
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            // Dispatches on the clicked view's id across the title areas and the form rows.
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    animationActivityGoBack();
                    break;
                case R.id.ll_title_right:
                    //验证是否为空
                    addTaskData.put("name", taskName.getText().toString());
                    addTaskData.put("description", taskDescribe.getText().toString());
                    if (isCanRegesite()) {
                        requestAddTask(addTaskData);
                    }
                    break;
                case R.id.task_client_name: {
                    Intent intent = new Intent(AddTaskActivity.this, TaskCustomerActivity.class);
                    // The picker gets the current customer only when both id and name are set, so
                    // it can open on the current choice.
                    if (addTaskRequestBean.getCustomerId() != null && addTaskRequestBean.getCustomerName() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", addTaskRequestBean.getCustomerId());
                        bundle.putString("name", addTaskRequestBean.getCustomerName());
                        intent.putExtras(bundle);
                    }
                    startActivityForResult(intent, CUSTOMER_BACK);
                }
                break;
                case R.id.task_principal: {
                    Intent intent = new Intent(AddTaskActivity.this, TaskPrincipalActivity.class);
                    if (addTaskRequestBean.getPrincipalId() != null && addTaskRequestBean.getPrincipalName() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", addTaskRequestBean.getPrincipalId());
                        bundle.putString("name", addTaskRequestBean.getPrincipalName());
                        intent.putExtras(bundle);
                    }
                    startActivityForResult(intent, PRINCIPAL_BACK);
                }
                break;
                case R.id.task_start_time: {
                    Intent intent = new Intent(AddTaskActivity.this, DatePickActivity.class);
                    // Start, end and end-repeat pickers all receive fullDay, and each is seeded
                    // with a full date-time from the bean, not the trimmed map value.
                    intent.putExtra("fullDay", addTaskRequestBean.getFullDay());
                    if (addTaskRequestBean.getStartDate() != null) {
                        intent.putExtra("date", addTaskRequestBean.getStartDate());
                    }
                    startActivityForResult(intent, STARTTIME_GO);
                }
                break;
                case R.id.task_end_time: {
                    Intent intent = new Intent(AddTaskActivity.this, DatePickActivity.class);
                    intent.putExtra("fullDay", addTaskRequestBean.getFullDay());
                    if (addTaskRequestBean.getEndDate() != null) {
                        intent.putExtra("date", addTaskRequestBean.getEndDate());
                    }
                    startActivityForResult(intent, ENDTIME_GO);
                }
                break;
                case R.id.task_repetition: {
                    Intent intent = new Intent(AddTaskActivity.this, TaskListRepetitionActivity.class);
                    if (addTaskRequestBean.getRepeat() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("repeat", addTaskRequestBean.getRepeat());
                        intent.putExtras(bundle);
                    }
                    startActivityForResult(intent, REPETITION_BACK);
                }
                break;
                case R.id.task_end_repeat: {
                    Intent intent = new Intent(AddTaskActivity.this, DatePickActivity.class);
                    intent.putExtra("fullDay", addTaskRequestBean.getFullDay());
                    // The end-repeat picker is seeded with the task's start date, not with an
                    // earlier end-repeat choice.
                    if (addTaskRequestBean.getStartDate() != null) {
                        intent.putExtra("date", addTaskRequestBean.getStartDate());
                    }
                    startActivityForResult(intent, ENDREMINTIME_GO);
                }
                break;

                case R.id.task_remind: {
                    Intent intent = new Intent(AddTaskActivity.this, TaskListRemindActivity.class);
                    if (addTaskRequestBean.getRemindTime() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("remindTime", addTaskRequestBean.getRemindTime());
                        intent.putExtras(bundle);
                    }
                    // The request code passed here does not choose the branch in onActivityResult.
                    // The remind picker's result code does, and REMIND_BACK is the branch that
                    // handles "remindTime".
                    startActivityForResult(intent, REPETITION_BACK);
                }
                break;
            }
        }
    }
}
