/*
 * Runs a payment gateway page in a WebView. onCreate reads a target URL and form data from the
 * launching Intent and POSTs them. A WebViewClient then checks each finished page for the response
 * page of either the wallet flow or the merchant flow. When it finds one, scripts injected into
 * that page call back into the ResponseViewer bridge, which checks the result and forwards it
 * through showMessage to PGResponseHandler or DirectPayActivity. Page-finished work is kept in
 * waitingTask while the activity is paused and replayed in onResume, and responsePageLoaded lets
 * only a recognized response page report a result.
 */
package com.calrador.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;

import org.apache.http.util.EncodingUtils;

public class PGWebView extends Activity {

	WebView pgWebView;

	private ProgressDialog dialog;

	final Activity activity = this;

	private Runnable waitingTask;

	private String returnUrl;

	public String txnStatus;

	/**
	 * True only between onResume and onPause; the page callbacks read it to decide whether UI work
	 * runs now or is queued.
	 */
	private boolean mIsRunning = false;

	/**
	 * Volatile because the WebViewClient callbacks write it on the UI thread, while WebView calls
	 * the JavascriptInterface methods that read it on another thread.
	 */
	private volatile boolean responsePageLoaded = false;

	/**
	 * An SSL error on a URL starting with any of these three prefixes is cancelled quietly instead
	 * of ending the payment.
	 */
	private static final String IGNORE_SSL_ERROR_URL_SBI = "https://soc.indusguard.com/img/";

	private static final String IGNORE_SSL_ERROR_URL_DB = "https://forms.deutschebank.co.in/";

	private static final String IGNORE_SSL_ERROR_URL_IDBI = "https://monstat.com/idbi.png";

	public static final String CONNECTION_ERROR_TITLE = "Connection Error!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning here skips the layout and postRequest, so this instance sends no POST.
		if (Utils.isActivityRecreating(savedInstanceState, this)) {
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_pg_webview);

		String postUrl = getIntent().getStringExtra(Constants.PG_URL_KEY);
		String postData = getIntent().getStringExtra(Constants.PG_DATA_KEY);

