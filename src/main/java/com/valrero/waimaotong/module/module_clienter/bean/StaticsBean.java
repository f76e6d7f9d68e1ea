/*
 * Holds a customer's activity counts as plain int fields: follow-ups, emails, EDM, quotations, PI,
 * orders, documents and tasks. CustomerResult carries it as its statics part. Each count is 0
 * until set. Nothing checks for negative values or ties a count to any actual list.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.io.Serializable;

/**
 * 客户后的统计
 */
public class StaticsBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and copies serialized before the change can no longer be
     * read.
     */
    private int followCount;//跟进记录数量
    private int emailCount;//邮件数量
    private int edmCount;//EDM数量
    private int quotationCount;//报价单数量
    private int piCount;//Pi数量
    private int orderCount;//订单数量
    private int documentCount; //文档数量
    private int taskCount;// 任务数量

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getEmailCount() {
        return emailCount;
    }

    public void setEmailCount(int emailCount) {
        this.emailCount = emailCount;
    }

    public int getEdmCount() {
        return edmCount;
    }

    public void setEdmCount(int edmCount) {
        this.edmCount = edmCount;
    }

    public int getQuotationCount() {
        return quotationCount;
    }

    public void setQuotationCount(int quotationCount) {
        this.quotationCount = quotationCount;
    }

    public int getPiCount() {
        return piCount;
    }

    public void setPiCount(int piCount) {
        this.piCount = piCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
