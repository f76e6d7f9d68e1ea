/*
 * Contract for items that supply one string to display and another to sort by.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

public interface CustomerUserInterfce {
    /**
     * 返回显示的字段
     */
    public String getDisplayInfo();

    /**
     * 返回排序的字段
     */
    public String getItemForIndex();

}
