/*
 * Customer source with an id, a name and a selection flag, filled through setters.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A customer source; the flag marks it picked in the filter list.
 */
public class CustomerSourceResult {

    private long id;
    private String name;
    /**
     * false by default, so a newly made source starts unpicked.
     */
    private boolean is_xb_seleect;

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

    public boolean is_xb_seleect() {
        return is_xb_seleect;
    }

    public void setIs_xb_seleect(boolean is_xb_seleect) {
        this.is_xb_seleect = is_xb_seleect;
    }
}
