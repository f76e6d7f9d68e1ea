package com.valrero.waimaotong.module.module_email.bean;

import com.valrero.waimaotong.db.UserEmailsListBean;

import java.util.List;

/**
 * A page of server mails, as the old mail tab read the recent list.
 */
public class UserEmailGetDbBean {
    private List<UserEmailsListBean> results;

    public List<UserEmailsListBean> getResults() {
        return results;
    }

    public void setResults(List<UserEmailsListBean> results) {
        this.results = results;
    }
}
