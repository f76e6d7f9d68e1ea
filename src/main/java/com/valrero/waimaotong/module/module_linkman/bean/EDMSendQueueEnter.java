/*
 * Holds one send queue entry's id, subject and status together with int counters of emails queued,
 * sent, failed, succeeded, delivered, opened and replied, and four rate values. Each field has a
 * plain getter and setter and nothing is computed here, so the object only mirrors what was set on
 * it.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import java.io.Serializable;

public class EDMSendQueueEnter implements Serializable{

	/**
	 * A fixed ID stops Java serialization from deriving one from the class shape, which would
	 * change whenever fields are edited.
	 */
	private static final long serialVersionUID = -2373088149888739596L;

	private long id;
	private String subject;
	/**
	 * Counters default to 0 when never set, so a missing count reads as zero.
	 */
	private int emailSum;
	private int sendSum;
	private int sendFailedSum;
	private int sendSuccessSum;
	private int openSum;
	private int replySum;
	private int deliverySum;
	/**
	 * The rates are stored as given, not derived from the sums, so they can disagree with the
	 * counters; being ints, they hold no fraction, and any rounding happens before they are set.
	 */
	private int deliveryRate;
	private int openRate;
	private int replyRate;
	private int failedRate;
	private int status;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public int getEmailSum() {
		return emailSum;
	}
	
	public void setEmailSum(int emailSum) {
		this.emailSum = emailSum;
	}
	
	public int getSendSum() {
		return sendSum;
	}
	
	public void setSendSum(int sendSum) {
		this.sendSum = sendSum;
	}
	
	public int getSendFailedSum() {
		return sendFailedSum;
	}
	
	public void setSendFailedSum(int sendFailedSum) {
		this.sendFailedSum = sendFailedSum;
	}
	
	public int getSendSuccessSum() {
		return sendSuccessSum;
	}
	
	public void setSendSuccessSum(int sendSuccessSum) {
		this.sendSuccessSum = sendSuccessSum;
	}
	
	public int getOpenSum() {
		return openSum;
	}
	
	public void setOpenSum(int openSum) {
		this.openSum = openSum;
	}
	
	public int getDeliverySum() {
		return deliverySum;
	}
	
	public void setDeliverySum(int deliverySum) {
		this.deliverySum = deliverySum;
	}
	
	public int getReplySum() {
		return replySum;
	}
	
	public void setReplySum(int replySum) {
		this.replySum = replySum;
	}
	
	public int getDeliveryRate() {
		return deliveryRate;
	}
	
	public void setDeliveryRate(int deliveryRate) {
		this.deliveryRate = deliveryRate;
	}
	
	public int getOpenRate() {
		return openRate;
	}
	
	public void setOpenRate(int openRate) {
		this.openRate = openRate;
	}
	
	public int getReplyRate() {
		return replyRate;
	}
	
	public void setReplyRate(int replyRate) {
		this.replyRate = replyRate;
	}
	
	public int getFailedRate() {
		return failedRate;
	}
	
	public void setFailedRate(int failedRate) {
		this.failedRate = failedRate;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
}
