package com.valrero.waimaotong.module.module_myself.bean;

/**
 * One month of the quotation statistics: how many quotations were made and their total amount.
 */
public class QuotaTionBean {
    private int year;
    private String month;
    private int count;
    private double amount;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
