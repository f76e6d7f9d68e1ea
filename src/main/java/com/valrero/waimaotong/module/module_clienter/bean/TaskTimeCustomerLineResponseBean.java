/*
 * Wraps the task entries of one reply page; the list reference is stored as passed and is null
 * until setResults runs.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.util.List;
/**
 * One page of TaskTimelineEnter results.
 */
public class TaskTimeCustomerLineResponseBean {

    private List<TaskTimelineEnter> results;

    public List<TaskTimelineEnter> getResults() {
        return results;
    }

    public void setResults(List<TaskTimelineEnter> results) {
        this.results = results;
    }
}
