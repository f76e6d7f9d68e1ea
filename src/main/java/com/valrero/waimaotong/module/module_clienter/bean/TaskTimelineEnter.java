/*
 * Plain holder for one customer task: id, name, status code, and who created it and when. Every
 * getter and setter returns or stores its field unchanged.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

/**
 * A task of a customer; status 1 open, 2 overdue, 3 done.
 */
public class TaskTimelineEnter {

    private long id;
    private String name;
    /**
     * Kept as the raw int; mapping it to text or a colour happens outside this class, and no range
     * check is done here.
     */
    private int status;
    private String createUserName;
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
