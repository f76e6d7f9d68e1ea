/*
 * Collects relative server paths as public static strings, grouped by feature: contacts, address
 * book, quotations, PIs, products, cloud-disk folders and files, picture export, attachments,
 * uploads, sending, drafts, email detail and deletion, groups, tags, saved addresses, file preview
 * and account binding. The fields are not final, so any code can reassign a path at runtime, and
 * every later reader sees the new value. Each path starts with a slash and has no host, so callers
 * join it to a base address.
 */
package com.valrero.waimaotong.module.module_email.common;

public class HttpUrl {
    //联系人加载本地联系人
    public static String     INIT_LOAD    = "/email/v1/load";
    //联系人加载所有联系人
    public static String     CONDITIONS    = "/email/v1/load/search/conditions";
    //联系人 收信
    public static String     RECENT    = "/email/v1/load/recent";
    //联系人 历史
    public static String     HISTORY = "/email/v1/load/history";
    //通讯录 企业
    public static String     QUICKLIST = "/addressList/v1/quickList";
    //通讯录动态搜索联系人
    public static String     QUICKLIST_LIANXIREN = "/customer/contacts/v1/quickList";
    //报价单列表
    public static String     QUOTATION_LIST = "/quotation/v1/quotation/list";
    //出PI列表
    public static String     PI_LIST = "/pi/v1/pi/list";
    //产品列表
    public static String     PRODUCT_LIST = "/product/v1/product/list";
    //文件夹列表
    public static String     FOLDER_LIST = "/disk/v1/root/folder/list";
    //文件列表
    public static String     FILE_LIST = "/disk/v1/sub/file/list";
    //图片导出和服务器接口
    public static String    PRODUCT_PICTURE = "/export/v1/product/picture";
    /**
     * Same export family as the product picture path, here for PIs and quotations.
     */
    public static String    PI_PICTURE = "/export/v1/pi/picture";
    public static String    QUOTATION_PICTURE = "/export/v1/quotation/picture";
    //上传报价单和PI给服务器
    public static String    EMAIL_V1_TO_ATTACHMENT = "/email/v1/to/attachment";
    //上传附件到服务器
    public static String    QFILE_UPLOAD =  "/file/v1/upload";
    //发送邮件
    public static String    EMAIL_SEND =  "/email/v1/send";

    //存草稿
    public static String  EMAIL_V1_DRAFT_SAVE =  "/email/v1/draft/save";
    //获取草稿
    public static String   EMAIL_V1_LOAD_DRAFT=  "/email/v1/load/draft";
    /**
     * Listed with the draft paths, but loads exchange history.
     */
    public static String   EMAIL_V1_LOAD_EXCHANGE_HISTORY =  "/email/v1/load/exchange/history";
    //产品类型菜单
    public static String   PRODUCT_TYPE_SUBLIST =  "/product/v1/product/type/sublist";


    /**
     * Points at a static HTML page rather than a versioned API path.
     */
    public static String     h5_email_detail    = "/h5/email-detail.html";
    public static String     email_v1_detail    = "/email/v1/detail";
    /**
     * Plain and force variants of email delete share the /email/v1/delete prefix.
     */
    public static String  EMAIL_V1_DELETE= "/email/v1/delete";
    public static String  EMAIL_V1_DELETE_FORCE= "/email/v1/delete/force";
    public static String  V1_GROUP_DELETE= "/email/v1/group/delete";
    public static String  V1_GROUP_SAVE= "/email/v1/group/save";

    public static String  email_v1_visitingcards= "/email/v1/visitingcards";
    public static String  EMAIL_V1_GROUP= "/email/v1/group";
    public static String  EMAIL_V1_TAG_ADD= "/email/v1/tag/add";
    /**
     * Sits under the user module, unlike the email tag path above it.
     */
    public static String  V1_USER_TAG_SAVE= "/user/v1/user/tag/save";

    /**
     * Save, list, detail and edit all share the /addressList/v1/email/address prefix.
     */
    public static String ADDRESSLIST_EMAIL_ADDRESS_SAVE    = "/addressList/v1/email/address/save";
    public static String ADDRESSLIST_EMAIL_ADDRESS_LIST    = "/addressList/v1/email/address/list";
    public static String ADDRESSLIST_V1_EMAIL_ADDRESS_DETAIL    = "/addressList/v1/email/address/detail";
    public static String ADDRESSLIST_V1_EMAIL_ADDRESS_EDIT    = "/addressList/v1/email/address/edit";
    //文件预览
    public static String PREVIEW_V1_FILE_PREVIEW    = "/preview/v1/file/preview";

    //获取绑定邮箱
    public static String GET_BINDING_FLAG = "/user/v1/account/binding/list";
}
