/*
 * Shows the repetition choices from R.array.addTaskRepetition and returns the picked string under
 * "repeat" with result code 3. It uses the same layout and list id as the reminder picker.
 * onCreate reads the caller's current "repeat" value and the array in initData before initView
 * builds the list and adapter from them. The title back controls end the screen with result code 1
 * and no data.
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
import com.valrero.waimaotong.module.module_task.adapter.TaskListRepetitionAdapter;

public class TaskListRepetitionActivity extends BaseActivity {

    private Context mContext;
    TextView titleView;
    ImageView backView;
    TaskListRepetitionAdapter repetitionAdapter;
    ListView repetitionList;
    MyNoDoubleClick myNoDoubleClick;
    LinearLayout  ll_back;
    private String[] repetitions;
    private String defaultRepetition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_add_repetition);
        mContext=this;
        // Order matters: initView hands repetitions and defaultRepetition to the adapter, and the
        // row listener indexes repetitions.
        initData();
        initView();
    }
    public void initView(){
        myNoDoubleClick=new MyNoDoubleClick();
       titleView=(TextView)findViewById(R.id.tv_title);
       backView=(ImageView)findViewById(R.id.btn_title_left);
       titleView.setText(mContext.getText(R.string.repetition));
        backView.setImageResource(R.mipmap.icon_back_white);
        backView.setOnClickListener(myNoDoubleClick);
        ll_back=(LinearLayout)findViewById(R.id.ll_title_lift);
        ll_back.setOnClickListener(myNoDoubleClick);
        repetitionList=(ListView)findViewById(R.id.add_task_repetition_list);
        repetitionAdapter=new TaskListRepetitionAdapter(mContext);
        repetitionList.setAdapter(repetitionAdapter);
        // defaultRepetition is null when no extras or no "repeat" key were sent.
        repetitionAdapter.setData(repetitions,defaultRepetition);
        repetitionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes straight into repetitions, so the list rows must keep
                // the array's order.
                String currentTime=repetitions[i];
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("repeat",currentTime);
                intent.putExtras(bundle);
                setResult(3,intent);
                finish();
            }
        });
    }
    public void initData(){
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if (bundle!=null){
            // getString returns null for a missing key.
            defaultRepetition=bundle.getString("repeat");
        }
       repetitions=getResources().getStringArray(R.array.addTaskRepetition);

    }

   class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_left:
                case R.id.ll_title_lift:
                    // No intent is attached on cancel, so the caller receives code 1 with null
                    // data and cannot read "repeat" from it; a pick uses code 3 with the value.
                    setResult(1, null);
                    finish();
                    break;



                default:
                    break;
            }
        }
    }


}
