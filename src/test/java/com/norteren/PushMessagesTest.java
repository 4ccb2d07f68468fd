/*
 * Feeds GCM push messages to the app's broadcast receiver and checks the notifications it posts
 * and where tapping them leads. push() builds the broadcast and confirms the receiver started
 * GcmIntentService. It then runs that service by hand, takes the single posted notification and
 * clears it, so each push starts from an empty tray. Order payloads come from lastOrder(), which
 * places an order and reads it back through getOrder, so a tap opens a real order. tapped()
 * unwraps a notification's PendingIntent so the test can launch it with open().
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.ConfirmBooking;
import com.norteren.activities.Deals;
import com.norteren.activities.OrderFeedback;
import com.norteren.activities.SplashActivity;
import com.norteren.functions.UserDetails;
import com.norteren.gcm.GcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushMessagesTest extends EngagementTestSupport {

    /** The app's last order as the server lists it (getOrder), the payload of an order push. */
    private String lastOrder() throws Exception {
        // order() places an order for the signed-in user. Asking for offset 0 with limit 1 returns
        // a single order, which is serialised back into the JSON string a push carries.
        String consumerId = UserDetails.getUserId(app), authToken = UserDetails.getAuthToken(app);
        order(consumerId, authToken);
        return post("OrderAPI/getOrder", "consumerId", consumerId, "authToken", authToken, "offset", "0", "limit", "1")
                .getJSONArray("orderDetails").getJSONObject(0).toString();
    }

    /** Hands a GCM message to the app's receiver, runs the service it starts and returns the posted notification. */
    private Notification push(String type, String subType, String message, String orderDetails) {
        // orderDetails may be null for pushes that carry no order, as the promo and deal pushes
        // below show.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.norteren")
                .putExtra("notificationType", type).putExtra("notificationSubType", subType).putExtra("notificationHeader", "Ninja Mart")
                .putExtra("noticationMessage", message).putExtra("orderDetails", orderDetails)
                .putExtra("notificationImage", serverUrl + "/images/push.png");
        app.sendBroadcast(gcm);
        waitFor(() -> true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric doesn't run started services on its own, so the service is built from the
        // captured intent and started here.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // settle waits until exactly one notification is present before it is read.
        settle(() -> shadowOf(notifications).size() == 1);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // Cancelling everything leaves the tray empty, so the next push() again finds exactly one
        // notification.
        notifications.cancelAll();
        assertEquals("Ninja Mart", shadowOf(posted).getContentTitle().toString());
        return posted;
    }

    private static Intent tapped(Notification notification) {
        // The saved intent is what the notification would start, so a test can open that screen
        // directly.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void orderPushPostsANotificationThatOpensTheOrder() throws Exception {
        launch();
        String order = lastOrder();
        // A push of type 1 with subtype 2 is an order update, and tapping it opens that order's
        // details.
        Notification posted = push("1", "2", "Your order is out for delivery", order);
        assertEquals("Your order is out for delivery", shadowOf(posted).getContentText().toString());
        ConfirmBooking details = open(ConfirmBooking.class, tapped(posted));
        // The regex pulls the orderId value out of the JSON, and the trailing newline makes sure
        // the whole id matched rather than just a prefix.
        assertTrue(text(details), text(details).contains("ORDER ID : " + order.replaceAll(".*\"orderId\":\"(NC\\d+)\".*", "$1") + "\n"));
    }

    @Test
    public void pushesAreRoutedByType() throws Exception {
        launch();
        String order = lastOrder(), orderId = order.replaceAll(".*\"orderId\":\"(NC\\d+)\".*", "$1");
        // A push of type 1 with subtype 1 opens the rating screen for the order.
        OrderFeedback feedback = open(OrderFeedback.class, tapped(push("1", "1", "How was your order?", order)));
        assertTrue(text(feedback).contains("Order ID: " + orderId + "\n"));

        // Type 2 pushes carry no order. Tapping one goes through the splash screen with
        // fromNotification set, and a plain promo then lands on the home screen.
        Intent promo = tapped(push("2", "1", "Fresh fruit week is on", null));
        assertTrue(promo.getBooleanExtra("fromNotification", false));
        SplashActivity splash = open(SplashActivity.class, promo);
        waitFor(() -> nextActivity(splash) != null);
        assertEquals(CategorySearch.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Text after %% is split off as the coupon. Only the part before it shows in the
        // notification, and the coupon is kept in the stored notification deals.
        Notification deal = push("2", "2", "Flat Rs 50 off%%FLAT50", null);
        assertEquals("Flat Rs 50 off", shadowOf(deal).getContentText().toString());
        assertTrue(UserDetails.getNotificationDeals(app).contains("\"notificationDealsCoupon\":\"FLAT50\""));
        SplashActivity dealSplash = open(SplashActivity.class, tapped(deal));
        waitFor(() -> nextActivity(dealSplash) != null);
        // A deal push goes from the splash screen to the home screen as usual, and the home screen
        // then opens Deals straight away.
        CategorySearch home = open(CategorySearch.class, shadowOf(dealSplash).getNextStartedActivity());
        assertEquals(Deals.class.getName(), nextActivity(home));
    }
}
