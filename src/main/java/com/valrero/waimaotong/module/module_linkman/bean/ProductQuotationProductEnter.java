/*
 * Serializable holder for one quoted product, with photo, name, amount text, FOB price, quantity
 * and remark.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * One product line of a quotation; the line total is fobPrice times orderQuantity.
 */
public class ProductQuotationProductEnter implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productPhoto;
	private String productName;
	/**
	 * Text kept as given; it is not derived from fobPrice here.
	 */
	private String productAmount;
	/**
	 * Boxed, so null when unset, whereas orderQuantity defaults to 0; multiplying a null fobPrice
	 * unboxes it and throws NullPointerException. With fobPrice 2.5 and orderQuantity 4, the line
	 * total is 10.0.
	 */
	private Double fobPrice;
	private int orderQuantity;
	private String remark;

	public String getProductPhoto() {
		return productPhoto;
	}

	public void setProductPhoto(String productPhoto) {
		this.productPhoto = productPhoto;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}

	public Double getFobPrice() {
		return fobPrice;
	}

	public void setFobPrice(Double fobPrice) {
		this.fobPrice = fobPrice;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
