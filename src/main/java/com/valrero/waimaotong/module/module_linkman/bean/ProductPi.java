/*
 * Serializable holder for a proforma invoice: buyer and seller text, header and tail text, two
 * Double sums, payment and delivery terms, and a list of product lines whose element type is also
 * Serializable. The class only stores and returns values; nothing is computed or checked here.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Proforma invoice shown by PIDetailsActivity.
 */
public class ProductPi implements Serializable {

	/**
	 * Explicit serial version 1; a different number makes data serialized with this one fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String customerName;
	private String toAddress;
	private String piNo;
	private String seller;
	/**
	 * The dates are kept as strings exactly as received, so ordering or comparing them needs
	 * parsing by the caller.
	 */
	private String piDate;
	private String header;
	private String tail;
	/**
	 * Boxed Double, like freight: null means absent, and unboxing null throws
	 * NullPointerException.
	 */
	private Double total;
	private Double freight;
	private String termOfPayment;
	private String termOfDelivery;
	private String dateOfDelivery;
	/**
	 * Signature and logo are plain strings; this class does not decode or load them.
	 */
	private String buyerSignature;
	private String companyLogo;
	/**
	 * Set by reference and null until set; the getter hands back the same list, not a copy.
	 */
	private List<ProductPiDetail> productPiDetails;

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

	public String getPiNo() {
		return piNo;
	}

	public void setPiNo(String piNo) {
		this.piNo = piNo;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getPiDate() {
		return piDate;
	}

	public void setPiDate(String piDate) {
		this.piDate = piDate;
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

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getFreight() {
		return freight;
	}

	public void setFreight(Double freight) {
		this.freight = freight;
	}

	public String getTermOfPayment() {
		return termOfPayment;
	}

	public void setTermOfPayment(String termOfPayment) {
		this.termOfPayment = termOfPayment;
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

	public String getBuyerSignature() {
		return buyerSignature;
	}

	public void setBuyerSignature(String buyerSignature) {
		this.buyerSignature = buyerSignature;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public List<ProductPiDetail> getProductPiDetails() {
		return productPiDetails;
	}

	public void setProductPiDetails(List<ProductPiDetail> productPiDetails) {
		this.productPiDetails = productPiDetails;
	}
}
