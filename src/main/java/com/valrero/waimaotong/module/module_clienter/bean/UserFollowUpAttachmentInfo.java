/*
 * Plain holder for one follow-up attachment: id, address, display name and type code, each stored
 * and returned unchanged.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * An attachment of a follow-up: type 0 is an image, 1 a file; attachment is its address.
 */
public class UserFollowUpAttachmentInfo {

    private long id;
    private String attachment;
    private String attachmentName;
    /**
     * A plain int; the setter accepts any value, so a reader must decide what to do with codes
     * other than 0 and 1.
     */
    private int attachmentType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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
