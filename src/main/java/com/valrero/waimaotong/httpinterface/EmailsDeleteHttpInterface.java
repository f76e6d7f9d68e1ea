/*
 * Deletes one email on the server: the id is parsed to a long, wrapped in a one-element ids list
 * and posted with the folder name, and the result is relayed to an OnDeleteEmails listener.
 */
package com.valrero.waimaotong.httpinterface;

import android.content.Context;

import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除Emails
 */

public class EmailsDeleteHttpInterface {
    /**
     * The context is neither kept nor used.
     */
    public EmailsDeleteHttpInterface(Context context){

    }

    private void ondeleteemails(String id, String TAG_folder,final OnDeleteEmails onDeleteEmails){
        List<Long> list = new ArrayList<>();
        // A non-numeric id throws NumberFormatException on the caller's thread before any request
        // is sent.
        list.add(Long.parseLong(id));

        Map map = new HashMap();
        map.put("ids",list);
        map.put("name",TAG_folder);
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.EMAIL_V1_DELETE, new OkHttpService.OkHttpGetService() {
            // Both callbacks run on OkHttp's worker thread, so a listener that touches views must
            // switch to the main thread itself.
            @Override
            public void onSucceed(String data) {
                if(onDeleteEmails!=null){
                    onDeleteEmails.sussce(data);
                }
            }

            @Override
            public void onFailed(String error) {
                if(onDeleteEmails!=null){
                    onDeleteEmails.failed(error);
                }
            }
        });
    }

    OnDeleteEmails onDeleteEmails;
    /**
     * Stores the listener and sends the request immediately.
     */
    public void setOnDeleteEmails(String id, String TAG_folder,OnDeleteEmails onDeleteEmails){
        this.onDeleteEmails = onDeleteEmails;
        ondeleteemails(id,TAG_folder,onDeleteEmails);
    }


    public interface OnDeleteEmails{
        public void sussce(String mes);
        public void failed(String mes);
    }



}
