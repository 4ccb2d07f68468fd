/*
 * Tests sign-up and OTP verification, and supplies the static steps other tests reuse to reach a
 * signed-in checkout: a fresh number from mobile(), the home screen, a filled basket, the login
 * form, the issued OTP and the address form. Each step waits for the activity the previous one
 * started and builds it with the app's own intent through next(), so screens are created in the
 * order the app starts them. OTPs are read from StandInServer.getOtp, except in the SMS test,
 * which delivers one as a broadcast PDU.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.Checkout;
import com.norteren.activities.LoginActivity;
import com.norteren.activities.MyAddressActivity;
import com.norteren.activities.MyCart;
import com.norteren.activities.MyOrdersActivity;
import com.norteren.activities.OTPActivity;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.V2GetMatchingSkuSearch;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;

/** Sign-in (LoginActivity, OTPActivity, SmsReceiver); its static helpers walk the app for the other job tests. */
public class SignInTest extends AppTestBase {

    /**
     * Seeded from the clock so numbers differ between runs that share a server, and incremented
     * atomically so callers in one run get distinct values.
     */
    private static final AtomicInteger numbers = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** A mobile number no other test uses. */
    static String mobile() {
        // The modulo keeps the counter to eight digits behind "98": a counter of 123457 gives
        // "9800123457", ten digits in all.
        return String.format("98%08d", numbers.incrementAndGet() % 100000000);
    }

