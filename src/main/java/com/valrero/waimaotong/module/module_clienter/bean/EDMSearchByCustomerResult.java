/*
 * Plain holder for one marketing mail: id, sender and recipient names, subject and send time, each
 * stored and returned unchanged by its own getter and setter.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A marketing mail (EDM) sent to a customer.
 */
public class EDMSearchByCustomerResult {

    private long id;
    private String fromName;
    private String toName;
    private String subject;
    /**
     * Kept as the String it was set to; no date parsing or format check happens here, so ordering
     * or display must parse it elsewhere.
     */
    private String sendTime;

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

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
