package com.valrero.waimaotong.module.module_task.bean;

/**
 * One row of the task's principal picker (/task/v1/principal/list): id and name as strings.
 */
public class TaskPrincipalBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
