/*
 * Holds one attribute value of a customer: the attribute's id, code and name with the value as
 * text. Being Serializable, it can travel inside an Intent or Bundle as part of a customer.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import java.io.Serializable;

/**
 * A value of a user-defined attribute stored on a customer.
 */
public class SysDefinedValueResult implements Serializable {

    /**
     * Fixed so serialized instances stay readable after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private long attributeId;
    private String code;
    private String name;
    private String value;

    public long getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(long attributeId) {
        this.attributeId = attributeId;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
