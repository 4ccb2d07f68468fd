/*
 * Request and response object for a deals call. The constructor stores the consumer id, and
 * getParams builds the Volley request parameters from it. success, message and deals are set
 * through setters, and the nested callback interface receives this object together with a
 * VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class NotificationEntities {
    private String consumerId;
    private String success;
    private String[] message;
    private V3Deals[] deals;


    /**
     * One map is shared across calls, so repeated getParams calls overwrite the same consumerId
     * entry and return the same map object.
     */
    Map<String, String> volleyParams = new HashMap<>();
    public NotificationEntities(String consumerId) {
        this.consumerId = consumerId;

    }

    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);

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

    public V3Deals[] getDeals() {
        return deals;
    }

    public void setDeals(V3Deals[] deals) {
        this.deals = deals;
    }


    public interface ShoutRestClientInterface {
        void onGetDeals(NotificationEntities payload, VolleyError error);

    }


}
