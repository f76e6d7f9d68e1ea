/*
 * Stores one email as a row of the userEmailsImdb table through xUtils annotations, keyed by its
 * messageId, and converts it into a UserEmailsListBean for display. Fields without @Column, such
 * as the card, address list, attachments, tags and result bean, live only in memory and are not
 * written to the table. Several getters turn missing values into defaults, and reserve2emailBean
 * copies through those getters, so the defaults carry over into the converted bean.
 */
package com.valrero.waimaotong.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="userEmailsImdb")
public class UserEmailsImdb implements Serializable {

    /**
     * The primary key is not generated, so messageId must be set before the row is saved and must
     * differ between rows.
     */
    @Column(isId = true,autoGen = false ,name = "messageId")
    private String  messageId ;

    @Column(name = "imid")
    private int imid ;

    /**
     * Null reads as an empty string while the stored field keeps null.
     */
    public String getVisitingCard_id() {
        return visitingCard_id ==null ?"":visitingCard_id;
    }

    @Column(name = "visitingCard_id")
    private String visitingCard_id ;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setVisitingCard_id(String visitingCard_id) {
        this.visitingCard_id = visitingCard_id;
    }

    /**
     * Falls back to the subject when the original subject is null or empty, and getSubject turns
     * null into an empty string, so the result is never null.
     */
    public String getOriginal_subject() {
        return (original_subject ==null || "".equals(original_subject))?getSubject():original_subject;
    }

    public int getImid() {
        return imid;
    }

    public void setImid(int imid) {
        this.imid = imid;
    }

    public void setOriginal_subject(String original_subject) {
        this.original_subject = original_subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public MobileImEmailResultBean getMobileImEmailResult() {
        return mobileImEmailResult;
    }

    public void setMobileImEmailResult(MobileImEmailResultBean mobileImEmailResult) {
        this.mobileImEmailResult = mobileImEmailResult;
    }

    public int[] getTags() {
        return tags;
    }

    public void setTags(int[] tags) {
        this.tags = tags;
    }

    /**
     * 邮件主题
     */
    @Column(name = "subject")
    private String subject;

    /**
     * 原始邮件主题用来追加
     */
    @Column(name = "original_subject")
    private String original_subject;



    private MobileImEmailResultBean mobileImEmailResult ;

    private int[] tags;


    /**
     * A separate integer column defaulting to 0; it is not the table key, which is messageId.
     */
    @Column(name = "id")
    private int  id = 0;



    public String getSubject() {
        return subject == null?"":subject;
    }

    /**
     * 发送人员类型   来自于 IM 展示用聊天气泡
     */
    @Column(name = "send_type")
    private int  send_type = 0;


    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }


    /**
     * 是否有附件
     */
    @Column(name = "hasAttachment")
    private String  hasAttachment ;

    /**
     * 邮件发送时间
     */
    @Column(name = "sendTime")
    private String sendTime;

    /**
     * 邮箱地址
     */
    @Column(name = "emailAddress")
    private String emailAddress;
    /**
     * 是否已读
     */
    @Column(name = "isRead")
    private String isRead;
    public String getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(String hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public VisitingCardBean getVisitingCard() {
        return visitingCard;
    }

    public void setVisitingCard(VisitingCardBean visitingCard) {
        this.visitingCard = visitingCard;
    }

    public List<UserEmailAddresss> getAddresss() {
        return addresss;
    }

    public void setAddresss(List<UserEmailAddresss> addresss) {
        this.addresss = addresss;
    }

    /**
     * A null folder reads as "INBOX", so records saved without a folder appear as inbox mail.
     */
    public String getFolder() {
        return folder == null?"INBOX":folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    private VisitingCardBean visitingCard;
    private List<UserEmailAddresss> addresss;
    @Column(name = "folder")
    private String folder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Column(name = "groupId")
    private String groupId;

    @Column(name = "receivedTime")
    private String receivedTime;

    @Column(name = "shortContent")
    private String shortContent ;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getShortContent() {
        // Null and empty both come back as an empty string.
        return (shortContent == null || "".equals(shortContent))?"":shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(String exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    /**
     * Creates and keeps an empty list on first access when none was set, so later calls and
     * reserve2emailBean all see that same list instance.
     */
    public List<AttachmentsBean> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<AttachmentsBean>();
        }
        return attachments;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    @Column(name = "spam")
    private String spam;


    @Column(name = "exchangeCount")
    private String exchangeCount;

    private List<AttachmentsBean> attachments;



    @Column(name = "isStar")
    private String isStar ;

    public String getSpam() {
        return spam;
    }

    public void setSpam(String spam) {
        this.spam = spam;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    /**
     * Builds a new UserEmailsListBean from this record's getters, so subject, folder, original
     * subject, short content and attachments arrive with their defaults, e.g. a record with no
     * folder and no original subject yields folder "INBOX" and an original subject equal to its
     * subject. imid, visitingCard_id and spam are not copied, and a null argument throws
     * NullPointerException at the first getter.
     */
    public static UserEmailsListBean reserve2emailBean(UserEmailsImdb userEmailsImdb){

        UserEmailsListBean _userEmailsListBean =new UserEmailsListBean();
        _userEmailsListBean.setSubject(userEmailsImdb.getSubject());
        _userEmailsListBean.setSendtype(userEmailsImdb.getSend_type());
        _userEmailsListBean.setId(userEmailsImdb.getId());
        _userEmailsListBean.setMessageId(userEmailsImdb.getMessageId());
        _userEmailsListBean.setAddresss(userEmailsImdb.getAddresss());
        // Passes the attachment list object itself, which getAttachments has just created if it
        // was missing.
        _userEmailsListBean.setAttachments(userEmailsImdb.getAttachments());
        _userEmailsListBean.setEmailAddress(userEmailsImdb.getEmailAddress());
        _userEmailsListBean.setExchangeCount(userEmailsImdb.getExchangeCount());
        _userEmailsListBean.setFolder(userEmailsImdb.getFolder());
        _userEmailsListBean.setGroupId(userEmailsImdb.getGroupId());
        _userEmailsListBean.setHasAttachment(userEmailsImdb.getHasAttachment());
        _userEmailsListBean.setIsRead(userEmailsImdb.getIsRead());
        _userEmailsListBean.setIsStar(userEmailsImdb.getIsStar());
        _userEmailsListBean.setMobileImEmailResult(userEmailsImdb.getMobileImEmailResult());
        _userEmailsListBean.setOriginal_subject(userEmailsImdb.getOriginal_subject());
        _userEmailsListBean.setReceivedTime(userEmailsImdb.getReceivedTime());
        _userEmailsListBean.setSendTime(userEmailsImdb.getSendTime());
        _userEmailsListBean.setShortContent(userEmailsImdb.getShortContent());
        _userEmailsListBean.setTags(userEmailsImdb.getTags());
        _userEmailsListBean.setVisitingCard(userEmailsImdb.getVisitingCard());

        return _userEmailsListBean;

    }



}
