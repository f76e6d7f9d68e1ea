package com.valrero.waimaotong.module.module_myself.bean;

import java.util.Comparator;

/**
 * 根据首字母升序排序
 */
public class OrgUserComparator implements Comparator<OrgUserResult> {

    /**
     * When either key is null the result is -1, so lhs sorts first whichever side holds the null.
     */
    @Override
    public int compare(OrgUserResult lhs, OrgUserResult rhs) {
        if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
            return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
        else
            return -1;
    }
}
