package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A customer group; the flag marks the group the list is filtered by.
 */
public class CustomerGroupResult {

    private int id;
    private String name;
    private boolean is_xb_seleect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
