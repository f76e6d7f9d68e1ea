/*
 * Collects an email address and password, checks them locally, and sends them as a "simple"
 * email-binding request. initView wires the back area, the password-visibility toggle and the bind
 * button to one shared click listener. The bind case builds the request map and passes it to
 * requestBinding, which shows a loading dialog and waits for the network callback. On success the
 * bound address is saved and the main tab screen opens. On failure, or on either sentinel code, a
 * BindingEmailDialog lets the user clear the password or carry the entered credentials on to
 * BindingEmailActivity.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_myself.dialog.BindingEmailDialog;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.StringUtils;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyEmailActivity extends BaseActivity{
    TextView titleView;
    ImageView backView;
    Context mContext;
    LinearLayout ll_back;

    /**
     * One listener instance serves all three clickable views and dispatches on the clicked view's
     * id.
     */
    MyNoDoubleClick myNoDoubleClick;
    EditText et_email_name;
    EditText et_email_password;
    ImageView iv_visible_show;
    LinearLayout ll_visible_show;
    TextView tv_binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        mContext = this;
        initView();
    }

    public void initView(){
        myNoDoubleClick = new MyNoDoubleClick();

        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.btn_title_left);
        ll_back = findViewById(R.id.ll_title_lift);
        titleView.setText(mContext.getText(R.string.binding_email));

        ll_back.setOnClickListener(myNoDoubleClick);

        et_email_name = findViewById(R.id.et_email_name);
        et_email_password= findViewById(R.id.et_email_password);

        iv_visible_show = findViewById(R.id.iv_password_visible);
        ll_visible_show = findViewById(R.id.password_visible);
        ll_visible_show.setOnClickListener(myNoDoubleClick);

        tv_binding = findViewById(R.id.simple_binding);
        tv_binding.setOnClickListener(myNoDoubleClick);
    }

    public void requestBinding(Map map){
        showDialogLoading();
        // The loading dialog shown just above stays up until one of these callbacks dismisses it
        // inside its runOnUiThread block.
        BaseApplication.okHttpService.getOkHttpService(map, "/user/email/v1/binding", new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        BindingEmailDialog bindingDialog = new BindingEmailDialog(VerifyEmailActivity.this);
                        bindingDialog.setOnClickListener(new BindingEmailDialog.OnClickBtnListener() {
                            @Override
                            public void OnClickBtn(String flag) {
                                // "true" clears only the password so the user can retype it.
                                // "imap" hands the entered name and password to
                                // BindingEmailActivity and closes this screen. Any other flag
                                // leaves this activity unchanged.
                                if (flag.equals("true")){
                                    et_email_password.setText("");
                                }else if (flag.equals("imap")) {
                                    // The credentials are read from the fields when the dialog
                                    // button is tapped, not when the request was sent, so any
                                    // edits made in between are forwarded.
                                    Intent intent = new Intent(VerifyEmailActivity.this, BindingEmailActivity.class);
                                    intent.putExtra("name",et_email_name.getText().toString().trim());
                                    intent.putExtra("password",et_email_password.getText().toString().trim());
                                    startActivity(intent);
                                    finish();
                                    animationActivityGoNext();
                                }
                            }
                        });
                        bindingDialog.show();
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                // OkHttpService hands the "binding did not succeed" answers (200062/200063) here.
                if ((OkHttpService.NEED_CODE + "").equals(data) || (OkHttpService.NOT_NEED_CODE + "").equals(data)) {
                    // onFailed posts its own work to the UI thread, so it can be called directly
                    // from this callback.
                    onFailed(data);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        //保存绑定邮箱信息
                        TokenUtil.amendBingAttEmails(VerifyEmailActivity.this,(""+et_email_name.getText().toString().trim()),true);
                        // The main tab screen is started before finish(), so this activity is
                        // removed and the transition plays as a return.
                        startActivity(new Intent(VerifyEmailActivity.this, MainTabActivity.class));
                        finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the back transition. Other keys go straight to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            animationActivityGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_title_lift:
                    finish();
                    animationActivityGoBack();
                    break;
                case R.id.password_visible:
                    // Only an input type exactly equal to TYPE_CLASS_TEXT counts as visible. Any
                    // other value is treated as hidden, so a tap from that state switches the
                    // field to plain text and shows the "visible" icon.
                    if (et_email_password.getInputType() == InputType.TYPE_CLASS_TEXT){
                        iv_visible_show.setImageResource(R.mipmap.icon_password_invisible);
                        et_email_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }else {
                        iv_visible_show.setImageResource(R.mipmap.icon_password_visible);
                        et_email_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case R.id.simple_binding:
                    // The "" + prefix guarantees a non-null String is passed on to validation and
                    // into the map.
                    String emai = ("" + et_email_name.getText().toString().trim());
                    String pass = ("" + et_email_password.getText().toString().trim());
                    // The address is validated first, so only the first problem is reported: an
                    // invalid address hides a missing password.
                    if (StringUtils.isEmail(emai)){
                        if (pass.length()>0){
                            Map map = new HashMap();
                            // The request is sent with simple set to the integer 1, together with
                            // the trimmed address and password under the keys the binding endpoint
                            // receives.
                            map.put("simple",1);
                            map.put("emailAddress",(""+emai));
                            map.put("password",(""+pass));
                            requestBinding(map);
                        }else {
                            showToast(mContext.getText(R.string.toasts_edit_password).toString());
                        }
                    }else {
                        showToast(mContext.getText(R.string.toasts_email_true).toString());
                    }

                    break;
            }
        }
    }
}
