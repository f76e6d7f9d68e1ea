/*
 * Serializable holder for eight statistic values, each stored as a String behind its own getter
 * and setter; nothing is parsed, validated or defaulted, so every getter returns null until its
 * setter has run.
 */
package com.valrero.waimaotong.module.module_myself.bean;

import java.io.Serializable;

public class ShuJuTongJiBean implements Serializable {

    /**
     * Every field is a String even where it holds a count or an amount, so a caller that sums,
     * compares or formats these values must parse them first and handle null or non-numeric text.
     */
    private String customerNum;
    private String quotationNum;
    private String piAmount;
    private String orderAmount;
    private String underlingNum;
    private String marketingNum;
    private String emailNum;
    private String productNum;

    public String getCustomerNum() {
        return customerNum;
    }

    public String getQuotationNum() {
        return quotationNum;
    }

    public String getPiAmount() {
        return piAmount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getUnderlingNum() {
        return underlingNum;
    }

    public String getMarketingNum() {
        return marketingNum;
    }

    public String getEmailNum() {
        return emailNum;
    }

    public String getProductNum() {
        return productNum;
    }

    /**
     * Setters only assign, so they can be called in any order.
     */
    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setQuotationNum(String quotationNum) {
        this.quotationNum = quotationNum;
    }

    public void setPiAmount(String piAmount) {
        this.piAmount = piAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setUnderlingNum(String underlingNum) {
        this.underlingNum = underlingNum;
    }

    public void setMarketingNum(String marketingNum) {
        this.marketingNum = marketingNum;
    }

    public void setEmailNum(String emailNum) {
        this.emailNum = emailNum;
    }
}
