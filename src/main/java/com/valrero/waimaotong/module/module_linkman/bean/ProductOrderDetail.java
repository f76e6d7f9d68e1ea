/*
 * Serializable holder for one order line: photo and name as text, price and amount as Double, and
 * quantity as int, with no logic of its own.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * One product line of an order.
 */
public class ProductOrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productPhoto;
	private String productName;
	private Double price;
	/**
	 * Primitive int, so an unset quantity reads as 0, while an unset price or amount reads as
	 * null.
	 */
	private int orderQuantity;
	private Double amount;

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

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
