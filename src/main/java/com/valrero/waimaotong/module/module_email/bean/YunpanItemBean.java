/*
 * Describes one cloud-drive entry, folder or file. It holds the id, parent id, name and pinyin,
 * the file address, two sizes, times and sharing fields, plus a selected flag. All fields are
 * plain getter/setter pairs. The class is Serializable, so entries can be handed between screens
 * in an Intent.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.io.Serializable;

/**
 * A cloud-drive entry: type "0" is a folder, anything else a file; selected is local state only.
 */
public class YunpanItemBean implements Serializable {
    private String id;
    private String pid;
    /**
     * Compared as text: only the string "0" marks a folder, so a null type counts as a file.
     */
    private String type;
    private String name;
    private String pinyin;
    private String file;
    /**
     * Two sizes are kept. size is text to show as given, while actualSize is a plain int and
     * cannot hold values above 2147483647.
     */
    private String size;
    private int actualSize;
    private String createTime;
    private String updateTime;
    private String shareType;
    private String operateType;
    private String userType;
    private String fileUsers;
    /**
     * Not a server field; it defaults to false. Because it is not transient, it is written along
     * with the rest when the object is serialized, so a passed entry keeps its check mark.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getActualSize() {
        return actualSize;
    }

    public void setActualSize(int actualSize) {
        this.actualSize = actualSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFileUsers() {
        return fileUsers;
    }

    public void setFileUsers(String fileUsers) {
        this.fileUsers = fileUsers;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
