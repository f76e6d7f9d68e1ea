/*
 * Holds the relative request paths this module sends to the server, grouped by service prefix
 * (org, statistic, disk, file, exchange, feedback, verify). Each is a public static String that is
 * not final, so any caller can read it and can also reassign it at runtime.
 */
package com.valrero.waimaotong.module.module_myself.common;

public class HttpUrl {
   /**
    * Paths start with a slash and carry no scheme or host, so a base address has to be put in
    * front of them before a request is made.
    */
   public static String MODPASSWORD = "/org/v1/org/user/password/change";
   public static String SHUJUTONGJI = "/statistic/v1/stat";
   public static String QUOTATION = "/statistic/v1/quotation/amount/count";
   public static  String SETTING = "/org/v1/org/user/person/info";
    public static  String ORG_V1_ORG_SUBSTAFF_LIST = "/org/v1/org/substaff/list";
    public static  String USER_TIMELINE_LIST_SUBSTAFF = "/user/v1/user/timeline/list/substaff";

    /**
     * 云盘传值
     */
//    根目录文件夹
    public static  String FOLDER_LIST = "/disk/v1/root/folder/list";

    public static  String FILE_LIST = "/disk/v1/sub/file/list";

    public static  String DELETE_CLOUD_FILE = "/disk/v1/file/delete";

    public static  String MOD_CLOUD_FILE = "/disk/v1/file/edit";

    public static  String CREATE_CLOUD_FILE = "/disk/v1/file/save";

    /**
     * 上传图片
     */
    public static String UPLOAD_IMAGE = "/file/v1/upload";

    //人员绑定
    public static String BOUND_USER = "/disk/v1/file/save/batch";

    //获取汇率
    public static String GET_EXCHANGE_RATE = "/exchange/v1/query";

    //获取列表
    public static String GET_EXCHANGE_LIST = "/exchange/v1/list";

    //获取结果
    public static String GET_EXCHANGE_RESULT = "/exchange/v1/convert";


    //意见反馈
    public static  String COMMIT_FEED = "/feedback/v1/add";



    /**
     * 注册页面传值
     */
    public static String GET_IMAGE_CODE = "/verify/v1/code";

    /**
     * The two registration steps go to different services: the verify step uses the verify prefix,
     * and the account creation uses the org prefix.
     */
    public static  String REGISTER_NEXT = "/verify/v1/verify";


    public static  String REGISTER = "/org/v1/org/user/register";


}
