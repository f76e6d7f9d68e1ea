/*
 * Shows a dialog that cannot be cancelled and offers two ways to connect the account. Tapping
 * either choice passes "true" or "imap" to the registered listener and then dismisses.
 * setOnClickListener must have been called before the user taps.
 */
package com.valrero.waimaotong.module.module_myself.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrero.waimaotong.R;

/**
 * 连接该账号的方式
 */
public class BindingEmailDialog extends Dialog {

    private TextView tv_true;
    private TextView tv_imap;
    private OnClickBtnListener onClickBtnListener;

    public BindingEmailDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar has to come before setContentView, or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both cancel paths turned off, the back key and outside touches do nothing, so
        // picking one of the two options is the only way this class closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_binding_email);
        initView();
    }

    public void initView(){
        tv_true  = findViewById(R.id.tv_true);
        tv_imap = findViewById(R.id.tv_imap);
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so tapping before a listener is set throws
                // instead of dismissing.
                onClickBtnListener.OnClickBtn("true");
                dismiss();
            }
        });
        tv_imap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBtnListener.OnClickBtn("imap");
                dismiss();
            }
        });

    }

    /**
     * This takes the dialog's own callback type and is separate from View's click listener setter.
     */
    public void setOnClickListener(OnClickBtnListener onClickListener){
        this.onClickBtnListener = onClickListener;
    }

    public interface OnClickBtnListener{
        public void OnClickBtn(String title);
    }





}
