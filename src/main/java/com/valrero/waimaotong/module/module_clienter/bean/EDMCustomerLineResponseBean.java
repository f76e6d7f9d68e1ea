/*
 * Wraps the EDM mail entries of one reply page; setResults keeps the list reference as passed, and
 * getResults returns null until it has been called.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of EDMSearchByCustomerResult results.
 */
public class EDMCustomerLineResponseBean {

    private List<EDMSearchByCustomerResult> results;

    public List<EDMSearchByCustomerResult> getResults() {
        return results;
    }

    public void setResults(List<EDMSearchByCustomerResult> results) {
        this.results = results;
    }
}
