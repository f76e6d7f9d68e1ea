/*
 * Serializable holder for one PI line, storing its photo, name, amount text, Double price and int
 * quantity without computing anything.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

/**
 * One product line of a PI; the line amount is price times orderQuantity.
 */
public class ProductPiDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productPhoto;
	private String productName;
	/**
	 * Stored as text apart from price and orderQuantity; this class does not derive it from them.
	 * For example, price 2.5 and quantity 4 mean a line amount of 10.0.
	 */
	private String productAmount;
	private Double price;
	private int orderQuantity;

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
}
