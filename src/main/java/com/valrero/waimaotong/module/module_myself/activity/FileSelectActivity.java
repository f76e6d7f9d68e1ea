/*
 * Lets the user browse folders in either the personal or the object cloud and pick a destination.
 * It returns result code 3 with a "pid" and a "filePath". The "flag" extra chooses the cloud. The
 * root list is fetched first, and each tapped folder replaces the list with its children, keeping
 * only entries of type 0. Each tap also appends the folder's name to filePath and makes its id the
 * current pid. Confirm returns that pid and path. Back, the back key and exit return only the
 * cloud's root id and name. loadingChildren drops taps while a child list is loading.
 */
package com.valrero.waimaotong.module.module_myself.activity;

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
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.module.module_myself.adapter.FileSelectAdapter;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSelectActivity extends BaseActivity {
    Context mContext;
    ImageView   backView;
    TextView    backListView;
    LinearLayout    ll_back;
    LinearLayout ll_back_list;
    ListView    lv_file_list;
    TextView  createFile;
    TextView  chooseFile;
    LinearLayout    ll_commit;
    TextView    titleView;
    MyNoDoubleClick  myNoDoubleClick;
    /**
     * 1 picks the personal cloud; any other "flag" value is treated as the object cloud.
     */
    private int cloud_flag = 1;	//只有个人与对象两者情况
    private FileSelectAdapter selectAdapter;
    private List<YunpanItemBean> listDate = new ArrayList<>();
    /**
     * 1 for the personal cloud, 2 for the object cloud. Back and exit return it together with the
     * root folder name.
     */
    private int defaultID  = 1;
    /**
     * Id of the folder currently shown. initDate resets it to 0 for either cloud, and it becomes
     * the tapped folder's id on each drill-down.
     */
    private int pid = 1;
    /**
     * Starts as the cloud's display name and gets "/name" appended on each drill-down. It is never
     * shortened, because the screen has no way to go up a level.
     */
    private String filePath = "";
    /**
     * Set on a tap and cleared in both request callbacks, so a second tap during loading is
     * ignored instead of starting an overlapping request.
     */
    private boolean loadingChildren = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);
        mContext = this;
        initView();
        initDate();
        titleView.setText(mContext.getText(R.string.myself_yunpan));
        backView.setImageResource(R.mipmap.icon_back_white);
        backListView.setText(mContext.getText(R.string.exit));
        ll_back.setOnClickListener(myNoDoubleClick);
        ll_back_list.setOnClickListener(myNoDoubleClick);
        ll_commit.setOnClickListener(myNoDoubleClick);

    }
    public void initView(){
        myNoDoubleClick = new MyNoDoubleClick();
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView)findViewById(R.id.btn_title_left);
        backListView = (TextView)findViewById(R.id.tv_title_right);
        ll_back = (LinearLayout)findViewById(R.id.ll_title_lift);
        ll_back_list = (LinearLayout)findViewById(R.id.ll_title_right);
        lv_file_list = (ListView)findViewById(R.id.file_select_list);
        createFile = (TextView)findViewById(R.id.tv_create_file);
        chooseFile = (TextView)findViewById(R.id.file_select_file);
        ll_commit = (LinearLayout)findViewById(R.id.file_selecgt_commit);
        selectAdapter = new FileSelectAdapter(mContext);
        lv_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(loadingChildren){
                    return;
                }
                YunpanItemBean  yunpanItemBean = (YunpanItemBean) parent.getAdapter().getItem(position);
                // The id comes back as a string, and Integer.parseInt throws if it is not numeric.
                pid = Integer.parseInt(yunpanItemBean.getId());
                loadingChildren = true;
                // pid, filePath and the title change before the request, so they stay changed even
                // if the request fails. Example: the personal root name followed by a tap on
                // "Docs" and then "Invoices" gives that name + "/Docs/Invoices".
                filePath += "/"+yunpanItemBean.getName();
                FileSelectActivity.this.titleView.setText(yunpanItemBean.getName());
                FileSelectActivity.this.getFilelistList(pid+"");
            }
        });
    }
    public void  initDate(){
        cloud_flag = getIntent().getIntExtra("flag",1);
        if(cloud_flag == 1){
            filePath += mContext.getText(R.string.myself_yunpan);
            pid = 0;
        }
        else{
            filePath += mContext.getText(R.string.object_yunpan);
            pid = 0;
            defaultID = 2;
        }
        // The adapter gets this empty list first; the folder request replaces it when the reply
        // arrives.
        listDate = new ArrayList<>();
        getMyFolderList();
        lv_file_list.setAdapter(selectAdapter);
        selectAdapter.setDate(listDate);
    }
    /**
     * Returns a new list holding only entries whose numeric type is 0, in their original order.
     * parseInt throws on a non-numeric type.
     */
    public List<YunpanItemBean> selectData(List<YunpanItemBean> listDate){
        List<YunpanItemBean> newList = new ArrayList<>();
        int type;
        for(int i=0;i<listDate.size();i++){
            type = Integer.parseInt(listDate.get(i).getType());
            if(type == 0){
                newList.add(listDate.get(i));
            }
        }
        return newList;
    }
    /**
     * Loads the root of the chosen cloud, with no pid. The personal cloud sends the token's user
     * id as a string; the object cloud sends 0.
     */
    private void getMyFolderList(){
        Map<String,Object> maps = new HashMap<>();
        maps.put("view",0);
        if(cloud_flag == 1){
            maps.put("userId",""+ TokenUtil.getUserId(FileSelectActivity.this));
        }
        else{
            maps.put("userId",0);
        }
        BaseApplication.okHttpService.getOkHttpService(maps, HttpUrl.FOLDER_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<YunpanItemBean> Date = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>() {
                        });
                        // The new list replaces listDate rather than being merged into it.
                        listDate = new ArrayList<>();
                        listDate = selectData(Date);
                        selectAdapter.setDate(listDate);
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("pid",defaultID);
            if(defaultID == 2){
                intent.putExtra("filePath",mContext.getText(R.string.object_yunpan).toString());
            }
            else{
                intent.putExtra("filePath",mContext.getText(R.string.myself_yunpan).toString());
            }
            setResult(3,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     *  功 能：     获取下层目录的子项
     */
    private void  getFilelistList(String pid){
        Map<String,Object> map = new HashMap<>();
        map.put("view",0);
        if(cloud_flag==1){
            map.put("userId",""+ TokenUtil.getUserId(FileSelectActivity.this));
        }
        else{
            map.put("userId",0);
        }
        map.put("pid",pid);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.FILE_LIST, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingChildren = false;
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<YunpanItemBean> Date = JSON.parseObject(data, new TypeReference<List<YunpanItemBean>>() {
                        });
                        // The flag is cleared before parsing, so bad data that makes the parse
                        // throw still leaves the flag set.
                        loadingChildren = false;
                        listDate = selectData(Date);
                        selectAdapter.setDate(listDate);
                    }
                });

            }
        });
    }

    /**
     * The two title-bar buttons return the cloud root. Only the confirm row returns the folder the
     * user navigated to.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_title_lift:
                    Intent intent = new Intent();
                    intent.putExtra("pid",defaultID);
                    if(defaultID==2){
                        intent.putExtra("filePath",mContext.getText(R.string.object_yunpan).toString());
                    }
                    else{
                        intent.putExtra("filePath",mContext.getText(R.string.myself_yunpan).toString());
                    }
                    setResult(3,intent);
                    finish();
                    break;
                case R.id.ll_title_right:
                    Intent intent3 = new Intent();
                    intent3.putExtra("pid",defaultID);
                    if(defaultID==2){
                        intent3.putExtra("filePath",mContext.getText(R.string.object_yunpan).toString());
                    }
                    else{
                        intent3.putExtra("filePath",mContext.getText(R.string.myself_yunpan).toString());
                    }
                    setResult(3,intent3);
                    finish();
                    break;
                // Returns the current pid and the accumulated path. Confirming without any tap
                // gives pid 0 and the bare cloud name.
                case R.id.file_selecgt_commit:
                    Intent intent1 = new Intent();
                    intent1.putExtra("pid",pid);
                    intent1.putExtra("filePath",filePath);
                    setResult(3,intent1);
                    finish();
                    break;
            }
        }
    }
}
