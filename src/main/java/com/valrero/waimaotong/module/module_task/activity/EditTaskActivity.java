/*
 * Lets the user edit an existing task and save it through a task-modify request. onCreate runs
 * initView and then initData, which copies the incoming task bean into the screen, a static
 * parameter map (addTaskData) and a static request bean (addTaskRequestBean). The rows for
 * customer, principal, dates, repeat and remind open picker screens for a result. onActivityResult
 * writes each picked value back into the map, the request bean and the task bean. The save button
 * checks the map, posts it, schedules a local alarm from it and returns the updated task bean to
 * the caller with result code 0x10.
 */
package com.valrero.waimaotong.module.module_task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.localremind.CallAlarm;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_task.bean.AddTaskRequestBean;
import com.valrero.waimaotong.module.module_task.bean.TaskContentItemBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Each of its three data holders has its own job: addTaskData holds the values posted to the
 * server, addTaskRequestBean holds the values passed to the pickers as their current selection,
 * and taskContentItemBean is returned to the caller when the screen closes.
 */
public class EditTaskActivity extends BaseActivity {
    Context mContext;

    ImageView backView;
    TextView titleView;
    LinearLayout ll_back, ll_back_list;
    ImageView backListView;
    private ToggleButton taskAllDay;
    private EditText taskName;
    private EditText taskDescribe;
    LinearLayout ll_client_name, ll_principal, ll_starttime, ll_endtime, ll_repetition, ll_endrepet, ll_remind;
    TextView tv_customer, tv_principal, tv_starttime, tv_endtime, tv_repetition, tv_endrepet, tv_remind;

    /**
     * Task being edited, read from the "bean" intent extra in initData. Picker results and the
     * save step write into it, so the caller gets it back with the user's changes in either exit
     * path.
     */
    TaskContentItemBean taskContentItemBean;
    /**
     * Static, so one map is shared by every instance of this activity and keeps its entries
     * between launches in the same process. initData overwrites the known keys on each launch and
     * then replaces the whole reference at its end.
     */
    private static Map<String, String> addTaskData = new HashMap<>();
    /**
     * Also static and shared across launches. It keeps full "date time" strings even on all-day
     * tasks, so the toggle can restore the time part when all-day is turned off.
     */
    private static AddTaskRequestBean addTaskRequestBean = new AddTaskRequestBean();

    /**
     * Result codes that the picker screens set. onActivityResult switches on these result codes,
     * not on the request code, to decide which field changed.
     */
    public static final int CUSTOMER_BACK = 0x01;
    public static final int PRINCIPAL_BACK = 0x02;
    public static final int REPETITION_BACK = 0x03;
    public static final int REMIND_BACK = 0x04;
    public static final int CHOSEDATE_BACK = 0x05;

    /**
     * Request codes for the three date-picker launches. All three return CHOSEDATE_BACK, so the
     * request code is the only way to tell start, end and end-repeat dates apart.
     */
    public static final int STARTTIME_GO = 0x06;
    public static final int ENDTIME_GO = 0x07;
    public static final int ENDREMINTIME_GO = 0x08;

    MyNoDoubleClick myNoDoubleClick;

