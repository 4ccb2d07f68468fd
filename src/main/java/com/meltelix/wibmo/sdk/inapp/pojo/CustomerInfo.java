/*
 * Serializable bean for the payer's email, name, date of birth and mobile, all kept as text with
 * no format checks; W2faInitRequest holds one as its customerInfo, and unset fields are null.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

public class CustomerInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String custEmail;
	private String custName;
	private String custDob;
	private String custMobile;
	public String getCustEmail() {
		return custEmail;
	}
	public void setCustEmail(String custEmail) {
		this.custEmail = custEmail;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getCustDob() {
		return custDob;
	}
	public void setCustDob(String custDob) {
		this.custDob = custDob;
	}
	public String getCustMobile() {
		return custMobile;
	}
	public void setCustMobile(String custMobile) {
		this.custMobile = custMobile;
	}
}
