/*
 * Persistent row for one entry of a mail list, mapped to the "userEmailsListBean" table through
 * xUtils annotations. Getters apply fallbacks for missing values (folder, star flag, send time,
 * address, card id), and setSubject also derives a prefix-free subject. Two static converters
 * build other shapes from a filled bean: reserve2imBean copies it into a UserEmailsImdb, and
 * reserve2Email flattens its typed address list and attachments into a send-ready Email. Both
 * converters read through the getters, so the fallbacks reach their output.
 */
package com.valrero.waimaotong.db;

import com.valrero.waimaotong.module.mail.entries.Attachment;
import com.valrero.waimaotong.module.mail.entries.Email;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "userEmailsListBean")
public class UserEmailsListBean implements Serializable {

    /**
     * Reply and forward prefixes in Chinese and English, with both ASCII and full-width colons,
     * stripped by setSubject. They are passed to String.split, so any new entry with regex
     * metacharacters would need escaping.
     */
    private static String[] sub_slip = {"回复:", "转发:", "转发：", "Re:", "Re：", "Fw:", "Fw：", "RE:", "RE：", "Fwd:", "Fwd："};

    @Column(name = "id")
    private int id = 0;

    @Column(name = "groupId")
    private String groupId;
    @Column(name = "receivedTime")
    private String receivedTime;
    @Column(name = "subject")
    private String subject;
    @Column(name = "original_subject")
    private String original_subject;//原始的主题
    /**
     * Primary key is the message id supplied by the caller, not generated by the database.
     */
    @Column(name = "messageId", isId = true, autoGen = false)
    private String messageId;

    @Column(name = "shortContent")
    private String shortContent;
    @Column(name = "exchangeCount")
    private String exchangeCount;
    @Column(name = "emailAddress")
    private String emailAddress;
    @Column(name = "isStar")
    private String isStar;
    @Column(name = "hasAttachment")
    private String hasAttachment;
    private List<AttachmentsBean> attachments;
    @Column(name = "visitingCard_id")
    private String visitingCard_id;
    private VisitingCardBean visitingCard;
    @Column(name = "spam")
    private String spam;


    @Column(name = "isRead")
    private String isRead;
    @Column(name = "sendtype")
    private int sendtype;

    @Column(name = "sendTime")

    private String sendTime;
    @Column(name = "isHtml")
    private boolean isHtml = true;//是否是HTML

    private int[] tags;


    private List<UserEmailAddresss> addresss;


    @Column(name = "folder")
    private String folder;
    private boolean isSwipeLayout_open = false;
    private MobileImEmailResultBean mobileImEmailResult;

    private ArrayList<UserEmailAddresss> froms;
    private ArrayList<UserEmailAddresss> tos;
    private ArrayList<UserEmailAddresss> ccs;
    private ArrayList<UserEmailAddresss> bccs;

    public String getVisitingCard_id() {
        // Lazily filled from the card's email and then cached in the field; when no card is set,
        // getVisitingCard supplies a fresh one.
        if (visitingCard_id == null) {
            visitingCard_id = getVisitingCard().getEmail();
        }
        return visitingCard_id;
    }