    /**
     * One listener serves both title buttons and all seven picker rows. It dispatches on the
     * clicked view's id, and NoDoubleClickListener is expected to filter out rapid repeat taps
     * before onNoDoubleClick runs.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = null;
            Intent intent1 = null;
            switch (v.getId()) {
                // Back closes the screen without sending anything. The caller still receives
                // taskContentItemBean with result 0x10, including any picker changes already
                // written into it.
                case R.id.ll_title_lift:
                    Intent intentBack = new Intent();
                    intentBack.putExtra("bean", taskContentItemBean);
                    EditTaskActivity.this.setResult(0x10, intentBack);
                    EditTaskActivity.this.finish();
                    animationActivityGoBack();
                    break;
                // Save copies the typed name and description into the map and the task bean first,
                // so isCanRegesite and the request see the current text. The request is sent only
                // when validation passes.
                case R.id.ll_title_right:
                    addTaskData.put("name", taskName.getText().toString());
                    taskContentItemBean.setName(taskName.getText().toString());
                    addTaskData.put("description", taskDescribe.getText().toString());
                    taskContentItemBean.setDescription(taskDescribe.getText().toString());
                    if (isCanRegesite()) {
                        requestAddTask(addTaskData);
                    }
                    break;
                // The current customer is passed to the picker only when both id and name are set,
                // so a half-filled selection sends no extras at all.
                case R.id.task_client_name:
                    intent = new Intent(EditTaskActivity.this, TaskCustomerActivity.class);
                    if (addTaskRequestBean.getCustomerId() != null && addTaskRequestBean.getCustomerName() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", addTaskRequestBean.getCustomerId());
                        bundle.putString("name", addTaskRequestBean.getCustomerName());
                        intent.putExtras(bundle);
                    }
                    EditTaskActivity.this.startActivityForResult(intent, 1);
                    break;
                case R.id.task_principal:
                    intent1 = new Intent(EditTaskActivity.this, TaskPrincipalActivity.class);
                    if (addTaskRequestBean.getPrincipalId() != null && addTaskRequestBean.getPrincipalName() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", addTaskRequestBean.getPrincipalId());
                        bundle.putString("name", addTaskRequestBean.getPrincipalName());
                        intent1.putExtras(bundle);
                    }
                    EditTaskActivity.this.startActivityForResult(intent1, 2);
                    break;
                // The date picker gets the all-day flag as a string "0" or "1" and, if one is set,
                // the current full start date-time. The pick comes back under CHOSEDATE_BACK with
                // request code STARTTIME_GO.
                case R.id.task_start_time:

                    Intent intent2 = new Intent(EditTaskActivity.this, DatePickActivity.class);
                    intent2.putExtra("fullDay", addTaskRequestBean.getFullDay());
                    if (addTaskRequestBean.getStartDate() != null) {
                        intent2.putExtra("date", addTaskRequestBean.getStartDate());
                    }
                    EditTaskActivity.this.startActivityForResult(intent2, STARTTIME_GO);
                    break;
                case R.id.task_end_time:
                    Intent intent3 = new Intent(EditTaskActivity.this, DatePickActivity.class);
                    intent3.putExtra("fullDay", addTaskRequestBean.getFullDay());
                    if (addTaskRequestBean.getEndDate() != null) {
                        intent3.putExtra("date", addTaskRequestBean.getEndDate());
                    }
                    EditTaskActivity.this.startActivityForResult(intent3, ENDTIME_GO);
                    break;
                // The repeat code is passed as it stands. The repeat picker is expected to return
                // a "code,label" string under CHOSEDATE_BACK's sibling REPETITION_BACK.
                case R.id.task_repetition:
                    Intent intent4 = new Intent(EditTaskActivity.this, TaskListRepetitionActivity.class);
                    if (addTaskRequestBean.getRepeat() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("repeat", addTaskRequestBean.getRepeat());
                        intent4.putExtras(bundle);
                    }
                    EditTaskActivity.this.startActivityForResult(intent4, REPETITION_BACK);

                    break;
                // The end-repeat picker opens at the task's start date, not at any earlier
                // end-repeat value.
                case R.id.task_end_repeat:
                    Intent intent5 = new Intent(EditTaskActivity.this, DatePickActivity.class);
                    intent5.putExtra("fullDay", addTaskRequestBean.getFullDay());
                    if (addTaskRequestBean.getStartDate() != null) {
                        intent5.putExtra("date", addTaskRequestBean.getStartDate());
                    }
                    EditTaskActivity.this.startActivityForResult(intent5, ENDREMINTIME_GO);
                    break;
                // The current remind value is passed under "remindTime" when present. The result
                // is handled by the REMIND_BACK branch when the picker returns that result code.
                case R.id.task_remind:

                    Intent intent6 = new Intent(EditTaskActivity.this, TaskListRemindActivity.class);
                    if (addTaskRequestBean.getRemindTime() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("remindTime", addTaskRequestBean.getRemindTime());
                        intent6.putExtras(bundle);
                    }
                    EditTaskActivity.this.startActivityForResult(intent6, REPETITION_BACK);
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_edit_task);
        mContext = this;
        // initView must run first: initData writes into the views it looks up, and calling
        // setChecked there fires the all-day listener that initView registers.
        initView();
        initData();

        titleView.setText(mContext.getText(R.string.title_edit_task));
        backView.setImageResource(R.mipmap.icon_back_white);
        backListView.setImageResource(R.mipmap.icon_nav_save);

        // The title buttons get the listener here, while the picker rows get it in initView. Both
        // use the same instance, so both have to come after initView creates it.
        ll_back.setOnClickListener(myNoDoubleClick);
        ll_back_list.setOnClickListener(myNoDoubleClick);
    }

    public void initView() {
        // Created before any setOnClickListener call below. Otherwise the rows would be given a
        // null listener and taps would do nothing.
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

        // This fires from user taps and also from setChecked in initData, but only when the
        // checked state actually changes. A null start or end date in addTaskRequestBean is
        // left as it is when switching all-day on.
        taskAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same state again does not fire the listener a second time, because
                // the checked state has not changed.
                taskAllDay.setChecked(isChecked);
                if (isChecked) { // all-day task: show and send only the date part
                    addTaskData.put("fullDay", "1");
                    addTaskRequestBean.setFullDay("1");
                    if (addTaskRequestBean.getStartDate() != null) {
                        // Keeps only the text before the first space. For "yyyy-MM-dd HH:mm" that
                        // is the date, so both the label and the map get "yyyy-MM-dd", while the
                        // bean keeps the full value.
                        tv_starttime.setText(addTaskRequestBean.getStartDate().split(" ")[0]);
                        addTaskData.put("startDate", addTaskRequestBean.getStartDate().split(" ")[0]);
                    }
                    if (addTaskRequestBean.getEndDate() != null) {
                        tv_endtime.setText(addTaskRequestBean.getEndDate().split(" ")[0]);
                        addTaskData.put("endDate", addTaskRequestBean.getEndDate().split(" ")[0]);
                    }

                } else {
                    // Turning all-day off restores the full stored strings from the bean, time
                    // part included, to both the labels and the map. If the bean holds null, null
                    // is written to both.
                    addTaskData.put("fullDay", "0");
                    addTaskRequestBean.setFullDay("0");
                    tv_starttime.setText(addTaskRequestBean.getStartDate());
                    tv_endtime.setText(addTaskRequestBean.getEndDate());
                    addTaskData.put("startDate", addTaskRequestBean.getStartDate());
                    addTaskData.put("endDate", addTaskRequestBean.getEndDate());
                }
            }
        });
    }


    /**
     * Returns true only when the map has a customer name and id, a start date and an end date. The
     * checks run in that order, and only the first missing one shows a toast.
     */
    public boolean isCanRegesite() {
        boolean canGo = true;
        if (taskName.getText().toString().trim().length() <= 0) {
            // A blank or whitespace-only name is replaced in the map by a fixed default name. The
            // text field and the task bean keep the blank value.
            addTaskData.put("name", "\u5feb\u901f\u521b\u5efa\u4efb\u52a1");
        }
        if (addTaskData.get("customerName") == null || addTaskData.get("customerId") == null) {
            showToast(mContext.getText(R.string.toasts_customer_error).toString());
            canGo = false;
        } else if (addTaskData.get("startDate") == null) {
            showToast(mContext.getText(R.string.toasts_start_time_error).toString());
            canGo = false;
        } else if (addTaskData.get("endDate") == null) {
            showToast(mContext.getText(R.string.toasts_end_time_error).toString());
            canGo = false;
        }
        return canGo;
    }

