/*
 * Serializable aggregate of the user's shared data: a status code and text, the customer id,
 * personal details, date of birth and mobile as text, a payment type with a card, and billing and
 * shipping addresses of the same WibmoAddress type. It has only getter and setter pairs and no
 * checks between fields.
 */
package com.meltelix.wibmo.qco.merchant.userBeans;

import java.io.Serializable;

/**
 * The user data Wibmo hands over at data pickup; only the parts the user shared are set.
 */
public class WibmoUserObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so it reads false rather than null when never set, while every object field
	 * reads null.
	 */
	private boolean foundData;
	private String statusCode;
	private String statusDesc;
	private String customerId;
	private PersonalInfo personalInfo;
	private String dobString;
	private String mobile;
	private String paymentType;
	private WibmoPayment payment;
	/**
	 * Billing and shipping are separate references; setting one leaves the other alone, though
	 * both can point at the same object if set that way.
	 */
	private WibmoAddress billingAddress;
	private WibmoAddress shippingAddress;

	public boolean isFoundData() {
		return foundData;
	}

	public void setFoundData(boolean foundData) {
		this.foundData = foundData;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public PersonalInfo getPersonalInfo() {
		return personalInfo;
	}

	public void setPersonalInfo(PersonalInfo personalInfo) {
		this.personalInfo = personalInfo;
	}

	public String getDobString() {
		return dobString;
	}

	public void setDobString(String dobString) {
		this.dobString = dobString;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public WibmoPayment getPayment() {
		return payment;
	}

	public void setPayment(WibmoPayment payment) {
		this.payment = payment;
	}

	public WibmoAddress getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(WibmoAddress billingAddress) {
		this.billingAddress = billingAddress;
	}

	public WibmoAddress getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(WibmoAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}
}
