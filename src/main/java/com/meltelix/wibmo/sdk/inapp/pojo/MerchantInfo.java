/*
 * Serializable bean that names the merchant by id, app id and country code, all plain strings
 * stored as given; W2faInitRequest carries one as its merchantInfo.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

public class MerchantInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String merId;
	private String merAppId;
	private String merCountryCode;
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getMerAppId() {
		return merAppId;
	}
	public void setMerAppId(String merAppId) {
		this.merAppId = merAppId;
	}
	public String getMerCountryCode() {
		return merCountryCode;
	}
	public void setMerCountryCode(String merCountryCode) {
		this.merCountryCode = merCountryCode;
	}
}
