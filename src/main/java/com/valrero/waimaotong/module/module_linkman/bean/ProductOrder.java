/*
 * Serializable data holder for one order: header text, two Double sums, and three lists for
 * salesman shares, product lines and user-defined values. Each list's element type also implements
 * Serializable, so the whole object can go through Java serialization. There is no logic here;
 * every getter returns the field as stored and every setter replaces it.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order record shown by OrderDetailsActivity.
 */
public class ProductOrder implements Serializable {

	/**
	 * Explicit serial version 1; changing it makes instances serialized under the old number fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Boxed Double, like freightAmount, so an absent amount stays null rather than 0.0; unboxing
	 * it, for example in arithmetic, throws NullPointerException.
	 */
	private Double amount;
	private String orderNo;
	private Double freightAmount;
	private String paymentMethod;
	private String termOfDelivery;
	private String dateOfDelivery;
	private String customerName;
	private String remark;
	/**
	 * The list setters keep the caller's reference, so later changes to that list show through
	 * these getters. Each list is null until set.
	 */
	private List<ProductOrderSalesman> productOrderSalesmans;
	private List<ProductOrderDetail> productOrderDetails;
	private List<SysDefinedValueEnter> sysDefinedValueEnters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Double getFreightAmount() {
		return freightAmount;
	}

	public void setFreightAmount(Double freightAmount) {
		this.freightAmount = freightAmount;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getTermOfDelivery() {
		return termOfDelivery;
	}

	public void setTermOfDelivery(String termOfDelivery) {
		this.termOfDelivery = termOfDelivery;
	}

	public String getDateOfDelivery() {
		return dateOfDelivery;
	}

	public void setDateOfDelivery(String dateOfDelivery) {
		this.dateOfDelivery = dateOfDelivery;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<ProductOrderSalesman> getProductOrderSalesmans() {
		return productOrderSalesmans;
	}

	public void setProductOrderSalesmans(List<ProductOrderSalesman> productOrderSalesmans) {
		this.productOrderSalesmans = productOrderSalesmans;
	}

	public List<ProductOrderDetail> getProductOrderDetails() {
		return productOrderDetails;
	}

	public void setProductOrderDetails(List<ProductOrderDetail> productOrderDetails) {
		this.productOrderDetails = productOrderDetails;
	}

	public List<SysDefinedValueEnter> getSysDefinedValueEnters() {
		return sysDefinedValueEnters;
	}

	public void setSysDefinedValueEnters(List<SysDefinedValueEnter> sysDefinedValueEnters) {
		this.sysDefinedValueEnters = sysDefinedValueEnters;
	}
}
