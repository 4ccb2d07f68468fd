/*
 * Builds the form parameters for one page of the consumer's orders and receives that page back.
 * getParams puts the four request values into a shared map. The reply fills success, testMode,
 * message and orderDetails, and the object reaches the caller through ShoutRestClientInterface.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged request for the consumer's orders; offset and limit are sent as given. The reply's
 * orderDetails holds one page, newest first as the server orders it.
 */
public class GetOrder {

    /**
     * Reused by every getParams call: the same four keys are overwritten each time, and the same
     * map instance is returned.
     */
    Map<String, String> volleyParams = new HashMap<>();

    private String success;
    private String testMode;
    private String[] message;
    private String consumerId;
    private String authToken;
    private String offset;
    private String limit;
    private OrderDetails[] orderDetails;

    /**
     * All four values are stored as strings and sent unchanged. With limit "10", offsets "0" and
     * then "10" ask for the first two pages, if the offset counts the orders skipped.
     */
    public GetOrder(String consumerId, String authToken, String offset, String limit) {
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * Reads the fields at call time, so call this after the constructor has set them. Null values
     * go into the map as they are.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("offset", offset);
        volleyParams.put("limit", limit);
        return volleyParams;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTestMode() {
        return testMode;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    /**
     * An array, so it can be passed straight to CommonFunctions.errorMessage, which shows one
     * toast per entry.
     */
    public String[] getMessage() {
        return message;
    }

    public void setMessage(String[] message) {
        this.message = message;
    }

    public OrderDetails[] getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails[] orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * The callback receives this object and a VolleyError; check the error before reading
     * orderDetails.
     */
    public interface ShoutRestClientInterface {
        void onGetOrder(GetOrder order, VolleyError error);
    }
}
