/*
 * Builds a reverse-geocode lookup for a position and holds Google's answer. The request code reads
 * latitude and longitude through the getters to build the URL, and getParams adds no form fields.
 * Gson fills status and the results array, each entry with a formatted address and its components.
 * The object returns through ShoutRestClientInterface.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Reverse geocoding through Google's geocode web service. The position travels in the URL, so
 * the request has no form parameters; the reply is Google's JSON (status, results).
 */
public class GoogleReverseGeocode {

    /**
     * Never written here, so getParams always returns this empty map.
     */
    Map<String, String> volleyParams = new HashMap<>();

    private String latitude;
    private String longitude;
    private String status;
    private Results[] results;

    /**
     * Coordinates are kept as the strings given. Nothing here formats, rounds or range-checks
     * them.
     */
    public GoogleReverseGeocode(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Map<String, String> getParams() {
        return volleyParams;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Several results may come back. Each holds a full address line and its parts.
     */
    public Results[] getResults() {
        return results;
    }

    public void setResults(Results[] results) {
        this.results = results;
    }

    public interface ShoutRestClientInterface {
        void onGoogleReverseGeocode(GoogleReverseGeocode googleReverseGeocode, VolleyError error);
    }

    /**
     * Only getters exist, so the fields are set by deserialization alone.
     */
    public static class Results {
        private String formatted_address;
        private AddressComponents[] address_components;

        public String getFormatted_address() {
            return formatted_address;
        }

        public AddressComponents[] getAddress_components() {
            return address_components;
        }
    }

    /**
     * types names what a component is, e.g. ["locality", "political"]. A caller picks a component,
     * such as the city, by searching its types for the wanted entry.
     */
    public static class AddressComponents {
        private String long_name;
        private String[] types;

        public String getLong_name() {
            return long_name;
        }

        public String[] getTypes() {
            return types;
        }
    }
}
