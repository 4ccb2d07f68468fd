/*
 * Request object for a start-up call. The constructor takes the app version and fixes appType to
 * "Android", and getParams puts both into the shared Volley parameter map. OTPBody and
 * showReferral are set afterwards through setters, and the nested interface returns the object
 * with a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class PreInitializeAPI {
    private String OTPBody;
    private String appType;
    private String appVersion;
    private String showReferral;

    Map<String, String> volleyParams = new HashMap<>();
    public PreInitializeAPI(String appVersion) {
        this.appVersion = appVersion;
        // appType has no setter, so every request built from this object sends the fixed text.
        this.appType = "Android";

    }

    public Map<String, String> getParams() {
        volleyParams.put("appVersion", appVersion);
        volleyParams.put("appType", appType);

        return volleyParams;
    }

    public String getShowReferral() {
        return showReferral;
    }

    public void setShowReferral(String showReferral) {
        this.showReferral = showReferral;
    }

    public String getOTPBody() {
        return OTPBody;
    }

    public void setOTPBody(String OTPBody) {
        this.OTPBody = OTPBody;
    }


    public interface ShoutRestClientInterface {
        void onPreInitializeAPI(PreInitializeAPI payload, VolleyError error);

    }


}
