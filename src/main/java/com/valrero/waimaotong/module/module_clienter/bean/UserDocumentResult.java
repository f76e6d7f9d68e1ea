/*
 * Plain holder for one document filed on a customer: id, file name, its location, and who filed it
 * and when. Every getter and setter returns or stores its field unchanged.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A document filed for a customer.
 */
public class UserDocumentResult {

    private long id;
    private String documentName;
    /**
     * The location as a String, stored unchanged; nothing here adds a scheme or checks that it
     * resolves.
     */
    private String documentUrl;
    private String createUserName;
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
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
