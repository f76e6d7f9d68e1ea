/*
 * Holds app-wide state in static fields and sets up shared services at process start. onCreate
 * stores the application and context, creates the OkHttpService, loads system config and starts
 * JPush; initXutilDB must follow because it uses the stored application. exitLogin clears token,
 * mail Store, binding state and database config, then returns to LoginActivity.
 */
package com.valrero.waimaotong.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.module.module_email.bean.BindingStateBean;
import com.valrero.waimaotong.utils.TokenUtil;
import com.valrero.waimaotong.utils.UserOperationInfoUtil;

import javax.mail.Store;

import org.xutils.DbManager;
import org.xutils.x;

public class BaseApplication extends Application {
    // 全局上下文
    public static Context _context;
    private static DbManager.DaoConfig daoConfig;

    /**
     * Returns the static config, which is null until initXutilDB runs and again after exitLogin.
     */
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public static OkHttpService okHttpService;
    public static Application app;

    public static String token = "";
    /**
     * These flags start false and nothing in this class changes them.
     */
    public static boolean isRefrishEmailsGroup = false;
    public static boolean isRefrishEmailsTag = false;
    public static boolean isRefrishEmails_inbox = false;
    public static boolean isRefrishEmails_outbox = false;


    public static boolean isRefrish_customer_data = false;
    public static Store mStore;


    public static String inbox_name; //收件箱文件夹
    public static String outbox_name; //发件箱文件夹
    public static String draft_name;//草稿箱文件夹
    public static String spam_name;//垃圾箱文件夹
    public static BindingStateBean mStateBean;

    @Override
    public void onCreate() {
        super.onCreate();

        init();
    }

    private void init() {
        app = this;
        _context = getApplicationContext();
        userOperationInfoUtil = new UserOperationInfoUtil();
        okHttpService = new OkHttpService();



        SystemConfigUtil.initParamas(getApplicationContext());

        /**
         * 初始化jpush
         */
        JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }



    /**
     * 初始化数据库
     * @param mUserName
     */
    public static void initXutilDB(String mUserName) {

        String mUserNameTemp = "";


        // A null or empty name falls back to "waimaotong", giving "waimaotong_db"; a name "demo"
        // gives "demo_db", one database per account.
        if (mUserName == null || "".equals(mUserName)) {
            mUserNameTemp = "waimaotong";
        }else{
            mUserNameTemp = mUserName;

        }

        // Uses app, which init sets, so this must run after Application.onCreate.
        x.Ext.init(app);
        daoConfig = new DbManager.DaoConfig()
                .setDbName(mUserNameTemp + "_db")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
    }

    /**
     * 存放登录获取的token
     *
     * @param token
     */
    public static void setToken(String token) {
        BaseApplication.token = token;
    }

    UserOperationInfoUtil userOperationInfoUtil;





    public static BindingStateBean getStateBean() {
        return mStateBean;
    }

    public static void setStateBean(BindingStateBean mStateBean) {
        BaseApplication.mStateBean = mStateBean;
    }



    public static void exitLogin() {
        // Requires a registered activity; its result is used to clear the token and start
        // LoginActivity without a null check.
        Activity runingAcitity = ActivitiesManager.getRunningActivity();
        TokenUtil.clearToken(runingAcitity);
        // The next account binds, opens and connects its own mailbox.
        setStore(null);
        setStateBean(null);
        // Afterwards initXutilDB must run again before getDaoConfig returns a config.
        daoConfig = null;
        Intent inttent = new Intent(runingAcitity, LoginActivity.class);
        runingAcitity.startActivity(inttent);
        // Runs after LoginActivity starts; one second later older activities finish, leaving only
        // the newest entry.
        ActivitiesManager.closeOthersActivity();
    }



    public static Store getStore() {
        return mStore;
    }

    public static void setStore(Store mStore) {
        BaseApplication.mStore = mStore;
    }
}
