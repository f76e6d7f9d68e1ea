/*
 * Stored mail text keyed by messageId, with autoGen off, so the caller must set the id before
 * saving. Only messageId and content are columns.
 */
package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 即时邮件的正文: the text of a mail as the chat shows it; its images are stored as ImgEmail rows.
 */
@Table(name = "mobileImEmailResultBean")
public class MobileImEmailResultBean implements Serializable {
    @Column(name = "messageId", isId = true, autoGen = false)
    private String messageId;
    @Column(name = "content")
    private String content;
    private String[] imgs = new String[]{};

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getImgs() {
        return imgs == null ? new String[]{} : imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }
}
