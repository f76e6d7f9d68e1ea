package com.valrero.waimaotong.module.module_linkman.bean;

import java.util.List;

/**
 * Contact list page as returned by the list query: only its rows are read.
 */
public class LinkmanListResponseBean {
	private List<CustomerContactResult> results;

	public List<CustomerContactResult> getResults() {
		return results;
	}

	public void setResults(List<CustomerContactResult> results) {
		this.results = results;
	}
}
