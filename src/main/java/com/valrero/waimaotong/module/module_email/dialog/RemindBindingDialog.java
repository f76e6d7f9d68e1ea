/*
 * Shows a title-less dialog that ignores back presses and outside touches. Its bind button starts
 * VerifyEmailActivity and closes the dialog. Its exit button only reports false to the listener
 * from setOnClickExitListener and leaves closing to that listener. That listener must be
 * registered before the exit button can be tapped, since the handler calls it directly.
 */
package com.valrero.waimaotong.module.module_email.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_myself.activity.VerifyEmailActivity;

public class RemindBindingDialog extends Dialog {
    private Context mContext;
    private TextView tv_binding,tv_exit;
    private OnClickExit onClickExit;

    public RemindBindingDialog(Context context) {
        super(context);
        mContext=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_remind_binding);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        tv_binding= (TextView) findViewById(R.id.tv_find_dl_email);
        tv_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VerifyEmailActivity.class));
                dismiss();
            }
        });
        tv_exit= (TextView) findViewById(R.id.tv_exit_binding);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Does not dismiss; the caller's listener decides what follows.
               onClickExit.onClickExit(false);
            }
        });
    }

    public void setOnClickExitListener(OnClickExit onClickExit){
        this.onClickExit=onClickExit;
    }

    public interface OnClickExit{
        void onClickExit(boolean isClickExit);
    }
}
