/*
 * Dialog that shows a reminder's time and content and closes when its confirm button is tapped.
 * The values are taken from a map in the constructor and put into the views in onCreate. It can be
 * cancelled by the back key or by a touch outside.
 */
package com.valrero.waimaotong.localremind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrero.waimaotong.R;

import java.util.Map;

/**
 *  日程任务提醒
 */

public class TaskRemindDialog extends Dialog {
    private Context mContext;
    private String popupTime;

    private String popupContent;

    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_task_true;

    /**
     * Both "time" and "content" must map to non-null values, because toString is called on each
     * here.
     */
    public TaskRemindDialog(Context context, Map dataMap) {
        super(context);
        this.mContext = context;
        this.popupTime = dataMap.get("time").toString();
        this.popupContent = dataMap.get("content").toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform throws once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_task_remind_popup);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    public void initView() {
        tv_task_true = (TextView) findViewById(R.id.tv_find_dl_email);//确定按钮
        tv_time = (TextView) findViewById(R.id.tv_popup_time);//时间
        tv_content = (TextView) findViewById(R.id.tv_popup_title);//内容

        tv_time.setText(popupTime);
        tv_content.setText(popupContent);
        tv_content.setText(popupContent);

        tv_task_true.setOnClickListener(new View.OnClickListener() {//确定按钮方法
            @Override
            public void onClick(View view) {
                // dismiss is the only thing the confirm button does; the reminder is not stored
                // anywhere.
                dismiss();
            }
        });
    }

}
