/*
 * Drives checkout's online payments against StandInServer and PayuWebService. checkout prepares a
 * consumer with two apples in the basket, paymentScreen opens the options, and each option screen
 * hands off to PaymentProcessActivity. pay does the WebView's work by posting the gateway form
 * over HTTP and feeding the resulting page text back. handBack passes every finished screen's
 * result to the screen that started it. Results are read from the consumer's last
 * Payment/updateOrder on the server and from the screen that opens next.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norteren.activities.Checkout;
import com.norteren.activities.OnlinePayment;
import com.norteren.activities.OrderConfirmed;
import com.norteren.activities.SplashActivity;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.SkuList;
import com.norteren.entities.V2GetMatchingSkuSearch;
import com.norteren.functions.UserDetails;
import com.norteren.payment.PaymentBaseActivity;
import com.norteren.payment.PaymentCreditOrDebitCard;
import com.norteren.payment.PaymentNetBanking;
import com.norteren.payment.PaymentProcessActivity;
import com.norteren.payment.PaymentSavedCard;
import com.norteren.restClient.RestClientImplementation;
import com.payu.india.Model.PayuConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.PayuWebService;
import standin.server.StandInServer;

/** Online payment from Checkout's "pay online": card, net banking, saved card, PayUmoney, and the older payment page. */
public class OnlinePaymentTest extends AppTestBase {

    @After
    public void unpaidAndEmptyBasket() {
        // PayuWebService's paid flag decides whether the gateway answers with success or failure;
        // it is reset so each test starts unpaid.
        PayuWebService.setPaid(false);
        ConsumerBasket.clearBasket(RuntimeEnvironment.getApplication()); // the basket's database helper outlives a test
    }

    @Test
    public void cardPaidConfirmsTheOrder() throws Exception {
        // Set before the payment so that the gateway answers as paid.
        PayuWebService.setPaid(true);
        PaymentBaseActivity base = paymentScreen();
        Intent cardIntent = click(base, "Credit/Debit Card");
        PaymentCreditOrDebitCard card = Robolectric.buildActivity(PaymentCreditOrDebitCard.class, cardIntent).setup().get();
        type(card, R.id.etCardNumber, "4111111111111111");
        type(card, R.id.etExpiryDate, "1230");
        type(card, R.id.etSecurityCode, "123");
        card.findViewById(R.id.linLayPayCreditOrDebitCard).performClick();
        // The card screen started the process screen, so its result goes back through the card
        // screen before it reaches base.
        payThroughGateway(card, base, cardIntent);
        // A paid card order must be updated with payment mode 3.
        assertConfirmed(base, "3");
    }

    @Test
    public void netBankingUnpaidShowsTheFailurePopup() throws Exception {
        PaymentBaseActivity base = paymentScreen();
        Intent nbIntent = click(base, "Net Banking");
        PaymentNetBanking nb = Robolectric.buildActivity(PaymentNetBanking.class, nbIntent).setup().get();
        // The bank list must already be shown with its popular entries before any search is made.
        assertTrue(visibleText(nb.getWindow().getDecorView()).contains("HDFC"));
        nb.findViewById(R.id.rlChoosebank).performClick();
        type(nb, R.id.etBankSearch, "y");
        ListView banks = nb.findViewById(R.id.bankListView);
        // populateItems makes the ListView create its row views, so that getChildAt returns rows.
        shadowOf(banks).populateItems();
        // Searching for "y" leaves Yes Bank as the only match.
        assertEquals("Yes Bank\n", visibleText(banks));
        banks.getChildAt(0).findViewById(R.id.txtBankName).performClick();
        nb.findViewById(R.id.linLayPayment).performClick();
        String answer = payThroughGateway(nb, base, nbIntent);
        // Because the gateway is unpaid, its answer names the chosen bank's code and reports
        // failure.
        assertTrue(answer, answer.contains("\"bankcode\":\"YESB\"") && answer.contains("\"status\":\"failure\""));
        waitFor(() -> base.findViewById(R.id.relPaymentLoadingScreen).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, base.findViewById(R.id.paymentFailedPopUp).getVisibility());
        // A failed payment is recorded with paymentStatus 3, where assertConfirmed expects 4 for a
        // paid one.
        assertEquals("2", lastUpdate().get("paymentMode"));
        assertEquals("3", lastUpdate().get("paymentStatus"));
        // After a failure no further screen opens; the failure popup stays on base.
        assertNull(nextActivity(base));
    }

