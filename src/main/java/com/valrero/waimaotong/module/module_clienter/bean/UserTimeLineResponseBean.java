/*
 * Wraps the timeline entries of one reply page; the list reference is stored as passed and is null
 * until setResults runs.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of UserTimelineInfo results.
 */
public class UserTimeLineResponseBean {

    private List<UserTimelineInfo> results;

    public List<UserTimelineInfo> getResults() {
        return results;
    }

    public void setResults(List<UserTimelineInfo> results) {
        this.results = results;
    }
}
