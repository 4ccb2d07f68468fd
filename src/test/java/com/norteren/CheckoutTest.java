/*
 * Tests the path from the home screen through sign-in, the address screen and Checkout, checking
 * both what the screens show and the form fields StandInServer received. The helpers that sign in
 * a fresh mobile number and fill the basket up to Checkout come from SignInTest. last reduces the
 * recorded calls to one consumer's, so calls made for other consumers do not interfere. The coupon
 * tests apply codes through applyCoupon and read the totals, toasts and cashback line.
 */
package com.norteren;

import static com.norteren.SignInTest.checkout;
import static com.norteren.SignInTest.home;
import static com.norteren.SignInTest.mobile;
import static com.norteren.SignInTest.next;
import static com.norteren.SignInTest.signIn;
import static com.norteren.SignInTest.screen;
import static com.norteren.SignInTest.text;
import static com.norteren.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.Checkout;
import com.norteren.activities.LoginActivity;
import com.norteren.activities.MyAddressActivity;
import com.norteren.activities.OrderConfirmed;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.functions.UserDetails;
import com.norteren.payment.PaymentBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** Delivery address, checkout totals and coupons, and cash on delivery (from Checkout and from the payment screen). */
public class CheckoutTest extends AppTestBase {

    /**
     * Keeps only the calls whose consumerId matches and returns the last of them; with no match,
     * get throws.
     */
    static Map<String, String> last(String path, String consumerId) {
        List<Map<String, String>> calls = StandInServer.received(path);
        calls.removeIf(f -> !consumerId.equals(f.get("consumerId")));
        return calls.get(calls.size() - 1);
    }

    static void applyCoupon(Checkout checkout, String code) {
        type(checkout, R.id.promoCode, code);
        // Clearing the toasts first means the toast read afterwards is the one this click
        // produced, not an older one.
        ShadowToast.reset();
        checkout.findViewById(R.id.applyCodeButton).performClick();
        // A progress holder shows while the coupon is checked, and its hiding marks the answer as
        // handled.
        waitFor(() -> !checkout.findViewById(R.id.checkoutProgressBarHolder).isShown());
    }

    @Test
    public void deliveryAddressFromTheDrawerIsSavedAfterSignInAndGoesHome() {
        CategorySearch home = home();
        ListView drawer = home.findViewById(R.id.navList);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        MyAddressActivity address = next(home, MyAddressActivity.class);
        // Before sign-in the button reads Verify Account and leads to login; after sign-in the
        // same button adds an address.
        assertEquals("Verify Account", text(address, R.id.btnAddAdress));
        address.findViewById(R.id.btnAddAdress).performClick();
        address = next(signIn(next(address, LoginActivity.class), mobile()), MyAddressActivity.class);
        address.findViewById(R.id.btnAddAdress).performClick();
        type(address, R.id.etDoorNo, "7B");
        type(address, R.id.etSocietyName, "Lake View");
        type(address, R.id.etStreetName, "1st Cross");
        address.findViewById(R.id.txtMyAddressActionBarSave).performClick();
        CategorySearch back = next(address, CategorySearch.class);
        Map<String, String> saved = last("ConsumerAPI/addDeliveryAddress", UserDetails.getUserId(back));
        // Only the door, society and street are typed; the locality and coordinates are expected
        // from the location already chosen.
        assertEquals("7B|Lake View|1st Cross|Koramangala|12.936|77.625", String.join("|", saved.get("addressDoorNo"),
                saved.get("addressSociety"), saved.get("addressStreet"), saved.get("addressLocality"), saved.get("deliveryLat"), saved.get("deliveryLong")));
        assertTrue(UserDetails.getDeliveryAddressAdded(back));
    }

