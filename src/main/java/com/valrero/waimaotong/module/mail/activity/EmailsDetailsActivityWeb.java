/*
 * Shows one locally stored email in a WebView running a bundled HTML page, and turns actions on
 * that page and in the title bar into reply, forward, task and delete flows. onCreate reads the
 * message id and folder from the intent, and initView loads the email from the local database and
 * sorts its addresses into from, to, cc and bcc lists. showView then serialises the email to JSON,
 * configures the WebView and installs a bridge client that pushes that JSON to the page. The page
 * calls back through named bridge handlers to download attachments, show a sender card or start a
 * reply. The mutable tag field, set just before each call to gotoEmailEditAcitivity, tells the
 * reply screen which mode to open in, and emailBean, which stays null if loading failed, is
 * checked before the actions that use it.
 */
package com.valrero.waimaotong.module.mail.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogUserEmailsTo;
import com.valrero.waimaotong.db.UserEmailAddresss;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.mail.entries.EmailWebBean;
import com.valrero.waimaotong.module.module_email.activity.EmailsActivityReply;
import com.valrero.waimaotong.module.module_email.activity.WVJBWebViewClient;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;
import com.valrero.waimaotong.module.module_task.activity.TaskEmailActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class EmailsDetailsActivityWeb extends BaseActivity {
    private final String TAG = "EmailsActivityWeb";
    /**
     * Bundled page; showView appends the session token and an empty data parameter, because the
     * email content reaches the page through the bridge handler instead.
     */
    private String url = "file:///android_asset/h5/email-detail.html?versionId=1.0&clientType=I";
    /**
     * Stays empty until the page returns its HTML through showSource; while empty,
     * gotoEmailEditAcitivity sends another value in its place.
     */
    private String web_body = "";
    private WebView mWebView;
    private WVJBWebViewClient webViewClient;
    private LinearLayout ll_title_lift;
    private ImageView btn_title_left;
    private ImageView btn_title_right;
    private TextView tv_title;
    private TextView tv_email_fuhui;
    private TextView tv_email_zhuanfa;
    private TextView tv_email_delete;
    private LinearLayout ll_title_right;
    PopupWindow popupWindow;
    XutilDBHelper xutilDBHelper;
    private String messageId;
    public int tag=1;//转发：2，回复：3，全部回复：4，作为附件：5
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_details_web);
        messageId = getIntent().getStringExtra("messageId");
        folder = getIntent().getStringExtra("folder");
        initView();
    }

    /**
     * Binds the views, routes every tappable view through one no-double-click listener, then loads
     * and displays the email.
     */
    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        mWebView = (WebView) findViewById(R.id.web_emails_deails);
        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);
        btn_title_right.setImageResource(R.mipmap.icon_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_email_fuhui = (TextView) findViewById(R.id.tv_email_fuhui);
        tv_email_delete = (TextView) findViewById(R.id.tv_email_delete);
        tv_email_zhuanfa = (TextView) findViewById(R.id.tv_email_zhuanfa);
        tv_email_fuhui.setOnClickListener(myNoDoubleClick);
        tv_email_delete.setOnClickListener(myNoDoubleClick);
        tv_email_zhuanfa.setOnClickListener(myNoDoubleClick);
        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        xutilDBHelper = XutilDBHelper.getInstance(this);
        // If the query yields null, the next call throws inside this try, the stack trace is
        // printed and showView never runs, so no page or bridge is set up and emailBean stays
        // null.
        try {
            emailBean = xutilDBHelper.queryEmailsForMessageID(messageId);
            List<UserEmailAddresss> listEmailAdress = emailBean.getAddresss();
            ArrayList<UserEmailAddresss> froms = new ArrayList<>();
            //收件人
            ArrayList<UserEmailAddresss> tos = new ArrayList<>();
            //抄送人
            ArrayList<UserEmailAddresss> ccs = new ArrayList<>();
            //密送人
            ArrayList<UserEmailAddresss> bccs = new ArrayList<>();
            EmailWebBean bean;
            for (UserEmailAddresss bean1 : listEmailAdress) {
                // Splits the addresses by their type code: "0" goes to froms, "1" to tos, "2" to
                // ccs and "3" to bccs. An address with any other code lands in no list.
                if ("0".equals(bean1.getType())) {
                    froms.add(bean1);
                } else if ("1".equals(bean1.getType())) {
                    tos.add(bean1);
                } else if ("2".equals(bean1.getType())) {
                    ccs.add(bean1);
                } else if ("3".equals(bean1.getType())) {
                    bccs.add(bean1);
                }
            }
            emailBean.setFroms(froms);
            emailBean.setTos(tos);
            emailBean.setCcs(ccs);
            emailBean.setBccs(bccs);
            // The address lists must be set on emailBean before this conversion so that the web
            // bean carries them.
            bean = EmailWebBean.reture2emailBean(emailBean);
            showView(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * JSON of the web bean, written by showView and read by the MyWebViewClient constructor, so it
     * must be set before that client is built.
     */
    String emailcontent;

    /**
     * 填充数据到视图
     */
    private void showView(EmailWebBean bean) {
        Gson gson = new Gson();
        // Must be assigned before MyWebViewClient is constructed below, because that constructor
        // sends this string to the page.
        emailcontent = gson.toJson(bean);
        // 添加JavaScript监听
        url += "&at=" + BaseApplication.token + "&data=";
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes InJavaScriptLocalObj to page scripts as window.local_obj; the sendEmail handler
        // relies on this name.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 开启DOM storage API 功能 必须设置才能H5执行js要存本地数据网页才会少报错误
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocus();
        // 缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
        // The bridge client is created after loadUrl, and its constructor registers the handlers
        // and sends the email JSON to the page.
        webViewClient = new MyWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
    }

    UserEmailsListBean emailBean;


    /**
     * Opens the reply editor in the mode held by tag. The webbody extra is web_body once the page
     * has sent its HTML and emailBean.getExchangeCount() otherwise; for example, tapping the reply
     * button before any sendEmail call passes the exchange count value. Does nothing when no email
     * was loaded.
     */
    private void gotoEmailEditAcitivity() {
        if (emailBean == null) {
            return;
        }
        Intent intent1 = new Intent(this, EmailsActivityReply.class);
        intent1.putExtra("tag", tag);
        intent1.putExtra("messageId", emailBean.getMessageId());
        intent1.putExtra("folder", folder);
        intent1.putExtra("webbody", "".equals(web_body) ? emailBean.getExchangeCount() : web_body);
        startActivity(intent1);
    }

    /**
     * Builds a new popup menu on each call and replaces the popupWindow field, so the item
     * listeners below dismiss the popup most recently shown.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_popupwindow_email, null);
        // 设置按钮的点击事件
        TextView button = (TextView) contentView.findViewById(R.id.tv_reply_to);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //回复
        TextView tv_reply_to = (TextView) contentView.findViewById(R.id.tv_reply_to);
        //全部回复
        TextView tv_reply_all = (TextView) contentView.findViewById(R.id.tv_reply_all);
        //群组回复
        TextView tv_group_to = (TextView) contentView.findViewById(R.id.tv_group_to);
        //签为外贸客户
        TextView tv_sign_wei = (TextView) contentView.findViewById(R.id.tv_sign_wei);
        //作为附件发送
        TextView tv_as_annex = (TextView) contentView.findViewById(R.id.tv_as_annex);
        //再次编辑
        TextView tv_edit_again = (TextView) contentView.findViewById(R.id.tv_edit_again);
        //创建任务
        TextView tv_creat_task = (TextView) contentView.findViewById(R.id.tv_creat_task);
        //设为黑皮书
        TextView tv_set_heibook = (TextView) contentView.findViewById(R.id.tv_set_heibook);
        //彻底删除
        TextView tv_over_delete = (TextView) contentView.findViewById(R.id.tv_over_delete);

        // Each edit action sets tag first, because gotoEmailEditAcitivity reads it when building
        // the intent.
        tv_reply_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 3;
                gotoEmailEditAcitivity();
                popupWindow.dismiss();
            }
        });

        tv_reply_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 4;
                gotoEmailEditAcitivity();
                popupWindow.dismiss();
            }
        });
        tv_group_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        tv_sign_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_as_annex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailBean != null) {
                    tag = 5;
                    gotoEmailEditAcitivity();
                }

            }
        });
        tv_edit_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 3;
                gotoEmailEditAcitivity();
                popupWindow.dismiss();
            }
        });
        // Copies the send time, folder, id, address and subject of the email into a task bean with
        // empty short content and opens the task screen with it.
        tv_creat_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailBean != null) {
                    TaskEmailBean taskEmailBean = new TaskEmailBean();
                    taskEmailBean.setEmailTime(emailBean.getSendTime());
                    taskEmailBean.setFolder(emailBean.getFolder());
                    taskEmailBean.setId(emailBean.getId());
                    taskEmailBean.setLinkmanName(emailBean.getEmailAddress());
                    taskEmailBean.setShortContent("");
                    taskEmailBean.setSubject(emailBean.getSubject());
                    Intent intent = new Intent(EmailsDetailsActivityWeb.this, TaskEmailActivity.class);
                    intent.putExtra("bean", taskEmailBean);
                    startActivity(intent);
                    popupWindow.dismiss();
                }

            }
        });
        tv_set_heibook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_over_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (emailBean != null) {
                    // Dismisses first; deleteEmails finishes the activity when the delete
                    // succeeds.
                    deleteEmails(emailBean.getMessageId() + "");
                }
            }
        });
        // 设置一个PopupWindow
        // 参数1:contentView 指定PopupWindow的内容
        // 参数2:width 指定PopupWindow的width
        // 参数3:height 指定PopupWindow的height
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true
        );
        // 设置Touch事件
        popupWindow.setTouchable(true);
        // Returning false leaves each touch to the popup's normal handling instead of consuming it
        // here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置这个PopupWindow的背景，必须，不然点击外部，不会消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.selecter_bk1));

        // 设置PopupWindow在Button的下方显示，x轴向左偏移90dp
        popupWindow.showAsDropDown(view, -SystemConfigUtil.dip2px(this, 90), 0);

    }

    /**
     * 类内部定义给js调用的接口
     */
    final class InJavaScriptLocalObj {
        /** The page's html, asked for by the sendEmail handler: opens the reply. */
        @JavascriptInterface
        public void showSource(String html) {
            // Stored before posting to the UI thread so that gotoEmailEditAcitivity sees the HTML
            // in web_body. Both steps run after the sendEmail handler has set tag to 3.
            web_body = html;
            // Starting an activity is posted to the UI thread because this method runs on a
            // WebView background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoEmailEditAcitivity();
                }
            });
        }
    }

    /**
     * 删除邮件
     */
    private void deleteEmails( String messageId) {
        try {
            xutilDBHelper.deleteEmail( messageId);

            switch (FragmentPageMail.TAG_folder) {
                case "INBOX":
                    BaseApplication.isRefrishEmails_inbox=true;
                    break;
                case "OUTBOX":
                    BaseApplication.isRefrishEmails_outbox=true;
                    break;
                default:
                    break;
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bridge client wiring the page's named calls to native actions; the constructor must run
     * after emailcontent is set.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            // The handler passed to the base constructor takes messages sent without a handler
            // name; it sends no reply.
            super(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    data.toString();
                }
            });
            this.enableLogging();
            // Reads name, link and size from the page's JSON, builds a download request that saves
            // into the WAIMAOTOLNG folder on external storage, and starts it. The id field is read
            // and not used.
            registerHandler("loadAttachment", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    String data_str = data.toString();
                    JSONObject json = JSONObject.parseObject(data_str);
                    String name = json.getString("name");
                    String link = json.getString("link");
                    String size = json.getString("size");
                    json.getString("id");
                    CloudFileOperationBean cloudFileOperationBean = new CloudFileOperationBean();
                    cloudFileOperationBean.setFile(link);
                    cloudFileOperationBean.setFileName(name);
                    cloudFileOperationBean.setFileSize(size);
                    File dir = new File(Environment.getExternalStorageDirectory() + "/WAIMAOTOLNG");
                    // Creates the folder when it is missing; if it already exists, the call
                    // changes nothing and the path is still used.
                    dir.mkdirs();
                    cloudFileOperationBean.setLocalAddress(dir.getAbsolutePath());
                    downAnnes(cloudFileOperationBean);
                }
            });
            // Asks the page to pass its full HTML, wrapped in head tags, to local_obj.showSource,
            // which then opens the reply editor. The reply therefore starts later, on the UI
            // thread, not inside this handler.
            registerHandler("sendEmail", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    tag = 3;
                    mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            });
            // Parses the clicked sender's card from the page's JSON, wraps it in an empty email
            // bean and shows it in the address dialog.
            registerHandler("senderClick", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    String data_str = data.toString();
                    VisitingCardBean visitingCardBean = JSON.parseObject(data_str, VisitingCardBean.class);
                    UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
                    userEmailsListBean.setVisitingCard(visitingCardBean);
                    DialogUserEmailsTo dialogUserEmailsTo = new DialogUserEmailsTo(EmailsDetailsActivityWeb.this, userEmailsListBean, false);
                    dialogUserEmailsTo.show();
                }
            });
            // Sends the email JSON to the page under testJavascriptHandler; the page's reply is
            // ignored. A failure is only printed, which leaves the page without content.
            try {
                callHandler("testJavascriptHandler", emailcontent, new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Both overrides only call the bridge base class.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 下载附件
     *
     * @param cloudFileOperationBean
     */
    public void downAnnes(CloudFileOperationBean cloudFileOperationBean) {
        BaseApplication.okHttpService.downAsynFile(cloudFileOperationBean, this, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(final String e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e);
                    }
                });
            }

            @Override
            public void onSucceed(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(data);
                    }
                });
            }
        });
    }


    /**
     * Single listener for the title bar and the bottom buttons, dispatching on the clicked view's
     * id.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    // Anchors the menu popup under the right title area.
                    showPopupWindow(ll_title_right);
                    break;
                case R.id.tv_email_fuhui:
                    // Bottom-bar reply uses the same mode as the menu reply, and forward uses mode
                    // 2; the null check happens inside gotoEmailEditAcitivity.
                    tag = 3;
                    gotoEmailEditAcitivity();
                    break;
                case R.id.tv_email_zhuanfa:
                    tag = 2;
                    gotoEmailEditAcitivity();
                    break;
                case R.id.tv_email_delete:
                    // Asks for confirmation first; only the positive button deletes. Nothing is
                    // shown when no email was loaded.
                    if (emailBean != null) {
                        new AlertDialog.Builder(EmailsDetailsActivityWeb.this)
                                .setTitle("提示")
                                .setMessage("是否删除该邮件")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        deleteEmails(emailBean.getMessageId() + "");
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
