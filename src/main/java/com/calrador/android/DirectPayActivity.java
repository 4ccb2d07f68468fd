/*
 * Takes card details from the launching intent, checks them, and on a worker thread gathers
 * everything a card payment post needs before handing that post to PGWebView. onResume validates
 * either a saved card id or a full card number with CVV and expiry. startPayProcess then checks
 * the amount, builds the return URL and runs an AsyncTask. That task checks the enabled options,
 * loads and caches the payment mapping, fetches a checksum and an encryption key, and calls
 * openURL. State passes between steps through instance fields and static fields of
 * CalraDorRequestHandler and PaymentOptionsSelector, and every failure ends in
 * returnToMerchantApp, as does a later intent carrying txnStatus.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.calrador.android.model.PaymentsMappingAPIResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

public class DirectPayActivity extends Activity {

	// Transaction Request Parameters
	private String merchantName;

	private String buyerEmail;

	private String buyerFirstName;

	private String buyerName;

	/**
	 * Defaults to a single space and is never read from the intent; it is only sanitized and then
	 * sent as buyerLastName in the post.
	 */
	private String buyerLastName = " ";

	String merchantOrderId;

	String currency = "INR";

	private String amount;

	// constants
	private final static String mode = "0";

	/**
	 * Sent unchanged in the payment post that openURL builds, as are the other constants here;
	 * mode also goes into the wallet checksum URL.
	 */
	private final static String txnType = "1";

	private static final String payOption = "3";

	private static final String debitOrCredit = "credit";

	private static final String purpose = "0";

	private static final String purposeDescription = "Recharge";

	// hardcoded values
	private String buyerPhoneNumber = "9000000000";

	/**
	 * The address fields are never read from the intent; they are sanitized and posted as set
	 * here, while the phone number is replaced by the cell extra.
	 */
	private String buyerState = "Delhi";

	private String buyerPincode = "110075";

	private String buyerCity = "Delhi";

	private String buyerAddress = "Delhi";

	private String buyerCountry = "India";

	/**
	 * Holds the plain card number after validation, then its encrypted form once openURL has run.
	 */
	private String pan;

	private String cardId;

	/**
	 * Empty when the CVV may be omitted; openURL replaces it with its encrypted form.
	 */
	private String cvv;

	private String expiry_month;

	private String expiry_year;

	private String cardType;

	// end of Request Parameters

	private final static String FAILURE = "FAILURE";

	private static final String SUCCESS = "SUCCESS";

	/**
	 * Built in startPayProcess; sanitizeParams stores a URL-sanitized copy in returnUrlCopy, which
	 * is the value posted for wallet payments.
	 */
	private String returnUrl;

	private String returnUrlCopy;

	private String userAgent;

	private String ipAddr = "127.0.0.1";

	String ipAddress;

	String date = null;

	String checksum;

	/**
	 * Set only by a successful getEncKey; openURL uses it to encrypt the CVV, the number and the
	 * expiry.
	 */
	private String encKey;

	String sdkMode;

	ProgressDialog dialog;

	protected ProgressDialog progressDialog;

	String merchantId;

	/**
	 * Current time in milliseconds as text; it is the txId in the wallet checksum request and the
	 * order id posted for wallet payments.
	 */
	private String mkOrderId;

	/**
	 * Created in onCreate, so it is bound to the main thread; returnToMerchantApp posts through
	 * it.
	 */
	private Handler handler;

	/**
	 * True only until the first onResume that starts validation, and saved across recreation, so
	 * the card checks and network work run once per launch.
	 */
	private boolean isFirstResume;

	/**
	 * Put under Constants.SENDER_TO_WALLET in the intent sent to PGWebView.
	 */
	public static final int SENDER_DIRECT_PAY = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wallet mode is chosen when the static payment method starts with "mw". The shared flag
		// then steers the return URL, the checksum URL, the mapping request and the posted order
		// id.
		if (!Utils.isNull(CalraDorRequestHandler.paymentMethod) && CalraDorRequestHandler.paymentMethod.startsWith("mw")) {
			PaymentOptionsSelector.isWallet = true;
		} else {
			PaymentOptionsSelector.isWallet = false;
		}

		handler = new Handler();
		Utils.print("DirectPayActivity: onCreate");
		// If the launching intent already carries txnStatus, the result is sent back at once, so
		// isFirstResume is cleared to keep onResume from starting a new payment.
		boolean closed = closeSDK(getIntent());
		if (closed) {
			isFirstResume = false;
		} else {
			isFirstResume = true;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Utils.print("DirectPayActivity: onSaveInstanceState " + outState);
		// Stored under FIRST_TIME and read back in onRestoreInstanceState; this keeps a recreated
		// activity from validating and paying again.
		outState.putBoolean("FIRST_TIME", isFirstResume);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Utils.print("DirectPayActivity: onRestoreInstanceState " + savedInstanceState);
		isFirstResume = savedInstanceState.getBoolean("FIRST_TIME");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstResume) {
			isFirstResume = false;
			String cardNumber = getIntent().getStringExtra("cardNumber");
			String cardExpiry = getIntent().getStringExtra("cardExpiry");
			String cardCVV = getIntent().getStringExtra("cardCVV");
			String cardID;
			cardID = getIntent().getStringExtra("cardId");

			// card number and cvv are masked in the log
			Utils.print("DirectPayActivity: cardNumber " + (cardNumber == null ? null : "****"));
			Utils.print("DirectPayActivity: cardExpiry " + cardExpiry);
			Utils.print("DirectPayActivity: cardCVV " + (cardCVV == null ? null : "***"));
			Utils.print("DirectPayActivity: cardID " + cardID);

			boolean validCardNum = false;
			boolean validCardId = false;
			boolean validCVV = false;
			// Starts true and is only ever ANDed with later checks, so any failing expiry check
			// keeps it false unless the maestro rule below resets it.
			boolean validExpiry = true;
			// A non-blank card id takes precedence. The card number is checked only when no id is
			// given, and it needs 13 to 19 characters and CardUtils.validateCardNumber; cardType
			// is set only on that path.
			if (!Utils.isNull(cardID) && cardID.trim().length() > 0) {
				this.cardId = cardID;
				validCardId = true;
			} else if (!Utils.isNull(cardNumber) && cardNumber.length() >= 13 && cardNumber.length() <= 19 && CardUtils.validateCardNumber(cardNumber)) {
				this.pan = cardNumber;
				validCardNum = true;
				cardType = CardUtils.detectType(cardNumber);
			}

			Utils.print("DirectPayActivity: cardType " + cardType);
			boolean isMaestroCard = "maestro".equalsIgnoreCase(cardType);

			// for card id the cvv must be numeric with 3 or 4 digits, or absent
			if (validCardId) {
				// A given CVV must be numeric with exactly 3 or 4 characters; for a card id a
				// missing CVV is also accepted and sent as an empty value.
				if (!Utils.isNull(cardCVV) && Utils.isNumeric(cardCVV) && (cardCVV.length() == 3 || cardCVV.length() == 4)) {
					this.cvv = cardCVV;
					validCVV = true;
				}

				if (Utils.isNull(cardCVV)) {
					// for all the cards the value is assumed to be blank
					this.cvv = "";
					validCVV = true;
				}
			}
			// for card num the cvv may only be absent for maestro cards
			if (validCardNum) {
				if (!Utils.isNull(cardCVV) && Utils.isNumeric(cardCVV) && (cardCVV.length() == 3 || cardCVV.length() == 4)) {
					this.cvv = cardCVV;
					validCVV = true;
				}
				// With a card number, a missing CVV is allowed only when the detected type is
				// maestro.
				if (Utils.isNull(cardCVV) && isMaestroCard) {
					// maestro cards may have no cvv
					this.cvv = "";
					validCVV = true;
				}
			}

			try {
				// Expiry is expected as month:year with a two-digit year. A null or malformed
				// value throws and is caught as invalid.
				String[] monthYear = cardExpiry.split(":");
				int yearNow = Calendar.getInstance().get(Calendar.YEAR) - 2000;
				int yearEntered = Integer.parseInt(monthYear[1]);
				// year counts the current year as 1. An entry equal to yearNow gives 1, yearNow +
				// 29 gives 30 (the last accepted) and yearNow - 1 gives 0, which is rejected.
				int year = yearEntered - yearNow + 1;
				if (year > 0 && year <= 30) {
					expiry_year = yearEntered + "";
					validExpiry &= true;
				} else {
					validExpiry &= false;
				}

				int month = Integer.parseInt(monthYear[0]);
				if (month > 0 && month <= 12) {
					validExpiry &= true;
					expiry_month = month + "";
				} else {
					validExpiry &= false;
				}
				// Calendar.MONTH is zero-based, hence the +1. In the current year (year == 1) a
				// month before this one fails, while the current month still passes.
				int monthNow = Calendar.getInstance().get(Calendar.MONTH) + 1;
				if (year == 1) {
					if (month < monthNow) {
						validExpiry &= false;
						expiry_month = "";
					}
				}
			} catch (Exception e) {
				validExpiry &= false;
			}

			// maestro cards may have no expiry
			if (Utils.isNull(cardExpiry) && isMaestroCard) {
				expiry_month = "";
				expiry_year = "";
				validExpiry = true;
			}

			// Card id payments need no expiry, while card number payments need all three checks.
			if (validCardId && validCVV) {
				startPayProcess(true);
			} else if (validCardNum && validCVV && validExpiry) {
				startPayProcess(false);
			} else {
				returnToMerchantApp("1", "Invalid card details");
			}
		}
	}

	private void startPayProcess(final boolean isCardId) {
		// A throwaway WebView supplies the default user agent, which is sent as User-Agent when
		// the encryption key is fetched.
		WebView webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		userAgent = webSettings.getUserAgentString();

		merchantName = getIntent().getStringExtra("Mobikwik");
		boolean validAmount = true;

		amount = getIntent().getStringExtra("amount");
		try {
			// Zero or negative amounts fail. At most two decimals are allowed: "10.50" gives 5 - 2
			// = 3 and passes, while "10.505" gives 4 and fails.
			if (Double.parseDouble(amount) <= 0) {
				validAmount = false;
			}
			int indexOfDecimal = amount.indexOf(".");
			if (indexOfDecimal != -1 && (amount.length() - indexOfDecimal) > 3) {
				validAmount = false;
			}
		} catch (Exception e) {
			validAmount = false;
		}

		if (!validAmount) {
			returnToMerchantApp("1", "Amount must be numeric with max 2 decimal places only");
			return;
		}

		sdkMode = getIntent().getStringExtra("mode");
		buyerEmail = getIntent().getStringExtra("email");
		buyerPhoneNumber = getIntent().getStringExtra("cell");
		// The first name is the part of the email before @. Without an @ it stays unset, and
		// buyerName follows it.
		if (buyerEmail.contains("@")) {
			this.buyerFirstName = buyerEmail.substring(0, buyerEmail.indexOf("@"));
		}
		buyerName = this.buyerFirstName;
		merchantOrderId = getIntent().getStringExtra("orderid");

		ipAddress = CardUtils.getLocalIpAddress();
		date = CardUtils.getCurrentDate();
		mkOrderId = new Date().getTime() + "";

		// A null local IP is treated as no connection and returned as code 98 before any request
		// is made.
		if (ipAddress != null) {
			if (PaymentOptionsSelector.isWallet) {
				String mid = getIntent().getStringExtra("mid");
				this.returnUrl = Constants.getServerUrl(sdkMode) + "mobilePaymentResponse.do";
				// For wallets the return URL carries the user email, mid, order id and amount as
				// query parameters.
				returnUrl = returnUrl + "?userId=" + buyerEmail + "&param1=" + mid + "&param2=" + merchantOrderId + "&param3=" + amount + "&version=4";
			} else {
				returnUrl = CalraDorRequestHandler.pgResponseUrl;
			}

			AsyncTask<Void, String, Void> task = new AsyncTask<Void, String, Void>() {
				@Override
				protected void onPreExecute() {
					progressDialog = ProgressDialog.show(DirectPayActivity.this, "", "Processing...", true);
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Reset before each run; each step below sets them only when it succeeds.
					checksum = null;
					encKey = null;
					boolean isCardPaymentEnabled = true;
					// The enabled-options check is made only in card (non-wallet) mode.
					if (!PaymentOptionsSelector.isWallet) {
						isCardPaymentEnabled = isCardPaymentEnabled();
					}

					Utils.print("DirectPayActivity: doInBackground cardPaymentEnabled = " + isCardPaymentEnabled);

					// for cards, bank mapping should be called AND it should
					// return some value.
					if (isCardPaymentEnabled) {
						// The mapping is fetched only when none is cached in MyApp; later runs
						// reuse it.
						if (MyApp.getPaymentMapping("") == null) {

							boolean success = getPaymentMapping();
							Utils.print("DirectPayActivity: doInBackground paymentMapping = " + success);
							// Each helper has already sent the failure through
							// returnToMerchantApp, so doInBackground only stops here.
							if (!success) {
								return null;
							}
						}

						// merchantId must be set before getCheckSum, because the checksum URLs
						// carry it and sanitizeParams rewrites it.
						merchantId = PaymentOptionsDecoder.getZaakpayMerchantIdForAmount(amount);
						boolean success = getCheckSum();
						Utils.print("DirectPayActivity: doInBackground checkSumSuccess = " + success);
						if (!success) {
							return null;
						}
						success = getEncKey();
						Utils.print("DirectPayActivity: doInBackground encKeySuccess = " + success);
						if (!success) {
							return null;
						}

						openURL(isCardId);

					}

					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			};

			// The task runs only when Network.isConnected reports a connection.
			if (Network.isConnected(this)) {
				task.execute();
			}
		} else {
			returnToMerchantApp("98", "User Internet not working");
		}
	}

	protected boolean getEncKey() {
		String data = null;
		boolean result = false;
		try {
			// POSTs to the key script and reads only the first line. The key is the text between
			// the first two single quotes on a line that starts with var key.
			URL url = new URL(Constants.ZAAKPAY_SERVER_ADDRESS + "/zaakpay.js");
			Utils.print("DirectPayActivity: GET ENC KEY :" + url.toExternalForm());

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("User-Agent", userAgent);

			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
			inputLine = in.readLine();
			in.close();

			if (inputLine != null && inputLine.trim().length() != 0 && inputLine.trim().startsWith("var key")) {
				int start = inputLine.indexOf("'");
				int end = inputLine.indexOf("'", start + 1);
				data = inputLine.substring(start + 1, end);
			} else {
				// A first line of any other shape sends code 99 and returns false at once. I/O
				// errors fall through with data null and reach the same code 99 below.
				returnToMerchantApp("99", "Unexpected Error");
				return result;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Utils.print("DirectPayActivity: GET ENC KEY :" + data);

		if (Utils.isNull(data)) {
			returnToMerchantApp("99", "Unexpected Error");
		} else {
			encKey = data;
			result = true;
		}

		return result;
	}

	protected boolean getCheckSum() {
		boolean result = false;

		// These values come from the static request handler. The local amount shadows the field,
		// so the wallet URL sends this.amount as amount and the handler's amount as txnAmount,
		// while the card URL sends the handler's amount.
		String email = CalraDorRequestHandler.email;
		String mid = CalraDorRequestHandler.mid;
		String orderId = CalraDorRequestHandler.orderid;
		String amount = CalraDorRequestHandler.amount;
		// Replaces the order id taken from the intent with the handler's, before sanitizing; the
		// post built in openURL uses this value.
		merchantOrderId = orderId;

		// Must run before the URL is built, since the URL concatenates the sanitized fields. It
		// also fills returnUrlCopy, which openURL needs later.
		sanitizeParams();

		String urlCheckSum = null;
		if (PaymentOptionsSelector.isWallet) {
			urlCheckSum = Constants.getServerUrl(sdkMode) + "verifyMobilePaymentData.do?amount=" + this.amount + "&ipAddr=" + ipAddress + "&date=" + CardUtils.getCurrentDate() + "&currency=INR" + "&merchantId="
					+ this.merchantId + "&txId=" + mkOrderId + "&mode=" + mode + "&codeforrecord=AndroidSDK" + "&userId=" + buyerEmail + "&gatewayId=zaakpay" + "&"
					+ "cellNumber" + "=" + buyerPhoneNumber
					+ "&email="
					+ email
					+ "&mid="
					+ mid
					+ "&orderid="
					+ merchantOrderId
					+ "&txnAmount="
					+ amount
					+ "&isdesktoporwallet=wallet";
		} else {
			urlCheckSum = CalraDorRequestHandler.checksumUrl + "?amount=" + amount + "&ipAddr=" + ipAddress + "&orderid=" + merchantOrderId + "&mid=" + merchantId + Utils.getQueryStringToAppend()
					+ "&pgName=Zaakpay&" +
					"currency" + "=" + CalraDorRequestHandler.currency + "&" + "pgResponseUrl" + "=" + CalraDorRequestHandler.encodedPgResponseUrl;

		}

		String[] response = Services.restQuery(urlCheckSum, getApplicationContext());

		// On success the first line of the message is dropped and the trimmed rest becomes the
		// checksum. A failure message containing a colon is passed on with its line breaks
		// removed; any other message is prefixed with Failure:.
		if (response[Constants.statusIndex].equalsIgnoreCase("SUCCESS")) {
			checksum = response[Constants.messageIndex].substring(response[Constants.messageIndex].indexOf('\n')).trim();
			result = true;
		} else {
			String checkSumError = response[Constants.messageIndex];
			if (checkSumError != null && checkSumError.contains(":")) {
				returnToMerchantApp(FAILURE, checkSumError.replace("\n", ""));
			} else {
				returnToMerchantApp(FAILURE, "Failure: " + response[Constants.messageIndex]);
			}
		}

		return result;
	}

	protected boolean getPaymentMapping() {
		boolean result = false;
		String mode = CalraDorRequestHandler.mode;
		// Card mode adds the seller id; wallet mode asks for the mapping without it.
		String url = Constants.getServerUrl(mode) + "bankMapping.do" + Constants.CODE_PAYMENT_MAPPING_VERSION + Constants.CODE_PAYMENT_MAPPING_CLIENT_ID;
		if (!PaymentOptionsSelector.isWallet) {
			url += ("&" + "sellerId" + "=" + CalraDorRequestHandler.mid);
		}
		
		String restRawQuery = Services.restRawQuery(url);

		// A null or empty raw response is reported as no connection (code 98). JSON that won't
		// parse, or a failure flag, gives code 99.
		if (Utils.isNull(restRawQuery)) {
			returnToMerchantApp("98", "User Internet not working");
		} else {
			Gson gson = new Gson();
			PaymentsMappingAPIResponse apiresponse = null;
			try {
				apiresponse = gson.fromJson(restRawQuery, PaymentsMappingAPIResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
				returnToMerchantApp("99", "Unexpected Error");
				return result;
			}
			if (apiresponse.isFailure()) {
				returnToMerchantApp("99", "Unexpected Error");
			} else {
				// Only the first element of the data array is cached, and only if nothing has been
				// cached meanwhile.
				if (MyApp.getPaymentMapping("") == null) {
					MyApp.setPaymentMapping(PaymentOptionsSelector.isWallet, apiresponse.getData()[0], "");
				}
				result = true;
			}
		}

		return result;
	}

	protected boolean isCardPaymentEnabled() {
		boolean result = false;
		String mid = CalraDorRequestHandler.mid;
		String mode2 = CalraDorRequestHandler.mode;
		String url = Constants.getServerUrl(mode2) + "merchantTxn.do?action=getEnabledOptionsList" + "&mid=" + mid;

		// The result is a plain substring test on the raw response: any occurrence of cc or dc
		// enables cards, otherwise code 99 is sent.
		String restRawQuery = Services.restRawQuery(url);

		if (Utils.isNull(restRawQuery)) {
			returnToMerchantApp("98", "User Internet not working");
		}
		else{
		// allow cc and dc!!
		boolean isCardEnabled = restRawQuery.contains("cc") || restRawQuery.contains("dc");
		if (!isCardEnabled) {
			returnToMerchantApp("99", "Invalid payment option");
		} else
			result = true;
		}

		return result;
	}

	private void returnToMerchantApp(final String statusCode, final String statusMessage) {
		// Posting to the handler runs the return on the main thread, so it may be called from
		// doInBackground. The target class comes from the redirecturl extra within this app's
		// package, and orderid and amount echo the original extras, not the sanitized values.
		handler.post(new Runnable() {

			@Override
			public void run() {
				String redirecturl = getIntent().getStringExtra("redirecturl");
				Intent returnIntent = new Intent();
				returnIntent.putExtra("orderid", getIntent().getStringExtra("orderid"));
				returnIntent.putExtra("statuscode", statusCode);
				returnIntent.putExtra("statusmessage", statusMessage);
				returnIntent.putExtra("amount", getIntent().getStringExtra("amount"));
				returnIntent.setClassName(getApplicationContext().getPackageName(), redirecturl);
				startActivity(returnIntent);
				finish();
			}
		});

	}

	private void openURL(final boolean isCardIdPayment) {
		Utils.print("DirectPayActivity: openURL >> Using Card ID " + isCardIdPayment);

		// The post URL comes from the cached mapping, which doInBackground has made sure exists
		// before calling here.
		String postUrl = PaymentOptionsDecoder.getPGUrlForPaymentOption(MyApp.getPaymentMapping("").getCreditCardMappings(), 1);

		// Encryption rewrites the fields in place, so they hold ciphertext afterwards.
		cvv = CardUtils.encryptField(cvv, encKey);
		String zpOrderid = null;
		String zpReturnUrl = null;
		// Wallets post the generated mkOrderId with the sanitized return URL; cards post the
		// handler's order id with its encoded response URL.
		if (PaymentOptionsSelector.isWallet) {
			zpOrderid = mkOrderId;
			zpReturnUrl = returnUrlCopy;
		} else {
			zpOrderid = merchantOrderId;
			zpReturnUrl = CalraDorRequestHandler.encodedPgResponseUrl;
		}

		double amtD = CommonUtils.performArithmeticCalculations(amount, "100", 3);
		// The cast drops any fraction of the computed amount.
		int amtint = (int) amtD;

		String name;
		// The nameoncard extra wins when present; otherwise the email-derived buyer name is used.
		if (Utils.isNull(getIntent().getStringExtra("nameoncard"))) {
			name = buyerName;
		} else
			name = getIntent().getStringExtra("nameoncard");
		String postdata = "buyerEmail=" + buyerEmail + "&amount=" + amtint + "&buyerPhoneNumber=" + buyerPhoneNumber + "&merchantIpAddress=" + ipAddress + "&txnDate=" + date + "&currency=" + CalraDorRequestHandler.currency + "&merchantIdentifier="
				+ merchantId
				+ "&buyerAddress="
				+ buyerAddress
				+ "&buyerCountry="
				+ buyerCountry
				+ "&buyerState="
				+ buyerState
				+ "&buyerCity="
				+ buyerCity
				+ "&buyerFirstName="
				+ buyerFirstName
				+ "&buyerLastName="
				+ buyerLastName
				+ "&buyerPincode="
				+ buyerPincode
				+ "&zpPayOption="
				+ payOption
				+ "&purpose="
				+ purpose
				+ "&productDescription="
				+ purposeDescription
				+ "&txnType="
				+ txnType
				+ "&checksum="
				+ checksum
				+ "&orderId="
				+ zpOrderid
				+ "&mode=" + mode
				+ "&nameoncard="
				+ name
				+ "&debitorcredit=" + debitOrCredit;

		// Card number payments add the encrypted number, the type, the expiry and an optional
		// saveCard flag, while card id payments send only the id.
		if (!isCardIdPayment) {
			pan = CardUtils.encryptField(pan, encKey);
			expiry_month = CardUtils.encryptField(expiry_month, encKey);
			expiry_year = CardUtils.encryptField(expiry_year, encKey);

			postdata = postdata + "&encrypted_pan=" + pan + "&" + "card" + "=" + cardType + "&" + "encrypted_expiry_month" + "=" + expiry_month + "&" + "encrypted_expiry_year" + "="
					+ expiry_year;
			if ("true".equals(getIntent().getStringExtra("saveCard"))) {
				postdata = postdata + "&saveCard=true";
			}

		} else {
			postdata += ("&cardId=" + this.cardId);
		}

		postdata += ("&encryptedcvv=" + cvv + "&" + "showMobile" + "=true&" + "returnUrl" + "=" + zpReturnUrl);
		// Copying the launching intent keeps its extras, including redirecturl, for PGWebView.
		Intent intent = new Intent(getIntent());
		intent.setClass(getBaseContext(), PGWebView.class);
		intent.putExtra(Constants.PG_URL_KEY, postUrl);
		intent.putExtra(Constants.PG_DATA_KEY, postdata);
		intent.putExtra(Constants.SENDER_TO_WALLET, SENDER_DIRECT_PAY);
		startActivity(intent);

		Utils.print(postdata);
	}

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
		buyerPincode = ParamSanitizer.sanitizeParam(buyerPincode);
		buyerName = ParamSanitizer.sanitizeParam(buyerName);
		merchantOrderId = ParamSanitizer.sanitizeParam(merchantOrderId);
		// Only returnUrlCopy gets URL sanitizing; returnUrl itself stays as built.
		returnUrlCopy = ParamSanitizer.SanitizeURLParam(returnUrl);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Utils.print("DirectPayActivity: onNewIntent");
		// When the new intent carries txnStatus, the result is sent back and the activity
		// finishes; otherwise nothing happens.
		closeSDK(intent);
	}

	private boolean closeSDK(Intent intent) {
		boolean topUpDirectActivityClosed = false;
		String statusCode = null;
		String statusMessage = null;
		String txnStatus = intent.getStringExtra("txnStatus");
		if (Utils.isNull(txnStatus)) {
			// nothing to close
		} else {
			// Only the exact string SUCCESS maps to 0; every other status maps to 1.
			statusCode = SUCCESS.equals(txnStatus) ? "0" : "1";
			statusMessage = intent.getStringExtra("paymentStatusMsg");
			returnToMerchantApp(statusCode, statusMessage);
			topUpDirectActivityClosed = true;
		}

		return topUpDirectActivityClosed;
	}

}
