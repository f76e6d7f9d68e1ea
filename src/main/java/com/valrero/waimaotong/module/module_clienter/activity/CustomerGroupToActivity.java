/*
 * Lets the user move one customer into a customer group. The customer id comes from the Intent
 * extra "id", and the current group id comes from "groupId". onCreate reads the extras, finds the
 * views, then binds an adapter to the static customergrouplist and fetches a fresh list from the
 * server. When the reply arrives, the row whose id equals groupId is preselected. Tapping a row
 * records Select_position, and the confirm button sends the chosen group; on success it sets
 * CustomerCommom.isRefrishCustomerDetails to true and closes.
 */
package com.valrero.waimaotong.module.module_clienter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.valrero.waimaotong.module.module_clienter.adapter.CustomerGroupToAdapter;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerGroupResult;
import com.valrero.waimaotong.module.module_clienter.common.CustomerCommom;
import com.valrero.waimaotong.module.module_clienter.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe:  编辑客户分组
 */

public class CustomerGroupToActivity extends BaseActivity {

    private LinearLayout ll_title_lift;
    private LinearLayout ll_title_right;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title;

    private ListView lv_emails_group;
    Context mContext;
    private Button btn_new_creatgroup;
    /**
     * Id of the customer's current group, used only to preselect a row. It is 0 when the extra is
     * missing.
     */
    private  int groupId;
    /**
     * Id of the customer being changed, sent to the server under the key "ids".
     */
    private  int ids;
    /**
     * Index of the chosen row in customergrouplist; -1 means no choice, and the confirm button
     * then does nothing.
     */
    private int Select_position=-1;
  /**
   * Static, so it keeps the previous screen's list; the adapter shows that old list until the
   * fetch replaces it.
   */
  public static  List<CustomerGroupResult> customergrouplist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcustomer_group_to);
        mContext = this;
        // getIntExtra returns 0 for either extra when it is absent.
        ids=getIntent().getIntExtra("id",0);
        groupId=getIntent().getIntExtra("groupId",0);
        // initView must come first, because initData uses lv_emails_group.
        initView();
        initData();
    }

    CustomerGroupToAdapter customerGroupToAdapter;
        private void initData() {

            customerGroupToAdapter = new CustomerGroupToAdapter(this,customergrouplist,R.layout.item_layout_chanpintype);
            lv_emails_group.setAdapter(customerGroupToAdapter);
            customerGroupToAdapter.setDatas(customergrouplist);

            lv_emails_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's highlight and Select_position are updated together, so the
                    // confirm button sends the row that is shown as selected.
                    customerGroupToAdapter.setSelectP(position);
                    Select_position=position;
                }
            });

            // The fetch starts only after the adapter and click listener are in place, so the
            // reply can update them.
            getCustomerGrouplist();
        }

    private void getCustomerGrouplist() {
        // The list request sends no parameters.
        Map map = new HashMap();

        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_GROUP_LIST, new OkHttpService.OkHttpGetService() {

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
                        // The static field is replaced by the parsed list, so the next screen
                        // instance starts with this list.
                        customergrouplist= JSON.parseObject(data, new TypeReference<List<CustomerGroupResult>>() {});
                        // If several rows match, the last one wins. If none match, Select_position
                        // is -1 and no row is selected.
                        Select_position=-1;
                        for(int i =0;i<customergrouplist.size();i++){
                            if(groupId==customergrouplist.get(i).getId()){
                                Select_position=i;
                            }
                        }
                        // The new list is handed to the adapter before the selection is applied,
                        // so the index refers to the new rows.
                        customerGroupToAdapter.setDatas(customergrouplist);
                        customerGroupToAdapter.setSelectP(Select_position);
                    }
                });
            }
        });

    }

    //修改客户分组
    private void getCustomerGroupTo(int ids,int customerGroupId,String groupName) {
        showDialogLoading();
        Map map = new HashMap();
        map.put("ids",ids );
        map.put("setType","group" );
        map.put("customerGroupId",customerGroupId );
        map.put("groupName",groupName);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.CUSTOMER_V1_CUSTOMER_SET, new OkHttpService.OkHttpGetService() {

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
                       // The flag is set only after success, and the screen then closes without
                       // changing its own list.
                       CustomerCommom.isRefrishCustomerDetails=true;
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Unlike the mail-group screen, this does not call initData; onCreate calls it next.
     */
    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_yunpan_queren);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mContext.getText(R.string.title_edit_group_to));

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        lv_emails_group = (ListView) findViewById(R.id.lv_emails_group);
        btn_new_creatgroup = (Button) findViewById(R.id.btn_new_creatgroup);
        btn_new_creatgroup.setOnClickListener(myNoDoubleClick);

    }


    /**
     * The left button closes without saving. The right button saves only if a row is selected; for
     * example, if groupId 5 matched index 2, confirming at once sends row 2's id and name.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    if(Select_position>-1){
                        // Select_position indexes the current list, which is the same list the
                        // adapter shows.
                        CustomerGroupResult customerGroupResult= customergrouplist.get(Select_position);
                        getCustomerGroupTo(ids,customerGroupResult.getId(),customerGroupResult.getName());
                    }
                    break;
            }
        }

    }
}
