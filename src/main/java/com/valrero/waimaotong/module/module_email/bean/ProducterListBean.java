/*
 * Holds one list of ProducterBean results; the setter stores and the getter returns that same list
 * reference.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.util.List;

public class ProducterListBean {
    private List<ProducterBean> results;

    public List<ProducterBean> getResults() {
        return results;
    }

    public void setResults(List<ProducterBean> results) {
        this.results = results;
    }
}
