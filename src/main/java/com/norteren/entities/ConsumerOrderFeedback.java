package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries one order's rating, chosen option and comment to the server and holds the success flag
 * sent back.
 */
public class ConsumerOrderFeedback {
    private String consumerId;
    private String authToken;
    private String orderId;
    private String starRating;
    private String option;
    private String comment;
    //success params tells whether this request has been successful or not
    private String success;
    //This hash map will be used to create parameters that will be sent to server
    Map<String, String> volleyParams = new HashMap<>();

    /**
     * Routes every argument through its setter, so any rule later added to a setter also applies
     * at construction.
     */
    public ConsumerOrderFeedback(String consumerId, String authToken, String orderId, String starRating, String option, String comment) {
        setConsumerId(consumerId);
        setAuthToken(authToken);
        setOrderId(orderId);
        setStarRating(starRating);
        setOption(option);
        setComment(comment);
    }

    //This hash map will be used to create parameters that will be sent to server
    public Map<String, String> getParams() {
        // All six values are put even when null; the request layer gets a null map value for any
        // field not given.
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("orderId", orderId);
        volleyParams.put("starRating", starRating);
        volleyParams.put("option", option);
        volleyParams.put("comment", comment);
        return volleyParams;
    }

    //Contains the getters and setters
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStarRating() {
        return starRating;
    }

    public void setStarRating(String starRating) {
        this.starRating = starRating;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Caller receives the parsed feedback result or the Volley error from the request.
     */
    public interface ShoutRestClientInterface {
        //Callback for the result obtained from the server
        void onConsumerOrderFeedback(ConsumerOrderFeedback result, VolleyError error);
    }
}
