package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * One tag attached to a contact; tagId is the id of the user tag it refers to.
 */
public class CustomerContactTagResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private long tagId;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}
}
