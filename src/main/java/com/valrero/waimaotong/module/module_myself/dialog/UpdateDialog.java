/*
 * Shows an app update prompt that cannot be cancelled, displaying the text given to the
 * constructor. Both buttons pass a flag ("exit" or "true") to the registered listener and do not
 * dismiss. Closing the dialog is therefore entirely up to the listener, which must be set before
 * the dialog is shown.
 */
package com.valrero.waimaotong.module.module_myself.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrero.waimaotong.R;

/*
APP升级提示
 */
public class UpdateDialog extends Dialog {


    private TextView tv_content;
    private TextView tv_exit;
    private TextView tv_true;
    String content = "";
    Context mContext;



    OnClickButtonListener onClickButtonListener;

    public UpdateDialog(Context context, String updateContent) {
        super(context);
        mContext = context;
        content = updateContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_update_dialog);
        // Back and outside touches are ignored, so the dialog stays up until the listener
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    public void initView() {
        tv_content = findViewById(R.id.update_content);
        tv_exit = findViewById(R.id.exit_update);
        tv_true = findViewById(R.id.update_new);
        tv_content.setText(content);

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismiss and no null check here: without a listener the tap throws,
                // and with one the dialog stays open unless the listener closes it.
                onClickButtonListener.onClickBtn("exit");
            }
        });

        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "true" is the flag for the update button, and, like exit, the dialog remains
                // visible after the call.
                onClickButtonListener.onClickBtn("true");
            }
        });

    }


    public void setOnClickButtonListener(OnClickButtonListener listener) {
        onClickButtonListener = listener;
    }


    public interface OnClickButtonListener {
        public void onClickBtn(String flag);
    }

}
