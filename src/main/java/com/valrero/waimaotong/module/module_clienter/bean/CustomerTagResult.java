package com.valrero.waimaotong.module.module_clienter.bean;

import java.io.Serializable;

/**
 * A tag: in the tag list id is the tag and counts its customers; on a customer tagId names the tag.
 */
public class CustomerTagResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long tagId;
    private String name;
    private int counts;
    private boolean is_xb_seleect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public boolean is_xb_seleect() {
        return is_xb_seleect;
    }

    public void setIs_xb_seleect(boolean is_xb_seleect) {
        this.is_xb_seleect = is_xb_seleect;
    }
}
