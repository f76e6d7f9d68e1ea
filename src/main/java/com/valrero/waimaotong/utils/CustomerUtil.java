/*
 * Sorts customer lists in place, by index key ascending or by update or create time newest first,
 * and returns the same list object that was passed in. A null or empty input yields a fresh empty
 * list instead. Time strings are parsed with DateUtil.stringToDate, and entries whose time is
 * absent or unparsable are placed after all dated ones.
 */
package com.valrero.waimaotong.utils;

import com.valrero.waimaotong.module.module_clienter.bean.CustomerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 客户排序工具类
 */

public class CustomerUtil {
    /**
     * 客户姓名 升序
     * @param list_all
     * @return
     */
    public static List<CustomerBean> sortCustoerNameShengxu(List<CustomerBean> list_all) {
        // Returned only for null or empty input; otherwise the caller's list is sorted and
        // returned, so callers see their own list reordered.
        List<CustomerBean> listBeansm = new ArrayList<>();
        if (list_all!=null&&!list_all.isEmpty()){
            listBeansm = list_all;
            Collections.sort(listBeansm, new Comparator<CustomerBean>() {
                @Override
                public int compare(CustomerBean lhs, CustomerBean rhs) {
                    if(lhs.getItemForIndex() != null && rhs.getItemForIndex() != null) {
                        return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
                    }
                    // Reached only when at least one key is null, so reference equality here means
                    // both are null and they tie.
                    if (lhs.getItemForIndex() == rhs.getItemForIndex()) {
                        return 0;
                    }
                    // A lone null key sorts after any present key.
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
    public static List<CustomerBean> sortUpdataTimedaoxu(List<CustomerBean> listBeans2) {
        // Same in-place contract as the name sort. Descending: the latest update time comes
        // first, equal times keep their order.
        List<CustomerBean> listBeansm = new ArrayList<>();
        if (listBeans2!=null&&!listBeans2.isEmpty()){
            listBeansm = listBeans2;
            Collections.sort(listBeansm, new Comparator<CustomerBean>() {
                @Override
                public int compare(CustomerBean lhs, CustomerBean rhs) {
                    // Both a null string and text that does not parse end up as a null date here,
                    // so the two cases are grouped together.
                    Date date1 = lhs.getUpdateTime() == null ? null : DateUtil.stringToDate(lhs.getUpdateTime());
                    Date date2 = rhs.getUpdateTime() == null ? null : DateUtil.stringToDate(rhs.getUpdateTime());
                    if (date1 == null || date2 == null) {
                        // Two missing dates tie; a single missing one goes last: a missing lhs
                        // returns 1 and a missing rhs returns -1.
                        return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                    }
                    return date2.compareTo(date1);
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
    public static List<CustomerBean> sortCreatTimedaoxu(List<CustomerBean> listBeans) {
        // Same in-place contract. Descending: the latest create time comes first.
        List<CustomerBean> listBeansm = new ArrayList<>();
        if (listBeans!=null&&!listBeans.isEmpty()){
            listBeansm = listBeans;
            Collections.sort(listBeansm, new Comparator<CustomerBean>() {
                @Override
                public int compare(CustomerBean lhs, CustomerBean rhs) {
                    Date date1 = lhs.getCreateTime() == null ? null : DateUtil.stringToDate(lhs.getCreateTime());
                    Date date2 = rhs.getCreateTime() == null ? null : DateUtil.stringToDate(rhs.getCreateTime());
                    // Same null handling as the update sort, so customers without a readable
                    // create time end up last.
                    if (date1 == null || date2 == null) {
                        return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                    }
                    return date2.compareTo(date1);
                }
            });
        }
        return listBeansm;
    }
}
