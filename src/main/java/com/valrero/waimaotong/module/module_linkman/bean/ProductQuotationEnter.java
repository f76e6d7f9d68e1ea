/*
 * Serializable holder for a quotation: customer and seller text, number and date, header and tail
 * text, a Double total, and a list of quoted products whose element type also implements
 * Serializable. It only stores and returns what it is given.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Quotation shown by QuotationDetailsActivity.
 */
public class ProductQuotationEnter implements Serializable {

	/**
	 * Serial version fixed at 1, so serialized instances stay readable while this number stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String customerName;
	private String toAddress;
	private String quotationNo;
	private String seller;
	/**
	 * The date is kept as received text; no parsing happens here.
	 */
	private String quotationDate;
	private String header;
	private String tail;
	/**
	 * Boxed, so a missing total reads as null rather than 0.0; callers that unbox it get a
	 * NullPointerException on null.
	 */
	private Double totalPrice;
	/**
	 * Held by reference: the setter keeps the caller's list and the getter returns that same list.
	 */
	private List<ProductQuotationProductEnter> productQuotationProductEnters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getQuotationNo() {
		return quotationNo;
	}

	public void setQuotationNo(String quotationNo) {
		this.quotationNo = quotationNo;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getQuotationDate() {
		return quotationDate;
	}

	public void setQuotationDate(String quotationDate) {
		this.quotationDate = quotationDate;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getTail() {
		return tail;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<ProductQuotationProductEnter> getProductQuotationProductEnters() {
		return productQuotationProductEnters;
	}

	public void setProductQuotationProductEnters(List<ProductQuotationProductEnter> productQuotationProductEnters) {
		this.productQuotationProductEnters = productQuotationProductEnters;
	}
}
