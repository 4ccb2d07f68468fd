/*
 * Tests how start-up routes a new or returning consumer, and offers static steps other tests use
 * to reach home: launch the splash, take its started intent with follow(), report a position,
 * confirm it, and follow back through the splash to CategorySearch. The server's start-up reply
 * decides which screen comes next; the second test changes it with StandInServer.setStartupValue
 * and resets each value afterwards. Backend calls are checked through StandInServer.received,
 * filtered to this test's consumer, because the server's log is shared by every test.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norteren.activities.CategorySearch;
import com.norteren.activities.ConfirmLocation;
import com.norteren.activities.InAppPopupActivity;
import com.norteren.activities.OrderFeedback;
import com.norteren.activities.SplashActivity;
import com.norteren.functions.UserDetails;
import com.norteren.gcm.GCMRegistration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/** Start-up; its static helpers walk the app's main path for the other tests. */
public class StartUpTest extends AppTestBase {

    /**
     * The delivery point the tests and their helpers give the phone and store as a past address.
     */
    static final double KORAMANGALA_LAT = 12.9360, KORAMANGALA_LNG = 77.6250;

    @Test
    public void firstStartAsksForTheLocationAndAKnownOneOpensHome() {
        // Counts registrations already logged before this start, so skip() below searches only the
        // ones this start sent.
        int gcmCalls = StandInServer.received("ConsumerAPI/consumerGcmRegistration").size();
        SplashActivity splash = firstStart();
        String consumer = UserDetails.getUserId(splash);
        assertFalse(consumer.isEmpty());
        assertEquals("08040001000", UserDetails.getCustomerCare(splash));
        String gcmId = GCMRegistration.getRegistrationId(splash);
        waitFor(() -> StandInServer.received("ConsumerAPI/consumerGcmRegistration").stream().skip(gcmCalls)
                .anyMatch(f -> gcmId.equals(f.get("gcmRegistration"))));
        ConfirmLocation confirm = follow(splash, ConfirmLocation.class);

        deliverHere(confirm, KORAMANGALA_LAT, KORAMANGALA_LNG);
        // After the location is confirmed the app starts SplashActivity again, and only that one
        // opens home.
        follow(follow(confirm, SplashActivity.class), CategorySearch.class);
        // calls() puts the newest first: the pre-registration from the second splash must carry
        // the stored token, the registration id and the chosen latitude.
        Map<String, String> again = calls("ConsumerAPI/v3PreRegister").get(0);
        assertEquals(UserDetails.getAuthToken(splash), again.get("authToken"));
        assertEquals(gcmId, again.get("gcmRegistration"));
        assertEquals(String.valueOf(KORAMANGALA_LAT), again.get("deliveryLat"));
    }

