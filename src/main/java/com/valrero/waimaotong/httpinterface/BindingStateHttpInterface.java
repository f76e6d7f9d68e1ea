/*
 * Asks the server for the account's mail binding and keeps the app in step with it.
 * requestBindingFlag remembers the previously bound account name from BaseApplication and posts an
 * empty request. For each type 1 entry in the reply, it stores the binding state, updates the
 * saved login data on the main thread, and updates the application's state bean. When the bound
 * account differs from the remembered one, it opens that account's local database and logs in to
 * its mail store on a new thread before reporting success; otherwise it reports at once. isBinding
 * is static, so every instance shares its value.
 */
package com.valrero.waimaotong.httpinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.mail.toolbox.utils.PreferencesUtil;
import com.valrero.waimaotong.module.mail.utils.ConnUtil;
import com.valrero.waimaotong.module.module_email.bean.BindingStateBean;
import com.valrero.waimaotong.module.module_email.common.HttpUrl;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Store;

/**
 * 绑定账号http请求的接口
 */

public class BindingStateHttpInterface {


    private List<BindingStateBean> bindingStateBeens=new ArrayList<>();

    /**
     * This starts empty and is overwritten only when the application holds a state bean, so a
     * later call on the same instance with no bean keeps the earlier name.
     */
    String before_bingname="";
    public static boolean isBinding=false;
    Context mContext;
    GetBindingState getBindingState1;
    public BindingStateHttpInterface(Context context){
        this.mContext=context;
    }


    public void requestBindingFlag(final GetBindingState getBindingState){
        //上一次绑定的用户名，如果为""说明没有绑定；如果用户名和绑定的用户名不一样重新连接Store
        BindingStateBean before_statebean = BaseApplication.getStateBean();
        if(before_statebean!=null){
            before_bingname=before_statebean.getAccountName();
        }

        Map map = new HashMap();
        // The reply's data field is parsed as a JSON list of BindingStateBean; a null or empty
        // result produces no callback at all.
        BaseApplication.okHttpService.getOkHttpService(map, HttpUrl.GET_BINDING_FLAG, new OkHttpService.OkHttpGetService() {
            @Override
            public void onSucceed(String data) {
                    bindingStateBeens.clear();
                    bindingStateBeens= JSON.parseObject(data,new TypeReference<List<BindingStateBean>>() {
                    });

                    if(bindingStateBeens!=null && bindingStateBeens.size()>0
                            ){

                        for(int i=0;i<bindingStateBeens.size();i++){
                            BindingStateBean stateBean = bindingStateBeens.get(i);
                            // Only type 1 entries count, and each one found runs the whole block
                            // and may call the listener, so two such entries would call it twice.
                            if(stateBean.getType() == 1){

                                // An isBinding value other than 0 or 1 leaves the static flag
                                // unchanged and continues with that older value.
                                if(stateBean.getIsBinding()==0){
                                    isBinding = false;

                                    amendBingAttEmails("",isBinding);

                                }else if(stateBean.getIsBinding()==1){
                                    isBinding = true;

                                    amendBingAttEmails(stateBean.getAccountName(),isBinding);
                                    // The bean is stored before the comparison below, but
                                    // before_bingname was captured at request time, so the
                                    // comparison is against the account bound before this reply.
                                    BaseApplication.setStateBean(stateBean);
                                }

                                if(isBinding){
                                    // An empty name means nothing was bound before. Both this case
                                    // and a changed name open the account's database and
                                    // reconnect, while the same name reports success without
                                    // reconnecting.
                                    if("".equals(before_bingname)){
                                        BaseApplication.initXutilDB(stateBean.getAccountName());
                                        boolean isinitDB=true;
                                        //若绑定发生改变链接新的绑定的Store
                                        if(getBindingState!=null){
                                            loginConnectStore(getBindingState,stateBean,isinitDB);
                                        }
                                    }else if(!before_bingname.equals(stateBean.getAccountName())){
                                        BaseApplication.initXutilDB(stateBean.getAccountName());
                                        boolean isinitDB=true;
                                        if(getBindingState!=null){
                                            loginConnectStore(getBindingState,stateBean,isinitDB);
                                        }
                                    }else if(getBindingState!=null){
                                        getBindingState.onSuccess(isBinding,stateBean);
                                    }
                                }else{
                                    // Unbinding clears the stored bean, so the next request starts
                                    // with an empty name.
                                    BaseApplication.setStateBean(null);
                                    if(getBindingState!=null){
                                        getBindingState.onSuccess(isBinding,stateBean);
                                    }
                                }


                            }
                        }
                    }
            }

            @Override
            public void onFailed(String error) {
                // Reports the current static flag, which may come from an earlier request.
                if(getBindingState!=null){
                    getBindingState.onfailed(isBinding,error);
                }
            }
        });


    }


    /**
     * The stored login data is rewritten (cleared, then saved) on the main thread, where the
     * screens read it, so no screen reads it half written.
     */
    private void amendBingAttEmails(final String accountName, final boolean binding) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenUtil.amendBingAttEmails(mContext, accountName, binding);
            }
        });
    }

    /**
     * Saves the SMTP host, account name and password to preferences first, then logs in on a new
     * thread. The listener is called from that thread, not the main thread, and gets success only
     * when a Store is returned.
     */
    private void loginConnectStore(final GetBindingState getBindingState,
                                   final BindingStateBean stateBean, boolean isinitDb){
        int receiveServerType = stateBean.getReceiveServerType();
        String receiveHost = stateBean.getReceiveHost();

        PreferencesUtil.setSharedStringData(mContext,"smtphost",stateBean.getSmtpHost());
        PreferencesUtil.setSharedStringData(mContext,"username",stateBean.getAccountName());
        PreferencesUtil.setSharedStringData(mContext,"password",stateBean.getPassword());
        new Thread(new Runnable() {
            @Override
            public void run() {
              Store store =   ConnUtil.login(stateBean);
                if(store!=null){
                    BaseApplication mapp =((BaseApplication)mContext.getApplicationContext());
                    mapp.setStore(store);
                    getBindingState.onSuccess(isBinding,stateBean);
                }else{
                    getBindingState.onfailed(isBinding,"绑定的用户名或密码错误");
                }
            }
        }).start();
    }



    //获取绑定的账户名
    public void SetBindingStateListener(GetBindingState getBindingState1){
        // Keeps the listener and starts a request at once, so each call sends a new request.
        this.getBindingState1 = getBindingState1;
        requestBindingFlag(getBindingState1);
    }


    public interface GetBindingState{
        public void onSuccess(boolean fla, BindingStateBean stateBeen);
        public void onfailed(boolean fla,String mes);
    }


}
