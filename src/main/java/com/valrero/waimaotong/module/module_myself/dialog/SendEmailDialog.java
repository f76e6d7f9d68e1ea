/*
 * Shows a cancelable notice dialog whose email name, title and content come from a map given to
 * the constructor. The values are turned into strings at construction and placed into the views in
 * onCreate. A single button only dismisses the dialog and reports nothing back.
 */
package com.valrero.waimaotong.module.module_myself.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrero.waimaotong.R;

import java.util.Map;

/**
 * 顶部提示的dialog
 */
public class SendEmailDialog extends Dialog {

    private TextView tv_email_Name;
    private TextView tv_email_true;
    private TextView tv_title;
    private TextView tv_content;
    private Context mContext;
    private String emailName;
    private String popupTitle;
    private String popupContent;

    /**
     * The map must hold non-null values under "name", "title" and "content", because toString is
     * called on each. A missing or null value throws while the dialog is being constructed.
     */
    public SendEmailDialog(Context context , Map map) {
        super(context);
        mContext = context;
        // Prefixing "" does not change a non-null value; the result is just the string form of the
        // entry.
        emailName = "" +  map.get("name").toString();
        popupTitle = "" + map.get("title").toString() ;
        popupContent = "" + map.get("content").toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_send_email_popup);
        // The dialog can be closed with back or an outside touch, as well as with the button.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    public void initView(){
        tv_email_Name = findViewById(R.id.tv_user_email_find);
        tv_email_true = findViewById(R.id.tv_find_dl_email);
        tv_title = findViewById(R.id.tv_popup_title);
        tv_content = findViewById(R.id.tv_popup_content);

        tv_email_Name.setText(emailName);
        tv_title.setText(popupTitle);
        tv_content.setText(popupContent);
        // This button closes the dialog and passes no result to any caller.
        tv_email_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

}
