/*
 * Asks for SKUs that match a piece of text for one partner and consumer, and carries the reply.
 * getParams puts the partner id, the matching text and the consumer id into a reused map for
 * Volley. The reply values success, message and the SkuList array sL are filled through setters
 * and read back through getters.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GetMatchingSku {

    Map<String,String> volleyParams = new HashMap<>();

    private String success;
    private String[] message;
    public  interface ShoutRestClientInterface {
        public void onGetMatchingSku(GetMatchingSku response, VolleyError error);
    }
    private String consumerId;
    private String partnerId;
    private String matchingText;

    /**
     * Returns the stored array itself, so changes the caller makes to its elements are visible
     * through this object.
     */
    public SkuList[] getsL() {
        return sL;
    }

    public void setsL(SkuList[] sL) {
        this.sL = sL;
    }

    private SkuList[] sL;

    /**
     * The argument order is partner, text, consumer, which differs from the field order, so
     * callers must follow the constructor's order.
     */
    public GetMatchingSku (String partnerId, String matchingText, String consumerId) {
        this.partnerId = partnerId;
        this.matchingText  = matchingText;
        this.consumerId  = consumerId;

    }

    /**
     * Puts all three keys on each call, using the current field values, so setConsumerId after
     * construction changes the next request.
     */
    public Map<String, String> getParams() {
        volleyParams.put("partnerId", partnerId);
        volleyParams.put("matchingText", matchingText);
        volleyParams.put("consumerId", consumerId);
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

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }
}
