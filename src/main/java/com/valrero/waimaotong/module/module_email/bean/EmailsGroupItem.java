package com.valrero.waimaotong.module.module_email.bean;

/**
 * A mail group: id "0" is the synthetic "all groups" entry.
 */
public class EmailsGroupItem {
    private String id;
    private String name;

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
}
