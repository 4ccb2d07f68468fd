/*
 * Carries the consumer id, auth token and registration id out as form parameters, and success and
 * testMode back from the reply. The caller builds it and calls getParams for the request body. The
 * reply comes back through ShoutRestClientInterface together with any VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Request and reply holder for reporting the device's GCM registration id to the server.
 */
public class GcmRegistration {

    /**
     * Each object has one map. getParams writes the same keys into it on every call, so repeated
     * calls return this same map, overwritten.
     */
    Map<String, String> volleyParams = new HashMap<>();

    private String consumerId;
    private String authToken;
    private String gcmRegistrationId;
    private String success;
    private String testMode;

    public GcmRegistration(String consumerId, String authToken, String gcmRegistrationId) {
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.gcmRegistrationId = gcmRegistrationId;
    }

    /**
     * The id goes under "gcmRegistration", the key the start-up calls use for it too.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("gcmRegistration", gcmRegistrationId);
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
     * The implementer receives the reply object and a VolleyError side by side, and must check
     * which one describes the outcome.
     */
    public interface ShoutRestClientInterface {
        void onGcmRegistration(GcmRegistration gcmRegistration, VolleyError error);
    }
}
