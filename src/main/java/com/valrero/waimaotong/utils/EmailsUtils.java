/*
 * Filters and sorts lists of mail entries for display: by tag, by the sender card title, by star
 * flag, by group, and by send time in either direction. The filters collect matches into a new
 * list, though three of them hand back the input list itself when there is nothing to filter by.
 * The sorts reorder the caller's list in place and return it, parsing send times through
 * DateUtil.stringToDate.
 */
package com.valrero.waimaotong.utils;

import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EmailsUtils {

    /**
     * 验证标签 是否含有该条件
     * @param list
     * @param arrtag
     * @return
     */
    public static List<UserEmailsListBean> checkTags(List<UserEmailsListBean> list,List<String> arrtag) {
        // Null or empty input gives an empty new list; with no tags selected, the input list
        // itself is returned unfiltered.
        List<UserEmailsListBean> list_result = new ArrayList<>();
        if (list!=null&&!list.isEmpty()){
            if (arrtag==null||arrtag.size()==0){
                return list;
            }
            for (int i = 0; i < list.size(); i++) {
                UserEmailsListBean userEmailsListBean = list.get(i);
                // A mail is kept if any one of its tags equals any selected tag, so tags [3, 7]
                // with the selection ["7"] match.
                int[] arr = userEmailsListBean.getTags();
                boolean is_has = isCantantsOnetag(arr,arrtag);
                if (is_has){
                    list_result.add(userEmailsListBean);
                }
            }
        }
        return list_result;
    }

    /**
     * 判断 标签 是否存在
     * @param arr
     * @param arrtag
     * @return
     */
    private static boolean isCantantsOnetag(int[] arr, List<String> arrtag) {
        boolean has_value = false;
        if (arr==null||arr.length==0){
            return false;
        }
        if (arrtag == null||arrtag.size()==0){
            return false;
        }

        for (int i = 0; i < arr.length; i++) {
            // Tags are ints and selections are strings, so each tag is turned into its decimal
            // text first, e.g. 12 becomes "12", and a selection such as "012" never matches.
            String value = arr[i]+"";
            for (int j = 0; j < arrtag.size(); j++) {
                String tag_biao = arrtag.get(j);
                if (value.equals(tag_biao)){
                    has_value = true;
                    return has_value;
                }
            }
        }
        return has_value;
    }

    /**
     * 判断 名字是否存在
     * @param listBeans
     * @param ed_text
     * @return
     */
    public static List<UserEmailsListBean> checkSearchname(List<UserEmailsListBean> listBeans, String ed_text) {
        List<UserEmailsListBean> list_result = new ArrayList<>();
        if (listBeans!=null&&!listBeans.isEmpty()){
            // Empty search text returns the caller's list unchanged; null or empty input returns
            // an empty list.
            if (ed_text==null||"".equals(ed_text)){
                return listBeans;
            }
            for (int i = 0; i < listBeans.size(); i++) {
                VisitingCardBean viscard = listBeans.get(i).getVisitingCard();
                // A mail without a visiting card is searched as an empty title and so is dropped
                // for any non-empty text; the match is a case-sensitive substring test.
                String name = "";
                if (viscard!=null){
                    name = viscard.getTitle();
                }

                if (name.contains(ed_text)){
                    list_result.add(listBeans.get(i));
                }
            }
        }
        return list_result;
    }

    /**
     * 判断是否星标
     * @param listBeans
     * @return
     */
    public static List<UserEmailsListBean> checkXinbiao(List<UserEmailsListBean> listBeans) {
        List<UserEmailsListBean> list_result = new ArrayList<>();
        if (listBeans!=null&&!listBeans.isEmpty()){
            for (int i = 0; i < listBeans.size(); i++) {
                String isStar = listBeans.get(i).getIsStar();
                // Only the exact string "1" counts as starred; a null flag does not.
                if ("1".equals(isStar)){
                    list_result.add(listBeans.get(i));
                }
            }
        }
        return list_result;
    }

    public static List<UserEmailsListBean> checkGroups(List<UserEmailsListBean> listBeans, String groupid) {

        List<UserEmailsListBean> listBeansm = new ArrayList<>();
        // Group "0" means all groups and returns the input list as is, even when it is null; any
        // other id needs an exact match on getGroupId.
        if ("0".equals(groupid)){
            listBeansm = listBeans;
        }else {
            if (listBeans!=null&&!listBeans.isEmpty()){
                for (int i = 0; i < listBeans.size(); i++) {
                    UserEmailsListBean bean = listBeans.get(i);
                    String groupId = bean.getGroupId();
                    if (groupid.equals(groupId)){
                        listBeansm.add(listBeans.get(i));
                    }
                }
            }
        }
        return listBeansm;
    }

    public static List<UserEmailsListBean> sortDaoxu(List<UserEmailsListBean> listBeans) {
        List<UserEmailsListBean> listBeansm = new ArrayList<>();
        if (listBeans!=null&&!listBeans.isEmpty()){
            listBeansm = listBeans;
            Collections.sort(listBeansm, new Comparator<UserEmailsListBean>() {
                @Override
                public int compare(UserEmailsListBean lhs, UserEmailsListBean rhs) {
                    // Null entries sort last; two non-null entries compare send times reversed, so
                    // the newest mail comes first.
                    int resulm = lhs == rhs ? 0 : (lhs == null ? 1 : -1);
                    if(lhs != null && rhs != null) {
                        // Both send times must parse in the yyyy-MM-dd HH:mm form, because a null
                        // Date here makes compareTo throw.
                        Date date1 = DateUtil.stringToDate(lhs.getSendTime());
                        Date date2 = DateUtil.stringToDate(rhs.getSendTime());
                        resulm = date2.compareTo(date1);
                    }
                    return resulm;
                }
            });
        }
        return listBeansm;
    }

    public static List<UserEmailsListBean> sortShengxu(List<UserEmailsListBean> listBeans2) {
        List<UserEmailsListBean> listBeansm = new ArrayList<>();
        if (listBeans2!=null&&!listBeans2.isEmpty()){
            listBeansm = listBeans2;
            Collections.sort(listBeansm, new Comparator<UserEmailsListBean>() {
                @Override
                public int compare(UserEmailsListBean lhs, UserEmailsListBean rhs) {
                    // Oldest first; unlike sortDaoxu, this comparator has no null handling, so
                    // entries and their send times must be present and parsable.
                    Date date1 = DateUtil.stringToDate(lhs.getSendTime());
                    Date date2 = DateUtil.stringToDate(rhs.getSendTime());
                    return date1.compareTo(date2);
                }
            });
        }
        return listBeansm;
    }
}
