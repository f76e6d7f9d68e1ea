/*
 * Runs a two-step sign-up screen in either phone mode or email mode, and the mode can be switched
 * from a link. In step one the user proves control of the phone number or email address by
 * requesting a code; phone mode also needs a server-issued image code. Step two collects a user
 * name and a password twice, then posts the registration. Taps on the get-code buttons start a
 * 120-second countdown on a worker thread, which posts ticks to a main-thread Handler that
 * relabels and re-enables the button. The click listener, the network callbacks and the countdown
 * threads share the counters and thread fields, so those are guarded by the activity's monitor.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.valrero.waimaotong.module.module_myself.common.HttpUrl;
import com.valrero.waimaotong.module.module_myself.dialog.SendEmailDialog;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every clickable view is routed through one MyNoDoubleClick instance, and each network request
 * reports back through a callback that hops to the UI thread before touching views.
 */
public class RegisterActivity extends BaseActivity {
    private Context mContext;
    public static String TAG = "";

    /**
     * These hold the localized mode names, filled from resources in onCreate. They serve both as
     * mode keys, compared with equals, and as title and link text, so the two resource texts must
     * differ for the modes to be told apart.
     */
    private static String PHONE_REGISTER = "";
    private static String EMAIL_REGISTER = "";
    public static final int PHONE_CODE = 1;
    public static final int EMAIL_CODE = 2;

    /**
     * This is the current mode, always one of the two mode-name strings. It is set to the phone
     * name again in initDate, because the static it copies from is still empty when the field
     * initializer runs for the first instance.
     */
    private String registerFlag = PHONE_REGISTER;
    /**
     * This is the step number. 1 is the verification page and 2 is the name-and-password page;
     * initShowView treats any value other than 1 as step two.
     */
    private int registerCurrent = 1;
    private TextView tv_title_flag, tv_get_code, tv_get_phone_code;
    private LinearLayout ll_phone, ll_phone_next, ll_email, ll_email_next;
    private EditText et_phone_name, et_image_code, et_phone_code, et_email_name, et_phone_user_name,
            et_phone_password, et_phone_password_again, et_email_code, et_email_user_name, et_email_password, et_email_password_again;
    private TextView tv_email_name_next;
    private ImageView iv_auth_code, iv_email_visible, iv_email_visible_next, iv_phone_visible, iv_phone_visible_again;
    private LinearLayout ll_email_password, ll_email_password_again, ll_phone_password, ll_phone_password_again;
    private TextView tv_email_next, tv_phone_next, tv_phone_register, tv_email_register;
    private TextView tv_change_register;

    /**
     * This holds the id returned with the image code and is sent with the typed code in
     * registerNext. In email mode getCode overwrites it with its own response, so the email step
     * checks against that id.
     */
    private String imageCodeId = "";
    /**
     * This holds the id returned by getPhoneCode, which requestPhoneCodeNext sends back together
     * with the SMS code.
     */
    private String phoneCodeId = "";
    /**
     * These are captured when the step-one buttons are tapped and reused in the step-two
     * registration maps, so the step-two fields do not need to repeat them.
     */
    private String emailName, phoneCode, phoneNum;

    /**
     * These are the remaining seconds of each countdown. They are written by the countdown thread,
     * the click handler and the failure callbacks, always while holding the activity's monitor.
     */
    public int phoneCodeNum = 120;
    public int emailCodeNum = 120;
    /**
     * Each field is the single live countdown thread for its button. A thread that finds it is no
     * longer referenced here stops at its next tick; that happens when onDestroy clears the field
     * or a new tap replaces it.
     */
    private Thread phoneCodeThread, emailCodeThread;
    private MyNoDoubleClick myNoDoubleClick;

    TextView titleView;
    ImageView backView;
    LinearLayout ll_back;

