/*
 * Wraps the mail entries of one reply page; setResults keeps the list reference as passed, and
 * getResults returns null until it has been called.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of EmailSearchByCustomerResult results.
 */
public class EmailCustomerLineResponseBean {

    private List<EmailSearchByCustomerResult> results;

    public List<EmailSearchByCustomerResult> getResults() {
        return results;
    }

    public void setResults(List<EmailSearchByCustomerResult> results) {
        this.results = results;
    }
}
