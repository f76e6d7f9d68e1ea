package com.valrero.waimaotong.module.module_email.bean;

/**
 * An attachment sent with a follow-up: attachmentType 0 is an image, 1 any other file;
 * attachment is the uploaded file's address.
 */
public class GenjinFujianBean {

    private String attachment;
    private String attachmentName;
    private int attachmentType;

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }
}
