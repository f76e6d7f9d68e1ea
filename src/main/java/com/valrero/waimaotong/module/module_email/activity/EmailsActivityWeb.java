/*
 * Shows one email in a WebView. On start it asks the server for the email's details by the id and
 * folder passed in the Intent. When that succeeds it stores the parsed EmailSearchResult and loads
 * the detail page, adding the session token and a small JSON query. Reply, forward and edit
 * actions set the shared tag field and inject JavaScript that sends the page HTML back to
 * showSource, which opens EmailsActivityReply with that tag. Other menu items open separate
 * activities with the email id or run one of two server delete paths. Both delete paths set a
 * per-folder refresh flag in BaseApplication and close the screen. emailSearchResult stays null
 * until the detail request succeeds, so menu actions that need it do nothing before then.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.DialogUserEmailsTo;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.httpinterface.EmailsDeleteHttpInterface;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.bean.EmailSearchResult;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;
import com.valrero.waimaotong.module.module_task.activity.TaskEmailActivity;
import com.valrero.waimaotong.module.module_task.bean.TaskEmailBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.system.SystemConfigUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Silences the lint warning raised because showView turns JavaScript on for the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class EmailsActivityWeb extends BaseActivity {

    private final String TAG = EmailsActivityWeb.class.getSimpleName();
    /**
     * Read from the Intent extra "id", falling back to 0 when absent; the compose screen receives
     * it again together with folder.
     */
    private int email_id;
    /**
     * Null when the Intent has no "folder" extra; the value is passed unchanged to the detail
     * request and to EmailsActivityReply.
     */
    private String folder;
    /**
     * Base page address; showView appends the token and data parameters to this field in place.
     */
    private String url = "http://m.webmail.example/h5/email-detail.html?versionId=1.0&clientType=I";
    private LinearLayout ll_title_lift,ll_title_right;
    private ImageView btn_title_left,btn_title_right;
    private TextView tv_title;

    private TextView tv_email_fuhui,tv_email_delete,tv_email_zhuanfa;

    private WebView mWebView;
    /**
     * The bridge client that carries messages between the page and the named native handlers
     * registered in MyWebViewClient.
     */
    private WVJBWebViewClient webViewClient;

    private String web_body = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_details_web);
        // Both extras are read before initView, because initView immediately starts the detail
        // request with them.
        email_id = getIntent().getIntExtra("id",0);
        folder = getIntent().getStringExtra("folder");
        initView();
    }

    private void initView() {
        // One listener instance serves all five clickable views and tells them apart by view id in
        // onNoDoubleClick.
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        mWebView = (WebView) findViewById(R.id.web_emails_deails);

        ll_title_lift =(LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right =(LinearLayout) findViewById(R.id.ll_title_right);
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
        // Starts the network request; the WebView is configured and loaded only later, from that
        // request's success callback.
        getEmailsDetails(email_id, folder);
    }

    /**
     * Must run only after emailSearchResult is set, since it reads the folder and id from it. For
     * folder "INBOX" and id 12, Gson gives a JSON object holding value "INBOX" and id 12, in the
     * HashMap's iteration order. That text is appended as the data parameter without URL encoding.
     */
    private void showView() {
        Map<String, Object> map = new HashMap<>();
        map.put("value", emailSearchResult.getFolder());
        map.put("id", emailSearchResult.getId() );
        Gson gson = new Gson();
        String result = gson.toJson(map);
        url = url+"&at=" + BaseApplication.token+"&data=" + result;
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The interface is added before loadUrl below, so the loaded page can reach
        // window.local_obj, which every injected javascript: call uses.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        WebSettings mWebSettings = mWebView.getSettings();

        mWebView.getSettings().setSupportZoom(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even if it has expired,
        // and goes to the network only otherwise.
        mWebSettings.setCacheMode(
                WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Wide viewport together with overview mode makes the page open zoomed out to fit the
        // screen width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebView.getSettings().setSupportZoom(true);

        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebView.getSettings().setBuiltInZoomControls(true);

        // 隐藏原生的缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
        // The constructor of MyWebViewClient registers the loadAttachment, sendEmail and
        // senderClick handlers the page can call.
        webViewClient = new MyWebViewClient(mWebView);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);

    }
    /**
     * Rebuilt on every call to showPopupWindow; the item listeners dismiss whichever instance this
     * field holds at click time.
     */
    PopupWindow popupWindow;
    /**
     * Inflates the overflow menu, wires each item, and shows it as a dropdown under the given
     * anchor view.
     */
    private void showPopupWindow(View view) {
        View contentView1 = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_email, null);
        TextView button = (TextView) contentView1.findViewById(R.id.tv_reply_to);
        // tv_reply_to gets a second click listener further down; a view keeps only one, so that
        // later one is what runs.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv_reply_to = (TextView) contentView1.findViewById(R.id.tv_reply_to);
        TextView tv_reply_all = (TextView) contentView1.findViewById(R.id.tv_reply_all);
        TextView tv_group_to = (TextView) contentView1.findViewById(R.id.tv_group_to);
        TextView tv_sign_wei = (TextView) contentView1.findViewById(R.id.tv_sign_wei);
        TextView tv_as_annex = (TextView) contentView1.findViewById(R.id.tv_as_annex);
        TextView tv_edit_again = (TextView) contentView1.findViewById(R.id.tv_edit_again);
        TextView tv_creat_task = (TextView) contentView1.findViewById(R.id.tv_creat_task);
        TextView tv_set_heibook = (TextView) contentView1.findViewById(R.id.tv_set_heibook);
        TextView tv_over_delete = (TextView) contentView1.findViewById(R.id.tv_over_delete);


        tv_reply_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag must be set before the script runs, because showSource reads the field only
                // when the page calls back.
                tag = 2;
                // The script wraps the inner HTML of the root html element in head tags and passes
                // it as a string to showSource on the injected local_obj interface.
                mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                popupWindow.dismiss();
            }
        });
        tv_reply_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the item above, but tag 4 is handed to the compose screen.
                tag = 4;
                mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                popupWindow.dismiss();
            }
        });

        tv_group_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts once the details have loaded; before that the tap does nothing and the
                // menu stays open.
                if (null != emailSearchResult) {
                    Intent intent = new Intent(EmailsActivityWeb.this, EmailsGroupToActivity.class);
                    intent.putExtra("id", emailSearchResult.getId());
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            }
        });

        tv_sign_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != emailSearchResult) {
                    Intent intent = new Intent(EmailsActivityWeb.this, EmailsTagToActivity.class);
                    intent.putExtra("id", emailSearchResult.getId());
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            }
        });

        tv_as_annex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != emailSearchResult) {
                    // Opens the compose screen directly with tag 5 and an empty webbody, so no
                    // page HTML is fetched for this item.
                    Intent intent = new Intent(EmailsActivityWeb.this, EmailsActivityReply.class);
                    intent.putExtra("tag", 5);
                    intent.putExtra("id", email_id);
                    intent.putExtra("folder", folder);
                    intent.putExtra("webbody", "");
                    startActivity(intent);
                }
            }
        });

        tv_edit_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same page-HTML round trip as the reply items, with tag 3.
                tag = 3;
                mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                popupWindow.dismiss();
            }
        });

        tv_creat_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != emailSearchResult) {
                    // Copies send time, folder, id, address and subject from the loaded details
                    // into the task bean; short content is left empty.
                    TaskEmailBean taskEmailBean = new TaskEmailBean();
                    taskEmailBean.setEmailTime(emailSearchResult.getSendTime());
                    taskEmailBean.setFolder(emailSearchResult.getFolder());
                    // The id is narrowed to int, so a value outside the int range would wrap to a
                    // different number.
                    taskEmailBean.setId((int)emailSearchResult.getId());
                    taskEmailBean.setLinkmanName(emailSearchResult.getEmailAddress());
                    taskEmailBean.setShortContent("");
                    taskEmailBean.setSubject(emailSearchResult.getSubject());
                    Intent intent = new Intent(EmailsActivityWeb.this, TaskEmailActivity.class);
                    intent.putExtra("bean", taskEmailBean);
                    startActivity(intent);
                }
            }
        });

        tv_set_heibook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_over_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != emailSearchResult) {
                    // Goes straight to the force-delete request, with no confirmation dialog and
                    // using the loaded email id.
                    deleteOverEmails("" + emailSearchResult.getId());
                }
            }
        });

        // The fourth argument makes the window focusable, so it takes key events and the back key
        // closes it.
        popupWindow = new PopupWindow(contentView1,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A background drawable is set; on older platform versions a PopupWindow without one does
        // not dismiss on outside touches.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selecter_bk1));


        // Anchors the menu under the title-bar button, shifted 90 dp left, with dip2px converting
        // that to pixels for this device.
        popupWindow.showAsDropDown(view, -SystemConfigUtil.dip2px(EmailsActivityWeb.this,90),0);
    }

    /**
     * Exposed to page script as local_obj; its method is called on a WebView background thread,
     * not the UI thread.
     */
    final class InJavaScriptLocalObj {
        /** The page's html, asked for by reply / forward / edit again: opens the compose screen for tag. */
        @JavascriptInterface
        public void showSource(String html) {
            Intent intent = new Intent(EmailsActivityWeb.this, EmailsActivityReply.class);
            // tag is read at callback time, so the compose screen gets whatever value the most
            // recent action stored.
            intent.putExtra("tag", tag);
            intent.putExtra("id", email_id);
            intent.putExtra("folder", folder);
            intent.putExtra("webbody", html);
            startActivity(intent);
        }
    }

    /**
     * Bridge client for the detail page; the constructor registers the named handlers the page
     * script can invoke.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            // The default handler only turns the message into a string and sends no response back
            // to the page.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    String responseData = data.toString();
                }
            });
            enableLogging();
            //附件下载调用
            registerHandler("loadAttachment", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    String data_str = data.toString();
                    // Expects a JSON object with name, link and size; fastjson's getString returns
                    // null for any of these keys that is missing.
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(data_str);
                    String name = json.getString("name");
                    String link = json.getString("link");
                    String size = json.getString("size");
                    CloudFileOperationBean cloudFileOperationBean = new CloudFileOperationBean();
                    // The link is stored as the bean's file, which downAnnes hands to the shared
                    // download service.
                    cloudFileOperationBean.setFile(link);
                    cloudFileOperationBean.setFileName(name);
                    cloudFileOperationBean.setFileSize(size);
                    downAnnes(cloudFileOperationBean);
                }
            });

            //点击回复调用写邮件界面
            registerHandler("sendEmail", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // A page-side reply request follows the same path as the bottom reply button,
                    // using tag 3 and the page-HTML round trip.
                    tag = 3;
                    mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            });

            //点击通讯录发件人名弹出发件人信息
            registerHandler("senderClick", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    String data_str = data.toString();
                    // The message is parsed straight into a VisitingCardBean and wrapped in a list
                    // bean, because the contact dialog takes one.
                    VisitingCardBean visitingCardBean = JSON.parseObject(data_str,VisitingCardBean.class);
                    UserEmailsListBean userEmailsListBean = new UserEmailsListBean();
                    userEmailsListBean.setVisitingCard(visitingCardBean);
                    DialogUserEmailsTo dialogUserEmailsTo = new DialogUserEmailsTo(EmailsActivityWeb.this,userEmailsListBean,false);
                    dialogUserEmailsTo.show();
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    EmailSearchResult emailSearchResult;
    /**
     * Ordinary delete, reached after the confirmation dialog. It skips an empty id and sends the
     * global FragmentPageMail.TAG_folder rather than this screen's folder. Both callbacks switch
     * to the UI thread before touching the loading dialog.
     */
    public void deleteEmails(String deleteEmailID){
        if (!"".equals(deleteEmailID)) {
            showDialogLoading();
            new EmailsDeleteHttpInterface(this).setOnDeleteEmails(deleteEmailID, FragmentPageMail.TAG_folder, new EmailsDeleteHttpInterface.OnDeleteEmails() {
                @Override
                public void sussce(String email_id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            showToast("删除成功");
                            // Only INBOX and OUTBOX set a refresh flag, though the screen closes
                            // in every folder; a null TAG_folder would make the String switch
                            // throw NullPointerException.
                            switch (FragmentPageMail.TAG_folder){
                                case "INBOX":
                                    BaseApplication.isRefrishEmails_inbox = true;
                                    break;
                                case "OUTBOX":
                                    BaseApplication.isRefrishEmails_outbox = true;
                                    break;
                            }
                            finish();
                        }
                    });
                }

                @Override
                public void failed(String e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            showToast(e);
                        }
                    });
                }
            });
        }
    }

    /**
     * Permanent delete. The id string is parsed to Long, which throws NumberFormatException on
     * non-numeric text, and sent as a one-element "ids" list with the folder under "name". For
     * example, "12" becomes ids [12].
     */
    public void deleteOverEmails(String deleteEmailID){
        if (!"".equals(deleteEmailID)) {
            List<Long> list = new ArrayList<>();
            list.add(Long.parseLong(deleteEmailID));
            Map<String, Object> map = new HashMap<>();
            map.put("ids", list);
            map.put("name", FragmentPageMail.TAG_folder);
            showDialogLoading();
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_DELETE_FORCE, new OkHttpService.OkHttpGetService() {
                @Override
                public void onFailed(String value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            showToast(value);
                        }
                    });
                }

                @Override
                public void onSucceed(String value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike deleteEmails, success shows no toast; it only sets the
                            // refresh flag and closes.
                            dissmisDialogLoading();
                            switch (FragmentPageMail.TAG_folder){
                                case "INBOX":
                                    BaseApplication.isRefrishEmails_inbox = true;
                                    break;
                                case "OUTBOX":
                                    BaseApplication.isRefrishEmails_outbox = true;
                                    break;
                            }
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends id and folder as "id" and "value" to the detail endpoint; on success it parses the
     * response on the UI thread and then builds the WebView.
     */
    public void getEmailsDetails(int email_id, String folder){
        if (!"".equals(email_id)) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", email_id);
            map.put("value", folder);
            showDialogLoading();
            BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.email_v1_detail, new OkHttpService.OkHttpGetService() {
                @Override
                public void onFailed(String value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            showToast(value);
                        }
                    });
                }

                @Override
                public void onSucceed(final String value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dissmisDialogLoading();
                            // Assigned before showView because showView and most menu actions read
                            // this field.
                            emailSearchResult = JSON.parseObject(value, EmailSearchResult.class);
                            showView();
                        }
                    });
                }
            });
        }
    }

    /**
     * Hands the attachment bean to the shared download service; success and failure both show the
     * returned string as a toast.
     */
    public void downAnnes(CloudFileOperationBean item){
        BaseApplication.okHttpService.downAsynFile(item, this, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(value);
                    }
                });
            }

            @Override
            public void onSucceed(final String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(value);
                    }
                });
            }
        });
    }

    /**
     * Compose mode shared between the click handlers, the bridge handlers and showSource. It
     * starts at 1, and 2, 3 and 4 are written here before the HTML round trip.
     */
    public int tag = 1;
    /**
     * Handles the title-bar and bottom-bar taps, which arrive through NoDoubleClickListener.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_title_lift:
                    finish();
                    break;
                case R.id.ll_title_right:
                    showPopupWindow(ll_title_right);
                    break;
                case R.id.tv_email_fuhui:
                    // tv_email_fuhui maps to tag 3 and tv_email_zhuanfa to tag 2; both then fetch
                    // the page HTML through showSource.
                    tag = 3;
                    mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    break;
                case R.id.tv_email_zhuanfa:
                    tag = 2;
                    mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    break;
                case R.id.tv_email_delete:
                    // The confirm dialog appears only once details have loaded; confirming calls
                    // deleteEmails with the loaded id.
                    if (emailSearchResult != null) {
                        new android.support.v7.app.AlertDialog.Builder(EmailsActivityWeb.this)
                                .setTitle("提示")
                                .setMessage("是否删除该邮件")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        deleteEmails("" + emailSearchResult.getId());
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    break;
            }
        }
    }

}
