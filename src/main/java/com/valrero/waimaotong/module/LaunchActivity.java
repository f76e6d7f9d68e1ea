/*
 * Shows a full-screen splash screen that sends the user to a guide screen on first launch, or to
 * the login screen after a two-second delay. It also asks a version endpoint whether a newer build
 * exists. When the server reports a higher version number, an update dialog offers to download the
 * APK on a background thread, and progress is posted as Handler messages to a progress dialog on
 * the UI thread. The flags needUpdate, launchTime and allPermission are shared by the timer
 * thread, the HTTP callback and the permission callbacks, so whichever of these finishes last does
 * the navigation. A finished download launches the package installer and then kills the app's own
 * process.
 */
package com.valrero.waimaotong.module;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_myself.bean.UpdateFileBean;
import com.valrero.waimaotong.module.module_myself.common.Constants;
import com.valrero.waimaotong.module.module_myself.dialog.CommonDialogInterface;
import com.valrero.waimaotong.module.module_myself.dialog.ProgressDialogDepth;
import com.valrero.waimaotong.module.module_myself.dialog.UpdateDialog;
import com.valrero.waimaotong.splash.ExampleGuideActivity;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.FileCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends BaseCheckPermissionActivity {


    /**
     * Holds -1 until onCreate fills it from getVersion(); a positive server version is compared
     * against it.
     */
    public int currentVersion = -1;//本程序当前版本号

    private Context mContext;

    /**
     * Appended directly to the folder path given to downloadAPK, and installAPK rebuilds the same
     * concatenation, so the two must stay in step.
     */
    private static final String APK_NAME = "tradee.apk";
    /**
     * Matched against running process names in killProcess.
     */
    private static final String PKG_NAME = "com.valrero.waimaotong";

    /**
     * Endpoint path passed to the shared HTTP service for the version check.
     */
    public static final String url = "/version/v1/query";

    /**
     * Static so the parsed response outlives this instance; set in onSucceed.
     */
    public static UpdateFileBean updateFileBean;

    /**
     * Message codes sent by sendMsg from the download thread and dispatched in handler.
     */
    private static final int MSG_DOWNLOAD_INCREASE = 1;//更新进度
    private static final int MSG_DOWNLOAD_DONE = 2;//下载完成
    private static final int MSG_UPLOAD_ERROR = 3;//下载出错
    private static final int MSG_START_DPWNLOAD = 4;//开始下载,设置最大值

    /**
     * Static so that the static stopDownloadThread can reach the running download.
     */
    public static Thread downloadThread = null;

    private UpdateDialog updateDialog;
    /**
     * Written by the download thread and read on the UI thread in handler; fileSize comes from the
     * response's content length.
     */
    public static int fileSize = -1;
    public static int downloadSize = -1;
    ProgressDialogDepth progressDialog;

    /**
     * Set true by the version callback; this stops the timer task from navigating, so the update
     * dialog decides instead.
     */
    private boolean needUpdate = false;//是否需要更新app
    boolean isFirstIn = true;//第一次进入app,跳转到引导界面

    /**
     * Becomes true when the timer fires, which lets permissionGrantedSuccess navigate if
     * permission arrives after the delay.
     */
    boolean launchTime = false;//是否到启动界面的时间了


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        //判断是否是第一次开启应用
        if (Constants.CONTENT == null) {
            // Creates the shared preferences once; later code reads them through
            // Constants.CONTENT.
            Constants.CONTENT = getSharedPreferences("SPCommend", 0);
        }
        // Defaults to true, so a fresh install goes to the guide.
        isFirstIn = Constants.CONTENT.getBoolean("isFirstIn", true);
        // 如果是第一次启动，则先进入功能介绍页面

        if (isFirstIn) {
            Intent it = new Intent(this, ExampleGuideActivity.class);
            startActivity(it);
            // finish() does not return from onCreate, so the storage setup and version request
            // below still run.
            finish();

        } else {//如果不是,就延时2s钟
            launchTime = false;
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Navigates only if permission is granted and no update is pending; otherwise
                    // permissionGrantedSuccess or the update dialog takes over.
                    launchTime = true;
                    allPermission = isGrantedAllPermission();
                    if (allPermission&&!needUpdate){
                        Intent it = new Intent(LaunchActivity.this, LoginActivity.class);
                        startActivity(it);
                        animationActivityGoNext();
                        finish();
                    }
                }
            };
            // Single-shot run after 2000 ms.
            timer.schedule(task, 2000);

        }
        mContext = this;
        File sdPath = Environment.getExternalStorageDirectory();
        // The storage root, later joined with "/WAIMAOTOLNG" to form the download folder.
        Constants.FILE_PATH = sdPath.getPath();
        String fpath=sdPath.getPath()+"/WAIMAOTOLNG";
        File file=new File(fpath);
        if (!file.exists()){
            file.mkdir();
        }

        currentVersion = getVersion();//获取当前软件版本

        try {
            FileCacheUtils.getFolderSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version check starts whichever branch above was taken.
        requestFile();//访问后台 验证版本更新
    }

    //访问后台 验证版本更新
    public void requestFile() {

        Map<String, String> map = new HashMap<>();
        BaseApplication.okHttpService.getOkHttpService(map, url, new OkHttpService.OkHttpGetService() {
            @Override
            public void onFailed(String msg) {
                // Failure leaves needUpdate false, so the timer path goes to login as usual.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onSucceed(final String msg) {

                // Parsing and dialog work are posted to the UI thread, where the dialog must be
                // built.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            updateFileBean = JSON.parseObject(msg, UpdateFileBean.class);
                            if (updateFileBean != null) {
                                int newVersionSize = updateFileBean.getVersionNo();
                                // A version of 0 or less is ignored; e.g. a server versionNo of 12
                                // against currentVersion 10 shows the dialog, while 10 leaves
                                // needUpdate false.
                                if (newVersionSize > 0) {//新版本大于本地版本，更新
                                    if (newVersionSize > currentVersion) {
                                        needUpdate = true;
                                            updateDialog = new UpdateDialog(mContext, updateFileBean.getContent());
                                            updateDialog.setOnClickButtonListener(new UpdateDialog.OnClickButtonListener() {
                                                @Override
                                                public void onClickBtn(String flag) {
                                                    // "exit" skips the update and goes to login, "true"
                                                    // starts the download, and any other flag does
                                                    // nothing.
                                                    if (flag.equals("exit")) {
                                                        updateDialog.dismiss();
                                                        Intent it = new Intent(LaunchActivity.this, LoginActivity.class);
                                                        startActivity(it);
                                                        finish();
                                                        animationActivityGoNext();
                                                        showToast(mContext.getText(R.string.exit).toString());
                                                    } else if (flag.equals("true")) {
                                                        updateDialog.dismiss();
                                                        createProgressDialog();//显示更新进度条
                                                        // The folder has no trailing separator, so with
                                                        // APK_NAME appended the file becomes
                                                        // ".../WAIMAOTOLNGtradee.apk", the same path
                                                        // installAPK builds.
                                                        downloadAPK(Constants.FILE_PATH + "/WAIMAOTOLNG", updateFileBean.getUrl());  //下载软件文件

                                                    }
                                                }
                                            });
                                        // If permission is not yet granted,
                                        // permissionGrantedSuccess shows this dialog later.
                                        if (allPermission && !isFinishing()) {
                                            updateDialog.show();
                                        }
                                    } else {
                                        needUpdate = false;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure is treated as no update.
                            needUpdate = false;

                        }
                    }
                });
            }

        });


    }

    /***
     * 创建下载进度条
     */
    public void createProgressDialog() {
        // Replaces any earlier dialog; handler always uses the current field.
        progressDialog = null;
        progressDialog = new ProgressDialogDepth(this, mContext.getString(R.string.download_new_version), 0);//提示下载最新版本
        // The exit button stops the download and goes to login.
        progressDialog.mSetButton(mContext.getText(R.string.exit).toString(), 1, new CommonDialogInterface() {
            @Override
            public void onButtonClick(View contentView, View view, int which, Dialog customDialog) {
                customDialog.dismiss();
                //中断下载线程
                stopDownloadThread();
                Intent it = new Intent(LaunchActivity.this, LoginActivity.class);
                startActivity(it);
                finish();
                animationActivityGoNext();
            }
        });
        // Not cancelable, so the dialog closes only through the exit button or the download
        // outcome.
        progressDialog.setCancelable(false);
        progressDialog.showMyCustomDialog();
    }


    public void downloadAPK(final String filePath, final String urlString) {
        downloadThread = new Thread() {
            @Override
            public void run() {
                // Set when an interrupt is seen mid-loop, so the partial file is deleted after the
                // streams close.
                boolean isCancel = false;
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setUseCaches(false);
                    InputStream in = con.getInputStream();
                    // Read after the stream opens; it becomes the progress maximum.
                    fileSize = con.getContentLength();
                    // Sent before any progress message; the Handler queue keeps the order, so
                    // setMax runs before setProgress.
                    sendMsg(MSG_START_DPWNLOAD);//开始下载

                    downloadSize = 0;
                    File file = new File(filePath + APK_NAME);
                    try {
                        if (file.exists()) {
                            // Removes any earlier download before writing.
                            file.delete();// 删除文件
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FileOutputStream out = new FileOutputStream(file);
                    byte[] bytes = new byte[1024];
                    int c;
                    while ((c = in.read(bytes)) != -1) {
                        // interrupted() checks and clears the flag; it is checked once per
                        // 1024-byte chunk.
                        if (interrupted()) {//线程被中断,清除文件
                            isCancel = true;
                            break;
                        }
                        out.write(bytes, 0, c);
                        downloadSize += c;
                        // One message per chunk, e.g. a 5 MB file posts about 5120 progress
                        // messages.
                        sendMsg(MSG_DOWNLOAD_INCREASE);
                    }
                    in.close();
                    out.close();
                    con.disconnect();

                    if (isCancel) {//如果下载过程中中断,删除下载的文件
                        file.delete();
                        // Returns without a message, since the exit button has already navigated.
                        return;
                    }
                    sendMsg(MSG_DOWNLOAD_DONE);//下载完成
                } catch (Exception e) {
                    // Any exception, from connecting or from file writing, sends the user to login
                    // through the handler.
                    sendMsg(MSG_UPLOAD_ERROR);//下载错误
                }
            }
        };

        downloadThread.start();
    }

    //中断下载线程
    public static void stopDownloadThread() {
        try {
            // The interrupt is seen by the read loop between chunks, and stop then ends the
            // thread. Exceptions are swallowed, and the reference is cleared either way, so a
            // later call does nothing.
            if (downloadThread != null && downloadThread.isAlive()) {
                downloadThread.interrupt();
                downloadThread.stop();
            }
            downloadThread = null;
        } catch (Exception e) {

        }
    }

    /**
     * Hands an event code from the download thread to handler.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * Built during construction on the activity's thread, so handleMessage runs there and may
     * touch the dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_DPWNLOAD:
                    progressDialog.setMax(fileSize);
                    break;
                case MSG_DOWNLOAD_INCREASE:
                    progressDialog.setProgress(downloadSize);//更新进度条
                    break;
                case MSG_DOWNLOAD_DONE:
                    progressDialog.dismiss();
                    // The installer intent is handed to the system before this app's process is
                    // killed.
                    installAPK(mContext);
                    killProcess(mContext);
                    finish();
                    break;
                case MSG_UPLOAD_ERROR:
                    progressDialog.dismiss();
                    Intent it = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivity(it);
                    finish();
                    animationActivityGoNext();
                    break;
            }
        }

    };

    // install the New Version(APK)
    public static void installAPK(Context context) {
        // The same concatenated path that downloadAPK wrote to.
        String file = Constants.FILE_PATH + "/WAIMAOTOLNG" + APK_NAME;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type, so the system package installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(file)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // kill process

    public static void killProcess(Context context) {
        ActivityManager activityMan = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Lists running processes; a match on PKG_NAME kills this app's own process, the caller
        // included.
        List<ActivityManager.RunningAppProcessInfo> In = activityMan
                .getRunningAppProcesses();
        int len = In.size();

        for (int i = 0; i < len; ++i) {

            if (In.get(i).processName.equals(PKG_NAME)) {
                Process.killProcess(In.get(i).pid);

            }

        }

    }


    /**
     * Starts true so the timer can navigate before any permission result; the timer task refreshes
     * it from isGrantedAllPermission.
     */
    private boolean allPermission = true;

    @Override
    protected String[] getNeedPermissions() {
        // Only external storage reading is requested, where the download folder and APK live.
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void permissionGrantedSuccess() {
        allPermission = true;
        // An update takes priority over navigation; updateDialog is set whenever needUpdate is
        // true, because both are assigned together.
        if (needUpdate) {//权限申请通过了，需要更新App
            updateDialog.show();
        } else if (launchTime) {//权限申请通过了，并且已到跳转登录界面的时间
            Intent it = new Intent(LaunchActivity.this, LoginActivity.class);
            startActivity(it);
            finish();
            animationActivityGoNext();

        }

    }

    /**
     * Nothing happens on denial, so with allPermission false the timer task does not navigate.
     */
    @Override
    protected void permissionGrantedFail() {

    }
}
