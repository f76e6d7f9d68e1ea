/*
 * Wraps a results list of PIBean; it stays null until setResults is called.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.util.ArrayList;

public class PIListBean {

    private ArrayList<PIBean> results;

    public ArrayList<PIBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<PIBean> results) {
        this.results = results;
    }
}
