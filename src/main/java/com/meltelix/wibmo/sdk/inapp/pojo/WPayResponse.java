/*
 * Holds no fields beyond serialVersionUID; its data comes from W2faResponse.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

public class WPayResponse extends W2faResponse{	
	private static final long serialVersionUID = 1L;	
}
