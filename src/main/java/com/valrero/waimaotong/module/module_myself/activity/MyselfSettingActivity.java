/*
 * Settings screen that links one layout's title bar and four rows (feedback, clear cache, about,
 * log out) to handlers, and shows the current cache size. onCreate runs initView first, then fills
 * the title bar, so the view lookups must come before those fields are used. A single shared
 * listener instance takes every row tap and branches on the tapped view's id. The cache size label
 * is filled once during setup and filled again after each clear, so it shows the emptied state.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.module.BaseActivity;
import com.valrero.waimaotong.module.module_myself.common.ImageCatchUtil;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.FileCacheUtils;

public class MyselfSettingActivity extends BaseActivity {
    TextView titleView;
    ImageView backView;
    LinearLayout ll_feedBack, ll_clear, ll_grade, ll_about;
    LinearLayout ll_back;
    Context mContext;
    private MyNoDoubleClick myNoDoubleClick;

    TextView tv_exit;

    TextView tv_cache;

    ImageCatchUtil catchUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // initView assigns titleView, backView and ll_back, so it must run before the next lines
        // dereference them.
        initView();
        titleView.setText(mContext.getText(R.string.setting));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first, then the base class's back-transition helper is
                // called.
                MyselfSettingActivity.this.finish();
                MyselfSettingActivity.this.animationActivityGoBack();
            }
        });
    }

    public void initView(){
        // One listener object is shared by all four rows; onNoDoubleClick tells them apart by view
        // id.
        myNoDoubleClick = new MyNoDoubleClick();
        titleView = (TextView) this.findViewById(R.id.tv_title);
        backView = (ImageView) this.findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
        ll_feedBack = (LinearLayout) findViewById(R.id.ll_setting_feedback);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear_cache);
        ll_about=(LinearLayout)findViewById(R.id.ll_setting_about);
        tv_exit=(TextView)findViewById(R.id.tv_exit_login);

        ll_feedBack.setOnClickListener(myNoDoubleClick);
        ll_clear.setOnClickListener(myNoDoubleClick);
        ll_about.setOnClickListener(myNoDoubleClick);
        tv_exit.setOnClickListener(myNoDoubleClick);

        tv_cache = (TextView)findViewById(R.id. tv_cache_size);
        catchUtil=new ImageCatchUtil();

        // If the size lookup throws, the stack trace is printed and the label keeps the text it
        // had from the layout.
        try {
            // Concatenating with an empty string turns the returned size into a String for
            // setText, whatever its type.
            tv_cache.setText(""+ FileCacheUtils.getTotalCacheSize(mContext));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so it can reach catchUtil, tv_cache, mContext and the activity's
     * navigation helpers directly.
     */
    class MyNoDoubleClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.ll_setting_feedback:
                    startActivity(new Intent(MyselfSettingActivity.this,FeedbackActivity.class));
                    animationActivityGoNext();
                    break;
                case R.id.ll_clear_cache:
                    // The image cache and the internal cache are cleared before the size is read
                    // again, so the refreshed label reflects both deletions.
                    catchUtil.clearImageAllCache();
                    FileCacheUtils.cleanInternalCache(mContext);
                    try {
                        tv_cache.setText(""+ FileCacheUtils.getTotalCacheSize(mContext));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_setting_about:
                    startActivity(new Intent(MyselfSettingActivity.this,AboutActivity.class));
                    animationActivityGoNext();
                    break;
                case R.id.tv_exit_login:
                    // Logout is handed entirely to BaseApplication; this screen is not finished
                    // here.
                    BaseApplication.exitLogin();
                    // Ids with no matching case fall out of the switch and do nothing.
                    break;
            }
        }
    }
}
