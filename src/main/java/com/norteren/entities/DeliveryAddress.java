/*
 * Holds one delivery address, used both to build a Volley request and to receive its reply. The
 * constructor sets the consumer, the auth token, the coordinates, four address parts, a display
 * string and a ShopList. getParams copies these into a string map for the request. The reply
 * fields success, testMode and message are filled only through setters. ShoutRestClientInterface
 * is the callback that hands back a DeliveryAddress together with a VolleyError. Both
 * address-string getters rebuild addressString from the four parts on every call, replacing
 * whatever the constructor or setAddressString stored.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

//This class is used for volley

public class DeliveryAddress {

    /**
     * Kept as a field, so every getParams call writes into and returns the same map instance; a
     * key put once stays until it is overwritten.
     */
    Map<String,String> volleyParams = new HashMap<>();

    private String success;
    private String testMode;
    private String[] message;
    /**
     * Callback signature for this request: it receives the DeliveryAddress response alongside a
     * VolleyError.
     */
    public  interface ShoutRestClientInterface {
        public void onDeliveryAddress(DeliveryAddress response, VolleyError error);
    }
    private String consumerId;
    private String authToken;
    /**
     * The constructor boxes primitive doubles, so both coordinates are non-null right after
     * construction; the setters accept any Double.
     */
    private Double deliveryLat;
    private Double deliveryLong;

    private String addressDoorNo;
    private String addressLocality;
    private String addressStreet;
    private String addressSociety;
    /**
     * Both getAddressString variants overwrite this field, so a value passed to the constructor
     * lasts only until one of them runs, and getParams sends whatever value is current.
     */
    private String addressString; // making as a string for showing it in UI


    /**
     * Not set by the constructor, so it stays false until setFromPastAddress is called.
     */
    private boolean fromPastAddress;

    private ShopList shopList;

    public DeliveryAddress (String consumerId, String authToken, double deliveryLat , double deliveryLong, String addressDoorNo, String addressLocality, String addressStreet, String addressSociety, String addressString,ShopList shopList) {
        this.consumerId = consumerId;
        this.authToken  = authToken;
        this.deliveryLat = deliveryLat;
        this.deliveryLong = deliveryLong;

        this.addressDoorNo = addressDoorNo;
        this.addressLocality = addressLocality;
        this.addressStreet = addressStreet;
        this.addressSociety = addressSociety;
        this.addressString = addressString;
        this.shopList = shopList;

    }

    /**
     * All nine keys are put on every call, and values are read at call time, so setter changes
     * made after construction show up in the next map; null strings are stored as null values in
     * the HashMap.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("addressDoorNo", addressDoorNo);
        volleyParams.put("addressStreet", addressStreet);
        volleyParams.put("addressSociety", addressSociety);
        volleyParams.put("addressLocality", addressLocality);
        volleyParams.put("addressString", addressString);
        // The coordinates are sent through Double.toString, e.g. 12.5 becomes "12.5"; this needs
        // both Doubles to be non-null, because toString is called on them directly.
        volleyParams.put("deliveryLat", deliveryLat.toString());
        volleyParams.put("deliveryLong", deliveryLong.toString());
        return volleyParams;
    }

    public Double getDeliveryLat() {
        return deliveryLat;
    }

    public void setDeliveryLat(Double deliveryLat) {
        this.deliveryLat = deliveryLat;
    }

    public Double getDeliveryLong() {
        return deliveryLong;
    }

    public void setDeliveryLong(Double deliveryLong) {

        this.deliveryLong = deliveryLong;
    }


    public String getAddressDoorNo() {
        return addressDoorNo;
    }

    public void setAddressDoorNo(String addressDoorNo) {
        this.addressDoorNo = addressDoorNo;
    }

    public String getAddressLocality() {
        return addressLocality;
    }

    public void setAddressLocality(String addressLocality) {
        this.addressLocality = addressLocality;
    }

    public String getAddressSociety() {
        return addressSociety;
    }

    public void setAddressSociety(String addressSociety) {
        this.addressSociety = addressSociety;
    }

    public String getAddressStreet() {
        return addressStreet;
    }

    public void setAddressStreet(String addressStreet) {
        this.addressStreet = addressStreet;
    }

    /**
     * Joins the parts in the order door, society, street, locality, skipping any that are null or
     * empty, with a comma and a newline between them; e.g. door "12", empty society, street "MG
     * Road", locality "Indiranagar" gives "12,\nMG Road,\nIndiranagar".
     */
    public String getAddressString() {
        // Resetting the field first means the result reflects only the current parts, and it also
        // changes what a later getParams call sends.
        addressString = "";

        if(addressDoorNo != null && ! addressDoorNo.equals("")){
            addressString += addressDoorNo;
        }

        if(addressSociety != null && ! addressSociety.equals("")){
            addressString += ",\n" + addressSociety;
        }

        if(addressStreet != null && ! addressStreet.equals("")){
            addressString += ",\n" + addressStreet;
        }
        if(addressLocality != null && ! addressLocality.equals("")){
            addressString += ",\n" + addressLocality;
        }
        return addressString;
    }

    /**
     * Same order and skipping rule as getAddressString, but separated by ", " for single-line
     * display; the example parts give "12, MG Road, Indiranagar".
     */
    public String getAddressStringWithoutNewLine() {
        addressString = "";

        if(addressDoorNo != null && ! addressDoorNo.equals("")){
            addressString += addressDoorNo;
        }

        if(addressSociety != null && ! addressSociety.equals("")){
            addressString += ", " + addressSociety;
        }

        if(addressStreet != null && ! addressStreet.equals("")){
            addressString += ", " + addressStreet;
        }
        if(addressLocality != null && ! addressLocality.equals("")){
            addressString += ", " + addressLocality;
        }
        return addressString;
    }

    /**
     * Any value set here is replaced by the next call to either address-string getter.
     */
    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public boolean isFromPastAddress() {
        return fromPastAddress;
    }

    public void setFromPastAddress(boolean fromPastAddress) {
        this.fromPastAddress = fromPastAddress;
    }

    public ShopList getShopList() {
        return shopList;
    }

    public void setShopList(ShopList shopList) {
        this.shopList = shopList;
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


}
