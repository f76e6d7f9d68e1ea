/*
 * Holds the request settings and endpoint paths used by OkHttpService, which appends a path to URL
 * and sends VERSIONID as the versionId form field.
 */
package com.valrero.waimaotong.http;

/**
 * All fields are public static and not final, so any code can change them at runtime, and every
 * later request uses the new values.
 */
public class HttpServiceUrl {
    /**网络请求参数部分*/

    //请求进来的版本号
    public static String VERSIONID="1.0";

    //请求的服务器地址
    public static String URL = "http://m.mailhost.example/api";
    public static String URL_COM = "http://m.mailhost.example";




    /**登录部分*/
    public static String LOGIN = "/user/v1/login";//登录的网址


    /**--------------画面部分--------------*/

    /**注册部分*/
    //获取注册信息中的国家列表
    public static String SYS_COUNTRIES_GET = "/sys/v1/sys/countries/get";

    //验证邮箱账号是否可用
    public static String ACCOUNTS_STATE = "/org/v1/org/user/is/enable";

    //获取验证码
    public static String GET_AUTH_CODE = "/verify/v1/code";

    /**忘记密码部分*/

    //输入验证信息，获取验证码
    public static String GET_FORGET_CODE = "/org/v1/org/user/send/code";
    //验证输入的验证码
    public static String CODE_VERIFY_NEXT= "/verify/v1/verify";

    //提交新密码
    public static String COMMIT_NEW_PASSWORD = "/org/v1/org/user/password/forget";


    //获取短信验证码
    public static String GET_PHONE_CODE = "/sms/v1/send/code";
    //验证短信验证码
    public static String PHONE_CODE_NEXT = "/sms/v1/verify";





}
