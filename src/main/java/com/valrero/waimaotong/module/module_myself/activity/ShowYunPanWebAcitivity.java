package com.valrero.waimaotong.module.module_myself.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.BaseActivity;

/**
 * Shows a cloud-disk file (extra "url", a host and path as the disk stores it) in a WebView.
 */
public class ShowYunPanWebAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_yunpan_web);
        String url = "" + getIntent().getStringExtra("url");
        // The disk keeps addresses without a scheme; downloads prefix "http://" the same way.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(url.substring(url.lastIndexOf('/') + 1));
        ((ImageView) findViewById(R.id.btn_title_left)).setImageResource(R.mipmap.icon_back_white);
        findViewById(R.id.ll_title_lift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_yunpan);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
