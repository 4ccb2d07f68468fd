/*
 * Wraps the saved delivery addresses in one object, so the whole list can become a single JSON
 * value and come back.
 */
package com.norteren.entities;

import java.util.List;

/**
 * The saved delivery addresses, stored as JSON in the preferences; the first entry is the one in
 * use.
 */
public class DeliveryDetailsList {
    private List<DeliveryAddress> deliveryAddressList;

    /**
     * Keeps the caller's list itself and does not copy it, so the caller's later edits show here.
     * Null is stored as given.
     */
    public DeliveryDetailsList(List<DeliveryAddress> deliveryAddressList) {
        this.deliveryAddressList = deliveryAddressList;
    }

    public List<DeliveryAddress> getDeliveryAddressList() {
        return deliveryAddressList;
    }

    public void setDeliveryAddressList(List<DeliveryAddress> deliveryAddressList) {
        this.deliveryAddressList = deliveryAddressList;
    }
}
