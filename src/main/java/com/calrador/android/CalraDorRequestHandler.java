/*
 * Entry activity that takes a payment request from the starting intent and routes it to the next
 * screen. It first builds the merchant configuration, where values from a config_payment_sdk XML
 * resource are overridden by intent extras, and ends early if a required value is missing. Then it
 * checks and normalises the payment option and the debitWallet flag, and asks for email and mobile
 * if those are not valid. Finally it forwards a copy of the intent to PaymentOptionsSelector, or
 * to DirectPayActivity when a card number or card id is present. The results are kept both in
 * public static fields and as extras on the intent that is forwarded.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Entry Activity of the SDK: validates the merchant's request and routes it to the payment screen.
 */
public class CalraDorRequestHandler extends Activity {
    /**
     * Static, so the values set here last for the whole process and can be read from any class;
     * each request that reaches onCreate overwrites them.
     */
    public static String email = "";
    public static String amount = "";
    public static String cell = "";
    public static String orderid = "";
    public static String mid = "";
    public static String walletBalance = "0";
    public static String merchantname = "";
    public static String redirecturl = "";
    public static String debitWallet = "";
    public static String mode = "";
    public static String sdkSignVal = "";
    public static String checksumUrl = "";
    public static String pgResponseUrl = "";
    public static String encodedPgResponseUrl = "";
    public static String queryStringToAppend = "";
    /**
     * Set from the "paymentOption" extra, then rewritten to the matching lowercase entry of the
     * allowed list.
     */
    public static String paymentMethod = ""; // cc / dc / nb / mw / mw|cc / mw|dc / mw|nb, or null
    public static String fetchSavedCardUrl = "";
    public static String disableConnectionCheck = "";
    /**
     * Set to true only when the config text or the intent extra equals "true" in any case;
     * anything else gives false.
     */
    public static boolean saveCardByDefault;
    /**
     * Only the XML config can set this; unlike the other config values it has no intent override.
     */
    public static boolean allowMixedContent;
    /**
     * Replaced only when the intent carries a "currency" extra.
     */
    public static String currency = "INR"; // INR default value
    /**
     * Replaced in onCreate by the starting intent; the methods below both read it and add extras
     * to it.
     */
    Intent merchantAppIntent = new Intent();
    private static final int REQ_CODE_GET_DETAILS = 1;

