/*
 * Checks the contact routes: the drawer's Feedback and Call Us entries, the call and mail buttons
 * on OrderConfirmed, and the rate-the-app overlay that follows a five-star order rating. Each test
 * launches through EngagementTestSupport, signs in where the mail body needs a mobile number, and
 * reads the intents each tap starts from Robolectric's shadows. Startup values set on
 * StandInServer are cleared in finally blocks, so a failed launch cannot leave them set for later
 * tests.
 */
package com.norteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.Deals;
import com.norteren.activities.OrderConfirmed;
import com.norteren.activities.OrderFeedback;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

public class ContactTest extends EngagementTestSupport {

    /**
     * The dial URI that both the drawer entry and the OrderConfirmed button must start, compared
     * against the intent's data string.
     */
    private static final String CARE = "tel:08040001000";

    /** Checks the feedback e-mail a tap started: to the server's feedback address, with the customer's details. */
    private static void assertFeedbackMail(Intent chooser, String mobile) {
        // The tap wraps the mail in a chooser, so the mail intent itself is read from the
        // chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@norteren.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mobile number differs on every run because register draws it from a counter, so the
        // caller passes in the one that signIn returned.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Customer Name: Asha\nCustomer Mobile: " + mobile + "\n"));
    }

    @Test
    public void feedbackMailAndCallUsFromTheDrawerAndOrderConfirmed() throws Exception {
        CategorySearch home = open(CategorySearch.class, launch());
        String mobile = signIn("Asha");
        assertFeedbackMail(drawer(home, "Feedback"), mobile);
        assertEquals(CARE, drawer(home, "Call Us").getDataString());

        // A real order is placed on the server for the signed-in consumer, so that OrderConfirmed
        // is built from a genuine server reply.
        JSONObject placed = order(UserDetails.getUserId(app), UserDetails.getAuthToken(app));
        // The three amount fields are added to the reply before it is handed on as the data of the
        // confirmed screen.
        StartIntent.startUpdateOrderConfirmed(home, placed.put("creditsDeducted", "0.0").put("discountValue", "0.0").put("cashBack", "0.0").toString());
        // startUpdateOrderConfirmed started the screen from home, so its intent is taken from
        // home's shadow.
        OrderConfirmed confirmed = open(OrderConfirmed.class, shadowOf(home).getNextStartedActivity());
        assertTrue(text(confirmed), text(confirmed).contains("08040001000\n") && text(confirmed).contains("feedback@norteren.example\n"));
        confirmed.findViewById(R.id.callCustomerCare).performClick();
        assertEquals(CARE, shadowOf(confirmed).getNextStartedActivity().getDataString());
        confirmed.findViewById(R.id.openFeedBackEmail).performClick();
        assertFeedbackMail(shadowOf(confirmed).getNextStartedActivity(), mobile);
    }

    @Test
    public void withoutTheReferralEntryTheDrawerStillLeadsToFeedbackDealsAndCallUs() throws Exception {
        // showReferral is read at startup, so it is set before launch and cleared straight after,
        // even if launch throws.
        StandInServer.setStartupValue("showReferral", "0");
        CategorySearch home;
        try {
            home = open(CategorySearch.class, launch());
        } finally {
            StandInServer.setStartupValue("showReferral", null);
        }
        String mobile = signIn("Asha");
        // drawer returns null when no entry has this title, which here shows that the referral
        // entry is hidden.
        assertNull(drawer(home, "Free Grocery"));
        assertFeedbackMail(drawer(home, "Feedback"), mobile);
        assertEquals(Deals.class.getName(), drawer(home, "Deals").getComponent().getClassName());
        assertEquals(CARE, drawer(home, "Call Us").getDataString());
    }

    @Test
    public void rateTheAppOverlayAfterAGoodRatingOpensTheStore() throws Exception {
        launch();
        // Together with showRating set below, this order status makes the next launch open
        // OrderFeedback, as the open call expects.
        StandInServer.setOrderStatus(order(UserDetails.getUserId(app), UserDetails.getAuthToken(app)).getString("orderId"), "5");
        StandInServer.setStartupValue("showRating", "5");
        OrderFeedback feedback;
        try {
            feedback = open(OrderFeedback.class, launch());
        } finally {
            StandInServer.setStartupValue("showRating", null);
        }
        feedback.findViewById(R.id.ivEmptyStarFive).performClick();
        feedback.findViewById(R.id.iconOrderFeedbackSubmit).performClick();
        // The dialog appears only after the submit has been handled, so the test polls for it
        // before tapping its positive button.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The positive button leads back to CategorySearch, where the rate-us overlay must be
        // visible.
        CategorySearch home = open(CategorySearch.class, shadowOf(feedback).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rateUsBg).getVisibility());
        assertTrue(text(home).contains("Enjoying the app? Rate us on the store.\nRATE US NOW\nNOT NOW\n"));
        home.findViewById(R.id.rateUsNow).performClick();
        assertEquals("market://details?id=com.norteren", shadowOf(home).getNextStartedActivity().getDataString());
        // Tapping RATE US NOW both opens the store link and hides the overlay.
        assertEquals(View.GONE, home.findViewById(R.id.rateUsBg).getVisibility());
    }
}
