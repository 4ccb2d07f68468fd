/*
 * Drives the app through Robolectric from checkout to a confirmed cash-on-delivery order, then
 * checks the order details screen, the paged My orders list and the rating screen against the
 * requests StandInServer records. Helpers from SignInTest do the groundwork: they sign in with
 * home() and mobile(), fill a basket through checkout() and step between activities with next().
 * Each test then pays with payCash() and reads the new order's id with orderId(). Later steps need
 * that order to exist on the server, so every test places its own orders before it looks at lists
 * or feedback.
 */
package com.norteren;

import static com.norteren.SignInTest.basket;
import static com.norteren.SignInTest.checkout;
import static com.norteren.SignInTest.home;
import static com.norteren.SignInTest.mobile;
import static com.norteren.SignInTest.next;
import static com.norteren.SignInTest.screen;
import static com.norteren.SignInTest.text;
import static com.norteren.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.Checkout;
import com.norteren.activities.ConfirmBooking;
import com.norteren.activities.MyOrdersActivity;
import com.norteren.activities.OrderConfirmed;
import com.norteren.activities.OrderFeedback;
import com.norteren.activities.SplashActivity;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.server.StandInServer;

/** Order details (ConfirmBooking), My orders with paging, and order feedback. */
public class OrdersTest extends AppTestBase {

    /** Confirms cash on delivery on the checkout screen; returns the order-confirmed screen. */
    static OrderConfirmed payCash(Checkout checkout) {
        // Tapping cash on delivery opens a confirmation dialog, and the order is only placed after
        // its proceed button is clicked.
        checkout.findViewById(R.id.cashOnDeliveryText).performClick();
        checkout.findViewById(R.id.dialogEmptyCartProceed).performClick();
        return next(checkout, OrderConfirmed.class);
    }

    /**
     * Stripping the label from the confirmation header leaves the bare id, which the details
     * screen, the orders list and the server all use.
     */
    static String orderId(OrderConfirmed confirmed) {
        return text(confirmed, R.id.txtPopupOrderRateusHead).replace("Order ID : ", "");
    }

    /** Back from the order-confirmed screen: the app starts again from its splash screen and lands on the shop's home. */
    static CategorySearch backHome(OrderConfirmed confirmed) {
        confirmed.onBackPressed();
        return next(next(confirmed, SplashActivity.class), CategorySearch.class);
    }

