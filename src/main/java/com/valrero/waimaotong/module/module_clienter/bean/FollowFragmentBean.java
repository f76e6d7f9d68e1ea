package com.valrero.waimaotong.module.module_clienter.bean;

import android.support.v4.app.Fragment;

/**
 * One tab of a details pager: its title (tag), the fragment shown under it, and the count and
 * icon some tab strips show.
 */
public class FollowFragmentBean {

    private String tag;
    private Fragment fragment;
    private String count;
    private int iconId;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
