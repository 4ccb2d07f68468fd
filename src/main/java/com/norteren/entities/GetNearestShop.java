/*
 * Requests the nearest shop for a consumer's current position and order category, and holds the
 * reply. The constructor stores five strings, and getParams copies them into a reused map for
 * Volley. The reply fields success, testMode, message and the ShopList are set only through
 * setters. ShoutRestClientInterface returns the object together with a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

//This class is used for volley

public class GetNearestShop {

    Map<String,String> volleyParams = new HashMap<>();

    private String success;
    private String testMode;
    private String[] message;
    public  interface ShoutRestClientInterface {
        public void onGetNearestShop(GetNearestShop response, VolleyError error);
    }
    private String consumerId;
    private String authToken;
    /**
     * The coordinates are kept as strings and passed to the request unchanged, so the caller
     * decides how they are formatted.
     */
    private String currentLatitude;
    private String currentLongitude;
    private String orderCategory;

    /**
     * Filled only from the reply through setShopList, and never sent in getParams.
     */
    private ShopList shopList;

    /**
     * Only the five request values are taken here; the reply fields start as null.
     */
    public GetNearestShop (String consumerId, String authToken, String currentLatitude , String currentLongitude, String orderCategory) {
        this.consumerId = consumerId;
        this.authToken  = authToken;
        this.currentLatitude = currentLatitude;
        this.currentLongitude  = currentLongitude;
        this.orderCategory = orderCategory;
    }

    /**
     * Always puts these five keys, reading the fields at call time, so any setter called before
     * this (for example setCurrentLatitude) changes the request; null values are stored as null.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("currentLatitude", currentLatitude);
        volleyParams.put("currentLongitude", currentLongitude);
        volleyParams.put("orderCategory", orderCategory);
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

    public String getTestMode() {
        return testMode;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    public ShopList getShopList() {
        return shopList;
    }

    public void setShopList(ShopList shopList) {
        this.shopList = shopList;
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

    public String getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(String currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public String getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(String currentLongitude) {
        this.currentLongitude = currentLongitude;
    }


    public String getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

}
