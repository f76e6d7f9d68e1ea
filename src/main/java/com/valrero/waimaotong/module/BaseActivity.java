/*
 * Base of the app's screens: each one registers itself in ActivitiesManager on create and removes
 * itself on destroy, owns one progress dialog, and listens for connectivity broadcasts for its
 * whole life. onCreate sets up the dialog and the receiver and onDestroy undoes both, so
 * subclasses must call super in both. Helpers for toasts, a hint dialog, transition animations and
 * the version code sit on top.
 */
package com.valrero.waimaotong.module;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customview.DialogHintCustom;
import com.valrero.waimaotong.system.ActivitiesManager;

/**
 * 所有画面的基类: 记录在ActivitiesManager中, 加载框, 提示, 切换动画, 网络变化
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog dialog;
    DialogHintCustom dialogHintCustom;

    //网络变化时回调onNetChange, -1为无网络
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Reports the network type, such as ConnectivityManager.TYPE_WIFI, when connected,
            // else -1, which is also what an unavailable service gives.
            onNetChange(info != null && info.isConnected() ? info.getType() : -1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitiesManager.addActivity(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the dialog is dismissed before the window goes
        // away.
        unregisterReceiver(netReceiver);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ActivitiesManager.closeActivity(this);
        super.onDestroy();
    }

    /**
     * Empty hook; subclasses override it to react to network changes.
     */
    public void onNetChange(int netMobile) {
    }

    public void showDialogLoading() {
        // Skips showing when the activity is finishing, since its window is about to go.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void dissmisDialogLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showToast(String mess) {
        Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
    }

    //提示框
    public void showDialog(Context context, String title, String hinttext, DialogHintCustom.OnClickButtomClick onClickButtomClick) {
        // Each call builds a new dialog and replaces the field, so the field holds only the latest
        // one.
        dialogHintCustom = new DialogHintCustom(context, R.style.ShareDialog, title, hinttext);
        dialogHintCustom.setOnClickButtomClick(onClickButtomClick);
        dialogHintCustom.show();
    }

    //进入下一个画面的动画
    public void animationActivityGoNext() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    //返回上一个画面的动画
    public void animationActivityGoBack() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    //当前软件版本号
    public int getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version.
            return 0;
        }
    }
}
