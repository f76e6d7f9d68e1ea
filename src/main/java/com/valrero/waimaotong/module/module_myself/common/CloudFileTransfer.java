/*
 * Background task that works through file-transfer rows stored in the local database, chosen by
 * the mode string given to the constructor. In download mode each row with stateTag 5 is handed to
 * the HTTP service's download call. In upload mode each row with stateTag 2 is sent as a Base64
 * image in a first request, and the data it returns is posted in a second request; the row gets
 * stateTag 3 when both succeed and 1 when decoding or either request fails.
 */
package com.valrero.waimaotong.module.module_myself.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.valrero.waimaotong.db.XutilDBHelper;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云端文件上传下载，根据数据库中的任务状态处理
 */
public class CloudFileTransfer extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private String updateOrDownload;

    /**
     * Only the exact strings "download" and "upload" select work; any other value makes the task
     * do nothing, and null throws from equals in doInBackground.
     */
    public CloudFileTransfer(Context context, String updateOrDownload) {
        this.context = context;
        this.updateOrDownload = updateOrDownload;
    }

    @Override
    protected Boolean doInBackground(String... strings) {


        XutilDBHelper xutilDBHelper = XutilDBHelper.getInstance(context);
        if (updateOrDownload.equals("download")) {//下载
            try {
                // The whole loop shares one try, so an exception from one download call skips the
                // rest of the list.
                List<CloudFileOperationBean> list = xutilDBHelper.queryData("stateTag", 5);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    BaseApplication.okHttpService.downAsynFile(list.get(i), context, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (updateOrDownload.equals("upload")) {//上传
            try {
                List<CloudFileOperationBean> list = xutilDBHelper.queryData("stateTag", 2);
                int size = list.size();
                for (int i = 0; i < size; i++) {

                    // Raw maps let request values of mixed types sit together, such as the long
                    // file size next to strings.
                    Map map = new HashMap();
                    // operationBean and bum_size are read inside the callbacks below, so both must
                    // stay effectively final.
                    CloudFileOperationBean operationBean = list.get(i);
                    // decodeFile returns null for a missing or undecodable file. Such a row is
                    // marked failed and the loop moves on to the next one.
                    Bitmap bmp = BitmapFactory.decodeFile(operationBean.getLocalAddress());
                    if (bmp == null) {
                        operationBean.setStateTag(1);
                        try {
                            xutilDBHelper.saveFileTask(operationBean);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        continue;
                    }

                    // The whole decoded bitmap is encoded into one Base64 string and sent as the
                    // data field.
                    String bmp_base64 = StringUtils.Bitmap2StrByBase64(bmp);
                    // This is the length of the local file.
                    long bum_size = new File(operationBean.getLocalAddress()).length();
                    map.put("filename", operationBean.getFileName());
                    map.put("uploadType", "Email");
                    map.put("fileSize", bum_size);
                    map.put("contentType", "5");
                    map.put("data", bmp_base64);

                    // The success callback of this first request chains the second request, so a
                    // row is only marked done after both have succeeded.
                    BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.UPLOAD_IMAGE, new OkHttpService.OkHttpGetService() {

                        @Override
                        public void onFailed(String e) {
                            operationBean.setStateTag(1);
                            try {
                                xutilDBHelper.saveFileTask(operationBean);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onSucceed(String data) {

                            // This map is separate from the first request's map; the string the
                            // first request returned is sent as the file value, and the size goes
                            // as text.
                            Map map = new HashMap();
                            map.put("file", data);
                            map.put("name", operationBean.getFileName());
                            map.put("uploadType", "disk");
                            map.put("size", bum_size + "");
                            map.put("type", 1);
                            map.put("shareType", operationBean.getType());
                            map.put("pid", operationBean.getPidNum());

                            List<Map> list = new ArrayList<>();
                            list.add(map);
                            // The second request wraps a one-element list under diskFiles, so it
                            // carries exactly this file.
                            Map map1 = new HashMap();
                            map1.put("diskFiles", list);

                            BaseApplication.okHttpService.getOkHttpService(map1, HttpUrl.BOUND_USER, new OkHttpService.OkHttpGetService() {

                                @Override
                                public void onFailed(String e) {
                                    operationBean.setStateTag(1);
                                    try {
                                        xutilDBHelper.saveFileTask(operationBean);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSucceed(String data) {
                                    // A row reaches stateTag 3 only here, after both requests
                                    // succeed; saveFileTask writes the changed state back.
                                    operationBean.setStateTag(3);
                                    try {
                                        xutilDBHelper.saveFileTask(operationBean);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The result is always null, whatever happened to the rows.
        return null;
    }
}
