/*
 * Holds the document entries of one reply page behind a plain getter and setter; results stays
 * null until set and is stored as given, not copied.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of UserDocumentResult results.
 */
public class DocumentTimeLineResponseBean {

    private List<UserDocumentResult> results;

    public List<UserDocumentResult> getResults() {
        return results;
    }

    public void setResults(List<UserDocumentResult> results) {
        this.results = results;
    }
}
