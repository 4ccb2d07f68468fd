/*
 * Serves as both the request and the reply for a discount and cash-back lookup. The constructor
 * sets the consumer, the auth token, the partner, the order lines and a coupon code, and getParams
 * turns these into Volley form parameters, with the order lines sent as JSON. The reply fields
 * (basket size, discount values, offer text and image, valid payment types, campaign id, success
 * and message) are set only through setters. ShoutRestClientInterface delivers the filled object
 * together with a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//This class is used for volley

public class GetDiscountAndCashBack {

    /**
     * Shared across getParams calls, so each call adds to the same map and returns it rather than
     * starting empty.
     */
    Map<String,String> volleyParams = new HashMap<>();

    private String success;
    private String[] message;
    public  interface ShoutRestClientInterface {
        public void onGetDiscountAndCashBack(GetDiscountAndCashBack response, VolleyError error);
    }
    private String consumerId;
    private String authToken;
    private String partnerId;
    private String couponCode;
    private String basketSize;
    private String cashBackDiscountValue;
    private String offerImage;
    private String offerText;
    private String validForPaymentTypes;
    private String cashBackDiscount;

    /**
     * The order lines are the only non-string request value; getParams serializes them with Gson.
     */
    private List<SkuList> orderDetails;

    private MongoId campaignId;

    /**
     * Stores the list reference as given, so the caller's later edits to that list appear in the
     * next getParams result.
     */
    public GetDiscountAndCashBack (String consumerId, String authToken, String partnerId, List<SkuList> orderDetails,String couponCode) {
        this.consumerId = consumerId;
        this.authToken  = authToken;
        this.partnerId = partnerId;
        this.orderDetails = orderDetails;
        this.couponCode = couponCode;
    }

    /**
     * The four string keys are put on every call, even when their values are null. orderDetails is
     * added only when the list is non-null, and because the map persists, a key added earlier
     * remains until it is overwritten.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("partnerId", partnerId);
        volleyParams.put("couponCode", couponCode);
        if(orderDetails != null){
            // Gson writes the list as a JSON array string, e.g. two SkuList items become
            // "[{...},{...}]" and an empty list becomes "[]".
            volleyParams.put("orderDetails", new Gson().toJson(orderDetails));
        }
        return volleyParams;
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

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }


    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }


    public String getCashBackDiscountValue() {
        return cashBackDiscountValue;
    }

    public void setCashBackDiscountValue(String cashBackDiscountValue) {
        this.cashBackDiscountValue = cashBackDiscountValue;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getValidForPaymentTypes() {
        return validForPaymentTypes;
    }

    public void setValidForPaymentTypes(String validForPaymentTypes) {
        this.validForPaymentTypes = validForPaymentTypes;
    }

    public String getCashBackDiscount() {
        return cashBackDiscount;
    }

    public void setCashBackDiscount(String cashBackDiscount) {
        this.cashBackDiscount = cashBackDiscount;
    }

    public String getBasketSize() {
        return basketSize;
    }

    public void setBasketSize(String basketSize) {
        this.basketSize = basketSize;
    }

    public List<SkuList> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<SkuList> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public MongoId getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(MongoId campaignId) {
        this.campaignId = campaignId;
    }


}
