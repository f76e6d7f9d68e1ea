/*
 * Sorts contact results by their index key in ascending order, or by update or create time with
 * the newest first. Each sort reorders the caller's list in place and returns that same list,
 * while a null or empty input gets a new empty list back. Both time sorts go through compareDaoxu,
 * which parses the time strings with DateUtil.stringToDate.
 */
package com.valrero.waimaotong.utils;

import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 关键联系人排序工具类
 */

public class CustomerLinkmanUtil {
    /**
     * 客户姓名 升序
     * @param list_all
     * @return
     */
    public static List<CustomerContactResult> sortCustoerNameShengxu(List<CustomerContactResult> list_all) {
        // Returned only when the input is null or empty; otherwise it is replaced by the caller's
        // own list, so no copy is made.
        List<CustomerContactResult> listBeansm = new ArrayList<>();
        if (list_all!=null&&!list_all.isEmpty()){
            listBeansm = list_all;
            Collections.sort(listBeansm, new Comparator<CustomerContactResult>() {
                @Override
                public int compare(CustomerContactResult lhs, CustomerContactResult rhs) {
                    // Nulls go last: two present keys compare naturally, two nulls tie, and a lone
                    // null sorts after any value, so [null, b, a] becomes [a, b, null] when a
                    // comes before b.
                    if(lhs.getItemForIndex() != null && rhs.getItemForIndex() != null) {
                        return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
                    }
                    if (lhs.getItemForIndex() == null && rhs.getItemForIndex() == null) {
                        return 0;
                    }
                    return lhs.getItemForIndex() == null ? 1 : -1;
                }
            });
        }
        return listBeansm;
    }


    /**
     * 时间排序
     * @param listBeans2
     * @return
     */
    public static List<CustomerContactResult> sortUpdataTimedaoxu(List<CustomerContactResult> listBeans2) {
        // Same in-place contract as the name sort. The latest update time comes first.
        List<CustomerContactResult> listBeansm = new ArrayList<>();
        if (listBeans2!=null&&!listBeans2.isEmpty()){
            listBeansm = listBeans2;
            Collections.sort(listBeansm, new Comparator<CustomerContactResult>() {
                @Override
                public int compare(CustomerContactResult lhs, CustomerContactResult rhs) {
                    return compareDaoxu(lhs.getUpdateTime(), rhs.getUpdateTime());
                }
            });
        }
        return listBeansm;
    }

    /**
     * 创建时间排序
     * @param listBeans
     * @return
     */
    public static List<CustomerContactResult> sortCreatTimedaoxu(List<CustomerContactResult> listBeans) {
        // Same in-place contract. The latest create time comes first.
        List<CustomerContactResult> listBeansm = new ArrayList<>();
        if (listBeans!=null&&!listBeans.isEmpty()){
            listBeansm = listBeans;
            Collections.sort(listBeansm, new Comparator<CustomerContactResult>() {
                @Override
                public int compare(CustomerContactResult lhs, CustomerContactResult rhs) {
                    return compareDaoxu(lhs.getCreateTime(), rhs.getCreateTime());
                }
            });
        }
        return listBeansm;
    }

    /**
     * Later time first; a missing or unreadable time counts as the earliest.
     */
    private static int compareDaoxu(String lhs, String rhs) {
        // Null strings skip parsing, and stringToDate also yields null when the text does not
        // match its pattern; both cases become 0 below.
        Date date1 = lhs == null ? null : DateUtil.stringToDate(lhs);
        Date date2 = rhs == null ? null : DateUtil.stringToDate(rhs);
        // The arguments are swapped so larger epoch milliseconds sort first, e.g. a time of 2000
        // ms comes before 1000 ms, and a missing time, counted as 0, comes after both.
        return Long.compare(date2 == null ? 0 : date2.getTime(), date1 == null ? 0 : date1.getTime());
    }
}
