/*
 * Gives fragments shared UI helpers: a loading ProgressDialog that is built in onCreate and shown
 * or dismissed on demand, short toasts, guarded info logging, and a custom hint dialog wired to a
 * caller's button listener.
 */
package com.valrero.waimaotong.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogHintCustom;

public abstract class BaseFragment extends Fragment{
    protected boolean isVisible;
    private ProgressDialog dialog;

    DialogHintCustom dialogHintCustom;


        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog needs the host activity, so it is built here; calling showDialogLoading or
        // dissmisDialogLoading before onCreate would hit a null dialog.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
    }
    public void showDialogLoading(){
        dialog.show();
    }


    public void dissmisDialogLoading(){
        dialog.dismiss();
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    public void showToast(String mess){
        Toast.makeText(getActivity(),mess,Toast.LENGTH_SHORT).show();
    }

    public void showLogI(String tag ,String message){
        // Logs only when both tag and message are non-null and non-empty, so a call with an empty
        // message is silently dropped.
        if(tag!=null && message!=null && !"".equals(tag) && !"".equals(message)){
            Log.i(tag,message);
        }
    }


    //提示框
    public void showDialog(Context context,String title,String hinttext,DialogHintCustom.OnClickButtomClick onClickButtomClick){
        // Each call builds a new dialog and overwrites the field, so only the latest one stays
        // referenced.
        dialogHintCustom = new DialogHintCustom(context,R.style.ShareDialog,title,hinttext);
        dialogHintCustom.setOnClickButtomClick(onClickButtomClick);
        dialogHintCustom.show();
    }




}
