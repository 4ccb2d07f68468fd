/*
 * Helpers for the engagement tests. launch stores a delivery address, runs the splash and returns
 * the intent of the screen the splash routes to, which open then builds and idles. drawer taps an
 * entry of the home screen's navigation list. signIn, referredUser and order talk to the server
 * directly through post, so accounts and orders already exist when the app's screens load them.
 * signIn and order use the consumer id kept in UserDetails, which is why tests call launch before
 * them.
 */
package com.norteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norteren.activities.SplashActivity;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.NavDrawerItem;
import com.norteren.functions.UserDetails;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.StandInServer;

/** Shared steps of the referral, Ninja Money, deals, offers, push and contact tests. */
public abstract class EngagementTestSupport extends AppTestBase {

    /**
     * Seeded from the nano clock so that mobile numbers differ between runs, and incremented
     * atomically so that every registration in one run gets a new number.
     */
    private static final AtomicLong MOBILE = new AtomicLong(System.nanoTime() % 100000000L);
    protected final Context app = RuntimeEnvironment.getApplication();

    /** Like waitFor, but also moves the clock on, so Picasso's batched image answers get delivered. */
    protected static void settle(Callable<Boolean> condition) {
        // Each poll first moves the main looper's clock on by 100 ms and only then tests the
        // condition, so work posted with a delay gets run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Starts the app at SplashActivity with a delivery position in Koramangala already chosen (as ConfirmLocation
     * leaves it) and returns the intent of the screen the splash routes to. */
    protected Intent launch() {
        // The address is written only the first time; later launches in the same test keep
        // whatever is already stored.
        if (!UserDetails.getPastDeliveryAddressPresent(app)) {
            UserDetails.setPastDeliveryAddress(app, new Gson().toJson(new DeliveryDetailsList(Collections.singletonList(
                    new DeliveryAddress("", "", 12.9352, 77.6245, "", "Koramangala", "", "", "", null)))));
            UserDetails.setPastDeliveryAddressPresent(app);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget screens started earlier in the test, so the one the splash starts is the next
        }
        // setup takes the splash through create, start and resume; the splash starts its next
        // screen later, so the code waits for that.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> nextActivity(splash) != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Running the main looper's pending tasks lets work posted during setup finish before the
        // test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static String text(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /** Taps the drawer entry with this title and returns the intent it starts. */
    protected static Intent drawer(Activity home, String title) {
        ListView list = home.findViewById(R.id.navList);
        // Titles must match exactly; performItemClick gets a null view and passes i as both the
        // position and the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
                // This is null if the tap started no screen.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        return null;
    }

    protected String clipboard() {
        // If nothing has been copied, getPrimaryClip returns null and this line throws.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Signs the app's consumer in on the server (v3Register, OTP) and marks it signed in, as OTPActivity does. */
    protected String signIn(String name) throws Exception {
        // Registers with an empty referral code, so the consumer is not linked to anyone else.
        String mobile = register(UserDetails.getUserId(app), name, "");
        // These three settings make up the app's signed-in state; registering on the server alone
        // does not change what the app shows.
        UserDetails.setMobileNumber(app, mobile);
        UserDetails.setConsumerName(app, name);
        UserDetails.setUserLoggedIn(app, true);
        return mobile;
    }

    /** A second consumer who signs up with this referral code, and places a first order if asked. */
    protected static void referredUser(String name, String referralCode, boolean ordered) throws Exception {
        // Pre-registering creates a new consumer on the server, separate from the one the app
        // itself uses.
        JSONObject consumer = post("ConsumerAPI/v3PreRegister", "imei", "test");
        String id = consumer.getString("consumerId");
        register(id, name, referralCode);
        if (ordered) {
            order(id, consumer.getString("authToken"));
        }
    }

    /** Places a cash-on-delivery order of two bananas in Koramangala; returns the server's reply. */
    protected static JSONObject order(String consumerId, String authToken) throws Exception {
        // initOrder returns the transaction id that updateOrder must quote, so the two calls have
        // to run in this order; the position matches the address that launch saves.
        JSONObject init = post("Payment/initOrder", "consumerId", consumerId, "authToken", authToken, "creditsDeducted", "0",
                "orderDeliveryLat", "12.9352", "orderDeliveryLong", "77.6245", "orderText", "[{\"productId\":\"1101\",\"noInBasket\":2}]");
        return post("Payment/updateOrder", "consumerId", consumerId, "authToken", authToken,
                "transactionId", init.getString("transactionId"), "paymentMode", "1", "paymentStatus", "1");
    }

    private static String register(String consumerId, String name, String referralCode) throws Exception {
        // The counter is cut to nine digits and prefixed with 9, so the number always has ten
        // digits; for example, 4200000123 gives 200000123 and then "9200000123".
        String mobile = "9" + String.format("%09d", MOBILE.incrementAndGet() % 1000000000L);
        post("ConsumerAPI/v3Register", "consumerId", consumerId, "consumerMobileNumber", mobile, "consumerName", name,
                "consumerEmail", name.toLowerCase() + "@example.in", "referralCode", referralCode);
        // The OTP is read from StandInServer for this mobile, so verification passes without any
        // message being sent.
        post("ConsumerAPI/v3OTPVerification", "consumerId", consumerId, "OTP", StandInServer.getOtp(mobile));
        return mobile;
    }

    protected static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come in name and value pairs; only the values are URL-encoded. For example,
        // ("imei", "test") gives "imei=test". An odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        // Every path is resolved under /mavericks/ on serverUrl.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/mavericks/" + path).openConnection();
        // Turning on output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The reply must be a JSON object; any other body makes the JSONObject constructor throw.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
