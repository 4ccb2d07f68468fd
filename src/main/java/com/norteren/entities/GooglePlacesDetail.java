/*
 * Looks up one place's position by its place id. The request code reads placeid and key through
 * the getters to build the URL, and getParams supplies no form fields. Gson fills status and the
 * nested Result, Geometry and Location, and the object returns through ShoutRestClientInterface.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Place details through Google's places web service; place id and key travel in the URL. Only the
 * place's position is read from the reply (result.geometry.location).
 */
public class GooglePlacesDetail {

    /**
     * Never written in this class, so getParams always returns an empty map.
     */
    Map<String, String> volleyParams = new HashMap<>();

    private String placeid;
    private String key;
    private String status;
    private Result result;

    /**
     * Only stores the two values. Nothing here encodes or checks them.
     */
    public GooglePlacesDetail(String placeid, String key) {
        this.placeid = placeid;
        this.key = key;
    }

    public Map<String, String> getParams() {
        return volleyParams;
    }

    public String getPlaceid() {
        return placeid;
    }

    public String getKey() {
        return key;
    }

    /**
     * The status text from Google's reply. Check it before reading result.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public interface ShoutRestClientInterface {
        void onGooglePlacesDetail(GooglePlacesDetail googlePlacesDetail, VolleyError error);
    }

    /**
     * Result and Geometry mirror the reply's nesting so the parser can reach location. Each has
     * only a getter, so the objects are filled by deserialization alone.
     */
    public static class Result {
        private Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    /**
     * Google sends lat and lng as JSON numbers; Gson reads them into these strings.
     */
    public static class Location {
        private String lat;
        private String lng;

        /**
         * Returned as text; a caller that needs a number must parse it, e.g.
         * Double.parseDouble(getLat()).
         */
        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
