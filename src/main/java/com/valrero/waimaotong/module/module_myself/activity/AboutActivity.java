/*
 * Builds the About screen: title bar text and back icon, a version line, and a back control that
 * closes the screen.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.BaseActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the findViewById calls below look up views inside
        // it.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText(getText(R.string.about));
        ((ImageView) findViewById(R.id.btn_title_left)).setImageResource(R.mipmap.icon_back_white);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, getVersion()));
        ((LinearLayout) findViewById(R.id.ll_title_lift)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then runs the inherited go-back animation.
                finish();
                animationActivityGoBack();
            }
        });
    }
}
