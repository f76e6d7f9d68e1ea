/*
 * Login screen: on create it either skips straight to the main tabs using a saved session, or
 * shows the account form. login checks both fields, sends them to the LOGIN endpoint and, on
 * success, stores the response as the token and opens the main screen. gotoMain is the one way to
 * the main tabs for both paths: it opens the local database for the user's email, starts
 * MainTabActivity and finishes this screen so Back does not return here.
 */
package com.valrero.waimaotong.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.HttpServiceUrl;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_email.bean.LoginUserBean;
import com.valrero.waimaotong.module.module_myself.activity.FindPasswordActivity;
import com.valrero.waimaotong.module.module_myself.activity.RegisterActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: 已保存token时直接进入主界面
 */
public class LoginActivity extends BaseActivity {

    public static String TAG = "";

    private EditText et_account;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local class name of this activity, set again on every create.
        TAG = getLocalClassName();
        if (TokenUtil.isHaveToken(this)) {
            LoginUserBean loginUserBean = TokenUtil.getLoginUserBean(this);
            // The session key becomes the application-wide token before any screen that needs it
            // starts.
            BaseApplication.setToken(loginUserBean.getSessionKey());
            gotoMain(loginUserBean);
            // Returns before setContentView, so on this path the form fields stay null and the
            // form is never shown.
            return;
        }
        setContentView(R.layout.activity_login);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        // One listener serves all three views and dispatches on the view id.
        MyNoDoubleClick click = new MyNoDoubleClick();
        findViewById(R.id.btn_login).setOnClickListener(click);
        findViewById(R.id.tv_register).setOnClickListener(click);
        findViewById(R.id.tv_find_password).setOnClickListener(click);
    }

    private void login() {
        // Both values are trimmed, so input of spaces only counts as empty.
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if ("".equals(account)) {
            showToast(getString(R.string.login_account_empty));
            return;
        }
        if ("".equals(password)) {
            showToast(getString(R.string.login_password_empty));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userName", account);
        map.put("password", password);
        showDialogLoading();
        // Loading is shown before the request, and each callback dismisses it.
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.LOGIN, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(final String data) {
                // Posted to the main thread because the dialog, the toast and the activity start
                // all touch the UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // The raw response text is what gets saved; the parsed bean is used only
                        // to reach the main screen.
                        TokenUtil.saveToken(data, LoginActivity.this);
                        gotoMain(JSON.parseObject(data, LoginUserBean.class));
                    }
                });
            }

            @Override
            public void onFailed(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(error);
                    }
                });
            }
        });
    }

    private void gotoMain(LoginUserBean loginUserBean) {
        BaseApplication.initXutilDB(loginUserBean.getEmail());
        startActivity(new Intent(this, MainTabActivity.class));
        animationActivityGoNext();
        // Finishing takes login off the back stack.
        finish();
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    login();
                    break;
                case R.id.tv_register:
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    animationActivityGoNext();
                    break;
                case R.id.tv_find_password:
                    startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                    animationActivityGoNext();
                    break;
            }
        }
    }
}
