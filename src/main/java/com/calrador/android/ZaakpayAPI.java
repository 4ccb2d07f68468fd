/*
 * Runs one netbanking payment in two steps. First, request() stores the amount, date, merchant id,
 * order id and return URL in fields. Then a background task fetches a checksum and either sends an
 * error back to the merchant app or opens PGWebView with the form from postData. checksumUrl and
 * postData read those fields, so they only make sense after request() has set them. The
 * package-private hooks are not final, so a subclass can change the gateway name, endpoint,
 * merchant lookup, checksum URL or form without touching the flow.
 */
package com.calrador.android;

import static com.calrador.android.Constants.*;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Date;

/**
 * Pays by netbanking through Zaakpay: gets the transaction checksum (from the wallet server in
 * wallet mode, else from the merchant's checksum URL), then opens PGWebView, which posts the form
 * to the gateway URL of the chosen bank. CCAVENUEAPI changes the gateway and the form.
 */
public class ZaakpayAPI {

	/**
	 * Per-request state written by request() and read later in the task's callbacks; a second
	 * request on the same instance overwrites it.
	 */
	String amount;
	String orderId;
	String merchantId;
	String date;
	String returnUrl;

	String gatewayName() {
		return "Zaakpay";
	}

	String defaultPostUrl() {
		return ZAAKPAY_API_URL;
	}

	/**
	 * The intent is ignored and the id depends only on amount, so amount must be set first, as
	 * request() does.
	 */
	String merchantId(Intent intent) {
		return PaymentOptionsDecoder.getZaakpayMerchantIdForAmount(amount);
	}

