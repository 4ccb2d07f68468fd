/*
 * Carries a referral code check. The constructor takes the referral code and imei, getParams puts
 * both into the instance's reused Volley parameter map, and onIsValidReferralCode hands back the
 * instance with any VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class IsValidReferralCode {
	public interface ShoutRestClientInterface {
		void onIsValidReferralCode(IsValidReferralCode shoutResult, VolleyError volleyError);
	}
	Map<String, String> volleyParams = new HashMap<String, String>();
	
	private String success;
	private String referralCode;
	private String imei;
	

	public IsValidReferralCode(String referralCode, String imei) {
		super();
		this.referralCode = referralCode;
		this.imei = imei;
	}

	/**
	 * Both keys are written on every call, even with null values, and the same map object is
	 * returned each time.
	 */
	public Map<String, String> getParams() {
		
		volleyParams.put("referralCode", this.referralCode);
		volleyParams.put("imei", this.imei);
		
		return volleyParams;
	}


	public String getReferralCode() {
		return referralCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
