/*
 * xUtils table with one row per mail attachment. A row is tied to its mail only through the
 * messageId string, not a foreign key, so finding a mail's attachments means querying by
 * messageId. The getters and setters do no checks.
 */
package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 邮件附件: one attachment of a stored mail, by messageId; url is the server copy, url_local the
 * file on this device.
 */
@Table(name = "attachmentsBean")
public class AttachmentsBean implements Serializable {
    /**
     * Row key of this table; it is separate from messageId, so one mail can own many attachment
     * rows.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "messageId")
    private String messageId;
    @Column(name = "name")
    private String name;
    /**
     * Stored as a plain int; the unit is not set in this class.
     */
    @Column(name = "size")
    private int size;
    @Column(name = "contentType")
    private String contentType;
    @Column(name = "url")
    private String url;
    /**
     * The getter returns the stored value unchanged, so a row with no local copy yields null and
     * callers must test for it.
     */
    @Column(name = "url_local")
    private String url_local;
    /**
     * Stored next to messageId; nothing in this class ties the two values together.
     */
    @Column(name = "userId")
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_local() {
        return url_local;
    }

    public void setUrl_local(String url_local) {
        this.url_local = url_local;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
