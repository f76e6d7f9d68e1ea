/*
 * Serializable staff record that also feeds the A-Z index through OrgUserInterfce: getItemForIndex
 * returns the pinyin derived from name, and getDisplayInfo returns name itself. The adapter groups
 * these records by that pinyin and passes one whole record as an Intent extra. No serialVersionUID
 * is declared, so the JVM derives one from the class shape, and any field change breaks reading
 * older serialized copies.
 */
package com.valrero.waimaotong.module.module_myself.bean;

import com.valrero.waimaotong.customview.sticklistview.PinYin;

import java.io.Serializable;

/**
 * A staff member under the logged-in user, with this month's counts of each timeline kind. The
 * A-Z index key is the pinyin of the name.
 */
public class OrgUserResult implements Serializable, OrgUserInterfce {
    private String id;
    private String name;
    private String email;
    private String department;
    /**
     * Last login time is kept as text and never parsed here.
     */
    private String lastLoginTime;
    /**
     * Counts are primitive ints, so any count that is never set reads as 0.
     */
    private int timelineAllCount;
    private int timelineEmailCount;
    private int timelineOrderCount;
    private int timelineEdmCount;
    private int timelinePiCount;
    private int timelineQuotationCount;
    private int timelineCustomerCount;
    private int timelineLoginCount;
    private int timelineTaskCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getTimelineAllCount() {
        return timelineAllCount;
    }

    public void setTimelineAllCount(int timelineAllCount) {
        this.timelineAllCount = timelineAllCount;
    }

    public int getTimelineEmailCount() {
        return timelineEmailCount;
    }

    public void setTimelineEmailCount(int timelineEmailCount) {
        this.timelineEmailCount = timelineEmailCount;
    }

    public int getTimelineOrderCount() {
        return timelineOrderCount;
    }

    public void setTimelineOrderCount(int timelineOrderCount) {
        this.timelineOrderCount = timelineOrderCount;
    }

    public int getTimelineEdmCount() {
        return timelineEdmCount;
    }

    public void setTimelineEdmCount(int timelineEdmCount) {
        this.timelineEdmCount = timelineEdmCount;
    }

    public int getTimelinePiCount() {
        return timelinePiCount;
    }

    public void setTimelinePiCount(int timelinePiCount) {
        this.timelinePiCount = timelinePiCount;
    }

    public int getTimelineQuotationCount() {
        return timelineQuotationCount;
    }

    public void setTimelineQuotationCount(int timelineQuotationCount) {
        this.timelineQuotationCount = timelineQuotationCount;
    }

    public int getTimelineCustomerCount() {
        return timelineCustomerCount;
    }

    public void setTimelineCustomerCount(int timelineCustomerCount) {
        this.timelineCustomerCount = timelineCustomerCount;
    }

    public int getTimelineLoginCount() {
        return timelineLoginCount;
    }

    public void setTimelineLoginCount(int timelineLoginCount) {
        this.timelineLoginCount = timelineLoginCount;
    }

    public int getTimelineTaskCount() {
        return timelineTaskCount;
    }

    public void setTimelineTaskCount(int timelineTaskCount) {
        this.timelineTaskCount = timelineTaskCount;
    }

    /**
     * Computed from name on every call rather than stored, so it follows later setName calls. The
     * adapter calls it on each header lookup, converting the name again each time.
     */
    public String getPinname() {
        return PinYin.getPinYin(name);
    }

    /**
     * Index key for OrgUserInterfce; returns the same value as getPinname.
     */
    @Override
    public String getItemForIndex() {
        return getPinname();
    }

    /**
     * Shows the raw name, while grouping uses its pinyin.
     */
    @Override
    public String getDisplayInfo() {
        return name;
    }
}
