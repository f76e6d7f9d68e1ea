/*
 * Shows a searchable list of customers loaded from the task customer-assign endpoint and returns
 * the tapped one to the caller. The shared map carries the search keyword into each request. Each
 * successful response replaces customerBeenList and is handed to the adapter along with the id and
 * name the screen was opened with. Choosing a row finishes with result code 1 and that row's id
 * and name, while the title back controls and the back key finish with code 1 and no data.
 */
package com.valrero.waimaotong.module.module_task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.SeekSearchView;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_task.adapter.TaskListCustomerAdapter;
import com.valrero.waimaotong.module.module_task.bean.TaskCustomerBean;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCustomerActivity extends BaseActivity{
    private Context context;

    TaskListCustomerAdapter customerAdapter;
    List<TaskCustomerBean> customerBeenList;
    ListView lv_customer;

    SeekSearchView seek_view;

    //标题栏
    TextView titleView;
    ImageView backView;
    LinearLayout ll_back;

    MyNoDoubleClick myNoDoubleClick;

    /**
     * Query parameters for each request; once a keyword is put here it stays for later requests.
     */
    Map map = new HashMap();
    String keyword = "";
    private String id;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_customenr);
        context=this;
        initView();
        // The request starts before id and name are read from the extras; they reach the adapter
        // only when the success callback runs on the UI thread.
        requestCustomerData(map);
        final Intent intent = this.getIntent();
        final Bundle bundle = intent.getExtras();
        if(bundle != null){
            id = bundle.getString("id");
            name = bundle.getString("name");
        }

    }

    /**
     * 初始化控件
     *
     */
    public void initView(){
        myNoDoubleClick = new MyNoDoubleClick();
        titleView = (TextView)findViewById(R.id.tv_title);
        backView = (ImageView)findViewById(R.id.btn_title_left);
        titleView.setText(context.getText(R.string.customer));
        backView.setImageResource(R.mipmap.icon_back_white);
        backView.setOnClickListener(myNoDoubleClick);
        ll_back =(LinearLayout)findViewById(R.id.ll_title_lift);
        ll_back.setOnClickListener(myNoDoubleClick);

        seek_view=(SeekSearchView)findViewById(R.id.seek_view);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                // Null text, or text equal to the last searched keyword, sends no request; keyword
                // starts empty, so submitting an empty box first does nothing.
                if(ed_text!=null&&!ed_text.equals(keyword)){
                    map.put("keyword",ed_text);
                    requestCustomerData(map);
                    keyword=ed_text;
                }
            }
        });

        lv_customer=(ListView)findViewById(R.id.lv_task_customer_list);
        customerAdapter=new TaskListCustomerAdapter(context);
        lv_customer.setAdapter(customerAdapter);
        lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes customerBeenList, the same list last given to the adapter.
                TaskCustomerBean resultbean=customerBeenList.get(position);
                final Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                bundle.putString("id", resultbean.getId());
                bundle.putString("name",resultbean.getName());
                intent.putExtras(bundle);
                // Code 1 is also used when leaving without a choice; the caller tells them apart
                // by whether data is null.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * 标题栏点击监听类
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Both the arrow and the layout around it leave with code 1 and null data, like the
            // back key.
            switch (v.getId()){
                case R.id.btn_title_left:
                case R.id.ll_title_lift:
                    setResult(1,null);
                    finish();
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog that both callbacks dismiss; each callback switches to the UI
     * thread before touching views.
     */
    private void requestCustomerData(Map map){
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/task/v1/customer/assign/list", new OkHttpService.OkHttpGetService() {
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
                        customerBeenList=new ArrayList<>();
                        // The response body is parsed as a JSON array of TaskCustomerBean,
                        // replacing the ArrayList made on the line above.
                        customerBeenList = JSON.parseObject(data, new TypeReference<List<TaskCustomerBean>>(){});
                        customerAdapter.setData(customerBeenList,id,name);
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with code 1 and no data, then still passes the event to the
        // superclass.
        if(keyCode == event.KEYCODE_BACK){
            setResult(1,null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
