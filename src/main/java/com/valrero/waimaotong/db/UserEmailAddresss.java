/*
 * xUtils table with one row per address of a stored mail, grouped by messageId. The string type
 * gives the role, as the class comment describes, so a mail with one sender and two recipients has
 * three rows.
 */
package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 收发人: one address of a stored mail; type 0 sender, 1 to, 2 cc, 3 bcc.
 */
@Table(name = "userEmailAddresss")
public class UserEmailAddresss implements Serializable {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "messageId")
    private String messageId;
    @Column(name = "name")
    private String name;
    @Column(name = "value")
    private String value;
    /**
     * Held as a String, so roles must be compared as "0" to "3", not as ints.
     */
    @Column(name = "type")
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
