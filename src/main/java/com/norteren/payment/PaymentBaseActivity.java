/*
 * Lets the user pick how to pay for a basket and reports each payment outcome to the order server.
 * onCreate reads order totals and PayU parameters and hashes from the intent extras. It fills up
 * to eight option slots in the order given by a stored positioning record, then starts a PayU
 * lookup whose callback, onPaymentRelatedDetailsResponse, hides methods PayU does not offer. Card
 * and net-banking taps launch sub-screens, wallet taps first register the payment mode with
 * v2UpdateInitOrder, and cash on delivery places the order directly. Results return through
 * onActivityResult, which sends v2UpdateOrder and either opens confirmation or shows the failure
 * popup. That popup calls regenerateTransactionId, which relaunches this activity with a new
 * transaction.
 */
package com.norteren.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meltelix.wibmo.sdk.WibmoSDK;
import com.meltelix.wibmo.sdk.WibmoSDKConfig;
import com.meltelix.wibmo.sdk.inapp.pojo.WPayResponse;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.CreateOnlineOrderEntity;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.InitOrderEntity;
import com.norteren.entities.PaymentPositioning;
import com.norteren.entities.PaymentResult;
import com.norteren.entities.SkuList;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.entities.UpdateOrderEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.PostParams.PaymentPostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentBaseActivity extends Activity implements PaymentRelatedDetailsListener {

    /**
     * Assigned only in onPaymentRelatedDetailsResponse. The saved-card, card and net-banking
     * launchers read their bank and card lists from it, so they depend on that callback having
     * already arrived.
     */
    PayuResponse mPayuResponse;
    /**
     * Comes from the "payment_params" extra. Its transaction id and amount are copied into every
     * init and update request below. regenerateTransactionId replaces it with a fresh instance
     * before relaunching.
     */
    PaymentParams mPaymentParams;
    /**
     * Hashes received with the intent. They supply the details-lookup hash in
     * callMerchantWebService, the payment hash in walletActivity, and the "payu_hashes" extra
     * forwarded by launchActivity.
     */
    PayuHashes mPayUHashes;
    Intent mIntent;
    /**
     * Shared by every PayU request this screen builds. setData overwrites its payload for each
     * request, and launchActivity clears the payload to null before forwarding it.
     */
    PayuConfig payuConfig;
    /**
     * The launching intent's extras, kept so launchActivity can still look up "salt" after
     * onCreate returns.
     */
    Bundle bundle;
    /**
     * Reloaded from UserDetails before each request that needs an address, and only when a past
     * address is flagged as present. Requests always use the first entry of its address list,
     * including that entry's latitude and longitude as strings.
     */
    DeliveryDetailsList deliveryDetailsList;
    /**
     * Filled only inside regenerateTransactionId from the server's new credentials, then handed to
     * reinitliaizeThisIntent. It is separate from mPayUHashes, which belongs to the current
     * transaction.
     */
    PayuHashes payuHashes;

    TextView dialogEmptyCartProceed;
    TextView dialogEmptyCartCancel;
    TextView dialogEmptyCartHeader;

    TextView paymentFailedPopUpText;
    TextView paymentFailedPopUpErrorText;
    RelativeLayout paymentFailedPopUp;

    /**
     * Order totals arrive as strings and are never parsed here. They are copied unchanged into
     * every InitOrderEntity and UpdateOrderEntity and forwarded again on relaunch.
     */
    String totalBillPayable;
    String totalDiscount;
    String valueOfBasket;
    String ninjaMoneyUsed;
    String totalCashBack;
    String deliveryCharges;
    String couponCode;
    String campaignId;
    /**
     * Restricts which methods stay visible after the PayU lookup: "1" keeps only cash on delivery
     * and "2" hides it. onPaymentRelatedDetailsResponse reads it with equals, so it must be
     * non-null by then.
     */
    String validForPaymentTypes;

    CreateOnlineOrderEntity createOnlineOrderEntity;
    /**
     * When true, onBackPressed closes a popup instead of leaving. It is set when the
     * cash-on-delivery confirmation opens and when the failure popup is shown after a "BP" result,
     * and cleared by the popup buttons.
     */
    boolean isCodPopupOpened;
    RelativeLayout dialogEmptyCartHolder;
    RelativeLayout relPaymentLoadingScreen;
    RelativeLayout relPaymentEntireLayout;
    /**
     * Asynchronous PayU lookup started in onCreate. It reports back to this activity through the
     * PaymentRelatedDetailsListener interface.
     */
    GetPaymentRelatedDetailsTask paymentRelatedDetailsForMobileSdkTask;

    ImageView imgPaymentOption1;
    ImageView imgPaymentOption2;
    ImageView imgPaymentOption3;
    ImageView imgPaymentOption4;
    ImageView imgPaymentOption5;
    ImageView imgPaymentOption6;
    ImageView imgPaymentOption7;
    ImageView imgPaymentOption8;

    TextView txtPaymentOption1;
    TextView txtPaymentOption2;
    TextView txtPaymentOption3;
    TextView txtPaymentOption4;
    TextView txtPaymentOption5;
    TextView txtPaymentOption6;
    TextView txtPaymentOption7;
    TextView txtPaymentOption8;

    TextView txtPaymentOption1Offer;
    TextView txtPaymentOption2Offer;
    TextView txtPaymentOption3Offer;
    TextView txtPaymentOption4Offer;
    TextView txtPaymentOption5Offer;
    TextView txtPaymentOption6Offer;
    TextView txtPaymentOption7Offer;
    TextView txtPaymentOption8Offer;


    /**
     * Eight fixed slots in the layout. setPaymentOption fills a slot by its number, so a method's
     * slot depends only on the positioning record, not on the method.
     */
    RelativeLayout rlPaymentOption1;
    RelativeLayout rlPaymentOption2;
    RelativeLayout rlPaymentOption3;
    RelativeLayout rlPaymentOption4;
    RelativeLayout rlPaymentOption5;
    RelativeLayout rlPaymentOption6;
    RelativeLayout rlPaymentOption7;
    RelativeLayout rlPaymentOption8;

    /**
     * Per-method aliases for whichever slot holds that method, resolved by getLayout after the
     * slots are filled. They let onPaymentRelatedDetailsResponse hide a method without knowing its
     * slot number.
     */
    RelativeLayout rlCashOnDelivery;
    RelativeLayout rlSavedCard;
    RelativeLayout rlCredit;
    RelativeLayout rlNetBanking;
    RelativeLayout rlPayu;
    RelativeLayout rlPayTM;
    RelativeLayout rlMobikwik;
    RelativeLayout rlPayZapp;

    /**
     * Set to true by the wallet and cash-on-delivery click handlers before their server calls.
     * While it is true, onBackPressed ignores the back key. The Paytm, Mobikwik, PayZapp and
     * cash-on-delivery callbacks clear it again.
     */
    Boolean isLoading = false;

    /**
     * Each method's slot number, held as a string and read with Integer.parseInt. getCount gives
     * how many slots the loop in onCreate visits.
     */
    PaymentPositioning paymentPosition;

    /**
     * Built by callMerchantWebService. It must exist before MerchantWebServicePostParams is
     * constructed from it in onCreate.
     */
    MerchantWebService merchantWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment);
        // Opens the analytics session, tags this screen and uploads queued events before any
        // payment event is tagged below.
        Localytics.openSession();
        Localytics.tagScreen("Payment Screen");
        Localytics.upload();

        ((TextView) findViewById(R.id.txAmount)).setTypeface(NorteRenApplication.openSansSemi);
        ((TextView) findViewById(R.id.txAmountHead)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.payUsing)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.paymenActionBarTitle)).setTypeface(NorteRenApplication.openSansRegular);

        // The views are bound before any of them is used. The typeface calls and setPaymentOption
        // dereference these fields directly.
        paymentFailedPopUpErrorText = (TextView) findViewById(R.id.paymentFailedPopUpErrorText);
        paymentFailedPopUpText = (TextView) findViewById(R.id.paymentFailedPopUpText);

        relPaymentEntireLayout = (RelativeLayout) findViewById(R.id.relPaymentEntireLayout);
        dialogEmptyCartProceed = (TextView) findViewById(R.id.dialogEmptyCartProceed);
        dialogEmptyCartCancel = (TextView) findViewById(R.id.dialogEmptyCartCancel);
        dialogEmptyCartHeader = (TextView) findViewById(R.id.dialogEmptyCartHeader);
        dialogEmptyCartHolder = (RelativeLayout) findViewById(R.id.dialogEmptyCartHolder);

        dialogEmptyCartProceed.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartCancel.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartHeader.setTypeface(NorteRenApplication.openSansRegular);

        rlPaymentOption1 = (RelativeLayout) findViewById(R.id.rlPaymentOption1);
        rlPaymentOption2 = (RelativeLayout) findViewById(R.id.rlPaymentOption2);
        rlPaymentOption3 = (RelativeLayout) findViewById(R.id.rlPaymentOption3);
        rlPaymentOption4 = (RelativeLayout) findViewById(R.id.rlPaymentOption4);
        rlPaymentOption5 = (RelativeLayout) findViewById(R.id.rlPaymentOption5);
        rlPaymentOption6 = (RelativeLayout) findViewById(R.id.rlPaymentOption6);
        rlPaymentOption7 = (RelativeLayout) findViewById(R.id.rlPaymentOption7);
        rlPaymentOption8 = (RelativeLayout) findViewById(R.id.rlPaymentOption8);

        imgPaymentOption1 = (ImageView) findViewById(R.id.imgPaymentOption1);
        imgPaymentOption2 = (ImageView) findViewById(R.id.imgPaymentOption2);
        imgPaymentOption3 = (ImageView) findViewById(R.id.imgPaymentOption3);
        imgPaymentOption4 = (ImageView) findViewById(R.id.imgPaymentOption4);
        imgPaymentOption5 = (ImageView) findViewById(R.id.imgPaymentOption5);
        imgPaymentOption6 = (ImageView) findViewById(R.id.imgPaymentOption6);
        imgPaymentOption7 = (ImageView) findViewById(R.id.imgPaymentOption7);
        imgPaymentOption8 = (ImageView) findViewById(R.id.imgPaymentOption8);

        txtPaymentOption1 = (TextView) findViewById(R.id.txtPaymentOption1);
        txtPaymentOption2 = (TextView) findViewById(R.id.txtPaymentOption2);
        txtPaymentOption3 = (TextView) findViewById(R.id.txtPaymentOption3);
        txtPaymentOption4 = (TextView) findViewById(R.id.txtPaymentOption4);
        txtPaymentOption5 = (TextView) findViewById(R.id.txtPaymentOption5);
        txtPaymentOption6 = (TextView) findViewById(R.id.txtPaymentOption6);
        txtPaymentOption7 = (TextView) findViewById(R.id.txtPaymentOption7);
        txtPaymentOption8 = (TextView) findViewById(R.id.txtPaymentOption8);

        txtPaymentOption1Offer = (TextView) findViewById(R.id.txtPaymentOption1Offer);
        txtPaymentOption2Offer = (TextView) findViewById(R.id.txtPaymentOption2Offer);
        txtPaymentOption3Offer = (TextView) findViewById(R.id.txtPaymentOption3Offer);
        txtPaymentOption4Offer = (TextView) findViewById(R.id.txtPaymentOption4Offer);
        txtPaymentOption5Offer = (TextView) findViewById(R.id.txtPaymentOption5Offer);
        txtPaymentOption6Offer = (TextView) findViewById(R.id.txtPaymentOption6Offer);
        txtPaymentOption7Offer = (TextView) findViewById(R.id.txtPaymentOption7Offer);
        txtPaymentOption8Offer = (TextView) findViewById(R.id.txtPaymentOption8Offer);

        txtPaymentOption1.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption2.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption3.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption4.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption5.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption6.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption7.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption8.setTypeface(NorteRenApplication.openSansRegular);

        txtPaymentOption1Offer.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption2Offer.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption3Offer.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption4Offer.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption5Offer.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption6Offer.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption7Offer.setTypeface(NorteRenApplication.openSansRegular);
        txtPaymentOption8Offer.setTypeface(NorteRenApplication.openSansRegular);

        // A stored failure message replaces the popup's layout text only when UserDetails returns
        // one. Otherwise the layout text is kept.
        if (UserDetails.getPaymentFailureMessage(PaymentBaseActivity.this) != null) {
            paymentFailedPopUpText.setText(UserDetails.getPaymentFailureMessage(PaymentBaseActivity.this));
        }

        paymentFailedPopUp = (RelativeLayout) findViewById(R.id.paymentFailedPopUp);

        paymentFailedPopUpErrorText.setTypeface(NorteRenApplication.openSansRegular);
        paymentFailedPopUpText.setTypeface(NorteRenApplication.openSansRegular);

        relPaymentLoadingScreen = (RelativeLayout) findViewById(R.id.relPaymentLoadingScreen);
        // The overlay stays up until the PayU details callback hides it. Making it clickable stops
        // taps from reaching the views beneath it.
        relPaymentLoadingScreen.setVisibility(View.VISIBLE);
        relPaymentLoadingScreen.setClickable(true);

        isCodPopupOpened = false;

        bundle = getIntent().getExtras();

        payuConfig = bundle.getParcelable("payuConfig");
        // Falls back to a default PayuConfig when the caller passed none, so later setData calls
        // always have a target.
        payuConfig = payuConfig != null ? payuConfig : new PayuConfig();

        // payment params and hashes passed in with the intent
        mPaymentParams = bundle.getParcelable("payment_params");
        mPayUHashes = bundle.getParcelable("payu_hashes");

        // Missing keys come back as null. They are passed on unchanged in the requests below, and
        // only validForPaymentTypes is later compared with equals.
        totalBillPayable = bundle.getString("totalBillPayable");
        totalDiscount = bundle.getString("totalDiscount");
        valueOfBasket = bundle.getString("valueOfBasket");
        ninjaMoneyUsed = bundle.getString("ninjaMoneyUsed");
        totalCashBack = bundle.getString("totalCashBack");
        deliveryCharges = bundle.getString("deliveryCharges");
        couponCode = bundle.getString("couponCode");
        campaignId = bundle.getString("campaignId");
        validForPaymentTypes = bundle.getString("validForPaymentTypes");

        // The failure popup starts hidden. Because it is clickable, taps on it never reach the
        // options beneath it while it is shown.
        paymentFailedPopUp.setVisibility(View.GONE);
        paymentFailedPopUp.setClickable(true);

        // Builds the confirmation header. For example, totalBillPayable "250" gives "Amount
        // Payable Rs 250" in bold, a line break, then the question in plain text. append keeps
        // whatever text the header already had in the layout.
        String amtPayable = "Amount Payable Rs " + totalBillPayable;
        SpannableString amountPayableSpan = new SpannableString(amtPayable);
        amountPayableSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, amountPayableSpan.length(), 0);
        dialogEmptyCartHeader.append(amountPayableSpan);
        dialogEmptyCartHeader.append("\n");
        dialogEmptyCartHeader.append("Do you want to proceed with Cash on Delivery?");

        // The Mobikwik SDK's answer: its redirecturl names this activity (Services.returnToMerchantApp).
        if (bundle.getString("statuscode") != null) {
            // The Mobikwik return path restores the init and order entities from JSON strings held
            // by UserDetails. It passes them with the order id, status code, status message and
            // amount from the extras to Mobikwik.processTransaction. The return then skips the
            // PayU lookup and all option layout for this instance.
            Mobikwik.processTransaction(new Gson().fromJson(UserDetails.getUpdateInitEntity(this), UpdateInitEntity.class), new Gson().fromJson(UserDetails.getUpdateOrderEntity(this), UpdateOrderEntity.class), bundle.getString("orderid"), bundle.getString("statuscode"), bundle.getString("statusmessage"), bundle.getString("amount"), this);
            return;
        }

        // Must run before the post parameters are built below, because it is what assigns
        // merchantWebService.
        callMerchantWebService();

        // Every slot and offer line starts hidden, so only the slots that setPaymentOption makes
        // visible will appear.
        rlPaymentOption1.setVisibility(View.GONE);
        rlPaymentOption2.setVisibility(View.GONE);
        rlPaymentOption3.setVisibility(View.GONE);
        rlPaymentOption4.setVisibility(View.GONE);
        rlPaymentOption5.setVisibility(View.GONE);
        rlPaymentOption6.setVisibility(View.GONE);
        rlPaymentOption7.setVisibility(View.GONE);
        rlPaymentOption8.setVisibility(View.GONE);

        txtPaymentOption1Offer.setVisibility(View.GONE);
        txtPaymentOption2Offer.setVisibility(View.GONE);
        txtPaymentOption3Offer.setVisibility(View.GONE);
        txtPaymentOption4Offer.setVisibility(View.GONE);
        txtPaymentOption5Offer.setVisibility(View.GONE);
        txtPaymentOption6Offer.setVisibility(View.GONE);
        txtPaymentOption7Offer.setVisibility(View.GONE);
        txtPaymentOption8Offer.setVisibility(View.GONE);

        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
        // A code of 0 means the lookup parameters were built. Any other code is reported by
        // showing the result text in a toast, and no lookup is started.
        if (postData.getCode() == 0) {
            // fetch the available payment options from PayU
            payuConfig.setData(postData.getResult());
            paymentRelatedDetailsForMobileSdkTask = new GetPaymentRelatedDetailsTask(this);
            // The task calls back onPaymentRelatedDetailsResponse after it finishes. That callback
            // uses rlCashOnDelivery and the other aliases, which are assigned further down in this
            // method.
            paymentRelatedDetailsForMobileSdkTask.execute(payuConfig);
        } else {
            Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
        }

        ((TextView) findViewById(R.id.txAmount)).setText("Rs " + mPaymentParams.getAmount());

        // Behaves the same as pressing back while the confirmation is open: it hides the popup,
        // clears the flag and logs "Cancel".
        dialogEmptyCartCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmptyCartHolder.setVisibility(View.GONE);
                isCodPopupOpened = false;
                Map<String, String> ValuesCod = new HashMap<String, String>();
                ValuesCod.put("Action Taken", "Cancel");
                Localytics.tagEvent("COD Popup", ValuesCod);
            }
        });

        // The popup is closed and the flag cleared before the order is placed, so a back press
        // during the request is handled by the isLoading check instead.
        dialogEmptyCartProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCodPopupOpened = false;
                dialogEmptyCartHolder.setVisibility(View.GONE);
                Map<String, String> ValuesCodConfirm = new HashMap<String, String>();
                ValuesCodConfirm.put("Action Taken", "Confirm");
                Localytics.tagEvent("COD Popup", ValuesCodConfirm);
                placeOrderConfirm(v);
            }
        });

        // swallow clicks so they do not reach the views behind the popup
        dialogEmptyCartHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // A tap anywhere on the failure popup starts a new transaction. regenerateTransactionId
        // hides the popup only when the network is available.
        paymentFailedPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCodPopupOpened = false;
                regenerateTransactionId();
            }
        });


        // The positioning record is deserialized from the JSON stored in UserDetails.
        if (UserDetails.getPaymentPosition(PaymentBaseActivity.this) != null) {
            paymentPosition = new Gson().fromJson(UserDetails.getPaymentPosition(PaymentBaseActivity.this), PaymentPositioning.class);
        }

        // Visits slots 1 to count and, for each slot, gives it to the first method in this else-if
        // chain whose position equals the slot number. For example, with count "3", COD "1", SC
        // "2" and CC "3", the slots become cash on delivery, saved cards and credit/debit. A slot
        // that no method claims stays hidden, and of two methods sharing a number only the earlier
        // one in the chain is placed.
        for (int i = 1; i <= Integer.parseInt(paymentPosition.getCount()); i++) {
            if (Integer.parseInt(paymentPosition.getCOD()) == i) {
                // Each method's offer text decides its slot. "0" keeps the slot hidden, an empty
                // string shows it without an offer line, and any other text is shown as the offer.
                setPaymentOption(i, R.drawable.icn_cod, "Cash on Delivery", UserDetails.getCOD(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseCod(v);
                    }
                });
            } else if (Integer.parseInt(paymentPosition.getSC()) == i) {
                setPaymentOption(i, R.drawable.icn_saved_cards, "Saved Cards", UserDetails.getSC(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savedCardsActivity(v);
                    }
                });
            } else if (Integer.parseInt(paymentPosition.getCC()) == i) {
                setPaymentOption(i, R.drawable.icn_creditdebit, "Credit/Debit Card", UserDetails.getCC(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ccCardsActivity(v);
                    }
                });
            } else if (Integer.parseInt(paymentPosition.getNB()) == i) {
                setPaymentOption(i, R.drawable.icn_netbanking, "Net Banking", UserDetails.getNB(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netBankingActivity(v);
                    }
                });
            } else if (Integer.parseInt(paymentPosition.getPayU()) == i) {
                setPaymentOption(i, R.drawable.icn_payu, "PayUmoney", UserDetails.getPayuOffer(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        walletActivity(v);
                    }
                });
            } else if (Integer.parseInt(paymentPosition.getPaytm()) == i) {
                setPaymentOption(i, R.drawable.icn_paytm, "Paytm Wallet", UserDetails.getPaytmOffer(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paytmWalletActivity(v);
                    }
                });
            } else if (Integer.parseInt(paymentPosition.getMobikwik()) == i) {
                setPaymentOption(i, R.drawable.icn_mobikwik, "Mobikwik", UserDetails.getMobikwikOffer(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobikwikWalletActivity(v);
                    }
                });
            } else if (Integer.parseInt(paymentPosition.getPayZapp()) == i) {
                setPaymentOption(i, R.drawable.icn_payzapp, "PayZapp", UserDetails.getPayZappOffer(PaymentBaseActivity.this), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payzappWalletActivity(v);
                    }
                });
            }
        }

        // The aliases are resolved after the loop. A position outside 1 to 8 resolves to slot 1,
        // so visibility changes made later through that alias act on slot 1.
        rlCashOnDelivery = getLayout(Integer.parseInt(paymentPosition.getCOD()));
        rlSavedCard = getLayout(Integer.parseInt(paymentPosition.getSC()));
        rlCredit = getLayout(Integer.parseInt(paymentPosition.getCC()));
        rlNetBanking = getLayout(Integer.parseInt(paymentPosition.getNB()));
        rlPayu = getLayout(Integer.parseInt(paymentPosition.getPayU()));
        rlPayTM = getLayout(Integer.parseInt(paymentPosition.getPaytm()));
        rlMobikwik = getLayout(Integer.parseInt(paymentPosition.getMobikwik()));
        rlPayZapp = getLayout(Integer.parseInt(paymentPosition.getPayZapp()));

        // The SDK init receives the application context rather than the activity.
        final Context context = this.getApplicationContext();
        // Runs the PayZapp SDK setup on its own thread. The thread is started and never joined, so
        // onCreate returns without waiting for init to finish.
        Thread payZappSdkInit = new Thread() {
            @Override
            public void run() {
                WibmoSDK.setWibmoIntentActionPackage("com.meltelix.wibmo.sdk.inapp.staging");
                // set Wibmo Domain (staging)
                WibmoSDKConfig.setWibmoDomain("https://wallet.pc.meltelix-sas.com");
                // initialize Wibmo SDK
                WibmoSDK.init(context);
            }
        };

        payZappSdkInit.start();

    }


    /**
     * Maps a slot number to its layout. Any value other than 1 to 8, including 0 or a negative
     * number, returns slot 1.
     */
    public RelativeLayout getLayout(int position) {
        switch (position) {
            case 1:
                return rlPaymentOption1;
            case 2:
                return rlPaymentOption2;
            case 3:
                return rlPaymentOption3;
            case 4:
                return rlPaymentOption4;
            case 5:
                return rlPaymentOption5;
            case 6:
                return rlPaymentOption6;
            case 7:
                return rlPaymentOption7;
            case 8:
                return rlPaymentOption8;
            default:
                return rlPaymentOption1;
        }
    }

    /**
     * Wires one slot: the click listener, label and icon are always set, even when the slot ends
     * up hidden. Visibility follows offerText. For example, position 3 with "10% off" shows slot 3
     * with its offer line reading "10% off", "0" hides slot 3, and "" shows slot 3 without the
     * offer line. A position outside 1 to 8 changes nothing.
     */
    public void setPaymentOption(int position, int image, String text, String offerText, View.OnClickListener listener) {
        switch (position) {
            case 1:
                rlPaymentOption1.setOnClickListener(listener);
                txtPaymentOption1.setText(text);
                imgPaymentOption1.setImageResource(image);
                // "0" marks the method as switched off. The slot's offer line keeps whatever
                // visibility it already had.
                if (offerText.equals("0")) {
                    rlPaymentOption1.setVisibility(View.GONE);
                } else {
                    // An empty offer still shows the method, but collapses its offer line so no
                    // blank row appears.
                    if (offerText.equals("")) {
                        txtPaymentOption1Offer.setVisibility(View.GONE);
                        rlPaymentOption1.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption1Offer.setText(offerText);
                        txtPaymentOption1Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption1.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                rlPaymentOption2.setOnClickListener(listener);
                txtPaymentOption2.setText(text);
                imgPaymentOption2.setImageResource(image);
                if (offerText.equals("0")) {
                    rlPaymentOption2.setVisibility(View.GONE);
                } else {
                    if (offerText.equals("")) {
                        txtPaymentOption2Offer.setVisibility(View.GONE);
                        rlPaymentOption2.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption2Offer.setText(offerText);
                        txtPaymentOption2Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption2.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                rlPaymentOption3.setOnClickListener(listener);
                txtPaymentOption3.setText(text);
                imgPaymentOption3.setImageResource(image);
                if (offerText.equals("0")) {
                    rlPaymentOption3.setVisibility(View.GONE);
                } else {
                    if (offerText.equals("")) {
                        txtPaymentOption3Offer.setVisibility(View.GONE);
                        rlPaymentOption3.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption3Offer.setText(offerText);
                        txtPaymentOption3Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption3.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4:
                rlPaymentOption4.setOnClickListener(listener);
                txtPaymentOption4.setText(text);
                imgPaymentOption4.setImageResource(image);
                if (offerText.equals("0")) {
                    rlPaymentOption4.setVisibility(View.GONE);
                } else {
                    if (offerText.equals("")) {
                        txtPaymentOption4Offer.setVisibility(View.GONE);
                        rlPaymentOption4.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption4Offer.setText(offerText);
                        txtPaymentOption4Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption4.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5:
                rlPaymentOption5.setOnClickListener(listener);
                txtPaymentOption5.setText(text);
                imgPaymentOption5.setImageResource(image);
                if (offerText.equals("0")) {
                    rlPaymentOption5.setVisibility(View.GONE);
                } else {
                    if (offerText.equals("")) {
                        txtPaymentOption5Offer.setVisibility(View.GONE);
                        rlPaymentOption5.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption5Offer.setText(offerText);
                        txtPaymentOption5Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption5.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6:
                rlPaymentOption6.setOnClickListener(listener);
                txtPaymentOption6.setText(text);
                imgPaymentOption6.setImageResource(image);
                if (offerText.equals("0")) {
                    rlPaymentOption6.setVisibility(View.GONE);
                } else {
                    if (offerText.equals("")) {
                        txtPaymentOption6Offer.setVisibility(View.GONE);
                        rlPaymentOption6.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption6Offer.setText(offerText);
                        txtPaymentOption6Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption6.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 7:
                rlPaymentOption7.setOnClickListener(listener);
                txtPaymentOption7.setText(text);
                imgPaymentOption7.setImageResource(image);
                if (offerText.equals("0")) {
                    rlPaymentOption7.setVisibility(View.GONE);
                } else {
                    if (offerText.equals("")) {
                        txtPaymentOption7Offer.setVisibility(View.GONE);
                        rlPaymentOption7.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption7Offer.setText(offerText);
                        txtPaymentOption7Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption7.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 8:
                rlPaymentOption8.setOnClickListener(listener);
                txtPaymentOption8.setText(text);
                imgPaymentOption8.setImageResource(image);
                if (offerText.equals("0")) {
                    rlPaymentOption8.setVisibility(View.GONE);
                } else {
                    if (offerText.equals("")) {
                        txtPaymentOption8Offer.setVisibility(View.GONE);
                        rlPaymentOption8.setVisibility(View.VISIBLE);
                    } else {
                        txtPaymentOption8Offer.setText(offerText);
                        txtPaymentOption8Offer.setVisibility(View.VISIBLE);
                        rlPaymentOption8.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Checks in order: an open confirmation is closed and logged as "Cancel", matching the cancel
     * button; otherwise a pending request (isLoading) makes back do nothing; only after both
     * checks does the screen log the event and close.
     */
    @Override
    public void onBackPressed() {
        if (isCodPopupOpened) {
            isCodPopupOpened = false;
            dialogEmptyCartHolder.setVisibility(View.GONE);
            Map<String, String> ValuesCod = new HashMap<String, String>();
            ValuesCod.put("Action Taken", "Cancel");
            Localytics.tagEvent("COD Popup", ValuesCod);
        } else {
            if(!isLoading)
            {
                Map<String, String> values = new HashMap<String, String>();
                values.put("LABEL", "Default Android");
                Localytics.tagEvent("Payment Back Pressed", values);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay is shown as soon as any result arrives. Each branch below then decides
        // whether to hide it, keep it, or leave the screen.
        relPaymentLoadingScreen.setVisibility(View.VISIBLE);
        // 100 is the request code used by launchActivity, walletActivity and
        // reinitliaizeThisIntent, so results from the card, net-banking and PayUmoney screens all
        // land here.
        if (requestCode == 100) {
            // The response sent to the server wraps the request code, result code and raw result
            // in JSON. For example, resultCode -1 gives
            // {"requestCode":100,"resultCode":-1,"result":"..."}, with the result as an escaped
            // string. If building that JSON throws, the raw result text is sent instead.
            String response = "No Response";
            if (data != null) {
                Log.d("Data", "@#@" + data.getStringExtra("result"));

                String result = data.getStringExtra("result");

                try {
                    JSONObject json = new JSONObject();
                    json.put("requestCode", requestCode);
                    json.put("resultCode", resultCode);
                    json.put("result", result);
                    response = json.toString();
                } catch (JSONException e) {
                    response = result;
                }

                Gson gson = new Gson();
                // Two literal result values are checked before any JSON parsing. "BP" reports a
                // failure to the server first, and "CD" starts a new transaction without any
                // server update.
                if (result.equals("BP")) {

                    Map<String, String> values = new HashMap<String, String>();
                    values.put("LABEL", "Failure");
                    Localytics.tagEvent("Online Payment", values);

                    relPaymentLoadingScreen.setVisibility(View.VISIBLE);

                    List<SkuList> skuList = new ArrayList<>();

                    List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

                    if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
                        deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
                    }

                    String payMode = UserDetails.getPaymentMode(PaymentBaseActivity.this);

                    // The order update combines the stored basket, the first stored delivery
                    // address and its coordinates, the totals, mPaymentParams' transaction id and
                    // amount, the payment mode stored by the wallet handler, status "3" and the
                    // response string. Every other call site builds the same shape and differs
                    // only in mode, status and the final argument.
                    UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), payMode, "3", response);

                    RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
                        @Override
                        public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
                            // For "BP", the failure popup appears only after the server
                            // acknowledges. On a network error the overlay is removed and a toast
                            // is shown instead of the popup.
                            if (error == null) {
                                relPaymentLoadingScreen.setVisibility(View.GONE);
                                // Marks the popup as open so that a back press runs the popup
                                // branch of onBackPressed instead of leaving.
                                isCodPopupOpened = true;
                                paymentFailedPopUp.setVisibility(View.VISIBLE);
                            } else {
                                relPaymentLoadingScreen.setVisibility(View.GONE);
                                CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                            }
                        }
                    }, PaymentBaseActivity.this);

                } else if (result.equals("CD")) {

                    Map<String, String> values = new HashMap<String, String>();
                    values.put("LABEL", "Failure");
                    Localytics.tagEvent("Online Payment", values);

                    regenerateTransactionId();

                } else {
                    try {
                        // Any other result is parsed as a PaymentResult. Only the statuses
                        // "success" and "failure" lead anywhere, and any other status, including
                        // an empty one, does nothing further here.
                        PaymentResult paymentResult = gson.fromJson(data.getStringExtra("result"), PaymentResult.class);

                        if (paymentResult.getStatus() != null && !paymentResult.getStatus().equals("")) {
                            if (paymentResult.getStatus().equals("success")) {

                                Map<String, String> values = new HashMap<String, String>();
                                values.put("LABEL", "Success");
                                Localytics.tagEvent("Online Payment", values);

                                relPaymentLoadingScreen.setVisibility(View.VISIBLE);

                                List<SkuList> skuList = new ArrayList<>();

                                List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

                                if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
                                    deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
                                }

                                String payMode = UserDetails.getPaymentMode(PaymentBaseActivity.this);

                                // The success path sends status "4" where the failure paths send
                                // "3". Otherwise the arguments match the other updates.
                                UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), payMode, "4", response);

                                RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
                                    @Override
                                    public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
                                        if (error == null) {
                                            // "true" clears the basket before opening the
                                            // confirmation screen with the returned entity as
                                            // JSON. "false" shows the server's message, and any
                                            // other value does nothing.
                                            if (updateOrderEntity.getSuccess().equals("true")) {

                                                ConsumerBasket.clearBasket(PaymentBaseActivity.this);

                                                StartIntent.startUpdateOrderConfirmed(PaymentBaseActivity.this, new Gson().toJson(updateOrderEntity));

                                            } else if (updateOrderEntity.getSuccess().equals("false")) {
                                                CommonFunctions.errorMessage(updateOrderEntity.getMessage(), PaymentBaseActivity.this);
                                            }

                                        } else {
                                            // If the payment succeeded but the update could not be
                                            // sent, the user sees the failure popup, whose tap
                                            // starts a new transaction.
                                            paymentFailedPopUp.setVisibility(View.VISIBLE);
                                            CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                                        }
                                    }
                                }, PaymentBaseActivity.this);


                            } else if (paymentResult.getStatus().equals("failure")) {

                                Map<String, String> values = new HashMap<String, String>();
                                values.put("LABEL", "Failure");
                                Localytics.tagEvent("Online Payment", values);

                                List<SkuList> skuList = new ArrayList<>();

                                List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

                                if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
                                    deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
                                }

                                String payMode = UserDetails.getPaymentMode(PaymentBaseActivity.this);

                                // Sends status "3" for a reported failure. Unlike the "BP" path,
                                // the popup is shown right away at the end of this branch, without
                                // waiting for this request to return.
                                UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), payMode, "3", response);

                                RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
                                    @Override
                                    public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
                                        if (error == null) {
                                            relPaymentLoadingScreen.setVisibility(View.GONE);
                                        } else {
                                            relPaymentLoadingScreen.setVisibility(View.GONE);
                                            CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                                        }
                                    }
                                }, PaymentBaseActivity.this);

                                paymentFailedPopUp.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        Map<String, String> values = new HashMap<String, String>();
                        values.put("LABEL", "Failure");
                        Localytics.tagEvent("Online Payment", values);
                        paymentFailedPopUp.setVisibility(View.VISIBLE);
                        Log.d("Exception block", "@#@" + data.getStringExtra("result"));

                    }

                }

            } else {
                // A null data intent for request 100 only removes the overlay, and no server
                // update is made.
                relPaymentLoadingScreen.setVisibility(View.GONE);
            }
        } else if (requestCode == 24672) {
            // result from the PayZapp (Wibmo) SDK
            if (resultCode == Activity.RESULT_OK) {
                String response = "No Response";

                // The PayZapp SDK's parser turns the returned intent into a WPayResponse. Its
                // result code, description, transaction id and pickup code are then packed into
                // the JSON response sent to the server.
                WPayResponse res = WibmoSDK.processInAppResponseWPay(data);

                Log.i("PayZapp", "resCode: " + res.getResCode() + "; ResDesc: " + res.getResDesc());

                try {

                    JSONObject json = new JSONObject();
                    json.put("resCode", res.getResCode());
                    json.put("resDesc", res.getResDesc());
                    json.put("wPayTxnId", res.getWibmoTxnId());
                    json.put("dataPickUpCode", res.getDataPickUpCode());
                    response = json.toString();

                } catch (JSONException e) {
                    response = res.getResCode() + " " + res.getResDesc();
                }

                // For this request code, RESULT_OK is treated as a successful payment. It follows
                // the same status "4" update and confirmation flow as the PayU success branch.
                Map<String, String> values = new HashMap<String, String>();
                values.put("LABEL", "Success");
                Localytics.tagEvent("Online Payment", values);

                relPaymentLoadingScreen.setVisibility(View.VISIBLE);

                List<SkuList> skuList = new ArrayList<>();

                List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

                if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
                    deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
                }

                String payMode = UserDetails.getPaymentMode(PaymentBaseActivity.this);

                UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), payMode, "4", response);

                RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
                    @Override
                    public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
                        if (error == null) {
                            if (updateOrderEntity.getSuccess().equals("true")) {

                                ConsumerBasket.clearBasket(PaymentBaseActivity.this);

                                StartIntent.startUpdateOrderConfirmed(PaymentBaseActivity.this, new Gson().toJson(updateOrderEntity));

                            } else if (updateOrderEntity.getSuccess().equals("false")) {
                                CommonFunctions.errorMessage(updateOrderEntity.getMessage(), PaymentBaseActivity.this);
                            }

                        } else {
                            paymentFailedPopUp.setVisibility(View.VISIBLE);
                            CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                        }
                    }
                }, PaymentBaseActivity.this);


            } else {
                Log.i("PayZapp", "requestCode: not ok");
                // For a result other than RESULT_OK, data may be null, and then the response stays
                // "No Response". Otherwise the "ResCode" and "ResDesc" extras are sent, falling
                // back to plain text if the JSON cannot be built.
                String response = "No Response";

                if (data != null) {
                    String resCode = data.getStringExtra("ResCode");
                    String resDesc = data.getStringExtra("ResDesc");

                    Log.i("PayZapp", "resCode: " + resCode + "; ResDesc: " + resDesc);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("resCode", resCode);
                        json.put("resDesc", resDesc);
                        response = json.toString();

                    } catch (JSONException e) {
                        response = resCode + " " + resDesc;
                    }
                }

                Map<String, String> values = new HashMap<String, String>();
                values.put("LABEL", "Failure");
                Localytics.tagEvent("Online Payment", values);

                List<SkuList> skuList = new ArrayList<>();

                List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

                if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
                    deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
                }

                String payMode = UserDetails.getPaymentMode(PaymentBaseActivity.this);

                UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), payMode, "3", response);

                RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
                    @Override
                    public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
                        if (error == null) {
                            relPaymentLoadingScreen.setVisibility(View.GONE);
                        } else {
                            relPaymentLoadingScreen.setVisibility(View.GONE);
                            CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                        }
                    }
                }, PaymentBaseActivity.this);

                // As with a PayU "failure" status, the popup is shown right away while the status
                // "3" update is still in flight.
                paymentFailedPopUp.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Takes a View so it can act as a click handler. It restarts with a new transaction but,
     * unlike the popup's own listener, leaves isCodPopupOpened unchanged.
     */
    public void cancelDialog(View v) {
        regenerateTransactionId();
    }

    /**
     * Calls the framework's onBackPressed directly, so the popup and isLoading checks in this
     * class's override are skipped. It is logged as "Screen" rather than "Default Android".
     */
    public void cancelPayment(View v) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("LABEL", "Screen");
        Localytics.tagEvent("Payment Back Pressed", values);
        super.onBackPressed();
    }

    /**
     * Forwards the stored cards from mPayuResponse, so it needs the PayU details callback to have
     * run first. It is tagged with the same "CC/DC" mode as the card screen.
     */
    public void savedCardsActivity(View v) {

        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "CC/DC");
        Localytics.tagEvent("Mode", paymentMode);

        mIntent = new Intent(PaymentBaseActivity.this, PaymentSavedCard.class);

        mIntent.putParcelableArrayListExtra("store_card", mPayuResponse.getStoredCards());

        launchActivity(mIntent);
    }

    /**
     * Forwards both the credit and debit card lists from the PayU details response. The card
     * screen's result then returns under request code 100.
     */
    public void ccCardsActivity(View v) {

        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "CC/DC");
        Localytics.tagEvent("Mode", paymentMode);

        mIntent = new Intent(PaymentBaseActivity.this, PaymentCreditOrDebitCard.class);

        mIntent.putParcelableArrayListExtra("creditcard", mPayuResponse.getCreditCard());
        mIntent.putParcelableArrayListExtra("debitcard", mPayuResponse.getDebitCard());

        launchActivity(mIntent);
    }

    /**
     * Forwards PayU's bank list to the net-banking screen. Hashes, params and config are added by
     * launchActivity.
     */
    public void netBankingActivity(View v) {

        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "Net Banking");
        Localytics.tagEvent("Mode", paymentMode);

        mIntent = new Intent(PaymentBaseActivity.this, PaymentNetBanking.class);

        mIntent.putParcelableArrayListExtra("netbanking", mPayuResponse.getNetBanks());

        launchActivity(mIntent);
    }

    /**
     * Registers the PayUmoney attempt with the server (mode "5", status "2") and stores both
     * values so the later order update in onActivityResult carries the same mode. On a response
     * whose success field is non-empty, it sets the payment hash, builds "PAYU_MONEY" post data
     * and opens PaymentProcessActivity under request code 100.
     */
    public void walletActivity(View v) {

        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "PayUmoney");
        Localytics.tagEvent("Mode", paymentMode);
        isLoading = true;
        relPaymentLoadingScreen.setVisibility(View.VISIBLE);

        UpdateInitEntity updateInitEntity = new UpdateInitEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "5", "2", "", "");
        UserDetails.setPaymentMode(PaymentBaseActivity.this, "5");
        UserDetails.setPaymentStaus(PaymentBaseActivity.this, "2");

        RestClientImplementation.v2UpdateInitOrder(updateInitEntity, new UpdateInitEntity.ShoutRestClientInterface() {
            @Override
            public void onUpdateInitEntity(UpdateInitEntity updateInitEntity, VolleyError error) {
                if (error == null) {
                    // Only a non-null, non-empty success field is required here; its value is not
                    // compared with "true".
                    if (updateInitEntity.getSuccess() != null && !updateInitEntity.getSuccess().equals("")) {

                        mPaymentParams.setHash(mPayUHashes.getPaymentHash());

                        PostData postData = new PaymentPostParams(mPaymentParams, "PAYU_MONEY").getPaymentPostParams();
                        // A non-zero code stops the launch and shows a toast of the result text.
                        // This branch does not remove the overlay.
                        if (postData.getCode() == 0) {
                            payuConfig.setData(postData.getResult());
                            Intent intent = new Intent(PaymentBaseActivity.this, PaymentProcessActivity.class);
                            intent.putExtra("payuConfig", payuConfig);
                            startActivityForResult(intent, 100);
                        } else {
                            CommonFunctions.toastString(postData.getResult(), PaymentBaseActivity.this);
                        }
                    } else {
                        CommonFunctions.toastString("Something went wrong", PaymentBaseActivity.this);
                        relPaymentLoadingScreen.setVisibility(View.GONE);
                    }
                } else {
                    CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                    relPaymentLoadingScreen.setVisibility(View.GONE);
                }
            }
        }, PaymentBaseActivity.this);

    }

    /**
     * Registers the Paytm attempt (mode "6", status "2"). Before the network call, it also
     * prepares the order update with mode "6", status "4" and an empty response, so
     * PaytmWallet.startTransaction receives both entities together.
     */
    public void paytmWalletActivity(View v) {

        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "Paytm");
        Localytics.tagEvent("Mode", paymentMode);
        isLoading = true;
        relPaymentLoadingScreen.setVisibility(View.VISIBLE);

        UpdateInitEntity updateInitEntity = new UpdateInitEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "6", "2", "", "");
        UserDetails.setPaymentMode(PaymentBaseActivity.this, "6");
        UserDetails.setPaymentStaus(PaymentBaseActivity.this, "2");

        List<SkuList> skuList = new ArrayList<>();

        List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

        if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
            deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
        }

        final UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "6", "4", "");

        RestClientImplementation.v2UpdateInitOrder(updateInitEntity, new UpdateInitEntity.ShoutRestClientInterface() {
            @Override
            public void onUpdateInitEntity(UpdateInitEntity updateInitEntity, VolleyError error) {

                if (error == null) {
                    if (updateInitEntity.getSuccess() != null && !updateInitEntity.getSuccess().equals("")) {
                        // isLoading is cleared right after the hand-off, while the overlay stays
                        // visible; the flow then continues in PaytmWallet.
                        PaytmWallet.startTransaction(updateInitEntity, updateOrderEntity, PaymentBaseActivity.this);
                        isLoading = false;
                    } else {
                        CommonFunctions.toastString("Something went wrong", PaymentBaseActivity.this);
                        relPaymentLoadingScreen.setVisibility(View.GONE);
                        isLoading = false;
                    }
                } else {
                    CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                    relPaymentLoadingScreen.setVisibility(View.GONE);
                    isLoading = false;
                }
            }
        }, PaymentBaseActivity.this);
    }

    /**
     * Mirrors the Paytm flow with mode "7". Mobikwik's answer later reopens this activity with
     * "statuscode" extras, which onCreate sends to Mobikwik.processTransaction.
     */
    public void mobikwikWalletActivity(View v) {
        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "Mobikwik");
        Localytics.tagEvent("Mode", paymentMode);
        isLoading = true;
        relPaymentLoadingScreen.setVisibility(View.VISIBLE);

        UpdateInitEntity updateInitEntity = new UpdateInitEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "7", "2", "", "");
        UserDetails.setPaymentMode(PaymentBaseActivity.this, "7");
        UserDetails.setPaymentStaus(PaymentBaseActivity.this, "2");

        List<SkuList> skuList = new ArrayList<>();

        List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

        if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
            deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
        }

        final UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "7", "4", "");

        RestClientImplementation.v2UpdateInitOrder(updateInitEntity, new UpdateInitEntity.ShoutRestClientInterface() {
            @Override
            public void onUpdateInitEntity(UpdateInitEntity updateInitEntity, VolleyError error) {

                if (error == null) {
                    if (updateInitEntity.getSuccess() != null && !updateInitEntity.getSuccess().equals("")) {
                        Mobikwik.startTransaction(updateInitEntity, updateOrderEntity, PaymentBaseActivity.this);
                        isLoading = false;
                    } else {
                        CommonFunctions.toastString("Something went wrong", PaymentBaseActivity.this);
                        relPaymentLoadingScreen.setVisibility(View.GONE);
                        isLoading = false;
                    }
                } else {
                    CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                    relPaymentLoadingScreen.setVisibility(View.GONE);
                    isLoading = false;
                }
            }
        }, PaymentBaseActivity.this);
    }

    /**
     * Mirrors the other wallet flows with mode "8", but PayZapp.processPayWithWibmo receives only
     * the init entity. The outcome is handled by the PayZapp branch of onActivityResult, which
     * builds its own update.
     */
    public void payzappWalletActivity(View v) {
        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "PayZapp");
        Localytics.tagEvent("Mode", paymentMode);
        isLoading = true;
        relPaymentLoadingScreen.setVisibility(View.VISIBLE);

        UpdateInitEntity updateInitEntity = new UpdateInitEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "8", "2", "", "");
        UserDetails.setPaymentMode(PaymentBaseActivity.this, "8");
        UserDetails.setPaymentStaus(PaymentBaseActivity.this, "2");

        List<SkuList> skuList = new ArrayList<>();

        List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

        if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
            deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
        }

        final UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "8", "4", "");

        RestClientImplementation.v2UpdateInitOrder(updateInitEntity, new UpdateInitEntity.ShoutRestClientInterface() {
            @Override
            public void onUpdateInitEntity(UpdateInitEntity updateInitEntity, VolleyError error) {

                if (error == null) {
                    if (updateInitEntity.getSuccess() != null && !updateInitEntity.getSuccess().equals("")) {
                        PayZapp.processPayWithWibmo(updateInitEntity, PaymentBaseActivity.this);
                        isLoading = false;
                    } else {
                        CommonFunctions.toastString("Something went wrong", PaymentBaseActivity.this);
                        relPaymentLoadingScreen.setVisibility(View.GONE);
                        isLoading = false;
                    }
                } else {
                    CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                    relPaymentLoadingScreen.setVisibility(View.GONE);
                    isLoading = false;
                }
            }
        }, PaymentBaseActivity.this);
    }

    /**
     * Only opens the confirmation popup. The order is placed when its proceed button calls
     * placeOrderConfirm.
     */
    public void purchaseCod(View v) {
        isCodPopupOpened = true;
        dialogEmptyCartHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Places the order directly with mode "1" and status "1" and an empty response. Unlike the
     * wallets, no init request comes first.
     */
    public void placeOrderConfirm(View v) {
        Map<String, String> paymentMode = new HashMap<String, String>();
        paymentMode.put("Payment Mode Selected", "COD");
        Localytics.tagEvent("Mode", paymentMode);
        isLoading = true;
        relPaymentLoadingScreen.setVisibility(View.VISIBLE);

        List<SkuList> skuList = new ArrayList<>();

        List<SkuList> newSkuList = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

        if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
            deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
        }

        final UpdateOrderEntity updateOrderEntity = new UpdateOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuList), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, mPaymentParams.getTxnId(), mPaymentParams.getAmount(), "1", "1", "");

        RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
            @Override
            public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
                // "true".equals tolerates a null success field. The three outcomes are: success
                // clears the basket and opens confirmation, any other server answer shows its
                // message, and a network error shows a toast. Every path first removes the overlay
                // and clears isLoading.
                if (error == null && "true".equals(updateOrderEntity.getSuccess())) {
                    ConsumerBasket.clearBasket(PaymentBaseActivity.this);

                    relPaymentLoadingScreen.setVisibility(View.GONE);
                    isLoading = false;
                    StartIntent.startUpdateOrderConfirmed(PaymentBaseActivity.this, new Gson().toJson(updateOrderEntity));
                } else if (error == null) {
                    relPaymentLoadingScreen.setVisibility(View.GONE);
                    isLoading = false;
                    CommonFunctions.errorMessage(updateOrderEntity.getMessage(), PaymentBaseActivity.this);
                } else {
                    relPaymentLoadingScreen.setVisibility(View.GONE);
                    isLoading = false;
                    CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                }
            }
        }, PaymentBaseActivity.this);

    }

    /**
     * Passes the current hashes, params and config to a PayU sub-screen. The config's payload is
     * cleared so that screen builds its own post data. "salt" is forwarded whenever the extras
     * hold a non-null value, including the empty string that reinitliaizeThisIntent supplies.
     */
    public void launchActivity(Intent intent) {
        // lets put the mPayUhashes in intent
        intent.putExtra("payu_hashes", mPayUHashes);

        // lets put the mPaymentParams in intent
        intent.putExtra("payment_params", mPaymentParams);

        // lets put the payuConfig in intent
        payuConfig.setData(null);
        intent.putExtra("payuConfig", payuConfig);

        // pass the hash sequence on as "salt" when one was given
        if (bundle.getString("salt") != null)
            intent.putExtra("salt", bundle.getString("salt"));

        startActivityForResult(intent, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen returns to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A failure flag stored in UserDetails shows the popup once and is then reset, so each
        // stored failure produces the popup at most one time.
        if (UserDetails.isOnlinePaymentFailure(PaymentBaseActivity.this)) {
            paymentFailedPopUp.setVisibility(View.VISIBLE);
            UserDetails.setOnlinePaymentFailure(PaymentBaseActivity.this, false);
        }
    }

    /**
     * Cash on delivery's visibility is set from its offer text whatever the response. When PayU
     * answers with code 0, the overlay is removed and saved cards, net banking, cards and
     * PayUmoney each show only if PayU offers them and their offer text is not "0". Paytm,
     * Mobikwik and PayZapp keep the visibility setPaymentOption gave them. Any other response
     * finishes the screen with a toast.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        mPayuResponse = payuResponse;

        rlCashOnDelivery.setVisibility(getOptionVisibility(UserDetails.getCOD(PaymentBaseActivity.this)));

        if (payuResponse.isResponseAvailable() && payuResponse.getResponseStatus().getCode() == 0) {
            // ok we got the response
            relPaymentLoadingScreen.setVisibility(View.GONE);

            if (payuResponse.isStoredCardsAvailable()) {
                rlSavedCard.setVisibility(getOptionVisibility(UserDetails.getSC(PaymentBaseActivity.this)));
            } else {
                rlSavedCard.setVisibility(View.GONE);
            }

            if (payuResponse.isNetBanksAvailable()) {
                rlNetBanking.setVisibility(getOptionVisibility(UserDetails.getNB(PaymentBaseActivity.this)));
            } else {
                rlNetBanking.setVisibility(View.GONE);
            }

            // check if credit or debit card is available
            if (payuResponse.isCreditCardAvailable() || payuResponse.isDebitCardAvailable()) {
                rlCredit.setVisibility(getOptionVisibility(UserDetails.getCC(PaymentBaseActivity.this)));
            } else {
                rlCredit.setVisibility(View.GONE);
            }

            // PayUmoney is shown only when the first entry of PayU's wallet list has a bank code
            // containing "PAYUW"; only the first entry is checked.
            if (payuResponse.isPaisaWalletAvailable() && payuResponse.getPaisaWallet().get(0).getBankCode().contains("PAYUW")) {
                rlPayu.setVisibility(getOptionVisibility(UserDetails.getPayuOffer(PaymentBaseActivity.this)));
            } else {
                rlPayu.setVisibility(View.GONE);
            }

        } else {
            Log.d("Pay u ", " @ RESPONSE #" + mPayuResponse);
            relPaymentLoadingScreen.setVisibility(View.GONE);
            finish();
            CommonFunctions.toastString("Something went wrong : " + payuResponse.getResponseStatus().getResult(), PaymentBaseActivity.this);
        }

        // Runs after the PayU checks and overrides them. "1" hides every other method and keeps
        // cash on delivery subject to its offer text, "2" hides only cash on delivery, and any
        // other value changes nothing.
        if (validForPaymentTypes.equals("1")) {
            rlSavedCard.setVisibility(View.GONE);
            rlNetBanking.setVisibility(View.GONE);
            rlCredit.setVisibility(View.GONE);
            rlPayu.setVisibility(View.GONE);
            rlPayTM.setVisibility(View.GONE);
            rlMobikwik.setVisibility(View.GONE);
            rlPayZapp.setVisibility(View.GONE);
            rlCashOnDelivery.setVisibility(getOptionVisibility(UserDetails.getCOD(PaymentBaseActivity.this)));
        } else if (validForPaymentTypes.equals("2")) {
            rlCashOnDelivery.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact text "0" hides an option. null, "" and any other text give VISIBLE, because
     * "0".equals(null) is false.
     */
    private int getOptionVisibility(String offerText) {
        return "0".equals(offerText) ? View.GONE : View.VISIBLE;
    }

    /**
     * Starts a new transaction for the same basket. When offline, it only removes the overlay and
     * leaves the failure popup as it was. When online, it hides the popup, requests v2InitOrder,
     * and on success relaunches this screen with fresh PayU credentials.
     */
    public void regenerateTransactionId() {

        if (CommonFunctions.isNetworkAvailable(PaymentBaseActivity.this)) {
            paymentFailedPopUp.setVisibility(View.GONE);
            relPaymentLoadingScreen.setVisibility(View.VISIBLE);

            if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
                deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
            }

            List<SkuList> skuListInitOrder = new ArrayList<>();
            List<SkuList> newSkuListInitOrder = ConsumerBasket.getBasketList(PaymentBaseActivity.this);

            // Carries the same basket, first address and totals as the order updates, plus the
            // consumer's email. The server returns a new transaction id and PayU credentials.
            InitOrderEntity initOrderEntity = new InitOrderEntity(UserDetails.getUserId(PaymentBaseActivity.this), UserDetails.getAuthToken(PaymentBaseActivity.this), "1", new Gson().toJson(newSkuListInitOrder), "", "", UserDetails.getMobileNumber(PaymentBaseActivity.this), UserDetails.getConsumerName(PaymentBaseActivity.this), deliveryDetailsList.getDeliveryAddressList().get(0), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLat()), String.valueOf(deliveryDetailsList.getDeliveryAddressList().get(0).getDeliveryLong()), "1", totalBillPayable, totalDiscount, valueOfBasket, ninjaMoneyUsed, totalCashBack, deliveryCharges, couponCode, campaignId, UserDetails.getConsumerEmail(PaymentBaseActivity.this));

            RestClientImplementation.v2InitOrder(initOrderEntity, new InitOrderEntity.ShoutRestClientInterface() {
                @Override
                public void onInitOrder(InitOrderEntity initOrderEntity, VolleyError error) {
                    if (error == null) {
                        if (initOrderEntity.getSuccess().equals("true")) {

                            if (UserDetails.getPastDeliveryAddressPresent(PaymentBaseActivity.this)) {
                                deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(PaymentBaseActivity.this), DeliveryDetailsList.class);
                            }

                            // New hash, config and params objects are built so nothing from the
                            // failed transaction carries over to the relaunched screen.
                            payuHashes = new PayuHashes();
                            payuConfig = new PayuConfig();
                            mPaymentParams = new PaymentParams();

                            // Each hash is copied only when the server sent a non-empty value;
                            // otherwise the new PayuHashes keeps its own default for that hash.
                            if (initOrderEntity.getPaymentCredentialsPayU().getPaymentHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getPaymentHash().equals("")) {
                                payuHashes.setPaymentHash(initOrderEntity.getPaymentCredentialsPayU().getPaymentHash());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getMerchantCodesHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getMerchantCodesHash().equals("")) {
                                payuHashes.setMerchantIbiboCodesHash(initOrderEntity.getPaymentCredentialsPayU().getMerchantCodesHash());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getMobileSdk() != null && !initOrderEntity.getPaymentCredentialsPayU().getMobileSdk().equals("")) {
                                payuHashes.setVasForMobileSdkHash(initOrderEntity.getPaymentCredentialsPayU().getMobileSdk());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getDetailsForMobileSdk() != null && !initOrderEntity.getPaymentCredentialsPayU().getDetailsForMobileSdk().equals("")) {
                                payuHashes.setPaymentRelatedDetailsForMobileSdkHash(initOrderEntity.getPaymentCredentialsPayU().getDetailsForMobileSdk());
                            }

                            //set the delete card hash
                            if (initOrderEntity.getPaymentCredentialsPayU().getDeleteHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getDeleteHash().equals("")) {
                                payuHashes.setDeleteCardHash(initOrderEntity.getPaymentCredentialsPayU().getDeleteHash());
                            }

                            //set the get card hash
                            if (initOrderEntity.getPaymentCredentialsPayU().getGetUserCardHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getGetUserCardHash().equals("")) {
                                payuHashes.setStoredCardsHash(initOrderEntity.getPaymentCredentialsPayU().getGetUserCardHash());
                            }

                            //set the edit card hash
                            if (initOrderEntity.getPaymentCredentialsPayU().getEditUserCardHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getEditUserCardHash().equals("")) {
                                payuHashes.setEditCardHash(initOrderEntity.getPaymentCredentialsPayU().getEditUserCardHash());
                            }

                            //set the save card hash
                            if (initOrderEntity.getPaymentCredentialsPayU().getSaveUserCardHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getSaveUserCardHash().equals("")) {
                                payuHashes.setSaveCardHash(initOrderEntity.getPaymentCredentialsPayU().getSaveUserCardHash());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getPaymentHash() != null && !initOrderEntity.getPaymentCredentialsPayU().getKey().equals("")) {
                                // The stored key and, below, the stored user credentials are what
                                // callMerchantWebService reads on the relaunched screen to build
                                // the details lookup.
                                UserDetails.setPayUKey(PaymentBaseActivity.this, initOrderEntity.getPaymentCredentialsPayU().getKey());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getSalt() != null && !initOrderEntity.getPaymentCredentialsPayU().getSalt().equals("")) {
                                UserDetails.setPayUSalt(PaymentBaseActivity.this, initOrderEntity.getPaymentCredentialsPayU().getSalt());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getSurl() != null && !initOrderEntity.getPaymentCredentialsPayU().getSurl().equals("")) {
                                UserDetails.setPayUSurl(PaymentBaseActivity.this, initOrderEntity.getPaymentCredentialsPayU().getSurl());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getFurl() != null && !initOrderEntity.getPaymentCredentialsPayU().getFurl().equals("")) {
                                UserDetails.setPayUFurl(PaymentBaseActivity.this, initOrderEntity.getPaymentCredentialsPayU().getFurl());
                            }

                            if (initOrderEntity.getPaymentCredentialsPayU().getUser_credentials() != null && !initOrderEntity.getPaymentCredentialsPayU().getUser_credentials().equals("")) {
                                UserDetails.setPayUUserCredentials(PaymentBaseActivity.this, initOrderEntity.getPaymentCredentialsPayU().getUser_credentials());
                            }

                            mPaymentParams.setKey(initOrderEntity.getPaymentCredentialsPayU().getKey());

                            // The amount comes from totalBillPayable and the transaction id is the
                            // one the server just issued, so later updates report the new
                            // transaction.
                            mPaymentParams.setAmount(totalBillPayable);
                            mPaymentParams.setTxnId(initOrderEntity.getTransactionId());

                            mPaymentParams.setProductInfo("Grocery Shopping");
                            mPaymentParams.setEmail(UserDetails.getConsumerEmail(PaymentBaseActivity.this));
                            mPaymentParams.setFirstName(UserDetails.getConsumerName(PaymentBaseActivity.this));

                            mPaymentParams.setSurl(initOrderEntity.getPaymentCredentialsPayU().getSurl());
                            mPaymentParams.setFurl(initOrderEntity.getPaymentCredentialsPayU().getFurl());

                            // The five user-defined fields are set to fixed literal values, the
                            // same on every transaction.
                            mPaymentParams.setUdf1("udf1");
                            mPaymentParams.setUdf2("udf2");
                            mPaymentParams.setUdf3("udf3");
                            mPaymentParams.setUdf4("udf4");
                            mPaymentParams.setUdf5("udf5");

                            String UserCredentials = initOrderEntity.getPaymentCredentialsPayU().getUser_credentials();
                            mPaymentParams.setUserCredentials(UserCredentials);

                            mPaymentParams.setOfferKey("");

                            // environment is fixed at "0", so setEnvironment always receives 0
                            // here.
                            String environment = "0";

                            payuConfig.setEnvironment(environment.contentEquals("0") ? 0 : 1);

                            reinitliaizeThisIntent(payuHashes);
                        } else if (initOrderEntity.getShopDetails() == null) {
                            relPaymentLoadingScreen.setVisibility(View.GONE);
                            CommonFunctions.toastString("No Shop", PaymentBaseActivity.this);
                        } else {
                            relPaymentLoadingScreen.setVisibility(View.GONE);
                            CommonFunctions.toastString("Something went wrong", PaymentBaseActivity.this);
                        }
                    } else {
                        relPaymentLoadingScreen.setVisibility(View.GONE);
                        CommonFunctions.toastString("No Internet Connection. Kindly check", PaymentBaseActivity.this);
                    }
                }
            }, PaymentBaseActivity.this);
        } else {
            relPaymentLoadingScreen.setVisibility(View.GONE);
        }


    }

    /**
     * Only assembles the lookup request; nothing is sent here. The key and user credentials come
     * from UserDetails and the hash from the intent's hashes. onCreate turns this request into
     * post data and runs the task.
     */
    public void callMerchantWebService() {

        merchantWebService = new MerchantWebService();
        merchantWebService.setKey(UserDetails.getPayUKey(PaymentBaseActivity.this));
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        merchantWebService.setVar1(UserDetails.getPayUUserCredentials(PaymentBaseActivity.this));
        merchantWebService.setHash(mPayUHashes.getPaymentRelatedDetailsForMobileSdkHash());
    }

    /**
     * Opens a fresh instance of this screen with the new params, hashes and config and the
     * unchanged totals, then finishes this one. The new instance's onCreate repeats the whole
     * setup and PayU lookup.
     */
    public void reinitliaizeThisIntent(PayuHashes payuHashes) {

        Intent intent = new Intent(PaymentBaseActivity.this, PaymentBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);
        // An empty salt is still forwarded by launchActivity, because it checks only for null.
        intent.putExtra("salt", "");
        intent.putExtra("totalBillPayable", totalBillPayable);
        intent.putExtra("totalDiscount", totalDiscount);
        intent.putExtra("valueOfBasket", valueOfBasket);
        intent.putExtra("ninjaMoneyUsed", ninjaMoneyUsed);
        intent.putExtra("totalCashBack", totalCashBack);
        intent.putExtra("deliveryCharges", deliveryCharges);
        intent.putExtra("couponCode", couponCode);
        intent.putExtra("campaignId", campaignId);
        // String.valueOf turns a null value into the text "null", so the relaunched screen always
        // receives a non-null string for this extra.
        intent.putExtra("validForPaymentTypes", String.valueOf(validForPaymentTypes));

        startActivityForResult(intent, 100);
        finish();
    }


}
