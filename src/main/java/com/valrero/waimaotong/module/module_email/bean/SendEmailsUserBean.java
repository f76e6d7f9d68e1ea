/*
 * Holds one mail recipient as the send request needs it: a numeric id, the address and the display
 * name.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * A recipient as the send request names it.
 */
public class SendEmailsUserBean {
    /**
     * A primitive long, so an unset id is 0, not null.
     */
    private long id;
    private String email;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
