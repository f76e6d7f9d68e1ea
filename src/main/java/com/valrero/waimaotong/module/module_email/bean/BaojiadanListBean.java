/*
 * Wraps a results list of BaojiadanBean; it stays null until setResults is called and is returned
 * as stored.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.util.ArrayList;

public class BaojiadanListBean {

    private ArrayList<BaojiadanBean> results;

    public ArrayList<BaojiadanBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<BaojiadanBean> results) {
        this.results = results;
    }
}
