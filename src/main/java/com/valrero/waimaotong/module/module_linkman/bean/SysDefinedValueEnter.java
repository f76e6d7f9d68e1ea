/*
 * Serializable pair of strings, code and value, both null until set; the class holds no logic, so
 * only callers keep the two paired.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * A user-defined attribute value of a record.
 */
public class SysDefinedValueEnter implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
