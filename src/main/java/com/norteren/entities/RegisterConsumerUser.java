/*
 * Carries a consumer registration request and its reply. The constructor stores seven values, and
 * getParams copies all seven into a string map. The reply fields success, message, testMode and
 * consumerDetails are filled only through setters. A nested callback interface passes the object
 * to its implementer together with a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class RegisterConsumerUser {
	/**
	 * consumerId has no getter or setter, so after construction only getParams reads it.
	 */
	private String consumerId;
	private String consumerMobileNumber;
	private String consumerName;
	private String success;
	private String[] message;
	private String testMode;
	private ConsumerDetails consumerDetails;
	private String referralCode;
	private String consumerEmail;
	private String imei;
    private String installReferrer;

	Map<String, String> volleyParams = new HashMap<String, String>();

	/**
	 * Parameters come in the order consumerId, mobile number, name, referralCode, imei,
	 * consumerEmail, installReferrer. All are Strings, so swapping two arguments compiles without
	 * error and sends the values under the wrong keys.
	 */
	public RegisterConsumerUser(String consumerId,
			String consumerMobileNumber, String consumerName,
			String referralCode,String imei,String consumerEmail,String installReferrer) {
		super();
		this.consumerId = consumerId;
		this.consumerMobileNumber = consumerMobileNumber;
		this.consumerName = consumerName;
        this.imei=imei;
        this.referralCode = referralCode;
        this.consumerEmail = consumerEmail;
        this.installReferrer = installReferrer;
		
	}



	/**
	 * Unlike PreRegister.getParams, every key is put with no null check, so a null argument
	 * becomes a null value in the map. The map is a field and is returned itself, so later calls
	 * rewrite the same seven keys in place.
	 */
	public Map<String, String> getParams() {
		volleyParams.put("consumerId", consumerId);
		volleyParams.put("consumerMobileNumber", consumerMobileNumber);
		volleyParams.put("consumerName", consumerName);
        volleyParams.put("referralCode",referralCode);
		volleyParams.put("imei",imei);
        volleyParams.put("consumerEmail",consumerEmail);
        volleyParams.put("installReferrer",installReferrer);


		return volleyParams;
	}
	

	


	public String getConsumerMobileNumber() {
		return consumerMobileNumber;
	}

	public void setConsumerMobileNumber(String consumerMobileNumber) {
		this.consumerMobileNumber = consumerMobileNumber;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getReferralCode() {
		return referralCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public void setConsumerEmail(String consumerEmail) {
        this.consumerEmail = consumerEmail;
    }



	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

    public String getInstallReferrer() {
        return installReferrer;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public interface ShoutRestClientInterface {
        void onRegisterConsumerUser(RegisterConsumerUser reg, VolleyError error);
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

	public String getTestMode() {
		return testMode;
	}

	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}

	public ConsumerDetails getConsumerDetails() {
		return consumerDetails;
	}

	public void setConsumerDetails(ConsumerDetails consumerDetails) {
		this.consumerDetails = consumerDetails;
	}

}