    @Test
    public void savedCardIsDeletedAndAnotherPaysAfterItsCvv() throws Exception {
        PayuWebService.setPaid(true);
        PaymentBaseActivity base = paymentScreen();
        Intent savedIntent = click(base, "Saved Cards");
        PaymentSavedCard saved = Robolectric.buildActivity(PaymentSavedCard.class, savedIntent).setup().get();
        assertEquals(2, savedCards(saved).getCount());
        // Deletes the second of the two saved cards and then taps the dialog's txtStayOnPayment
        // button, after which the saved-card screen must finish.
        savedCards(saved).getChildAt(1).findViewById(R.id.ivDeleteSavedCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtStayOnPayment).performClick();
        waitFor(saved::isFinishing);
        handBack(base, savedIntent, saved);
        waitFor(() -> nextActivity(base) != null); // a new transaction, and the payment screen again
        // The payment screen is built again from the intent that base started, and its options are
        // awaited.
        PaymentBaseActivity again = Robolectric.buildActivity(PaymentBaseActivity.class, shadowOf(base).getNextStartedActivity()).setup().get();
        waitFor(() -> again.findViewById(R.id.relPaymentLoadingScreen).getVisibility() == View.GONE);
        savedIntent = click(again, "Saved Cards");
        PaymentSavedCard left = Robolectric.buildActivity(PaymentSavedCard.class, savedIntent).setup().get();
        // After the deletion only one card is left, and it is shown with its number in groups.
        assertEquals(1, savedCards(left).getCount());
        assertTrue(visibleText(savedCards(left)).contains("CREDIT CARD\n4111\n1111"));
        savedCards(left).getChildAt(0).findViewById(R.id.rlEnterCVV).performClick();
        // A two-digit CVV is refused with a toast; typing "3" after it makes "123", which is
        // accepted.
        type(left, R.id.etCvv, "12");
        left.findViewById(R.id.relPaymentSavedCard).performClick();
        assertEquals("Enter the Correct CVV", ShadowToast.getTextOfLatestToast());
        type(left, R.id.etCvv, "3");
        left.findViewById(R.id.relPaymentSavedCard).performClick();
        payThroughGateway(left, again, savedIntent);
        // A paid saved-card order must be updated with payment mode 4.
        assertConfirmed(again, "4");
    }

    @Test
    public void payUmoneyWhenOffered() throws Exception {
        PayuWebService.setPaid(true);
        PaymentBaseActivity base = paymentScreen();
        click(base, "PayUmoney");
        waitFor(() -> nextActivity(base) != null);
        Intent processIntent = shadowOf(base).getNextStartedActivity();
        // PayUmoney goes straight to the process screen without an option screen, so there is only
        // one handBack, and the gateway's answer is not checked.
        handBack(base, processIntent, pay(processIntent, new String[1]));
        assertConfirmed(base, "5");
    }

