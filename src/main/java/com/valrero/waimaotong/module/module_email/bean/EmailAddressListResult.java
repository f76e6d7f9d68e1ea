/*
 * Holds one address-book contact: its id, name, email, company, phone, birthday and remark. All
 * are strings with plain getters and setters, and the class is Serializable so it can travel in an
 * Intent extra.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.io.Serializable;

/**
 * One address-book entry; put in an Intent, so Serializable.
 */
public class EmailAddressListResult implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing fields changes that id and breaks reading instances serialized earlier.
     */
    private String id;
    private String name;
    private String email;
    private String company;
    private String phone;
    /**
     * The birthday is plain text, not a date; its format is whatever was set.
     */
    private String birthday;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
