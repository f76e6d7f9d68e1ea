/*
 * Lets the user choose a task principal from a list fetched from "/task/v1/principal/list".
 * onCreate builds the views, starts the request, then reads the caller's current id and name from
 * the extras. On success the JSON reply is parsed into TaskPrincipalBean objects and handed to the
 * adapter together with id and name. Tapping a row returns that principal's id and name with
 * result code 2. The hardware back key and the title back controls also use code 2 but send no
 * data, so a caller tells a pick apart by whether data is present.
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
import com.valrero.waimaotong.module.module_task.adapter.TaskListPrincipalAdapter;
import com.valrero.waimaotong.module.module_task.bean.TaskPrincipalBean;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPrincipalActivity extends BaseActivity {

    TextView titleView;
    ImageView backView;
    MyNoDoubleClick myNoDoubleClick;
    LinearLayout ll_back;
    SeekSearchView seek_view;
    ListView lv_principal;
    TaskListPrincipalAdapter principalAdapter;
    private Context context;
    /**
     * Stays null until the request succeeds; both the adapter and the row listener use this list.
     */
    List<TaskPrincipalBean> principalBeenList;
    private  String id;
    private  String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_customenr);
        context=this;
        initView();
        // The request is started before id and name are read below; the success handler reads
        // those fields only when it passes the parsed list to the adapter.
        requestPrincipalData();
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if (bundle!=null){
            id=bundle.getString("id");
            name=bundle.getString("name");
        }
    }
    public void initView(){
        myNoDoubleClick=new MyNoDoubleClick();
       titleView=(TextView)findViewById(R.id.tv_title);
       backView=(ImageView)findViewById(R.id.btn_title_left);
       titleView.setText(context.getText(R.string.task_principal));
        backView.setImageResource(R.mipmap.icon_back_white);
        backView.setOnClickListener(myNoDoubleClick);
        ll_back=(LinearLayout)findViewById(R.id.ll_title_lift);
        ll_back.setOnClickListener(myNoDoubleClick);
        seek_view=(SeekSearchView)findViewById(R.id.seek_view);
        seek_view.setOnSeekSearchListener(new SeekSearchView.OnSeekSearchListener() {
            @Override
            public void seek(String ed_text) {
                // The entered text is ignored; a search only shows a toast.
                showToast("搜索");
            }
        });
        lv_principal=(ListView)findViewById(R.id.lv_task_customer_list);
        principalAdapter=new TaskListPrincipalAdapter(context);
        lv_principal.setAdapter(principalAdapter);
        lv_principal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // Position i matches principalBeenList because that same list was passed to the
               // adapter.
               TaskPrincipalBean  resultbean = principalBeenList.get(i);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("id",resultbean.getId());
                bundle.putString("name",resultbean.getName());
                intent.putExtras(bundle);
                setResult(2,intent);
                finish();
            }
        });
    }

    private void requestPrincipalData() {
        // The map stays empty, so the request sends no parameters.
        Map<String, String> map = new HashMap<>();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, "/task/v1/principal/list", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String msg) {
                // runOnUiThread moves the dialog, toast and adapter work onto the main thread
                // whichever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        principalBeenList= new ArrayList<>();
                        // The anonymous TypeReference subclass keeps the generic element type at
                        // runtime, so fastjson builds TaskPrincipalBean objects rather than
                        // generic maps; the result replaces the list created on the line above.
                        principalBeenList =JSON.parseObject(data, new TypeReference<List<TaskPrincipalBean>>() {
                        });
                        // The caller's id and name go to the adapter along with the rows; both are
                        // null if the screen was opened without extras.
                        principalAdapter.setData(principalBeenList,id,name);
                    }
                });
            }
        });
    }
    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
    // Back sets code 2 with null data, the same code a pick uses, so the caller has to check for
    // data to tell them apart.
    if (keycode == KeyEvent.KEYCODE_BACK) {
        setResult(2, null);
        finish();
        // finish has already been called; the superclass still runs its default handling of the
        // back key.
        return super.onKeyDown(keycode, keyEvent);
    }
    return super.onKeyDown(keycode, keyEvent);
}
   class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_left:
                case R.id.ll_title_lift:
                    // Same result as the hardware back key: code 2 with no data.
                    setResult(2, null);
                    finish();
                    break;



                default:
                    break;
            }
        }
    }



}
