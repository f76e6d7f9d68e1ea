/*
 * Static fields shared across screens: a follow-up refresh flag and the current group.
 */
package com.valrero.waimaotong.module.module_clienter.common;

public class CustomerCommom {



    public static boolean isRefrishCustomerDetails=false;// 是否需要刷新跟进页面

    public static String customer_tag="";//当前分组

}