    /**
     * A share or email action may arrive wrapped in a chooser, so unwrapping EXTRA_INTENT lets
     * callers assert on the real intent either way. Each call consumes one started activity, so
     * calls must follow their clicks in order.
     */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void orderDetailsShowTheOrderAndCallTheShop() {
        // The same product is added twice, so the details screen counts three items in the cart.
        OrderConfirmed confirmed = payCash(checkout(home(), mobile(), "Banana Robusta", "Whole Wheat Atta", "Whole Wheat Atta"));
        confirmed.findViewById(R.id.callCustomerCare).performClick();
        // The customer-care and feedback buttons are checked before the details click, because
        // started() reads this screen's started activities in click order.
        assertEquals("tel:08040001000", started(confirmed).getDataString());
        confirmed.findViewById(R.id.openFeedBackEmail).performClick();
        assertEquals("feedback@norteren.example", started(confirmed).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        confirmed.findViewById(R.id.orderDetailsHolder).performClick();
        ConfirmBooking details = next(confirmed, ConfirmBooking.class);
        String shown = screen(details);
        // Each expected line is matched as a substring of the whole screen's text, so layout and
        // order don't matter, and a failure prints everything shown.
        for (String expected : new String[]{"ORDER ID : " + orderId(confirmed), "ORDER PLACED", "12A, Palm Court, 80 Feet Road, Koramangala",
                "ITEMS IN CART (3)", "Banana Robusta", "Whole Wheat Atta", "Rs 460.0"})
            assertTrue(expected + " in\n" + shown, shown.contains(expected));
        details.findViewById(R.id.callShopHolder).performClick();
        // No chooser is expected here, and the action must be DIAL, which opens the dialer without
        // placing the call.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:08040001001", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void myOrdersListsNewestFirstPagesOnScrollAndOpensAnOrder() {
        OrderConfirmed confirmed = payCash(checkout(home(), mobile(), "Onion"));
        // One order plus ten more makes eleven, one more than the first page, so showing them all
        // needs a second page request.
        for (int i = 0; i < 10; i++) {
            basket(confirmed, "Tomato");
            StartIntent.startCheckout(confirmed);
            // Each further order is placed from the previous confirmation screen, so confirmed
            // always holds the newest one.
            confirmed = payCash(next(confirmed, Checkout.class));
        }
        String newest = orderId(confirmed);
        CategorySearch home = backHome(confirmed);
        ListView drawer = home.findViewById(R.id.navList);
        // Row 1 of the navigation drawer opens My orders.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        MyOrdersActivity orders = next(home, MyOrdersActivity.class);
        ListView list = orders.findViewById(R.id.yourOrdersListView);
        waitFor(() -> list.getCount() > 1);
        // The first page brings ten orders, and the eleventh row is the loading footer.
        assertEquals(11, list.getCount()); // ten orders and the loading footer
        // Scrolling to the footer row triggers the next page, and the wait ends once the eleventh
        // order has replaced the footer.
        list.setSelection(10);
        waitFor(() -> list.getCount() == 11 && list.getFooterViewsCount() == 0);
        assertEquals(11, list.getAdapter().getCount());
        // Two getOrder calls are expected for this user: one for the first page and one for the
        // page fetched on scroll.
        assertEquals(2, StandInServer.received("OrderAPI/getOrder").stream().filter(f -> UserDetails.getUserId(orders).equals(f.get("consumerId"))).count());

        list.setSelection(0);
        // Robolectric doesn't lay out list rows by itself, so populateItems creates the child
        // views and getChildAt(0) then returns the top row.
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        // The top row holds the last order placed, so the list shows the newest orders first.
        assertEquals(newest, ((TextView) first.findViewById(R.id.orderIdText)).getText().toString());
        first.findViewById(R.id.deliveryShopCall).performClick();
        assertEquals("tel:08040001001", shadowOf(orders).getNextStartedActivity().getDataString());
        first.findViewById(R.id.orderSnipet).performClick();
        assertTrue(screen(next(orders, ConfirmBooking.class)).contains("ORDER ID : " + newest));
    }

    @Test
    public void pendingRatingOpensFeedbackAndTheRatingReachesTheServer() {
        OrderConfirmed confirmed = payCash(checkout(home(), mobile(), "Papaya"));
        String orderId = orderId(confirmed);
        // Setting the order's status to "5" on the server makes a fresh launch through the splash
        // screen land on the feedback screen for that order.
        StandInServer.setOrderStatus(orderId, "5");
        OrderFeedback feedback = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), OrderFeedback.class);
        assertTrue(screen(feedback).contains("Order ID: " + orderId));
        // The second star should send a rating of "2", and the two ticked boxes should be sent as
        // options "1" and "4", as the checks below expect.
        feedback.findViewById(R.id.ivEmptyStarTwo).performClick();
        ((CheckBox) feedback.findViewById(R.id.delayedDelivery)).setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.itemMissed)).setChecked(true);
        feedback.showCommentBox(null);
        type(feedback, R.id.commentsTextBox, "Came an hour late");
        // What was entered stays while the order's details are looked at.
        feedback.findViewById(R.id.llOrderDetailsBtn).performClick();
        assertTrue(screen(next(feedback, ConfirmBooking.class)).contains(orderId));
        // Pausing and resuming the screen here mirrors leaving it for the details, and the
        // submission below must still carry the stars, boxes and comment.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(feedback);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(feedback);
        feedback.findViewById(R.id.iconOrderFeedbackSubmit).performClick();
        // The dialog only shows after the submit has run, so the recorded request can be read once
        // this wait ends.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The request is picked by its comment rather than by its position among the recorded
        // calls.
        Map<String, String> sent = StandInServer.received("OrderAPI/consumerOrderFeedback").stream()
                .filter(f -> "Came an hour late".equals(f.get("comment"))).findFirst().get();
        assertEquals("2", sent.get("starRating"));
        // The options are sent as one string of quoted codes, and checking with the quotes keeps
        // "1" from matching inside a longer code.
        assertTrue(sent.get("option"), sent.get("option").contains("\"1\"") && sent.get("option").contains("\"4\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads back to the home screen.
        next(feedback, CategorySearch.class);
    }
}
