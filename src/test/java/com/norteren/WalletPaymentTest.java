/*
 * Pays an order from the online payment screen through each wallet and checks the updateOrder call
 * the app sends and the screen that follows. paymentScreen() sets up a consumer, address and
 * two-item basket, opens Checkout, and starts PaymentBaseActivity with the intent Checkout made
 * for a result. Each wallet's screens are then taken one by one with follow(), which resolves
 * intents through the manifest because the SDK screens start each other by action. Static flags on
 * PaytmPGService, GatewayServers and WibmoSDK decide whether a wallet pays; they are reset after
 * each test, and the outcome is read from StandInServer's log of Payment/updateOrder calls.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.meltelix.wibmo.sdk.WibmoInAppActivity;
import com.meltelix.wibmo.sdk.WibmoSDK;
import com.norteren.activities.Checkout;
import com.norteren.activities.OrderConfirmed;
import com.norteren.activities.SplashActivity;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.SkuList;
import com.norteren.functions.UserDetails;
import com.norteren.payment.PaymentBaseActivity;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.GatewayServers;
import standin.server.StandInServer;

/** Paytm, the bundled Mobikwik wallet SDK and PayZapp, from Checkout's "pay online" to the order's update. */
public class WalletPaymentTest extends AppTestBase {

    @After
    public void unpaid() {
        // The paid flags are static and outlive a test, so clearing them keeps one test's paid
        // state from reaching the next.
        PaytmPGService.setPaid(false);
        GatewayServers.setPaid(false);
        WibmoSDK.setPaid(false);
    }

    @Test
    public void paytmPaysTheOrder() {
        PaytmPGService.setPaid(true);
        PaymentBaseActivity pay = paymentScreen().get();
        choose(pay, "Paytm Wallet");
        assertConfirmed(pay, "6");
    }

