/*
 * Holds process-wide static flags and a tag that screens set and read to coordinate contact
 * refreshes.
 */
package com.valrero.waimaotong.module.module_linkman.common;

public class LinkmanCommom {

    // 是否需要刷新通讯录列表
    public static boolean isRefrishLinkmanrList = false;

    // 是否需要刷新通讯录详情
    public static boolean isRefrishLinkmanrDetails = false;

    public static String linkmanr_tag = "";
}