	public void request(final Intent intent, final Activity activity) {
		amount = intent.getStringExtra(PG_AMOUNT);
		// Taken once so the checksum call and the posted form carry the same date.
		date = CardUtils.getCurrentDate();
		merchantId = merchantId(intent);
		// Wallet top-ups carry the SDK's own order id and return to the wallet server; merchant
		// payments use the merchant's order id and response URL.
		if (PaymentOptionsSelector.isWallet) {
			orderId = new Date().getTime() + "";
			returnUrl = intent.getStringExtra(LABEL_RETURN_URL);
		} else {
			orderId = CalraDorRequestHandler.orderid;
			returnUrl = CalraDorRequestHandler.pgResponseUrl;
		}

		// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
		// the network call runs off the UI thread while the modal spinner blocks input.
		new AsyncTask<Void, Void, String[]>() {
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = ProgressDialog.show(activity, "", "Processing your payment request...",
						true);
			}

			@Override
			protected String[] doInBackground(Void... params) {
				return Services.restQuery(checksumUrl(intent), activity.getApplicationContext());
			}

			@Override
			protected void onPostExecute(String[] response) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Any status other than SUCCESS, in any letter case, ends the flow here with code
				// 1, and the gateway page is never opened.
				if (!SUCCESS.equalsIgnoreCase(response[Constants.statusIndex])) {
					// As for cards: only the text after the first colon of "E:reason" is shown.
					String msg = response[Constants.messageIndex];
					if (msg != null && msg.contains(":")) {
						// For example "E:Bank down\n" becomes "Bank down"; a message without a
						// colon is passed back unchanged.
						msg = msg.substring(msg.indexOf(':') + 1).replace("\n", "");
					}
					Services.returnToMerchantApp(intent, "1", msg, activity);
					return;
				}
				// The checksum is the text after the status line.
				String checksum = response[Constants.messageIndex].substring(response[Constants.messageIndex].indexOf('\n')).trim();
				String url = intent.getStringExtra(LABEL_POST_URL);
				// A missing extra and the literal text NULL both fall back to the default
				// endpoint.
				if (Utils.isNull(url) || "NULL".equals(url)) {
					url = defaultPostUrl();
				}
				// The copy keeps all of the merchant's extras for the web view, which gets the URL
				// and form on top.
				Intent pgIntent = new Intent(intent);
				pgIntent.setClass(activity.getBaseContext(), PGWebView.class);
				pgIntent.putExtra(PG_URL_KEY, url);
				pgIntent.putExtra(PG_DATA_KEY, postData(intent, checksum));
				activity.startActivity(pgIntent);
			}
		}.execute();
	}

	/**
	 * Builds a GET URL in one of two shapes: in wallet mode it goes to the wallet server for the
	 * SDK mode with full payer and order details; otherwise it goes to the merchant's checksum
	 * page with the order, merchant id, gateway name, currency and encoded response URL.
	 */
	String checksumUrl(Intent intent) {
		if (PaymentOptionsSelector.isWallet) {
			return getServerUrl(intent.getStringExtra(SDK_MODE))
					+ "verifyMobilePaymentData.do?amount=" + ParamSanitizer.sanitizeParam(amount)
					+ "&ipAddr=" + ParamSanitizer.sanitizeParam(intent.getStringExtra(LABEL_IPADDRESS))
					+ "&date=" + date + "&currency=INR"
					+ "&merchantId=" + ParamSanitizer.sanitizeParam(merchantId)
					+ "&txId=" + orderId + "&mode=" + ZaakpayCardPaymentFragment.mode
					+ "&codeforrecord=AndroidSDK"
					+ "&userId=" + ParamSanitizer.sanitizeParam(intent.getStringExtra(LABEL_EMAIL))
					+ "&gatewayId=" + gatewayName().toLowerCase()
					+ "&cellNumber=" + ParamSanitizer.sanitizeParam(intent.getStringExtra(LABEL_PHONE))
					+ "&email=" + ParamSanitizer.sanitizeParam(CalraDorRequestHandler.email)
					+ "&mid=" + ParamSanitizer.sanitizeParam(CalraDorRequestHandler.mid)
					+ "&orderid=" + ParamSanitizer.sanitizeParam(CalraDorRequestHandler.orderid)
					+ "&txnAmount=" + CalraDorRequestHandler.amount
					+ "&isdesktoporwallet=wallet";
		}
		return CalraDorRequestHandler.checksumUrl + "?amount=" + CalraDorRequestHandler.amount
				+ "&ipAddr=" + ParamSanitizer.sanitizeParam(intent.getStringExtra(LABEL_IPADDRESS))
				+ "&orderid=" + ParamSanitizer.sanitizeParam(orderId)
				+ "&mid=" + ParamSanitizer.sanitizeParam(merchantId)
				+ Utils.getQueryStringToAppend() + "&pgName=" + gatewayName()
				+ "&currency=" + CalraDorRequestHandler.currency
				+ "&pgResponseUrl=" + CalraDorRequestHandler.encodedPgResponseUrl;
	}

	/**
	 * Builds name=value pairs in the order of the add calls, taken from intent extras, this
	 * request's fields and the static options of ZaakpayCardPaymentFragment.
	 */
	String postData(Intent intent, String checksum) {
		StringBuilder post = new StringBuilder();
		add(post, LABEL_EMAIL, intent.getStringExtra(LABEL_EMAIL));
		// Zaakpay takes the amount in paise.
		add(post, LABEL_ZP_AMOUNT, (int) CommonUtils.performArithmeticCalculations(amount, "100", 3) + "");
		for (String label : new String[] { LABEL_PHONE, LABEL_IPADDRESS }) {
			add(post, label, intent.getStringExtra(label));
		}
		add(post, LABEL_DATE, date);
		add(post, LABEL_CURRENCY, CalraDorRequestHandler.currency);
		add(post, LABEL_MERCHANT, merchantId);
		for (String label : new String[] { LABEL_ADDRESS, LABEL_COUNTRY, LABEL_STATE, LABEL_CITY,
				LABEL_FNAME, LABEL_LNAME, LABEL_PINCODE }) {
			add(post, label, intent.getStringExtra(label));
		}
		add(post, LABEL_PAYOPTION, ZaakpayCardPaymentFragment.payOption);
		add(post, LABEL_PURPOSE, ZaakpayCardPaymentFragment.purpose);
		add(post, LABEL_PURPOSE_DESC, ZaakpayCardPaymentFragment.purposeDescription);
		add(post, LABEL_TXN_TYPE, ZaakpayCardPaymentFragment.txnType);
		add(post, LABEL_CHECKSUM, checksum);
		add(post, LABEL_ORDERID, orderId);
		add(post, LABEL_MODE, ZaakpayCardPaymentFragment.mode);
		add(post, LABEL_BANK_ID, intent.getStringExtra(LABEL_BANK_ID));
		add(post, "showMobile", TRUE);
		add(post, LABEL_RETURN_URL, returnUrl);
		return post.toString();
	}

	/**
	 * Appends one pair, with '&' only between pairs: adding a=1 then b=2 yields "a=1&b=2". Only
	 * the value goes through ParamSanitizer; the name is appended as given.
	 */
	static void add(StringBuilder post, String name, String value) {
		if (post.length() > 0) {
			post.append('&');
		}
		post.append(name).append('=').append(ParamSanitizer.sanitizeParam(value));
	}
}
