/*
 * Lets the user choose how to pay (saved card, credit card, debit card or net banking) and
 * forwards the choice, with the buyer details from the launching intent, to PaymentHostActivity.
 * If a single method was preselected and the wallet is not being debited, onCreate goes straight
 * to that method's handler and onStart hides the chooser. Otherwise saved cards are fetched in the
 * background, and the callback refreshes the buttons and closes the wait dialog. Every pay handler
 * ends in checkMappingData, which starts the next screen only once payment mapping data is
 * present, loading it first when missing.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse;

public class CardOrNetbanking extends Activity implements GetSavedCards.GetSavedCardsListener {

    /**
     * Static, so it is shared by every instance; onCreate clears it to null and onSavedCaredLoded
     * fills it.
     */
    static SavedCardResponse.CardDetails[] storedCards;
    /**
     * Replaced in onCreate by a copy of the launching intent, so the caller's extras carry over
     * and each pay handler adds its own extras on top.
     */
    Intent intent = new Intent();
    private String nbCode = "";
    /**
     * True only when the request names one payment option. It makes startPayment add "singleOpt",
     * makes onStart hide the main layout, and makes a missing connection return to the merchant
     * app.
     */
    private boolean proceedToNext;
    private ProgressDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // During recreation the method stops here, before the layout or any payment path is set
        // up.
        if (Utils.isActivityRecreating(savedInstanceState, this))
            return;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_card_or_netbanking);
        Utils.configHeaderAndFooter(this, "Payment Options");

        storedCards = null;
        intent = new Intent(getIntent());
        String addAmount = getIntent().getStringExtra("pgAmount");


        TextView amount = (TextView) findViewById(R.id.amount);

        Utils.setPayMessage(amount, CalraDorRequestHandler.amount, addAmount);

        // Only the string "true", in any case, counts; a missing extra gives null, which compares
        // as false.
        boolean isDebitWallet = String.valueOf(true).equalsIgnoreCase(getIntent()
                .getStringExtra("debitWallet"));
        String payOpt = CalraDorRequestHandler.paymentMethod;

        if (!isDebitWallet) {
            // Any exception on these shortcut paths is printed, and control falls through to the
            // normal chooser flow below.
            try {
                if ("mw|cc".equalsIgnoreCase(payOpt)) {
                    proceedToNext = true;
                    // The handlers ignore their View, so null is passed. Returning skips the
                    // saved-card fetch and mapping preload.
                    payByCC(null);
                    return;
                }
                if ("mw|dc".equalsIgnoreCase(payOpt)) {
                    proceedToNext = true;
                    payByDC(null);
                    return;
                }
                if ("mw|nb".equalsIgnoreCase(payOpt)) {
                    nbCode = getIntent().getStringExtra(Constants.NETBANKING_CODE);
                    proceedToNext = true;
                    payByNetbanking(null);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getSavedCardsForWallet();
        // Preloads mapping data without starting any activity.
        checkMappingData(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no cards loaded yet (storedCards is null), this hides the saved-cards button and
        // uses the top-style background on the credit button.
        configSavedCards(false);
        if (proceedToNext) {
            View mainLayout = findViewById(R.id.layout_card_or_nb_main);
            if (mainLayout != null)
                mainLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void getSavedCardsForWallet() {
        waitDialog = ProgressDialog.show(this, "", "Processing...", true);
        GetSavedCards getSavedCards = new GetSavedCards(this, CalraDorRequestHandler.mid,
                WalletRequestHandler.email, this);
        getSavedCards.execute();
    }

    /**
     * Called with true only from the saved-cards callback, so the saved-cards button is clicked
     * automatically once a non-empty card list arrives.
     */
    private void configSavedCards(boolean checkForClick) {
        View savedCardsButton = findViewById(R.id.button_saved);
        View creditCardsButton = findViewById(R.id.button_credit);
        if (storedCards != null && storedCards.length != 0) {
            creditCardsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_btn));
            savedCardsButton.setVisibility(View.VISIBLE);
            if (checkForClick)
                savedCardsButton.performClick();
        } else {
            savedCardsButton.setVisibility(View.GONE);
            creditCardsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sel_btn_top));
        }

        Utils.populateSavedCards(this, true, true, storedCards, proceedToNext);
    }

    public void payBySC(View view) {
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("extraData", "sc");
        startPayment();
    }

    public void payByCC(View view) {
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("methodIsCredit", true);
        intent.putExtra("extraData", "cc");
        startPayment();
    }

    public void payByDC(View view) {
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("methodIsCredit", false);
        intent.putExtra("extraData", "dc");
        startPayment();
    }

    public void payByNetbanking(View view) {
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("extraData", "nb");
        intent.putExtra(Constants.NETBANKING_CODE, nbCode);
        startPayment();

    }

    /**
     * Order matters: the buyer extras and flags must be on the intent before
     * checkMappingData(true) may launch it.
     */
    public void startPayment() {
        putExtras(intent);
        if (proceedToNext) {
            intent.putExtra("singleOpt", "true");
        }
        intent.putExtra("CardOrNetbanking", "true");
        checkMappingData(true);
    }

    /**
     * Copies the listed extras from the launching intent. A missing string extra is copied as
     * null, and the sender-to-wallet value defaults to 0.
     */
    void putExtras(Intent iin) {
        iin.putExtra("pgAmount", getIntent().getStringExtra("pgAmount"));
        iin.putExtra("buyerFirstName", getIntent().getStringExtra("buyerFirstName"));
        iin.putExtra("buyerLastName", getIntent().getStringExtra("buyerLastName"));
        iin.putExtra("buyerEmail", getIntent().getStringExtra("buyerEmail"));
        iin.putExtra("buyerPhoneNumber", getIntent().getStringExtra("buyerPhoneNumber"));
        iin.putExtra("buyerAddress", getIntent().getStringExtra("buyerAddress"));
        iin.putExtra("buyerCity", getIntent().getStringExtra("buyerCity"));
        iin.putExtra("buyerState", getIntent().getStringExtra("buyerState"));
        iin.putExtra("buyerCountry", getIntent().getStringExtra("buyerCountry"));
        iin.putExtra("buyerPincode", getIntent().getStringExtra("buyerPincode"));
        iin.putExtra("merchantIpAddress", getIntent().getStringExtra("merchantIpAddress"));
        iin.putExtra("Mobikwik", getIntent().getStringExtra("Mobikwik"));
	    iin.putExtra("returnUrl", getIntent().getStringExtra("returnUrl"));
        iin.putExtra(Constants.SENDER_TO_WALLET, getIntent()
                .getIntExtra(Constants.SENDER_TO_WALLET, 0));
    }

    private void checkMappingData(boolean startActivity) {
        // Mapping is looked up by nbCode, which is the empty string unless the net-banking
        // shortcut set it.
        if (!Network.isConnected(this) || MyApp.getPaymentMapping(nbCode) == null) {
            showMessageNoPaymentMappingData(startActivity);
        } else if (startActivity) {
            startActivity(intent);
        }

    }

    private void showMessageNoPaymentMappingData(final boolean startActivity) {
        if (Network.isConnected(getBaseContext())) {

            final ProgressDialog activityMDialog = ProgressDialog.show(this, "",
                    "Establishing a secure connection...", true);

            LoadPaymentsMapping.PaymentMappingLoadListener mappingLoadListener = new LoadPaymentsMapping.PaymentMappingLoadListener() {

                @Override
                public void onMappingLoaded(boolean success) {
                    if (activityMDialog != null && activityMDialog.isShowing()) {
                        activityMDialog.dismiss();
                    }
                    // A failed load returns to the merchant app with code "98" only when a launch
                    // was requested; a failed preload is ignored.
                    if (!success && startActivity) {
                        Services.returnToMerchantApp(getIntent(), "98",
                                "User Internet Not Working", CardOrNetbanking.this);
                    } else if (success && startActivity) {
                        startActivity(intent);
                    }
                }
            };

            LoadPaymentsMapping mapping = new LoadPaymentsMapping(getBaseContext(), true,
                    mappingLoadListener, nbCode);
            mapping.execute();
        } else if (proceedToNext) {
            Services.returnToMerchantApp(getIntent(), "98",
                    "User Internet Not Working", this);
        }
    }

    @Override
    public void onBackPressed() {
        Utils.backPressed(this);
    }

    @Override
    public void onSavedCaredLoded(SavedCardResponse.CardDetails[] cardDetails) {
        storedCards = cardDetails;
        configSavedCards(true);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
