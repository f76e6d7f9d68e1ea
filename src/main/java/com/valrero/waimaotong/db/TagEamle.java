/*
 * xUtils table linking mails to tag ids. Each row pairs one messageId with one int tagid, so a
 * mail with two tags has two rows.
 */
package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One tag id of a stored mail.
 */
@Table(name = "tagEamle")
public class TagEamle {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "messageId")
    private String messageId;
    /**
     * Plain int, so an unset tag reads as 0.
     */
    @Column(name = "tagid")
    private int tagid;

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

    public int getTagid() {
        return tagid;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }
}
