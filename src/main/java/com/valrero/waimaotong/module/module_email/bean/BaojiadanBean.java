/*
 * Holds one quotation as listed for picking: its id, name, number, amount, creation time and
 * product image string, all kept as text. It also carries a selected flag that the list toggles
 * locally.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * A quotation row of the quotation picker; selected is local state only.
 */
public class BaojiadanBean {
    private String id;
    private String name;
    /**
     * The amount is held as text, so any arithmetic needs the caller to parse it first.
     */
    private String amount;
    private String createTime;
    private String quotationNo;
    /**
     * Held as one string; any splitting into separate image addresses is left to the code that
     * shows it.
     */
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getQuotationNo() {
        return quotationNo;
    }

    public void setQuotationNo(String quotationNo) {
        this.quotationNo = quotationNo;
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
