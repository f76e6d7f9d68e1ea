/*
 * Holds one list of CustomerBean under results, which stays null until set.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of CustomerBean results.
 */
public class CustomerListResponseBean {

    private List<CustomerBean> results;

    public List<CustomerBean> getResults() {
        return results;
    }

    public void setResults(List<CustomerBean> results) {
        this.results = results;
    }
}
