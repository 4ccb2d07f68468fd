/*
 * Runs the checkout screen: it totals the stored basket, lets the user apply either a coupon or
 * stored Ninja Money credits, and places the order as cash on delivery or through an online
 * payment screen. onResume builds the views and listeners, then clicks one of the two mode rows so
 * that setbillValue computes the first totals. setbillValue rebuilds every amount field from the
 * stored basket, stored settings and the coupon fields that applyCouponCode fills from the server.
 * The order methods copy those same fields into request entities, so a change to how an amount is
 * derived belongs in setbillValue.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.CreateOnlineOrderEntity;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.GetDiscountAndCashBack;
import com.norteren.entities.InitOrderEntity;
import com.norteren.entities.NotifyMeShopOpen;
import com.norteren.entities.PreRegister;
import com.norteren.entities.SkuList;
import com.norteren.entities.UpdateOrderEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.payment.PaymentBaseActivity;
import com.norteren.restClient.RestClientImplementation;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint's touch-listener warning is suppressed because the overlays use OnTouchListener to close on
 * outside taps without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class Checkout extends Activity {

    TextView applyCodeButton;
    TextView checkOutTitle;
    TextView couponMoneyApplied;
    TextView deliveryChargesHeader;
    TextView deliveryChargesHeaderValue;
    TextView deliveryOfferBanner;
    TextView haveAPromoCode;
    TextView ninjaMoney;
    TextView ninjaMoneyHeader;
    TextView ninjaMoneyText;
    TextView promoCodeHeader;
    TextView promoDiscountHeader;
    TextView promoDiscountText;
    TextView promoDiscountValue;
    TextView textCheckOutSubTotalHeader;
    TextView textCheckOutSubTotalValue;
    TextView totalValue;
    TextView totalValueHeader;
    TextView tvPlaceOrder;
    TextView txtCheckoutDeliveryAddressTitle;
    TextView txtCheckoutOrderSummaryTitle, cashBackText;
    TextView txtCheckoutOrderSummaryTitleHeader;
    TextView txtCheckoutDeliveryAddress;
    TextView txtUseNinjaMoney;
    TextView ninjaMoneyEmptyText;
    TextView txtPayableHeader;
    TextView txtUsePromoCode;
    TextView couponCancelButton;
    TextView payOnlineText;
    TextView cashOnDeliveryText;
    TextView payButtonCheckOut;
    /**
     * Parsed from the stored pre-register JSON in onResume and again in setbillValue. It supplies
     * the shop id for coupon requests and the NcCreditsUsage percentage used for the credit cap
     * and the info dialog.
     */
    private PreRegister initializeAPI;
    ScrollView orderSummaryHolder;

    TextView dialogEmptyCartHeader;
    TextView dialogEmptyCartProceed;
    TextView dialogEmptyCartProceeddialogEmptyCartProceed;
    TextView dialogEmptyCartCancel;
    TextView dialogEmptyCartHeaderNinjaMoney;
    TextView dialogEmptyCartOkNinjaMoney;
    RelativeLayout dialogEmptyCartHolder;
    RelativeLayout dialogEmptyCartHolderNinjaMoney;
    TextView dialogNoChoiceOK;
    TextView dialogNoChoiceInfo;
    LinearLayout dialogNoChoiceHolder;
    LinearLayout cashBackTextHolder;
    ImageView imgInfoReferral;
    RelativeLayout dialogNoChoice;
    RelativeLayout rlUsePromoCode;
    RelativeLayout rlUseNinjaMoney;
    RelativeLayout checkoutProgressBarHolder;
    LinearLayout ninjaMoneyHolder;
    LinearLayout ninjaMoneyTextHolder;
    LinearLayout ninjaMoneyEmptyTextHolder;
    LinearLayout promoCodeApplyHolder;
    LinearLayout promoDiscountHolder;
    LinearLayout deliveryChargesHolder;
    TextView promoCode;
    TextView rlCheckoutOrderSummary;
    /**
     * Filled by setbillValue from stored values on every call: the basket price, the stored credit
     * balance and the minimum basket value below which a delivery charge is added.
     */
    Double valueOfBasket, ninjaMoneyValue, minOrderValue;
    /**
     * Credits deducted from the current bill. setbillValue writes it only in its credit branch and
     * never resets it elsewhere, so rlUsePromoCode zeroes it to keep an old deduction out of later
     * order requests.
     */
    Double ninjaMoneyUsed = 0.0;
    /**
     * What the user owes after the delivery charge, a discount coupon and credits, truncated to
     * whole rupees by setbillValue. The order requests and the payment params send this value as a
     * one-decimal string.
     */
    Double totalBillPayable = 0.0;
    Double deliveryCharges = 0.0;
    /**
     * Coupon value from the server. For a discount coupon setbillValue lowers the field itself to
     * the bill total when the value is larger, so later reads see the reduced amount.
     */
    Double cashBackDiscountValue = 0.0;
    /**
     * Coupon kind from the server: 1 lowers the bill, 2 promises credits after delivery, 3 shows
     * an offer text and image. couponCancelButton sets it back to 0, which none of the branches in
     * setbillValue handle.
     */
    int cashBackDiscount = 0;
    /**
     * Payment restriction from the coupon response: 1 blocks payOnline and payOnlineOld with a
     * cash-only message, 2 blocks cashOnDelivery with an online-only message, and 0 allows both.
     */
    int validForPaymentTypes = 0;
    /**
     * Set only by a discount coupon in setbillValue and cleared by couponCancelButton; it is sent
     * to the server and the payment screen as the discount.
     */
    Double totalDiscount = 0.0;
    /**
     * Set from the coupon value for types 2 and 3, which leave the bill unchanged, and sent to the
     * server as the cashback amount.
     */
    Double totalCashBack = 0.0;
    Double basketSize = 0.0;
    LinearLayout llShopClosedPopUp, llShopCLosedPopUpContent;
    /**
     * Percentage of the basket value that may be paid with credits; it stays 100 until
     * setbillValue reads the shop's NcCreditsUsage.
     */
    Double ninjaMoneyUsage = 100.0;
    String campaignId;
    String couponCode;
    /**
     * Becomes 1 only after a successful coupon response. setbillValue applies the coupon fields
     * only while it is 1, and applyCouponCode clears it before each new request.
     */
    int couponSuccess = 0;

    ImageView imgOfferImage;
    String offerImage = "";
    String offerText = "";

    TextView tvShopClosedPopUpText;
    TextView tvShopClosedPopUpOkay;
    TextView tvShopClosedPopUpNoThanks;
    TextView tvCouponInvalidForThisMode;
    AlertDialog.Builder alertDialogBuilder = null;

    AlertDialog alertDialog = null;
    /**
     * True while the order confirmation dialog or the credit info dialog is shown, so
     * onBackPressed closes those dialogs instead of leaving the screen.
     */
    boolean dialogOpen = false;
    boolean isCouponApplied = false;
    boolean isCouponValid = false;
    /**
     * Set by setbillValue when credits were deducted; payOnline and payOnlineOld read it only to
     * choose analytics labels.
     */
    boolean isNinjaMoneyUsed = false;
    /**
     * The selected payment mode. The two row clicks keep these flags opposite, but
     * couponCancelButton clears usePromoCode and can leave both false, which cashOnDelivery and
     * payOnlineOld answer with the no-choice dialog.
     */
    boolean useNinjaMoney = false;
    boolean usePromoCode = false;
    /**
     * Lets setbillValue switch to coupon mode automatically only the first time it finds a zero
     * credit balance in this activity instance.
     */
    boolean justLoaded = true;
    private String cardBin;

    private PayuConfig payuConfig;
    private PaymentParams mPaymentParams;
    private PostData postData;
    private String userCredentials;
    private PayUChecksum checksum;
    DeliveryDetailsList deliveryDetailsList;
    private Intent intent;
    /**
     * Attribute map for the order-placed event in payOnlineOld. It is kept as a field and each put
     * replaces the same keys, so it always holds the latest order's values.
     */
    Map<String, String> values_order_placed = new HashMap<>();

    /**
     * True from sending the online init request until its callback runs.
     */
    Boolean isLoading = false;

    //payumoney
    String key,salt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the superclass call happens here. Layout inflation, view lookup and listener wiring
        // are done in onResume, so they repeat every time the screen returns to the foreground,
        // while field values such as the selected mode and the coupon survive.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setting the layout here replaces every view on each resume, which is why all
        // findViewById calls and listeners below must stay in this method.
        setContentView(R.layout.act_checkout);

        // Each resume opens a Localytics session, tags this screen and uploads the queued events.
        Localytics.openSession();
        Localytics.tagScreen("Checkout");
        Localytics.upload();

        // Keeps the keyboard closed when the screen appears even though it contains a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Parsed again on every resume so the coupon request and the credit info dialog use the
        // latest stored shop data.
        initializeAPI = new Gson().fromJson(UserDetails.getPreRegister(this), PreRegister.class);

        ninjaMoneyEmptyTextHolder = (LinearLayout) findViewById(R.id.ninjaMoneyEmptyTextHolder);


        txtCheckoutDeliveryAddressTitle = (TextView) findViewById(R.id.txtCheckoutDeliveryAddressTitle);
        txtCheckoutDeliveryAddress = (TextView) findViewById(R.id.txtCheckoutDeliveryAddress);
        txtCheckoutOrderSummaryTitle = (TextView) findViewById(R.id.txtCheckoutOrderSummaryTitle);
        textCheckOutSubTotalValue = (TextView) findViewById(R.id.textCheckOutSubTotalValue);
        textCheckOutSubTotalHeader = (TextView) findViewById(R.id.textCheckOutSubTotalHeader);
        deliveryOfferBanner = (TextView) findViewById(R.id.deliveryOfferBanner);
        deliveryChargesHeader = (TextView) findViewById(R.id.deliveryChargesHeader);
        deliveryChargesHeaderValue = (TextView) findViewById(R.id.deliveryChargesHeaderValue);
        applyCodeButton = (TextView) findViewById(R.id.applyCodeButton);
        ninjaMoneyHolder = (LinearLayout) findViewById(R.id.ninjaMoneyHolder);
        checkOutTitle = (TextView) findViewById(R.id.checkOutTitle);
        // The view is cast to EditText but kept in a TextView field; the getText, setText and key
        // listener calls used on it all exist on TextView.
        promoCode = (EditText) findViewById(R.id.promoCode);
        imgInfoReferral = (ImageView) findViewById(R.id.imgInfoReferral);
        ninjaMoneyText = (TextView) findViewById(R.id.ninjaMoneyText);
        ninjaMoneyTextHolder = (LinearLayout) findViewById(R.id.ninjaMoneyTextHolder);
        promoCodeApplyHolder = (LinearLayout) findViewById(R.id.promoCodeApplyHolder);
        promoDiscountValue = (TextView) findViewById(R.id.promoDiscountValue);
        promoDiscountHolder = (LinearLayout) findViewById(R.id.promoDiscountHolder);
        orderSummaryHolder = (ScrollView) findViewById(R.id.orderSummaryHolder);
        cashBackTextHolder = (LinearLayout) findViewById(R.id.cashBackTextHolder);
        llShopClosedPopUp = (LinearLayout) findViewById(R.id.llShopClosedPopUp);
        llShopCLosedPopUpContent = (LinearLayout) findViewById(R.id.llShopCLosedPopUpContent);
        rlUsePromoCode = (RelativeLayout) findViewById(R.id.rlUsePromoCode);
        rlUseNinjaMoney = (RelativeLayout) findViewById(R.id.rlUseNinjaMoney);
        dialogNoChoice = (RelativeLayout) findViewById(R.id.dialogNoChoice);
        txtUseNinjaMoney = (TextView) findViewById(R.id.txtUseNinjaMoney);
        txtUsePromoCode = (TextView) findViewById(R.id.txtUsePromoCode);
        dialogNoChoiceOK = (TextView) findViewById(R.id.dialogNoChoiceOK);
        dialogNoChoiceInfo = (TextView) findViewById(R.id.dialogNoChoiceInfo);
        dialogNoChoiceHolder = (LinearLayout) findViewById(R.id.dialogNoChoiceHolder);
        ninjaMoneyEmptyText = (TextView) findViewById(R.id.ninjaMoneyEmptyText);
        txtPayableHeader = (TextView) findViewById(R.id.txtPayableHeader);
        tvPlaceOrder = (TextView) findViewById(R.id.tvPlaceOrder);

        // The no-choice overlay starts hidden; only cashOnDelivery and payOnlineOld make it
        // visible.
        dialogNoChoice.setVisibility(View.GONE);
        dialogEmptyCartHolder = (RelativeLayout) findViewById(R.id.dialogEmptyCartHolder);
        dialogEmptyCartHeader = (TextView) findViewById(R.id.dialogEmptyCartHeader);
        dialogEmptyCartProceed = (TextView) findViewById(R.id.dialogEmptyCartProceed);
        dialogEmptyCartCancel = (TextView) findViewById(R.id.dialogEmptyCartCancel);
        dialogEmptyCartHolderNinjaMoney = (RelativeLayout) findViewById(R.id.dialogEmptyCartHolderNinjaMoney);
        dialogEmptyCartHeaderNinjaMoney = (TextView) findViewById(R.id.dialogEmptyCartHeaderNinjaMoney);
        dialogEmptyCartOkNinjaMoney = (TextView) findViewById(R.id.dialogEmptyCartOkNinjaMoney);

        txtPayableHeader.setTypeface(NorteRenApplication.openSansSemi);
        tvPlaceOrder.setTypeface(NorteRenApplication.openSansSemi);

        dialogEmptyCartHeaderNinjaMoney.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartOkNinjaMoney.setTypeface(NorteRenApplication.openSansRegular);
        txtUsePromoCode.setTypeface(NorteRenApplication.openSansRegular);
        txtUseNinjaMoney.setTypeface(NorteRenApplication.openSansRegular);
        dialogNoChoiceInfo.setTypeface(NorteRenApplication.openSansRegular);
        dialogNoChoiceOK.setTypeface(NorteRenApplication.openSansRegular);
        ninjaMoneyText.setTypeface(NorteRenApplication.openSansRegular);
        ninjaMoneyEmptyText.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartHeader.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartProceed.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartCancel.setTypeface(NorteRenApplication.openSansRegular);

        totalValueHeader = (TextView) findViewById(R.id.totalValueHeader);
        totalValue = (TextView) findViewById(R.id.totalValue);
        ninjaMoneyHeader = (TextView) findViewById(R.id.ninjaMoneyHeader);
        ninjaMoney = (TextView) findViewById(R.id.ninjaMoney);
        payOnlineText = (TextView) findViewById(R.id.payOnlineText);
        cashOnDeliveryText = (TextView) findViewById(R.id.cashOnDeliveryText);
        deliveryChargesHolder = (LinearLayout) findViewById(R.id.deliveryChargesHolder);

        couponCancelButton = (TextView) findViewById(R.id.couponCancelButton);
        checkoutProgressBarHolder = (RelativeLayout) findViewById(R.id.checkoutProgressBarHolder);

        promoDiscountHeader = (TextView) findViewById(R.id.promoDiscountHeader);
        haveAPromoCode = (TextView) findViewById(R.id.haveAPromoCode);
        cashBackText = (TextView) findViewById(R.id.cashBackText);

        imgOfferImage = (ImageView) findViewById(R.id.imgOfferImage);


        tvShopClosedPopUpText = (TextView) findViewById(R.id.tvShopClosedPopUpText);
        tvShopClosedPopUpOkay = (TextView) findViewById(R.id.tvShopClosedPopUpOkay);
        tvShopClosedPopUpNoThanks = (TextView) findViewById(R.id.tvShopClosedPopUpNoThanks);
        tvCouponInvalidForThisMode = (TextView) findViewById(R.id.tvCouponInvalidForThisMode);

        txtCheckoutDeliveryAddressTitle.setTypeface(NorteRenApplication.openSansRegular);
        txtCheckoutDeliveryAddress.setTypeface(NorteRenApplication.openSansRegular);
        txtCheckoutOrderSummaryTitle.setTypeface(NorteRenApplication.openSansRegular);
        deliveryOfferBanner.setTypeface(NorteRenApplication.openSansRegular);
        textCheckOutSubTotalValue.setTypeface(NorteRenApplication.openSansRegular);
        textCheckOutSubTotalHeader.setTypeface(NorteRenApplication.openSansRegular);
        deliveryChargesHeader.setTypeface(NorteRenApplication.openSansRegular);
        deliveryChargesHeaderValue.setTypeface(NorteRenApplication.openSansRegular);
        applyCodeButton.setTypeface(NorteRenApplication.openSansSemi);
        promoDiscountHeader.setTypeface(NorteRenApplication.openSansSemi);
        promoDiscountValue.setTypeface(NorteRenApplication.openSansSemi);
        checkOutTitle.setTypeface(NorteRenApplication.openSansRegular);

        tvShopClosedPopUpText.setTypeface(NorteRenApplication.openSansRegular);
        tvShopClosedPopUpOkay.setTypeface(NorteRenApplication.openSansBold);
        tvShopClosedPopUpNoThanks.setTypeface(NorteRenApplication.openSansBold);
        tvCouponInvalidForThisMode.setTypeface(NorteRenApplication.openSansRegular);

        totalValueHeader.setTypeface(NorteRenApplication.openSansSemi);
        totalValue.setTypeface(NorteRenApplication.openSansSemi);
        ninjaMoneyHeader.setTypeface(NorteRenApplication.openSansRegular);
        ninjaMoney.setTypeface(NorteRenApplication.openSansRegular);
        payOnlineText.setTypeface(NorteRenApplication.openSansBold);
        cashOnDeliveryText.setTypeface(NorteRenApplication.openSansRegular);
        promoCode.setTypeface(NorteRenApplication.openSansRegular);
        couponCancelButton.setTypeface(NorteRenApplication.openSansSemi);

        haveAPromoCode.setTypeface(NorteRenApplication.openSansRegular);
        cashBackText.setTypeface(NorteRenApplication.openSansRegular);

        if (UserDetails.getPlaceOrderText(this) != "") {
            tvPlaceOrder.setText(UserDetails.getPlaceOrderText(this));
        }

        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the checkout views behind it.
        dialogNoChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the coupon field switches the flags and check icons to coupon mode, but unlike
        // rlUsePromoCode it neither clears the credit deduction nor recomputes the bill.
        promoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usePromoCode = true;
                useNinjaMoney = false;
                txtUseNinjaMoney.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_empty_holder), null, null, null);
                txtUsePromoCode.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_account_true), null, null, null);
            }
        });

        // Closes the overlay when a touch lands outside the inner holder's rectangle and consumes
        // that touch; a touch inside returns false so the normal click handling of the holder's
        // views goes on.
        dialogNoChoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float touchPointX = event.getX();
                float touchPointY = event.getY();
                //get the values view relative to screen
                int[] coordinates = new int[2];
                // getLocationOnScreen writes the holder's left and top edges into coordinates[0]
                // and coordinates[1]; the right and bottom edges are found by adding its width and
                // height.
                dialogNoChoiceHolder.getLocationOnScreen(coordinates);
                if (touchPointX < coordinates[0] || touchPointX > (coordinates[0] + dialogNoChoiceHolder.getWidth())
                        || touchPointY < coordinates[1] || touchPointY > coordinates[1] + dialogNoChoiceHolder.getHeight()) {
                    dialogNoChoice.setVisibility(View.GONE);

                    return true;
                }
                return false;
            }
        });

        // Enter in the coupon field acts like tapping the apply button. Only ACTION_DOWN is
        // handled so one press triggers once, and returning true stops any further handling of
        // that key.
        promoCode.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    applyCodeButton.performClick();

                    return true;
                }
                return false;
            }
        });

        // Shows the credit limit note built from the shop's NcCreditsUsage, so a value of 20 reads
        // "Only 20% of order value...", and marks a dialog as open for onBackPressed.
        imgInfoReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpen = true;
                dialogEmptyCartHeaderNinjaMoney.setText("Only " + initializeAPI.getShopList().getNcCreditsUsage() + "% of order value can be paid through Ninja Money and it is not applicable for delivery charges.");
                dialogEmptyCartHolderNinjaMoney.setVisibility(View.VISIBLE);

                Localytics.tagEvent("Ninja Money Info Tool Tip Clicked");
            }
        });

        // At exactly 100 percent the whole basket may be paid with credits, so the info icon is
        // hidden; the null checks guard stored data that lacks a shop list or a usage value.
        if (initializeAPI.getShopList() != null && initializeAPI.getShopList().getNcCreditsUsage() != null && Double.valueOf(initializeAPI.getShopList().getNcCreditsUsage()) == 100.0) {
            imgInfoReferral.setVisibility(View.GONE);
        }

        // The OK button and the backdrop both close the info dialog and clear dialogOpen, so the
        // next back press leaves the screen normally.
        dialogEmptyCartOkNinjaMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpen = false;
                dialogEmptyCartHolderNinjaMoney.setVisibility(View.GONE);
            }
        });

        dialogEmptyCartHolderNinjaMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpen = false;
                dialogEmptyCartHolderNinjaMoney.setVisibility(View.GONE);
            }
        });

        // Proceed on the confirmation dialog is the only path in this class to placeOrderConfirm;
        // the dialog is closed and the choice tagged before the order requests start.
        dialogEmptyCartProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpen = false;
                dialogEmptyCartHolder.setVisibility(View.GONE);

                Map<String, String> values_ninjamoney = new HashMap<>();
                values_ninjamoney.put("Action Taken", "Confirm");

                Localytics.tagEvent("Payment Confirm Alert", values_ninjamoney);

                placeOrderConfirm(view);
            }
        });

        // Tapping the dialog backdrop counts as a cancel and is tagged exactly like the Cancel
        // button.
        dialogEmptyCartHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpen = false;
                dialogEmptyCartHolder.setVisibility(View.GONE);

                Map<String, String> values_ninjamoney = new HashMap<>();
                values_ninjamoney.put("Action Taken", "Cancel");

                Localytics.tagEvent("Payment Confirm Alert", values_ninjamoney);
            }
        });

        dialogEmptyCartCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOpen = false;
                dialogEmptyCartHolder.setVisibility(View.GONE);

                Map<String, String> values_ninjamoney = new HashMap<>();
                values_ninjamoney.put("Action Taken", "Cancel");

                Localytics.tagEvent("Payment Confirm Alert", values_ninjamoney);
            }
        });

        dialogNoChoiceOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNoChoice.setVisibility(View.GONE);
            }
        });

        // Okay sends the notify-when-open request and hides the popup right away without waiting
        // for the reply.
        tvShopClosedPopUpOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyShopOpen(view);

                llShopClosedPopUp.setVisibility(View.GONE);

            }
        });

        tvShopClosedPopUpNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llShopClosedPopUp.setVisibility(View.GONE);
            }
        });

        // Selecting credits clears coupon mode and hides the coupon input and the keyboard. When a
        // coupon is applied, the cancel button is clicked programmatically; otherwise the bill is
        // recomputed directly.
        rlUseNinjaMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useNinjaMoney = true;
                usePromoCode = false;
                txtUsePromoCode.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_empty_holder), null, null, null);
                txtUseNinjaMoney.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_account_true), null, null, null);
                promoCodeApplyHolder.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promoCode.getWindowToken(), 0);
                if (isCouponApplied) {
                    couponCancelButton.performClick();
                } else {
                    setbillValue();
                }
            }
        });

        // Selecting coupon mode zeroes ninjaMoneyUsed before recomputing, because setbillValue
        // leaves that field untouched outside its credit branch and a former deduction would
        // otherwise still go into order requests.
        rlUsePromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usePromoCode = true;
                useNinjaMoney = false;
                ninjaMoneyUsed = 0.0;
                txtUseNinjaMoney.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_empty_holder), null, null, null);
                txtUsePromoCode.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_account_true), null, null, null);
                promoCodeApplyHolder.setVisibility(View.VISIBLE);
                setbillValue();
            }
        });

        // An empty click listener makes the shop-closed backdrop consume taps so they do not reach
        // the checkout views beneath it.
        llShopClosedPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // close the pop-up when touched outside its content
        llShopClosedPopUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float touchPointX = event.getX();
                float touchPointY = event.getY();

                //get the values view relative to screen
                int[] coordinates = new int[2];
                llShopCLosedPopUpContent.getLocationOnScreen(coordinates);

                if (touchPointX < coordinates[0] || touchPointX > (coordinates[0] + llShopCLosedPopUpContent.getWidth())
                        || touchPointY < coordinates[1] || touchPointY > coordinates[1] + llShopCLosedPopUpContent.getHeight()) {
                    llShopClosedPopUp.setVisibility(View.GONE);
                    return true;
                }

                return false;
            }
        });

        // The first bill computation runs through a mode click. On a fresh screen usePromoCode is
        // false, so credits are selected, and with a zero balance setbillValue switches to coupon
        // mode once; later resumes re-select the last chosen mode.
        if (usePromoCode == true) {
            rlUsePromoCode.performClick();
        } else {
            rlUseNinjaMoney.performClick();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes the shop-closed popup, then any open dialog, and only then tags the
        // event and leaves; the no-choice overlay is not part of this chain.
        if (llShopClosedPopUp.getVisibility() == View.VISIBLE) {
            llShopClosedPopUp.setVisibility(View.GONE);
        } else {
            if (dialogOpen) {
                dialogOpen = false;
                dialogEmptyCartHolderNinjaMoney.setVisibility(View.GONE);
                dialogEmptyCartHolder.setVisibility(View.GONE);
            } else {
                Map<String, String> values_ninjamoney = new HashMap<>();
                values_ninjamoney.put("Click", "Android Default");

                Localytics.tagEvent("Checkout Back Pressed", values_ninjamoney);

                super.onBackPressed();
            }
        }
    }

    /**
     * Rebuilds all amounts from scratch on every call: basket plus delivery charge, minus a
     * discount coupon while couponSuccess is 1, minus credits in credit mode, then truncated to
     * whole rupees and shown. The row clicks, applyCouponCode and couponCancelButton call it to
     * refresh the fields the order requests read.
     */
    public void setbillValue() {

        // The basket total and limits are read from stored values on each call, so changes made
        // elsewhere appear at the next recompute.
        valueOfBasket = ConsumerBasket.getBasketPrice(this);
        minOrderValue = Double.valueOf(UserDetails.getMinOrderForDelivery(this));
        ninjaMoneyValue = Double.valueOf(UserDetails.getReferralCredits(this));

        // deliveryDetailsList is filled only when a past address is stored; payOnline,
        // payOnlineOld and placeOrderConfirm read its first entry, so they rely on this having run
        // with an address present.
        if (UserDetails.getPastDeliveryAddressPresent(this)) {
            deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(this), DeliveryDetailsList.class);
            txtCheckoutDeliveryAddress.setText(deliveryDetailsList.getDeliveryAddressList().get(0).getAddressStringWithoutNewLine());
        }

        // With an empty basket the subtotal text is left as it was.
        if (valueOfBasket > 0) {
            textCheckOutSubTotalValue.setText("Rs " + String.format("%.1f", Double.valueOf(ConsumerBasket.getBasketPrice(this))));
        }

        if (UserDetails.getPreRegister(this) != null) {
            initializeAPI = new Gson().fromJson(UserDetails.getPreRegister(this), PreRegister.class);
            // The credit percentage is re-read on each call; the default of 100 remains only when
            // no pre-register data is stored.
            ninjaMoneyUsage = Double.valueOf(initializeAPI.getShopList().getNcCreditsUsage());
        }

        // A delivery charge applies only when the basket is below the minimum and the stored
        // charge is positive. Example: minimum 200, basket 150 and charge 20 give deliveryCharges
        // 20 and a bill of 170; a basket of 250 gives a charge of 0.
        if (minOrderValue > valueOfBasket && Double.valueOf(UserDetails.getDeliveryCharges(this)) > 0) {
            deliveryChargesHeaderValue.setText("Rs " + String.format("%.1f", Double.valueOf(UserDetails.getDeliveryCharges(this))));
            deliveryCharges = Double.valueOf(UserDetails.getDeliveryCharges(this));
            deliveryChargesHolder.setVisibility(View.VISIBLE);
        } else {
            deliveryCharges = 0.0;
            deliveryChargesHolder.setVisibility(View.GONE);
        }

        // Starting from basket plus delivery on every call means the coupon and credit deductions
        // below never stack across repeated recomputes.
        totalBillPayable = valueOfBasket + deliveryCharges;

        ninjaMoneyEmptyTextHolder.setVisibility(View.GONE);
        // Coupon effects apply only after a successful coupon response, with the branch chosen by
        // cashBackDiscount.
        if (couponSuccess == 1) {
            if (cashBackDiscount == 1) {
                if (cashBackDiscountValue > 0) {
                    // A discount larger than the bill is cut to the bill, so a bill of 170 with a
                    // discount of 200 leaves a discount of 170 and nothing to pay.
                    if (totalBillPayable < cashBackDiscountValue)
                        cashBackDiscountValue = totalBillPayable;
                    imgOfferImage.setVisibility(View.GONE);
                    promoDiscountValue.setText("- Rs " + String.format("%.1f", cashBackDiscountValue));
                    cashBackText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_cashback), null, null, null);
                    cashBackText.setText("Yay! You get a discount of Rs " + String.format("%.1f", cashBackDiscountValue));
                    promoCodeApplyHolder.setVisibility(View.GONE);
                    promoDiscountHolder.setVisibility(View.VISIBLE);
                    cashBackTextHolder.setVisibility(View.VISIBLE);
                    totalDiscount = cashBackDiscountValue;
                    totalBillPayable = totalBillPayable - cashBackDiscountValue;
                    isCouponApplied = true;

                    Map<String, String> values = new HashMap<>();
                    values.put("Coupon Type", "Discount");
                    Localytics.tagEvent("Checkout Coupon Applied", values);
                } else {
                    promoDiscountHolder.setVisibility(View.GONE);
                    promoCodeApplyHolder.setVisibility(View.VISIBLE);
                    couponCode = "";
                    campaignId = "";
                    CommonFunctions.toastString("Valid Coupon but No discount", Checkout.this);
                    isCouponApplied = false;
                    Map<String, String> values = new HashMap<>();
                    values.put("Coupon Type", "Valid Coupon But No Discount");
                    Localytics.tagEvent("Checkout Coupon Applied", values);
                }
            } else {
                // Type 2 only announces the credits promised after delivery; totalBillPayable is
                // not reduced and the value goes to the server as totalCashBack.
                if (cashBackDiscount == 2) {
                    if (cashBackDiscountValue > 0) {
                        imgOfferImage.setVisibility(View.GONE);
                        cashBackText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icn_cashback), null, null, null);
                        cashBackText.setText("Yay! You will get Rs " + String.format("%.1f", cashBackDiscountValue) + " Ninja Money after delivery");
                        totalCashBack = cashBackDiscountValue;
                        promoCodeApplyHolder.setVisibility(View.GONE);
                        cashBackTextHolder.setVisibility(View.VISIBLE);
                        isCouponApplied = true;

                        Map<String, String> values = new HashMap<>();
                        values.put("Coupon Type", "Cashback");
                        Localytics.tagEvent("Checkout Coupon Applied", values);
                    } else {
                        cashBackTextHolder.setVisibility(View.GONE);
                        promoCodeApplyHolder.setVisibility(View.VISIBLE);
                        couponCode = "";
                        campaignId = "";
                        CommonFunctions.toastString("Valid Coupon but No discount", Checkout.this);
                        isCouponApplied = false;

                        Map<String, String> values = new HashMap<>();
                        values.put("Coupon Type", "Valid Coupon But No Discount");
                        Localytics.tagEvent("Checkout Coupon Applied", values);
                    }

                } else {
                    // Type 3 shows the server's offer text and, when an image URL is set, loads it
                    // asynchronously with Picasso; the image becomes visible only in the success
                    // callback and stays hidden on error.
                    if (cashBackDiscount == 3) {
                        cashBackText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        cashBackText.setText(offerText);
                        cashBackTextHolder.setVisibility(View.VISIBLE);
                        if (offerImage == null || offerImage.equals("")) {
                            imgOfferImage.setVisibility(View.GONE);
                        } else
                        Picasso.with(Checkout.this).load(offerImage).into(imgOfferImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                imgOfferImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                imgOfferImage.setVisibility(View.GONE);
                            }
                        });

                        // The type 3 coupon value is also sent as totalCashBack, again without
                        // changing the bill.
                        totalCashBack = cashBackDiscountValue;
                        promoCodeApplyHolder.setVisibility(View.GONE);
                        cashBackTextHolder.setVisibility(View.VISIBLE);
                        isCouponApplied = true;

                        Map<String, String> values = new HashMap<>();
                        values.put("Coupon Type", "Freebies");
                        Localytics.tagEvent("Checkout Coupon Applied", values);
                    }
                }
            }
        }

        // Credits apply only with a positive balance, a positive bill after any discount, and
        // credit mode selected.
        if (ninjaMoneyValue > 0 && totalBillPayable > 0 && useNinjaMoney && !usePromoCode) {

            // The cap uses the basket value only, so delivery charges cannot be paid with credits.
            // Example: basket 150, usage 20 percent and balance 50 give a cap of 30 and 30 used;
            // with a bill of 170 the payable becomes 140.
            Double maxNinjaMoneyUsage = valueOfBasket * (ninjaMoneyUsage / 100.0);
            if (maxNinjaMoneyUsage < ninjaMoneyValue) {
                ninjaMoneyUsed = maxNinjaMoneyUsage;
            } else {
                ninjaMoneyUsed = ninjaMoneyValue;
            }

            // Credits never exceed what is left of the bill: basket 150 at 100 percent with
            // balance 500 and a bill of 170 uses 150, leaving 20 for the delivery charge.
            if (totalBillPayable < ninjaMoneyUsed) {
                ninjaMoneyUsed = totalBillPayable;
            }
            ninjaMoney.setText("- Rs " + String.format("%.1f", ninjaMoneyUsed));
            ninjaMoneyText.setText("Rs " + String.format("%.1f", ninjaMoneyUsed) + " Ninja Money will be deducted");
            ninjaMoneyHolder.setVisibility(View.VISIBLE);
            ninjaMoneyTextHolder.setVisibility(View.VISIBLE);
            isNinjaMoneyUsed = true;
            totalBillPayable = totalBillPayable - ninjaMoneyUsed;
        } else {
            ninjaMoneyTextHolder.setVisibility(View.GONE);
            ninjaMoneyHolder.setVisibility(View.GONE);
            // With a zero balance in credit mode the empty notice shows, and on the first such
            // call the coupon row is clicked, which re-enters setbillValue in coupon mode. This
            // outer call then continues and hides the notice, since usePromoCode is now true.
            if (ninjaMoneyValue <= 0 && useNinjaMoney) {
                ninjaMoneyEmptyTextHolder.setVisibility(View.VISIBLE);
                if (justLoaded) {
                    justLoaded = false;
                    rlUsePromoCode.performClick();
                }
            }
            if (usePromoCode) {
                ninjaMoneyEmptyTextHolder.setVisibility(View.GONE);
            }
            isNinjaMoneyUsed = false;
        }
        // Truncation drops any fraction after all deductions, so 140.7 becomes 140.0, while the
        // discount and credit fields keep their decimals; the truncated value is what orders send
        // and what online payment charges.
        totalBillPayable = (double) totalBillPayable.intValue();

        // A zero total is written as fixed text instead of going through String.format.
        if (totalBillPayable == 0) {
            totalValue.setText("Rs " + "0.0");
        } else {
            totalValue.setText("Rs " + String.format("%.1f", totalBillPayable));
        }

    }

    /**
     * Checks the typed code against the server for the current basket and, on success, stores the
     * coupon fields and recomputes the bill; nothing changes locally until the callback runs.
     */
    public void applyCouponCode(View v) {

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(promoCode.getWindowToken(), 0);

        String localCouponCode = promoCode.getText().toString();
        List<SkuList> orderDetails = ConsumerBasket.getBasketList(Checkout.this);

        // An empty code is rejected on the device with a toast and a tag, and no request is sent.
        if (localCouponCode != null && !localCouponCode.equals("")) {

            // The request carries the user id, the auth token, the shop id from the stored
            // pre-register data, the current basket items and the typed code.
            GetDiscountAndCashBack getDiscountAndCashBack = new GetDiscountAndCashBack(UserDetails.getUserId(this),
                    UserDetails.getAuthToken(this), initializeAPI.getShopList().get_id().get$id(),
                    orderDetails, localCouponCode);

            // Clearing couponSuccess before the request makes any recompute while it is pending
            // ignore the previous coupon.
            couponSuccess = 0;

            checkoutProgressBarHolder.setVisibility(View.VISIBLE);

            GetDiscountAndCashBack.ShoutRestClientInterface restClientCallbackRef = new GetDiscountAndCashBack.ShoutRestClientInterface() {
                @Override
                public void onGetDiscountAndCashBack(GetDiscountAndCashBack getDiscountAndCashBack, VolleyError error) {
                    // The progress overlay is hidden first so it closes on every outcome,
                    // including errors.
                    checkoutProgressBarHolder.setVisibility(View.GONE);
                    if (error == null) {
                        if (getDiscountAndCashBack.getSuccess().equals("true")) {
                            // The coupon numbers arrive as strings; Integer.valueOf and
                            // Double.valueOf throw NumberFormatException if one of them is not
                            // numeric.
                            cashBackDiscount = Integer.valueOf(getDiscountAndCashBack.getCashBackDiscount());
                            cashBackDiscountValue = Double.valueOf(getDiscountAndCashBack.getCashBackDiscountValue());
                            basketSize = Double.valueOf(getDiscountAndCashBack.getBasketSize());
                            campaignId = getDiscountAndCashBack.getCampaignId().get$id();
                            couponCode = getDiscountAndCashBack.getCouponCode();


                            // Offer image, offer text and payment restriction are replaced only by
                            // non-empty values, so an empty field in the reply keeps the value
                            // from an earlier coupon.
                            if (getDiscountAndCashBack.getOfferImage() != null && !getDiscountAndCashBack.getOfferImage().equals("")) {
                                offerImage = getDiscountAndCashBack.getOfferImage();
                            }

                            if (getDiscountAndCashBack.getOfferText() != null && !getDiscountAndCashBack.getOfferText().equals("")) {
                                offerText = getDiscountAndCashBack.getOfferText();
                            }

                            if (getDiscountAndCashBack.getValidForPaymentTypes() != null && !getDiscountAndCashBack.getValidForPaymentTypes().equals("")) {
                                validForPaymentTypes = Integer.valueOf(getDiscountAndCashBack.getValidForPaymentTypes());
                            }

                            couponSuccess = 1;
                            Map<String, String> values_status = new HashMap<>();
                            values_status.put("Coupon Status", "Successful");
                            Localytics.tagEvent("Checkout Coupon Applied", values_status);

                            // isCouponApplied is set before setbillValue, which can set it back to
                            // false for a coupon worth 0.
                            isCouponApplied = true;
                            setbillValue();
                        } else {
                            // A rejected code shows the server's message and leaves the bill as
                            // last computed, because setbillValue is not called on this path.
                            couponSuccess = 0;
                            CommonFunctions.errorMessage(getDiscountAndCashBack.getMessage(), Checkout.this);
                            Map<String, String> values_status = new HashMap<>();
                            values_status.put("Coupon Status", "Failure");
                            Localytics.tagEvent("Checkout Coupon Applied", values_status);
                        }

                    } else {
                        // Any Volley error is reported to the user as a missing internet
                        // connection.
                        couponSuccess = 0;
                        CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                    }
                }
            };

            RestClientImplementation.getDiscountAndCashBack(getDiscountAndCashBack, restClientCallbackRef, Checkout.this);
        } else {
            CommonFunctions.toastString("Coupon code is empty", Checkout.this);
            Map<String, String> values_status = new HashMap<>();
            values_status.put("Coupon Status", "Empty Code");
            Localytics.tagEvent("Checkout Coupon Applied", values_status);
        }

    }

    /**
     * Undoes a coupon: the old type is kept for the cancel tag, every coupon field including the
     * payment restriction is reset, and setbillValue then rebuilds the bill without the coupon.
     */
    public void couponCancelButton(View v) {
        int cancelledCouponType = cashBackDiscount;
        totalDiscount = 0.0;
        totalBillPayable = totalBillPayable + cashBackDiscountValue;
        totalCashBack = 0.0;
        isCouponApplied = false;
        cashBackDiscount = 0;
        cashBackDiscountValue = 0.0;
        couponSuccess = 0;
        tvCouponInvalidForThisMode.setVisibility(View.GONE);
        promoCode.setText("");
        validForPaymentTypes = 0;
        campaignId = "";
        couponCode = "";
        isCouponApplied = false;
        // Clearing usePromoCode leaves both mode flags false when the coupon is cancelled in
        // coupon mode, so cashOnDelivery and payOnlineOld show the no-choice dialog until a row is
        // picked.
        usePromoCode = false;

        if (cancelledCouponType == 1) {
            Map<String, String> values_status = new HashMap<>();
            values_status.put("Coupon Type", "Discount");

            Localytics.tagEvent("Cancel", values_status);
        } else if (cancelledCouponType == 2) {
            Map<String, String> values_status = new HashMap<>();
            values_status.put("Coupon Type", "Cashback");

            Localytics.tagEvent("Cancel", values_status);
        } else if (cancelledCouponType == 3) {
            Map<String, String> values_status = new HashMap<>();
            values_status.put("Coupon Type", "Freebies");

            Localytics.tagEvent("Cancel", values_status);
        }
        // The coupon input comes back only in coupon mode; in credit mode it stays hidden.
        if (!useNinjaMoney) {
            promoCodeApplyHolder.setVisibility(View.VISIBLE);
        }
        promoDiscountHolder.setVisibility(View.GONE);
        cashBackTextHolder.setVisibility(View.GONE);
        setbillValue();
    }

    /**
     * Starts the payment screen with the PayU config, params and hashes plus every amount as a
     * one-decimal string, matching what the init request sent; the result comes back under request
     * code 100.
     */
    public void launchPaymentIntent(PayuHashes mPayuHashes) {
        // start payu payment flow using the resultant data
        intent = new Intent(Checkout.this, PaymentBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", mPayuHashes);
        intent.putExtra("salt", salt);
        intent.putExtra("totalBillPayable", String.format("%.1f", totalBillPayable));
        intent.putExtra("totalDiscount", String.format("%.1f", totalDiscount));
        intent.putExtra("valueOfBasket", String.format("%.1f", valueOfBasket));
        intent.putExtra("ninjaMoneyUsed", String.format("%.1f", ninjaMoneyUsed));
        intent.putExtra("totalCashBack", String.format("%.1f", totalCashBack));
        intent.putExtra("deliveryCharges", String.format("%.1f", deliveryCharges));
        intent.putExtra("couponCode", couponCode);
        intent.putExtra("campaignId", campaignId);
        intent.putExtra("validForPaymentTypes", String.valueOf(validForPaymentTypes));
        startActivityForResult(intent, 100);
    }

    /**
     * Online payment is blocked by a cash-only coupon and redirected to the cash-on-delivery
     * confirmation when nothing is owed; otherwise an init order request is sent, and its reply
     * supplies the payment credentials and transaction id.
     */
    public void payOnline(View view) {
        if (CommonFunctions.isNetworkAvailable(this)) {
            if (validForPaymentTypes == 1) {
                tvCouponInvalidForThisMode.setText("Coupon applicable only for cash on delivery");
                tvCouponInvalidForThisMode.setVisibility(View.VISIBLE);
            } else {
                // A bill of 0, when credits or a discount cover everything, is not charged online;
                // it goes through cashOnDelivery's confirmation and then placeOrderConfirm.
                if (totalBillPayable == 0.0) {
                    cashOnDelivery(view);
                } else {
                    isLoading = true;
                    checkoutProgressBarHolder.setVisibility(View.VISIBLE);

                    // The basket list is serialized with Gson; the address and its coordinates
                    // come from the first stored delivery address, and each amount is a
                    // one-decimal string of a field set by setbillValue.
                    List<SkuList> newSkuListInitOrder = new ArrayList<>();
                    newSkuListInitOrder = ConsumerBasket.getBasketList(Checkout.this);
                    InitOrderEntity initOrderEntity = new InitOrderEntity(UserDetails.getUserId(Checkout.this),
                            UserDetails.getAuthToken(Checkout.this),
                            "1",
                            new Gson().toJson(newSkuListInitOrder),
                            "",
                            "",
                            UserDetails.getMobileNumber(Checkout.this),
                            UserDetails.getConsumerName(Checkout.this),
                            deliveryDetailsList.getDeliveryAddressList().get(0),
                            String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()),
                            String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()),
                            "1",
                            String.format("%.1f", totalBillPayable),
                            String.format("%.1f", totalDiscount),
                            String.format("%.1f", valueOfBasket),
                            String.format("%.1f", ninjaMoneyUsed),
                            String.format("%.1f", totalCashBack),
                            String.format("%.1f", deliveryCharges),
                            couponCode,
                            campaignId,
                            UserDetails.getConsumerEmail(Checkout.this));

                    // The analytics label follows the coupon type and value, or credit use when no
                    // coupon succeeded; it is tagged before the request is sent, so it records the
                    // attempt rather than a confirmed order.
                    if (couponSuccess == 1) {
                        if (cashBackDiscount == 1) {
                            if (cashBackDiscountValue > 0) {
                                Map<String, String> values = new HashMap<>();
                                values.put("LABEL", "Discount");
                                Localytics.tagEvent("Order Placed", values);
                            } else {
                                Map<String, String> values = new HashMap<>();
                                values.put("LABEL", "Valid Coupon But No Discount");
                                Localytics.tagEvent("Order Placed", values);
                            }
                        } else {
                            if (cashBackDiscount == 2) {
                                if (cashBackDiscountValue > 0) {
                                    Map<String, String> values = new HashMap<>();
                                    values.put("LABEL", "Cashback");
                                    Localytics.tagEvent("Order Placed", values);
                                } else {
                                    Map<String, String> values = new HashMap<>();
                                    values.put("LABEL", "Valid Coupon But No Discount");
                                    Localytics.tagEvent("Order Placed", values);
                                }
                            } else {
                                if (cashBackDiscount == 3) {
                                    Map<String, String> values = new HashMap<>();
                                    values.put("LABEL", "Freebies");
                                    Localytics.tagEvent("Order Placed", values);
                                } else {
                                    Map<String, String> values = new HashMap<>();
                                    values.put("LABEL", "None of the above");
                                    Localytics.tagEvent("Order Placed", values);
                                }
                            }
                        }
                    } else {
                        if (isNinjaMoneyUsed) {
                            Map<String, String> values = new HashMap<>();
                            values.put("LABEL", "Ninja Money Used");
                            Localytics.tagEvent("Order Placed", values);
                        } else {
                            Map<String, String> values = new HashMap<>();
                            values.put("LABEL", "None of the above");
                            Localytics.tagEvent("Order Placed", values);
                        }
                    }

                    InitOrderEntity.ShoutRestClientInterface restClientCallbacks = new InitOrderEntity.ShoutRestClientInterface() {
                        @Override
                        public void onInitOrder(InitOrderEntity initOrderEntity, VolleyError error) {
                            // The overlay and loading flag are cleared first so every outcome
                            // gives the screen back to the user.
                            checkoutProgressBarHolder.setVisibility(View.GONE);
                            isLoading = false;

                            if (error == null) {
                                if (initOrderEntity.getSuccess().equals("true")) {

                                    //payumoney
                                    PayuHashes mPayuHashes = new PayuHashes();
                                    // Each PayU hash below is set only when the reply holds a
                                    // non-empty value; missing ones stay unset in PayuHashes.
                                    payuConfig = new PayuConfig();
                                    mPaymentParams = new PaymentParams();
                                    if (initOrderEntity.getPaymentCredentialsPayU().getPaymentHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getPaymentHash().equals("")) {
                                        mPayuHashes.setPaymentHash(initOrderEntity.getPaymentCredentialsPayU().getPaymentHash());
                                    }

                                    if (initOrderEntity.getPaymentCredentialsPayU().getMerchantCodesHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getMerchantCodesHash().equals("")) {
                                        mPayuHashes.setMerchantIbiboCodesHash(initOrderEntity.getPaymentCredentialsPayU().getMerchantCodesHash());
                                    }

                                    if (initOrderEntity.getPaymentCredentialsPayU().getMobileSdk() != null && !initOrderEntity.getPaymentCredentialsPayU().getMobileSdk().equals("")) {
                                        mPayuHashes.setVasForMobileSdkHash(initOrderEntity.getPaymentCredentialsPayU().getMobileSdk());
                                    }

                                    if (initOrderEntity.getPaymentCredentialsPayU().getDetailsForMobileSdk() != null && !initOrderEntity.getPaymentCredentialsPayU().getDetailsForMobileSdk().equals("")) {
                                        mPayuHashes.setPaymentRelatedDetailsForMobileSdkHash(initOrderEntity.getPaymentCredentialsPayU().getDetailsForMobileSdk());
                                    }

                                    //save card
                                    if (initOrderEntity.getPaymentCredentialsPayU().getDeleteHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getDeleteHash().equals("")) {
                                        mPayuHashes.setDeleteCardHash(initOrderEntity.getPaymentCredentialsPayU().getDeleteHash());
                                    }

                                    if (initOrderEntity.getPaymentCredentialsPayU().getGetUserCardHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getGetUserCardHash().equals("")) {
                                        mPayuHashes.setStoredCardsHash(initOrderEntity.getPaymentCredentialsPayU().getGetUserCardHash());
                                    }

                                    if (initOrderEntity.getPaymentCredentialsPayU().getEditUserCardHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getEditUserCardHash().equals("")) {
                                        mPayuHashes.setEditCardHash(initOrderEntity.getPaymentCredentialsPayU().getEditUserCardHash());
                                    }

                                    if (initOrderEntity.getPaymentCredentialsPayU().getSaveUserCardHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getSaveUserCardHash().equals("")) {
                                        mPayuHashes.setSaveCardHash(initOrderEntity.getPaymentCredentialsPayU().getSaveUserCardHash());
                                    }


                                    if (initOrderEntity.getPaymentCredentialsPayU().getPaymentHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getKey().equals("")) {
                                        UserDetails.setPayUKey(Checkout.this, initOrderEntity.getPaymentCredentialsPayU().getKey());
                                    }
                                    // Salt, return URLs and user credentials are each saved
                                    // through UserDetails only when non-empty, so an empty field
                                    // keeps the previously stored value.
                                    if (initOrderEntity.getPaymentCredentialsPayU().getSalt() != null && !initOrderEntity.getPaymentCredentialsPayU().getSalt().equals("")) {
                                        UserDetails.setPayUSalt(Checkout.this, initOrderEntity.getPaymentCredentialsPayU().getSalt());
                                    }
                                    if (initOrderEntity.getPaymentCredentialsPayU().getSurl() != null && !initOrderEntity.getPaymentCredentialsPayU().getSurl().equals("")) {
                                        UserDetails.setPayUSurl(Checkout.this, initOrderEntity.getPaymentCredentialsPayU().getSurl());
                                    }
                                    if (initOrderEntity.getPaymentCredentialsPayU().getFurl() != null && !initOrderEntity.getPaymentCredentialsPayU().getFurl().equals("")) {
                                        UserDetails.setPayUFurl(Checkout.this, initOrderEntity.getPaymentCredentialsPayU().getFurl());
                                    }
                                    if (initOrderEntity.getPaymentCredentialsPayU().getUser_credentials() != null && !initOrderEntity.getPaymentCredentialsPayU().getUser_credentials().equals("")) {
                                        UserDetails.setPayUUserCredentials(Checkout.this, initOrderEntity.getPaymentCredentialsPayU().getUser_credentials());
                                    }

                                    //paytmSet
                                    if (initOrderEntity.getPaymentCredentialsPaytm().getMid() != null && !initOrderEntity.getPaymentCredentialsPaytm().getMid().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getChannel_id() != null && !initOrderEntity.getPaymentCredentialsPaytm().getChannel_id().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getGenerate_checksum_url() != null && !initOrderEntity.getPaymentCredentialsPaytm().getGenerate_checksum_url().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getIndustry_type_id() != null && !initOrderEntity.getPaymentCredentialsPaytm().getIndustry_type_id().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getRequest_type() != null && !initOrderEntity.getPaymentCredentialsPaytm().getRequest_type().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getService_type() != null && !initOrderEntity.getPaymentCredentialsPaytm().getService_type().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getTheme() != null && !initOrderEntity.getPaymentCredentialsPaytm().getTheme().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getWebsite() != null && !initOrderEntity.getPaymentCredentialsPaytm().getWebsite().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPaytm().getVerify_checksum_url() != null && !initOrderEntity.getPaymentCredentialsPaytm().getVerify_checksum_url().equals("")) {
                                        // A wallet's credential object is stored as JSON only when
                                        // every listed field is non-empty; a single empty field
                                        // skips saving and keeps any earlier stored value.
                                        UserDetails.setPaytmCredentials(Checkout.this, new Gson().toJson(initOrderEntity.getPaymentCredentialsPaytm()));
                                    }

                                    //mobikwikSet
                                    if (initOrderEntity.getPaymentCredentialsMobikwik().getMid() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getMid().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getMerchantname() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getMerchantname().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getMode() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getMode().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getAllowMixedContent() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getAllowMixedContent().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getChecksumUrl() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getChecksumUrl().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getPgResponseUrl() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getPgResponseUrl().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getRedirecturl() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getRedirecturl().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getDebitWallet() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getDebitWallet().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getPaymentOption() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getPaymentOption().equals("") &&
                                            initOrderEntity.getPaymentCredentialsMobikwik().getSdksign() != null && !initOrderEntity.getPaymentCredentialsMobikwik().getSdksign().equals("")) {
                                        // The same all-fields-present rule decides whether this
                                        // wallet's credentials are stored.
                                        UserDetails.setMobikwikCredentials(Checkout.this, new Gson().toJson(initOrderEntity.getPaymentCredentialsMobikwik()));
                                    }

                                    //payZapp
                                    if (initOrderEntity.getPaymentCredentialsPayZapp().getMerchantId() != null && !initOrderEntity.getPaymentCredentialsPayZapp().getMerchantId().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPayZapp().getMerchantAppData() != null && !initOrderEntity.getPaymentCredentialsPayZapp().getMerchantAppData().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPayZapp().getMerchantAppId() != null && !initOrderEntity.getPaymentCredentialsPayZapp().getMerchantAppId().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPayZapp().getMsgHash() != null && !initOrderEntity.getPaymentCredentialsPayZapp().getMsgHash().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPayZapp().getTxnCurrency() != null && !initOrderEntity.getPaymentCredentialsPayZapp().getTxnCurrency().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPayZapp().getTxnDescription() != null && !initOrderEntity.getPaymentCredentialsPayZapp().getTxnDescription().equals("") &&
                                            initOrderEntity.getPaymentCredentialsPayZapp().getMerchantCountryCode() != null && !initOrderEntity.getPaymentCredentialsPayZapp().getMerchantCountryCode().equals("")) {
                                        // This wallet's credentials are also saved only when all
                                        // seven listed fields are non-empty.
                                        UserDetails.setPayZappCredentials(Checkout.this, new Gson().toJson(initOrderEntity.getPaymentCredentialsPayZapp()));
                                    }

                                    // The payment params take the key and return URLs from the
                                    // reply, the server's transaction id, and the same truncated
                                    // payable amount that the init request sent.
                                    mPaymentParams.setKey(initOrderEntity.getPaymentCredentialsPayU().getKey());
                                    mPaymentParams.setAmount(String.format("%.1f", totalBillPayable));
                                    mPaymentParams.setTxnId(initOrderEntity.getTransactionId());
                                    mPaymentParams.setProductInfo("Grocery Shopping");
                                    mPaymentParams.setEmail(UserDetails.getConsumerEmail(Checkout.this));
                                    mPaymentParams.setFirstName(UserDetails.getConsumerName(Checkout.this));
                                    mPaymentParams.setSurl(initOrderEntity.getPaymentCredentialsPayU().getSurl());
                                    mPaymentParams.setFurl(initOrderEntity.getPaymentCredentialsPayU().getFurl());

                                    //optional udf values
                                    mPaymentParams.setUdf1("udf1");
                                    mPaymentParams.setUdf2("udf2");
                                    mPaymentParams.setUdf3("udf3");
                                    mPaymentParams.setUdf4("udf4");
                                    mPaymentParams.setUdf5("udf5");

                                    String UserCredentials = initOrderEntity.getPaymentCredentialsPayU().getUser_credentials();
                                    mPaymentParams.setUserCredentials(UserCredentials);
                                    userCredentials = UserCredentials;

                                    mPaymentParams.setOfferKey("");
                                    salt = "";
                                    // With environment fixed at "0", the ternary below always
                                    // passes 0 to setEnvironment.
                                    String environment = "0";

                                    //set payUConfig
                                    payuConfig.setEnvironment(environment.contentEquals("0") ? 0 : 1);
                                    cardBin = "";

                                    // Payment starts only here, after the init reply succeeded;
                                    // every failure path stays on this screen.
                                    launchPaymentIntent(mPayuHashes);
                                } else {
                                    // A failed reply without shop details is treated as the shop
                                    // being closed and shows the popup that offers the notify
                                    // request; a failed reply with shop details only shows a
                                    // toast.
                                    if (initOrderEntity.getShopDetails() == null) {
                                        llShopClosedPopUp.setVisibility(View.VISIBLE);
                                    } else {
                                        CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                                    }
                                }
                            } else {
                                CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                            }
                        }
                    };

                    // The request is asynchronous; everything after it happens in the callback
                    // above.
                    RestClientImplementation.v2InitOrder(initOrderEntity, restClientCallbacks, Checkout.this);
                }
            }
        } else {
            checkoutProgressBarHolder.setVisibility(View.GONE);
            CommonFunctions.toastString("No Internet Connection. Kindly check", this);
        }
    }

    /**
     * Alternate online flow that creates the order in a single request and hands the returned id,
     * order id and order value to StartIntent.startOnlinePayment. Unlike payOnline it first
     * requires exactly one mode to be selected and does not redirect a zero bill.
     */
    public void payOnlineOld(View view) {
        // Equal flags mean neither or both modes are selected, so the no-choice dialog is shown
        // instead of sending anything.
        if (usePromoCode == useNinjaMoney) {
            dialogNoChoice.setVisibility(View.VISIBLE);
        } else {
            if (CommonFunctions.isNetworkAvailable(this)) {
                if (validForPaymentTypes == 1) {
                    tvCouponInvalidForThisMode.setText("Coupon applicable only for cash on delivery");
                    tvCouponInvalidForThisMode.setVisibility(View.VISIBLE);
                } else {
                    checkoutProgressBarHolder.setVisibility(View.VISIBLE);

                    List<SkuList> newSkuList = new ArrayList<>();
                    newSkuList = ConsumerBasket.getBasketList(Checkout.this);


                    CreateOnlineOrderEntity createOnlineOrderEntity = new CreateOnlineOrderEntity(UserDetails.getUserId(Checkout.this),
                            UserDetails.getAuthToken(Checkout.this),
                            "1",
                            new Gson().toJson(newSkuList),
                            "",
                            "",
                            UserDetails.getMobileNumber(Checkout.this),
                            UserDetails.getConsumerName(Checkout.this),
                            deliveryDetailsList.getDeliveryAddressList().get(0),
                            String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()),
                            String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()),
                            "1",
                            String.format("%.1f", totalBillPayable),
                            String.format("%.1f", totalDiscount),
                            String.format("%.1f", valueOfBasket),
                            String.format("%.1f", ninjaMoneyUsed),
                            String.format("%.1f", totalCashBack),
                            String.format("%.1f", deliveryCharges),
                            couponCode,
                            campaignId);

                    CreateOnlineOrderEntity.ShoutRestClientInterface restClientCallbacks = new CreateOnlineOrderEntity.ShoutRestClientInterface() {
                        @Override
                        public void onCreateOnlineOrder(CreateOnlineOrderEntity createOnlineOrderEntity, VolleyError error) {
                            checkoutProgressBarHolder.setVisibility(View.GONE);
                            if (error == null) {
                                if (createOnlineOrderEntity.getSuccess().equals("true")) {
                                    // Status "0" is the only reply that proceeds to payment; any
                                    // other status shows a cannot-confirm toast.
                                    if (createOnlineOrderEntity.getStatus().equals("0")) {

                                        // The event records the payment mode, whether credits were
                                        // deducted and whether a coupon is applied.
                                        values_order_placed.put("Mode of Payment", "Online Payment");
                                        if (isNinjaMoneyUsed) {
                                            values_order_placed.put("Ninja Money", "Used");
                                        } else {
                                            values_order_placed.put("Ninja Money", "NotUsed");
                                        }
                                        if (isCouponApplied) {
                                            values_order_placed.put("Coupon Code", "Coupon Applied");
                                        } else {
                                            values_order_placed.put("Coupon Code", "Coupon Not Applied");
                                        }

                                        Localytics.tagEvent("Order Placed", values_order_placed);

                                        // The full response is passed on as JSON alongside its id,
                                        // order id and order value.
                                        StartIntent.startOnlinePayment(Checkout.this,
                                                createOnlineOrderEntity.get_id().get$id(),
                                                createOnlineOrderEntity.getOrderId(),
                                                "",
                                                createOnlineOrderEntity.getOrderValue(),
                                                new Gson().toJson(createOnlineOrderEntity));

                                    } else {
                                        CommonFunctions.toastString("Sorry we will not be able to confirm your order at present", Checkout.this);
                                    }
                                } else {
                                    if (createOnlineOrderEntity.getShopDetails() == null) {
                                        llShopClosedPopUp.setVisibility(View.VISIBLE);
                                    } else {
                                        CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                                    }
                                }
                            } else {
                                CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                            }
                        }
                    };
                    RestClientImplementation.createOnlineOrder(createOnlineOrderEntity, restClientCallbacks, Checkout.this);
                }
            } else {
                checkoutProgressBarHolder.setVisibility(View.GONE);
                CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
            }
        }
    }

    /**
     * The back icon tags its own source and calls the base back handling directly, skipping the
     * popup and dialog checks in this class's onBackPressed.
     */
    public void cancelCart(View view) {
        Map<String, String> values_ninjamoney = new HashMap<>();
        values_ninjamoney.put("Click", "Back Icon");

        Localytics.tagEvent("Checkout Back Pressed", values_ninjamoney);

        super.onBackPressed();
    }

    /**
     * Only opens the confirmation dialog; the order is sent when Proceed calls placeOrderConfirm.
     * It is blocked when no single mode is chosen or when the coupon is online-only.
     */
    public void cashOnDelivery(View view) {
        if (usePromoCode == useNinjaMoney) {
            dialogNoChoice.setVisibility(View.VISIBLE);
        } else {
            if (validForPaymentTypes == 2) {
                tvCouponInvalidForThisMode.setText("Coupon applicable only for online payment");
                tvCouponInvalidForThisMode.setVisibility(View.VISIBLE);
            } else {
                dialogOpen = true;
                dialogEmptyCartHolder.setVisibility(View.VISIBLE);
                // Concatenating the Double prints the truncated total with one decimal, so 140
                // shows as "140.0".
                dialogEmptyCartHeader.setText("Amount Payable Rs " + totalBillPayable + "\n Do you want to place the order?");
            }
        }
    }

    /**
     * Places a cash-on-delivery order in two requests: v2InitOrder returns a transaction id, then
     * v2UpdateOrder sends the same amounts with that id. Only after both succeed is the basket
     * cleared and the confirmation screen started.
     */
    public void placeOrderConfirm(View view) {
        if (CommonFunctions.isNetworkAvailable(this)) {
            checkoutProgressBarHolder.setVisibility(View.VISIBLE);

            List<SkuList> newSkuListInitOrder = new ArrayList<>();
            newSkuListInitOrder = ConsumerBasket.getBasketList(Checkout.this);

            // The fields match payOnline's init request, so both flows report identical amounts to
            // the server.
            InitOrderEntity initOrderEntity = new InitOrderEntity(UserDetails.getUserId(Checkout.this),
                    UserDetails.getAuthToken(Checkout.this),
                    "1",
                    new Gson().toJson(newSkuListInitOrder),
                    "",
                    "",
                    UserDetails.getMobileNumber(Checkout.this),
                    UserDetails.getConsumerName(Checkout.this),
                    deliveryDetailsList.getDeliveryAddressList().get(0),
                    String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()),
                    String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()),
                    "1",
                    String.format("%.1f", totalBillPayable),
                    String.format("%.1f", totalDiscount),
                    String.format("%.1f", valueOfBasket),
                    String.format("%.1f", ninjaMoneyUsed),
                    String.format("%.1f", totalCashBack),
                    String.format("%.1f", deliveryCharges),
                    couponCode,
                    campaignId,
                    UserDetails.getConsumerEmail(Checkout.this));

            InitOrderEntity.ShoutRestClientInterface restClientCallbacks = new InitOrderEntity.ShoutRestClientInterface() {
                @Override
                public void onInitOrder(InitOrderEntity initOrderEntity, VolleyError error) {

                    if (error == null) {
                        if (initOrderEntity.getSuccess().equals("true")) {
                            List<SkuList> newSkuList = new ArrayList<>();
                            newSkuList = ConsumerBasket.getBasketList(Checkout.this);

                            // The stored address is parsed again before the update so it uses the
                            // latest saved entry.
                            if (UserDetails.getPastDeliveryAddressPresent(Checkout.this)) {
                                deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(Checkout.this), DeliveryDetailsList.class);
                            }

                            // The update repeats the init fields and adds the transaction id from
                            // the init reply and the payable amount a second time.
                            UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(Checkout.this),
                                    UserDetails.getAuthToken(Checkout.this),
                                    "1",
                                    new Gson().toJson(newSkuList),
                                    "",
                                    "",
                                    UserDetails.getMobileNumber(Checkout.this),
                                    UserDetails.getConsumerName(Checkout.this),
                                    deliveryDetailsList.getDeliveryAddressList().get(0),
                                    String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()),
                                    String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()),
                                    "1",
                                    String.format("%.1f", totalBillPayable),
                                    String.format("%.1f", totalDiscount),
                                    String.format("%.1f", valueOfBasket),
                                    String.format("%.1f", ninjaMoneyUsed),
                                    String.format("%.1f", totalCashBack),
                                    String.format("%.1f", deliveryCharges),
                                    couponCode,
                                    campaignId,
                                    initOrderEntity.getTransactionId(),
                                    String.format("%.1f", totalBillPayable),
                                    "1",
                                    "1",
                                    "");


                            UpdateOrderEntity.ShoutRestClientInterface restClientCallbacks = new UpdateOrderEntity.ShoutRestClientInterface() {
                                @Override
                                public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
                                    if (error == null) {
                                        // Comparing from the literal side gives false for a null
                                        // success value instead of throwing.
                                        if ("true".equals(updateOrderEntity.getSuccess())) {
                                            // The basket is cleared only after the server confirms
                                            // the update, so a failed update keeps the user's
                                            // items.
                                            ConsumerBasket.clearBasket(Checkout.this);
                                            StartIntent.startUpdateOrderConfirmed(Checkout.this, new Gson().toJson(updateOrderEntity));
                                        } else {
                                            // An unsuccessful update hides the overlay and shows a
                                            // cannot-confirm toast; the basket is left as it was.
                                            checkoutProgressBarHolder.setVisibility(View.GONE);
                                            CommonFunctions.toastString("Sorry we will not be able to confirm your order at present", Checkout.this);
                                        }
                                    } else {
                                        CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                                    }
                                }
                            };

                            RestClientImplementation.v2UpdateOrder(updateOrderEntity, restClientCallbacks, Checkout.this);
                        } else {
                            // As in payOnline, a failed init reply without shop details shows the
                            // shop-closed popup.
                            if (initOrderEntity.getShopDetails() == null) {
                                checkoutProgressBarHolder.setVisibility(View.GONE);
                                llShopClosedPopUp.setVisibility(View.VISIBLE);
                            } else {
                                checkoutProgressBarHolder.setVisibility(View.GONE);
                                CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                            }
                        }
                    } else {
                        checkoutProgressBarHolder.setVisibility(View.GONE);
                        CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                    }
                }
            };

            RestClientImplementation.v2InitOrder(initOrderEntity, restClientCallbacks, Checkout.this);
        } else {
            checkoutProgressBarHolder.setVisibility(View.GONE);
            CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
        }
    }

    /**
     * Asks the server to notify this user when the shop opens. Success is silent, a server-side
     * failure shows the server's message, and a Volley error shows the connection toast.
     */
    public void notifyShopOpen(View v) {
        NotifyMeShopOpen notifyMeShopOpen = new NotifyMeShopOpen(UserDetails.getUserId(Checkout.this), UserDetails.getAuthToken(Checkout.this));

        NotifyMeShopOpen.ShoutRestClientInterface restClientCallbacks = new NotifyMeShopOpen.ShoutRestClientInterface() {
            @Override
            public void onNotifyMeShopOpen(NotifyMeShopOpen notifyMeShopOpen, VolleyError error) {
                if (error == null) {
                    if (!notifyMeShopOpen.getSuccess().equals("true")) {
                        CommonFunctions.errorMessage(notifyMeShopOpen.getMessage(), Checkout.this);
                    }
                } else {
                    CommonFunctions.toastString("No Internet Connection. Kindly check", Checkout.this);
                }
            }
        };
        RestClientImplementation.notifyMeWhenShopOpen(notifyMeShopOpen, restClientCallbacks, Checkout.this);
    }
}
