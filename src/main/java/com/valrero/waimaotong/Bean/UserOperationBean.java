package com.valrero.waimaotong.Bean;

/**
 * One kind of user operation shown in the timelines: its sign id, the id of the object type it
 * acts on, and its text (e.g. 3, 3, "创建跟进").
 */
public class UserOperationBean {
    private int id;
    private int pid;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
