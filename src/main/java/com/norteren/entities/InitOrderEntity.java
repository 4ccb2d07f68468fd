/*
 * Carries one order placement request and its reply. The long constructor captures the consumer,
 * order text, pricing, coupon and delivery fields, and getParams flattens them into the string map
 * that a Volley request posts. The reply side (success, message, transactionId, payment status and
 * the per-gateway credential objects) has no constructor path; within this class only setters
 * write it. ShoutRestClientInterface.onInitOrder is the declared callback that hands back an
 * instance together with a VolleyError. getParams writes into a map held by the instance, so its
 * output reflects every call made so far, not only the current field values.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class InitOrderEntity {
    /**
     * Takes the result entity and a VolleyError side by side, so the receiver must work out from
     * them whether the call failed; nothing in this class makes sure that only one of them is
     * non-null.
     */
    public interface ShoutRestClientInterface {
        void onInitOrder(InitOrderEntity shoutResult, VolleyError volleyError);
    }

    /**
     * Created once per instance and reused by every getParams call, so keys put by an earlier call
     * remain. It is package-private, so same-package code can also read or change it directly.
     */
    Map<String, String> volleyParams = new HashMap<String, String>();

    /**
     * The constructor leaves every field from here through paymentCredentialsMobikwik null, and
     * getParams never sends any of them.
     */
    private String success;
    private String transactionId;
    private String paymentStatus;
    private String paymentMode;
    private String paymentModeText;
    private String paymentStatusText;
    private String testMode;
    private MongoTime orderCreatedTime;

    /**
     * Held as an array and returned by getMessage without copying, so a caller that edits the
     * returned array edits the array this object holds.
     */
    private String[] message;
    private MongoId _id;
    private PayUCredentials paymentCredentialsPayU;
    private PaytmCredentials paymentCredentialsPaytm;
    private PayZappCredentials paymentCredentialsPayZapp;
    private MobikwikCredentials paymentCredentialsMobikwik;

    /**
     * From here to consumerEmail, request input sits beside reply-only values: shopDetails,
     * status, statusText, orderId and orderImageLink are not constructor parameters and are not
     * sent by getParams.
     */
    private String orderDeliveryLat;
    private String orderDeliveryLong;
    private ShopDetails shopDetails;
    private String status;
    private String statusText;
    private String orderId;
    private String isOldAddress;
    private String orderImageLink;
    private String consumerId;
    private String authToken;
    /**
     * Money values are kept as strings and sent as given. Nothing here parses them or checks that
     * totalorderValue agrees with orderValue, discountValue and the other amounts.
     */
    private String orderValue;
    private String discountValue;
    private String totalorderValue;
    private String creditsDeducted ;
    private String cashBack ;
    private String deliveryCharges ;
    private String couponCode;
    private String campaignId ;

    private String orderCategory;
    private String orderEdit;
    private String originalOrder;
    private String orderText;
    private String consumerMobileNumber;
    private String consumerName;
    private DeliveryAddress deliveryAddress;
    private String consumerEmail;

    /**
     * Constructor for place order.
     *
     * @param consumerId
     * @param authToken
     * @param orderCategory
     * @param orderText
     * @param orderEdit
     * @param originalOrder
     * @param consumerMobileNumber
     * @param consumerName
     * @param deliveryAddress
     * @param orderDeliveryLat
     * @param orderDeliveryLong
     */
    public InitOrderEntity(String consumerId, String authToken, String orderCategory, String orderText, String orderEdit,
                           String originalOrder, String consumerMobileNumber, String consumerName,
                           DeliveryAddress deliveryAddress, String orderDeliveryLat,
                           String orderDeliveryLong,String isOldAddress,String orderValue,
                           String discountValue, String totalorderValue,String creditsDeducted ,
                           String cashBack,String deliveryCharges,String couponCode,String campaignId,
                           String consumerEmail) {
        // Every argument is stored unchanged, with no null or format check. All arguments except
        // deliveryAddress are Strings, so swapping two of them in a call still compiles. Callers
        // must follow the parameter order exactly, and that order differs from the field
        // declaration order.
        super();
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.orderValue = orderValue;
        this.discountValue = discountValue;
        this.totalorderValue = totalorderValue;

        this.orderCategory = orderCategory;
        this.orderText = orderText;
        this.orderEdit = orderEdit;
        this.originalOrder = originalOrder;
        this.consumerMobileNumber = consumerMobileNumber;
        this.consumerName = consumerName;
        // The DeliveryAddress reference itself is kept, not a copy, so later changes to that
        // object show up when getParams serializes it.
        this.deliveryAddress = deliveryAddress;
        this.orderDeliveryLat = orderDeliveryLat;
        this.orderDeliveryLong = orderDeliveryLong;
        this.creditsDeducted = creditsDeducted ;
        this.isOldAddress = isOldAddress;
        this.cashBack = cashBack;
        this.deliveryCharges = deliveryCharges;
        this.couponCode = couponCode;
        this.campaignId = campaignId;
        this.consumerEmail = consumerEmail;
    }

    /**
     * Builds the request map from the current field values and returns the shared volleyParams map
     * itself rather than a new one. Keys outside the two guarded groups are written on every call,
     * even when their value is null, because HashMap accepts null values.
     */
    public Map<String, String> getParams() {

        volleyParams.put("consumerId", this.consumerId);
        volleyParams.put("authToken", this.authToken);
        // orderValue gates the whole pricing group. With orderValue "120" and discountValue null,
        // all six keys are put and discountValue maps to null. With orderValue null, none of the
        // six is put, even if cashBack or deliveryCharges hold values.
        if(this.orderValue != null) {
            volleyParams.put("orderValue", this.orderValue);
            volleyParams.put("discountValue", this.discountValue);
            volleyParams.put("totalorderValue", this.totalorderValue);
            volleyParams.put("creditsDeducted", this.creditsDeducted );
            volleyParams.put("cashBack", this.cashBack );
            volleyParams.put("deliveryCharges", this.deliveryCharges );
        }
        // campaignId is sent only with a coupon: it is put when couponCode is non-null and dropped
        // when couponCode is null, even if campaignId is set. Because the map is shared, a coupon
        // put by an earlier call stays in the map after setCouponCode(null).
        if(this.couponCode != null){
            volleyParams.put("couponCode", this.couponCode);
            volleyParams.put("campaignId", this.campaignId);
        }
        volleyParams.put("orderCategory", this.orderCategory);
        volleyParams.put("orderText", this.orderText);
        volleyParams.put("orderEdit", this.orderEdit);
        volleyParams.put("originalOrder", this.originalOrder);
        volleyParams.put("consumerMobileNumber", this.consumerMobileNumber);
        volleyParams.put("consumerName", this.consumerName);

        // The address is the one nested object, so Gson turns it into a JSON string for the single
        // deliveryAddress value. A null address becomes the text "null" rather than a missing key.
        Gson gson = new Gson();
        volleyParams.put("deliveryAddress", gson.toJson(this.deliveryAddress));

        volleyParams.put("orderDeliveryLat", this.orderDeliveryLat);
        volleyParams.put("orderDeliveryLong", this.orderDeliveryLong);
        // isOldAddress and consumerEmail are sent unconditionally, so a constructor call that
        // passes null for them still produces both keys with null values.
        volleyParams.put("isOldAddress", this.isOldAddress);
        volleyParams.put("consumerEmail", this.consumerEmail );
        return volleyParams;
    }

    /**
     * Kept as a raw String; no code here interprets it or converts it to a boolean.
     */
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

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public MongoId get_id() {
        return _id;
    }

    public void set_id(MongoId _id) {
        this._id = _id;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public void setPaymentStatusText(String paymentStatusText) {
        this.paymentStatusText = paymentStatusText;
    }

    /**
     * Each payment gateway has its own credentials field and accessor pair. None of them is sent
     * by getParams, so they hold only what a setter places in them.
     */
    public PayUCredentials getPaymentCredentialsPayU() {
        return paymentCredentialsPayU;
    }

    public void setPaymentCredentialsPayU(PayUCredentials paymentCredentialsPayU) {
        this.paymentCredentialsPayU = paymentCredentialsPayU;
    }

    public String getTestMode() {
        return testMode;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    public String getConsumerId() {
        return consumerId;
    }

    /**
     * Changing consumerId or authToken after construction affects only later getParams calls. A
     * map already handed to a request keeps the old values until getParams runs again and
     * overwrites them in that same map.
     */
    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public String getOrderEdit() {
        return orderEdit;
    }

    public void setOrderEdit(String orderEdit) {
        this.orderEdit = orderEdit;
    }

    public String getOriginalOrder() {
        return originalOrder;
    }

    public void setOriginalOrder(String originalOrder) {
        this.originalOrder = originalOrder;
    }

    public String getOrderText() {
        return orderText;
    }

    public void setOrderText(String orderText) {
        this.orderText = orderText;
    }

    public String getConsumerMobileNumber() {
        return consumerMobileNumber;
    }

    public void setConsumerMobileNumber(String consumerMobileNumber) {
        this.consumerMobileNumber = consumerMobileNumber;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getOrderDeliveryLat() {
        return orderDeliveryLat;
    }

    public void setOrderDeliveryLat(String orderDeliveryLat) {
        this.orderDeliveryLat = orderDeliveryLat;
    }

    public String getOrderDeliveryLong() {
        return orderDeliveryLong;
    }

    public void setOrderDeliveryLong(String orderDeliveryLong) {
        this.orderDeliveryLong = orderDeliveryLong;
    }

    public ShopDetails getShopDetails() {
        return shopDetails;
    }

    public void setShopDetails(ShopDetails shopDetails) {
        this.shopDetails = shopDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIsOldAddress() {
        return isOldAddress;
    }

    public void setIsOldAddress(String isOldAddress) {
        this.isOldAddress = isOldAddress;
    }

    public String getOrderImageLink() {
        return orderImageLink;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public String getTotalorderValue() {
        return totalorderValue;
    }

    public void setTotalorderValue(String totalorderValue) {
        this.totalorderValue = totalorderValue;
    }

    public String getCreditsDeducted() {
        return creditsDeducted;
    }

    public void setCreditsDeducted(String creditsDeducted) {
        this.creditsDeducted = creditsDeducted;
    }

    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public void setConsumerEmail(String consumerEmail) {
        this.consumerEmail = consumerEmail;
    }

    public PaytmCredentials getPaymentCredentialsPaytm() {
        return paymentCredentialsPaytm;
    }

    public void setPaymentCredentialsPaytm(PaytmCredentials paymentCredentialsPaytm) {
        this.paymentCredentialsPaytm = paymentCredentialsPaytm;
    }

    public MobikwikCredentials getPaymentCredentialsMobikwik() {
        return paymentCredentialsMobikwik;
    }

    public void setPaymentCredentialsMobikwik(MobikwikCredentials paymentCredentialsMobikwik) {
        this.paymentCredentialsMobikwik = paymentCredentialsMobikwik;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Stored and returned as the object given, with no conversion here.
     */
    public MongoTime getOrderCreatedTime() {
        return orderCreatedTime;
    }

    public void setOrderCreatedTime(MongoTime orderCreatedTime) {
        this.orderCreatedTime = orderCreatedTime;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentModeText() {
        return paymentModeText;
    }

    public void setPaymentModeText(String paymentModeText) {
        this.paymentModeText = paymentModeText;
    }

    public PayZappCredentials getPaymentCredentialsPayZapp() {
        return paymentCredentialsPayZapp;
    }

    public void setPaymentCredentialsPayZapp(PayZappCredentials paymentCredentialsPayZapp) {
        this.paymentCredentialsPayZapp = paymentCredentialsPayZapp;
    }

    /**
     * This is the only method in the class that writes orderImageLink: the constructor never sets
     * it and getParams never sends it.
     */
    public void setOrderImageLink(String orderImageLink) {
        this.orderImageLink = orderImageLink;
    }
}
