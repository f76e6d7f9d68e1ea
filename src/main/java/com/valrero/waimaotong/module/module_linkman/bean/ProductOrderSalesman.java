package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * A salesman's share of an order; proportion is a fraction as text, e.g. "0.5".
 */
public class ProductOrderSalesman implements Serializable {

	private static final long serialVersionUID = 1L;
	private String proportion;
	private String salesmanName;

	public String getProportion() {
		return proportion;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}
}
