/*
 * Themed prompt dialog with a title, a message, and left and right buttons. The title and message
 * replace the layout's text only when they are non-null. Each button forwards to the
 * OnClickButtomClick listener with the dialog itself. Neither button closes the dialog, so the
 * listener has to call dismiss. The dialog can be cancelled with back but not by touching outside
 * it.
 */
package com.valrero.waimaotong.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrero.waimaotong.R;

/**
 * 带标题、内容和左右两个按钮的提示对话框
 */

public class DialogHintCustom extends Dialog{


    private Context mContext;
    private String mtitle;
    private String mcontent;
    /**
     * Read at click time, so it may be set before or after the dialog is shown; while it is null
     * both buttons do nothing.
     */
    OnClickButtomClick onClickButtomClick;
    private TextView tv_dialog_title;
    private TextView tv_hintcontent;
    private Button btn_left;
    private Button btn_right;

    public DialogHintCustom(Context context, int theme,String title,String content) {
        super(context, theme);
        this.mContext = context;
        this.mtitle = title;
        this.mcontent = content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hintdialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_hintcontent = (TextView) findViewById(R.id.tv_hintcontent);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        if (mtitle !=null){
            tv_dialog_title.setText(mtitle);
        }
        if (mcontent !=null){
            tv_hintcontent.setText(mcontent);
        }
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickButtomClick !=null){
                    // The dialog instance is passed so the handler can dismiss it without holding
                    // its own reference.
                    onClickButtomClick.onClickLift(DialogHintCustom.this);
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickButtomClick !=null){
                    // The right button has the same null guard as the left, so a missing listener
                    // leaves the dialog open.
                    onClickButtomClick.onClickRight(DialogHintCustom.this);
                }
            }
        });
    }


    public void setOnClickButtomClick(OnClickButtomClick onItemsClick){
        this.onClickButtomClick = onItemsClick;
    }
    public interface  OnClickButtomClick{
        void onClickLift(DialogHintCustom dialog);
        void onClickRight(DialogHintCustom dialog);
    }

}
