/*
 * Sorts and filters lists of cloud-disk item beans. The three sort helpers sort the caller's list
 * in place and return that same list, or a new empty list when the input is null or empty. The two
 * filters build a new list of the items whose names end in one of a fixed set of extensions,
 * keeping the input order.
 */
package com.valrero.waimaotong.module.module_myself.common;

import com.valrero.waimaotong.module.module_email.bean.YunpanItemBean;
import com.valrero.waimaotong.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class YunPanUtil {

    //按名称升序排序
    public static List<YunpanItemBean> sortYunPanNameUp(List<YunpanItemBean> rList) {
        // A fresh empty list is returned only for null or empty input. Otherwise the argument
        // itself is sorted and returned, so the caller's list is changed.
        List<YunpanItemBean> list = new ArrayList<>();
        if (rList != null && !rList.isEmpty()) {
            list = rList;
            Collections.sort(list, new Comparator<YunpanItemBean>() {
                public int compare(YunpanItemBean o1, YunpanItemBean o2) {
                    // If either name is null, the comparator reports o1 as coming before o2,
                    // whatever the other value is.
                    if (o1.getName() != null && o2.getName() != null) {
                        // String.compareTo compares UTF-16 code units, so upper case sorts before
                        // lower case: "B.txt" comes before "a.txt".
                        return o1.getName().compareTo(o2.getName());
                    }

                    return -1;
                }
            });
        }

        return list;
    }

    //按创建时间从早到晚排序
    public static List<YunpanItemBean> sortYunPanTimeUP(List<YunpanItemBean> rList) {
        List<YunpanItemBean> list = new ArrayList<>();
        if (rList != null && !rList.isEmpty()) {
            list = rList;
            Collections.sort(list, new Comparator<YunpanItemBean>() {
                @Override
                public int compare(YunpanItemBean o1, YunpanItemBean o2) {
                    Date c1 = DateUtil.stringToDate(o1.getCreateTime());
                    Date c2 = DateUtil.stringToDate(o2.getCreateTime());
                    // Sorting is oldest first, because Date.compareTo is negative when c1 is
                    // earlier than c2.
                    return c1.compareTo(c2);
                }
            });
        }

        return list;
    }

    /**
     * Sorts by update time in ascending order, so the item updated least recently comes first and
     * a caller that wants newest first must reverse the list.
     */
    public static List<YunpanItemBean> sortLately(List<YunpanItemBean> rList) {
        List<YunpanItemBean> list = new ArrayList<>();
        if (rList != null && !rList.isEmpty()) {
            list = rList;
            //有最新内容的排序
            Collections.sort(list, new Comparator<YunpanItemBean>() {
                @Override
                public int compare(YunpanItemBean o1, YunpanItemBean o2) {
                    Date u1 = DateUtil.stringToDate(o1.getUpdateTime());
                    Date u2 = DateUtil.stringToDate(o2.getUpdateTime());
                    return u1.compareTo(u2);
                }
            });
        }
        return list;
    }


    //获取扩展名为图片的文件
    public static List<YunpanItemBean> getImage(List<YunpanItemBean> rList) {
        List<YunpanItemBean> list = new ArrayList<>();
        // Unlike the sort helpers, this has no null check: rList and every item name must be
        // non-null, because getName().endsWith is called directly.
        for (int i = 0; i <rList.size(); i++) {
            YunpanItemBean yunpanItemBean = rList.get(i);
            // Matching is case-sensitive and only covers all-lower or all-upper extensions, so
            // "photo.Jpg" and "photo.jpeg" are not included.
            if (yunpanItemBean.getName().endsWith(".JPG") || yunpanItemBean.getName().endsWith(
                    ".jpg") || yunpanItemBean.getName().endsWith(".png") ||
                    yunpanItemBean.getName().endsWith(".PNG") || yunpanItemBean.getName().endsWith(".BMP")
                    || yunpanItemBean.getName().endsWith(".bmp")
                    || yunpanItemBean.getName().endsWith(".GIF") || yunpanItemBean.getName().endsWith(
                    ".gif")) {
                list.add(yunpanItemBean);
            }

        }
        return list;
    }

    //获取扩展名为文档的文档的文件
    public static List<YunpanItemBean> getWord(List<YunpanItemBean> rList) {
        List<YunpanItemBean> list = new ArrayList<>();
        for (int i = 0; i <rList.size(); i++) {
            YunpanItemBean yunpanItemBean = rList.get(i);
            // "report.docx" is not matched, because it does not end with ".doc", and mixed-case
            // endings such as ".Pdf" are skipped as well.
            if (yunpanItemBean.getName().endsWith(".txt") || yunpanItemBean.getName().endsWith(
                    ".TXT") || yunpanItemBean.getName().endsWith(".DOC") ||
                    yunpanItemBean.getName().endsWith(".doc") || yunpanItemBean.getName().endsWith(".html")
                    || yunpanItemBean.getName().endsWith(".HTML")
                    || yunpanItemBean.getName().endsWith(".PDF") || yunpanItemBean.getName().endsWith
                    (".pdf")) {
                list.add(yunpanItemBean);
            }

        }
        return list;
    }



}
