/*
 * Adds only a serialVersionUID; all other state is inherited from W2faInitResponse.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

public class WPayInitResponse extends W2faInitResponse{	
	private static final long serialVersionUID = 1L;	
}
