/*
 * One customer row for the list, filled by its setters and shown through the CustomerUserInterfce
 * methods. getDisplayInfo gives the name as stored, and getItemForIndex derives the pinyin from
 * the name on every call, so nothing has to be kept in step when the name changes.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import com.valrero.waimaotong.customview.sticklistview.PinYin;

import java.util.List;

/**
 * One row of the customer list. The index key (for sorting by name) is the pinyin of the name.
 */
public class CustomerBean implements CustomerUserInterfce {

    private long id;
    private String name;
    private String defaultEmail;
    private String statusName;
    /**
     * Colour of the status, kept as text beside its name.
     */
    private String statusColour;
    private int contactCount;
    private int starLevel;
    private String createTime;
    private String updateTime;
    /**
     * Null until set; the list is stored as given.
     */
    private List<UserFollowUpUserResult> followUpUsers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultEmail() {
        return defaultEmail;
    }

    public void setDefaultEmail(String defaultEmail) {
        this.defaultEmail = defaultEmail;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusColour() {
        return statusColour;
    }

    public void setStatusColour(String statusColour) {
        this.statusColour = statusColour;
    }

    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<UserFollowUpUserResult> getFollowUpUsers() {
        return followUpUsers;
    }

    public void setFollowUpUsers(List<UserFollowUpUserResult> followUpUsers) {
        this.followUpUsers = followUpUsers;
    }

    @Override
    public String getDisplayInfo() {
        return name;
    }

    @Override
    public String getItemForIndex() {
        // A null name gives null rather than a key. The conversion runs on each call, so sorting n
        // rows converts names at least n times.
        return name == null ? null : PinYin.getPinYin(name);
    }
}
