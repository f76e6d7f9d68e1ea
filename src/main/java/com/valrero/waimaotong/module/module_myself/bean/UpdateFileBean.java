package com.valrero.waimaotong.module.module_myself.bean;

/**
 * Answer of the version query: the newest version number, its release notes and the APK address.
 */
public class UpdateFileBean {
    private int versionNo;
    private String content;
    private String url;

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