    @Test
    public void olderPaymentPageRetriesAfterAFailureAndConfirms() throws Exception {
        Checkout checkout = checkout();
        shadowOf(AccountManager.get(checkout)).addAccount(new Account("asha@example.com", "com.google"));
        clickText(checkout, "PAY ON THE WEB PAGE");
        waitFor(() -> nextActivity(checkout) != null);
        OnlinePayment page = Robolectric.buildActivity(OnlinePayment.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.paymentWebView);
        // Gives the page's client the URL the gateway goes on to, as the WebView would, and
        // expects the client to handle it rather than load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, postForm(webView)));
        // The first attempt is unpaid, so the failure popup appears; paid is then set so that the
        // retry succeeds.
        waitFor(() -> page.findViewById(R.id.paymentFailedPopUp).getVisibility() == View.VISIBLE);
        PayuWebService.setPaid(true);
        page.findViewById(R.id.paymentFailedPopUpRetry).performClick();
        // Retrying reloads the form, which postForm reads again from the WebView's last loaded
        // data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, postForm(webView)));
        waitFor(() -> nextActivity(page) != null);
        assertEquals(OrderConfirmed.class.getName(), nextActivity(page));
        List<Map<String, String>> confirmations = mine(StandInServer.received("OrderAPI/onlinePaymentConfirmation"));
        // The failed attempt is confirmed with status 2 and the retry with status 1, in the order
        // they were made.
        assertEquals("2", confirmations.get(0).get("paymentStatus"));
        assertEquals("1", confirmations.get(1).get("paymentStatus"));
        OrderConfirmed done = Robolectric.buildActivity(OrderConfirmed.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(visibleText(done.getWindow().getDecorView()).contains("Order ID : NC"));
    }

    @Test
    public void cardScreenRefusesWhatFailsItsChecks() {
        PaymentBaseActivity base = paymentScreen();
        PaymentCreditOrDebitCard card = Robolectric.buildActivity(PaymentCreditOrDebitCard.class, click(base, "Credit/Debit Card")).setup().get();
        EditText number = card.findViewById(R.id.etCardNumber);
        // Counts the updates made before any attempt, so the last line can show that no refused
        // attempt reached the server.
        int before = mine(StandInServer.received("Payment/updateOrder")).size();
        type(card, R.id.etCardNumber, "4111111111111112"); // fails the Luhn check
        type(card, R.id.etExpiryDate, "1230");
        type(card, R.id.etSecurityCode, "123");
        // The number turns red as soon as it fails the check, before pay is tapped.
        assertEquals(Color.RED, number.getCurrentTextColor());
        assertRefused(card, "Enter Valid Card Number");
        number.setText("");
        type(card, R.id.etCardNumber, "30569309025904"); // Diners Club
        assertRefused(card, "We do not support this card");
        number.setText("");
        type(card, R.id.etCardNumber, "4111111111111111");
        ((EditText) card.findViewById(R.id.etExpiryDate)).setText("");
        // The year is the current year less 2001, in two digits, so the expiry falls in the past
        // whatever the current date is.
        type(card, R.id.etExpiryDate, "01" + (Calendar.getInstance().get(Calendar.YEAR) - 2001)); // January of last year
        assertRefused(card, "Enter Valid Expiry Date");
        type(card, R.id.etExpiryDate, "30");
        ((EditText) card.findViewById(R.id.etSecurityCode)).setText("12");
        // With a valid number and expiry, a two-digit security code is the only thing left to
        // refuse.
        assertRefused(card, "Enter Valid CVV/CVC");
        assertEquals(before, mine(StandInServer.received("Payment/updateOrder")).size());
    }

    // ---- helpers ----

    static void assertRefused(PaymentCreditOrDebitCard card, String toast) {
        // Every refusal must show its toast and start no screen.
        card.findViewById(R.id.linLayPayCreditOrDebitCard).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity(card));
    }

    /** The order is updated as paid by this payment mode and OrderConfirmed opens. */
    static void assertConfirmed(PaymentBaseActivity base, String paymentMode) {
        waitFor(() -> nextActivity(base) != null);
        assertEquals(OrderConfirmed.class.getName(), nextActivity(base));
        assertEquals(paymentMode, lastUpdate().get("paymentMode"));
        // A paid order must carry paymentStatus 4 and leave the basket empty.
        assertEquals("4", lastUpdate().get("paymentStatus"));
        assertEquals(0, ConsumerBasket.getBasketCountTotal(base));
    }

