/*
 * Holds one follow-up record: its text, its author, two times and the attached files. Each
 * follow-up carries its own list of UserFollowUpAttachmentInfo, so one page of follow-ups is a
 * list of lists.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * A follow-up written on a customer or contact, with its attachments.
 */
public class UserFollowUpInfo {

    private long id;
    private String content;
    private String createUserName;
    private String createTime;
    /**
     * Separate from createTime: one is when the record was written, the other the time the
     * follow-up is given for; both are Strings as received.
     */
    private String followTime;
    /**
     * Null until setAttachments runs; the list is kept by reference, so changes made through
     * getAttachments show up in this object.
     */
    private List<UserFollowUpAttachmentInfo> attachments;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public List<UserFollowUpAttachmentInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<UserFollowUpAttachmentInfo> attachments) {
        this.attachments = attachments;
    }
}
