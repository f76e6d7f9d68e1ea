package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * A product parameter; the screens read none of its fields.
 */
public class ProductParameterEnter implements Serializable {

	private static final long serialVersionUID = 1L;
}