    /** The activity that `from` started last, created with the intent the app built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeks first so the wait consumes nothing, then takes the intent off the queue so a later
        // call on the same activity sees the following start; the class check fails if the app
        // went somewhere else.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, as
        // the system would for a started screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String screen(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /** From the launcher to the shop's home at Koramangala, with a SIM in the phone and an empty basket. */
    static CategorySearch home() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("40445");
        ConsumerBasket.clearBasket(app); // the basket's database helper is static and outlives a test's application
        return StartUpTest.home();
    }

    /** Puts one unit of each named product in the basket, as the product grid does with what the search answers. */
    static void basket(Activity activity, String... names) {
        for (String name : names) {
            V2GetMatchingSkuSearch search = new V2GetMatchingSkuSearch(UserDetails.getPartnerId(activity), UserDetails.getUserId(activity), name, "0", "1");
            // Only the reply's first SKU is added, so each name must find at least one product on
            // the server.
            RestClientImplementation.v2GetMatchingSkuSearch(search, (reply, error) -> ConsumerBasket.addToBasket(reply.getsL()[0], activity), activity, "test");
            // The count read after the request is the baseline; waiting for it to rise keeps the
            // names in order, so the next search starts only once this product is in the basket.
            int before = ConsumerBasket.getBasketCountTotal(activity);
            waitFor(() -> ConsumerBasket.getBasketCountTotal(activity) > before);
        }
    }

    /** Types the sign-up form and presses VERIFY. */
    static void fillLogin(LoginActivity login, String name, String mobile, String referral) {
        type(login, R.id.etLoginName, name);
        type(login, R.id.etLoginEmail, "shopper@example.com");
        type(login, R.id.etLoginMobileNumber, mobile);
        type(login, R.id.etLoginReferralCode, referral);
        login.findViewById(R.id.loginActionBarVerfiy).performClick();
    }

    /** Signs in on the login screen with the OTP the server issued; returns the OTP screen after VERIFY. */
    static OTPActivity signIn(LoginActivity login, String mobile) {
        // No referral code, because an unknown one is refused and no OTP is issued, as the refusal
        // test shows.
        fillLogin(login, "Asha Rao", mobile, "");
        OTPActivity otp = next(login, OTPActivity.class);
        // Uses the OTP the server issued for this number instead of waiting for an SMS.
        type(otp, R.id.etOTP, StandInServer.getOtp(mobile));
        otp.findViewById(R.id.otpActionBarVerify).performClick();
        return otp;
    }

    /** The main path to checkout: basket, cart, sign in, delivery address, Checkout. */
    static Checkout checkout(CategorySearch home, String mobile, String... products) {
        basket(home, products);
        StartIntent.startMyCart(home);
        MyCart cart = next(home, MyCart.class);
        cart.findViewById(R.id.rlCartCheckOutHolder).performClick();
        // Checking out while signed out sends the cart to LoginActivity; after VERIFY the app goes
        // on to the address screen rather than back to the cart.
        MyAddressActivity address = next(signIn(next(cart, LoginActivity.class), mobile), MyAddressActivity.class);
        // The new consumer has no address yet, so one is added and saved, which leads to Checkout.
        address.findViewById(R.id.btnAddAdress).performClick();
        type(address, R.id.etDoorNo, "12A");
        type(address, R.id.etSocietyName, "Palm Court");
        type(address, R.id.etStreetName, "80 Feet Road");
        address.findViewById(R.id.txtMyAddressActionBarSave).performClick();
        return next(address, Checkout.class);
    }

    /** An SMS-DELIVER PDU (3GPP, GSM 7-bit text) as the radio hands it to the phone. */
    static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Fixed header bytes around the sender's digit count, the only header value taken from the
        // input.
        int[] head = {0x00, 0x04, sender.length(), 0x81};
        for (int b : head) pdu.write(b);
        // Digits are packed two per byte, low nibble first: "5556" gives 0x55 then 0x65, and an
        // odd count fills the last high nibble with 0xF, so "123" ends in 0xF3; anything but 0-9
        // yields a wrong nibble.
        for (int i = 0; i < sender.length(); i += 2)
            pdu.write((i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0xF) << 4 | (sender.charAt(i) - '0'));
        // The fixed fields end with the body length in characters, which 7-bit packing needs
        // because the byte count can't tell how many characters the last byte holds.
        int[] fields = {0x00, 0x00, 0x62, 0x10, 0x51, 0x21, 0x43, 0x65, 0x00, body.length()};
        for (int b : fields) pdu.write(b);
        // Each character's low 7 bits go into a running accumulator and a byte is flushed whenever
        // 8 bits are ready: for "ab", the first byte is 0x61 ('a' plus the low bit of 'b'), and
        // the remaining six bits of 'b' give 0x31.
        int bits = 0, acc = 0;
        for (char c : body.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) pdu.write(acc & 0xFF);
        }
        // Leftover bits of the last character go out as a final partial byte; eight characters end
        // with bits at 0, so they pack into exactly 7 bytes.
        if (bits > 0) pdu.write(acc);
        return pdu.toByteArray();
    }

    @Test
    public void signInFromMyOrdersWithTheSmsCodeReturnsToMyOrders() {
        CategorySearch home = home();
        ListView drawer = home.findViewById(R.id.navList);
        // Drawer position 1 opens My Orders, which sends a signed-out user to verify first.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        LoginActivity login = next(home, LoginActivity.class);
        assertTrue(screen(login).contains("Verify Account to view your orders"));
        String mobile = mobile();
        fillLogin(login, "Asha Rao", mobile, "");
        OTPActivity otp = next(login, OTPActivity.class);
        assertTrue(screen(otp).contains("text message sent to " + mobile));

        // Delivers the OTP as the system's SMS broadcast, with the PDU under "pdus" and its format
        // "3gpp", so the app's receiver fills etOTP and the test doesn't.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu("5556", StandInServer.getOtp(mobile) + " " + UserDetails.getOTPBody(otp))});
        sms.putExtra("format", "3gpp");
        otp.sendBroadcast(sms);
        // Passing this wait shows the receiver took exactly the issued OTP out of the message
        // text.
        waitFor(() -> text(otp, R.id.etOTP).equals(StandInServer.getOtp(mobile)));
        otp.findViewById(R.id.otpActionBarVerify).performClick();

        // A sign-in started from My Orders returns there, not to the home screen.
        MyOrdersActivity orders = next(otp, MyOrdersActivity.class);
        assertTrue(UserDetails.isUserLoggedIn(orders));
        assertEquals(mobile, UserDetails.getMobileNumber(orders));
        waitFor(() -> screen(orders).contains("You have no orders yet"));
    }

    @Test
    public void loginRefusesShortNameBadMobileAndUnknownReferralCode() {
        CategorySearch home = home();
        home.findViewById(R.id.tvVerifyAccountInCatSearch).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        String mobile = mobile();
        // The checks run one after another on the same form, and each refusal replaces the text in
        // txtErrorLogin.
        fillLogin(login, "Ash", mobile, "");
        assertEquals("Name should be atleast 4 characters", text(login, R.id.txtErrorLogin));
        fillLogin(login, "Asha Rao", "98765", "");
        assertEquals("Enter valid 10 digit mobile number", text(login, R.id.txtErrorLogin));
        fillLogin(login, "Asha Rao", mobile, "NOSUCHCODE");
        // Unlike the two local checks, this error is only awaited, since it appears after the
        // referral lookup answers.
        waitFor(() -> text(login, R.id.txtErrorLogin).equals("Invalid referral code"));
        assertTrue(login.findViewById(R.id.txtErrorLogin).isShown());
        // No OTP issued and no screen started: an unknown code stops sign-up before any OTP is
        // sent.
        assertEquals(null, StandInServer.getOtp(mobile));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongOtpIsRefusedAndResentOtpSignsIn() {
        CategorySearch home = home();
        home.findViewById(R.id.tvVerifyAccountInCatSearch).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        String mobile = mobile();
        fillLogin(login, "Asha Rao", mobile, "");
        OTPActivity otp = next(login, OTPActivity.class);
        String first = StandInServer.getOtp(mobile);
        // Any OTP but the issued one: "0000", unless that happens to be the issued code.
        type(otp, R.id.etOTP, first.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.otpActionBarVerify).performClick();
        waitFor(() -> text(otp, R.id.otpActionBarVerify).equals("Retry"));
        assertEquals("The OTP you entered is incorrect", ShadowToast.getTextOfLatestToast());
        assertTrue(!UserDetails.isUserLoggedIn(otp));

        otp.findViewById(R.id.otpResend).performClick();
        waitFor(() -> "We have resent One Time Password (OTP) to your mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // The first sign-up and the resend are both v3Register calls, so exactly two carry this
        // number in the shared server log.
        assertEquals(2, StandInServer.received("ConsumerAPI/v3Register").stream().filter(f -> mobile.equals(f.get("consumerMobileNumber"))).count());
        // getOtp now gives the resent OTP, which signs in; this sign-in began on the home screen,
        // so the app returns to CategorySearch.
        type(otp, R.id.etOTP, StandInServer.getOtp(mobile));
        otp.findViewById(R.id.otpActionBarVerify).performClick();
        next(otp, CategorySearch.class);
        assertTrue(UserDetails.isUserLoggedIn(otp));
    }
}
