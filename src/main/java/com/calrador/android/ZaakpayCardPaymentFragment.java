/*
 * Runs a card payment: it reads buyer and order details from an Intent, gets a checksum and then
 * an encryption key from the server, and opens PGWebView with an encrypted, form-encoded card
 * request. onAttach stores the Activity, and onCreateView copies intent extras into fields. When
 * GetChecksumNew runs, it stamps an order id and date, sanitizes the fields, queries the server
 * and, on success, starts GetEncKeyTask with this fragment as listener. onEncKey then calls
 * openURL, which builds the post body and finishes the Activity. The static
 * PaymentOptionsSelector.isWallet flag picks the wallet or merchant values at each step.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrador.android.model.SavedCardResponse;

import java.util.Date;

public class ZaakpayCardPaymentFragment extends Fragment implements GetEncKeyTask.GetEncKeyTaskListener {

	/**
	 * Fixed values sent as mode, purpose, zpPayOption, productDescription, txnType and
	 * debitorcredit in every request that openURL builds.
	 */
	protected static final String mode = "0";
	protected static final String purpose = "0";
	protected static final String payOption = "3";
	protected static final String purposeDescription = "Recharge";
	protected static final String txnType = "1";
	protected static final String debitOrCredit = "credit";
	protected static final String TAG = "Payment Gateway";
	protected static final String ERROR_TITLE = "Error!";

	public static final String CONNECTION_ERROR = "Please check your internet connectivity and try again.";
	public static final String CONNECTION_ERROR_TITLE = "Connection Error!";

	protected String merchantName, cardType;
	/**
	 * Set in GetChecksumNew.onPreExecute and sent as txnDate, so it stays null until that task has
	 * started.
	 */
	String date = null;
	String sdkMode;
	protected String pan;
	protected String returnUrl;
    /**
     * Sanitized copy of returnUrl made by sanitizeParams; openURL sends it as the return URL only
     * in wallet mode.
     */
    protected String returnUrlCopy;
	protected String amount;
	String merchantId;
	String ipAddress;
	protected String buyerEmail;
	protected String buyerPhoneNumber;
	protected String buyerFirstName;
	protected String buyerLastName;
	protected String buyerAddress;
	protected String buyerCity;
	protected String buyerCountry;
	protected String buyerState;
	protected String buyerName;
	protected String cvv;
	protected String expiry_month;
	protected String expiry_year;
	protected String buyerPincode;
	String merchantOrderId;

	/**
	 * Millisecond timestamp string set in onPreExecute; used as txId for the wallet checksum query
	 * and as the wallet orderId.
	 */
	String mkOrderId;
	/**
	 * Text taken from a successful checksum response; openURL sends it unchanged.
	 */
	String checksum;
	protected SavedCardResponse.CardDetails selectedCard;
	protected String encKey;
	ProgressDialog dialog;
	protected Activity _activity;
	protected Intent dataIntent;
    protected boolean storeThisCard;
    protected boolean inWebview = false, mIsRunning = false;
    protected SavedCardResponse.CardDetails[] savedCards;


	protected void openURL() {
		// The field is overwritten with its ciphertext, so after this call cvv, and for a new card
		// also pan and expiry, no longer hold plain values.
		cvv = CardUtils.encryptField(cvv, encKey);

        // This local returnUrl hides the field of the same name inside this method.
        String orderId = "", returnUrl = "";
        if(PaymentOptionsSelector.isWallet) {
            orderId = this.mkOrderId;
            returnUrl = returnUrlCopy;
        } else {
            orderId = this.merchantOrderId;
            returnUrl = CalraDorRequestHandler.encodedPgResponseUrl;
        }


		String saveCardName;
		if (Utils.isNull(getSaveCardName())) {
			saveCardName = buyerName;
		} else {
			saveCardName = getSaveCardName();
		}

		// The result is cast to int on the next line, which drops any fraction, so 1050.7 would be
		// sent as 1050.
		double am = CommonUtils.performArithmeticCalculations(amount, "100", 3);

		int amnt = (int)am;
		
		String postData = "buyerEmail=" + this.buyerEmail + "&amount="
				+ amnt + "&buyerPhoneNumber="
				+ this.buyerPhoneNumber + "&merchantIpAddress=" + this.ipAddress
				+ "&txnDate=" + this.date + "&currency="
				+ CalraDorRequestHandler.currency
				+ "&merchantIdentifier="
				+ this.merchantId
				+ "&buyerAddress=" + this.buyerAddress + "&buyerCountry="
				+ this.buyerCountry + "&buyerState=" + this.buyerState
				+ "&buyerCity=" + this.buyerCity + "&buyerFirstName="
				+ this.buyerFirstName + "&buyerLastName="
				+ this.buyerLastName + "&buyerPincode=" + this.buyerPincode
				+ "&zpPayOption=" + payOption
				+ "&purpose=" + purpose
				+ "&productDescription=" + purposeDescription
				+ "&txnType=" + txnType + "&checksum="
				+ checksum + "&orderId=" + orderId + "&mode=" + ZaakpayCardPaymentFragment.mode +
                "&nameoncard=" + saveCardName + "&debitorcredit=" + debitOrCredit;

		// A null selectedCard means a newly entered card, so the encrypted number, expiry and card
		// type are sent. A saved card sends only its cardId, and the CVV is added in both cases.
		if(selectedCard == null) {

			this.pan = CardUtils.encryptField(this.pan, encKey);

			this.expiry_month = CardUtils.encryptField(this.expiry_month, encKey);
			this.expiry_year = CardUtils.encryptField(this.expiry_year, encKey);

			postData += "&encrypted_pan=" + this.pan +
					"&card=" +
					cardType +
					"&encrypted_expiry_month=" +
					this.expiry_month +
					"&encrypted_expiry_year=" +
					this.expiry_year;

			// Only a new card can be saved; the saved-card branch never sends saveCard.
			if(storeThisCard) {
				postData += "&saveCard=true";
			}

		} else {
			postData += "&cardId=" + selectedCard.cardId;
		}

		postData += "&encryptedcvv=" + this.cvv +
				"&showMobile=" +
				"true&returnUrl=" +
				returnUrl;


		// A postUrl extra takes precedence; without one, the URL comes from the credit-card
		// mappings of the payment mapping.
		String url = dataIntent.getStringExtra("postUrl");
		if(Utils.isNull(url)) {
			url = PaymentOptionsDecoder.getPGUrlForPaymentOption(MyApp.getPaymentMapping("").getCreditCardMappings(), 1);
		}

		// Copying dataIntent carries all of the caller's extras through to PGWebView along with
		// the URL and post body.
		Intent intent = new Intent(dataIntent);
		intent.setClass(_activity.getBaseContext(), PGWebView.class);
		intent.putExtra(Constants.PG_URL_KEY, url);
		intent.putExtra(Constants.PG_DATA_KEY, postData);

		// Passes SENDER_TO_WALLET on explicitly, with 0 when the caller gave none.
		intent.putExtra(Constants.SENDER_TO_WALLET, dataIntent.getIntExtra(Constants.SENDER_TO_WALLET, 0));

		_activity.startActivity(intent);
		_activity.finish();
		
	}


	/**
	 * Hook for the name on card; when it returns null, as here, openURL sends buyerName instead.
	 */
	protected String getSaveCardName() {
		return null;
	}


	protected class GetChecksumNew extends
			AsyncTask<String, Void, Void> {

		/**
		 * Result of Services.restQuery, read in onPostExecute by Constants.statusIndex and
		 * Constants.messageIndex.
		 */
		private String[] response;

		@Override
		protected void onPreExecute() {
			// The dialog is non-cancelable and is dismissed in onPostExecute once the query
			// returns.
			dialog = ProgressDialog.show(_activity, "", "Processing your payment request...",
					true);
			mkOrderId = new Date().getTime() +"";
			date = CardUtils.getCurrentDate();
		}

		@Override
		protected Void doInBackground(String... params) {
			String chkEmail = CalraDorRequestHandler.email;
			String chkMid = CalraDorRequestHandler.mid;
			merchantOrderId = CalraDorRequestHandler.orderid;
			String txnAmount = CalraDorRequestHandler.amount;

			// Runs after merchantOrderId is assigned so that it is sanitized too; the URL below is
			// built from the sanitized fields.
			sanitizeParams();
			
			String url = "";
			// The wallet query goes to the server chosen by sdkMode and sends a freshly computed
			// date rather than the date field. The merchant query goes to
			// CalraDorRequestHandler.checksumUrl.
			if(PaymentOptionsSelector.isWallet) {
				url = Constants.getServerUrl(sdkMode) + "verifyMobilePaymentData.do?"
						+ "amount=" + amount
						+ "&ipAddr=" + ipAddress
						+ "&date=" + CardUtils.getCurrentDate()
						+ "&currency=INR"
						+ "&merchantId=" + merchantId
						+ "&txId=" + mkOrderId
						+ "&mode=" + ZaakpayCardPaymentFragment.mode
						+ "&codeforrecord=AndroidSDK"
						+ "&userId=" + buyerEmail
						+ "&gatewayId=zaakpay"
						+ "&cellNumber=" + buyerPhoneNumber
						+ "&email=" + chkEmail
						+ "&mid=" + chkMid
						+ "&orderid=" + merchantOrderId
						+ "&txnAmount=" + txnAmount
						+ "&isdesktoporwallet=wallet";
			} else {
				url = CalraDorRequestHandler.checksumUrl
						+ "?amount="
						+ (txnAmount)
						+ "&ipAddr="
						+ ipAddress
						+ "&orderid="
						+ merchantOrderId
						+ "&mid="
						+ merchantId + Utils.getQueryStringToAppend()
                        + "&pgName=Zaakpay&currency=" + CalraDorRequestHandler.currency
                        + "&pgResponseUrl=" + CalraDorRequestHandler.encodedPgResponseUrl;
			}
			
			// Blocking network call, made here on the background thread; the response is handled
			// in onPostExecute.
			response = Services.restQuery(url,_activity.getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// Any status other than SUCCESS, in any letter case, returns to the merchant with code
			// "1". If the message has a colon, only the text after the first colon is sent, with
			// newlines removed, so "E01: bad mid\n" becomes " bad mid".
			if (!response[Constants.statusIndex].equalsIgnoreCase("SUCCESS")) {
				String msg = response[Constants.messageIndex];
				
				if (msg != null && msg.contains(":")) {
					Services.returnToMerchantApp(_activity.getIntent(), "1",
							(msg.substring(msg.indexOf(':') + 1).replace("\n", "")), _activity);
				} else {
					Services.returnToMerchantApp(dataIntent, "1", msg,
                            _activity);
				}
			} else {
				// Success response from checksum.
				checksum = response[Constants.messageIndex].substring(response[Constants.messageIndex].indexOf('\n'))
						.trim();
				
				// The checksum above is the message text from its first newline on, trimmed, so
				// "OK\nab12 " gives "ab12"; the key request starts only after the checksum is
				// stored.
				GetEncKeyTask task = new GetEncKeyTask(_activity, ZaakpayCardPaymentFragment.this);
				task.execute();
			}

		}
	}

    final int statusIndex = 0;
    final int balanceIndex = 1;
    final int messageIndex = 2;
    final int versionIndex = 3;
    
	public static final int REQ_CODE_SAVED_CARDS = 0;
	/**
	 * A null argument is ignored and the current dataIntent is kept; if none was ever set,
	 * onCreateView falls back to the Activity's intent.
	 */
	public void setDataIntent(Intent intent) {
		if(intent != null) {
			dataIntent = intent;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Kept for showing dialogs, building the context for queries and starting PGWebView.
		this._activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        View view = null;

        // On a restore, no extras are read again and no view is returned; the fields keep whatever
        // values they hold.
        if(savedInstanceState != null) {
			// Restored state: no view is created.
		} else {
            if(dataIntent == null) {
                dataIntent = _activity.getIntent();
            }

            merchantName = dataIntent
                    .getStringExtra("Mobikwik");

            // Wallet payments read the amount from pgAmount and the return URL from an extra;
            // merchant payments use the amount extra and the handler's pgResponseUrl.
            if(PaymentOptionsSelector.isWallet) {
                amount = dataIntent
                        .getStringExtra("pgAmount");
                returnUrl = dataIntent
                        .getStringExtra("returnUrl");
            } else {
                amount = dataIntent
                        .getStringExtra("amount");
                returnUrl = CalraDorRequestHandler.pgResponseUrl;
            }


            // Depends on amount, so it must run after amount is read.
            merchantId = PaymentOptionsDecoder.getZaakpayMerchantIdForAmount(amount);

			sdkMode = dataIntent
					.getStringExtra("mode");

			buyerEmail = dataIntent
					.getStringExtra("buyerEmail");

			buyerPhoneNumber = dataIntent
					.getStringExtra("buyerPhoneNumber");

			buyerFirstName = dataIntent
					.getStringExtra("buyerFirstName");

			buyerLastName = dataIntent
					.getStringExtra("buyerLastName");

			buyerPincode = dataIntent
					.getStringExtra("buyerPincode");

			buyerCity = dataIntent
					.getStringExtra("buyerCity");

			buyerAddress = dataIntent
					.getStringExtra("buyerAddress");

			buyerCountry = dataIntent
					.getStringExtra("buyerCountry");

			buyerState = dataIntent
					.getStringExtra("buyerState");

			// The name used on the card defaults to the first name only.
			buyerName = buyerFirstName;

			ipAddress = dataIntent
					.getStringExtra("merchantIpAddress");

			view = super.onCreateView(inflater, container, savedInstanceState);
		}

		return view;
	}

	/**
	 * Replaces each buyer and order field with its sanitized form in place; returnUrl is left as
	 * is, and its URL-sanitized form goes to returnUrlCopy.
	 */
	public void sanitizeParams() {
		buyerEmail = ParamSanitizer.sanitizeParam(buyerEmail);
		amount = ParamSanitizer.sanitizeParam(amount);
		buyerPhoneNumber = ParamSanitizer.sanitizeParam(buyerPhoneNumber);
		ipAddress = ParamSanitizer.sanitizeParam(ipAddress);
		date = ParamSanitizer.sanitizeParam(date);
		merchantId = ParamSanitizer.sanitizeParam(merchantId);
		buyerAddress = ParamSanitizer.sanitizeParam(buyerAddress);
		buyerCountry = ParamSanitizer.sanitizeParam(buyerCountry);
		buyerState = ParamSanitizer.sanitizeParam(buyerState);
		buyerCity = ParamSanitizer.sanitizeParam(buyerCity);
		buyerFirstName = ParamSanitizer.sanitizeParam(buyerFirstName);
		buyerLastName = ParamSanitizer.sanitizeParam(buyerLastName);
		mkOrderId = ParamSanitizer.sanitizeParam(mkOrderId);
		buyerPincode = ParamSanitizer.sanitizeParam(buyerPincode);
		buyerName = ParamSanitizer.sanitizeParam(buyerName);
		merchantOrderId = ParamSanitizer.sanitizeParam(merchantOrderId);
        returnUrlCopy = ParamSanitizer.SanitizeURLParam(returnUrl);
	}

	@Override
	public void onEncKey(String key) {
		this.encKey = key;
		if(key == null) {
			UIFunctions.showToast(_activity.getApplicationContext(), CONNECTION_ERROR_TITLE);
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			openURL();
		}
	}

	/**
	 * User-facing messages for card-form validation.
	 */
	static final String ERROR_CARD_DETAILS = "Invalid card details. Please correct the errors.";
	static final String ERROR_EXP_MONTH = "Select month";
	static final String ERROR_EXP_YEAR = "Select year";
	static final String ERROR_CVV = "Please enter valid CVV";
	static final String ERROR_CARD_NUMBER = "Invalid card number";
	static final String ERROR_ENTER_CARD_NUMBER = "Enter card number";
	static final String ERROR_ENTER_CVV = "Enter CVV";
	
	/**
	 * Count of card-form validation errors.
	 */
	int formErrorCount = 0;
}
