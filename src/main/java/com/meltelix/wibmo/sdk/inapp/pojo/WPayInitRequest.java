/*
 * Adds one boolean, performAuthorization, to the fields inherited from W2faInitRequest, with a
 * plain getter and setter.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

public class WPayInitRequest extends W2faInitRequest{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts true and stays true unless setPerformAuthorization(false) is called.
	 */
	private boolean performAuthorization = true;
	public boolean isPerformAuthorization() {
		return performAuthorization;
	}
	public void setPerformAuthorization(boolean performAuthorization) {
		this.performAuthorization = performAuthorization;
	}	
}