		// Both extras are required; if either is missing, the inflated layout stays and no request
		// is made.
		if (postUrl != null && postData != null)
			postRequest(postUrl, postData);
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsRunning = true;
		// Replays a page-finished handler that arrived while paused; the task sets waitingTask
		// back to null at the end of its own run.
		if (waitingTask != null) {
			waitingTask.run();
		}
	}

	@Override
    public void onPause() {
		super.onPause();
		mIsRunning = false;
	}

	@SuppressLint("NewApi")
	private void postRequest(final String postUrl, final String postData) {
		// Created once and reused; onPageStarted shows it again for every navigation.
		if (dialog == null)
			dialog = ProgressDialog.show(PGWebView.this, "",
					"Processing your payment request...", true);
		pgWebView = new WebView(this);
		WebSettings webSettings = pgWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Scripts reach this object as window.ResponseViewer; the javascript: URLs in
		// onPageFinished call its methods.
		pgWebView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"ResponseViewer");

		if (Build.VERSION.SDK_INT >= 21) {
			if(CalraDorRequestHandler.allowMixedContent){
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				Utils.print("WebView Mixed Content ALLOWED");
			} else {
				Utils.print("WebView Mixed Content NOT ALLOWED");
			}
		}

		// The WebView replaces the inflated layout as the whole content view.
		setContentView(pgWebView);
		pgWebView.requestFocus(View.FOCUS_DOWN);

		pgWebView.postUrl(postUrl,
				EncodingUtils.getBytes(postData, "BASE64"));
		pgWebView.setWebChromeClient(new WebChromeClient() {
		});

		pgWebView.setWebViewClient(new WebViewClient() {
			@Override
			@SuppressLint("NewApi")
			@TargetApi(android.os.Build.VERSION_CODES.FROYO)
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				String errMsg=error.toString();
				String errorURL=null;
				// getUrl is only read from API 14 up; below that errorURL stays null, the prefix
				// list never matches, and the failure branch applies.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					errorURL=error.getUrl();
					Log.e("ZAAKPAY", "SSL Error URL:"+errorURL);
				}
				Log.e("ZAAKPAY", errMsg);
				// Example: an error on a URL starting with IGNORE_SSL_ERROR_URL_DB is only
				// cancelled and the payment page stays; any other URL sends FAILURE to
				// PGResponseHandler and finishes this activity.
				if(errorURL!=null && (errorURL.startsWith(IGNORE_SSL_ERROR_URL_SBI)||
						errorURL.startsWith(IGNORE_SSL_ERROR_URL_DB) ||	errorURL.startsWith(IGNORE_SSL_ERROR_URL_IDBI)) ) {
					Log.d("ZAAKPAY", "SSL Error, request cancelled on URL " + errorURL);
					handler.cancel();
				} else if (android.os.Build.VERSION.SDK_INT > 7) {
					Intent resultIntent = new Intent(
							getIntent());
					resultIntent
							.setClass(getBaseContext(),
									PGResponseHandler.class);
					resultIntent.putExtra("txnStatus",
							"FAILURE");
					resultIntent.putExtra(
							"paymentStatusMsg", "Unexpected Error");
					showMessage(CONNECTION_ERROR_TITLE, error.toString(),
							resultIntent);
					handler.cancel();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("ZAAKPAY", "Error " + errorCode + ": " + description
						+ " \n" + failingUrl);
				// Copying the launching Intent keeps all original extras; only the target class
				// and the two status extras change.
				Intent errorResponseIntent = new Intent(getIntent());
				errorResponseIntent.setClass(getBaseContext(),
						PGResponseHandler.class);
				errorResponseIntent.putExtra("txnStatus", "FAILURE");
				errorResponseIntent.putExtra("paymentStatusMsg",
						"Unexpected Error");
				showMessage(CONNECTION_ERROR_TITLE, description,
						errorResponseIntent);
			}

			@Override
			public void onPageStarted(WebView view, final String url,
					Bitmap favicon) {
				super.onPageStarted(pgWebView, url, favicon);
				// Reset for every navigation, so a bridge call made from a later, unrecognized
				// page is ignored.
				responsePageLoaded = false;
				Utils.print("onPageStarted "+url);
				if (mIsRunning) {
					dialog.show();
					setProgressBarIndeterminateVisibility(true);
				} else {
					Log.i("Payment Gateway", "activity not running");
				}

			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(pgWebView, url);
				Utils.print(" onPageFinished "+url);
				// The title and URL are captured now in the initializer, because the task may run
				// later from onResume after the view has moved on.
				Runnable task = new Runnable() {

					private String titleFinal;
					private String urlFinal;

					{
						titleFinal = view.getTitle();
						urlFinal = url;
					}

					@Override
					public void run() {
						try {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							setProgressBarIndeterminateVisibility(false);
							if (titleFinal != null) {
								activity.setTitle(titleFinal);
							}
							URL pageUrl = new URL(urlFinal);
							String pageHost = pageUrl.getHost();
							String pagePath = pageUrl.getPath();

							// Wallet flow: the page matches when its host equals the checked
							// domain or ends with it after a dot, and its path contains the
							// response action; for example "m." plus that domain, with the action
							// in the path, matches.
							if (PaymentOptionsSelector.isWallet
									&& (pageHost
											.equals("mobikwik.com")
											|| pageHost
													.endsWith(".mobikwik.com"))
									&& pagePath
											.contains("mobilePaymentResponse.do")) {
								responsePageLoaded = true;
								// The blank layout hides the response page, but pgWebView still
								// holds it and runs the injected scripts.
								setContentView(R.layout.activity_blank_view);
								try {
									// Order matters: checkStatusForMK must set txnStatus before
									// showResponse reads it, since txnStatus starts as null.
									pgWebView
											.loadUrl("javascript:window.ResponseViewer.checkStatusForMK"
													+ "(document.getElementsByTagName('status')[0].textContent);");
									pgWebView
											.loadUrl("javascript:window.ResponseViewer.showResponse"
													+ "(document.getElementsByTagName('amount')[0].textContent);");
									pgWebView
											.loadUrl("javascript:window.ResponseViewer.showResponse"
													+ "(document.getElementsByTagName('errorMsg')[0].textContent);");
								} catch (Exception ex) {
									ex.printStackTrace();
									UIFunctions
											.showToastLong(getApplicationContext(),
													"Something went bad. Please try again later.");
								}
							} else if (!PaymentOptionsSelector.isWallet) {
								// Only For Merchant
								URL merchantResponseUrl = new URL(
										CalraDorRequestHandler.pgResponseUrl);
								// Merchant flow: the host must equal the host of pgResponseUrl and
								// the path must contain that URL's path; for example a response
								// path "/pay/resp" matches a page path "/pay/resp.jsp".
								if (pageHost.equals(merchantResponseUrl
										.getHost())
										&& pagePath
												.contains(merchantResponseUrl.getPath())) {
									responsePageLoaded = true;
									setContentView(R.layout.activity_blank_view);
									try {
										pgWebView
												.loadUrl("javascript:window.ResponseViewer.checkStatusForMerchant"
														+ "(document.getElementsByTagName('status')[0].textContent,"
														+ "document.getElementsByTagName('amount')[0].textContent,"
														+ "document.getElementsByTagName('orderid')[0].textContent,"
														+ "document.getElementsByTagName('statusMsg')[0].textContent);");
									} catch (Exception ex) {
										ex.printStackTrace();
										UIFunctions
												.showToastLong(getApplicationContext(),
														"Something went bad. Please try again later.");
									}
								}
							}
						} catch (Exception e) {
							// Any exception in this task, including a MalformedURLException from
							// either URL, ends the payment as a failure.
							e.printStackTrace();
							Intent resultIntent = new Intent(
									getIntent());
							resultIntent.setClass(
									getBaseContext(),
									PGResponseHandler.class);
							resultIntent.putExtra("txnStatus",
									"FAILURE");
							resultIntent
									.putExtra("paymentStatusMsg",
											"Something Wrong Happened. Please try again.");
							showMessage(
									"Payment Failed",
									"Error is: Something Wrong Happened. Please try again.",
									resultIntent);
						}
						// Cleared so that onResume does not replay this task.
						waitingTask = null;
					}
				};
				// When paused, only the latest finished page is kept, because each assignment
				// overwrites the earlier task.
				if (mIsRunning) {
					task.run();
				} else {
					waitingTask = task;
				}

			}

		});

	}

	/**
	 * Dismisses the progress dialog, may redirect the result, then starts the result activity and
	 * finishes this one, so every outcome path ends the WebView screen.
	 */
	private void showMessage(String createDialogTitle,
			String createDialogMessage, Intent resultIntent) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// For direct-pay launches, the result goes to DirectPayActivity with CLEAR_TOP, so the
		// existing instance is brought forward and the activities above it are cleared.
		if (getIntent().getIntExtra(Constants.SENDER_TO_WALLET, 0) == DirectPayActivity.SENDER_DIRECT_PAY) {
			resultIntent.setClass(getBaseContext(),
					DirectPayActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(resultIntent);
		finish();

	}

	class MyJavaScriptInterface {

		private Context ctx;

		MyJavaScriptInterface(Context ctx) {
			this.ctx = ctx;
		}

		@JavascriptInterface
		public void checkStatusForMK(String status) {
			// Calls from any page other than the recognized response page are ignored.
			if (!responsePageLoaded) {
				return;
			}
			txnStatus = status;
		}

		@JavascriptInterface
		public void checkStatusForMerchant(String status, String amount,
				String orderid, String statusMsg) {
			if (!responsePageLoaded) {
				return;
			}

			// Amounts are compared as parsed doubles, so "100" and "100.00" count as equal; a
			// non-numeric amount throws before any result is sent.
			Double responseAmt = Double.parseDouble(amount);
			Double requestAmt = Double
					.parseDouble(CalraDorRequestHandler.amount);
			// Success needs status "0", a matching order id and an equal amount; anything else is
			// FAILURE.
			if ("0".equals(status)
					&& CalraDorRequestHandler.orderid.equals(orderid)
					&& responseAmt.equals(requestAmt))
				txnStatus = "SUCCESS";
			else
				txnStatus = "FAILURE";

			Intent resultIntent = new Intent(getIntent());
			resultIntent.setClass(getBaseContext(),
					PGResponseHandler.class);
			resultIntent.putExtra("paymentStatusMsg", statusMsg);
			if (txnStatus.trim().equalsIgnoreCase("SUCCESS")) {
				resultIntent.putExtra("txnStatus", "SUCCESS");
				showMessage("Payment Successful!",
						"Payment Done of Rs. " + amount,
						resultIntent);
			} else {
				resultIntent.putExtra("txnStatus", "FAILURE");
				showMessage("Payment Failed", "Error is: " + statusMsg,
						resultIntent);
			}

		}

		@JavascriptInterface
		public void showResponse(String response) {
			if (!responsePageLoaded) {
				return;
			}
			Intent resultIntent = new Intent(getIntent());
			resultIntent.setClass(getBaseContext(),
					PGResponseHandler.class);
			// txnStatus was set by checkStatusForMK; response holds the wallet balance on success
			// or the error text otherwise.
			if (txnStatus.trim().equalsIgnoreCase("SUCCESS")) {
				// Copied again with a default of 0, so the extra is present even if the launching
				// Intent lacked it.
				resultIntent.putExtra(Constants.SENDER_TO_WALLET, getIntent()
						.getIntExtra(Constants.SENDER_TO_WALLET, 0));
				resultIntent.putExtra("txnStatus", "SUCCESS");
				resultIntent.putExtra("paymentStatusMsg",
						"Payment Successful");
				resultIntent.putExtra("walletBalance", response);
				showMessage("Payment Successful!", "New Wallet Balance Rs. "
						+ response, resultIntent);
			} else {
				resultIntent.putExtra("txnStatus", "FAILURE");
				resultIntent.putExtra("paymentStatusMsg", response);
				showMessage("Payment Failed", "Error is: " + response,
						resultIntent);
			}

		}
	}

	@Override
	public void onBackPressed() {
		final boolean isDirect = getIntent().getIntExtra(Constants.SENDER_TO_WALLET, 0) == DirectPayActivity.SENDER_DIRECT_PAY;
		String paymentMethod = CalraDorRequestHandler.paymentMethod;

		String nbCode = getIntent().getStringExtra(Constants.NETBANKING_CODE);
		// Non-direct launches skip the confirmation for card methods and for netbanking that has a
		// bank code; for example "mw|cc" returns at once, while "nb" without NETBANKING_CODE falls
		// through to the dialog.
		if (!isDirect && !Utils.isNull(paymentMethod)) {
			try {
				if (paymentMethod.equalsIgnoreCase("nb")
						|| paymentMethod.equalsIgnoreCase("mw|nb")) {

					if (!Utils.isNull(nbCode)) {
						Utils.backPressed(PGWebView.this);
						return;
					}
				} else if (paymentMethod.equalsIgnoreCase("cc")
						|| paymentMethod.equalsIgnoreCase("mw|cc")) {
					Utils.backPressed(PGWebView.this);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(PGWebView.this);
		builder.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Quit Payment?")
				.setMessage("Press YES if you want to cancel your transaction.")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// A direct-pay cancel reports status "43" back to DirectPayActivity; other
						// launches just finish.
						if (isDirect) {
							Intent resultIntent = new Intent(
									getBaseContext(), DirectPayActivity.class);
							resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							resultIntent.putExtra("txnStatus",
									"43");
							resultIntent.putExtra(
									"paymentStatusMsg",
									"User Cancelled Transaction");
							startActivity(resultIntent);
						}
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
}
