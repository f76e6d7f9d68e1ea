/*
 * Carries one mail's id, folder, time, contact name, short content and subject between screens;
 * being Serializable it can be put into an Intent as an extra.
 */
package com.valrero.waimaotong.module.module_task.bean;

import java.io.Serializable;

/**
 * The mail a task is created from (extra "bean" of TaskEmailActivity). folder is "INBOX" or
 * "OUTBOX".
 */
public class TaskEmailBean implements Serializable {
    /**
     * An int, unlike the string ids of the picker beans; 0 until set.
     */
    private int id;
    /**
     * Compare with equals against the exact upper-case names; null until set.
     */
    private String folder;
    private String emailTime;
    private String linkmanName;
    private String shortContent;
    private String subject;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getEmailTime() {
        return emailTime;
    }

    public void setEmailTime(String emailTime) {
        this.emailTime = emailTime;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
    }

    public String getShortContent() {
        return shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
