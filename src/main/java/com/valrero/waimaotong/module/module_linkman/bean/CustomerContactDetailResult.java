/*
 * Extends a contact record with its owning customer, a list of contacts and a set of
 * related-record counters, so one object carries the contact and its surroundings. The three extra
 * fields are plain references that stay null until set.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import com.valrero.waimaotong.module.module_clienter.bean.CustomerResult;

import java.util.List;

public class CustomerContactDetailResult extends CustomerContactResult{

	private static final long serialVersionUID = -3508668465742520194L;

	/**
	 * Set separately from customerId in the parent class; nothing here keeps the two in agreement.
	 */
	private CustomerResult customer;
	private List<CustomerContactResult> contacts;
	private CustomerContactDetailStaticsResult statics;
	
	
	public CustomerResult getCustomer() {
		return customer;
	}
	
	public void setCustomer(CustomerResult customer) {
		this.customer = customer;
	}
	
	public List<CustomerContactResult> getContacts() {
		return contacts;
	}
	
	public void setContacts(List<CustomerContactResult> contacts) {
		this.contacts = contacts;
	}

	public CustomerContactDetailStaticsResult getStatics() {
		return statics;
	}

	public void setStatics(CustomerContactDetailStaticsResult statics) {
		this.statics = statics;
	}

	
}
