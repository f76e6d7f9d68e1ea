/*
 * Serializable holder for one mail, filled through setters when reading or composing and read back
 * through getters. The to, cc and bcc strings start as "" and their setters turn null into "", so
 * their getters never return null; the other text fields stay null until set. Several fields, such
 * as sentdata, replysign, news and the three linkman lists, have setters only in this class.
 */
package com.valrero.waimaotong.module.mail.entries;

import com.valrero.waimaotong.module.module_email.bean.LinkMan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一封邮件 as JavaMail reads or sends it: addresses are comma separated strings ("" when none),
 * the linkman lists keep who was picked for each role.
 */
public class Email implements Serializable {
    private String messageID;
    private String from;
    private String to = "";
    private String cc = "";
    private String bcc = "";
    private String subject;
    /**
     * Written by setSentdata; date is a separate field with its own getter.
     */
    private String sentdata;
    private String date;
    private String content;
    private String folder;
    private String groupId;
    /**
     * Read and star states are strings here, unlike the boolean flags below.
     */
    private String isRead;
    private String isStar;
    private boolean replysign;
    /**
     * Tells whether content holds html or plain text.
     */
    private boolean html;
    private boolean news;
    /**
     * Starts empty, but setAttachments accepts null, after which getAttachments returns null.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();
    private List<LinkMan> to_linkman;
    /**
     * Picked contacts for each role, kept beside the address strings; null until set.
     */
    private List<LinkMan> cc_linkman;
    private List<LinkMan> bcc_linkman;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        // null becomes "" to keep the address strings non-null.
        this.to = to == null ? "" : to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc == null ? "" : cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc == null ? "" : bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSentdata(String sentdata) {
        this.sentdata = sentdata;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public void setReplysign(boolean replysign) {
        this.replysign = replysign;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setTo_linkman(List<LinkMan> to_linkman) {
        this.to_linkman = to_linkman;
    }

    public void setCc_linkman(List<LinkMan> cc_linkman) {
        this.cc_linkman = cc_linkman;
    }

    public void setBcc_linkman(List<LinkMan> bcc_linkman) {
        this.bcc_linkman = bcc_linkman;
    }
}
