/*
 * Shows one conversation thread of emails that share a subject, loaded from the local database for
 * the ImBeamDb passed in the intent, and lets the user reply with text, attachments or recorded
 * voice clips. onCreate reloads the thread through XutilDBHelper and rebuilds the shared contact
 * list in LinkmanCommonData from the newest message's addresses. The FujianMainFragment editor
 * calls back into sendEmails, which splits those contacts into To, Cc and Bcc lists, builds an
 * Email and sends it on a background thread through MailSenter, handing it MyHandler. On a success
 * message the email is saved to both the chat and the email tables and the list is reloaded. Voice
 * capture runs through onTouchEvent, SoundMeter, a 300 ms amplitude poll and a one-second Timer,
 * coordinated by the flag field. A BRODESERVER_IM broadcast reloads the thread while the screen is
 * open.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.EmptyView;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshLayout;
import com.valrero.waimaotong.customview.materialrefresh.MaterialRefreshListener;
import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.db.ImBeamDb;
import com.valrero.waimaotong.db.MobileImEmailResultBean;
import com.valrero.waimaotong.db.UserEmailAddresss;
import com.valrero.waimaotong.db.UserEmailsImdb;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.keybodyutil.fragment.FujianMainFragment;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.mail.entries.Attachment;
import com.valrero.waimaotong.module.mail.entries.Email;
import com.valrero.waimaotong.module.mail.toolbox.utils.PreferencesUtil;
import com.valrero.waimaotong.module.mail.utils.MailSenter;
import com.valrero.waimaotong.module.module_email.adapter.ImDialogMessageApter;
import com.valrero.waimaotong.module.module_email.bean.FujianSelectBean;
import com.valrero.waimaotong.module.module_email.bean.LinkMan;
import com.valrero.waimaotong.module.module_email.bean.SendEmailsUserBean;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.valrero.waimaotong.utils.CommonContent;
import com.valrero.waimaotong.utils.ImCommonData;
import com.valrero.waimaotong.utils.LinkmanCommonData;
import com.valrero.waimaotong.utils.TokenUtil;
import com.valrero.waimaotong.voice_rcd.ChatMsgEntity;
import com.valrero.waimaotong.voice_rcd.SoundMeter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImEmailmessageDialogActivity extends BaseActivity {

    public static final String TAG = "ImEmailmessageDialogActivity";
    public Context context;
    private View view_left_lainxiren;

    private String voiceName;

    private View activityRootView;

    private ListView lv_lainxiren;

    private TextView tv_noread_count;
    private TextView tv_title;

    ListView lv_tab1_emails;
    ImDialogMessageApter imDialogMessageApter;

    private ImageView btn_title_left;
    private ImageView btn_title_right;

    private LinearLayout linear_rightmenu;
    private RelativeLayout rel_title_right;
    private LinearLayout ll_title_lift;


    private LinearLayout ll_message_content;

    /**
     * Recipient lists rebuilt by setShouEmailLinkman on every send; they are null until the first
     * send, and one contact can sit in more than one of them.
     */
    List<LinkMan> dataSource_shou;
    List<LinkMan> dataSource_chao;
    List<LinkMan> dataSource_mi;

    private MaterialRefreshLayout mater_refresh_layout;
    EmptyView emptyView;

    /**
     * The thread being shown; it is replaced by each database reload, and its subject is used both
     * as the title and as the subject of every reply.
     */
    private ImBeamDb imBeam;
    /**
     * Messages of the thread; initLianxiren treats the last element as the newest one.
     */
    private List<UserEmailsImdb> listemails;

    /**
     * The user's bound address; it is the From of every reply, is skipped when contacts are
     * rebuilt and is then re-added at index 0.
     */
    private String loginbean_bangdeemail;
    private FujianMainFragment fujianMainFragment;
    /**
     * Byte length of the last voice file attached by putItoPicture.
     */
    long bum_size;

    /**
     * Preference keys that sendEmailsToOutServicer reads for the SMTP host, user name and
     * password.
     */
    private static final String PASSWORD = "password";
    private static final String USERNAME = "username";
    private static final String SMTPHOST = "smtphost";
    /**
     * Shared by sendEmails, the sending thread and MyHandler's success branch, which stores
     * whatever Email this field holds at that moment.
     */
    Email email;//执行发送步骤的email
    private boolean isCanReFresh = true;
    /**
     * Created in onCreate and passed to MailSenter, so send progress and results come back on the
     * main thread.
     */
    MyHandler handler;
    private int before_position = 0;

    /**
     * Broadcast action that makes MyReceiver reload the thread from the database.
     */
    public static final String BRODESERVER_IM = "brodeserver_im";

    MyReceiver myReceiver;

    private String TAG_folder = "JISHILIAOTIAN";

    private String imageFilePath = "";

    //语音
    private LinearLayout voice_rcd_hint_rcding, voice_rcd_hint_loading, voice_rcd_hint_tooshort, voice_rcd_hint_toolong;
    private LinearLayout del_re;
    private ImageView chatting_mode_btn;
    private ImageView volume;
    private ImageView sc_img1;
    private LinearLayout rcChat_popup;

    private int screenHeight = 0;

    private SoundMeter mSensor;
    private long startVoiceT, endVoiceT;

    /**
     * Directory this class joins with a clip name to find a recording's file, both when deleting a
     * cancelled clip and when attaching one.
     */
    private String yuyin_loction_url = Environment.getExternalStorageDirectory() + "/WAIMAOTOLNG/";
    /**
     * Milliseconds between amplitude reads in mPollTask; the first read also waits this long after
     * start.
     */
    private static final int POLL_INTERVAL = 300;
    private Handler mHandler = new Handler();
    private TimerTask task;
    private ImageView mBtnRcd;
    int screen_y = SystemConfigUtil.screen_h;
    private boolean isShowYuyin = false;
    private boolean isShosrt = false;
    /**
     * Recording state: 1 means a press may start a recording, 2 means recording and a release ends
     * it, and 3 is set by the timer at the time limit, so touch events are ignored until
     * handleMessage(5) resets it to 1.
     */
    private int flag = 1;
    /**
     * Created with the no-argument Handler constructor while the activity is built, so its
     * messages run on the main thread; message 5 comes from the TimerTask when the recording limit
     * is reached.
     */
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // Resetting the counter here lets the next recording start its limit from
                    // zero.
                    count = 0;
                    // 直接发送数据，然后将底部隐藏，录音标志设置为1
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    voice_rcd_hint_toolong.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            rcChat_popup.setVisibility(View.GONE);
                            isShosrt = false;
                        }
                    }, 2000);
                    // The limit path finishes the clip itself: it is attached with a fixed time of
                    // 5, and stop ends the meter and the polling.
                    flag = 1;
                    ChatMsgEntity entity = new ChatMsgEntity();
                    entity.setDate(getDate());
                    entity.setName(voiceName);
                    entity.setMsgType(false);
                    entity.setTime(5);
                    entity.setText(voiceName);
                    addYuyingView(entity);
                    stop();
                    break;
            }
            super.handleMessage(msg);
        }

    };
    // 计数
    private int count = 0;
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    /**
     * Reads the current amplitude, updates the volume icon and reposts itself, so it repeats every
     * 300 ms until stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };
    //语音


    private int currentPage = 1;

    ArrayList<Attachment> attachmentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: imBeam must be set before initView reads its subject, initView must
        // run before the fragment binds ll_message_content, and the fragment must exist before
        // initEvent attaches its send listener.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_im_emailmessage_dialog2);
        context = this;
        loginbean_bangdeemail = TokenUtil.getBingAttEmails(this);
        imBeam = (ImBeamDb) getIntent().getSerializableExtra("imBeam");
        before_position = getIntent().getIntExtra("position", 0);
        handler = new MyHandler(this);

        // The intent's copy is replaced by the database version; if that throws, listemails stays
        // null and initLianxiren does nothing.
        try {
            imBeam = XutilDBHelper.getInstance(this).getUserEmailsList(imBeam);
            listemails = imBeam.getListemails();
        } catch (Exception e) {
            e.printStackTrace();
        }



        activityRootView = findViewById(R.id.rel_root_layout); //activity的根布局
        screenHeight = SystemConfigUtil.screen_h;

        registerIMReceiver();


        // Fills the shared image widths in CommonContent before the adapter is created in
        // initEvent.
        calculateImageViewW();

        initView();
        initEmotionMainFragment();
        initEvent();

        // initEvent has already called this; because setInitLinkman clears the shared list first,
        // the second run leaves the same list and adds no duplicates.
        initLianxiren();
    }


    /**
     * Paired with unregisterReceiver in onDestroy; the receiver listens only for BRODESERVER_IM.
     */
    private void registerIMReceiver() {

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BRODESERVER_IM);
        registerReceiver(myReceiver, intentFilter);

    }

    /**
     * Creates the editor fragment with its settings bundle and places it in fl_emotionview_main;
     * it depends on ll_message_content, which initView finds.
     */
    private void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", true);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", false);
        //替换fragment
        //创建修改实例
        fujianMainFragment = (FujianMainFragment) FujianMainFragment.newInstance(FujianMainFragment.class, bundle);
        fujianMainFragment.bindToContentView(ll_message_content);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, fujianMainFragment);
        // The transaction is put on the back stack, so default back handling pops it before the
        // activity finishes.
        transaction.addToBackStack(null);
        //提交修改
        transaction.commit();

    }


    /**
     * Uses the last stored message as the newest and rebuilds the shared contact list from its
     * addresses, which makes the next reply go to that message's people.
     */
    private void initLianxiren() {
        // imBeam   listemails 若不为空的话，拿到最新的一封
        if (listemails != null && !listemails.isEmpty()) {
            UserEmailsImdb emailsImdb = listemails.get(listemails.size() - 1);
            List<UserEmailAddresss> addresss = emailsImdb.getAddresss();
            setInitLinkman(addresss);
        }

    }


    /**
     * Stops any clip the adapter is playing, clears the static contact data so the next thread
     * starts empty, and unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imDialogMessageApter != null) {
            imDialogMessageApter.stopYuyingPaly();
        }
        LinkmanCommonData.cleardata();
        unregisterReceiver(myReceiver);

    }


    private void initEvent() {

        // The label shows how many entries the shared contact list holds, including the user's own
        // entry at index 0.
        tv_noread_count.setText(LinkmanCommonData.getmListBeanList().size() + "");

        // Neither gesture loads data: load-more ends its spinner after 100 ms, and refresh ends it
        // at once because the posted runnable is empty.
        mater_refresh_layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onfinish() {
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 100);
            }

            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
                materialRefreshLayout.finishRefresh();

            }
        });

        // Tapping this view hides the contact panel linear_rightmenu.
        view_left_lainxiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                linear_rightmenu.setVisibility(View.GONE);
            }
        });


        fujianMainFragment.setOnSendMessage(new FujianMainFragment.OnSendMessage() {
            @Override
            public void onSend(ArrayList<Attachment> list_FujianRequestBea, String context) {
                // A null attachment list is swapped for an empty one so the isEmpty check in
                // sendEmails can run.
                if (list_FujianRequestBea == null) {
                    list_FujianRequestBea = new ArrayList<Attachment>();
                }
                sendEmails(list_FujianRequestBea, context);
            }
        });

        // The adapter is created only here, so MyReceiver and initUserEmaildata, which both call
        // setData on it, depend on initEvent having run.
        imDialogMessageApter = new ImDialogMessageApter(this);
        lv_tab1_emails.setAdapter(imDialogMessageApter);

        // Reloads the thread again and fills the adapter; a failure is only printed and leaves the
        // list empty.
        try {
            imBeam = XutilDBHelper.getInstance(this).getUserEmailsList(imBeam);
            listemails = imBeam.getListemails();
            imDialogMessageApter.setData(listemails);

            //加入到通讯录

            initLianxiren();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    MyNoDoubleClick myNoDoubleClick;

    /**
     * Finds the views, wires the two title areas to MyNoDoubleClick, sets the title from imBeam,
     * and creates the SoundMeter before any touch can start a recording.
     */
    private void initView() {

        myNoDoubleClick = new MyNoDoubleClick();

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        rel_title_right = (RelativeLayout) findViewById(R.id.rel_title_right);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        rel_title_right.setOnClickListener(myNoDoubleClick);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_im_new);

        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_tab1_emails = (ListView) findViewById(R.id.lv_tab1_emails);
        emptyView = (EmptyView) findViewById(R.id.emptyView);


        tv_noread_count = (TextView) findViewById(R.id.tv_noread_count);
        tv_title.setText(imBeam.getSubject());

        ll_message_content = (LinearLayout) findViewById(R.id.ll_message_content);
        // emptyView is later set as the list's empty view, so this text shows while the thread has
        // no messages.
        emptyView.setText("没有及时聊天邮件");

        lv_lainxiren = (ListView) findViewById(R.id.lv_lainxiren);
        linear_rightmenu = (LinearLayout) findViewById(R.id.linear_rightmenu);
        view_left_lainxiren = findViewById(R.id.view_left_lainxiren);

        lv_tab1_emails.setEmptyView(emptyView);
        mater_refresh_layout = (MaterialRefreshLayout) findViewById(R.id.mater_refresh_layout);


        //语音
        rcChat_popup = (LinearLayout) findViewById(R.id.rcChat_popup);
        volume = (ImageView) findViewById(R.id.volume);
        sc_img1 = (ImageView) findViewById(R.id.sc_img1);
        del_re = (LinearLayout) findViewById(R.id.del_re);

        mBtnRcd = (ImageView) findViewById(R.id.mBtnRcd);

        voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        voice_rcd_hint_toolong = (LinearLayout) findViewById(R.id.voice_rcd_hint_toolong);
        //注册语音对象
        mSensor = new SoundMeter();
        //语音
    }

    /**
     * Hides the soft keyboard for the window of the currently focused view.
     */
    private void suoqijianpan() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 发语音
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without external storage no clip can be written, so the event is refused before any
        // voice handling.
        if (!Environment.getExternalStorageDirectory().exists()) {
            Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
            return false;
        }
        // Voice gestures are handled only while the editor's btn_vocie is true; otherwise the
        // event goes straight to the default handling.
        if (fujianMainFragment.btn_vocie) {

            // Window positions of the record button and the cancel area, compared below with the
            // event's coordinates.
            int[] l3 = new int[2];
            mBtnRcd.getLocationInWindow(l3);
            int btn_rc_Y = l3[1];
            int btn_rc_X = l3[0];
            int[] del_l = new int[2];
            del_re.getLocationInWindow(del_l);
            int del_Y = del_l[1];
            int del_x = del_l[0];
            if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
                    return false;
                }

                System.out.println(">>>>>>>>>>>>>>>flag = " + flag);
                // A press counts when it is below and right of the button's top-left corner; with
                // that corner at (900, 1700), a press at (950, 1750) starts recording and one at
                // (950, 1650) does not.
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {//判断手势按下的位置是否是语音录制按钮的范围内
                    System.out.println(">>>>>>>>>>>>>>>flag = " + flag);
                    count = 0;
                    rcChat_popup.setVisibility(View.VISIBLE);
                    voice_rcd_hint_loading.setVisibility(View.VISIBLE);
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    voice_rcd_hint_toolong.setVisibility(View.GONE);
                    // After 300 ms the loading hint changes to the recording hint, unless a
                    // too-short release has already set isShosrt.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (!isShosrt) {
                                voice_rcd_hint_loading.setVisibility(View.GONE);
                                voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 300);
                    del_re.setVisibility(View.GONE);

                    // The clip name comes from the start time in milliseconds, such as
                    // 1700000000000.mp3; the same name is used later to find the file for deletion
                    // or attachment.
                    startVoiceT = System.currentTimeMillis();
                    voiceName = startVoiceT + ".mp3";
                    start(voiceName);
                    flag = 2;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {//松开手势时执行录制完成

                System.out.println(">>>>>>>>>>>>>>>&&&flag = " + flag);
                // Cancelling the task stops the one-second counter, so the time limit cannot fire
                // after release.
                if (task != null) {
                    task.cancel();
                }

                // Releasing inside the cancel area discards the clip: recording stops and the file
                // at directory plus name is deleted if it exists.
                if ((event.getY() >= del_Y) && (event.getY() <= del_Y + del_re.getHeight())
                        && event.getX() >= del_x && event.getX() <= del_x + del_re.getWidth()) {

                    rcChat_popup.setVisibility(View.GONE);
                    del_re.setVisibility(View.GONE);
                    flag = 1;
                    stop();
                    String file_url = yuyin_loction_url + voiceName;
                    File file = new File(file_url);
                    //是否存在？
                    if (file.exists()) {
                        file.delete();
                    }

                } else {
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    endVoiceT = System.currentTimeMillis();
                    flag = 1;
                    // Whole seconds, truncated: a 900 ms press gives 0 and is refused as too
                    // short, while 1500 ms gives 1 and is kept.
                    int time = (int) ((endVoiceT - startVoiceT) / 1000);
                    if (time < 1) {
                        // isShosrt stops the pending 300 ms runnable from showing the recording
                        // hint; it is cleared again when the too-short hint hides after 500 ms.
                        isShosrt = true;
                        voice_rcd_hint_loading.setVisibility(View.GONE);
                        voice_rcd_hint_rcding.setVisibility(View.GONE);
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        voice_rcd_hint_toolong.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {

                                voice_rcd_hint_tooshort.setVisibility(View.GONE);
                                rcChat_popup.setVisibility(View.GONE);
                                isShosrt = false;

                            }
                        }, 500);
                        stop();
                        return false;
                    }
                    // The clip is attached with its name and measured seconds through
                    // addYuyingView, which also saves it to the database.
                    ChatMsgEntity entity = new ChatMsgEntity();
                    entity.setDate(getDate());
                    entity.setName(voiceName);
                    entity.setMsgType(false);
                    entity.setTime(time);
                    entity.setText(voiceName);

                    addYuyingView(entity);

                    rcChat_popup.setVisibility(View.GONE);
                    stop();
                }
            }
            // This runs for every action and flag value while voice mode is on: above the button
            // the cancel area is shown, and it is highlighted and animated when the finger is over
            // it.
            if (event.getY() < btn_rc_Y) {//手势按下的位置不在语音录制按钮的范围内
                Animation mLitteAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.cancel_rc);
                Animation mBigAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.cancel_rc2);
                del_re.setVisibility(View.VISIBLE);
                del_re.setBackgroundResource(R.mipmap.voice_rcd_cancel_bg);
                if ((event.getY() >= del_Y) && (event.getY() <= del_Y + del_re.getHeight())
                        && event.getX() >= del_x && event.getX() <= del_x + del_re.getWidth()) {
                    del_re.setBackgroundResource(R.mipmap.voice_rcd_cancel_bg_focused);
                    sc_img1.startAnimation(mLitteAnimation);
                    sc_img1.startAnimation(mBigAnimation);
                }
            } else {

                // Below the button's top the cancel area is hidden and its background cleared.
                del_re.setVisibility(View.GONE);
                del_re.setBackgroundResource(0);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts SoundMeter under the given name, starts amplitude polling and schedules a task every
     * 1000 ms from no delay; callers reset count before calling.
     */
    private void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        try {
            Timer timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    count++;
                    // The task runs at once and then each second, so count reaches 11 on the
                    // eleventh run, about 10 seconds after start, when flag becomes 3 and message
                    // 5 is sent.
                    if (count > 10) {
                        flag = 3;
                        timeHandler.sendEmptyMessage(5);
                        cancel();
                    }

                }
            };

            timer.schedule(task, 0, 1000);
        } catch (Exception e) {
            // If scheduling throws, the meter and polling are stopped so no recording is left
            // running.
            stop();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared contact list can change while another screen is in front, so the label is
        // refreshed on every return.
        tv_noread_count.setText(LinkmanCommonData.getmListBeanList().size() + "");
    }

    /**
     * Removes both pending runnables, stops the meter if it exists and resets the volume icon to
     * its lowest level; the TimerTask is cancelled by onTouchEvent, not here.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        if (mSensor != null) {
            mSensor.stop();
        }
        volume.setImageResource(R.mipmap.amp1);
    }


    /**
     * The amplitude is truncated to int and each pair of values picks one icon: 4.7 gives 4 and
     * amp3, and any value outside 0 to 11, such as 12.3 or a negative one, gives amp7.
     */
    private void updateDisplay(double signalEMA) {
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.mipmap.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.mipmap.amp2);

                break;
            case 4:
            case 5:
                volume.setImageResource(R.mipmap.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.mipmap.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.mipmap.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.mipmap.amp6);
                break;
            default:
                volume.setImageResource(R.mipmap.amp7);
                break;
        }
    }


    /**
     * Builds a local time stamp without zero padding; Calendar.MONTH is zero-based, hence the +1,
     * so the fifth day of the third month at 9:05 gives year-3-5 9:5.
     */
    private String getDate() {
        Calendar c = Calendar.getInstance();

        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));

        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
                + mins);

        return sbBuffer.toString();
    }



    /**
     * Forwarded so the editor fragment receives the results of the pickers it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fujianMainFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Wraps a finished clip as a type "11" item whose file name is the clip name and whose local
     * path is directory plus name, attaches it to the editor, then saves it; a save failure is
     * only printed and the attachment stays.
     */
    private void addYuyingView(ChatMsgEntity entity) {
        FujianSelectBean fujianSelectBean = new FujianSelectBean();
        fujianSelectBean.setFileUrl(entity.getText());
        fujianSelectBean.setType("11");//5：图片  11：语音
        fujianSelectBean.setFilename(entity.getText());
        fujianSelectBean.setVideoTime(entity.getTime());
        fujianSelectBean.setFile_bendi_url(yuyin_loction_url + entity.getName());
        putItoPicture(fujianSelectBean);

        try {
            XutilDBHelper.getInstance(this).saveUserEmailYuyin2im(fujianSelectBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only type "11" does anything here; type "5" has an empty branch, and other types are
     * ignored.
     */
    private void putItoPicture(FujianSelectBean fujian_sel) {

        String type = fujian_sel.getType();
        if ("5".equals(type)) {

        }
        if ("11".equals(type)) {//语音

            File file = new File(fujian_sel.getFile_bendi_url());
            // File.length returns 0 for a file that does not exist, so a missing clip is attached
            // with size "0".
            bum_size = file.length();


            Attachment bean = new Attachment();
            // Source type 2 marks a local file, matching the check in initUserEmaildata that
            // copies the local path.
            bean.setSource_type(2);
            bean.setFile_Type(11);
            bean.setSize(bum_size + "");
            bean.setName(fujian_sel.getFilename());
            bean.setUrl_fileDataSource(fujian_sel.getFile_bendi_url());
            fujianMainFragment.addYuYing(bean);

        }
    }


    @Override
    public void onBackPressed() {

        // The editor fragment can consume the back press, for example to close its own panel,
        // before the default handling runs.
        if (fujianMainFragment.isInterceptBackPress()) return;
        super.onBackPressed();
    }


    /**
     * Reloads the thread from the database, pushes it to the adapter and rebuilds the contacts
     * from the newest message; any failure is only printed.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BRODESERVER_IM)) {
                ImBeamDb imBeamWashData = null;
                try {
                    imBeamWashData = XutilDBHelper.getInstance(ImEmailmessageDialogActivity.this).getUserEmailsList(imBeam);
                    imBeam = imBeamWashData;
                    listemails = imBeam.getListemails();

                    // 处理当前页面的数据

                    imDialogMessageApter.setData(listemails);
                    initLianxiren();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Validates the reply, builds the Email, clears the editor and hands off to
     * sendEmailsToOutServicer; every refusal shows a toast and leaves the editor untouched.
     */
    private void sendEmails(ArrayList<Attachment> list_FujianRequestBea, String context) {


        setShouEmailLinkman(LinkmanCommonData.getmListBeanList());//分收件/抄送/密送
        // A To recipient is needed (the sender takes no Cc- or Bcc-only mail); this is checked
        // before the editor is cleared, so a refused message keeps its text and attachments.
        if (dataSource_shou.isEmpty()) {
            showToast("收件人不能为空");
            return;
        }

        // Content is refused only when both parts are empty: no attachments with "" is refused,
        // while one voice clip with "" is sent.
        if (list_FujianRequestBea.isEmpty() && ("".equals(context))) {
            showToast("发送内容不能为空");
            return;
        }

        email_content = context;

        // The subject always comes from the thread, so the user cannot change it; an empty subject
        // stops the send.
        str_theme = imBeam.getSubject();

        if ("".equals(str_theme)) {
            showToast("发送主题不能为空");
            return;
        }

        // Local time in yyyy-MM-dd HH:mm:ss, stored on the Email and later used as both send and
        // received time in the saved record.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());

        email = new Email();
        /*发件人*/
        email.setFrom(loginbean_bangdeemail);
        // Addresses go in twice: as comma-joined strings for sending and as LinkMan lists for the
        // record.
        email.setTo(getAdressTo());
        email.setBcc(getAdressBcc());
        email.setCc(getAdressCc());

        email.setTo_linkman(dataSource_shou);
        email.setBcc_linkman(dataSource_mi);
        email.setCc_linkman(dataSource_chao);

        email.setSubject(str_theme);
        email.setContent(email_content);
        email.setAttachments(list_FujianRequestBea);
        email.setDate(date);

        // The editor is cleared only after every check has passed and the Email has been built.
        fujianMainFragment.clearEditText();
        fujianMainFragment.setFujianAdapter(new ArrayList<Attachment>());

        sendEmailsToOutServicer(list_FujianRequestBea, context, date);

    }

    String email_content = "";
    String str_theme = "";

    /**
     * Like sendEmails, this requires at least one To recipient. The SMTP host, user and password
     * are read from preferences on the background thread.
     */
    private void sendEmailsToOutServicer(ArrayList<Attachment> list_attachment, String email_content, String date) {


        if (dataSource_shou == null || dataSource_shou.isEmpty()) {
            showToast("收件人不能为空");
            return;
        }

        // Network work runs off the main thread; message 0 asks MyHandler to show the progress
        // dialog before sending, and exceptions are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The activity is the context for the preference reads, and MailSenter gets
                    // the handler to report through.
                    MailSenter sender = new MailSenter(handler, PreferencesUtil.getSharedStringData(context, SMTPHOST), PreferencesUtil.getSharedStringData(context, USERNAME), PreferencesUtil.getSharedStringData(context, PASSWORD));
                    // 0：显示发送进度框
                    handler.obtainMessage(0).sendToTarget();
                    sender.send(email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Joins To addresses with commas and no trailing comma: [a@x, b@y] gives "a@x,b@y", and an
     * empty list gives "".
     */
    private String getAdressTo() {
        SendEmailsUserBean[] array = new SendEmailsUserBean[dataSource_shou.size()];

        StringBuilder buidler = new StringBuilder();


        for (int i = 0; i < dataSource_shou.size(); i++) {
            LinkMan linkman = dataSource_shou.get(i);
            SendEmailsUserBean bean = new SendEmailsUserBean();
            if (i == dataSource_shou.size() - 1) {
                buidler.append(linkman.getValue());
            } else {
                buidler.append(linkman.getValue() + ",");
            }
        }
        return buidler.toString();
    }

    /**
     * Same joining as getAdressTo, over the Bcc list.
     */
    private String getAdressBcc() {//密送
        SendEmailsUserBean[] array = new SendEmailsUserBean[dataSource_mi.size()];

        StringBuilder buidler = new StringBuilder();


        for (int i = 0; i < dataSource_mi.size(); i++) {
            LinkMan linkman = dataSource_mi.get(i);
            SendEmailsUserBean bean = new SendEmailsUserBean();
            if (i == dataSource_mi.size() - 1) {
                buidler.append(linkman.getValue());
            } else {
                buidler.append(linkman.getValue() + ",");
            }
        }
        return buidler.toString();
    }

    /**
     * Same joining as getAdressTo, over the Cc list.
     */
    private String getAdressCc() {//抄送
        SendEmailsUserBean[] array = new SendEmailsUserBean[dataSource_chao.size()];

        StringBuilder buidler = new StringBuilder();


        for (int i = 0; i < dataSource_chao.size(); i++) {
            LinkMan linkman = dataSource_chao.get(i);
            SendEmailsUserBean bean = new SendEmailsUserBean();
            if (i == dataSource_chao.size() - 1) {
                buidler.append(linkman.getValue());
            } else {
                buidler.append(linkman.getValue() + ",");
            }
        }
        return buidler.toString();
    }

    /**
     * True for a null or empty list; otherwise true only if every item's getToServier_type is 2,
     * so [2, 2] gives true and [2, 1] gives false.
     */
    private boolean isFujian2ServierOk(List<FujianSelectBean> list_fujian_sel) {
        if (list_fujian_sel == null || list_fujian_sel.isEmpty()) {
            return true;
        }
        for (int i = 0; i < list_fujian_sel.size(); i++) {
            if (list_fujian_sel.get(i).getToServier_type() != 2) {
                return false;
            }
        }
        return true;
    }


    /**
     * Turns send-progress messages into UI: 0 shows a non-cancelable progress dialog, 1 dismisses
     * it, toasts success and saves the sent email, 3 only dismisses, and any other code dismisses
     * and toasts an error. Codes other than 0 use pd, so they rely on 0 having arrived first.
     */
    private class MyHandler extends Handler {

        private ProgressDialog pd;
        private WeakReference<ImEmailmessageDialogActivity> wrActivity;

        public MyHandler(ImEmailmessageDialogActivity activity) {
            wrActivity = new WeakReference<ImEmailmessageDialogActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            ImEmailmessageDialogActivity activity = wrActivity.get();

            switch (msg.what) {
                case 0:
                    pd = ProgressDialog.show(activity.context,
                            "发送邮件", "正在发送....",
                            true, false);
                    break;
                case 1:
                    pd.dismiss();
                    Bundle b = msg.getData();
                    // The message ID arrives in the message's bundle under "messageid" and is
                    // stored on the email before it is saved.
                    String messageid = b.getString("messageid");

                    Toast.makeText(activity.getApplicationContext(), "发送成功！", Toast.LENGTH_LONG).show();

                    email.setMessageID(messageid);
                    initUserEmaildata(email, 1);

                    break;
                case 3:
                    pd.dismiss();
                    break;
                default:
                    pd.dismiss();
                    Toast.makeText(activity.context, "发送出现错误！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Turns the sent Email into a UserEmailsImdb record in OUTBOX, marked read and sent from the
     * bound address, saves it to the chat table and the email list table, then reloads the thread
     * and sets ImCommonData.isImdataChange so other screens can notice the change.
     */
    private void initUserEmaildata(Email email, int sendtype) {

        String messageid = email.getMessageID();
        UserEmailsImdb useremailbean = new UserEmailsImdb();
        ArrayList<Attachment> list_Fujian = email.getAttachments();
        ArrayList<AttachmentsBean> attachments = new ArrayList<AttachmentsBean>();
        for (int i = 0; i < list_Fujian.size(); i++) {
            Attachment fujianbean = list_Fujian.get(i);
            int size = 0;
            try {
                // Sizes are stored as strings; "2048" becomes 2048, and a value that does not
                // parse is kept as 0.
                size = Integer.parseInt(fujianbean.getSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            AttachmentsBean attbean = new AttachmentsBean();
            attbean.setMessageId(messageid);
            attbean.setName(fujianbean.getName());
            attbean.setSize(size);
            attbean.setContentType(fujianbean.getFile_Type() + "");
            // 2：本地文件  3：网络地址
            if (2 == fujianbean.getSource_type()) {
                attbean.setUrl_local(fujianbean.getUrl_fileDataSource());
            } else if (3 == fujianbean.getSource_type()) {
                attbean.setUrl(fujianbean.getUrl_URLDataSource());
            }
            attbean.setUserId("0");
            attachments.add(attbean);
        }
        int[] tags = new int[]{};
        VisitingCardBean viscard = new VisitingCardBean();
        viscard.setEmail(loginbean_bangdeemail);
        viscard.setCustomerName(loginbean_bangdeemail);
        viscard.setStatus("0");
        viscard.setTitle(loginbean_bangdeemail);
        // setEmailAdress also rebuilds the shared contact list from these addresses as a side
        // effect.
        List<UserEmailAddresss> addresss = setEmailAdress();
        // The flag is the string "1" when at least one attachment was converted, otherwise "0".
        if (attachments.size() > 0) {
            useremailbean.setHasAttachment("1");
        } else {
            useremailbean.setHasAttachment("0");
        }
        useremailbean.setMessageId(email.getMessageID());
        useremailbean.setSend_type(sendtype);
        useremailbean.setTags(tags);

        useremailbean.setAddresss(addresss);
        useremailbean.setAttachments(attachments);
        useremailbean.setVisitingCard(viscard);
        useremailbean.setIsRead("1");
        useremailbean.setSubject(imBeam.getSubject());
        useremailbean.setOriginal_subject(imBeam.getSubject());

        useremailbean.setExchangeCount("0");
        useremailbean.setFolder("OUTBOX");
        useremailbean.setEmailAddress(loginbean_bangdeemail);

        useremailbean.setGroupId("0");
        useremailbean.setId(0);
        useremailbean.setIsStar("0");

        useremailbean.setShortContent(email.getContent());
        useremailbean.setSpam("0");
        useremailbean.setSendTime(email.getDate());
        useremailbean.setReceivedTime(email.getDate());

        MobileImEmailResultBean mobinebean = new MobileImEmailResultBean();
        mobinebean.setContent(email.getContent());
        mobinebean.setImgs(new String[]{});
        useremailbean.setMobileImEmailResult(mobinebean);


        List<UserEmailsImdb> onelist = new ArrayList<UserEmailsImdb>();
        onelist.add(useremailbean);

        // The same record is converted for the email list table, so both tables get one entry for
        // this send.
        UserEmailsListBean useremailsbean = UserEmailsImdb.reserve2emailBean(useremailbean);
        List<UserEmailsListBean> onelist_emails = new ArrayList<UserEmailsListBean>();
        onelist_emails.add(useremailsbean);
        try {
            //保存在chat 的表里
            XutilDBHelper.getInstance(this).saveUserEmailImDb2im(onelist);
            //保存在email 的表里
            XutilDBHelper.getInstance(this).saveUserEmailList(onelist_emails);

            // Reloading from the database makes the new message appear in the thread through the
            // adapter.
            imBeam = XutilDBHelper.getInstance(this).getUserEmailsList(imBeam);
            listemails = imBeam.getListemails();

            // 处理当前页面的数据

            imDialogMessageApter.setData(listemails);

            ImCommonData.isImdataChange = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one address per role flag of each shared contact, with type codes 0 sender, 1 To, 2
     * Cc and 3 Bcc, so a contact flagged for two roles yields two entries.
     */
    private List<UserEmailAddresss> setEmailAdress() {

        List<UserEmailAddresss> addresss = new ArrayList<>();

        List<LinkMan> listLinkman = LinkmanCommonData.getmListBeanList();
        for (int i = 0; i < listLinkman.size(); i++) {
            LinkMan linkman = listLinkman.get(i);
            if (linkman.isSender()) {//发件人
                UserEmailAddresss useraddress = new UserEmailAddresss();
                useraddress.setName(linkman.getName());
                useraddress.setValue(linkman.getValue());
                useraddress.setType("0");
                addresss.add(useraddress);
            }
            if (linkman.isSender_shou()) {//收件人
                UserEmailAddresss useraddress = new UserEmailAddresss();
                useraddress.setName(linkman.getName());
                useraddress.setValue(linkman.getValue());
                useraddress.setType("1");
                addresss.add(useraddress);
            }

            if (linkman.isSender_chao()) {//抄送
                UserEmailAddresss useraddress = new UserEmailAddresss();
                useraddress.setName(linkman.getName());
                useraddress.setValue(linkman.getValue());
                useraddress.setType("2");
                addresss.add(useraddress);
            }

            if (linkman.isSender_mi()) {//密送
                UserEmailAddresss useraddress = new UserEmailAddresss();
                useraddress.setName(linkman.getName());
                useraddress.setValue(linkman.getValue());
                useraddress.setType("3");
                addresss.add(useraddress);
            }
        }
        //加入到通讯录
        setInitLinkman(addresss);

        return addresss;
    }


    /**
     * Clears the shared contact list and refills it from stored addresses, skipping the bound
     * address; type 0 and type 1 both become To, so a reply goes to the original sender, 2 becomes
     * Cc, 3 becomes Bcc, and any other type is added with no role. Addresses [A type 0, user type
     * 1, B type 2] give [user, A To, B Cc].
     */
    private void setInitLinkman(List<UserEmailAddresss> addresss) {

        LinkmanCommonData.getmListBeanList().clear();

        for (int i = 0; i < addresss.size(); i++) {
            UserEmailAddresss userEmailAddresss = addresss.get(i);

            String value = userEmailAddresss.getValue();
            if (loginbean_bangdeemail.equals(value)) {//若为本人绑定的邮箱
                continue;
            }

            LinkMan linkmanbean = new LinkMan();
            linkmanbean.setName(userEmailAddresss.getName());
            linkmanbean.setValue(value);
            linkmanbean.setId(userEmailAddresss.getId() + "");
            if ("0".equals(userEmailAddresss.getType())) {//发件人
                linkmanbean.setSender_shou(true);
            } else if ("1".equals(userEmailAddresss.getType())) {//收件人
                linkmanbean.setSender_shou(true);
            } else if ("2".equals(userEmailAddresss.getType())) {//抄送
                linkmanbean.setSender_chao(true);
            } else if ("3".equals(userEmailAddresss.getType())) {//密送
                linkmanbean.setSender_mi(true);
            }
            LinkmanCommonData.getmListBeanList().add(linkmanbean);

        }

        //将本人添加到第一个
        LinkMan linkmanbean = new LinkMan();
        // The user's own entry goes first with id "-1" and only the sender flag, so it never
        // becomes a recipient.
        linkmanbean.setName(TokenUtil.getLoginUserBean(this).getName());
        linkmanbean.setValue(loginbean_bangdeemail);
        linkmanbean.setId("-1");
        linkmanbean.setSender(true);

        LinkmanCommonData.getmListBeanList().add(0, linkmanbean);
    }

    //分收件/抄送/密送
    public void setShouEmailLinkman(List<LinkMan> shouEmailLinkman) {

        dataSource_shou = new ArrayList<>();
        dataSource_chao = new ArrayList<>();
        dataSource_mi = new ArrayList<>();
        for (int i = 0; i < shouEmailLinkman.size(); i++) {
            LinkMan lnkman = shouEmailLinkman.get(i);
            if (lnkman.isSender_shou()) {//收件人
                dataSource_shou.add(lnkman);
            }

            if (lnkman.isSender_chao()) {//抄送
                dataSource_chao.add(lnkman);
            }

            if (lnkman.isSender_mi()) {//密送
                dataSource_mi.add(lnkman);
            }
        }
    }


    /**
     * Converts the Bcc contacts to an array of the same length; each id is parsed as a long, so
     * "42" gives 42, "-1" gives -1, and one that does not parse gives 0.
     */
    private SendEmailsUserBean[] getSendEmailsUserBeenMi() {


        SendEmailsUserBean[] send_mi = new SendEmailsUserBean[dataSource_mi.size()];

        for (int i = 0; i < dataSource_mi.size(); i++) {
            LinkMan linkman = dataSource_mi.get(i);
            SendEmailsUserBean send = new SendEmailsUserBean();
            Long id_long = 0L;
            try {
                id_long = Long.parseLong(linkman.getId());
            } catch (Exception e) {
                id_long = 0L;
            }
            send.setId(id_long);
            send.setEmail(linkman.getValue());
            send.setName(linkman.getName());
            send_mi[i] = send;

        }

        return send_mi;

    }


    /**
     * Same conversion as getSendEmailsUserBeenMi, over the Cc contacts.
     */
    private SendEmailsUserBean[] getSendEmailsUserBeenChao() {


        SendEmailsUserBean[] send_chao = new SendEmailsUserBean[dataSource_chao.size()];
        for (int i = 0; i < dataSource_chao.size(); i++) {
            LinkMan linkman = dataSource_chao.get(i);
            SendEmailsUserBean send = new SendEmailsUserBean();
            Long id_long = 0L;
            try {
                id_long = Long.parseLong(linkman.getId());
            } catch (Exception e) {
                id_long = 0L;
            }
            send.setId(id_long);
            send.setEmail(linkman.getValue());
            send.setName(linkman.getName());
            send_chao[i] = send;

        }

        return send_chao;

    }


    /**
     * Same conversion as getSendEmailsUserBeenMi, over the To contacts.
     */
    private SendEmailsUserBean[] getSendEmailsUserBeenShou() {


        SendEmailsUserBean[] send_shou = new SendEmailsUserBean[dataSource_shou.size()];

        for (int i = 0; i < dataSource_shou.size(); i++) {
            LinkMan linkman = dataSource_shou.get(i);
            SendEmailsUserBean send = new SendEmailsUserBean();
            Long id_long = 0L;
            try {
                id_long = Long.parseLong(linkman.getId());
            } catch (Exception e) {
                id_long = 0L;
            }
            send.setId(id_long);
            send.setEmail(linkman.getValue());
            send.setName(linkman.getName());
            send_shou[i] = send;

        }

        return send_shou;

    }


    /**
     * Image widths are the screen width minus 110 dp, then halved and thirded with integer
     * division: if dip2px gives 330 on a 1080-px screen, the widths are 750, 375 and 250.
     */
    private void calculateImageViewW() {

        int img_w_f = SystemConfigUtil.screen_w - SystemConfigUtil.dip2px(this, 110);
        CommonContent.im_one_img_w = img_w_f;
        CommonContent.im_two_img_w = img_w_f / 2;
        CommonContent.im_three_img_w = img_w_f / 3;

    }


    /**
     * Title clicks with repeat presses filtered: the left area closes the screen, and the right
     * one opens ImContenterActivity with the thread's subject as the "subject" extra.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    ImEmailmessageDialogActivity.this.finish();
                    break;
                case R.id.rel_title_right:

                    Intent intent = new Intent(ImEmailmessageDialogActivity.this, ImContenterActivity.class);
                    intent.putExtra("subject", imBeam.getSubject());
                    startActivity(intent);

                    break;

            }
        }
    }


}
