/*
 * xUtils table that caches one card per mail address. The address is the primary key with autoGen
 * off, so it must be set before saving and at most one row exists for each address. getTitle is
 * the only getter that replaces null.
 */
package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 发件人名片: the server's card for one mail address (status 1-8 picks the sender menu), kept
 * locally keyed by the address.
 */
@Table(name = "visitingCardBean")
public class VisitingCardBean implements Serializable {
    @Column(name = "email", isId = true, autoGen = false)
    private String email;
    /**
     * Kept as a String, so the values 1 to 8 from the class comment are compared as text.
     */
    @Column(name = "status")
    private String status;
    @Column(name = "title")
    private String title;
    @Column(name = "customerName")
    private String customerName;
    /**
     * addressListId is a long while the two customer ids are ints; an id that was never set reads
     * as 0.
     */
    @Column(name = "addressListId")
    private long addressListId;
    @Column(name = "customerContactsId")
    private int customerContactsId;
    @Column(name = "customerId")
    private int customerId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        // Returns "" for a missing title so callers can display it without a null check.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public long getAddressListId() {
        return addressListId;
    }

    public void setAddressListId(long addressListId) {
        this.addressListId = addressListId;
    }

    public int getCustomerContactsId() {
        return customerContactsId;
    }

    public void setCustomerContactsId(int customerContactsId) {
        this.customerContactsId = customerContactsId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
