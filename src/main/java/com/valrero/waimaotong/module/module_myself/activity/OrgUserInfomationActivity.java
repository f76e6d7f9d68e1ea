/*
 * Shows a read-only profile of the organisation user passed as the "bean" extra, with the name in
 * both the title and the body, and the email and department. Only the back area is given a click
 * action; it finishes the screen.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserResult;

public class OrgUserInfomationActivity extends BaseActivity {

    private ImageView btn_title_left;
    private LinearLayout ll_title_lift;
    private TextView tv_title;
    private ImageView btn_title_right;
    private LinearLayout ll_title_right;
    private TextView tv_orguser_name;
    private TextView tv_orguser_email;
    private TextView tv_orguser_department;
    OrgUserResult orgUserResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orguser_infomation);
        // The record must be present; initView reads its fields without a null check.
        orgUserResult = (OrgUserResult) getIntent().getSerializableExtra("bean");
        initView();
    }
    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title_lift.setOnClickListener(myNoDoubleClick);

        tv_orguser_name = (TextView) findViewById(R.id.tv_orguser_name);
        tv_orguser_email = (TextView) findViewById(R.id.tv_orguser_email);
        tv_orguser_department = (TextView) findViewById(R.id.tv_orguser_department);

        // Prefixing with "" means a missing field is shown as the text "null" rather than as
        // empty.
        tv_title.setText(""+orgUserResult.getName());
        tv_orguser_name.setText(""+orgUserResult.getName());
        tv_orguser_email.setText(""+orgUserResult.getEmail());
        tv_orguser_department.setText(""+orgUserResult.getDepartment());
    }
    /**
     * Only ll_title_lift is registered with this listener, so it is the only id handled.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;

            }
        }
    }
}
