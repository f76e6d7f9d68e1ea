/*
 * Holds the user data returned at login: the session key, id, name and email, plus an extend field
 * of type BindingAccountBean. All are plain getter/setter pairs with no checks.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * 登录返回的用户信息, 以json保存在"token_name"中
 */
public class LoginUserBean {
    /**
     * Null until set; nothing here checks or refreshes it.
     */
    private String sessionKey;
    private String id;
    private String name;
    private String email;
    private BindingAccountBean extend;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public BindingAccountBean getExtend() {
        return extend;
    }

    public void setExtend(BindingAccountBean extend) {
        this.extend = extend;
    }
}
