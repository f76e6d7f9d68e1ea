package com.valrero.waimaotong.module.module_myself.bean;

import java.util.List;

/**
 * One page of exchange rates, the page to ask for next and whether this was the last one.
 */
public class ExchangeRateListBean {
    private List<ExchangeRateBean> results;
    private int nextPage;
    private boolean lastPage;

    public List<ExchangeRateBean> getResults() {
        return results;
    }

    public void setResults(List<ExchangeRateBean> results) {
        this.results = results;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean getLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
