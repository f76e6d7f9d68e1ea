/*
 * Wraps the follow-up entries of one reply page; the list reference is stored as passed and is
 * null until setResults runs.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of UserFollowUpInfo results.
 */
public class UserFollowUpResponseBean {

    private List<UserFollowUpInfo> results;

    public List<UserFollowUpInfo> getResults() {
        return results;
    }

    public void setResults(List<UserFollowUpInfo> results) {
        this.results = results;
    }
}
