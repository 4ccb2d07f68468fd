/*
 * Carries a cart re-evaluation request and its reply. consumerId, authToken, partnerId and
 * orderText go in through the constructor and out through getParams. success, message and the
 * SkuList array are set only through setters.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class RevaluateCart {
	private String consumerId;
	private String authToken;
	private String orderText;
	private String partnerId;
	private String success;
	private String[] message;
	private SkuList[] sL;
	
	
	Map<String, String> volleyParams = new HashMap<String, String>();

	/**
	 * Arguments come in the order consumerId, authToken, partnerId, orderText, all Strings, so a
	 * swapped pair compiles and is sent under the wrong keys.
	 */
	public RevaluateCart(String consumerId,
			String authToken, String partnerId, String orderText) {
		super();
		this.consumerId = consumerId;
		this.authToken = authToken;
		this.partnerId = partnerId;
		this.orderText = orderText;	}



	/**
	 * Puts the four request values, nulls included, into the field map and returns that same map
	 * rather than a copy.
	 */
	public Map<String, String> getParams() {
		volleyParams.put("consumerId", consumerId);
		volleyParams.put("authToken", authToken);
		volleyParams.put("partnerId", partnerId);
		volleyParams.put("orderText", orderText);
		return volleyParams;
	}
	

	public interface ShoutRestClientInterface {
        void onRevaluateCart(RevaluateCart cart, VolleyError error);
    }


	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	
	public String getOrderText() {
		return orderText;
	}

	public void setOrderText(String orderText) {
		this.orderText = orderText;
	}






	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String[] getMessage() {
		return message;
	}

	public void setMessage(String[] message) {
		this.message = message;
	}


	/**
	 * The sL accessors return and store the SkuList array itself, not a copy.
	 */
	public SkuList[] getsL() {
		return sL;
	}

	public void setsL(SkuList[] sL) {
		this.sL = sL;
	}

}
