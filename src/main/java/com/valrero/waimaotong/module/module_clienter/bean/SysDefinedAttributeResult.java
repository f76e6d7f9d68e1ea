package com.valrero.waimaotong.module.module_clienter.bean;

import android.widget.EditText;

/**
 * A user-defined attribute of customers or contacts (removable 1 = not a system field, required
 * 1 = must be filled). The form keeps the EditText of its input row on the bean.
 */
public class SysDefinedAttributeResult {

    private long id;
    private String code;
    private String name;
    private int removable;
    private int required;
    private transient EditText editText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRemovable() {
        return removable;
    }

    public void setRemovable(int removable) {
        this.removable = removable;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
