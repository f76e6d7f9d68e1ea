/*
 * Lets a user set a new password for the account name passed in the launching Intent's "userName"
 * extra. The name is shown as text, two EditTexts take the new password and its confirmation, and
 * one NoDoubleClickListener handles both the back button and the commit button. The commit click
 * checks the two inputs locally. Only when they pass does commitNewPassword send name, newPassword
 * and newPasswordConfirm to HttpServiceUrl.COMMIT_NEW_PASSWORD, and a successful reply opens
 * LoginActivity.
 */
package com.valrero.waimaotong.module.module_myself.activity;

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
import com.valrero.waimaotong.http.HttpServiceUrl;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {
    private Context mContext;

    /**
     * Static, so it holds the class name of the most recently created instance; onCreate sets it
     * from getLocalClassName().
     */
    public static String TAG = "";
    private TextView  titleView, tv_reset_commit, tv_user_name;
    private ImageView backView;
    private LinearLayout ll_back;

    private EditText et_new_password, et_confirm_password;
    private String userName;
    private MyNoDoubleClick myNoDoubleClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mContext = this;
        TAG = getLocalClassName();
        Intent intent = getIntent();
        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // reference, so the later setText and map.put never receive null.
        userName = intent.getStringExtra("userName") + "";
        initView();
    }

    public void initView() {
        myNoDoubleClick = new MyNoDoubleClick();
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
        titleView.setText(mContext.getText(R.string.setting_new_password));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(myNoDoubleClick);

        et_new_password = (EditText) findViewById(R.id.et_reset_new_password);
        et_confirm_password = (EditText) findViewById(R.id.et_reset_confirm_password);
        tv_user_name = (TextView) findViewById(R.id.et_reset_user_name);
        tv_reset_commit = (TextView) findViewById(R.id.reset_password_commit);
        tv_user_name.setText(userName);

        tv_reset_commit.setOnClickListener(myNoDoubleClick);
    }

    public void commitNewPassword() {
        // Sends the same trimmed text that the click handler checked, so leading and trailing
        // spaces the user typed are not part of the password. The loading dialog shown here is
        // dismissed in both callbacks.
        Map map = new HashMap();
        map.put("name", userName);
        map.put("newPassword", et_new_password.getText().toString().trim());
        map.put("newPasswordConfirm", et_confirm_password.getText().toString().trim());
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.COMMIT_NEW_PASSWORD, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                ResetPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                ResetPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // LoginActivity is started without calling finish(), so this screen stays
                        // on the back stack underneath it.
                        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        animationActivityGoBack();
                    }
                });
            }
        });
    }

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    animationActivityGoBack();
                    break;
                case R.id.reset_password_commit:
                    String newPsd = et_new_password.getText().toString().trim() + "";
                    String confirmPsd = et_confirm_password.getText().toString().trim() + "";
                    // Both fields must be 6 to 12 characters long after trimming, limits included.
                    // For example, "abc123" (6 characters) passes, while "abc12" (5) or a
                    // 13-character entry shows the length toast before any equality check.
                    if (newPsd.length() < 6 || newPsd.length() > 12 || confirmPsd.length() > 12 || confirmPsd.length() < 6) {
                        showToast(mContext.getText(R.string.toasts_phone_all).toString());
                    } else if (!newPsd.equals(confirmPsd)) {
                        showToast(mContext.getText(R.string.toasts_password_differ).toString());
                    } else if (newPsd.equals(confirmPsd)) {
                        commitNewPassword();
                    }
                    break;
            }
        }
    }
}
