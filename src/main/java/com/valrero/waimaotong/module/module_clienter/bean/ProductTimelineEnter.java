/*
 * Plain holder for one commercial document of a customer: id, name, price with its unit name, and
 * who created it and when. Every getter and setter returns or stores its field unchanged.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A quotation, PI or order of a customer.
 */
public class ProductTimelineEnter {

    private long id;
    private String name;
    /**
     * A String, so a caller that compares or sums prices must parse it first; the unit is held
     * separately in unitName.
     */
    private String price;
    private String unitName;
    private String createUserName;
    /**
     * Kept as the String it was set to; nothing here parses or formats it.
     */
    private String createTime;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
