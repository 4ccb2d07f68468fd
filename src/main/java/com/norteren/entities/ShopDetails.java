/*
 * The shop's name and contact number, as text. The number can be handed to
 * CommonFunctions.callCustomerCare to open the dialler.
 */
package com.norteren.entities;

/**
 * The shop an order was placed with, as carried inside order replies.
 */
public class ShopDetails {
    private String shopName;
    private String shopContactNumber;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Not validated here. Whatever the reply held is passed on to the dialler.
     */
    public String getShopContactNumber() {
        return shopContactNumber;
    }

    public void setShopContactNumber(String shopContactNumber) {
        this.shopContactNumber = shopContactNumber;
    }
}
