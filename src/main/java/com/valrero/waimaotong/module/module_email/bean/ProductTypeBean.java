/*
 * Plain id and name pair for one product category, with getter and setter pairs and no checks;
 * both fields stay null until set.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * One product category of one level.
 */
public class ProductTypeBean {
    private String id;
    private String name;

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
}