    /**
     * The flag picks the text color: true applies myself_text_color1, which callers use for a real
     * value, and false applies myself_text_color2, which they use for the "please select"
     * placeholder.
     */
    public void textDisplay(TextView tag, boolean isUnExpect, String currentText) {
        if (isUnExpect) {
            tag.setText(currentText);
            tag.setTextColor(getResources().getColor(R.color.myself_text_color1));
        } else {
            tag.setTextColor(getResources().getColor(R.color.myself_text_color2));
            tag.setText(currentText);
        }
    }

    /**
     * Fills the map, the request bean and the labels in two passes. First it sets defaults based
     * on the current time, then it overwrites them with the values from the incoming task. Keys
     * the task supplies therefore win, and the time defaults only remain where later lines skip a
     * field.
     */
    public void initData() {
        addTaskData.put("fullDay", "0");
        addTaskRequestBean.setFullDay("0");
        // The default timestamp is formatted in GMT+8 whatever the device time zone is. The result
        // has the form "yyyy-MM-dd HH:mm", with a single space that later split(" ") calls rely
        // on.
        SimpleDateFormat sdfDetail = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdfDetail.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 60000 ms is subtracted from the clock, so the default start and end are one minute
        // before now.
        Date curDateDetail = new Date(System.currentTimeMillis() - (long) 60000);
        String time = sdfDetail.format(curDateDetail);
        // fullDay was set to "0" two lines above, so the first branch, with the full date-time, is
        // the one that runs here.
        if (addTaskRequestBean.getFullDay().equals("0")) {
            textDisplay(tv_starttime, true, time);
            textDisplay(tv_endtime, true, time);
            addTaskData.put("startDate", time);
            addTaskData.put("endDate", time);
            addTaskData.put("executionTime", time);
        } else {
            textDisplay(tv_starttime, true, time.split(" ")[0]);
            textDisplay(tv_endtime, true, time.split(" ")[0]);
            addTaskData.put("startDate", time.split(" ")[0]);
            addTaskData.put("endDate", time.split(" ")[0]);
            addTaskData.put("executionTime", time.split(" ")[0]);
        }
        addTaskRequestBean.setExecutionTime(time);
        addTaskRequestBean.setExecutionTimeType("3");
        addTaskRequestBean.setStartDate(time);
        addTaskRequestBean.setEndDate(time);
        // The caller must pass a TaskContentItemBean under "bean". A missing extra gives null and
        // fails on the first getter call below.
        taskContentItemBean = (TaskContentItemBean) getIntent().getSerializableExtra("bean");

        //id
        addTaskData.put("id", taskContentItemBean.getId() + "");
        taskName.setText(taskContentItemBean.getName());
        addTaskData.put("name", taskContentItemBean.getName());
        addTaskRequestBean.setName(taskContentItemBean.getName());

        // An empty customer name shows the "please select" placeholder in the secondary color. The
        // id and name are still written to the map as they are.
        if (TextUtils.isEmpty(taskContentItemBean.getCustomerName())) {
            textDisplay(tv_customer, false, mContext.getString(R.string.place_select));
        } else {
            textDisplay(tv_customer, true, taskContentItemBean.getCustomerName());
        }
        addTaskData.put("customerId", taskContentItemBean.getCustomerId() + "");
        addTaskData.put("customerName", taskContentItemBean.getCustomerName());
        addTaskRequestBean.setCustomerName(taskContentItemBean.getCustomerName());
        addTaskRequestBean.setCustomerId(taskContentItemBean.getCustomerId() + "");

        if (TextUtils.isEmpty(taskContentItemBean.getPrincipalName())) {
            textDisplay(tv_principal, false, mContext.getString(R.string.place_select));
        } else {
            textDisplay(tv_principal, true, taskContentItemBean.getPrincipalName());
        }
        addTaskData.put("principalId", taskContentItemBean.getPrincipalId() + "");
        addTaskData.put("principalName", taskContentItemBean.getPrincipalName());
        addTaskRequestBean.setPrincipalId(taskContentItemBean.getPrincipalId() + "");
        addTaskRequestBean.setPrincipalName(taskContentItemBean.getPrincipalName());
        taskDescribe.setText(taskContentItemBean.getDescription());
        addTaskData.put("description", taskContentItemBean.getDescription());
        addTaskRequestBean.setDescription(taskContentItemBean.getDescription());
        // Only positive remind values get a label from Utils.getRemindString. Zero or negative
        // values show the "nothing" text, but are still stored as their string form.
        if (taskContentItemBean.getRemindTime() > 0) {
            String remind = Utils.getRemindString(this, taskContentItemBean.getRemindTime() + "");
            textDisplay(tv_remind, true, remind);
        } else {
            textDisplay(tv_remind, false, mContext.getString(R.string.nothing));
        }
        addTaskData.put("remindTime", taskContentItemBean.getRemindTime() + "");
        addTaskRequestBean.setRemindTime(taskContentItemBean.getRemindTime() + "");
        addTaskData.put("executionTimeType", taskContentItemBean.getExecutionTimeType() + "");
        addTaskRequestBean.setExecutionTimeType(taskContentItemBean.getExecutionTimeType() + "");
        addTaskData.put("executionTime", taskContentItemBean.getExecutionTime());
        addTaskRequestBean.setExecutionTime(taskContentItemBean.getExecutionTime());

        // setChecked fires the listener only when the state changes. If it does, the listener
        // rewrites fullDay, startDate and endDate in the map from the bean, which at this point
        // still holds the one-minute-ago default. Lines below then overwrite those keys with the
        // task's own values.
        if (taskContentItemBean.getFullDay() == 0) {
            taskAllDay.setChecked(false);
        } else {
            taskAllDay.setChecked(true);
        }
        // The task's fullDay and start/end dates are stored as given. In this method they are not
        // cut to the date part, even for an all-day task.
        addTaskData.put("fullDay", taskContentItemBean.getFullDay() + "");
        addTaskRequestBean.setFullDay(taskContentItemBean.getFullDay() + "");
        if (TextUtils.isEmpty(taskContentItemBean.getStartDate())) {
            textDisplay(tv_starttime, false, mContext.getString(R.string.place_select));
        } else {
            textDisplay(tv_starttime, true, taskContentItemBean.getStartDate());
        }
        addTaskData.put("startDate", taskContentItemBean.getStartDate());
        addTaskRequestBean.setStartDate(taskContentItemBean.getStartDate());

        if (TextUtils.isEmpty(taskContentItemBean.getEndDate())) {
            textDisplay(tv_endtime, false, mContext.getString(R.string.place_select));
        } else {
            textDisplay(tv_endtime, true, taskContentItemBean.getEndDate());
        }
        addTaskData.put("endDate", taskContentItemBean.getEndDate());
        addTaskRequestBean.setEndDate(taskContentItemBean.getEndDate());

        // "end repeat" row is hidden when the task does not repeat
        if (taskContentItemBean.getRepeat() == 1) {
            ll_endrepet.setVisibility(View.GONE);
        } else {
            ll_endrepet.setVisibility(View.VISIBLE);
        }
        // The repeat label always uses the primary color, even when Utils.getRepeatString has
        // nothing to map the code to.
        String remind = Utils.getRepeatString(this, taskContentItemBean.getRepeat() + "");
        textDisplay(tv_repetition, true, remind);
        addTaskData.put("", taskContentItemBean.getRepeat() + "");
        addTaskRequestBean.setRepeat(taskContentItemBean.getRepeat() + "");
        if (TextUtils.isEmpty(taskContentItemBean.getEndRepeatTime())) {
            textDisplay(tv_endrepet, false, mContext.getString(R.string.place_select));
        } else {
            textDisplay(tv_endrepet, true, taskContentItemBean.getEndRepeatTime());
        }
        addTaskData.put("end_repeat_time", taskContentItemBean.getEndRepeatTime());
        addTaskRequestBean.setEnd_repeat_time(taskContentItemBean.getEndRepeatTime());
        addTaskData.put("end_repeat", taskContentItemBean.getEndRepeat() + "");
        addTaskRequestBean.setEnd_repeat(taskContentItemBean.getEndRepeat() + "");
        addTaskData.put("emailId", taskContentItemBean.getEmailId() + "");
        addTaskRequestBean.setEmailId(taskContentItemBean.getEmailId() + "");
        addTaskData.put("emailBoxType", taskContentItemBean.getEmailBoxType() + "");
        addTaskRequestBean.setEmailBoxType(taskContentItemBean.getEmailBoxType() + "");
        addTaskData.put("contactsId", taskContentItemBean.getContactsId() + "");
        addTaskRequestBean.setContactsId(taskContentItemBean.getContactsId() + "");
        addTaskData.put("contactsName", taskContentItemBean.getContactsName());
        addTaskData.put("createUserName", taskContentItemBean.getCreateUserName());
        // Replaces the map reference with the one the task bean returns. Every later put from
        // pickers, the save step and the alarm scheduling use this map, not the entries written
        // above.
        addTaskData = taskContentItemBean.getBeanMap();
    }


