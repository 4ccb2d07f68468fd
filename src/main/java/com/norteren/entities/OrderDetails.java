/*
 * Data holder for one order as a flat set of fields: identifiers, the consumer, delivery position
 * and address, the ordered items, the shop, status pairs, money amounts, payment details and
 * rating. Every accessor just reads or replaces a field. None derives one value from another,
 * checks ranges or formats text, so the class holds exactly what its setters were given and null
 * for anything never set.
 */
package com.norteren.entities;

public class OrderDetails{
    /**
     * _id and consumerId are both MongoId objects, while orderId is a separate String; nothing
     * here links orderId to _id.
     */
    private MongoId _id;
    private String orderCategory;
    private MongoId consumerId;
    private String consumerName;
    private String consumerMobileNumber;
    /**
     * orderDeliveryLat and orderDeliveryLong are Strings, so any numeric use needs parsing by the
     * caller, and a malformed value only fails there.
     */
    private String orderDeliveryLat;
    private String orderDeliveryLong;
    /**
     * orderText and originalOrder both hold SkuList arrays but are independent fields; nothing
     * keeps them in step, so replacing one leaves the other unchanged.
     */
    private SkuList[] orderText;
    private SkuList[] originalOrder;
    private String orderImage;
    private String orderEdit;
    private ShopDetails shopDetails;
    /**
     * status and statusText are separate fields with no link enforced here, so setting one does
     * not update the other. The same holds for paymentStatus and paymentMode and their Text
     * fields.
     */
    private String status;
    private String statusText;
    /**
     * orderValue, discountValue and totalOrderValue are independent Strings. totalOrderValue is
     * not computed from the other two in this class, so a caller that changes one amount must set
     * the others itself.
     */
    private String orderValue;
    private String cancelReason;
    private String discountValue;
    private String totalOrderValue;
    /**
     * orderCreatedTime is a MongoTime object rather than text; the getter returns the same object
     * the setter received.
     */
    private MongoTime orderCreatedTime;
    private DeliveryAddress deliveryAddress;
    private String orderId;
    private String paymentStatus;
    private String paymentStatusText;
    private String paymentMode;
    private String paymentModeText;
    /**
     * starRating is text, so a missing rating reads as null, not zero.
     */
    private String starRating;
    /**
     * creditsDeducted, cashBack and deliveryCharges are also Strings kept apart from the order
     * amounts, so no total here reflects them unless the caller sets it that way.
     */
    private String creditsDeducted;
    private String cashBack;
    private String deliveryCharges;
    /**
     * shipperStatus is separate from status, so the two can disagree; nothing here reconciles
     * them.
     */
    private String shipperStatus;

    /**
     * The getter returns the stored array itself, not a copy, so changing an element through the
     * result also changes this order's items; the same holds for getOrderText.
     */
    public SkuList[] getOriginalOrder() {
        return originalOrder;
    }

    public void setOriginalOrder(SkuList[] originalOrder) {
        this.originalOrder = originalOrder;
    }

    public String getOrderEdit() {
        return orderEdit;
    }

    public void setOrderEdit(String orderEdit) {
        this.orderEdit = orderEdit;
    }

    /**
     * These accessors keep the field's underscore, as get_id and set_id, so code that finds them
     * by name must use these exact names.
     */
    public MongoId get_id() {
        return _id;
    }

    public void set_id(MongoId _id) {
        this._id = _id;
    }

    public String getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public SkuList[] getOrderText() {
        return orderText;
    }

    public void setOrderText(SkuList[] orderText) {
        this.orderText = orderText;
    }

    public String getOrderImage() {
        return orderImage;
    }

    public void setOrderImage(String orderImage) {
        this.orderImage = orderImage;
    }

    public MongoId getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(MongoId consumerId) {
        this.consumerId = consumerId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ShopDetails getShopDetails() {
        return shopDetails;
    }

    public void setShopDetails(ShopDetails shopDetails) {
        this.shopDetails = shopDetails;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public MongoTime getOrderCreatedTime() {
        return orderCreatedTime;
    }

    public void setOrderCreatedTime(MongoTime orderCreatedTime) {
        this.orderCreatedTime = orderCreatedTime;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }


    public String getCancelReason() {
        return cancelReason;
    }


    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public String getTotalOrderValue() {
        return totalOrderValue;
    }

    public void setTotalOrderValue(String totalOrderValue) {
        this.totalOrderValue = totalOrderValue;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getStarRating() {
        return starRating;
    }

    public void setStarRating(String starRating) {
        this.starRating = starRating;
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

    public String getShipperStatus() {
        return shipperStatus;
    }

    public void setShipperStatus(String shipperStatus) {
        this.shipperStatus = shipperStatus;
    }
}
