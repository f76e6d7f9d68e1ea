/*
 * Order amount screen that, as shown, only sets up its title bar: it inflates the layout, looks up
 * the title views, sets the title text and white back icon, and finishes on a back tap. initData
 * is called right after initView, so any data loading placed there can already use the looked-up
 * views.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.BaseActivity;

public class OrderAmountActivity extends BaseActivity {
    TextView titleView;
    ImageView backView;
    LinearLayout ll_back;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_orderamount);
        mContext = this;
        // initView must run before titleView, backView and ll_back are used below, or those calls
        // would hit null fields.
        initView();
        initData();
        titleView.setText(mContext.getText(R.string.order));
        backView.setImageResource(R.mipmap.icon_back_white);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finish is called here; no transition helper runs on going back from this
                // screen.
                OrderAmountActivity.this.finish();
            }
        });
    }

    public void initView(){
        titleView = (TextView) this.findViewById(R.id.tv_title);
        backView = (ImageView) this.findViewById(R.id.btn_title_left);
        ll_back = (LinearLayout) findViewById(R.id.ll_title_lift);
    }

    /**
     * Left empty; onCreate calls it once, after initView and before the title text is set.
     */
    public void initData(){

    }
}