    /**
     * Posts postMap to the task-modify path and shows a loading dialog until a callback arrives.
     * Both callbacks switch to the UI thread before they touch the dialog, toasts or the activity
     * result.
     */
    public void requestAddTask(Map postMap) {
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(postMap, "/task/v1/task/modify", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                EditTaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // On failure the screen stays open, and the error text from the service is
                        // shown as it is.
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String json) {
                EditTaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The alarm is scheduled from addTaskData before the screen closes. It
                        // therefore uses the same values that were just posted, including any
                        // default name that isCanRegesite substituted.
                        CallAlarm.schedule(mContext, addTaskData);
                        Intent intent = new Intent();
                        intent.putExtra("bean", taskContentItemBean);
                        EditTaskActivity.this.setResult(0x10, intent);
                        EditTaskActivity.this.finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }
        // Dispatch is by result code, so a picker that returns an unexpected code changes nothing.
        // A null Intent leaves the bundle null, and every branch then skips its update.
        switch (resultCode) {
            case CUSTOMER_BACK:
                if (bundle != null) {
                    // A result with a missing id or name resets the label to the placeholder but
                    // keeps the previous customer in the map and the beans, so isCanRegesite can
                    // still pass.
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
                        // The picker's id must be a decimal integer string. Integer.parseInt
                        // throws NumberFormatException otherwise, and that happens after the map
                        // and labels have already been updated.
                        taskContentItemBean.setCustomerId(Integer.parseInt(bundle.getString("id")));
                        taskContentItemBean.setCustomerName(bundle.getString("name"));

                    }
                }
                break;
            case PRINCIPAL_BACK:
                if (bundle != null) {
                    // As for the customer, a missing principal id or name only resets the label,
                    // and the stored principal stays as it was.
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
                        taskContentItemBean.setPrincipalId(Integer.parseInt(bundle.getString("id")));
                        taskContentItemBean.setPrincipalName(bundle.getString("name"));
                    }
                }
                break;
            case REPETITION_BACK:
                if (bundle != null) {
                    String repeat = bundle.getString("repeat");

                    if (repeat == null) {
                        tv_repetition.setText(mContext.getText(R.string.place_select));
                        tv_repetition.setTextColor(getResources().getColor(R.color.myself_text_color2));
                    } else {
                        // The repeat result is "code,label": the part before the first comma is
                        // the code and the part after it is the label. For example, "1,X" stores
                        // code "1", hides the end-repeat row and shows "X". Any other code shows
                        // the row. A value with no comma fails at index [1].
                        if (!repeat.split(",")[0].equals("1")) {
                            ll_endrepet.setVisibility(View.VISIBLE);
                        } else {
                            ll_endrepet.setVisibility(View.GONE);

                        }

                        addTaskData.put("repeat", repeat.split(",")[0]);
                        addTaskRequestBean.setRepeat(repeat.split(",")[0]);
                        taskContentItemBean.setRepeat(Integer.parseInt(repeat.split(",")[0]));
                        tv_repetition.setText(repeat.split(",")[1]);
                        tv_repetition.setTextColor(getResources().getColor(R.color.myself_text_color1));
                    }

                }
                break;
            case REMIND_BACK:
                if (bundle != null) {
                    String remindTime = bundle.getString("remindTime");
                    if (bundle.getString("remindTime") == null) {
                        tv_remind.setText(mContext.getText(R.string.place_select));
                        tv_remind.setTextColor(getResources().getColor(R.color.myself_text_color2));
                    } else {
                        // The remind result uses the same "code,label" form. The numeric code goes
                        // to the map and both beans, and the label goes on screen. A non-numeric
                        // code throws in parseInt after the map and request bean have been
                        // updated.
                        addTaskData.put("remindTime", remindTime.split(",")[0]);
                        addTaskRequestBean.setRemindTime(remindTime.split(",")[0]);
                        taskContentItemBean.setRemindTime(Integer.parseInt(remindTime.split(",")[0]));
                        tv_remind.setText(remindTime.split(",")[1]);
                        tv_remind.setTextColor(getResources().getColor(R.color.myself_text_color1));
                    }
                }
                break;
            case CHOSEDATE_BACK:
                if (bundle != null) {
                    String date = bundle.getString("date");
                    String time = date;
                    // For an all-day task only the date part is kept for the map, label and task
                    // bean. The request bean still gets the full picked value in date, so toggling
                    // all-day off can restore the time.
                    if (addTaskRequestBean.getFullDay().equals("1") && date != null) {
                        time = date.split(" ")[0];
                    }

                    // A null or empty start date resets the label only. The lines after the
                    // if/else still copy time into executionTime, so an empty pick clears
                    // executionTime in the map and the task bean.
                    if (requestCode == STARTTIME_GO) {
                        if (date == null || date.equals("")) {
                            tv_starttime.setText(mContext.getText(R.string.place_select));
                            tv_starttime.setTextColor(getResources().getColor(R.color.myself_text_color2));
                        } else {
                            addTaskData.put("startDate", time);
                            addTaskRequestBean.setStartDate(date);
                            tv_starttime.setText(time);
                            tv_starttime.setTextColor(getResources().getColor(R.color.myself_text_color1));
                            taskContentItemBean.setStartDate(time);
                        }
                        addTaskData.put("executionTime", time);
                        taskContentItemBean.setExecutionTime(time);
                    } else if (requestCode == ENDTIME_GO) {
                        if (date == null || date.equals("")) {
                            tv_endtime.setText(mContext.getText(R.string.place_select));
                            tv_endtime.setTextColor(getResources().getColor(R.color.myself_text_color2));
                        } else {
                            addTaskData.put("endDate", time);
                            addTaskRequestBean.setEndDate(date);
                            tv_endtime.setText(time);
                            taskContentItemBean.setEndDate(time);
                            tv_endtime.setTextColor(getResources().getColor(R.color.myself_text_color1));
                        }
                    } else if (requestCode == ENDREMINTIME_GO) {
                        // The end-repeat date is written to the map under "endRepeatTime". Both
                        // beans get the full picked value, while the label shows the trimmed one
                        // when the task is all-day.
                        if (date == null || date.equals("")) {
                            tv_endrepet.setText(mContext.getText(R.string.place_select));
                            tv_endrepet.setTextColor(getResources().getColor(R.color.myself_text_color2));
                        } else {
                            addTaskData.put("endRepeatTime", time);
                            addTaskRequestBean.setEnd_repeat_time(date);
                            tv_endrepet.setText(time);
                            tv_endrepet.setTextColor(getResources().getColor(R.color.myself_text_color1));
                            taskContentItemBean.setEndRepeatTime(date);
                        }
                    }
                }
                break;
        }
    }
}
