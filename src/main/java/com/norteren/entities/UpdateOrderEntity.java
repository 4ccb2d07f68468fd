/*
 * Describes one order and its payment with a wide set of string fields plus nested address, shop,
 * id, time and SKU objects. Two constructors fill the request-side fields. getParams packs only
 * seven of those fields into a Volley form-parameter map. Fields that no constructor sets, such as
 * status, orderId, statusText, shopDetails and message, are filled only through their setters. A
 * field named consumerI is reached through getConsumerId and setConsumerId. Two separate totals,
 * totalorderValue and totalOrderValue, sit side by side and can hold different values.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UpdateOrderEntity {

    /**
     * Neither constructor sets success, status, error or errorText, so each stays null until its
     * setter is called.
     */
    private String success;
    private String authToken;
    private String status;
    private String error;
    private String errorText;

    private String orderId;
    private String statusText;

    private String paymentStatus;
    private String paymentStatusText;
    private String paymentMode;
    private String paymentModeText;
    private String creditsDeducted;
    private String cashBack;
    private String deliveryCharges;
    private String couponCode;
    private String campaignId;

    private String orderValue;
    private String discountValue;
    private String totalorderValue;
    private String originalOrder;
    private String transactionId;
    private MongoId _id;
    private MongoTime orderCreatedTime;
    private String orderImageLink;
    /**
     * orderText is an array of SkuList objects and is unrelated to the String field orderTxt. The
     * long constructor sets only orderTxt.
     */
    private SkuList[] orderText;
    private String orderCategory;
    private String consumerI;
    private String orderTxt;
    private String orderEdit;
    private String consumerMobileNumber;
    private String consumerName;
    private DeliveryAddress deliveryAddress;
    private String orderDeliveryLat;
    private String orderDeliveryLong;
    private ShopDetails shopDetails;
    private String isOldAddress;
    private String[] message;
    private String testMode;
    private String paymentDetails;
    /**
     * This field is separate from totalorderValue even though the names differ only in case. The
     * long constructor fills each total from a different argument.
     */
    private String totalOrderValue;

    /**
     * Stores each argument into its matching field. The argument order is not the field order, so
     * positional callers must follow this signature. For example, totalorderValue is the 15th
     * argument and totalOrderValue the 22nd. Fields such as _id, orderCreatedTime, orderImageLink,
     * orderText, shopDetails, message and testMode are left null.
     */
    public UpdateOrderEntity(String consumerI, String authToken, String orderCategory, String orderTxt, String orderEdit, String originalOrder,
                             String consumerMobileNumber, String consumerName, DeliveryAddress deliveryAddress, String orderDeliveryLat,
                             String orderDeliveryLong, String isOldAddress, String orderValue, String discountValue, String totalorderValue,
                             String creditsDeducted, String cashBack, String deliveryCharges, String couponCode, String campaignId, String transactionId,
                             String totalOrderValue, String paymentMode, String paymentStatus, String paymentDetails) {

        this.consumerI = consumerI;
        this.authToken = authToken;
        this.orderValue = orderValue;
        this.discountValue = discountValue;
        // This 15th argument is the total that getParams later sends under "totalOrderValue".
        this.totalorderValue = totalorderValue;
        this.creditsDeducted = creditsDeducted;
        this.orderCategory = orderCategory;
        this.orderTxt = orderTxt;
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
        this.transactionId = transactionId;
        // This 22nd argument is stored in the capital-O field, which getParams does not read. It
        // is visible only through getTotalOrderValue.
        this.totalOrderValue = totalOrderValue;
        this.paymentMode = paymentMode;
        this.paymentStatus = paymentStatus;
        this.paymentDetails = paymentDetails;
    }

    /**
     * This short constructor stores its totalorderValue argument into both totalOrderValue (capital O)
     * and totalorderValue, so getParams sends it under "totalOrderValue" when only this
     * constructor was used.
     */
    public UpdateOrderEntity(String consumerId, String authToken, String transactionId, String totalorderValue, String paymentMode, String paymentStatus,
                             String paymentDetails) {

        // Every other field, including orderValue, deliveryAddress and couponCode, stays null
        // until a setter fills it.
        this.consumerI = consumerId;
        this.authToken = authToken;
        this.transactionId = transactionId;
        this.totalOrderValue = totalorderValue;
        this.totalorderValue = totalorderValue;
        this.paymentMode = paymentMode;
        this.paymentStatus = paymentStatus;
        this.paymentDetails = paymentDetails;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * One map is created per instance and reused. Each getParams call overwrites the same seven
     * keys and returns that same map, so keys a caller adds remain on later calls.
     */
    Map<String, String> volleyParams = new HashMap<>();

    /**
     * Only seven fields are sent. Order details such as orderTxt, deliveryAddress, couponCode and
     * cashBack are never placed in the map. For example, the short constructor called with ("c1",
     * "t", "tx", "250.0", "m", "s", "d") yields consumerId=c1, authToken=t, transactionId=tx,
     * totalOrderValue=250.0, paymentMode=m, paymentStatus=s and paymentDetails=d. HashMap also
     * accepts null values, so a field left null goes into the map as null.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerI);
        volleyParams.put("authToken", authToken);
        volleyParams.put("transactionId", transactionId);
        // Reads the lower-o totalorderValue field. After the long constructor, the 15th argument
        // is sent under this key and the 22nd is not.
        volleyParams.put("totalOrderValue", totalorderValue);
        volleyParams.put("paymentMode", paymentMode);
        volleyParams.put("paymentStatus", paymentStatus);
        volleyParams.put("paymentDetails", paymentDetails);

        return volleyParams;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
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
     * The getter and setter are named consumerId but read and write the field consumerI. This is
     * the same value getParams sends as "consumerId".
     */
    public String getConsumerId() {
        return consumerI;
    }

    public void setConsumerId(String consumerI) {
        this.consumerI = consumerI;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOriginalOrder() {
        return originalOrder;
    }

    public void setOriginalOrder(String originalOrder) {
        this.originalOrder = originalOrder;
    }

    /**
     * Returns the SkuList array, not the String field orderTxt, which has its own getter below.
     */
    public SkuList[] getOrderText() {
        return orderText;
    }

    public void setOrderText(SkuList[] orderText) {
        this.orderText = orderText;
    }

    public String getOrderTxt() {
        return orderTxt;
    }

    public void setOrderTxt(String orderTxt) {
        this.orderTxt = orderTxt;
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

    public String getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(String paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    /**
     * Reads the capital-O field. getTotalorderValue reads the other one, and after the long
     * constructor the two can return different values.
     */
    public String getTotalOrderValue() {
        return totalOrderValue;
    }

    public void setTotalOrderValue(String totalOrderValue) {
        this.totalOrderValue = totalOrderValue;
    }

    /**
     * Callback through which a caller receives an UpdateOrderEntity together with a VolleyError.
     */
    public interface ShoutRestClientInterface {
        void onUpdateOrder(UpdateOrderEntity objectsEntity, VolleyError error);
    }

}
