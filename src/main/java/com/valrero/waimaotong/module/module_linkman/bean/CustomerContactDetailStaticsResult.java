/*
 * Holds eight int counters of records linked to a contact, among them follow-ups, emails,
 * quotations, orders, documents and tasks, each with a plain getter and setter. Every field
 * defaults to 0 when never set, so a missing count reads as zero.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

public class CustomerContactDetailStaticsResult implements Serializable {

	/**
	 * A fixed ID stops Java serialization from deriving one from the class shape, which would
	 * change whenever fields are edited.
	 */
	private static final long serialVersionUID = 6472955606433683116L;
	
	private int followCount;
	private int emailCount;
	private int edmCount;
	private int quotationCount;
	private int piCount;
	private int orderCount;
	private int documentCount;
	private int taskCount;
	
	public int getFollowCount() {
		return followCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public int getEmailCount() {
		return emailCount;
	}
	public void setEmailCount(int emailCount) {
		this.emailCount = emailCount;
	}
	public int getEdmCount() {
		return edmCount;
	}
	public void setEdmCount(int edmCount) {
		this.edmCount = edmCount;
	}
	public int getQuotationCount() {
		return quotationCount;
	}
	public void setQuotationCount(int quotationCount) {
		this.quotationCount = quotationCount;
	}
	public int getPiCount() {
		return piCount;
	}
	public void setPiCount(int piCount) {
		this.piCount = piCount;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public int getDocumentCount() {
		return documentCount;
	}
	public void setDocumentCount(int documentCount) {
		this.documentCount = documentCount;
	}
	public int getTaskCount() {
		return taskCount;
	}
	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}
	
	
}
