/*
 * Requests the users referred by a consumer and holds the reply. The constructor takes the
 * consumer id and auth token, which getParams places into a reused map for Volley. success,
 * message and the ReferredUsers array are filled through setters. ShoutRestClientInterface passes
 * the object back together with a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

//This class is used for volley

public class GetReferredUsers {

    Map<String,String> volleyParams = new HashMap<>();

    private String success;
    private String[] message;
    public  interface ShoutRestClientInterface {
        public void onGetReferredUsers(GetReferredUsers response, VolleyError error);
    }
    private String consumerId;
    private String authToken;

    /**
     * Stays null until setReferredUsers is called, since neither the constructor nor getParams
     * touches it.
     */
    private ReferredUsers[] referredUsers;

    public GetReferredUsers (String consumerId, String authToken) {
        this.consumerId = consumerId;
        this.authToken  = authToken;
    }
    /**
     * Only these two keys are sent. Their values are read when this is called, so setConsumerId or
     * setAuthToken called after construction changes the next request.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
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

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public ReferredUsers[] getReferredUsers() {
        return referredUsers;
    }

    public void setReferredUsers(ReferredUsers[] referredUsers) {
        this.referredUsers = referredUsers;
    }
}
