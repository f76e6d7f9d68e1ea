package com.valrero.waimaotong.module.module_myself.bean;

import java.util.Comparator;

/**
 * 根据首字母升序排序
 */
public class OrgUserComparator implements Comparator<OrgUserResult> {

    /**
     * Items whose key is null sort before items that have a key; two null keys compare as equal.
     */
    @Override
    public int compare(OrgUserResult lhs, OrgUserResult rhs) {
        if (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null)
            return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
        else if (lhs.getItemForIndex() == null && rhs.getItemForIndex() == null)
            return 0;
        else
            return lhs.getItemForIndex() == null ? -1 : 1;
    }
}
