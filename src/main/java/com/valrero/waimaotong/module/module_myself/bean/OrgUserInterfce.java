package com.valrero.waimaotong.module.module_myself.bean;

/**
 * Implemented by items that are shown in a list indexed by first letter.
 */
public interface OrgUserInterfce {

    /***
     * 获取首字母
     * @return 首字母
     */
    String getItemForIndex();

    /***
     * 获取显示内容
     * @return 显示内容
     */
    String getDisplayInfo();
}
