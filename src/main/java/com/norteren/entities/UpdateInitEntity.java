/*
 * Carries one payment-update request. The constructor takes eight string values, and getParams
 * copies them into a map of form parameters for a Volley request. The nested callback interface
 * passes an UpdateInitEntity together with a VolleyError back to whoever registered it. The
 * success field is never set by the constructor, only through its setter.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UpdateInitEntity {

    private String success;
    private String consumerId;
    private String authToken;
    private String transactionId;
    private String totalorderValue;
    private String paymentMode;
    private String paymentStatus;
    private String paymentDetails;
    /**
     * No getter or setter touches savedCardCount, so the constructor is the only way to give it a
     * value for getParams.
     */
    private String savedCardCount;

    public UpdateInitEntity(String consumerId, String authToken, String transactionId, String totalorderValue, String paymentMode, String paymentStatus,
                            String paymentDetails, String savedCardCount) {
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.transactionId = transactionId;
        this.totalorderValue = totalorderValue;
        this.paymentMode = paymentMode;
        this.paymentStatus = paymentStatus;
        this.paymentDetails = paymentDetails;
        this.savedCardCount = savedCardCount;
    }

    /**
     * One map is created per instance and reused. Each getParams call overwrites the same eight
     * keys and returns that same map, so any key a caller adds to the returned map stays there on
     * later calls.
     */
    Map<String, String> volleyParams = new HashMap<>();

    public Map<String, String> getParams() {

        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("transactionId", transactionId);
        // The key is "totalOrderValue" with a capital O, although the field it reads is spelled
        // totalorderValue.
        volleyParams.put("totalOrderValue", totalorderValue);
        volleyParams.put("paymentMode", paymentMode);
        volleyParams.put("paymentStatus", paymentStatus);
        volleyParams.put("paymentDetails", paymentDetails);
        volleyParams.put("savedCardCount", savedCardCount);

        return volleyParams;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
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

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTotalorderValue() {
        return totalorderValue;
    }

    public void setTotalorderValue(String totalorderValue) {
        this.totalorderValue = totalorderValue;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(String paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    /**
     * Callback through which a caller receives an UpdateInitEntity result together with a
     * VolleyError.
     */
    public interface ShoutRestClientInterface {
        void onUpdateInitEntity(UpdateInitEntity objectsEntity, VolleyError error);
    }

}
