/*
 * Shows one task received as a serialized "bean" extra and lets the user mark it done or undone,
 * open the customer, contact or email it is linked to, edit it, or delete it. onCreate reads the
 * bean, initView looks up the views and creates the shared click handler, and initData fills the
 * views from the bean. initData runs again when the edit screen returns a new bean with result
 * code 16. judgeImage sorts the task by its customer, contact and email ids, and both initData and
 * the link-row click use it, so the icon and the screen that opens always agree. Status 3 means
 * complete: it picks the complete icon and strikes through the title.
 */
package com.valrero.waimaotong.module.module_task.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.localremind.CallAlarm;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_clienter.activity.CustomerDetailsActivity;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityWeb;
import com.valrero.waimaotong.module.module_linkman.activity.LinkmanDetailsActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskContentItemBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailsActivity extends BaseActivity{
    TextView titleView;
    ImageView backView;
    ImageView backListView;
    LinearLayout ll_back_list;
    LinearLayout ll_back;

    PopupWindow popupWindow;
    /**
     * The task being shown. It is set from the launch intent, replaced by the edited bean in
     * onActivityResult, and read by every handler; initData assumes it is non-null.
     */
    TaskContentItemBean taskContentItemBean;
    private TextView tv_task_content;
    private TextView tv_task_time;
    private TextView tv_principal;
    private TextView tv_repeat;
    private TextView tv_contracts;
    private TextView tv_customer_name;
    private TextView tv_remind_content;
    private TextView tv_notes;
    private ImageView iv_state;
    private ImageView iv_customer;
    private LinearLayout ll_repeat;
    private LinearLayout ll_notes;
    private LinearLayout ll_contracts;
    private LinearLayout ll_task_type;
    private Context mContext;
    /**
     * One click handler shared by the title bar, the state icon and the link row. It is created in
     * initView, so onCreate must call initView before it attaches this handler to ll_back and
     * ll_back_list.
     */
    MyNoDoubleClick myNoDoubleClick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        mContext=this;
        Intent intent=getIntent();
        // Only a non-null extra is stored; otherwise the field keeps its default null.
        if (((TaskContentItemBean)intent.getSerializableExtra("bean"))!=null) {
            taskContentItemBean=(TaskContentItemBean)intent.getSerializableExtra("bean");
        }
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
        titleView.setText(mContext.getText(R.string.title_task_details));
        backView.setImageResource(R.mipmap.icon_back_white);
        backListView.setImageResource(R.mipmap.icon_menu);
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
        iv_state=(ImageView)findViewById(R.id.task_state_image);
        iv_customer=(ImageView)findViewById(R.id.task_details_customer);
        tv_task_content=(TextView)findViewById(R.id.task_content_text);
        tv_task_time=(TextView)findViewById(R.id.task_detail_time);
        tv_principal=(TextView)findViewById(R.id.task_detail_principal);
        tv_repeat=(TextView)findViewById(R.id.task_detail_repeat);
        tv_customer_name=(TextView)findViewById(R.id.task_details_customer_name);
        tv_remind_content=(TextView)findViewById(R.id.task_details_remind);
        tv_notes=(TextView)findViewById(R.id.task_details_notes);
        tv_contracts=(TextView)findViewById(R.id.task_details_contracts_name);
        iv_state.setOnClickListener(myNoDoubleClick);
        // This row wraps the notes text, and initData hides it when the description is empty.
        ll_notes=(LinearLayout)findViewById(R.id.task_customer_level);
        ll_contracts=(LinearLayout)findViewById(R.id.task_details_contracts);
        ll_repeat=(LinearLayout)findViewById(R.id.task_repeat_ll);

        ll_task_type=(LinearLayout)findViewById(R.id.details_linkman);

        ll_task_type.setOnClickListener(myNoDoubleClick);
    }

    /**
     * 设置文字删除效果
     * @param textView
     * @param isDelete
     */
    private void setTextDeleteEffect(TextView textView,boolean isDelete){
        // The strike-through and anti-alias flags are set together, and the text switches to the
        // greyed colour, to mark a completed task.
        if (isDelete){
            textView.getPaint().setAntiAlias(true);//抗锯齿
            textView . getPaint ().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_delete_effect));
        }else {
            // Setting the flags to ANTI_ALIAS_FLAG alone clears the strike-through bit set by the
            // other branch, so the same view can be switched back and forth.
            textView . getPaint ().setFlags(Paint.ANTI_ALIAS_FLAG );
            textView.setTextColor(mContext.getResources().getColor(R.color.myself_text_color1));
        }
    }

    /**
     * Builds a dropdown with edit and delete entries under the given anchor. Each entry dismisses
     * the popup before acting: edit opens EditTaskActivity with the current bean, and delete calls
     * requestDeleteTask.
     */
    private void showPopupWindow(View view){
        //加载popupWindow布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_task,null);
        LinearLayout ll_compile = (LinearLayout) contentView.findViewById(R.id.task_details_compile);
        LinearLayout ll_delete=(LinearLayout)contentView.findViewById(R.id.task_details_delete);
        //设置PopupWindow的点击事件
        ll_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent=new Intent(TaskDetailsActivity.this,EditTaskActivity.class);
                intent.putExtra("bean",taskContentItemBean);
                // onActivityResult reacts to result code 16 and a returned bean; it does not check
                // this request code.
                startActivityForResult(intent,16);
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                requestDeleteTask();
            }
        });

        //设置popupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The true passed to the constructor makes the window focusable. The interceptor returns
        // false, so every touch goes on to the popup's own views.
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_bk1));
        // The popup drops below the anchor and is shifted 40dp to the left, converted to pixels by
        // dip2px.
        popupWindow.showAsDropDown(view, -SystemConfigUtil.dip2px(TaskDetailsActivity.this,40), 0);

    }

    /**
     * Every visibility is set in both directions, because this also runs after an edit, when rows
     * hidden for the old bean may need to reappear.
     */
    public void initData(){
        tv_task_content.setText(taskContentItemBean.getName());
        // The two dates are joined with "--", so a start A and an end B show as "A--B".
        tv_task_time.setText(taskContentItemBean.getStartDate()+"--"+taskContentItemBean.getEndDate());
        tv_principal.setText(mContext.getText(R.string.principal)+taskContentItemBean.getPrincipalName());
        //设置重复不为“一次”则显示控件
        if (taskContentItemBean.getRepeat()==1) {
            ll_repeat.setVisibility(View.GONE);
        }else {
            ll_repeat.setVisibility(View.VISIBLE);
            String repeatString=Utils.getRepeatString(this,""+taskContentItemBean.getRepeat());
            tv_repeat.setText(repeatString);
        }
        tv_contracts.setText(taskContentItemBean.getContactsName());
        tv_remind_content.setText(taskContentItemBean.getExecutionTime());
        // A null or empty description hides the notes row. Otherwise the row is shown with the
        // text.
        if (taskContentItemBean.getDescription()==null||taskContentItemBean.getDescription().equals("")){
            ll_notes.setVisibility(View.GONE);
        }else {
            ll_notes.setVisibility(View.VISIBLE);
            tv_notes.setText(taskContentItemBean.getDescription());
        }
        // Only status 3 counts as complete; every other value shows the incomplete icon and plain
        // text.
        if (taskContentItemBean.getStatus()!=3) {
            iv_state.setImageResource(R.mipmap.icon_task_incomplete);
            setTextDeleteEffect(tv_task_content,false);
        }else {
            iv_state.setImageResource(R.mipmap.icon_task_complete);
            setTextDeleteEffect(tv_task_content,true);
        }
        // judgeImage returns "customer", "contract" or "email". A task with no customer, contact
        // or email also comes back as "customer", so it shows the customer icon and the customer
        // name.
        String imageID=judgeImage(taskContentItemBean);
        if (imageID.equals("customer")) {
            iv_customer.setImageResource(R.mipmap.icon_task_kehu);
            tv_customer_name.setText(taskContentItemBean.getCustomerName());
        }else if (imageID.equals("contract")){
            iv_customer.setImageResource(R.mipmap.icon_task_lxr);
            tv_customer_name.setText(taskContentItemBean.getContactsName());
        }
        else if (imageID.equals("email")){
            iv_customer.setImageResource(R.mipmap.icon_task_email);
            tv_customer_name.setText(mContext.getText(R.string.email_task));
        }
        else {
            iv_customer.setImageResource(R.mipmap.icon_task_kehu);
            tv_customer_name.setText(mContext.getText(R.string.fast_add_task));
        }
        // The contacts row is hidden when the contact name is null or empty, and refilled and
        // shown otherwise.
        if (taskContentItemBean.getContactsName()==null||taskContentItemBean.getContactsName().equals("")){
            ll_contracts.setVisibility(View.GONE);
        }else {
            tv_contracts.setText(taskContentItemBean.getContactsName());
            ll_contracts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求删除任务接口
     */
    public void requestDeleteTask(){
        // The delete body holds an "ids" list with this task's id as a string.
        Map map = new HashMap<>();
        List<String> ids=new ArrayList<>();
        ids.add(""+taskContentItemBean.getId());
        map.put("ids", ids);
        showDialogLoading();
        // Both callbacks move to the UI thread before they touch the loading dialog, show a toast
        // or finish the activity.
        BaseApplication.okHttpService.getOkHttpService(map, "/task/v1/task/delete", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                TaskDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });

            }

            @Override
            public void onSucceed(String data) {
                TaskDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // Cancels the local reminder kept under this task id, so the deleted task
                        // does not go on alarming, then closes the screen.
                        CallAlarm.cancel(mContext, taskContentItemBean.getId());
                        finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }

    /**
     * 根据任务关联的客户、联系人和邮件判断显示的图片
     * @param contentItemBean
     */
    private String judgeImage(TaskContentItemBean contentItemBean){
        long customerId=contentItemBean.getCustomerId();
        long contactsId=contentItemBean.getContactsId();
        long emailId=contentItemBean.getEmailId();
        String drawableName= "";
        if (contactsId<=0&&customerId<=0){
            if (emailId<=0){
                drawableName= "customer";//无客户无联系人无邮件-快速创建
            }else {
                drawableName= "email";//无客户无联系人-邮件
            }
        }else if (contactsId==0&&customerId>0){//无联系人有客户
            drawableName="customer";
        }else {
            drawableName="contract";
        }
        return drawableName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the edit screen closes without a result. Only a result code of 16 that
        // carries a non-null bean replaces the task and refreshes the views.
        TaskContentItemBean temp=data==null?null:(TaskContentItemBean)data.getSerializableExtra("bean");
        if (temp!=null) {
            switch (resultCode){
                case 16:
                    taskContentItemBean=temp;
                    initData();
                    break;
            }
        }
    }

    /**
     * 请求修改任务状态的接口
     * @param map
     * @param  state
     */
    public void changeTaskState(Map map,final int state){
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/task/v1/task/sign", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                TaskDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                TaskDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        if (state==3) {
                            iv_state.setImageResource(R.mipmap.icon_task_incomplete);
                            setTextDeleteEffect(tv_task_content,false);
                            taskContentItemBean.setStatus(1);
                        } else {
                            iv_state.setImageResource(R.mipmap.icon_task_complete);
                            setTextDeleteEffect(tv_task_content,true);
                            taskContentItemBean.setStatus(3);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends each click to its action by the id of the clicked view.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.ll_title_lift:
                    finish ();
                    animationActivityGoBack ();
                    break;
                case R.id.ll_title_right:
                    showPopupWindow(ll_back_list);
                    break;
                case R.id.task_state_image:
                    //改变任务的状态
                    Map map = new HashMap<>();
                    List<String> ids=new ArrayList<>();
                    ids.add(""+taskContentItemBean.getId());
                    map.put("ids", ids);
                    // The opposite status is sent: 3 becomes 1, and anything else becomes 3. The
                    // current status is passed to changeTaskState, so its success handler flips
                    // the same way.
                    if (taskContentItemBean.getStatus()==3) {
                        map.put("status",1);
                    } else {
                        map.put("status", 3);
                    }
                    changeTaskState(map,taskContentItemBean.getStatus());
                    break;
                case R.id.details_linkman:
                    // This uses the same sorting as initData, so the screen that opens matches the
                    // icon shown. A task with no links is sorted as "customer" and opens customer
                    // details with its customerId.
                    String imageName=judgeImage(taskContentItemBean);
                    if (imageName.equals("customer")) {
                        Intent intent=new Intent(TaskDetailsActivity.this, CustomerDetailsActivity.class);
                        long id = taskContentItemBean.getCustomerId();
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }else if (imageName.equals("contract")) {
                        Intent intent=new Intent(TaskDetailsActivity.this, LinkmanDetailsActivity.class);
                        long id=taskContentItemBean.getContactsId();
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }else if (imageName.equals("email")){
                        Intent intent=new Intent(TaskDetailsActivity.this, EmailsActivityWeb.class);
                        // The email id is passed as an int extra, and the folder is passed beside
                        // it.
                        int messageId = (int)taskContentItemBean.getEmailId();
                        int boxType = taskContentItemBean.getEmailBoxType();
                        intent.putExtra("id", messageId);
                        // INBOX is the default. Only box type 2 changes it to OUTBOX; any other
                        // value keeps INBOX.
                        intent.putExtra("folder", "INBOX");
                        if (boxType == 1) {
                            intent.putExtra("folder", "INBOX");
                        } else if (boxType == 2) {
                            intent.putExtra("folder", "OUTBOX");
                        }
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
