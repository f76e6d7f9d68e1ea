/*
 * Relative endpoint paths for the customer module's server requests, grouped by service prefix:
 * customer, org, user, task, quotation, pi, order and sys. No host is part of any path. Callers
 * such as FollwerEDMCustomerFragment pass one of these fields, together with a map of request
 * parameters, to BaseApplication.okHttpService. The fields are public static and not final, so any
 * code can reassign one at run time, and every later request that reads that field then uses the
 * new value.
 */
package com.valrero.waimaotong.module.module_clienter.common;

public class HttpUrl {

    public static String CUSTOMER_V1_CUSTOMER_LIST_QUERY =  "/customer/v1/customer/list/query";  //筛选查询客户列表

    public static String CUSTOMER_V1_UNDERLING_CUSTOMER =  "/customer/v1/underling/customer";  //筛选查询客户员工列表

    public static String CUSTOMER_SOURCE_LIST = "/org/v1/org/staff/customer/source/list";//客户来源

    public static String CUSTOMER_STATUS_LIST = "/org/v1/org/staff/customer/status/list";//客户状态

    public static String CUSTOMER_V1_CUSTOMER_GROUP_LIST = "/customer/v1/customer/group/list";//客户分组

    /**
     * Tag list under the user service; the same tags are saved through V1_USER_TAG_SAVE and
     * deleted through USER_TAG_DELETE.
     */
    public static String USER_V1_USER_TAG_LIST = "/user/v1/user/tag/list";//客户分组

    public static String CUSTOMER_V1_CUSTOMER_DETAIL = "/customer/v1/customer/detail";//客户详情

    public static String CUSTOMER_V1_CUSTOMER_SET = "/customer/v1/customer/set";//客户 修改

    public static String USER_TIMELINE_LIST= "/user/v1/user/timeline/list";//客户跟进列表

    public static String USER_FOLLOWUP_LIST_PAGE= "/user/v1/user/followup/list/page";//获取客户跟进提醒时间

    public static String CUSTOMER_V1_DETAIL_EMAILS = "/customer/v1/detail/emails";//客户邮件列表

    /**
     * FollwerEDMCustomerFragment requests this path with customerId, id, currentPage, pageSize and
     * type set to 1.
     */
    public static String CUSTOMER_V1_DETAIL_EDMS = "/customer/v1/detail/edms";//客户营销记录

    public static String TASK_TIMELINE_LIST = "/task/v1/task/timeline/list";//客户待办

    public static String QUOTATION_TIMELINE_LIST = "/quotation/v1/quotation/timeline/list";//客户报价单

    public static String PI_TIMELINE_LIST = "/pi/v1/pi/timeline/list";//客户PI记录

    public static String ORDER_TIMELINE_LIST = "/order/v1/order/timeline/list";//客户订单

    public static String DOCUMENT_LIST_PAGE = "/user/v1/document/list/page";//通关单证

    public static String V1_USER_TAG_SAVE = "/user/v1/user/tag/save";//跟进详情 标签编辑

    public static String USER_TAG_DELETE = "/user/v1/user/tag/delete";//跟进详情 标签删除

    public static String USER_FOLLOWUP_SAVE = "/user/v1/user/followup/save";//跟进详情 跟进编辑

    public static String SYS_DICTIONARY_GET = "/sys/v1/sys/dictionary/get";//获取字典配置

    public static String ORG_STAFF_DEFINED_ATTRIBUTE_LIST = "/org/v1/org/staff/defined/attribute/list";//获取自定义属性列表

    public static String CUSTOMER_V1_CUSTOMER_SAVE = "/customer/v1/customer/save";//客户保存



    public static String CUSTOMER_ASSIGN_LIST = "/customer/v1/customer/assign/list";  // 个人中心自动分配

}
