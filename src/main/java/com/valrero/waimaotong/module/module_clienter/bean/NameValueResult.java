package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A dictionary entry (for example a customer type): value is the text shown.
 */
public class NameValueResult {

    private long id;
    private String name;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
}
