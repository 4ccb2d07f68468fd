/*
 * Sends one order's payment outcome and carries the server's answer back in the same object. The
 * caller builds it with the four request values and calls getParams for the form body. The reply
 * fills success, message, status, statusText and paymentStatusText, and overwrites paymentStatus.
 * The object then reaches the caller through ShoutRestClientInterface with any VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server how the online payment of an order ended ("1" paid) and receives the order's
 * new status. The reply's paymentStatus replaces the one sent.
 */
public class OnlinePaymentConfirmation {

    /**
     * A single map, rewritten on each getParams call and returned as the same instance.
     */
    Map<String, String> volleyParams = new HashMap<>();

    private String consumerId;
    private String authToken;
    private String orderId;
    /**
     * Starts as the value sent, e.g. "1". After a reply is parsed into this object, it holds the
     * server's value instead.
     */
    private String paymentStatus;
    private String success;
    private String[] message;
    /**
     * status is the order's new status code from the reply, and statusText is its display text.
     * paymentStatusText does the same for the payment.
     */
    private String status;
    private String statusText;
    private String paymentStatusText;

    /**
     * orderId is the order's Mongo id, the same value the feedback call sends as orderId.
     */
    public OnlinePaymentConfirmation(String consumerId, String authToken, String orderId, String paymentStatus) {
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.orderId = orderId;
        this.paymentStatus = paymentStatus;
    }

    /**
     * Reads paymentStatus at call time, so calling this again after a reply would send the
     * server's value, not the original one.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("orderId", orderId);
        volleyParams.put("paymentStatus", paymentStatus);
        return volleyParams;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public void setPaymentStatusText(String paymentStatusText) {
        this.paymentStatusText = paymentStatusText;
    }

    /**
     * Check the VolleyError first; the reply fields are only set when a reply was parsed.
     */
    public interface ShoutRestClientInterface {
        void onOnlinePaymentConfirmation(OnlinePaymentConfirmation onlinePaymentConfirmation, VolleyError error);
    }
}
