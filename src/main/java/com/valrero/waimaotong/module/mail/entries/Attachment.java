/*
 * Plain serializable holder for one outgoing attachment, filled through its setters and read by
 * whatever sends the mail. Which of content, url_fileDataSource and url_URLDataSource carries the
 * data depends on source_type, and the other two can be left unset.
 */
package com.valrero.waimaotong.module.mail.entries;

import java.io.Serializable;

/**
 * 发送用的附件. source_type says where the bytes come from: 1 the text in content, 2 the local file
 * url_fileDataSource, 3 the web address url_URLDataSource. file_Type is the picker's kind
 * (5 image, 11 voice, 7 quotation, 1 PI, 4 product ...).
 */
public class Attachment implements Serializable {
    /**
     * Id of the mail the attachment belongs to.
     */
    private String messageId;
    private String name;
    /**
     * Kept as text, not as a number of bytes.
     */
    private String size;
    private String content;
    /**
     * 0 until set, which matches none of the listed sources.
     */
    private int source_type;
    private int file_Type;
    private String url_fileDataSource;
    private String url_URLDataSource;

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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getFile_Type() {
        return file_Type;
    }

    public void setFile_Type(int file_Type) {
        this.file_Type = file_Type;
    }

    public String getUrl_fileDataSource() {
        return url_fileDataSource;
    }

    public void setUrl_fileDataSource(String url_fileDataSource) {
        this.url_fileDataSource = url_fileDataSource;
    }

    public String getUrl_URLDataSource() {
        return url_URLDataSource;
    }

    public void setUrl_URLDataSource(String url_URLDataSource) {
        this.url_URLDataSource = url_URLDataSource;
    }
}
