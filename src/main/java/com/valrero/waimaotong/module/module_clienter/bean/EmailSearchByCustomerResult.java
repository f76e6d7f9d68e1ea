/*
 * Holds one mail of a customer's mail list: both parties' names, subject, body and send time as
 * Strings, and the direction in emailType. Every getter and setter returns or stores its field
 * unchanged, with no validation.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A mail exchanged with a customer; emailType 1 sent, 2 received.
 */
public class EmailSearchByCustomerResult {

    private long id;
    private String fromName;
    private String toName;
    private String subject;
    /**
     * The body as set, in whatever form it arrived; this class neither strips nor renders markup.
     */
    private String content;
    private String sendTime;
    /**
     * A plain int; the setter accepts any value, not only the two listed above.
     */
    private int emailType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getEmailType() {
        return emailType;
    }

    public void setEmailType(int emailType) {
        this.emailType = emailType;
    }
}
