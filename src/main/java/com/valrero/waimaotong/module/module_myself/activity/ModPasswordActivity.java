/*
 * Changes the user's password. A button click reads the three fields, checks locally that none is
 * empty and that both new entries match, then sends all three to the server. The loading dialog
 * shown before the request is dismissed on the UI thread in both the failure and the success
 * callback.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class ModPasswordActivity extends BaseActivity {
    TextView titleView;
    ImageView backView;
    public Context context;
    LinearLayout ll_back;
    private Button requstButton;
    private EditText oldEditText;
    private EditText newEditText;
    private EditText newAgainEditText;
    private String oldPassword;
    private String newPassword;
    private String newAgainPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_mod_password);
        context = this;
        // initView must run before the title, icon and listeners below are set, since it looks up
        // those views.
        initView();

        titleView.setText(context.getText(R.string.mod_password));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModPasswordActivity.this.finish();
            }
        });
        requstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = oldEditText.getText().toString();
                newPassword = newEditText.getText().toString();
                newAgainPassword = newAgainEditText.getText().toString();

                // Emptiness is checked without trimming, so a field holding only spaces passes.
                // Mismatched new passwords produce a toast and no request.
                if (!"".equals(oldPassword) && !"".equals(newPassword) && !"".equals(newAgainPassword)) {
                    if (newPassword.equals(newAgainPassword)) {
                        requstModPassWord(oldPassword, newPassword, newAgainPassword);
                    } else {
                        showToast(context.getText(R.string.toasts_password_differ).toString());
                    }
                } else {
                    showToast(context.getText(R.string.toasts_full_msg).toString());
                }

            }
        });
    }

    /**
     * Sends the old password, the new password and the confirmation under the keys the server
     * expects. The confirmation is sent even though it was already matched locally. On success
     * only a toast is shown and the screen stays open; on failure the server message is toasted.
     */
    public void requstModPassWord(String oldPassword, String newPassword, String newAgainPassword) {
        Map map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        map.put("newPasswordConfirm", newAgainPassword);
        showDialogLoading();
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.MODPASSWORD, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                ModPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                ModPasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(context.getText(R.string.toasts_mod_success).toString());
                    }
                });
            }
        });
    }

    /**
     * Only looks up views; onCreate fills them and attaches listeners afterwards.
     */
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.btn_title_left);
        oldEditText = findViewById(R.id.myself_modpw_oldpw);
        newEditText = findViewById(R.id.myself_modpw_newpw);
        newAgainEditText = findViewById(R.id.myself_modpw_newpw_again);
        requstButton = findViewById(R.id.myself_modpw_button);
        ll_back = findViewById(R.id.ll_title_lift);
    }
}