    @Test
    public void serverCouponGivesItsDiscount() {
        Checkout checkout = checkout(home(), mobile(), "Basmati Rice");
        assertEquals("Rs 450.0", text(checkout, R.id.textCheckOutSubTotalValue));
        // Basmati Rice alone makes 450, and FLAT50 takes 50 off: 450 - 50 = 400.
        applyCoupon(checkout, "FLAT50");
        assertEquals("- Rs 50.0", text(checkout, R.id.promoDiscountValue));
        assertEquals("Rs 400.0", text(checkout, R.id.totalValue));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheBasket() {
        Checkout checkout = checkout(home(), mobile(), "Banana Robusta", "Whole Wheat Atta");
        checkout.findViewById(R.id.cashOnDeliveryText).performClick();
        assertTrue(screen(checkout).contains("Amount Payable Rs 250.0"));
        checkout.findViewById(R.id.dialogEmptyCartProceed).performClick();
        OrderConfirmed confirmed = next(checkout, OrderConfirmed.class);
        Map<String, String> update = last("Payment/updateOrder", UserDetails.getUserId(confirmed));
        // The expected cash-on-delivery values, with the payable 250.0 as totalOrderValue.
        assertEquals("1|1|250.0", update.get("paymentMode") + "|" + update.get("paymentStatus") + "|" + update.get("totalOrderValue"));
        assertEquals(0, ConsumerBasket.getBasketCountTotal(confirmed));
        String orderId = text(confirmed, R.id.txtPopupOrderRateusHead);
        // The order id is passed as the failure message, so a mismatch shows what was displayed.
        assertTrue(orderId, orderId.matches("Order ID : NC\\d+"));
    }

    @Test
    public void cashOnDeliveryFromThePaymentScreen() {
        Checkout checkout = checkout(home(), mobile(), "Toor Dal", "Fresh Curd");
        checkout.findViewById(R.id.payOnlineText).performClick();
        PaymentBaseActivity payment = next(checkout, PaymentBaseActivity.class);
        // The options appear only after the payment screen loads them, so the test waits for the
        // first row, which here is Cash on Delivery.
        waitFor(() -> payment.findViewById(R.id.rlPaymentOption1).isShown());
        assertEquals("Cash on Delivery", text(payment, R.id.txtPaymentOption1));
        payment.findViewById(R.id.rlPaymentOption1).performClick();
        payment.findViewById(R.id.dialogEmptyCartProceed).performClick();
        OrderConfirmed confirmed = next(payment, OrderConfirmed.class);
        Map<String, String> update = last("Payment/updateOrder", UserDetails.getUserId(confirmed));
        assertEquals("1|1|165.0", update.get("paymentMode") + "|" + update.get("paymentStatus") + "|" + update.get("totalOrderValue"));
        assertEquals(0, ConsumerBasket.getBasketCountTotal(confirmed));
        assertTrue(text(confirmed, R.id.txtPopupOrderRateusHead).matches("Order ID : NC\\d+"));
    }

    @Test
    public void couponRulesRefuseUnknownAndSmallBasketsAndLimitPaymentTypes() {
        Checkout checkout = checkout(home(), mobile(), "Banana Robusta", "Apple Shimla", "Pomegranate");
        assertEquals("Rs 250.0", text(checkout, R.id.totalValue));
        applyCoupon(checkout, "NOSUCH");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        applyCoupon(checkout, "FLAT50");
        // FLAT50 needs 300 in this basket, the 250 held plus the 50 still missing, and the total
        // stays at 250.
        assertEquals("Add items worth Rs 50 more to use this coupon", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs 250.0", text(checkout, R.id.totalValue));

        applyCoupon(checkout, "SAVE10");
        // SAVE10 takes 25 off 250, which is 10 percent.
        assertEquals("Rs 225.0", text(checkout, R.id.totalValue));
        checkout.findViewById(R.id.cashOnDeliveryText).performClick();
        assertEquals("Coupon applicable only for online payment", text(checkout, R.id.tvCouponInvalidForThisMode));
        // Cancelling removes the coupon, and rlUsePromoCode reopens the code entry for the next
        // one.
        checkout.findViewById(R.id.couponCancelButton).performClick();
        checkout.findViewById(R.id.rlUsePromoCode).performClick();
        applyCoupon(checkout, "CODDEAL");
        checkout.findViewById(R.id.payOnlineText).performClick();
        assertEquals("Coupon applicable only for cash on delivery", text(checkout, R.id.tvCouponInvalidForThisMode));
        // CODDEAL's 220, 30 off 250, is still shown after switching to online payment, next to the
        // notice.
        assertEquals("Rs 220.0", text(checkout, R.id.totalValue));

        checkout.findViewById(R.id.couponCancelButton).performClick();
        checkout.findViewById(R.id.rlUsePromoCode).performClick();
        applyCoupon(checkout, "CASH20");
        assertEquals("Yay! You will get Rs 50.0 Ninja Money after delivery", text(checkout, R.id.cashBackText));
        // CASH20 leaves the total at 250 and promises 50 back, 20 percent of 250, after delivery.
        assertEquals("Rs 250.0", text(checkout, R.id.totalValue));
    }

    @Test
    public void payableAmountTakesNinjaMoneyUpToTheShopShareAndAddsDeliveryCharges() {
        CategorySearch home = home();
        // Credits are set on the server for this user before checkout, so Checkout reads them.
        StandInServer.setCredits(UserDetails.getUserId(home), 100);
        Checkout checkout = checkout(home, mobile(), "Banana Robusta", "Orange Nagpur");
        assertEquals("Rs 30.0", text(checkout, R.id.deliveryChargesHeaderValue));
        assertEquals("- Rs 60.0", text(checkout, R.id.ninjaMoney));
        // Only 60 of the 100 credits are used; with delivery at 30, the items come to 90 + 60 - 30
        // = 120.
        assertEquals("Rs 90.0", text(checkout, R.id.totalValue));
        OrderConfirmed confirmed = OrdersTest.payCash(checkout);
        Map<String, String> init = last("Payment/initOrder", UserDetails.getUserId(confirmed));
        // initOrder carries the same split: 90 payable, 60 credits and 30 delivery.
        assertEquals("90.0|60.0|30.0", init.get("orderValue") + "|" + init.get("creditsDeducted") + "|" + init.get("deliveryCharges"));
    }
}
