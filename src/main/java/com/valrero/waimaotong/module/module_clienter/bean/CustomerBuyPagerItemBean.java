/*
 * Groups what one customer pager page needs: a list of date strings, the Fragment shown on that
 * page, and the customer it belongs to. It has no logic, and each field stays null until its
 * setter is called.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import android.support.v4.app.Fragment;

import java.util.List;

public class CustomerBuyPagerItemBean {
    private List<String> dateList;
    private Fragment fragment;
    private CustomerResult customerResult;

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public CustomerResult getCustomerResult() {
        return customerResult;
    }

    public void setCustomerResult(CustomerResult customerResult) {
        this.customerResult = customerResult;
    }
}
