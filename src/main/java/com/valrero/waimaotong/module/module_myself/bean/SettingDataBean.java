/*
 * Plain holder of four strings (name, email, department name and role name), each null until its
 * setter runs. It does no validation or formatting, so display code must handle null.
 */
package com.valrero.waimaotong.module.module_myself.bean;

/**
 * The logged-in user's profile as the person info request answers it.
 */
public class SettingDataBean {
    private String name;
    private String email;
    private String departmentName;
    private String roleName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
