/*
 * Shares one static contact list across the process, reachable by direct field access or through
 * the getter and setter.
 */
package com.valrero.waimaotong.utils;

import com.valrero.waimaotong.module.module_email.bean.LinkMan;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表 公共数据
 */

public class LinkmanCommonData {

    public static List<LinkMan> mListBeanList = new ArrayList<>();

    public static List<LinkMan> getmListBeanList() {
        return mListBeanList;
    }

    public static void setmListBeanList(List<LinkMan> mListBeanList) {
        // Replaces the reference, so calling cleardata afterwards empties the very list the caller
        // passed in.
        LinkmanCommonData.mListBeanList = mListBeanList;
    }

    public static void cleardata(){
        mListBeanList.clear();
    }
}
