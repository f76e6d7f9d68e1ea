/*
 * Serializable holder for one email returned by a search: numeric flags, address, subject,
 * content, times, tracking data, folder details, recipient lists, attachments, tags and trace
 * records. Every list field starts as an empty list, so its getter returns a list rather than null
 * until a setter is given null. Getters return, and setters store, the list objects themselves, so
 * a caller's changes show up here. addTag appends to whatever list tags holds at that moment.
 */
package com.valrero.waimaotong.module.module_email.bean;

import com.valrero.waimaotong.db.VisitingCardBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmailSearchResult implements Serializable {

    /**
     * A fixed version id lets data serialized before a recompile still be read back, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -4878696389434015324L;
    private long id;
    /**
     * These flags are stored as int values, not booleans, and the class puts no limit on their
     * range; they default to 0.
     */
    private int isStar;
    private int isRead;
    private int hasTask;
    private int hasAttachment;
    /**
     * The string fields default to null until they are set.
     */
    private String emailAddress;
    private String subject;
    private String content;
    private String tagIds;
    private String tagNames;
    /**
     * Both times are kept as text exactly as given; no parsing happens here.
     */
    private String sendTime;
    private String receivedTime;
    /**
     * Tracking data: tracking and openCount default to 0, and trace_id defaults to null.
     */
    private int tracking;
    private String trace_id;
    private int openCount;

    /**
     * Contact card for this email; null until set.
     */
    private VisitingCardBean visitingCard;
    /**
     * Each recipient role keeps its own list of name-value pairs, starting empty.
     */
    private List<NameValuePair<String, String>> froms = new ArrayList<NameValuePair<String, String>>();
    private List<NameValuePair<String, String>> tos = new ArrayList<NameValuePair<String, String>>();
    private List<NameValuePair<String, String>> ccs = new ArrayList<NameValuePair<String, String>>();
    private List<NameValuePair<String, String>> bccs = new ArrayList<NameValuePair<String, String>>();
    /**
     * Each attachment is an untyped map from key to value, so readers must cast what they take
     * out.
     */
    private List<HashMap<String, Object>> attachments = new ArrayList<HashMap<String, Object>>();
    /**
     * Starts empty so addTag works before any setTags call.
     */
    private List<IdNamePair> tags = new ArrayList<>();
    private List<EmailTraceEnter> traceRecords = new ArrayList<>();
    /**
     * The remaining fields default to 0 or null until they are set.
     */
    private int readReturn;
    private int spam;
    private String folder;
    private int messageNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsStar() {
        return isStar;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getHasTask() {
        return hasTask;
    }

    public void setHasTask(int hasTask) {
        this.hasTask = hasTask;
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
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

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public VisitingCardBean getVisitingCard() {
        return visitingCard;
    }

    public void setVisitingCard(VisitingCardBean visitingCard) {
        this.visitingCard = visitingCard;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<NameValuePair<String, String>> getFroms() {
        return froms;
    }

    public void setFroms(List<NameValuePair<String, String>> froms) {
        this.froms = froms;
    }

    public List<NameValuePair<String, String>> getTos() {
        return tos;
    }

    public void setTos(List<NameValuePair<String, String>> tos) {
        this.tos = tos;
    }

    public List<NameValuePair<String, String>> getCcs() {
        return ccs;
    }

    public void setCcs(List<NameValuePair<String, String>> ccs) {
        this.ccs = ccs;
    }

    public List<NameValuePair<String, String>> getBccs() {
        return bccs;
    }

    public void setBccs(List<NameValuePair<String, String>> bccs) {
        this.bccs = bccs;
    }

    public List<HashMap<String, Object>> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<HashMap<String, Object>> attachments) {
        this.attachments = attachments;
    }

    public List<IdNamePair> getTags() {
        return tags;
    }

    /**
     * Replaces the list; passing null makes a later addTag throw NullPointerException.
     */
    public void setTags(List<IdNamePair> tags) {
        this.tags = tags;
    }

    /**
     * Adds to the current list object, which may be the caller's list from setTags; a fixed-size
     * or unmodifiable list given there makes this throw.
     */
    public void addTag(IdNamePair tag) {
        tags.add(tag);
    }

    public int getTracking() {
        return tracking;
    }

    public void setTracking(int tracking) {
        this.tracking = tracking;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    /**
     * Starts as an empty list, so the result is never null unless a setter stored null.
     */
    public List<EmailTraceEnter> getTraceRecords() {
        return traceRecords;
    }

    public void setTraceRecords(List<EmailTraceEnter> traceRecords) {
        this.traceRecords = traceRecords;
    }

    public int getReadReturn() {
        return readReturn;
    }

    public void setReadReturn(int readReturn) {
        this.readReturn = readReturn;
    }

    public int getSpam() {
        return spam;
    }

    public void setSpam(int spam) {
        this.spam = spam;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

}
