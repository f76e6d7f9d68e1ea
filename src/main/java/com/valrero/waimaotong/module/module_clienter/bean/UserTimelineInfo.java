/*
 * Plain holder for one timeline entry: id, text, type code, and who caused it and when. Every
 * getter and setter returns or stores its field unchanged.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * One timeline entry of a customer; contentType selects the operation text and icon.
 */
public class UserTimelineInfo {

    private long id;
    private String content;
    /**
     * A raw int; this class holds no table of operation texts or icons, so a new type needs
     * handling wherever entries are drawn.
     */
    private int contentType;
    private String createUserName;
    private String createTime;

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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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
}
