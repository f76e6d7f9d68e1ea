/*
 * Runs a two-step password recovery screen: the user enters a phone number or email, requests a
 * verification code, then submits that code to reach the reset screen. A get-code click first
 * classifies the input with judgeUsername, which also sets isPhoneRequest. It then starts a
 * 120-second countdown thread and calls the phone or email code request. The id returned by that
 * request is kept in imageCodeId and sent with the typed code when Next is tapped, and the same
 * flag picks the phone or email verify endpoint. The countdown thread posts each tick to handler,
 * which updates the button text on the main thread and re-enables the button when the shared
 * counter reaches zero.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.valrero.waimaotong.module.module_myself.dialog.SendEmailDialog;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private LinearLayout ll_back;
    private EditText et_user_name;
    private EditText et_code;
    private TextView tv_code;
    private TextView tv_next;
    private Context mContext;
    /**
     * Gates the get-code button. It is set only through initGetCode and stays false while a
     * countdown runs.
     */
    private boolean canUse = true;
    /**
     * Holds the id returned by a successful code request. Both verify calls send it back as id
     * together with the typed code, so it stays empty until a code has been requested.
     */
    private String imageCodeId = "";
    /**
     * Set to the local class name in onCreate, and empty until an instance has been created.
     */
    public static String TAG = "";

    /**
     * Runs on the main thread and applies countdown ticks. It tests the shared codeCountNum rather
     * than arg1. Once the counter is zero or below, it restores the original label and re-enables
     * the button; otherwise it shows the tick value carried in arg1.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_CODE_TIME:
                    if (codeCountNum <= 0) {
                        tv_code.setText(mContext.getText(R.string.find_password_get_code));
                        initGetCode(true);
                    } else {
                        tv_code.setText(mContext.getText(R.string.get_code_again) + "(" + msg.arg1 + ")");
                    }
                    break;
            }
        }
    };
    public static final int REFRESH_CODE_TIME = 1;// 倒计时返回
    /**
     * Seconds left in the countdown. It is reset to 120 on each accepted get-code click and
     * decremented by the countdown thread. A failed code request forces it to 0, so the countdown
     * ends after one more tick.
     */
    public int codeCountNum = 120;// 倒计时
    /**
     * Identifies the live countdown thread. It is volatile so the worker sees at once when the
     * main thread replaces or clears it.
     */
    private volatile Thread codeThread;
    private Runnable codeRunnable = new Runnable() {
        @Override
        public void run() {
            // The identity check makes an older thread stop once a newer one replaces it or
            // onDestroy clears the field, so only one thread keeps ticking. With the counter at 0,
            // the loop still sleeps, sends arg1 0 and drops the counter to -1, then exits.
            while (codeCountNum >= 0 && Thread.currentThread() == codeThread) {
                try {
                    Thread.sleep(1000);
                    // Checked again after the sleep, so a thread cancelled while sleeping sends no
                    // stale tick.
                    if (Thread.currentThread() != codeThread) {
                        break;
                    }
                    Message msg = new Message();
                    msg.what = REFRESH_CODE_TIME;
                    msg.arg1 = codeCountNum;
                    handler.sendMessage(msg);

                    codeCountNum--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        mContext = this;
        TAG = this.getLocalClassName();
        initView();
        initData();
    }

    public void initView() {
        myNoDoubleClick = new MyNODoubleClick();
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.btn_title_left);
        ll_back = findViewById(R.id.ll_title_lift);
        titleView.setText(mContext.getText(R.string.title_find_password));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(myNoDoubleClick);

        et_user_name = findViewById(R.id.et_find_user_name);
        et_code = findViewById(R.id.et_auth_code);
        tv_code = findViewById(R.id.tv_get_code);
        tv_next = findViewById(R.id.find_password_next);


        tv_code.setOnClickListener(myNoDoubleClick);
        tv_next.setOnClickListener(myNoDoubleClick);
        et_user_name.setText("");
        // The Next label turns white only when both fields hold text. This watcher trims the code
        // but checks the user name untrimmed; the mirror watcher below does the reverse.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    if (et_user_name.getText().toString() != null && et_user_name.getText().toString().length() > 0) {
                        tv_next.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        tv_next.setTextColor(Color.parseColor("#90a7f0"));
                    }
                } else {
                    tv_next.setTextColor(Color.parseColor("#90a7f0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    if (et_code.getText().toString() != null && et_code.getText().toString().length() > 0) {
                        tv_next.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        tv_next.setTextColor(Color.parseColor("#90a7f0"));
                    }
                } else {
                    tv_next.setTextColor(Color.parseColor("#90a7f0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts with the get-code button enabled and coloured as active.
        initGetCode(true);
    }

    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the code on every resume, including a return from ResetPasswordActivity, so a
        // code must be typed again.
        et_code.setText("");
    }

    @Override
    protected void onDestroy() {
        // Clearing the field before interrupting makes the worker's identity check fail. Removing
        // queued ticks keeps the handler from touching views after destruction.
        Thread t = codeThread;
        codeThread = null;
        if (t != null) {
            t.interrupt();
        }
        handler.removeMessages(REFRESH_CODE_TIME);
        super.onDestroy();
    }

    /**
     * Stores the flag and colours the button to match: blue when usable, grey when locked.
     */
    public void initGetCode(boolean canUse) {
        this.canUse = canUse;
        if (canUse) {
            tv_code.setTextColor(Color.parseColor("#4B73EB"));
        } else {
            tv_code.setTextColor(Color.parseColor("#666666"));
        }
    }

    private MyNODoubleClick myNoDoubleClick;

    /**
     * Requests an SMS code for the trimmed user name. On failure it shows the server message and
     * zeroes the counter to end the countdown early. On success it stores the returned id and
     * shows a dialog naming the recipient.
     */
    public void getPhoneCode() {
        //手机验证码
        Map map = new HashMap<>();
        map.put("mobileNumber", et_user_name.getText().toString().trim());
        map.put("bizType", 3);
        map.put("codeType", 1);
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.GET_PHONE_CODE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                        codeCountNum = 0;
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageCodeId = data;
                        Map map = new HashMap<>();
                        map.put("name", "" + et_user_name.getText().toString().trim());
                        map.put("title", mContext.getText(R.string.place_receiver_code));
                        map.put("content", mContext.getText(R.string.code_is_send));
                        SendEmailDialog sendEmailDialog = new SendEmailDialog(mContext, map);
                        sendEmailDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Email counterpart of getPhoneCode, sending the name with extra length and type fields to a
     * separate endpoint. Its callbacks mirror getPhoneCode and differ only in the dialog texts.
     */
    public void getCode() {
        //邮箱验证码
        Map map = new HashMap<>();
        map.put("name", et_user_name.getText().toString().trim());
        map.put("bizType", 3);
        map.put("codeType", 1);
        map.put("length", 4);
        map.put("type", 2);
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.GET_FORGET_CODE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                        codeCountNum = 0;
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageCodeId = data;
                        Map map = new HashMap<>();
                        map.put("name", "" + et_user_name.getText().toString().trim());
                        map.put("title", mContext.getText(R.string.place_receiver_email));
                        map.put("content", mContext.getText(R.string.email_is_send));
                        SendEmailDialog sendEmailDialog = new SendEmailDialog(mContext, map);
                        sendEmailDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Checks the typed code against imageCodeId on the email endpoint. On success it opens
     * ResetPasswordActivity with the trimmed user name; on failure it shows the message and leaves
     * this screen as it is. The countdown is not touched either way.
     */
    public void requestCodeNext() {
        //邮箱验证码匹配
        Map map = new HashMap<>();
        map.put("code", et_code.getText().toString().trim());
        map.put("id", imageCodeId);
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.CODE_VERIFY_NEXT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FindPasswordActivity.this, ResetPasswordActivity.class);
                        intent.putExtra("userName", "" + et_user_name.getText().toString().trim());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Same flow as requestCodeNext, but against the phone verify endpoint.
     */
    public void requestPhoneCodeNext() {
        //手机验证码匹配
        Map map = new HashMap<>();
        map.put("code", et_code.getText().toString().trim());
        map.put("id", imageCodeId);
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.PHONE_CODE_NEXT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FindPasswordActivity.this, ResetPasswordActivity.class);
                        intent.putExtra("userName", "" + et_user_name.getText().toString().trim());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Chooses the phone or email endpoints for both the code request and the verify call. It is
     * true by default, so Next uses the phone endpoint if no code was requested.
     */
    private boolean isPhoneRequest = true;

    /**
     * Returns true when str is a valid phone number or email, updates isPhoneRequest to match, and
     * otherwise toasts the reason. An all-digit string is treated as a phone number, including an
     * empty one, since the pattern allows zero digits. It must be 11 digits long and match the
     * prefix pattern, so "12345678901" gets the phone error toast. Any other string must pass
     * StringUtils.isEmail.
     */
    public boolean judgeUsername(String str) {
        boolean flag = false;
        //判断是邮箱还是手机
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        boolean isAllNum = isNum.matches();
        if (isAllNum) {
            Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0-3,6-8])|(18[0-9]))\\d{8}$");
            Matcher m = p.matcher(str);
            if (str.length() != 11) {
                showToast("请输入完整的手机号");
            } else if (m.matches()) {
                flag = true;
                isPhoneRequest = true;
            } else {
                showToast("" + mContext.getText(R.string.toasts_phone_error));
            }
        } else {
            if (StringUtils.isEmail(str)) {
                flag = true;
                isPhoneRequest = false;
            } else {
                showToast("" + mContext.getText(R.string.toasts_email_true));
            }
        }
        return flag;
    }

    /**
     * Routes clicks from back, get code and Next through NoDoubleClickListener.
     */
    class MyNODoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    animationActivityGoBack();
                    break;
                case R.id.tv_get_code:
                    //发送验证码
                    String userName = "" + et_user_name.getText().toString().trim();
                    // judgeUsername runs only when canUse is true. A tap during a countdown
                    // therefore neither toasts nor changes isPhoneRequest.
                    if (canUse && judgeUsername(userName)) {
                        initGetCode(false);
                        tv_code.setText(mContext.getText(R.string.resume_get_code));
                        codeCountNum = 120;
                        // Assigning the new thread before start makes any older thread exit at its
                        // next identity check.
                        codeThread = new Thread(codeRunnable);
                        codeThread.start();
                        if (isPhoneRequest) {
                            getPhoneCode();
                        } else {
                            getCode();
                        }
                    }

                    break;
                case R.id.find_password_next:
                    // Next needs both fields non-empty after trimming. The user name is not
                    // classified again here, so the flag from the last successful get-code click
                    // decides the endpoint.
                    if (et_code.getText().toString().trim().length() > 0 && et_user_name.getText().toString().trim().length() > 0) {
                        if (isPhoneRequest) {
                            requestPhoneCodeNext();
                        } else {
                            requestCodeNext();
                        }
                    }
                    break;
            }
        }
    }
}
