/*
 * Holds the content of one EDM mailing, a creation time, three subject strings and the body, as
 * plain getter/setter pairs; it is Serializable.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Content of an EDM mailing: up to three alternative subjects and the HTML body.
 */
public class EDMEmailContentEnter implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable while field types stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Date is mutable and the getter returns the stored object, so changing that object changes
	 * this bean.
	 */
	private Date createTime;
	private String subject1;
	private String subject2;
	private String subject3;
	private String content;

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getSubject1() {
		return subject1;
	}

	public void setSubject1(String subject1) {
		this.subject1 = subject1;
	}

	public String getSubject2() {
		return subject2;
	}

	public void setSubject2(String subject2) {
		this.subject2 = subject2;
	}

	public String getSubject3() {
		return subject3;
	}

	public void setSubject3(String subject3) {
		this.subject3 = subject3;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
