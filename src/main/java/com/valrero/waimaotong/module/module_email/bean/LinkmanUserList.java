/*
 * Wraps a results list of LinkUserMan that stays null until it is set.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.util.List;

public class LinkmanUserList {
    List<LinkUserMan> results;

    public List<LinkUserMan> getResults() {
        return results;
    }

    public void setResults(List<LinkUserMan> results) {
        this.results = results;
    }
}