    @Test
    public void mobikwikWalletLogsInWithOtpAndDebits() throws Exception {
        GatewayServers.setPaid(true);
        String cell = newCell();
        // A Rs 500 wallet against a Rs 190 order (160 for goods plus 30 delivery), so no top-up is
        // needed.
        GatewayServers.setWalletBalance(cell, "500");
        PaymentBaseActivity pay = paymentScreen(cell).get();
        Activity confirm = otpLogin(pay, cell);
        // The debit screen shows the whole balance before paying.
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("Rs. 500.00"));
        confirm.findViewById(com.calrador.android.R.id.confPay).performClick();
        follow(); // WalletResponseHandler
        follow(); // PaymentOptionsSelector hands the answer to redirecturl
        follow(); // PaymentBaseActivity reads it and updates the order
        assertConfirmed(pay, "7");
        // 500.00 less the 190 order leaves 310.00.
        assertEquals("310.00", GatewayServers.walletBalance(cell));
    }

    @Test
    public void payZappPaysTheOrder() {
        WibmoSDK.setPaid(true);
        PaymentBaseActivity pay = paymentScreen().get();
        choose(pay, "PayZapp");
        payZapp(pay);
        assertConfirmed(pay, "8");
    }

    /** A new wallet has no balance: the SDK tops it up by netbanking through Zaakpay, then debits it. */
    @Test
    public void mobikwikTopsUpAShortWalletByNetbanking() throws Exception {
        GatewayServers.setPaid(true);
        String cell = newCell();
        PaymentBaseActivity pay = paymentScreen(cell).get();
        choose(pay, "Mobikwik");
        follow();
        follow();
        follow(); // PaymentHostActivity: the wallet is new, so no OTP
        follow(); // AddBalance
        Activity choice = follow();
        // The empty wallet is short by the whole Rs 190 order, which is the amount offered.
        assertTrue(visibleText(choice.getWindow().getDecorView()).contains("Add Rs. 190.0 to your MobiKwik wallet"));
        choice.findViewById(com.calrador.android.R.id.button_netbanking).performClick();
        Activity banks = follow();
        // The button comes from the SDK's own R class and may not exist at first, so it is waited
        // for before the click.
        waitFor(() -> banks.findViewById(com.calrador.android.R.id.btnNetbankingContinue) != null);
        banks.findViewById(com.calrador.android.R.id.btnNetbankingContinue).performClick();
        // gatewayPage plays the WebView's form post and page scripts for the page this screen
        // would load.
        gatewayPage(follow());
        follow(); // PGResponseHandler
        Activity confirm = follow();
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("Rs. 190.00"));
        confirm.findViewById(com.calrador.android.R.id.confPay).performClick();
        follow();
        follow();
        follow();
        assertConfirmed(pay, "7");
        // Topped up by 190 and debited 190, the new wallet ends at 0.00.
        assertEquals("0.00", GatewayServers.walletBalance(cell));
    }

    /** Unpaid answers of the three ways fail the order (status "3") and bring the payment failed popup back. */
    @Test
    public void unpaidWalletsFailThePaymentAndShowThePopup() throws Exception {
        String cell = newCell();
        GatewayServers.setWalletBalance(cell, "500");
        // The controller is kept so the payment screen's lifecycle can be driven by hand.
        ActivityController<PaymentBaseActivity> screen = paymentScreen(cell);
        PaymentBaseActivity pay = screen.get();
        Activity confirm = otpLogin(pay, cell);
        // Paused before paying and resumed once the wallet's answer screen has finished, as on a
        // device where the payment screen sits under the SDK's screens.
        screen.pause();
        confirm.findViewById(com.calrador.android.R.id.confPay).performClick();
        follow();
        follow();
        Activity answer = follow();
        waitFor(answer::isFinishing);
        screen.resume();
        assertFailed(pay, "7");
        // GatewayServers was not set to paid, so the balance is untouched.
        assertEquals("500.00", GatewayServers.walletBalance(cell));

        // Each retry gives a new payment screen, so every way starts on a clean screen while the
        // previous failure stays in the server log.
        pay = tryAgain(pay);
        choose(pay, "Paytm Wallet");
        assertFailed(pay, "6");

        pay = tryAgain(pay);
        choose(pay, "PayZapp");
        payZapp(pay);
        assertFailed(pay, "8");
    }

    /** Credentials that initOrder did not give in full are not stored: Paytm then starts nothing, PayZapp pays with
     * its built-in merchant; both show the failure popup. */
    @Test
    public void walletsWithoutStoredCredentialsShowThePopup() {
        PaymentBaseActivity pay = paymentScreen().get();
        // Written after the payment screen loaded, so the empty values replace whatever it stored.
        UserDetails.setPaytmCredentials(pay, "");
        UserDetails.setPayZappCredentials(pay, "");
        choose(pay, "Paytm Wallet");
        waitFor(() -> pay.findViewById(R.id.paymentFailedPopUp).getVisibility() == View.VISIBLE);
        // Paytm started nothing, and the update reports "2" rather than the "3" of an unpaid
        // answer.
        assertEquals("2", lastUpdate().get("paymentStatus"));

        PaymentBaseActivity again = tryAgain(pay);
        choose(again, "PayZapp");
        // PayZapp still starts with the same request code payZapp() checks.
        assertEquals(24672, forResult(again).requestCode);
        assertEquals(View.VISIBLE, again.findViewById(R.id.paymentFailedPopUp).getVisibility());
    }

    // ---- helpers ----

    /** A consumer near the Koramangala shop with a banana and an apple (Rs 160 + 30 delivery), through Checkout's "pay online". */
    static ActivityController<PaymentBaseActivity> paymentScreen(String... mobile) {
        Context app = RuntimeEnvironment.getApplication();
        // A given number lets a test fund that wallet before the screen opens; without one a fresh
        // number is made.
        String cell = mobile.length > 0 ? mobile[0] : newCell();
        UserDetails.setConsumerName(app, "Ravi");
        UserDetails.setConsumerEmail(app, "ravi" + cell + "@example.com");
        UserDetails.setMobileNumber(app, cell);
        DeliveryAddress address = new DeliveryAddress(null, null, 12.9352, 77.6245, "4", "Koramangala", "1st Cross", "Lake View",
                "4, Lake View, 1st Cross, Koramangala", null);
        UserDetails.setPastDeliveryAddress(app, new Gson().toJson(new DeliveryDetailsList(Collections.singletonList(address))));
        UserDetails.setPastDeliveryAddressPresent(app);
        ConsumerBasket.clearBasket(app);
        // Launching the splash with the address stored runs start-up for this consumer; its next
        // screen is taken off the queue unopened so nothing later follows it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> nextActivity(splash) != null);
        shadowOf(splash).getNextStartedActivity();
        // Gson's lenient reading accepts these unquoted keys and single-quoted values; prices 40
        // and 120 give the 160 of goods.
        for (String sku : new String[]{"{productId:'1101',name:'Banana Robusta',shopPrice:'40'}", "{productId:'1102',name:'Apple Shimla',shopPrice:'120'}"}) {
            ConsumerBasket.addToBasket(new Gson().fromJson(sku, SkuList.class), app);
        }
        Checkout checkout = Robolectric.buildActivity(Checkout.class).setup().get();
        checkout.findViewById(R.id.payOnlineText).performClick();
        // The payment screen is built with the exact intent Checkout started for a result, as the
        // system would deliver it.
        ActivityController<PaymentBaseActivity> pay = Robolectric.buildActivity(PaymentBaseActivity.class, forResult(checkout).intent).setup();
        // choose() needs the option rows shown, which happens once the loading screen is gone.
        waitFor(() -> pay.get().findViewById(R.id.relPaymentLoadingScreen).getVisibility() == View.GONE);
        return pay;
    }

    /** A mobile number no wallet of the stand-in has seen yet. */
    static String newCell() {
        // Ten digits starting with 9: a nanoTime ending in 123456789 gives 9123456789, so calls
        // made at different times get different numbers.
        return String.valueOf(9000000000L + System.nanoTime() % 1000000000L);
    }

    /** Taps the payment option row that shows this name. */
    static void choose(Activity pay, String way) {
        // Rows are found by resource name, so a way is found in whichever of the eight slots holds
        // it; hidden rows are passed over.
        for (int i = 1; i <= 8; i++) {
            View row = pay.findViewById(pay.getResources().getIdentifier("rlPaymentOption" + i, "id", pay.getPackageName()));
            // The row's visible text must be exactly the name, one line ending in a newline, so a
            // row showing extra text doesn't match.
            if (row.getVisibility() == View.VISIBLE && visibleText(row).equals(way + "\n")) {
                row.performClick();
                return;
            }
        }
        fail("no option " + way);
    }

    /** Starts the activity the app started last, as the manifest resolves its intent, once the app has started one. */
    static Activity follow() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Watches the application's queue rather than one activity's, because the SDK screens
        // start each other.
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        // Resolving through the package manager maps action-only intents to the manifest's
        // activity class; an intent nothing resolves throws here.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            Activity next = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            waitFor(() -> true);
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Mobikwik from the payment screen into the bundled SDK, wallet login with the OTP the wallet sent; returns the debit screen. */
    static Activity otpLogin(PaymentBaseActivity pay, String cell) {
        choose(pay, "Mobikwik");
        follow(); // CalraDorRequestHandler, by the "MobikwikSDK" action
        follow(); // PaymentOptionsSelector
        Activity host = follow();
        waitFor(() -> host.findViewById(com.calrador.android.R.id.otp) != null);
        ((EditText) host.findViewById(com.calrador.android.R.id.otp)).setText(GatewayServers.otp(cell));
        host.findViewById(com.calrador.android.R.id.LoginButton).performClick();
        return follow();
    }

    /** The activity the app started for a result, once it has started one (Robolectric also lists every plain start,
     * with request code -1, on that list: those are skipped). */
    static ShadowActivity.IntentForResult forResult(Activity from) {
        waitFor(() -> {
            while (shadowOf(from).peekNextStartedActivityForResult() != null && shadowOf(from).peekNextStartedActivityForResult().requestCode < 0) {
                shadowOf(from).getNextStartedActivityForResult();
            }
            return shadowOf(from).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        // The same start can also sit on the plain-start list, and taking it off there keeps it
        // from being followed a second time.
        if (shadowOf(from).peekNextStartedActivity() == r.intent) {
            shadowOf(from).getNextStartedActivity();
        }
        return r;
    }

    /** Runs the PayZapp app's stand-in that PayZapp started for result and hands its answer back. */
    static void payZapp(PaymentBaseActivity pay) {
        ShadowActivity.IntentForResult r = forResult(pay);
        assertEquals(24672, r.requestCode);
        // setup() runs the PayZapp screen with the app's intent; its result code and data are then
        // handed back, reaching the payment screen's onActivityResult as after a real return.
        ActivityController<WibmoInAppActivity> c = Robolectric.buildActivity(WibmoInAppActivity.class, r.intent).setup();
        shadowOf(pay).receiveResult(r.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
    }

    /** What the WebView does with PGWebView's form: posts it, follows the gateway to the wallet's answer page and runs
     * the page's first script lines (status, then the new balance). */
    static void gatewayPage(Activity web) throws Exception {
        // The url and postdata extras are what the web screen would load, so posting them directly
        // reaches the same answer page.
        HttpURLConnection c = (HttpURLConnection) new URL(web.getIntent().getStringExtra("url")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(web.getIntent().getStringExtra("postdata").getBytes(StandardCharsets.UTF_8));
        String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The WebView is the first child of the content view.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // c.getURL() is the address after any redirects, so the client is told about the page it
        // would have finished on.
        shadowOf(view).getWebViewClient().onPageFinished(view, c.getURL().toString());
        Object script = shadowOf(view).getJavascriptInterface("ResponseViewer");
        // Calls the two bridge methods in order, each with its tag's inner text: a page with
        // <status>x</status> passes "x"; if a tag is missing the regex doesn't match and the whole
        // page is passed.
        for (String[] call : new String[][]{{"checkStatusForMK", "status"}, {"showResponse", "amount"}}) {
            Method m = script.getClass().getMethod(call[0], String.class);
            // setAccessible allows calling a public method declared on a class that isn't itself
            // public.
            m.setAccessible(true);
            m.invoke(script, page.replaceAll("(?s).*<" + call[1] + ">(.*)</" + call[1] + ">.*", "$1"));
        }
    }

    /** The last updateOrder this test's consumer sent. */
    static Map<String, String> lastUpdate() {
        String consumer = UserDetails.getUserId(RuntimeEnvironment.getApplication());
        List<Map<String, String>> calls = StandInServer.received("Payment/updateOrder");
        // Scans from the end so the newest call of this consumer wins; with none, the empty map
        // makes get() return null.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (consumer.equals(calls.get(i).get("consumerId"))) {
                return calls.get(i);
            }
        }
        return Collections.emptyMap();
    }

    static void assertConfirmed(PaymentBaseActivity pay, String mode) {
        // OrderConfirmed must be the next start; building it with that intent lets its text be
        // checked.
        waitFor(() -> OrderConfirmed.class.getName().equals(nextActivity(pay)));
        OrderConfirmed done = Robolectric.buildActivity(OrderConfirmed.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertTrue(visibleText(done.getWindow().getDecorView()).contains("Order confirmed"));
        assertEquals("4", lastUpdate().get("paymentStatus"));
        assertEquals(mode, lastUpdate().get("paymentMode"));
        // A confirmed order also empties the basket.
        assertEquals(0, ConsumerBasket.getBasketCountTotal(pay));
    }

    static void assertFailed(PaymentBaseActivity pay, String mode) {
        // All three are awaited together, because the update call and the popup arrive separately.
        waitFor(() -> mode.equals(lastUpdate().get("paymentMode")) && "3".equals(lastUpdate().get("paymentStatus"))
                && pay.findViewById(R.id.paymentFailedPopUp).getVisibility() == View.VISIBLE);
        ViewGroup screen = (ViewGroup) pay.findViewById(R.id.paymentFailedPopUp).getParent();
        // Children after the popup in its parent draw over it, so each must be GONE for the popup
        // to be seen.
        for (int i = screen.indexOfChild(pay.findViewById(R.id.paymentFailedPopUp)) + 1; i < screen.getChildCount(); i++) {
            assertEquals("an overlay covers the popup", View.GONE, screen.getChildAt(i).getVisibility());
        }
    }

    /** The popup's TRY AGAIN: a new transaction for the same basket, on a new payment screen. */
    static PaymentBaseActivity tryAgain(PaymentBaseActivity pay) {
        ArrayList<View> button = new ArrayList<>();
        pay.findViewById(R.id.paymentFailedPopUp).findViewsWithText(button, "TRY AGAIN", View.FIND_VIEWS_WITH_TEXT);
        // Clicks the last view with that text in the popup's view order.
        button.get(button.size() - 1).performClick();
        // TRY AGAIN starts the new payment screen for a result from the old one.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        PaymentBaseActivity again = Robolectric.buildActivity(PaymentBaseActivity.class, forResult(pay).intent).setup().get();
        waitFor(() -> again.findViewById(R.id.relPaymentLoadingScreen).getVisibility() == View.GONE);
        // A new screen must not carry the previous failure's popup.
        assertEquals(View.GONE, again.findViewById(R.id.paymentFailedPopUp).getVisibility());
        return again;
    }
}
