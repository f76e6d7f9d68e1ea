/*
 * Holds one product shown for picking: id, name, an image string, a nested
 * ProductTradeInfoEnterBean and a local selected flag, all as plain getter/setter pairs.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * A product row of the product picker; selected is local state only.
 */
public class ProducterBean {
    private String id;
    private String name;
    /**
     * All images share one string, which is not split here.
     */
    private String imgs;
    /**
     * Null when never set, so readers need a null check before reaching into it.
     */
    private ProductTradeInfoEnterBean productTradeInfoEnter;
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public ProductTradeInfoEnterBean getProductTradeInfoEnter() {
        return productTradeInfoEnter;
    }

    public void setProductTradeInfoEnter(ProductTradeInfoEnterBean productTradeInfoEnter) {
        this.productTradeInfoEnter = productTradeInfoEnter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
