/*
 * Carries the detail view of one mail: identifiers, read, star, task and attachment flags,
 * addresses by role, attachments, tracking counters, spam flag and folder. Fields are only written
 * here, through setters. The static reture2emailBean builds one from a mail list entry. It turns
 * the entry's string flags into ints and fills the fields the entry lacks with fixed defaults.
 */
package com.valrero.waimaotong.module.mail.entries;

import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.db.UserEmailAddresss;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;

import java.util.ArrayList;
import java.util.List;

//邮件详情
public class EmailWebBean {

    private String messageId;//邮件消息id

    private int id;//邮件id
    private int isStar;//是否星标
    private int isRead;//是否已读
    private int hasTask;//是否有任务
    private int hasAttachment;//是否有附件

    private String emailAddress;//邮件地址
    private String subject;//邮件主题
    private String content;//邮件内容--部分

    private String sendTime;//发送时间
    private String receivedTime;//接收时间

    private VisitingCardBean visitingCard;//人客户信息

    private List<UserEmailAddresss> froms;//发件人
    private List<UserEmailAddresss> tos;//收件人
    private List<UserEmailAddresss> ccs;//抄送人
    private List<UserEmailAddresss> bccs;//密送人


    private List<AttachmentsBean> attachments;//邮件附件


    private int tracking;
    private int trace_id;//跟踪信息

    private int openCount;
    private String traceRecords;
    private int readReturn;//已读回执
    private int messageNumber;

    private int spam;//是否为垃圾邮件

    private String folder;//邮件所属的文件夹



    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setHasTask(int hasTask) {
        this.hasTask = hasTask;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setVisitingCard(VisitingCardBean visitingCard) {
        this.visitingCard = visitingCard;
    }

    public void setFroms(List<UserEmailAddresss> froms) {
        this.froms = froms;
    }

    public void setTos(List<UserEmailAddresss> tos) {
        this.tos = tos;
    }

    public void setCcs(List<UserEmailAddresss> ccs) {
        this.ccs = ccs;
    }

    public void setBccs(List<UserEmailAddresss> bccs) {
        this.bccs = bccs;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setTracking(int tracking) {
        this.tracking = tracking;
    }

    public void setTrace_id(int trace_id) {
        this.trace_id = trace_id;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public void setTraceRecords(String traceRecords) {
        this.traceRecords = traceRecords;
    }

    public void setReadReturn(int readReturn) {
        this.readReturn = readReturn;
    }

    public void setSpam(int spam) {
        this.spam = spam;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }



    /**
     * 邮件列表对象转邮件详情对象
     */
    public static EmailWebBean reture2emailBean(UserEmailsListBean _bean) {
        // Expects a non-null list entry; a null argument fails at the first getter call below.
        EmailWebBean bean = new EmailWebBean();
        //是否有附件-----------------------------------------
        String hasAtt = _bean.getHasAttachment();
        // Each flag defaults to 0 when its string is null or empty; otherwise it is parsed as a
        // decimal int. So "1" gives 1, while a non-numeric value such as "yes" throws
        // NumberFormatException out of this method.
        int hasatt_int = 0;
        if(hasAtt!=null&& !"".equals(hasAtt)){
            hasatt_int = Integer.parseInt(hasAtt);
        }

        //是否已读-----------------------------------------
        String isRead_str = _bean.getIsRead();
        int isRead_int = 0;
        if(isRead_str!=null&& !"".equals(isRead_str)){
            isRead_int = Integer.parseInt(isRead_str);
        }

        //是否星标-----------------------------------------
        String isStar_str = _bean.getIsStar();
        int isStar_int =0;
        if(isStar_str!=null&& !"".equals(isStar_str)){
            isStar_int = Integer.parseInt(isStar_str);
        }

        //邮件列表附件
        List<AttachmentsBean> listAtt = _bean.getAttachments();
        // A missing attachment list becomes an empty list, so readers of the detail bean can
        // iterate it without a null check; the address lists get no such guard and may stay null.
        if (listAtt == null) {
            listAtt = new ArrayList<>();
        }
        bean.setFolder(_bean.getFolder());
        bean.setAttachments(listAtt);
        bean.setBccs(_bean.getBccs());
        bean.setCcs(_bean.getCcs());

        // EmailManager stores the full mail body in the list entry's exchange count field, so that
        // field is read back here as the detail content.
        bean.setContent(_bean.getExchangeCount());
        bean.setEmailAddress(_bean.getEmailAddress());
        bean.setFroms(_bean.getFroms());
        bean.setHasAttachment(hasatt_int);
        // The list entry has no task, tracking, read-receipt, open-count, message-number or spam
        // data, so these are set to 0 and the trace records to an empty string.
        bean.setHasTask(0);
        bean.setId(_bean.getId());
        bean.setIsRead(isRead_int);
        bean.setIsStar(isStar_int);
        bean.setMessageId(_bean.getMessageId());
        bean.setMessageNumber(0);
        bean.setOpenCount(0);
        bean.setReadReturn(0);
        bean.setReceivedTime(_bean.getReceivedTime());
        bean.setSendTime(_bean.getSendTime());
        bean.setSpam(0);
        bean.setSubject(_bean.getSubject());
        bean.setTos(_bean.getTos());
        bean.setTrace_id(0);
        bean.setTraceRecords("");
        bean.setTracking(0);

        // When the list entry was built by EmailManager, this card is otherwise empty and titled
        // with the sender address.
        bean.setVisitingCard(_bean.getVisitingCard());
        return bean;
    }

}
