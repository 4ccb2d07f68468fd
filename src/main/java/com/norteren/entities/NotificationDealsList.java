/*
 * Wraps a list of NotificationDeals. The constructor replaces the default empty ArrayList with the
 * caller's list, so the wrapper holds that same list object, or null if null was passed.
 */
package com.norteren.entities;

import java.util.ArrayList;
import java.util.List;

public class NotificationDealsList {
    private List<NotificationDeals> notificationDealsList = new ArrayList<>();
    public NotificationDealsList(List<NotificationDeals> notificationDealsLists) {
        this.setNotificationDealsList(notificationDealsLists);
    }

    public List<NotificationDeals> getNotificationDealsList() {
        return notificationDealsList;
    }

    public void setNotificationDealsList(List<NotificationDeals> notificationDealsList) {
        this.notificationDealsList = notificationDealsList;
    }
}
