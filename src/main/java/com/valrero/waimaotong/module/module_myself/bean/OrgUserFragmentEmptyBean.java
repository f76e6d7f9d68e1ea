package com.valrero.waimaotong.module.module_myself.bean;

/**
 * Image and text an empty timeline page of a staff member shows.
 */
public class OrgUserFragmentEmptyBean {
    private int imgSource;
    private String text;

    public int getImgSource() {
        return imgSource;
    }

    public void setImgSource(int imgSource) {
        this.imgSource = imgSource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
