/*
 * Serializable holder of a single picture address as a string, null until the setter is called.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * A product picture.
 */
public class ProductPicture implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
