/*
 * Shows the user's detail page. On creation it requests the settings data with an empty parameter
 * map and parses the JSON reply into SettingDataBean with fastjson. It then writes name, email,
 * department and role into four text views. A loading dialog covers the request and is dismissed
 * on the UI thread in both callbacks. On failure the server message is toasted and the four fields
 * are left unset.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.bean.SettingDataBean;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 详细资料
 */
public class MyselfDetailsActivity extends BaseActivity{
    TextView titleView;
    ImageView backView;
    LinearLayout ll_back;
    private TextView tv_name;
    private TextView tv_email;
    private TextView tv_department;
    private TextView tv_role;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_setting);
        mContext = this;
        initView();

        titleView.setText(mContext.getText(R.string.myself_data));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyselfDetailsActivity.this.finish();
                // Back finishes the screen, then plays the return animation from BaseActivity.
                animationActivityGoBack();
            }
        });
        // The request starts after initView and the title setup, so the callbacks can write to
        // views that are already bound.
        requestUserData();
    }
    public void initView(){
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
        tv_name = (TextView) findViewById(R.id.setting_user_name);
        tv_email = (TextView) findViewById(R.id.setting_user_email);
        tv_department = (TextView) findViewById(R.id.setting_user_department);
        tv_role = (TextView) findViewById(R.id.setting_user_role);
    }
    /**
     * No parameters are sent. The result arrives on a background callback and is moved to the UI
     * thread before any view is touched.
     */
    public void requestUserData(){
        Map map = new HashMap<>();
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.SETTING, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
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
                        SettingDataBean settingDataBean =  JSON.parseObject(data,SettingDataBean.class);
                        setData(settingDataBean);
                    }
                });
            }
        });
    }

    /**
     * Copies four bean fields straight into the text views, without formatting.
     */
    public void setData(SettingDataBean settingDataBean){
        tv_name.setText(settingDataBean.getName());
        tv_email.setText(settingDataBean.getEmail());
        tv_department.setText(settingDataBean.getDepartmentName());
        tv_role.setText(settingDataBean.getRoleName());
    }
}