    public void setVisitingCard_id(String visitingCard_id) {
        this.visitingCard_id = visitingCard_id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isSwipeLayout_open() {
        return isSwipeLayout_open;
    }

    public void setSwipeLayout_open(boolean swipeLayout_open) {
        isSwipeLayout_open = swipeLayout_open;
    }

    public String getOriginal_subject() {
        return original_subject;
    }

    public void setOriginal_subject(String original_subject) {
        this.original_subject = original_subject;
    }

    /**
     * The raw subject is kept in subject, and the cleaned one in original_subject. subject must
     * not be null.
     */
    public void setSubject(String subject) {
        this.subject = subject;
        // Prefixes are tried in array order, and each one found keeps only the text after its last
        // occurrence. For example, "Re: Fw: hi" becomes " Fw: hi" after "Re:" and then " hi" after
        // "Fw:". Leading spaces are left in place.
        for (int i = 0; i < sub_slip.length; i++) {
            if (subject.contains(sub_slip[i])) {
                String[] sArray1 = subject.split(sub_slip[i]);
                if (sArray1.length > 0) {
                    subject = sArray1[sArray1.length - 1];
                } else {
                    subject = "无主题";
                }
            }
        }
        this.setOriginal_subject(subject);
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

    public boolean isHtml() {
        return isHtml;
    }

    public void setHtml(boolean html) {
        isHtml = html;
    }

    public String getSubject() {
        return subject;
    }

    public String getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(String hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getSendTime() {
        // The fallback is not stored: each call formats the current date as month-day, so it can
        // differ between calls.
        if (sendTime == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            return formatter.format(new Date());
        } else {
            return sendTime;
        }
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getEmailAddress() {
        // The literal text "null" counts as missing, as well as a real null; both give an empty
        // string.
        if (emailAddress != null && !"null".equals(emailAddress)) {
            return emailAddress;
        } else {
            return "";
        }

    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public VisitingCardBean getVisitingCard() {
        // A new empty card is returned on each call when none is set, so changes made to it are
        // lost.
        return visitingCard == null ? new VisitingCardBean() : visitingCard;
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

    public String getFolder() {
        // A folder that was never set reads as "INBOX".
        return folder == null ? "INBOX" : folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
        return shortContent;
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
        // Null or empty reads as "0".
        if (isStar != null && !"".equals(isStar)) {
            return isStar;
        } else {
            return "0";
        }
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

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

    public void setSendtype(int sendtype) {
        this.sendtype = sendtype;
    }

    public int getSendtype() {
        return sendtype;
    }


    public ArrayList<UserEmailAddresss> getFroms() {
        return froms;
    }

    public void setFroms(ArrayList<UserEmailAddresss> froms) {
        this.froms = froms;
    }

    public ArrayList<UserEmailAddresss> getTos() {
        return tos;
    }

    public void setTos(ArrayList<UserEmailAddresss> tos) {
        this.tos = tos;
    }

    public ArrayList<UserEmailAddresss> getCcs() {
        return ccs;
    }

    public void setCcs(ArrayList<UserEmailAddresss> ccs) {
        this.ccs = ccs;
    }

    public ArrayList<UserEmailAddresss> getBccs() {
        return bccs;
    }

    public void setBccs(ArrayList<UserEmailAddresss> bccs) {
        this.bccs = bccs;
    }


    /**
     * The id, spam, isHtml and the froms/tos/ccs/bccs lists are not copied. Lists, tags and the
     * result bean are passed by reference, not duplicated. Because getters are used, the copy gets
     * the defaults: folder "INBOX", star "0", today's send time, "" for an absent address, and a
     * card id taken from the card.
     */
    public static UserEmailsImdb reserve2imBean(UserEmailsListBean listBean) {
        UserEmailsImdb imdb = new UserEmailsImdb();
        imdb.setSend_type(listBean.getSendtype());
        imdb.setSubject(listBean.getSubject());
        imdb.setMessageId(listBean.getMessageId());
        imdb.setAddresss(listBean.getAddresss());
        imdb.setAttachments(listBean.getAttachments());
        imdb.setEmailAddress(listBean.getEmailAddress());
        imdb.setExchangeCount(listBean.getExchangeCount());
        imdb.setFolder(listBean.getFolder());
        imdb.setGroupId(listBean.getGroupId());
        imdb.setHasAttachment(listBean.getHasAttachment());
        imdb.setIsRead(listBean.getIsRead());
        imdb.setIsStar(listBean.getIsStar());
        imdb.setMobileImEmailResult(listBean.getMobileImEmailResult());
        imdb.setOriginal_subject(listBean.getOriginal_subject());
        imdb.setReceivedTime(listBean.getReceivedTime());
        imdb.setSendTime(listBean.getSendTime());
        imdb.setShortContent(listBean.getShortContent());
        imdb.setTags(listBean.getTags());
        imdb.setVisitingCard(listBean.getVisitingCard());
        imdb.setVisitingCard_id(listBean.getVisitingCard_id());
        return imdb;
    }


    public static Email reserve2Email(UserEmailsListBean bean) {
        new Email();
        // The address list and the attachment list must both be non-null, because each is iterated
        // directly.
        List<UserEmailAddresss> listEmailAdress = bean.getAddresss();
        String form = "";
        StringBuilder tos = new StringBuilder();
        StringBuilder ccs = new StringBuilder();
        StringBuilder bccs = new StringBuilder();
        for (UserEmailAddresss address : listEmailAdress) {
            // The type code picks the field: "0" is the sender (the last one wins if there are
            // several), "1" is To, "2" is Cc and "3" is Bcc. Any other code is ignored.
            if ("0".equals(address.getType())) {
                form = address.getValue();
            } else if ("1".equals(address.getType())) {
                tos.append(address.getValue()).append(",");
            } else if ("2".equals(address.getType())) {
                ccs.append(address.getValue()).append(",");
            } else if ("3".equals(address.getType())) {
                bccs.append(address.getValue()).append(",");
            }
        }

        String tos_s = tos.toString();
        // Each appended value leaves a trailing comma, which is removed here. For example,
        // "a@x,b@y," becomes "a@x,b@y". An empty builder stays "".
        if (tos_s.length() > 1 && tos_s.endsWith(",")) {
            tos_s = tos_s.substring(0, tos_s.length() - 1);
        }
        String ccs_s = ccs.toString();
        if (ccs_s.length() > 1 && ccs_s.endsWith(",")) {
            ccs_s = ccs_s.substring(0, ccs_s.length() - 1);
        }
        String bccs_s = bccs.toString();
        if (bccs_s.length() > 1 && bccs_s.endsWith(",")) {
            bccs_s = bccs_s.substring(0, bccs_s.length() - 1);
        }
        //组装附件的组装
        List<AttachmentsBean> list_att = bean.getAttachments();
        ArrayList<Attachment> attachments = new ArrayList<>();
        for (int i = 0; i < list_att.size(); i++) {
            AttachmentsBean attachmentsBean = list_att.get(i);
            Attachment attachment = new Attachment();
            attachment.setName(attachmentsBean.getName());
            attachment.setUrl_URLDataSource(attachmentsBean.getUrl());
            // Each attachment is marked with source type 2 and carries both its remote URL and its
            // local path.
            attachment.setSource_type(2);
            attachment.setUrl_fileDataSource(attachmentsBean.getUrl_local());
            attachments.add(attachment);
        }
        Email email = new Email();
        email.setFrom(form);
        email.setTo(tos_s);
        email.setBcc(bccs_s);
        email.setCc(ccs_s);
        email.setSubject(bean.getSubject());
        // The content is taken from the exchange count field, and the date from getSendTime, so an
        // unset send time becomes today's month-day.
        email.setContent(bean.getExchangeCount());
        email.setAttachments(attachments);
        email.setDate(bean.getSendTime());
        return email;
    }
}
