/*
 * Describes one follow-up link between a user and a customer, optionally narrowed to a contact
 * through customerContactsId, plus audit fields and a follow-up type. It extends GeneralResult and
 * adds only plain fields whose getters return values exactly as set, with no null or "null"
 * normalisation.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import com.valrero.waimaotong.Bean.GeneralResult;

public class UserFollowUpUserResult extends GeneralResult {

    /**
     * Fixed serialization version id; keep it unchanged so instances serialized earlier still read
     * back into this class.
     */
    private static final long serialVersionUID = 7888563728564867244L;
    private long userId;
    /**
     * userPid is a single long while userPids is a String; nothing here parses one from the other
     * or keeps them consistent.
     */
    private long userPid;
    private long customerId;
    private long customerContactsId;
    private String createTime;//	创建时间
    private String updateTime;//	更新时间
    private long createUser;//	创建人
    /**
     * delFlag is a String here, unlike the int isDel in CustomerResult, so compare it as text.
     */
    private String delFlag;//	删除标志
    private String userPids;
    private String userName;
    /**
     * Defaults to 0 when it was never set; this class does not define what its values mean.
     */
    private int followType;//跟进类型

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserPid() {
        return userPid;
    }

    public void setUserPid(long userPid) {
        this.userPid = userPid;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public long getCustomerContactsId() {
        return customerContactsId;
    }

    public void setCustomerContactsId(long customerContactsId) {
        this.customerContactsId = customerContactsId;
    }

    public long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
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

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getUserPids() {
        return userPids;
    }

    public void setUserPids(String userPids) {
        this.userPids = userPids;
    }

    /**
     * Returns null if never set; callers that display it must handle null themselves.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
