/*
 * Plain holder for a rate and a resulting amount; both are kept as strings exactly as set, with
 * nothing parsed or checked.
 */
package com.valrero.waimaotong.module.module_myself.bean;

public class RateResultBean {

    private String rate;

    private String toMoney;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getToMoney() {
        return toMoney;
    }

    public void setToMoney(String toMoney) {
        this.toMoney = toMoney;
    }
}
