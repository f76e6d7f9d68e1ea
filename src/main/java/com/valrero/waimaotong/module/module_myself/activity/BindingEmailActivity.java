/*
 * Lets the user enter an email address and password plus incoming and outgoing server hosts, ports
 * and SSL toggles, then sends them to the binding endpoint. A text watcher on the address field
 * calls initBindingData on every change. That method picks default hosts for four known domain
 * suffixes and, through setBindingData, writes them into the host fields only while those fields
 * still hold the previous defaults. Each toggle switches its port label between the first and
 * second entry of its port array. The bind button runs collectData, which builds the request map
 * and calls requestBinding; a success reply and an already-bound reply both open MainTabActivity.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.StringUtils;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BindingEmailActivity extends BaseActivity {

    ImageView backView;
    ImageView iv_visible;
    TextView titleView;
    LinearLayout ll_back;
    LinearLayout ll_visible;
    private EditText et_user_email;
    private EditText et_user_password;
    private EditText et_inbox;
    private EditText et_outbox;
    private ToggleButton tb_in;     // 收信服务
    private ToggleButton tb_send;   // 发信服务
    private TextView tv_in_port;
    private TextView tv_out_port;
    private TextView tv_to_binding;
    /**
     * One listener instance handles the back area, the bind button and the password-visibility
     * area, and dispatches on the view id.
     */
    MyNoDoubleClick myNoDoubleClick;
    // {"收信服务器默认地址","发信服务器默认地址"}
    String[] service = {"", ""};
    // 默认端口属性
    String[] inServicePort = {"993", "143"};
    /**
     * Index 0 is shown while the matching toggle is checked and index 1 while it is unchecked.
     * initBindingData replaces both port arrays whenever a known domain matches.
     */
    String[] outServicePort = {"465", "25"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_email);
        // initView must run after setContentView, since it looks up every view by id.
        initView();
    }

    /**
     * 初始化数据
     */
    public void initView() {
        // Created first because the click handlers below are registered with this instance.
        myNoDoubleClick = new MyNoDoubleClick();

        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
        titleView.setText(getResources().getText(R.string.title_service_setting));
        ll_back.setOnClickListener(myNoDoubleClick);

        et_user_email = (EditText) findViewById(R.id.et_user_email);
        et_user_password = (EditText) findViewById(R.id.et_user_password);
        et_inbox = (EditText) findViewById(R.id.et_inbox);
        et_outbox = (EditText) findViewById(R.id.et_outbox);
        tv_in_port = (TextView) findViewById(R.id.tv_in_port);
        tv_out_port = (TextView) findViewById(R.id.tv_out_port);
        tv_to_binding = (TextView) findViewById(R.id.tv_go_binding);

        tv_to_binding.setOnClickListener(myNoDoubleClick);

        tb_in = (ToggleButton) findViewById(R.id.tb_in);
        tb_send = (ToggleButton) findViewById(R.id.tb_send);

        // Both toggles start checked, so each port label starts on index 0 of its array.
        tb_in.setChecked(true);
        tv_in_port.setText(inServicePort[0]);
        tb_in.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tb_in.setChecked(isChecked);
                // Checked shows the first port and unchecked the second; collectData later sends
                // the toggle state as the SSL flag.
                if (isChecked) {
                    tv_in_port.setText(inServicePort[0]);
                } else {
                    tv_in_port.setText(inServicePort[1]);
                }
            }
        });
        tb_send.setChecked(true);
        tv_out_port.setText(outServicePort[0]);
        tb_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tb_send.setChecked(isChecked);
                if (isChecked) {
                    tv_out_port.setText(outServicePort[0]);
                } else {
                    tv_out_port.setText(outServicePort[1]);
                }
            }
        });

        // 设置密码是否可见
        iv_visible = (ImageView) findViewById(R.id.iv_password_visible);
        ll_visible = (LinearLayout) findViewById(R.id.password_visible);
        ll_visible.setOnClickListener(myNoDoubleClick);

        //获取输入框数据
        et_user_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so spaces around the address do not affect the domain
                // match.
                initBindingData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Intent intent = getIntent();
        String userName = intent.getStringExtra("name");
        String password = intent.getStringExtra("password");
        // The watcher was attached above, before these setText calls, so an address passed in the
        // intent already fills in the default hosts when its domain is recognised. A missing extra
        // leaves the field empty, and initBindingData ignores an empty address.
        et_user_email.setText(userName);
        et_user_password.setText(password);
    }

    /**
     * 获取绑定的基础信息
     * {imap.163.com, 993, ssl/tls, smtp.163.com, 465, ssl/tls, 2}
     * {imap.126.com, 993, ssl/tls, smtp.126.com, 465, ssl/tls, 2}
     * {imap.qq.com, 993, ssl/tls/, smtp.qq.com, 465, ssl/tls, 2}
     * {imap.gmail.com, 993, ssl/tls, smtp.gmail.com, 465, ssl/tls, 2}
     */
    public void initBindingData(String email) {

        // This runs on every keystroke through the text watcher. The host fields and toggles are
        // only rewritten when the default hosts change and the fields still hold the previous
        // defaults, so hand edits to those fields are kept.
        String[] previous = service;
        // Empty input returns without touching the stored defaults, so clearing the address field
        // leaves the host fields as they were.
        if (email != null && email.length() > 0) {
            // Lowercasing makes the suffix match ignore case. service is reset just below so the
            // comparison further down sees the new defaults.
            email = email.toLowerCase();
            service = new String[]{"", ""};
            if (StringUtils.isEmail(email)) {   // 判断邮箱格式是否正确
                // The match is on the suffix of the lowercased address. An unrecognised domain
                // leaves the default hosts as empty strings.
                if (email.endsWith("163.com")) {
                    service = new String[]{"imap.163.com", "smtp.163.com"};
                    inServicePort = new String[]{"993", "143"};
                    outServicePort = new String[]{"465", "25"};
                } else if (email.endsWith("126.com")) {
                    service = new String[]{"imap.126.com", "smtp.126.com"};
                    inServicePort = new String[]{"993", "143"};
                    outServicePort = new String[]{"465", "25"};
                } else if (email.endsWith("qq.com")) {
                    service = new String[]{"imap.qq.com", "smtp.qq.com"};
                    inServicePort = new String[]{"993", "143"};
                    outServicePort = new String[]{"465", "25"};
                } else if (email.endsWith("gmail.com")) {
                    service = new String[]{"imap.gmail.com", "smtp.gmail.com"};
                    inServicePort = new String[]{"993", "143"};
                    outServicePort = new String[]{"465", "25"};
                }
            }
            // This also runs when the format check fails, in which case the default hosts are empty.
            if (!Arrays.equals(service, previous)
                    && et_inbox.getText().toString().trim().equals(previous[0])
                    && et_outbox.getText().toString().trim().equals(previous[1])) {
                // Example: with empty host fields and previous defaults of two empty strings,
                // finishing an address on a recognised domain gives new hosts; both fields still
                // equal the old empty defaults, so they are filled. Typing one more character
                // breaks the match, service falls back to empty, and the untouched fields are
                // cleared again. If the user had typed their own inbox host, the check fails and
                // nothing is rewritten.
                setBindingData();
            }
        }
    }

    /**
     * 设置绑定默认数据
     */
    public void setBindingData() {
        // setChecked only fires the toggle listeners when the state actually changes, so the port
        // labels are also set explicitly to index 0. This keeps the ports in line with the new
        // arrays even when a toggle was already checked.
        tb_in.setChecked(true);
        tv_in_port.setText(inServicePort[0]);
        tb_send.setChecked(true);
        tv_out_port.setText(outServicePort[0]);
        // Empty hosts clear the fields, which is what an unrecognised domain produces.
        et_inbox.setText(service[0]);
        et_outbox.setText(service[1]);
    }

    /**
     * 收集数据
     */
    public void collectData() {

        // Values are read at submit time. The ports come from the labels, so they reflect the
        // toggles and the latest port arrays.
        String emailAddress = et_user_email.getText().toString().trim();
        String password = et_user_password.getText().toString().trim();
        // 发送 SMTP
        String smtpHost = "" + et_outbox.getText().toString().trim();
        String receiveHost = "" + et_inbox.getText().toString().trim();
        String smtpPort = tv_out_port.getText().toString().trim();
        String receivePort = tv_in_port.getText().toString().trim();
        // Only the two hosts are checked here; if either is empty after trimming, the form toast
        // is shown and no request is made.
        if(smtpHost.length() > 0 &&  receiveHost.length() > 0) {

            Map map = new HashMap();
            map.put("simple", 0);
            map.put("emailAddress", emailAddress);
            map.put("password", password);
            map.put("smtpHost", smtpHost);
            map.put("smtpPort", smtpPort);
            // The SSL flags are 1 when the toggle is checked and 0 otherwise; the port values are
            // sent as strings.
            map.put("smtpSsl", tb_send.isChecked() ? 1 : 0);
            map.put("receiveServerType", 2);
            map.put("receiveHost", receiveHost);
            map.put("receivePort", receivePort);
            map.put("receiveSsl", tb_in.isChecked() ? 1 : 0);
            map.put("startTls", 0);
            requestBinding(map);
        } else {
            showToast(""+getResources().getText(R.string.toasts_full_msg).toString());
        }
    }

    /**
     * 绑定邮箱
     */
    public void requestBinding(final Map data) {
        // Both callbacks dismiss this loading dialog before any other step.
        showDialogLoading();
        // 请求绑定邮箱接口
        BaseApplication.okHttpService.getOkHttpService(data, "/user/email/v1/binding", new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(final String r) {
                // The callbacks are posted to the UI thread because they touch views and dialogs
                // and start activities.
                BindingEmailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // OkHttpService hands the "binding did not succeed" answers (200062/200063) here.
                        if ((OkHttpService.NEED_CODE + "").equals(r) || (OkHttpService.NOT_NEED_CODE + "").equals(r)) {
                            showToast(getResources().getText(R.string.toasts_binding_fail).toString());
                            return;
                        }
                        // Any other success reply counts as bound. The trimmed address is passed
                        // with true to TokenUtil.amendBingAttEmails, and then the main tab screen
                        // opens.
                        TokenUtil.amendBingAttEmails(BindingEmailActivity.this, "" + et_user_email.getText().toString().trim(), true);
                        startActivity(new Intent(BindingEmailActivity.this, MainTabActivity.class));
                        animationActivityGoBack();
                    }
                });
            }

            @Override
            public void onFailed(final String e) {
                BindingEmailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // 邮箱已绑定
                        if (e.equals("" + OkHttpService.EMAIL_IS_BINDING)) {
                            // An already-bound reply takes the same path as a successful binding.
                            TokenUtil.amendBingAttEmails(BindingEmailActivity.this, "" + et_user_email.getText().toString().trim(), true);
                            startActivity(new Intent(BindingEmailActivity.this, MainTabActivity.class));
                            animationActivityGoBack();
                        } else {
                            // Any other error text is shown unchanged.
                            showToast(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * 系统返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainTabActivity, and the key event still goes to the superclass
        // afterwards; other keys pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(BindingEmailActivity.this, MainTabActivity.class));
            animationActivityGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {

            switch (v.getId()) {
                // The same navigation as the back key in onKeyDown.
                case R.id.ll_title_lift:
                    // 返回
                    startActivity(new Intent(BindingEmailActivity.this, MainTabActivity.class));
                    animationActivityGoBack();
                    break;
                case R.id.password_visible:
                    // Only an input type of exactly plain text counts as visible. Any other type,
                    // including the starting one from the layout unless it is plain text, switches
                    // to visible on this tap.
                    if (et_user_password.getInputType() == InputType.TYPE_CLASS_TEXT) {
                        // 密码不可见
                        iv_visible.setImageResource(R.mipmap.icon_password_invisible);
                        // 设置密码输入框内容不可见
                        et_user_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        // 密码可见
                        iv_visible.setImageResource(R.mipmap.icon_password_visible);
                        // 设置密码输入框内容可见
                        et_user_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    break;
                case R.id.tv_go_binding:
                    // Submits the form through collectData, which may stop at a toast instead of
                    // sending.
                    collectData();
                    break;
            }
        }
    }
}