    /**
     * Takes the transaction details from the intent that started this activity and passes them on
     * to the next activity, asking for the user details first when they are missing or invalid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_blank_view);

        merchantAppIntent = getIntent();
        email = merchantAppIntent.getStringExtra("email");
        amount = merchantAppIntent.getStringExtra("amount");

        //AMOUNT Validation
        if (!Utils.isNull(amount)) {
            try {
                // Normalises the amount through a double, so "100" becomes "100.0" and that string
                // replaces the extra. A value that cannot be parsed throws and is left as it came.
                double doubleVal = Double.parseDouble(amount);
                amount = String.valueOf(doubleVal);
                Utils.print("AMOUNT " + amount);
                merchantAppIntent.putExtra("amount", amount);
            } catch (Exception e) {
                // an unparsable amount is passed on unchanged
            }
        }

        orderid = merchantAppIntent.getStringExtra("orderid");
        cell = merchantAppIntent.getStringExtra("cell");
        debitWallet = merchantAppIntent.getStringExtra("debitWallet");
        // Must run before the checks below. When it returns false it has already finished the
        // activity and reported the error, so onCreate does nothing more.
        boolean success = readConfigFile();

        if (success) {
            queryStringToAppend = merchantAppIntent.getStringExtra("extraParamString");
            paymentMethod = merchantAppIntent.getStringExtra("paymentOption");

            Utils.print("CalraDorRequestHandler : paymentMethod =" + paymentMethod);
            Utils.print("CalraDorRequestHandler : debitWallet =" + debitWallet);

            // On failure the activity is already finished and the error reported, so the method
            // just returns.
            if (!validatePayOptAndDebitWallet()) {
                return;
            }
            // After validation debitWallet is exactly "true" or "false", so this runs when the
            // wallet is debited and the option starts with "mw". For example, "MW|CC" becomes
            // "mw|cc" and then "mw", and the card and netbanking extras are removed so that no
            // card route is taken.
            if (!String.valueOf(false).equals(debitWallet) && !Utils.isNull(paymentMethod) && paymentMethod.startsWith("mw")) {
                paymentMethod = "mw";
                merchantAppIntent.putExtra("paymentOption", paymentMethod);
                merchantAppIntent.removeExtra("cardNumber");
                merchantAppIntent.removeExtra("cardId");
                merchantAppIntent.removeExtra(Constants.NETBANKING_CODE);
            }
            Utils.print("CalraDorRequestHandler : paymentMethod =" + paymentMethod);
            Utils.print("CalraDorRequestHandler : debitWallet =" + debitWallet);

            String paramCurrency = merchantAppIntent.getStringExtra("currency");
            if (!Utils.isNull(paramCurrency)) {
                currency = paramCurrency;
            }

            // Both must pass to go straight on. Otherwise the user details screen opens with the
            // current values, and the flow continues in onActivityResult.
            if (Utils.isValidEmail(email) && Utils.isValidMobile(cell)) {
                proceedToPaymentOption();
            } else {
                Intent userDetailsIntent = new Intent(this, GetUserDetailsActivity.class);
                userDetailsIntent.putExtra("email", email);
                userDetailsIntent.putExtra("cell", cell);
                startActivityForResult(userDetailsIntent, REQ_CODE_GET_DETAILS);
            }
        }
    }

    /**
     * Checks paymentMethod against the allowed list, ignoring case, and puts the canonical
     * spelling back into the intent. debitWallet must be "true" or "false" in any case. Null or
     * any other value is rejected, so the extra is required. If debitWallet is invalid, the
     * message names it even when the payment option is also wrong.
     */
    private boolean validatePayOptAndDebitWallet() {
        boolean success = true;
        String merchantMsg = "Invalid configuration : paymentMethod not valid ";

        String[] payOptionArray = {"cc", "dc", "nb", "mw", "mw|cc", "mw|dc", "mw|nb"};

        boolean validPayOpt = false;

        for (int i = 0; i < payOptionArray.length; i++) {
            if (payOptionArray[i].equalsIgnoreCase(paymentMethod)) {
                paymentMethod = payOptionArray[i];
                merchantAppIntent.putExtra("paymentOption", paymentMethod);
                validPayOpt = true;
                break;
            }
        }
        // A payment option that Utils.isNull reports as absent is accepted, leaving the choice to
        // the next screen.
        if (Utils.isNull(paymentMethod)) {
            validPayOpt = true;
        }

        if (String.valueOf(true).equalsIgnoreCase(debitWallet)) {
            debitWallet = String.valueOf(true);
            merchantAppIntent.putExtra("debitWallet", debitWallet);
        } else if (String.valueOf(false).equalsIgnoreCase(debitWallet)) {
            debitWallet = String.valueOf(false);
            merchantAppIntent.putExtra("debitWallet", debitWallet);
        } else {
            success = false;
            merchantMsg = "Invalid configuration : debitWallet not valid ";
        }

        if (!success || !validPayOpt) {
            // readConfigFile has already stored the final redirecturl in the intent, so this value
            // includes any override from the XML config. With it the error goes back to the
            // merchant app with code "1"; without it only a toast is shown.
            String redirecturl = merchantAppIntent.getStringExtra("redirecturl");
            if (!Utils.isNull(redirecturl)) {
                Services.returnToMerchantApp(merchantAppIntent, "1", merchantMsg, this);

            } else {
                UIFunctions.showToastLong(getApplicationContext(), merchantMsg);
            }
            finish();
            return false;
        }
        return true;
    }

    private void proceedToPaymentOption() {
        // A copy of the intent, so every merchant extra and every normalised value is passed on.
        Intent toMoveOn = new Intent(merchantAppIntent);
        String cardNumber = merchantAppIntent.getStringExtra("cardNumber");
        String cardId = merchantAppIntent.getStringExtra("cardId");
        Utils.print("cardNumber  " + cardNumber);
        Utils.print("cardId  " + cardId);
        // A direct card payment is chosen when either a card number or a card id is present. Only
        // when both are absent does the options screen open.
        if (Utils.isNull(cardNumber) && Utils.isNull(cardId)) {
            toMoveOn.setClass(getBaseContext(), PaymentOptionsSelector.class);
        } else {
            toMoveOn.setClass(getBaseContext(), DirectPayActivity.class);
        }
        startActivity(toMoveOn);
        // Finishing keeps this routing activity out of the back stack.
        finish();
    }

