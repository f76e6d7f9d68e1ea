package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A customer status (name and badge colour); the flag marks it picked in a filter list.
 */
public class CustomerStatusResult {

    private long id;
    private String name;
    private String colour;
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

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public boolean is_xb_seleect() {
        return is_xb_seleect;
    }

    public void setIs_xb_seleect(boolean is_xb_seleect) {
        this.is_xb_seleect = is_xb_seleect;
    }
}
