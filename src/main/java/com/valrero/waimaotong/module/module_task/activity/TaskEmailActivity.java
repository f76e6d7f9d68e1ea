/*
 * Creates a new task tied to an email received as the "bean" extra. The user names the task, picks
 * an execution time, and then saves it to the server. initData seeds the shared addEmailTask map
 * with fixed fields and the email's id and box type. Either the time dialog or DatePickActivity
 * then adds startDate, endDate and executionTime, and the save button adds the name and sends the
 * map. The map is the only state the handlers share, so whatever was last stored under a key is
 * what gets sent.
 */
package com.valrero.waimaotong.module.module_task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.module.module_task.common.DialogView.DialogTimeSelectView;
import com.valrero.waimaotong.system.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TaskEmailActivity extends BaseActivity{
    TextView titleView;
    ImageView backView;
    ImageView backListView;
    LinearLayout ll_back_list;
    LinearLayout ll_back;
    private LinearLayout ll_setting_remind;

    MyNoDoubleClick myNoDoubleClick;
    private EditText et_task_name;
    private TextView tv_customer_name;
    private TextView tv_email_brief;
    private TextView tv_email_time;
    private TextView tv_content;
    private TextView tv_execution_time;
    /**
     * The request body as string pairs, updated in place. If the user saves without picking a
     * time, no startDate, endDate or executionTime is sent.
     */
    private Map<String, String> addEmailTask = new HashMap<>();
    /**
     * Request code used to start DatePickActivity. onActivityResult checks result code 5, not this
     * code.
     */
    public static final int REQUEST_TIME=1;

    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_email);
        mContext=this;
        initView();
        initData();
        titleView.setText(mContext.getText(R.string.create_task));
        backView.setImageResource(R.mipmap.icon_back_white);
        backListView.setImageResource(R.mipmap.icon_nav_save);
        ll_back.setOnClickListener(myNoDoubleClick);
        ll_back_list.setOnClickListener(myNoDoubleClick);
    }
    public void initView(){
        myNoDoubleClick=new MyNoDoubleClick();
        titleView=(TextView)findViewById(R.id.tv_title);
        backView=(ImageView)findViewById(R.id.btn_title_left);
        backListView=(ImageView)findViewById(R.id.btn_title_right);
        ll_back=(LinearLayout)findViewById(R.id.ll_title_lift);
        ll_back_list=(LinearLayout)findViewById(R.id.ll_title_right);

        et_task_name=(EditText)findViewById(R.id.task_email_task_taskname);
        tv_customer_name=(TextView)findViewById(R.id.task_email_customer_name);
        tv_email_brief=(TextView)findViewById(R.id.task_email_brief);
        tv_email_time=(TextView)findViewById(R.id.task_email_time);
        tv_content=(TextView)findViewById(R.id.task_email_content);
        tv_execution_time=(TextView)findViewById(R.id.email_task_time);
        // The execution time shows empty until one is chosen.
        tv_execution_time.setText("");

        ll_setting_remind=(LinearLayout)findViewById(R.id.task_email_setting_remind);
        ll_setting_remind.setOnClickListener(myNoDoubleClick);
    }
    public void initData(){
        // initData assumes the bean extra is present and that its folder is non-null.
        TaskEmailBean taskEmailBean=(TaskEmailBean)getIntent().getSerializableExtra("bean");
        addEmailTask.put("fullDay", "0");
        addEmailTask.put("repeat", "1");
        addEmailTask.put("remindTime", ""+0);
        addEmailTask.put("emailId", ""+taskEmailBean.getId());
        //邮件的来源:1-收件箱,2发件箱
        if (taskEmailBean.getFolder().equals("INBOX")){
            addEmailTask.put("emailBoxType","1");
        }else if (taskEmailBean.getFolder().equals("OUTBOX")){
            addEmailTask.put("emailBoxType","2");
        }else {
            addEmailTask.put("emailBoxType","1");
        }
        addEmailTask.put("endRepeat", "0");
        addEmailTask.put("endRepeatTime", "");
        addEmailTask.put("executionTimeType", "3");
        tv_customer_name.setText(taskEmailBean.getLinkmanName());
        tv_content.setText(taskEmailBean.getShortContent());
        tv_email_brief.setText(taskEmailBean.getSubject());
        tv_email_time.setText(taskEmailBean.getEmailTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 carries a picked date, read from the "date" extra.
        if (resultCode==5) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            try {
                // The date is parsed as "yyyy-MM-dd HH:mm", and the end is the start plus one day
                // in the same format. For example, 09:30 on one day gives an end of 09:30 the next
                // day. A ParseException leaves the map and label unchanged.
                String dataString=bundle.getString("date");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = format.parse(dataString);
                long timeDate=date.getTime();
                // 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, which is one day.
                long timeMillis=86400000l;
                timeDate=timeDate+timeMillis;
                Date newDate=new Date(timeDate);
                String endTime=format.format(newDate);
                addEmailTask.put("startDate",dataString);
                addEmailTask.put("endDate",endTime);
                addEmailTask.put("executionTime",dataString);
                tv_execution_time.setText(dataString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    //请求添加邮件任务
    public void requestAddEmailTask(){
        showDialogLoading();
        // A new task is created through the modify endpoint, sending the whole map built so far.
        BaseApplication.okHttpService.getOkHttpService(addEmailTask, "/task/v1/task/modify", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                TaskEmailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }
            @Override
            public void onSucceed(String data) {
                TaskEmailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The screen closes only on success. On failure it stays open with its
                        // fields, so the user can save again.
                        finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.ll_title_lift:
                    finish ();
                    animationActivityGoBack ();
                    break;
                case R.id.ll_title_right:
                    // Appending "" turns the Editable into a String, so an empty field is sent as
                    // an empty name.
                    String taskName=et_task_name.getText()+"";
                    addEmailTask.put("name",taskName);
                    requestAddEmailTask();
                    break;
                case R.id.task_email_setting_remind:
                    DialogTimeSelectView dialogTimeSelectView = new DialogTimeSelectView(TaskEmailActivity.this);
                    dialogTimeSelectView.setOnClickListener(new DialogTimeSelectView.OnClickTimeSelectView() {
                        @Override
                        public void onClickView(String contents) {
                            // The dialog passes either "selectTime", which opens the date picker,
                            // or a "start#end" string. Splitting "A#B" on "#" gives A as the start
                            // and the execution time, and B as the end.
                            if (contents.equals("selectTime")) {
                                Intent intent=new Intent(TaskEmailActivity.this,DatePickActivity.class);
                                // Passes an empty date and fullDay "0", which matches the fullDay
                                // value seeded in initData.
                                intent.putExtra("date","");
                                intent.putExtra("fullDay","0");
                                startActivityForResult(intent,REQUEST_TIME);
                            } else {
                                addEmailTask.put("startDate",contents.split("#")[0]);
                                addEmailTask.put("endDate",contents.split("#")[1]);
                                addEmailTask.put("executionTime",contents.split("#")[0]);
                                tv_execution_time.setText(contents.split("#")[0]);
                            }
                        }
                    });
                    dialogTimeSelectView.show();
                    break;
            }
        }
    }
}
