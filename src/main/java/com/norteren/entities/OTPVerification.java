/*
 * Holds the three inputs of an OTP check, consumer id, imei and OTP, and turns them into request
 * parameters through getParams. success, message and testMode are separate fields written by
 * setters. The nested interface hands the object back with a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class OTPVerification {
    private String consumerId;
    private String success;
    private String[] message;
    private String imei;
    private String OTP;
    private String testMode;


    Map<String, String> volleyParams = new HashMap<>();
    /**
     * The parameters arrive as consumerId, Imei, OTP. All are Strings, so only the argument order
     * at the call site keeps each value in its field.
     */
    public OTPVerification(String consumerId, String Imei, String OTP) {
        this.consumerId = consumerId;
        this.OTP = OTP;
        this.imei = Imei;


    }

    /**
     * testMode is not among the three keys sent. Because the map is reused, values changed through
     * the setters after an earlier call replace the old entries on the next call.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("imei", imei);
        volleyParams.put("OTP", OTP);

        return volleyParams;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }



    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getSuccess(){
        return success;
    }

    public  void setSuccess(String success){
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

    public interface ShoutRestClientInterface {
        void onOTPVerification(OTPVerification payload, VolleyError error);

    }


}