    /**
     * Reads res/xml/config_payment_sdk.xml, applies the overrides passed in the intent and checks
     * that all required configuration values are present.
     *
     * @return Returns <code>true</code> if the configuration is complete else returns <code>false</code>
     */
    private boolean readConfigFile() {
        boolean successful = true;
        try {
            // getIdentifier returns 0 when the app has no such resource. Parsing is then skipped,
            // and the values must come from the intent extras.
            int id = getResources().getIdentifier("config_payment_sdk", "xml", getPackageName());
            String lastTagName = "";
            if (id != 0) {
                XmlResourceParser xpp = getResources().getXml(id);
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("string".equals(xpp.getName())) {
                            // The key is taken from the first attribute of a string element, so
                            // the name attribute must come first.
                            lastTagName = xpp.getAttributeValue(0);
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        // The text goes to the field named by the most recent string element's
                        // key. The keys are compared ignoring case, and unknown keys are ignored.
                        String info = xpp.getText().trim();
                        if ("mid".equalsIgnoreCase(lastTagName)) {
                            mid = info;
                        } else if ("merchantname".equalsIgnoreCase(lastTagName)) {
                            merchantname = info;
                        } else if ("redirecturl".equalsIgnoreCase(lastTagName)) {
                            redirecturl = info;
                        } else if ("mode".equalsIgnoreCase(lastTagName)) {
                            mode = info;
                        } else if ("sdksign".equalsIgnoreCase(lastTagName)) {
                            sdkSignVal = info;
                        } else if ("checksumUrl".equalsIgnoreCase(lastTagName)) {
                            checksumUrl = info;
                        } else if ("pgResponseUrl".equalsIgnoreCase(lastTagName)) {
                            pgResponseUrl = info;
                        } else if (Constants.FETCH_SAVED_CARD_URL.equalsIgnoreCase(lastTagName)) {
                            fetchSavedCardUrl = info;
                        } else if ("disableConnectionCheck".equalsIgnoreCase(lastTagName)) {
                            disableConnectionCheck = info;
                        } else if ("saveCardByDefault".equalsIgnoreCase(lastTagName)) {
                            saveCardByDefault = String.valueOf(true).equalsIgnoreCase(info);
                        } else if ("allowMixedContent".equalsIgnoreCase(lastTagName)) {
                            allowMixedContent = String.valueOf(true).equalsIgnoreCase(info);
                        }
                    }
                    eventType = xpp.next();
                }
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each non-empty intent extra wins over the XML value of the same name.
        String toOverWrite = merchantAppIntent.getStringExtra("mid");
        if (!Utils.isNull(toOverWrite)) {
            mid = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("merchantname");
        if (!Utils.isNull(toOverWrite)) {
            merchantname = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("redirecturl");
        if (!Utils.isNull(toOverWrite)) {
            redirecturl = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("mode");
        if (!Utils.isNull(toOverWrite)) {
            mode = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("sdksign");
        if (!Utils.isNull(toOverWrite)) {
            sdkSignVal = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("checksumUrl");
        if (!Utils.isNull(toOverWrite)) {
            checksumUrl = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("pgResponseUrl");
        if (!Utils.isNull(toOverWrite)) {
            pgResponseUrl = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra(Constants.FETCH_SAVED_CARD_URL);
        if (!Utils.isNull(toOverWrite)) {
            fetchSavedCardUrl = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("disableConnectionCheck");
        if (!Utils.isNull(toOverWrite)) {
            disableConnectionCheck = toOverWrite;
        }
        toOverWrite = merchantAppIntent.getStringExtra("saveCardByDefault");
        if (!Utils.isNull(toOverWrite)) {
            saveCardByDefault = String.valueOf(true).equalsIgnoreCase(toOverWrite);
        }

        // These seven values are required. fetchSavedCardUrl, disableConnectionCheck and the
        // boolean flags are optional.
        String[] configValueArray = {mid, merchantname, mode, sdkSignVal, redirecturl, checksumUrl, pgResponseUrl};
        String[] configValueNameArray = {"mid", "merchantname", "mode", "sdksign", "redirecturl", "checksumUrl", "pgResponseUrl"};
        for (int i = 0; i < configValueArray.length; i++) {

            // The values are written to the intent before the check, so later code and error
            // returns see the final redirecturl and the other values.
            merchantAppIntent.putExtra(configValueNameArray[i], configValueArray[i]);
        }
        // Derived from the final pgResponseUrl, after any override.
        encodedPgResponseUrl = ParamSanitizer.SanitizeURLParam(pgResponseUrl);
        for (int i = 0; i < configValueArray.length; i++) {
            // A value that is null or only whitespace counts as missing.
            if (configValueArray[i] == null || configValueArray[i].trim().length() == 0) {
                successful = false;
                Log.d("PAYMENT SDK", "Incomplete configuration : " + configValueNameArray[i]
                        + " not found. Make sure you have created \"config_payment_sdk.xml\" file in res/xml directory of your application"
                        + " and declered  <string name=\"" + configValueNameArray[i]
                        + "\">Your_" + configValueNameArray[i] + "</string> in config_payment_sdk.xml.");
                String redirecturl = merchantAppIntent.getStringExtra("redirecturl");
                if (!Utils.isNull(redirecturl)) {
                    Services.returnToMerchantApp(merchantAppIntent, "1", "Incomplete configuration : " + configValueNameArray[i] + " not found", this);
                } else {
                    UIFunctions.showToastLong(getApplicationContext(), "Incomplete configuration : " + configValueNameArray[i] + " not found. See LogCat for details.");
                }
                finish();
                // Only the first missing value is reported, because the activity is already
                // finishing.
                break;
            }
        }
        return successful;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the user details request is handled. data is read only on RESULT_OK, so a cancelled
        // result with no data is fine.
        if (requestCode == REQ_CODE_GET_DETAILS) {
            if (resultCode == RESULT_OK) {
                email = data.getStringExtra("email");
                cell = data.getStringExtra("cell");
                // The corrected details go onto the intent that proceedToPaymentOption copies.
                merchantAppIntent.putExtra("email", email);
                merchantAppIntent.putExtra("cell", cell);
                proceedToPaymentOption();
            } else {
                // Any result other than OK goes back to the merchant app with code "43".
                Services.returnToMerchantApp(merchantAppIntent, "43", "User Cancelled Transaction", this);
                finish();
            }
        }
    }

}
