/*
 * Previews an email attachment in a WebView. onCreate reads the AttachmentsBean extra "bean", and
 * initView builds a preview-service URL from the version id, client type A, the session token from
 * BaseApplication and the attachment URL. It loads that URL with JavaScript, DOM storage and zoom
 * enabled. Links clicked inside the page open in the same WebView. The back header finishes the
 * activity, while the right header shares the listener but has no case, so tapping it does
 * nothing.
 */
package com.valrero.waimaotong.module.module_email.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.http.HttpServiceUrl;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EmailsFujianActivityWeb extends BaseActivity {


    private final String TAG = "EmailsFujianActivityWeb";
    private LinearLayout ll_title_lift, ll_title_right;
    private ImageView btn_title_left, btn_title_right;

    private WebView mWebView;

    private TextView tv_title;
    private WVJBWebViewClient webViewClient;

    private String url = "";

    private String web_body = "";
    private RequestManager glideRequest;
    AttachmentsBean bean;
    public int tag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_fujian_web);
        // The extra must be present: initView calls bean.getUrl() with no null check.
        bean = (AttachmentsBean) getIntent().getSerializableExtra("bean");
        glideRequest = Glide.with(this);
        initView();
    }

    private void initView() {
        MyNoDoubleClick myNoDoubleClick = new MyNoDoubleClick();
        mWebView = (WebView) findViewById(R.id.web_emails_deails);

        ll_title_lift = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        btn_title_left = (ImageView) findViewById(R.id.btn_title_left);
        btn_title_left.setImageResource(R.mipmap.icon_back_white);
        btn_title_right = (ImageView) findViewById(R.id.btn_title_right);

        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_title_lift.setOnClickListener(myNoDoubleClick);
        ll_title_right.setOnClickListener(myNoDoubleClick);

        // The attachment URL is wrapped as JSON and sent as the data parameter. For example, a
        // bean URL of report.pdf gives data={"file":"report.pdf"}, URL-encoded.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("file", bean.getUrl());

        Gson gson = new Gson();
        String result = gson.toJson(hashMap);

        // Only the JSON value goes through Uri.encode, so its braces, quotes and colons travel as
        // one data parameter. The version id and token are appended as they are.
        url = HttpServiceUrl.URL + HttpUrl.PREVIEW_V1_FILE_PREVIEW + "?versionId=" + HttpServiceUrl.VERSIONID + "&clientType=A&at=" + BaseApplication.token + "&data=" + Uri.encode(result);

        // JavaScript and DOM storage are enabled so scripted preview pages can render.
        mWebView.getSettings().setJavaScriptEnabled(true); //设置支持JS
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.requestFocus();
        // Wide viewport plus overview mode start the page zoomed out to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        // Built-in zoom controls allow pinch zoom on top of setSupportZoom.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Loading the URL here and returning true keeps every navigation inside this WebView
            // instead of passing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Only the back area is handled, so the right header click falls to default and does
            // nothing.
            switch (v.getId()) {
                case R.id.ll_title_lift: // 返回
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


}
