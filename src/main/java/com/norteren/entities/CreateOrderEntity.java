/*
 * Carries an order both as request and as reply. The constructor fixes the values to send,
 * getParams turns them into a map of String pairs, and setters take the status, shop, time, id and
 * payment-mode data that the constructor leaves null. Two null checks in getParams decide which
 * optional groups are written: pricing depends on orderValue and the coupon on couponCode.
 * createOrderEntityWithoutBitmap yields a second instance of this class built from the same
 * request values and part of the reply state, and the nested interface is the callback shape for
 * passing an order back with a Volley error.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Compared with CreateOnlineOrderEntity, it has no paymentStatus or paymentStatusText fields and
 * adds a protected clone.
 */
public class CreateOrderEntity {

    // flag params
    private String success;
    /**
     * These three flags are set only through setters and are copied onward by
     * createOrderEntityWithoutBitmap, the message array by reference.
     */
    private String message[];
    private String testMode;

    //  value
    private String consumerId;
    private String authToken;
    private String orderValue;
    private String discountValue;
    private String totalorderValue;
    private String creditsDeducted;

    private String orderCategory;
    private String orderText;
    private String orderEdit;
    private String originalOrder;
    private String consumerMobileNumber;
    private String consumerName;
    private DeliveryAddress deliveryAddress;
    private String orderDeliveryLat;
    private String orderDeliveryLong;
    private String isOldAddress;

    private String cashBack;
    private String deliveryCharges;
    private String couponCode;
    private String campaignId;


    /**
     * Everything from status down to _id starts null. createOrderEntityWithoutBitmap copies
     * status, statusText, orderId, orderImageLink and shopDetails, but not orderCreatedTime,
     * paymentMode, paymentModeText or _id.
     */
    private String status;
    private String statusText;
    private String orderId;
    private String orderImageLink;
    private ShopDetails shopDetails;
    private MongoTime orderCreatedTime;

    private String paymentMode;
    private String paymentModeText;
    private MongoId _id;


    /**
     * Takes the same twenty positional arguments as CreateOnlineOrderEntity: the order and address
     * values through isOldAddress, then orderValue, discountValue, totalorderValue,
     * creditsDeducted, cashBack and deliveryCharges, and last couponCode and campaignId. Since
     * nearly all are Strings, a misplaced argument is not caught at compile time.
     */
    public CreateOrderEntity(String consumerId, String authToken, String orderCategory, String orderText, String orderEdit, String originalOrder, String consumerMobileNumber, String consumerName, DeliveryAddress deliveryAddress, String orderDeliveryLat, String orderDeliveryLong,String isOldAddress,String orderValue, String discountValue, String totalorderValue, String creditsDeducted, String cashBack, String deliveryCharges, String couponCode, String campaignId) {
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.orderValue = orderValue;
        this.discountValue = discountValue;
        this.totalorderValue = totalorderValue;
        this.creditsDeducted = creditsDeducted;
        this.orderCategory = orderCategory;
        this.orderText = orderText;
        this.orderEdit = orderEdit;
        this.originalOrder = originalOrder;
        this.consumerMobileNumber = consumerMobileNumber;
        this.consumerName = consumerName;
        this.deliveryAddress = deliveryAddress;
        this.orderDeliveryLat = orderDeliveryLat;
        this.orderDeliveryLong = orderDeliveryLong;
        this.isOldAddress = isOldAddress;
        this.cashBack = cashBack;
        this.deliveryCharges = deliveryCharges;
        this.couponCode = couponCode;
        this.campaignId = campaignId;
    }

    /**
     * Delegates to Object.clone, which copies fields shallowly, so a clone would share its
     * volleyParams map, address, shop details and message array with this object.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Shared target of every getParams call; the method never clears it, so it keeps what earlier
     * calls put, and the returned reference is this field itself.
     */
    Map<String,String> volleyParams = new HashMap<String,String>();

    /**
     * Writes up to 20 keys: 12 on every call, the 6 amounts only with a non-null orderValue, and
     * the 2 coupon keys only with a non-null couponCode. Example: orderValue "250" and couponCode
     * null gives 18 entries.
     */
    public Map<String,String> getParams(){
        volleyParams.put("consumerId",consumerId);
        volleyParams.put("authToken",authToken);
        // Only orderValue is tested; a null discountValue or deliveryCharges inside this block is
        // still put as a null value.
        if(orderValue != null) {
            volleyParams.put("orderValue", orderValue);
            volleyParams.put("discountValue", discountValue);
            volleyParams.put("totalorderValue", totalorderValue);
            volleyParams.put("creditsDeducted",creditsDeducted);
            volleyParams.put("cashBack",cashBack);
            volleyParams.put("deliveryCharges",deliveryCharges);

        }

        // campaignId is sent only alongside a coupon, so a campaignId with no couponCode is
        // dropped.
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
        // A new Gson instance serializes the address on each call, giving a JSON text value; with
        // no address it yields the string "null".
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
     * Returns a new instance rather than this one, with a fresh empty volleyParams map; request
     * values go through the constructor and eight reply fields through setters. References such as
     * deliveryAddress and shopDetails are shared, not copied.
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
     * Callback delivering a CreateOrderEntity and a VolleyError in one call; whoever invokes it
     * decides which one is set.
     */
    public interface ShoutRestClientInterface {
        void onCreateOrder(CreateOrderEntity order, VolleyError error);
    }
}