    /**
     * This is the phone countdown. It sleeps one second, then posts the current count and
     * decrements it. With a start of 120, the first message carries 120 about one second after the
     * tap, and the last carries 0.
     */
    private Runnable phoneCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // This test is made without the lock. The decrement and the ownership check happen
            // inside the synchronized block, so an outside reset to 0 still yields one final
            // message before the loop exits.
            while (phoneCodeNum >= 0) {
                try {
                    Thread.sleep(1000);
                    // The identity check and the decrement must happen under the same monitor that
                    // onDestroy and the click handler use. Otherwise a thread could post after the
                    // activity has cleared it.
                    synchronized (RegisterActivity.this) {
                        // When onDestroy has nulled the field, or a newer thread has replaced it,
                        // this old thread exits without posting.
                        if (Thread.currentThread() != phoneCodeThread) {
                            return;
                        }
                        Message msg = new Message();
                        msg.what = PHONE_CODE;
                        msg.arg1 = phoneCodeNum;
                        handler.sendMessage(msg);
                        // When getPhoneCode fails, it sets this counter to 0. The next tick then
                        // posts arg1 0, drops the counter to -1 and ends the loop, so the button
                        // re-enables within about a second.
                        phoneCodeNum--;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * This is the email countdown. It matches the phone version but uses the email counter and
     * thread field, and posts EMAIL_CODE.
     */
    private Runnable emailCodeRunnable = new Runnable() {
        @Override
        public void run() {
            while (emailCodeNum >= 0) {
                try {
                    Thread.sleep(1000);
                    synchronized (RegisterActivity.this) {
                        if (Thread.currentThread() != emailCodeThread) {
                            return;
                        }
                        Message msg = new Message();
                        msg.what = EMAIL_CODE;
                        msg.arg1 = emailCodeNum;
                        handler.sendMessage(msg);
                        emailCodeNum--;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * This handler is created on the main thread with the activity, so countdown messages are
     * handled where the views can be updated.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHONE_CODE:
                    // The end test reads the shared counter rather than msg.arg1. A failure
                    // callback that zeroed the counter therefore ends the countdown at the next
                    // tick, even though arg1 still carries a larger number.
                    if (phoneCodeNum <= 0) {
                        tv_get_phone_code.setText(mContext.getText(R.string.find_password_get_code));
                        initGetCode(PHONE_REGISTER,true);
                    } else {
                        // While counting, the phone label shows the number in parentheses; the
                        // email label below adds a seconds suffix.
                        tv_get_phone_code.setText(mContext.getText(R.string.get_code_again) + "(" + msg.arg1 + ")");
                    }
                    break;
                case EMAIL_CODE:
                    if (emailCodeNum <= 0) {
                        tv_get_code.setText(mContext.getText(R.string.find_password_get_code));
                        initGetCode(EMAIL_REGISTER,true);
                    } else {
                        // The email label differs from the phone one only in the seconds unit
                        // appended after the number.
                        tv_get_code.setText(mContext.getText(R.string.get_code_again) + "(" + msg.arg1 + "秒)");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mContext = this;

        // The mode names are resolved here, before initView and initDate. Everything that compares
        // or displays a mode depends on these values.
        PHONE_REGISTER = mContext.getText(R.string.phone_register).toString();
        EMAIL_REGISTER = mContext.getText(R.string.register_email).toString();
        initView();
        TAG = getLocalClassName();
        titleView.setText(mContext.getText(R.string.register));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(myNoDoubleClick);
        // initDate forces phone mode, step one. Before this call no page has been shown or hidden
        // by code.
        initDate();
    }

    @Override
    protected void onDestroy() {
        // Clearing both thread fields under the monitor makes any running countdown return at its
        // next tick instead of posting.
        synchronized (this) {
            phoneCodeThread = null;
            emailCodeThread = null;
        }
        // This drops any tick already queued, so the handler does not relabel views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This binds every view, attaches the shared click listener, and ends by requesting the first
     * image code. The image is therefore loading before the first page is shown.
     */
    public void initView() {
        myNoDoubleClick = new MyNoDoubleClick();
        tv_title_flag = (TextView) findViewById(R.id.tv_title_view);

        //用来显示页面
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone_register);
        ll_phone_next = (LinearLayout) findViewById(R.id.ll_phone_register_next);
        ll_email = (LinearLayout) findViewById(R.id.ll_email_register);
        ll_email_next = (LinearLayout) findViewById(R.id.ll_email_register_next);

        //用来获取输入内容
        et_phone_name = (EditText) findViewById(R.id.et_phone_name);
        et_image_code = (EditText) findViewById(R.id.et_image_code);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        et_phone_user_name = (EditText) findViewById(R.id.et_phone_user_name);
        et_phone_password = (EditText) findViewById(R.id.et_phone_password);
        et_phone_password_again = (EditText) findViewById(R.id.et_phone_password_again);
        et_email_name = (EditText) findViewById(R.id.et_email_name);
        et_email_code = (EditText) findViewById(R.id.et_email_code);
        et_email_user_name = (EditText) findViewById(R.id.et_email_user_name_next);
        et_email_password = (EditText) findViewById(R.id.et_email_password);
        et_email_password_again = (EditText) findViewById(R.id.et_email_password_again);

        //用来显示视图内容
        tv_email_name_next = (TextView) findViewById(R.id.et_email_name_next);
        //显示图片验证码
        iv_auth_code = (ImageView) findViewById(R.id.iv_auth_code);
        //显示密码是否可见
        iv_email_visible = (ImageView) findViewById(R.id.iv_email_password_visible);
        iv_email_visible_next = (ImageView) findViewById(R.id.iv_email_password_visible_again);
        iv_phone_visible = (ImageView) findViewById(R.id.iv_phone_password_visible);
        iv_phone_visible_again = (ImageView) findViewById(R.id.iv_phone_password_visible_again);
        //图片验证码点击
        iv_auth_code.setOnClickListener(myNoDoubleClick);
        //密码是否可见背景
        ll_phone_password = (LinearLayout) findViewById(R.id.ll_phone_password_visible);
        ll_phone_password_again = (LinearLayout) findViewById(R.id.ll_phone_password_visible_again);
        ll_email_password = (LinearLayout) findViewById(R.id.ll_email_password_visible);
        ll_email_password_again = (LinearLayout) findViewById(R.id.ll_email_password_visible_again);
        //密码是否可见背景点击
        ll_phone_password.setOnClickListener(myNoDoubleClick);
        ll_phone_password_again.setOnClickListener(myNoDoubleClick);
        ll_email_password.setOnClickListener(myNoDoubleClick);
        ll_email_password_again.setOnClickListener(myNoDoubleClick);
        //页面的各种按钮
        tv_phone_next = (TextView) findViewById(R.id.tv_phone_next);
        tv_phone_register = (TextView) findViewById(R.id.tv_phone_register);
        tv_email_next = (TextView) findViewById(R.id.tv_email_next);
        tv_email_register = (TextView) findViewById(R.id.tv_email_register);
        tv_change_register = (TextView) findViewById(R.id.tv_change_register);
        //页面的各种按钮的点击事件
        tv_phone_next.setOnClickListener(myNoDoubleClick);
        tv_phone_register.setOnClickListener(myNoDoubleClick);
        tv_email_next.setOnClickListener(myNoDoubleClick);
        tv_email_register.setOnClickListener(myNoDoubleClick);
        tv_change_register.setOnClickListener(myNoDoubleClick);

        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_phone_code = (TextView) findViewById(R.id.tv_get_phone_code);
        tv_get_code.setOnClickListener(myNoDoubleClick);
        tv_get_phone_code.setOnClickListener(myNoDoubleClick);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
        // This is the first image-code load. Tapping the image calls the same method again to get
        // a new code.
        requestPhoneImageCode();
    }

    /**
     * This resets the screen to phone mode, step one. The title is also set again inside
     * initShowView.
     */
    public void initDate() {
        registerFlag = PHONE_REGISTER;
        tv_title_flag.setText(registerFlag);
        registerCurrent = 1;
        initShowView(registerFlag, registerCurrent);
    }

    /**
     * 通过flag和当前步骤来判断显示的界面
     */
    public void initShowView(String flag, int current) {

        // Exactly one of the four page containers ends up visible. For example, email mode with
        // current 2 hides both phone pages and the email step-one page, and shows the email
        // step-two page.
        if (flag.equals(PHONE_REGISTER)) {
            ll_email.setVisibility(View.GONE);
            ll_email_next.setVisibility(View.GONE);
            if (current == 1) {
                ll_phone.setVisibility(View.VISIBLE);
                ll_phone_next.setVisibility(View.GONE);
            } else {
                ll_phone.setVisibility(View.GONE);
                ll_phone_next.setVisibility(View.VISIBLE);
            }
            tv_title_flag.setText(PHONE_REGISTER);
        } else {
            ll_phone.setVisibility(View.GONE);
            ll_phone_next.setVisibility(View.GONE);
            if (current == 1) {
                ll_email.setVisibility(View.VISIBLE);
                ll_email_next.setVisibility(View.GONE);
            } else {
                ll_email.setVisibility(View.GONE);
                ll_email_next.setVisibility(View.VISIBLE);
            }
            tv_title_flag.setText(EMAIL_REGISTER);
        }
    }

    /**
     * This fetches a fresh image code and shows it. On failure nothing changes, so the previous
     * image and imageCodeId stay in place.
     */
    public void requestPhoneImageCode() {

        // These parameter values are sent to the server exactly as written.
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", 2);
        map.put("codeType", 1);
        map.put("length", 4);

        // The callbacks wrap their work in runOnUiThread, so that views and fields read by click
        // handling are only touched on the UI thread.
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.GET_IMAGE_CODE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onSucceed(final String jsonString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The response is two parts joined by the literal separator. The part
                            // after it is the code id, and the part before it is the image bytes
                            // carried as text.
                            imageCodeId = jsonString.split("!#!")[1];
                            // ISO-8859-1 maps each char 0–255 to one byte of the same value. This
                            // rebuilds the raw image bytes that the text carries.
                            byte[] bytes = jsonString.split("!#!")[0].getBytes("ISO-8859-1");
                            // decodeByteArray returns null when the bytes are not a valid image,
                            // and setImageBitmap then shows no picture.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            iv_auth_code.setImageBitmap(bitmap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //校验验证码，并且切换界面
    public void registerNext(final String name, String phoneCode) {

        // In phone mode the code argument is the image code; in email mode it is the emailed code.
        // Both are checked against imageCodeId, and only success moves things forward.
        Map<String, Object> map = new HashMap<>();
        // The same endpoint checks both the image code and the email code, so the id sent must
        // belong to whichever code the user typed.
        map.put("id", imageCodeId);
        map.put("code", phoneCode);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.REGISTER_NEXT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(exception);
                    }
                });
            }

            @Override
            public void onSucceed(String jsonString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Phone mode needs a second check of the SMS code before it can advance.
                        // Email mode advances as soon as this check passes, and shows the address
                        // on the step-two page.
                        if (registerFlag.equals(PHONE_REGISTER)){
                            requestPhoneCodeNext();
                        } else {
                            //邮箱验证码操作，验证通过直接切换界面
                            registerCurrent = 2;
                            initShowView(registerFlag,registerCurrent);
                            tv_email_name_next.setText(name);
                            animationActivityGoNext();
                        }
                    }
                });
            }
        });
    }

    //验证手机验证码是否正确
    public void requestPhoneCodeNext() {

        // This is the second phone check. It runs only after the image code has been accepted in
        // registerNext, and sends the SMS code together with phoneCodeId from getPhoneCode.
        Map<String, Object> map = new HashMap<>();
        map.put("code", et_phone_code.getText().toString().trim());
        map.put("id", phoneCodeId);

        // If no SMS code was ever requested, phoneCodeId is still the empty initial value when
        // this request is sent.
        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.PHONE_CODE_NEXT, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(exception);
                    }
                });
            }

            @Override
            public void onSucceed(String jsonString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing both checks moves the phone flow to its name-and-password page.
                        registerCurrent = 2;
                        initShowView(registerFlag,registerCurrent);
                        animationActivityGoNext();
                    }
                });
            }
        });
    }

    //手机注册
    public void registerForPhone(Map<String, Object> map) {

        // The loading dialog is dismissed in both callbacks, so it never stays up after the
        // request completes.
        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.REGISTER, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        showToast(exception);
                    }
                });
            }

            @Override
            public void onSucceed(String jsonString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        // On success the activity closes, and the back transition plays after
                        // finish is called.
                        finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }

    //邮箱注册
    public void registerForEmail(Map<String, Object> map) {

        // This works like registerForPhone, but is sent with the map built for email sign-up.
        showDialogLoading();

        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.REGISTER, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here the toast is shown before the dialog is dismissed, which is the
                        // reverse of the phone version; both end with the dialog gone.
                        showToast(exception);
                        dissmisDialogLoading();
                    }
                });
            }

            @Override
            public void onSucceed(String jsonString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmisDialogLoading();
                        finish();
                        animationActivityGoBack();
                    }
                });
            }
        });
    }

    /**
     * This enables or greys out a get-code button. Any flag other than the phone mode name selects
     * the email button. For example, canUse false in phone mode sets phoneCanUse false and the
     * grey color.
     */
    public void initGetCode(String flag, boolean canUse) {
        if (flag.equals(PHONE_REGISTER)) {

            // This flag is the only gate a repeat tap checks. While it is false, a tap on the
            // phone get-code button is ignored silently.
            phoneCanUse = canUse;
            if (canUse) {
                tv_get_phone_code.setTextColor(Color.parseColor("#4B73EB"));
            } else {
                tv_get_phone_code.setTextColor(Color.parseColor("#666666"));
            }

        } else {
            emailCanUse = canUse;
            if (canUse) {
                tv_get_code.setTextColor(Color.parseColor("#4B73EB"));
            } else {
                tv_get_code.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * This asks the server to email a code to the typed address. It is called right after the
     * countdown starts, so a failure has to zero the counter to cut the countdown short.
     */
    public void getCode() {

        Map<String, Object> map = new HashMap<>();
        map.put("name", et_email_name.getText().toString().trim());
        map.put("bizType", 2);
        map.put("codeType", 1);
        map.put("length", 4);
        // These parameter values are sent to the server as given.
        map.put("type", 2);

        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.GET_FORGET_CODE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(exception);
                        synchronized (RegisterActivity.this) {
                            emailCodeNum = 0;
                        }
                    }
                });
            }

            @Override
            public void onSucceed(final String jsonString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The returned id replaces the image-code id, which is what registerNext
                        // sends on the email step.
                        imageCodeId = jsonString;
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", "" + et_email_name.getText().toString().trim());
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
     * This requests an SMS code for the typed number. On success it stores the returned id and
     * shows a confirmation dialog; on failure it zeroes the phone countdown.
     */
    public void getPhoneCode() {

        Map<String, Object> map = new HashMap<>();
        map.put("mobileNumber", et_phone_name.getText().toString().trim());
        // These values are passed to the server as given.
        map.put("bizType", 3);
        map.put("codeType", 1);

        BaseApplication.okHttpService.getOkHttpService(map, HttpServiceUrl.GET_PHONE_CODE, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(exception);
                        synchronized (RegisterActivity.this) {
                            // Zeroing the counter ends the countdown at the next tick, as traced
                            // in phoneCodeRunnable, and that re-enables the button.
                            phoneCodeNum = 0;
                        }
                    }
                });
            }

            @Override
            public void onSucceed(final String jsonString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole response body becomes the id that requestPhoneCodeNext sends
                        // back with the typed code.
                        phoneCodeId = jsonString;
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", "" + et_phone_name.getText().toString().trim());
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
     * 获取验证码按钮是否可用，倒计时期间不可用
     */
    private boolean phoneCanUse = true;
    /**
     * Both flags change only through initGetCode. They are cleared when a countdown starts and set
     * again by the handler when it ends.
     */
    private boolean emailCanUse = true;

    /**
     * 所有控件的点击事件
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            // Views are routed by resource id. Ids not listed here fall through the switch and
            // nothing happens.
            switch (view.getId()) {
                case R.id.ll_title_lift:
                    // On step two the back control returns to step one of the same mode without
                    // closing. Only from step one does it close the screen.
                    if (registerCurrent == 2) {
                        registerCurrent = 1;
                        initShowView(registerFlag, registerCurrent);
                    } else {
                        finish();
                        animationActivityGoBack();
                    }
                    break;
                case R.id.tv_get_code:              //获取邮箱验证码
                    emailName = "" + et_email_name.getText().toString().trim();
                    if (StringUtils.isEmail(emailName)) {
                        // A tap while the countdown runs does nothing. A new thread is created
                        // only when the button is enabled, so at most one email countdown posts
                        // ticks.
                        if (emailCanUse) {
                            // The counter reset and the thread swap happen together under the
                            // monitor. Any earlier thread then fails its ownership check on its
                            // next tick.
                            synchronized (RegisterActivity.this) {
                                emailCodeNum = 120;
                                emailCodeThread = new Thread(emailCodeRunnable);
                            }
                            // This uses the current mode to pick the button. On the email page the
                            // mode is the email name, so the email button is disabled.
                            initGetCode(registerFlag,false);
                            tv_get_code.setText(mContext.getText(R.string.resume_get_code));
                            // The countdown is started before the request is sent, so the button
                            // is disabled even if the request fails right away.
                            emailCodeThread.start();
                            getCode();
                        }
                    } else {
                        showToast(mContext.getText(R.string.toasts_email_true).toString());
                    }
                    break;
                case R.id.iv_auth_code:             //刷新图片验证码
                    requestPhoneImageCode();
                    break;
                case R.id.tv_get_phone_code:
                    phoneNum = et_phone_name.getText().toString().trim();
                    // The number must be 11 digits with one of the listed leading patterns. For
                    // example, 13812345678 matches. 15412345678 fails because 15 may not be
                    // followed by 4, so it gets the phone-error toast.
                    Pattern p1 = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0-3,6-8])|(18[0-9]))\\d{8}$");
                    Matcher m1 = p1.matcher(phoneNum);
                    // A wrong length gets its own toast, checked before the pattern, so a 10-digit
                    // entry never reaches the pattern test.
                    if (phoneNum.length() != 11) {
                        showToast(mContext.getText(R.string.toasts_phone_all).toString());
                    } else {
                        if (m1.matches()) {
                            // The phone countdown follows the same steps as the email one above.
                            if (phoneCanUse) {
                                synchronized (RegisterActivity.this) {
                                    phoneCodeNum = 120;
                                    phoneCodeThread = new Thread(phoneCodeRunnable);
                                }
                                initGetCode(registerFlag,false);
                                tv_get_phone_code.setText(mContext.getText(R.string.resume_get_code));
                                phoneCodeThread.start();
                                getPhoneCode();
                            }
                        } else {
                            showToast(mContext.getText(R.string.toasts_phone_error).toString());
                        }
                    }
                    break;
                case R.id.tv_phone_next:            //手机号注册下一步
                    phoneNum = "" + et_phone_name.getText().toString().trim();
                    phoneCode = et_phone_code.getText().toString().trim();
                    // Step one in phone mode needs a valid number and a non-empty image code. The
                    // SMS code is captured here, and its check happens later in
                    // requestPhoneCodeNext.
                    String code = et_image_code.getText().toString().trim();
                    Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0-3,6-8])|(18[0-9]))\\d{8}$");
                    Matcher m = p.matcher(phoneNum);
                    if (phoneNum.length() != 11) {
                        showToast(mContext.getText(R.string.toasts_phone_all).toString());
                    } else {
                        if (m.matches()) {
                            if (code.length() > 0) {
                                // The image code is sent as the code argument, so registerNext
                                // first checks it against imageCodeId.
                                registerNext(phoneNum, code);
                            } else {
                                showToast(mContext.getText(R.string.toasts_code).toString());
                            }
                        } else {
                            showToast(mContext.getText(R.string.toasts_phone_error).toString());
                        }
                    }
                    break;
                case R.id.ll_phone_password_visible:        //手机密码是否可见
                    if (et_phone_password.getInputType() == InputType.TYPE_CLASS_TEXT) {
                        iv_phone_visible.setImageResource(R.mipmap.icon_password_invisible);
                        // The password variation masks the text. Only an input type of exactly
                        // TYPE_CLASS_TEXT counts as visible, so any other starting type is switched
                        // to visible on the first tap.
                        et_phone_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        iv_phone_visible.setImageResource(R.mipmap.icon_password_visible);
                        et_phone_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case R.id.ll_phone_password_visible_again:      //手机密码是否可见
                    // This toggles the confirm field the same way as the first password field
                    // above.
                    if (et_phone_password_again.getInputType() == InputType.TYPE_CLASS_TEXT) {
                        iv_phone_visible_again.setImageResource(R.mipmap.icon_password_invisible);
                        et_phone_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        iv_phone_visible_again.setImageResource(R.mipmap.icon_password_visible);
                        et_phone_password_again.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case R.id.tv_phone_register:
                    // Lengths are counted after trim, so leading and trailing spaces are neither
                    // checked nor sent.
                    String password = et_phone_password.getText().toString().trim();
                    String passwordAgain = et_phone_password_again.getText().toString().trim();
                    String name = et_phone_user_name.getText().toString().trim();
                    // Both passwords must be 6 to 12 characters and the name must be non-empty;
                    // otherwise one generic toast is shown. For example, passwords of 5 and 8
                    // characters fail here before the match check.
                    if (password.length() >= 6 && password.length() <= 12 && passwordAgain.length() >= 6 && passwordAgain.length() <= 12 && name.length() > 0) {
                        if (password.equals(passwordAgain)) {
                            // The code and number come from the fields captured on step one, not
                            // from the step-two page.
                            Map map = new HashMap<String, Object>();
                            map.put("name", name);
                            map.put("verify", phoneCode);
                            map.put("mobile", phoneNum);
                            map.put("password", password);
                            map.put("passwordConfirm", passwordAgain);
                            map.put("verifyType", 1);

                            registerForPhone(map);
                        } else {
                            showToast(mContext.getText(R.string.toasts_password_differ).toString());
                        }
                    } else {
                        showToast(mContext.getText(R.string.toasts_full_msg).toString());
                    }
                    break;
                case R.id.tv_email_next:                //邮箱注册下一步
                    emailName = "" + et_email_name.getText().toString().trim();
                    String emailCode = "" + et_email_code.getText().toString().trim();
                    if (StringUtils.isEmail(emailName)) {
                        // An empty email code is ignored without a toast; only an invalid address
                        // gets a message.
                        if (emailCode.length() > 0) {
                            registerNext(emailName, emailCode);
                        }
                    } else {
                        showToast(mContext.getText(R.string.toasts_email_true).toString());
                    }
                    break;
                case R.id.ll_email_password_visible:        //邮箱密码是否可见
                    // This toggles the email password field's visibility in the same way as the
                    // phone password toggles.
                    if (et_email_password.getInputType() == InputType.TYPE_CLASS_TEXT) {
                        iv_email_visible.setImageResource(R.mipmap.icon_password_invisible);
                        et_email_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        iv_email_visible.setImageResource(R.mipmap.icon_password_visible);
                        et_email_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case R.id.ll_email_password_visible_again:      //邮箱密码是否可见
                    if (et_email_password_again.getInputType() == InputType.TYPE_CLASS_TEXT) {
                        iv_email_visible_next.setImageResource(R.mipmap.icon_password_invisible);
                        et_email_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        iv_email_visible_next.setImageResource(R.mipmap.icon_password_visible);
                        et_email_password_again.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case R.id.tv_email_register:
                    // Here the name is checked first with its own toast. Passwords outside 6 to 12
                    // characters produce no message at all.
                    String userName = "" + et_email_user_name.getText().toString().trim();
                    String emailPassword = "" + et_email_password.getText().toString().trim();
                    String emailPasswordAgain = "" + et_email_password_again.getText().toString().trim();
                    if (userName.length() > 0) {
                        if (emailPassword.length() >= 6 && emailPassword.length() <= 12 && emailPasswordAgain.length() >= 6 && emailPasswordAgain.length() <= 12) {
                            if (emailPassword.equals(emailPasswordAgain)) {
                                Map map = new HashMap<String, Object>();
                                map.put("name", userName);
                                map.put("email", emailName);
                                map.put("password", emailPassword);
                                map.put("passwordConfirm", emailPasswordAgain);
                                // The email map carries no verification code, because the code was
                                // already checked in registerNext before step two opened. The
                                // address comes from emailName, captured on step one.
                                map.put("verifyType", 0);

                                registerForEmail(map);
                            } else {
                                showToast(mContext.getText(R.string.toasts_password_differ).toString());
                            }
                        }
                    } else {
                        showToast(mContext.getText(R.string.toasts_edit_name).toString());
                    }
                    break;
                case R.id.tv_change_register:       //切换注册方式
                    // Switching modes always returns to step one. The link then shows the name of
                    // the mode the user is leaving.
                    registerCurrent = 1;
                    if (registerFlag.equals(PHONE_REGISTER)) {
                        registerFlag = EMAIL_REGISTER;
                        tv_change_register.setText(PHONE_REGISTER);
                    } else {
                        registerFlag = PHONE_REGISTER;
                        tv_change_register.setText(EMAIL_REGISTER);
                    }
                    initShowView(registerFlag, registerCurrent);
                    break;
            }
        }
    }
}
