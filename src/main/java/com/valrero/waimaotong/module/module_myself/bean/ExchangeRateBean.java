/*
 * Plain holder of a currency's name, code, rate and update time, all as strings.
 */
package com.valrero.waimaotong.module.module_myself.bean;

/**
 * A currency with its rate against the RMB and the time that rate was updated.
 */
public class ExchangeRateBean {
    private String name;
    private String code;
    /**
     * The rate is held as text; callers must parse it before any arithmetic, and a null or
     * malformed value fails there, not here.
     */
    private String exchangeRate;
    private String updateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
