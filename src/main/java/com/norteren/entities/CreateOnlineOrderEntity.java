/*
 * Holds one order for the online flow as both request and reply. The constructor takes the values
 * a client sends, and getParams flattens them into the string map kept in volleyParams. Status,
 * orderId, shopDetails and the payment fields are left for setters to fill. getParams adds the six
 * pricing keys only when orderValue is set and the two coupon keys only when couponCode is set,
 * and it turns the delivery address into a JSON string with Gson. createOrderEntityWithoutBitmap
 * converts the object into a CreateOrderEntity carrying the request values and part of the reply
 * state, and the nested interface is the callback shape for handing back an order together with a
 * Volley error.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field is a String apart from the address, shop, time and id objects, so amounts and
 * coordinates travel as text and are never parsed here.
 */
public class CreateOnlineOrderEntity {

    // flag params
    private String success;
    /**
     * None of these three reply flags is a constructor argument, so they stay null until set;
     * createOrderEntityWithoutBitmap hands the message array on as the same reference.
     */
    private String message[];
    private String testMode;

    //  value
    private String consumerId;
    private String authToken;
    private String orderValue;
    private String discountValue;
    private String totalorderValue;
    private String orderCategory;
    private String orderText;
    private String orderEdit;
    private String originalOrder;
    private String consumerMobileNumber;
    private String consumerName;
    private DeliveryAddress deliveryAddress;
    private String orderDeliveryLat;
    private String orderDeliveryLong;

    private String creditsDeducted;
    private String isOldAddress;
    private String cashBack;
    private String deliveryCharges;
    private String couponCode;
    private String campaignId;




    /**
     * Reply state from status through orderCreatedTime is not taken by the constructor and starts
     * null.
     */
    private String status;
    private String statusText;
    private String orderId;
    private String orderImageLink;
    private ShopDetails shopDetails;
    private MongoTime orderCreatedTime;

    /**
     * paymentStatus and paymentStatusText exist only in this class; CreateOrderEntity has the mode
     * pair but not these two.
     */
    private String paymentStatus;
    private String paymentMode;
    private String paymentModeText;
    private String paymentStatusText;
    private MongoId _id;


    /**
     * All twenty arguments are Strings except deliveryAddress, and their order differs from the
     * field order: the twelve order and address values come first, ending with isOldAddress, then
     * the six amounts, and last couponCode and campaignId. A swapped pair of Strings compiles
     * without complaint, so callers must keep this exact position list; CreateOrderEntity takes
     * the same list in the same order.
     */
    public CreateOnlineOrderEntity(String consumerId, String authToken, String orderCategory, String orderText, String orderEdit, String originalOrder, String consumerMobileNumber, String consumerName, DeliveryAddress deliveryAddress, String orderDeliveryLat, String orderDeliveryLong,String isOldAddress,String orderValue, String discountValue, String totalorderValue,String creditsDeducted,String cashBack, String deliveryCharges, String couponCode, String campaignId) {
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
        this.deliveryAddress = deliveryAddress;
        this.orderDeliveryLat = orderDeliveryLat;
        this.orderDeliveryLong = orderDeliveryLong;
        this.creditsDeducted = creditsDeducted;
        this.isOldAddress = isOldAddress;
        this.cashBack = cashBack;
        this.deliveryCharges = deliveryCharges;
        this.couponCode = couponCode;
        this.campaignId = campaignId;
    }



    /**
     * One map lives for the life of the object. getParams writes into it and returns this same
     * instance rather than a fresh one, so keys written by an earlier call stay in it, and a
     * caller changing the returned map changes this field.
     */
    Map<String,String> volleyParams = new HashMap<String,String>();

    public Map<String,String> getParams(){
        volleyParams.put("consumerId",consumerId);
        volleyParams.put("authToken",authToken);
        // orderValue alone gates the six amount keys. When it is null, none of them is sent, even
        // if discountValue or cashBack is set; when it is set, each of the six is put even if
        // null, since HashMap accepts null values.
        if(orderValue != null) {
            volleyParams.put("orderValue", orderValue);
            volleyParams.put("discountValue", discountValue);
            volleyParams.put("totalorderValue", totalorderValue);
            volleyParams.put("creditsDeducted",creditsDeducted);
            volleyParams.put("cashBack",cashBack);
            volleyParams.put("deliveryCharges",deliveryCharges);

        }

        // couponCode gates campaignId in the same way. Example: with orderValue null and
        // couponCode set, the 12 always-sent keys plus the 2 coupon keys give 14 entries; with
        // both set, the map holds all 20.
        if(couponCode != null){
            volleyParams.put("couponCode",couponCode);
            volleyParams.put("campaignId", campaignId);
        }
        volleyParams.put("orderCategory",orderCategory);
        volleyParams.put("orderText",orderText);
        volleyParams.put("orderEdit",orderEdit);
        volleyParams.put("originalOrder",originalOrder);
        volleyParams.put("consumerMobileNumber",consumerMobileNumber);
        volleyParams.put("consumerName",consumerName);
        // The address object is stored as a Gson JSON string because the map only holds Strings; a
        // null address becomes the text "null" rather than a missing key.
        volleyParams.put("deliveryAddress",new Gson().toJson(deliveryAddress));
        volleyParams.put("orderDeliveryLat",orderDeliveryLat);
        volleyParams.put("orderDeliveryLong",orderDeliveryLong);
        volleyParams.put("isOldAddress",isOldAddress);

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

    public void setOrderImageLink(String orderImageLink) {
        this.orderImageLink = orderImageLink;
    }

    /**
     * Builds a new CreateOrderEntity from this order: the twenty request values go through its
     * constructor in the same positions, then eight reply fields are copied by setter. Object
     * fields such as deliveryAddress, shopDetails and the message array are passed by reference,
     * so both objects share them. orderCreatedTime, _id and all four payment fields are not
     * carried over and stay null in the result.
     */
    public CreateOrderEntity createOrderEntityWithoutBitmap(){
        CreateOrderEntity newCreateOrderEntity = new CreateOrderEntity(consumerId, authToken, orderCategory, orderText, orderEdit, originalOrder, consumerMobileNumber, consumerName, deliveryAddress, orderDeliveryLat, orderDeliveryLong,isOldAddress,orderValue, discountValue, totalorderValue, creditsDeducted,cashBack,deliveryCharges,couponCode,campaignId);
        newCreateOrderEntity.setSuccess(success);
        newCreateOrderEntity.setMessage(message);
        newCreateOrderEntity.setTestMode(testMode);
        newCreateOrderEntity.setStatus(status);
        newCreateOrderEntity.setStatusText(statusText);
        newCreateOrderEntity.setShopDetails(shopDetails);
        newCreateOrderEntity.setOrderImageLink(orderImageLink);
        newCreateOrderEntity.setOrderId(orderId);
        return newCreateOrderEntity;
    }

    public MongoTime getOrderCreatedTime() {
        return orderCreatedTime;
    }

    public void setOrderCreatedTime(MongoTime orderCreatedTime) {
        this.orderCreatedTime = orderCreatedTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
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


    public MongoId get_id() {
        return _id;
    }

    public void set_id(MongoId _id) {
        this._id = _id;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public void setPaymentStatusText(String paymentStatusText) {
        this.paymentStatusText = paymentStatusText;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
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



    /**
     * Callback type taking the order and a Volley error in one call; the code that invokes it
     * decides which of the two carries a value.
     */
    public interface ShoutRestClientInterface {
        void onCreateOnlineOrder(CreateOnlineOrderEntity order, VolleyError error);
    }
}
