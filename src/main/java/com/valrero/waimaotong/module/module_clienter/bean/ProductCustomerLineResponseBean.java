/*
 * Wraps the quotation, PI and order entries of one reply page; the list reference is stored as
 * passed and is null until setResults runs.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of ProductTimelineEnter results.
 */
public class ProductCustomerLineResponseBean {

    private List<ProductTimelineEnter> results;

    public List<ProductTimelineEnter> getResults() {
        return results;
    }

    public void setResults(List<ProductTimelineEnter> results) {
        this.results = results;
    }
}
