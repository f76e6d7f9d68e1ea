/*
 * Plain holder for one account bound to the logged-in user: an int type, an int binding flag and
 * the account name, with getter and setter pairs and no checks.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * 登录用户绑定的一个账号 (type 1 邮箱), isBinding 1 为已绑定
 */
public class BindingAccountItemBean {
    private int type;
    /**
     * An int flag rather than a boolean, 0 until set.
     */
    private int isBinding;
    private String accountName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
