/*
 * xUtils table with one row per image URL, keyed by an int row id. A mail with three images has
 * three rows that share its messageId.
 */
package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One image url of a stored mail's chat text.
 */
@Table(name = "imgEmail")
public class ImgEmail {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "messageId")
    private String messageId;
    /**
     * Holds one URL only; a list of images is spread over several rows.
     */
    @Column(name = "url")
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
