/*
 * Shows a dialog for entering a folder name, used for both creating and renaming. The
 * constructor's flag picks the title and its name pre-fills the input. The exit button reports
 * "exit" with the current text, and the ok button reports "ok" only when the text is not empty.
 * Both buttons then dismiss. setOnClickCreateBtnListener must be called before a button is tapped.
 */
package com.valrero.waimaotong.module.module_myself.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valrero.waimaotong.R;

public class DiaLogCreateFolder extends Dialog {
    private TextView tv_exit;
    private TextView tv_ok;
    private TextView tv_title;
    private EditText folderName;

    private String titleFlag;
    private Context mContext;
    private String oldName;

    OnClickCreateBtnListener onClickCreateBtnListener;

    /**
     * flag must be non-null, because initView calls titleFlag.equals on it.
     */
    public DiaLogCreateFolder(Context context , String flag, String name) {
        super(context);
        mContext = context;
        titleFlag = flag;
        oldName = name;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_popup_create_folder);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    public void initView(){
        folderName = findViewById(R.id.create_folder_name);
        tv_exit = findViewById(R.id.create_folder_exit);
        tv_ok = findViewById(R.id.create_folder_ok);
        tv_title = findViewById(R.id.create_folder_title);
        // Any flag other than "new" or "rename" leaves the title text as the layout defines it.
        if (titleFlag.equals("new")){
            tv_title.setText(mContext.getText(R.string.create_file));
        }else if (titleFlag.equals("rename")){
            tv_title.setText(mContext.getText(R.string.rename));
        }
        folderName.setText(oldName);

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit button still passes the typed text, and the listener is not
                // null-checked.
                onClickCreateBtnListener.OnClickBtn("exit" , folderName.getText().toString() + "");
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputFolderName = folderName.getText().toString() + "";
                // Empty input closes the dialog with no callback at all, so the caller receives
                // neither "ok" nor "exit". Whitespace such as "  " has length 2 and is passed on
                // unchanged.
                if (inputFolderName.length() > 0){
                    onClickCreateBtnListener.OnClickBtn("ok" , inputFolderName);
                }

                // Dismissal happens whether or not the listener was called.
                dismiss();
            }
        });

    }



    public void setOnClickCreateBtnListener(OnClickCreateBtnListener clickCreateBtnListener){
        this.onClickCreateBtnListener = clickCreateBtnListener;
    }


    public interface OnClickCreateBtnListener{
        public void OnClickBtn(String title , String folderName);
    }
}
