/*
 * Holds the list of bound account items, which stays null until set and is returned as stored
 * without copying.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.util.List;

public class BindingAccountBean {
    private List<BindingAccountItemBean> bindingAccountList;

    public List<BindingAccountItemBean> getBindingAccountList() {
        return bindingAccountList;
    }

    public void setBindingAccountList(List<BindingAccountItemBean> bindingAccountList) {
        this.bindingAccountList = bindingAccountList;
    }
}
