/*
 * Shows the reminder options as a list and sends the picked one back to the calling screen.
 * onCreate runs initData before initView, so the option array and the caller's current value exist
 * before the adapter and the click listener need them. A row tap and the title back controls each
 * end the screen after setting a result. The screen reuses the repetition picker's layout and list
 * id, with the title set to the reminder string.
 */
package com.valrero.waimaotong.module.module_task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_task.adapter.TaskListRemindAdapter;

/**
 * Picker for a task reminder. The options come from R.array.addTaskRemind. A pick returns
 * "remindTime" with result code 4. The title back button returns the incoming value as cancelled.
 */
public class TaskListRemindActivity extends BaseActivity {

    private Context mContext;
    TextView titleView;
    ImageView backView;
    TaskListRemindAdapter remindAdapter;
    ListView remindList;
    MyNoDoubleClick myNoDoubleClick;
    LinearLayout  ll_back;

    private  String[]reminds;
    private String defaultRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_add_repetition);
        mContext=this;
        // initData has to run first: initView passes reminds and defaultRemind to the adapter, and
        // the row listener indexes reminds.
        initData();
        initView();
    }
    public void initView(){
       myNoDoubleClick=new MyNoDoubleClick();
       titleView=(TextView)findViewById(R.id.tv_title);
       backView=(ImageView)findViewById(R.id.btn_title_left);
       titleView.setText(mContext.getText(R.string.remind));
        backView.setImageResource(R.mipmap.icon_back_white);
        backView.setOnClickListener(myNoDoubleClick);
        ll_back=(LinearLayout)findViewById(R.id.ll_title_lift);
        ll_back.setOnClickListener(myNoDoubleClick);
        remindList=(ListView)findViewById(R.id.add_task_repetition_list);
        remindAdapter=new TaskListRemindAdapter(mContext);
        remindList.setAdapter(remindAdapter);
        // The adapter gets both the options and the caller's current value; defaultRemind is still
        // null when the intent carried no extras or no "remindTime" key.
        remindAdapter.setData(reminds,defaultRemind);
        remindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row position is used directly as an index into reminds, so the rows
                // are expected to follow the array's order.
                String currentTime=reminds[i];
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("remindTime",currentTime);
                intent.putExtras(bundle);
                setResult(4,intent);
                finish();
            }
        });

    }
    public void initData(){
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if (bundle!=null){
            // getString gives null when the key is absent, leaving defaultRemind null.
            defaultRemind=bundle.getString("remindTime");
        }
        reminds=getResources().getStringArray(R.array.addTaskRemind);

    }

   /**
    * Handles taps on the back arrow and on the layout around it; both ids fall through to the same
    * branch, so either one ends the screen the same way.
    */
   class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                case R.id.btn_title_left:
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // Sends back the value this screen was opened with, so a cancelled pick leaves
                    // the caller's "remindTime" as it was. RESULT_CANCELED tells cancel apart from
                    // a pick, which uses 4.
                    bundle.putString("remindTime",defaultRemind);
                    intent.putExtras(bundle);
                    setResult(RESULT_CANCELED,intent);
                    finish();
                    break;



                default:
                    break;
            }
        }
    }

}