    static ListView savedCards(PaymentSavedCard screen) {
        ListView cards = screen.findViewById(R.id.savedCardsListView);
        // The rows are created so that callers can use getChildAt on the list.
        shadowOf(cards).populateItems();
        return cards;
    }

    /** Clicks the payment option with this title; returns the screen it starts at once, if any. */
    static Intent click(PaymentBaseActivity base, String option) {
        // Options sit in rows whose ids run from rlPaymentOption1 to rlPaymentOption8; the first
        // visible row whose text contains the title is tapped.
        for (int i = 1; i <= 8; i++) {
            View row = base.findViewById(base.getResources().getIdentifier("rlPaymentOption" + i, "id", base.getPackageName()));
            if (row.getVisibility() == View.VISIBLE && visibleText(row).contains(option)) {
                row.performClick();
                // This is null when the option starts its screen only later, as PayUmoney does.
                return shadowOf(base).getNextStartedActivity();
            }
        }
        // No visible row offered the option, which fails the test.
        throw new AssertionError(option + " not offered");
    }

    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first view that matches is tapped; if none matches, get(0) throws.
        found.get(0).performClick();
    }

    /** This test's consumer's calls among those the server received. */
    static List<Map<String, String>> mine(List<Map<String, String>> calls) {
        String consumer = UserDetails.getUserId(RuntimeEnvironment.getApplication());
        // Removes the other consumers' calls in place, so the list that was passed in is changed
        // and returned.
        calls.removeIf(call -> !consumer.equals(call.get("consumerId")));
        return calls;
    }

    static Map<String, String> lastUpdate() {
        List<Map<String, String>> updates = mine(StandInServer.received("Payment/updateOrder"));
        // The most recent update wins; if this consumer has none, this throws.
        return updates.get(updates.size() - 1);
    }

    /** Types the text one key at a time, as the screens' text watchers expect. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        for (char c : text.toCharArray()) {
            // Appending one character at a time makes every keystroke reach the text watchers
            // separately.
            field.append(String.valueOf(c));
        }
    }

    /** Hands a finished screen's result to the screen that started it. */
    static void handBack(Activity caller, Intent request, Activity finished) {
        // The finishing screen has already set its result, which is what gets delivered.
        assertTrue(finished.isFinishing());
        // The result goes to the caller's onActivityResult for the same request intent that
        // started the finished screen.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The payment screen that the pay button started pays at the gateway; its result goes back through screen to base. */
    static String payThroughGateway(Activity screen, PaymentBaseActivity base, Intent screenIntent) throws Exception {
        waitFor(() -> nextActivity(screen) != null);
        Intent processIntent = shadowOf(screen).getNextStartedActivity();
        String[] answer = new String[1];
        // There are two hops: the process screen's result goes to the option screen, and the
        // option screen's result goes to base.
        handBack(screen, processIntent, pay(processIntent, answer));
        handBack(base, screenIntent, screen);
        return answer[0];
    }

    /**
     * Runs PaymentProcessActivity, with the WebView's part done here: the posted body goes to PayU's payment page, whose
     * page posts the answer on to surl (paid) or furl; that page's text is what the WebView reads.
     */
    static Activity pay(Intent processIntent, String[] answer) throws Exception {
        PaymentProcessActivity process = Robolectric.buildActivity(PaymentProcessActivity.class, processIntent).setup().get();
        // The gateway URL and the posted data come from the PayuConfig that the option screen put
        // in the intent.
        PayuConfig config = processIntent.getParcelableExtra("payuConfig", PayuConfig.class);
        // The gateway's page uses double quotes; redirect holds the page's action URL and its
        // fields ready to post.
        String[] redirect = form(post(config.getPaymentUrl(), config.getData()), "\"");
        answer[0] = post(redirect[0], redirect[1]);
        WebView webView = process.findViewById(R.id.paymentProcessWebView);
        // Finishing the page makes the process screen evaluate script, whose callback is called on
        // the next line.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, redirect[0]);
        // evaluateJavascript results arrive JSON-encoded, so the answer is passed in as a JSON
        // string literal.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(answer[0]));
        return process;
    }

    /** The older payment page: posts the form it loaded to the gateway; returns the URL the gateway's page goes on to. */
    static String postForm(WebView webView) throws Exception {
        // The HTML that the older page loads uses single-quoted attributes.
        String[] page = form(shadowOf(webView).getLastLoadDataWithBaseURL().data, "'");
        return form(post(page[0], page[1]), "\"")[0];
    }

    /** The action and the form-encoded fields of the HTML form on this page (attributes quoted with q). */
    static String[] form(String page, String q) throws Exception {
        // Captures the action attribute up to the next quote character.
        Matcher action = Pattern.compile("action=" + q + "([^" + q + "]*)").matcher(page);
        assertTrue(page, action.find());
        StringBuilder body = new StringBuilder();
        // Matches each input whose name comes before its value in the same tag; for example,
        // name='k' value='a&amp;b' adds "&k=a%26b".
        Matcher input = Pattern.compile("name=" + q + "([^" + q + "]*)" + q + "[^>]*value=" + q + "([^" + q + "]*)").matcher(page);
        while (input.find()) {
            body.append('&').append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2).replace("&amp;", "&"), "UTF-8"));
        }
        // Every field is preceded by '&', so the body starts with one; with no inputs the body is
        // empty.
        return new String[]{action.group(1), body.toString()};
    }

    static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // A reply with an error status makes getInputStream throw, which fails the test;
        // try-with-resources closes the stream.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A new consumer at an address near the Koramangala shop, two apples in the basket, on the checkout screen. */
    static Checkout checkout() {
        Context context = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a phone's clock shows today
        ConsumerBasket.clearBasket(context); // the basket's database helper outlives a test
        UserDetails.setConsumerName(context, "Asha");
        UserDetails.setConsumerEmail(context, "asha@example.com");
        UserDetails.setMobileNumber(context, "9800000001");
        // The position is the same Koramangala point that launch saves, near the shop that serves
        // it.
        DeliveryAddress address = new DeliveryAddress(null, null, 12.9352, 77.6245, "12", "Koramangala", "80 Feet Road", "Palm Court", "12, Palm Court, 80 Feet Road, Koramangala", null);
        UserDetails.setPastDeliveryAddress(context, new Gson().toJson(new DeliveryDetailsList(Collections.singletonList(address))));
        UserDetails.setPastDeliveryAddressPresent(context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> nextActivity(splash) != null);
        // Takes the splash's started intent off the queue, so that later next-activity checks see
        // only new screens.
        shadowOf(splash).getNextStartedActivity();
        List<SkuList> found = new ArrayList<>();
        RestClientImplementation.v2GetMatchingSkuSearch(new V2GetMatchingSkuSearch(UserDetails.getPartnerId(context), UserDetails.getUserId(context), "apple", "0", "10"),
                (search, error) -> Collections.addAll(found, search.getsL()), context, "test");
        waitFor(() -> !found.isEmpty());
        ConsumerBasket.addToBasket(found.get(0), context);
        // Adding the first result twice puts a quantity of two in the basket.
        ConsumerBasket.addToBasket(found.get(0), context);
        return Robolectric.buildActivity(Checkout.class).setup().get();
    }

    /** From Checkout's "pay online" to the payment screen with its options loaded. */
    static PaymentBaseActivity paymentScreen() {
        Checkout checkout = checkout();
        checkout.findViewById(R.id.payOnlineText).performClick();
        waitFor(() -> nextActivity(checkout) != null);
        PaymentBaseActivity base = Robolectric.buildActivity(PaymentBaseActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        // The options are loaded once the loading screen is hidden, which click relies on.
        waitFor(() -> base.findViewById(R.id.relPaymentLoadingScreen).getVisibility() == View.GONE);
        return base;
    }
}
