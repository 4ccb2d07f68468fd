/*
 * Holds one deal's header, message, image URL and coupon code, exactly as received.
 */
package com.norteren.entities;

/**
 * One deal in the deals reply; coupon code and image may be empty.
 */
public class V3Deals {
    private String notificationHeader;
    private String notificationMessage;
    /**
     * Check for null and empty before loading the image. An empty URL means the deal shows no
     * picture.
     */
    private String notificationImageUrl;
    private String couponCode;

    public String getNotificationHeader() {
        return notificationHeader;
    }

    public void setNotificationHeader(String notificationHeader) {
        this.notificationHeader = notificationHeader;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    public void setNotificationImageUrl(String notificationImageUrl) {
        this.notificationImageUrl = notificationImageUrl;
    }

    /**
     * Check for null and empty before offering a coupon to copy or show.
     */
    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
