package com.valrero.waimaotong.module.module_email.bean;

/**
 * A mail tag or group condition: key is its id, value its name; is_xb_seleect is the local check mark.
 */
public class EmailsShaixuanBean {
    private String key;
    private String value;
    private boolean is_xb_seleect;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean is_xb_seleect() {
        return is_xb_seleect;
    }

    public void setIs_xb_seleect(boolean is_xb_seleect) {
        this.is_xb_seleect = is_xb_seleect;
    }
}
