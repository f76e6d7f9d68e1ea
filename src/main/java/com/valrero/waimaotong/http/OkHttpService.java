/*
 * Sends the app's API calls and file downloads with OkHttp and reports each outcome through the
 * OkHttpGetService callback. getOkHttpService turns a map into JSON and wraps it in a form with
 * the version, a timestamp, the client type and the token from BaseApplication. It posts the form
 * to HttpServiceUrl.URL plus a path, then unpacks the reply's code and data; an expired or missing
 * login also logs the user out. downAsynFile streams a file to local storage, records the task's
 * state through XutilDBHelper, and refuses names that would leave the target folder. Callbacks run
 * on OkHttp's worker threads, not the main thread.
 */
package com.valrero.waimaotong.http;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.module.module_myself.activity.FindPasswordActivity;
import com.valrero.waimaotong.module.module_myself.activity.RegisterActivity;
import com.valrero.waimaotong.module.module_myself.activity.ResetPasswordActivity;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;
import com.valrero.waimaotong.system.ActivitiesManager;
import com.valrero.waimaotong.system.BaseApplication;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpService {


    /**
     * These are server result codes. The first two mean the user is not logged in or the login has
     * expired, and they trigger a logout. The next two report an unfinished binding that does or
     * does not need a code, and they are passed to onSucceed as the code text. The last is passed
     * to onFailed as its digits.
     */
    private static int USER_LOGIN_NO = 200005; //200005 用户未登录
    private static int USER_LOGIN_TIMEOUT = 200006;//200006用户登录过期
    public static int NEED_CODE = 200062; //200062绑定未成功，需要验证码
    public static int NOT_NEED_CODE = 200063;//200063绑定未成功，不需要验证码

    public static int EMAIL_IS_BINDING = 400008;//400008绑定的邮箱已被绑定

    private static final Random random = new Random();
    private OkHttpClient client;

    public OkHttpService(){
        initOkHttp();
    }

    /**
     * Both timeouts are ten seconds; this client is built once per service and shared by every
     * getOkHttpService call.
     */
    private void initOkHttp(){
        client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .build();
    }


    //okHttp通用请求方法
    public void getOkHttpService(Map map, final String urlMethod, final OkHttpService.OkHttpGetService okHttpGetService){

        // The whole map becomes one JSON string sent as the data form field; a null map gives the
        // JSON text null.
        Gson gson = new Gson();
        String result = gson.toJson(map);

        //添加数据
        RequestBody requestBodyPost = new FormBody.Builder()
                .add("data", result)
                .add("versionId", HttpServiceUrl.VERSIONID)
                .add("timestamp", System.currentTimeMillis()+"")
                .add("clientType", "A")
                .add("at",BaseApplication.token)
                .build();

        // onResponse also uses this value to pick its branch, so it must hold the full URL rather
        // than only the path.
        final String usrll=HttpServiceUrl.URL+urlMethod;
        //创建一个请求
        Request requestPost = new Request.Builder()
                .url(usrll)
                .post(requestBodyPost)
                .build();
        //创建一个Call
        final Call callPost = client.newCall(requestPost);

        //在callback中执行异步网络请求
        callPost.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Request inrequest = call.request();
                if(okHttpGetService!=null){
                    okHttpGetService.onFailed("请求失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any URL containing the auth-code path is handled as a binary reply: its id comes
                // from the Vc header and its body is never parsed as JSON.
                if(usrll.contains(HttpServiceUrl.GET_AUTH_CODE)){
                    String id = response.header("Vc");
                    if(okHttpGetService==null){
                        response.body().close();
                        return;
                    }
                    if(id==null){
                        response.body().close();
                        okHttpGetService.onFailed("请求失败");
                        return;
                    }
                    id = id.trim();
                    byte[] bytes = response.body().bytes();
                    // ISO-8859-1 maps each byte to exactly one char, so the caller can recover the
                    // original bytes. The result is the body, then !#!, then the trimmed header;
                    // for example, a header of " 42 " gives a string ending in !#!42.
                    String date = new String(bytes, "ISO-8859-1");
                    okHttpGetService.onSucceed(date+"!#!"+id);
                }else{
                    // The body is read before the null check, so it is consumed and closed in
                    // every case.
                    String string = response.body().string();
                    if(okHttpGetService!=null){
                        try{
                            JSONObject json = JSONObject.parseObject(string);
                            if(json!=null){
                                String code = json.getString("code");
                                // A missing or non-numeric code throws here and ends in the catch
                                // below, which passes the exception message to onFailed.
                                int code_int = Integer.parseInt(code);
                                if(code_int==0){
                                    // Code 0 means success; a null data field becomes "", so
                                    // onSucceed never receives null on this path.
                                    String data = json.getString("data");
                                    if(data!=null){
                                        okHttpGetService.onSucceed(data);
                                    }else{
                                        okHttpGetService.onSucceed("");
                                    }
                                }else{
                                    if(USER_LOGIN_TIMEOUT==code_int){
                                        okHttpGetService.onFailed("用户登录过期");
                                        gotoLoginActivity(urlMethod);
                                    }else if(USER_LOGIN_NO==code_int){
                                        okHttpGetService.onFailed("用户未登录");
                                        gotoLoginActivity(urlMethod);
                                    }else if(NEED_CODE==code_int){
                                        okHttpGetService.onSucceed(code);
                                    }else if(NOT_NEED_CODE==code_int){
                                        okHttpGetService.onSucceed(code);
                                    }else if(EMAIL_IS_BINDING==code_int){
                                        okHttpGetService.onFailed(EMAIL_IS_BINDING+"");
                                    }else{
                                        // Any other code reports the server's message field, which
                                        // may be null.
                                        okHttpGetService.onFailed(json.getString("message"));
                                    }
                                }
                            }else{
                                okHttpGetService.onFailed("请求失败");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            if(e==null){
                                String e_str = "未知错误";
                                okHttpGetService.onFailed(e_str);
                            }else{
                                okHttpGetService.onFailed(e.getMessage());
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Logs the user out on the UI thread, because this runs on an OkHttp worker thread. It is
     * skipped for the version query path, when no activity is running, and when the running
     * activity's local class name matches the login, register, find-password or reset-password
     * TAG, so those screens are not exited.
     */
    private void gotoLoginActivity(String urlMethod){
        if(!"/version/v1/query".equals(urlMethod)) {
            Activity activity = ActivitiesManager.getRunningActivity();
            if (activity == null) {
                return;
            }
            String name = activity.getLocalClassName();
            if (!LoginActivity.TAG.equals(name) && !RegisterActivity.TAG.equals(name)
                    && !FindPasswordActivity.TAG.equals(name)
                    && !ResetPasswordActivity.TAG.equals(name)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.exitLogin();//退出登录
                    }
                });
            }
        }
    }


    //okhttp 下载方法
    private OkHttpClient mOkHttpClient;
    public void downAsynFile(final CloudFileOperationBean operationBean,final Context context, final OkHttpService.OkHttpGetService okHttpGetService) {
        final XutilDBHelper xutilDBHelper = XutilDBHelper.getInstance(context);
        mOkHttpClient = new OkHttpClient();
        String url="http://"+operationBean.getFile();
        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportFailure();
            }
            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = response.body().byteStream();
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                try {
                    // A non-2xx status becomes an IOException, so it takes the same failure path
                    // as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File folder = new File(operationBean.getLocalAddress() + "/");
                    File file = new File(operationBean.getLocalAddress() + "/" + operationBean.getFileName());
                    // Canonical paths resolve .. and links: with folder /data/dl, a name of ../x
                    // resolves to /data/x and is refused before any file is opened.
                    if (!isInsideFolder(folder, file)) {
                        throw new IOException("Invalid file name: " + operationBean.getFileName());
                    }
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // The tag is saved only after the whole stream is flushed; if saving throws,
                    // the catch below records the task as failed instead.
                    operationBean.setStateTag(6);
                    xutilDBHelper.saveFileTask(operationBean);
                    // 下载完成
                    if (okHttpGetService != null) {
                        okHttpGetService.onSucceed("下载成功");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    reportFailure();
                } catch (Exception e) {
                    e.printStackTrace();
                    reportFailure();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Closing the body also releases the input stream read above.
                    response.body().close();
                }

            }

            // Catches everything so a failed database write cannot throw out of the OkHttp
            // callback; if saveFileTask throws, onFailed is not called.
            private void reportFailure() {
                try {
                    operationBean.setStateTag(4);
                    xutilDBHelper.saveFileTask(operationBean);
                    if (okHttpGetService != null) {
                        okHttpGetService.onFailed("下载失败");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The separator is appended so that a folder /a/b does not admit /a/bc/x; getCanonicalPath can
     * throw IOException, which the caller treats as a failed download.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * onSucceed receives data text, "", a binding code or a fixed download message; onFailed
     * receives a fixed message, the server's message or an exception message.
     */
    public static interface OkHttpGetService{
        public void onSucceed(String data);
        public void onFailed(String error);
    }

}
