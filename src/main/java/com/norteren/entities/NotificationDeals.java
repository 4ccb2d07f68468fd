/*
 * Record of one deal notification built in a single constructor call that routes all five
 * arguments through the setters. The header, message, image, coupon and date are stored exactly as
 * given, with no checks for null or empty text. Instances are collected by NotificationDealsList.
 */
package com.norteren.entities;

public class NotificationDeals {
    private String notificationDealsHeader;
    private String noticationDealsMessage;
    private String notificationDealsImage;
    private String notificationDealsCoupon;
    /**
     * The date is kept as unparsed text, so any sorting or formatting by date is left to the code
     * that reads it.
     */
    private String notificationDealsDate;
    /**
     * All five parameters are Strings, so swapping two arguments, say image and coupon, compiles
     * cleanly but stores each value in the wrong field.
     */
    public NotificationDeals(String header, String message,String image, String coupon,String date) {
        this.setNotificationDealsHeader(header);
        this.setNoticationDealsMessage(message);
        this.setNotificationDealsImage(image);
        this.setNotificationDealsCoupon(coupon);
        this.setNotificationDealsDate(date);
    }

    public String getNotificationDealsHeader() {
        return notificationDealsHeader;
    }

    public void setNotificationDealsHeader(String notificationDealsHeader) {
        this.notificationDealsHeader = notificationDealsHeader;
    }

    public String getNoticationDealsMessage() {
        return noticationDealsMessage;
    }

    public void setNoticationDealsMessage(String noticationDealsMessage) {
        this.noticationDealsMessage = noticationDealsMessage;
    }
    public String getNotificationDealsImage() {
        return notificationDealsImage;
    }

    public void setNotificationDealsImage(String notificationDealsImage) {
        this.notificationDealsImage = notificationDealsImage;
    }

    public String getNotificationDealsCoupon(){
        return notificationDealsCoupon;
    }

    public void setNotificationDealsCoupon(String notificationDealsCoupon){
        this.notificationDealsCoupon = notificationDealsCoupon;
    }

    public String getNotificationDealsDate() {
        return notificationDealsDate;
    }

    public void setNotificationDealsDate(String notificationDealsDate) {
        this.notificationDealsDate = notificationDealsDate;
    }
}