    @Test
    public void serverReplyRoutesTheStart() throws Exception {
        // Registers a consumer and passes the location screen, then stores an address so every
        // later launch is a returning start.
        follow(firstStart(), ConfirmLocation.class);
        saveAddress(KORAMANGALA_LAT, KORAMANGALA_LNG);
        try {
            // Each start-up value is set only for the launch it tests and cleared after; the
            // finally clears them again if an assertion fails midway, so other tests get the
            // server's usual reply.
            StandInServer.setStartupValue("mandatoryUpdate", "true");
            SplashActivity update = launch();
            waitFor(() -> update.findViewById(R.id.dialogEmptyCartHolder).isShown());
            assertTrue(text(update).contains("Please update to continue"));
            // The update dialog starts nothing, so the user can't go on past it.
            assertNull(shadowOf(update).peekNextStartedActivity());
            StandInServer.setStartupValue("mandatoryUpdate", null);

            StandInServer.setStartupValue("firstOfferSeen", "false");
            SplashActivity offer = launch();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("Ninja Money to spend on your first order"));
            StandInServer.setStartupValue("firstOfferSeen", null);
            // No screen starts until the offer dialog's button is tapped; the flag is already
            // cleared, so later launches won't show the offer.
            assertNull(shadowOf(offer).peekNextStartedActivity());
            dialog.findViewById(R.id.notifyMe).performClick();
            follow(offer, CategorySearch.class);
            assertTrue(offer.isFinishing());

            StandInServer.setStartupValue("showInAppPopup", "1");
            follow(launch(), InAppPopupActivity.class);
            StandInServer.setStartupValue("showInAppPopup", null);

            // Places an order through the API as another device of the consumer would, with this
            // consumer's token, for two units of product 1101.
            JsonObject order = new Gson().fromJson(post("OrderAPI/v2CreateOrder", "consumerId", UserDetails.getUserId(update),
                    "authToken", UserDetails.getAuthToken(update), "orderDeliveryLat", "" + KORAMANGALA_LAT,
                    "orderDeliveryLong", "" + KORAMANGALA_LNG, "creditsDeducted", "0",
                    "orderText", "[{\"productId\":\"1101\",\"noInBasket\":2}]"), JsonObject.class);
            // Once the server reports status "5" for that order, the next start opens
            // OrderFeedback showing its id.
            StandInServer.setOrderStatus(order.get("orderId").getAsString(), "5");
            OrderFeedback feedback = follow(launch(), OrderFeedback.class);
            assertTrue(text(feedback).contains(order.get("orderId").getAsString()));
        } finally {
            StandInServer.setStartupValue("mandatoryUpdate", null);
            StandInServer.setStartupValue("firstOfferSeen", null);
            StandInServer.setStartupValue("showInAppPopup", null);
        }
    }

    // ---- steps through the app, shared by the job tests ----

    static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 50 ms so the work posted during start-up runs before the caller
        // reads the screen.
        idle(50);
        return splash;
    }

    /** A first start on a phone with location on: LET'S GET STARTED, then the app asks for the delivery location. */
    static SplashActivity firstStart() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SplashActivity splash = launch();
        assertTrue(text(splash).contains("LET'S GET STARTED"));
        splash.findViewById(R.id.getStartedButton).performClick();
        // The started intent is only peeked at, so the caller's follow() can still take it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** The phone reports this position; the user takes it as the delivery location. */
    static void deliverHere(ConfirmLocation confirm, double lat, double lng) {
        LocationManager locations = (LocationManager) confirm.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        waitFor(() -> text(confirm).contains("Your current location"));
        confirm.findViewById(R.id.txtCurrentLocation).performClick();
        // Either a started screen or the location error view ends the wait, so a caller sees a
        // failed lookup as no next activity plus a shown error.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null || confirm.findViewById(R.id.loadingErrorLocation).isShown());
    }

    /** A new consumer who chose Koramangala as the delivery location, on the home screen. */
    static CategorySearch home() {
        ConfirmLocation confirm = follow(firstStart(), ConfirmLocation.class);
        deliverHere(confirm, KORAMANGALA_LAT, KORAMANGALA_LNG);
        CategorySearch home = follow(follow(confirm, SplashActivity.class), CategorySearch.class);
        waitFor(() -> text(home).contains("Select a category to start shopping"));
        return home;
    }

    /** The address as ConfirmLocation saves it, for a returning consumer. */
    static void saveAddress(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // One address with latitude, longitude and locality; doubles print unquoted, e.g. 12.9360
        // gives "deliveryLat":12.936.
        UserDetails.setPastDeliveryAddress(app, "{\"deliveryAddressList\":[{\"deliveryLat\":" + lat + ",\"deliveryLong\":" + lng
                + ",\"addressLocality\":\"Koramangala\"}]}");
        UserDetails.setPastDeliveryAddressPresent(app);
    }

    /** Builds and shows the screen the app started last from this one, with the intent the app made. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // windowFocusChanged(true) gives the new screen window focus after setup, as on a device.
        T next = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
        idle(50);
        return next;
    }

    /** Lets the main looper's clock run (views are laid out on its frames, typing waits on it). */
    static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs only the tasks due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity screen) {
        return visibleText(screen.getWindow().getDecorView());
    }

    /** The calls on a backend path that this test's consumer made, newest first. */
    static List<Map<String, String>> calls(String path) {
        String consumer = UserDetails.getUserId(RuntimeEnvironment.getApplication());
        List<Map<String, String>> mine = StandInServer.received(path).stream()
                .filter(f -> consumer.equals(f.get("consumerId"))).collect(Collectors.toList());
        // The log is reversed so get(0) is the latest call, as the first test expects.
        java.util.Collections.reverse(mine);
        return mine;
    }

    /** A form POST to the stand-in backend, as another device of the consumer would make it. */
    static String post(String path, String... keyValues) throws Exception {
        // Backend paths sit under /mavericks/ on serverUrl.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/mavericks/" + path).openConnection();
        connection.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // Arguments come as key, value pairs, and an odd count throws on the missing value; only
        // values are URL-encoded, so "orderText", "a b" becomes orderText=a+b.
        for (int i = 0; i < keyValues.length; i += 2)
            body.append(i > 0 ? "&" : "").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Reading the response sends the request; a status of 400 or above makes getInputStream
        // throw instead of returning a body.
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }
}
