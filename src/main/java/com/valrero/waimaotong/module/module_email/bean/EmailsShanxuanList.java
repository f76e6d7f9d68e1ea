/*
 * Pairs two EmailsShaixuanBean lists, tags and groups, each set and read as a whole list. Neither
 * has a default, so both start null.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.util.List;

public class EmailsShanxuanList {
    List<EmailsShaixuanBean> tags;
    List<EmailsShaixuanBean> groups;

    public List<EmailsShaixuanBean> getGroups() {
        return groups;
    }

    public void setGroups(List<EmailsShaixuanBean> groups) {
        this.groups = groups;
    }

    public List<EmailsShaixuanBean> getTags() {
        return tags;
    }

    public void setTags(List<EmailsShaixuanBean> tags) {
        this.tags = tags;
    }
}
