/*
 * Request object for a notify-me call. It keeps the consumer id and auth token given to the
 * constructor and exposes them through getParams as a parameter map. It also carries success and
 * message values set afterwards, and the nested interface passes it back alongside a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class NotifyMeShopOpen {
    private String consumerId;
    private String success;
    private String[] message;
    private String authToken;


    Map<String, String> volleyParams = new HashMap<>();
    public NotifyMeShopOpen(String consumerId, String authToken) {
        this.consumerId = consumerId;
        this.authToken = authToken;


    }

    /**
     * Both keys are written into the one shared map on every call, so a null token is stored as a
     * null value rather than left out.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);

        return volleyParams;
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


    public interface ShoutRestClientInterface {
        void onNotifyMeShopOpen(NotifyMeShopOpen payload, VolleyError error);

    }


}
