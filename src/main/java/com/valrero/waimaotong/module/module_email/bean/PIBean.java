/*
 * Holds one PI as listed for picking: id, name, PI number, total, creation time and product image
 * string, all as text. It also carries a selected flag that only setSelected changes.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * A PI row of the PI picker; selected is local state only.
 */
public class PIBean {
    private String id;
    private String name;
    /**
     * The total is held as text, so callers must parse it before any arithmetic.
     */
    private String total;
    private String createTime;
    private String piNo;
    private String productImages;
    /**
     * False on each new instance and changed only through setSelected.
     */
    private boolean selected;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPiNo() {
        return piNo;
    }

    public void setPiNo(String piNo) {
        this.piNo = piNo;
    }

    public String getProductImages() {
        return productImages;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
