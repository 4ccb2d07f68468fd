/*
 * Shows the payment methods a merchant has enabled and sends the user to the chosen one, or
 * straight back to the calling app. On a fresh start it does one of two things: it forwards a
 * direct wallet top-up to AddBalance, or it runs EnabledPaymentOptionsGetter. That task sets the
 * static flags and count, narrows them to the merchant's requested method, builds the working
 * intent in putData, may load saved cards, and then draws buttons. Each pay-by handler tags intent
 * with an "extraData" code and goes through startPayment and checkMappingData before
 * PaymentHostActivity is launched. Cancellations and returned results end in closeSDK. The static
 * fields outlive any single instance.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrador.android.model.SavedCardResponse;
import com.calrador.android.model.ServerCallResponse;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PaymentOptionsSelector extends Activity {

	/**
	 * Marks the current flow as a wallet payment. cancelTransaction uses it to decide whether to
	 * report the cancel to the server, and startPayment uses it to skip the decimal check. It is
	 * reset on a fresh create and by every pay-by handler.
	 */
	public static boolean isWallet = false;
	/**
	 * These enable flags are set from the server's options list and may be narrowed by
	 * checkAndEnablePaymentMethodFromMerchantIntent. populateButtons adds one button for each flag
	 * that is set.
	 */
	public static boolean isWalletEnabled = false;
	public static boolean isSCEnabled = false;
	public static boolean isCCEnabled = false;
	public static boolean isDCEnabled = false;
	public static boolean isNBEnabled = false;
	/**
	 * Set only when the options list contains "sc". It is cleared again when the merchant forces
	 * nb or mw, and it decides whether GetSavedCards runs before the buttons are drawn.
	 */
	public static boolean canShowSavedCard = false;
	/**
	 * A value of 0 means the options are not loaded yet, so populateButtons draws nothing. A value
	 * of 1 means the single option is used without a list, and offline failures go straight back
	 * to the merchant.
	 */
	public static int paymentOptionsCount = 0;

	/**
	 * Fixed buyer defaults sent to the payment page. putData replaces buyerEmail and
	 * buyerFirstName from the intent, and replaces ipAddr when a device address is found.
	 */
	private String merchantName, amount, buyerFirstName,
			buyerLastName = " ", buyerEmail,
			buyerPhoneNumber = "9000000000", buyerState = "Delhi",
			buyerPincode = "110075", buyerCity = "Delhi",
			buyerAddress = "Delhi", buyerCountry = "India",
			ipAddr = "127.0.0.1", nbCode;

	ProgressDialog dialog;

	/**
	 * Saved cards returned by GetSavedCards. The field is static and is cleared only on a fresh
	 * create.
	 */
	static SavedCardResponse.CardDetails[] storedCards;

	final int statusIndex = 0, balanceIndex = 1, messageIndex = 2,
			versionIndex = 3;

	String returnUrl = "";
	/**
	 * The working copy built by putData, which the pay-by handlers change and launch. It stays
	 * null until putData runs, and cancelTransaction then falls back to getIntent().
	 */
	Intent intent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.print("PaymentOptionsSelector.onCreate() " + savedInstanceState + " "
				+ CalraDorRequestHandler.email);

		// When this extra is present, the activity was started only to pass a result back.
		// closeSDK launches it and finishes, so no setup is done.
		Intent returnIntent = getIntent().getParcelableExtra("intentReturn");

		if (closeSDK(returnIntent)) {
			Utils.print("PaymentOptionsSelector.onCreate() Closed");
		}

		else if (!Utils.isActivityRecreating(savedInstanceState, this)) {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_payment_options_selector);
			Utils.configHeaderAndFooter(this, "Payment Options");

			// Only a fresh launch resets the shared state and starts loading. On a restore, the
			// static flags from the earlier instance are kept and onStart redraws the buttons from
			// them.
			if (savedInstanceState == null) {
				isWallet = false;
				storedCards = null;
				paymentOptionsCount = 0;

				// The debitWallet extra is compared to "true" ignoring case, so a missing extra
				// gives false.
				boolean isDebitWallet = String.valueOf(true)
						.equalsIgnoreCase(
								getIntent().getStringExtra("debitWallet"));

				String payOpt = CalraDorRequestHandler.paymentMethod;
				// A top-up paid directly by card or netbanking skips the options list. For
				// example, "MW|CC" matches ignoring case, while "mw" alone falls through to the
				// options fetch.
				if (!isDebitWallet
						&& ("mw|cc".equalsIgnoreCase(payOpt)
								|| "mw|dc".equalsIgnoreCase(payOpt) || "mw|nb"
									.equalsIgnoreCase(payOpt))) {
					// start wallet add balance
					isWallet = true;
					// A copy of the incoming intent, so AddBalance receives every merchant extra
					// plus pgAmount.
					Intent intent = new Intent(getIntent());
					intent.setClass(this, AddBalance.class);
					intent.putExtra("pgAmount", getIntent().getStringExtra(
							"amount"));
					startActivity(intent);
				} else {
					if (Network.isConnected(this)) {
						new EnabledPaymentOptionsGetter().execute();
					} else {
						Services.returnToMerchantApp(getIntent(), "98",
								"User Internet Not Working", this);
					}
				}
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible and redraws from the static state. Passing
		// proceed false means a single-option state is not launched again on return.
		populateButtons(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Utils.print("PaymentOptionsSelector.onNewIntent() " + intent);

		// The value "true" in extraData means the user came back by pressing back on a later
		// screen.
		String byBackPress = intent.getStringExtra("extraData");
		Utils.print("PaymentOptionsSelector.onNewIntent() byBackPress "
				+ byBackPress);
		if ("true".equalsIgnoreCase(byBackPress)) {
			// With one option there is nothing left to choose, so the transaction is cancelled.
			// With two or more, the user stays on the list.
			if (paymentOptionsCount < 2) {
				cancelTransaction();
			}

		} else {
			// Otherwise the new intent may carry a result to forward; closeSDK ignores null.
			Intent returnIntent = intent.getParcelableExtra("intentReturn");
			closeSDK(returnIntent);
		}
	}

	/**
	 * Builds a cancel result with status 43, aimed at the class named by redirecturl inside this
	 * app's package. A wallet flow that was not started as a direct top-up reports the cancel to
	 * the server first.
	 */
	private void cancelTransaction() {
		if (intent == null) {
			intent = getIntent();
		}

		String pkgName = getApplicationContext().getPackageName();
		String redirecturl = intent.getStringExtra("redirecturl");
		String orderId = intent.getStringExtra("orderid");
		String amt = intent.getStringExtra("amount");

		final Intent returnIntent = new Intent();
		returnIntent.putExtra("orderid", orderId);
		returnIntent.putExtra("statuscode", "43");
		returnIntent.putExtra("statusmessage", "User Cancelled Transaction");
		returnIntent.putExtra("amount", amt);
		returnIntent.setClassName(pkgName, redirecturl);

		boolean isDebitWallet = String.valueOf(true).equalsIgnoreCase(
				getIntent().getStringExtra("debitWallet"));

		// true when the wallet top-up was requested directly via card or netbanking
		boolean wasDirect = false;
		// For example, "mw|nb" splits into ["mw","nb"], which sets wasDirect. For "mw" alone,
		// split[1] throws, the exception is caught, and wasDirect stays false.
		if (!isDebitWallet
				&& !Utils.isNull(CalraDorRequestHandler.paymentMethod)
				&& CalraDorRequestHandler.paymentMethod.startsWith("mw")) {
			try {
				String split[] = CalraDorRequestHandler.paymentMethod
						.split("\\|");
				if (split.length > 0) {
					String addBy = split[1];
					if ("cc".equalsIgnoreCase(addBy)
							|| "dc".equalsIgnoreCase(addBy)
							|| "nb".equalsIgnoreCase(addBy)) {
						wasDirect = true;
					}
				}
			} catch (Exception e) {
			}
		}

		if (isWallet && !wasDirect) {
			cancelTxnOnServer(returnIntent);
		} else {
			closeSDK(returnIntent);
		}
	}

	/**
	 * Sends cancelTxn with the wallet user's token. A non-empty server status code or message
	 * replaces the default 43 result. closeSDK runs in every case, so the merchant gets a result
	 * even when the network or parsing fails.
	 */
	private void cancelTxnOnServer(final Intent returnIntent) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			boolean networkFailed;

			@Override
			protected void onPreExecute() {
				if (Network.isConnected(PaymentOptionsSelector.this)) {
					dialog = ProgressDialog.show(
							PaymentOptionsSelector.this, "", "Processing...",
							true);
				} else {
					// When offline, no request is made; the null response leaves the default
					// cancel result unchanged.
					networkFailed = true;
				}
			}

			@Override
			protected String doInBackground(Void... args) {
				String response = null;
				if (!networkFailed) {
					// The token is looked up for WalletRequestHandler.email, not for the merchant
					// request's email.
					String token = Services.getToken(
							WalletRequestHandler.email,
							PaymentOptionsSelector.this);
					response = ServerCallHelper.doBackgroundTask(
							CalraDorRequestHandler.mode, new BasicNameValuePair("action",
									"cancelTxn"), new BasicNameValuePair(
											"token", token));
				}
				return response;
			}

			@Override
			protected void onPostExecute(String response) {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				if (response != null) {
					try {
						ServerCallResponse resp = ServerCallHelper
								.parseResponseJson(response);
						String statuscode = resp.getStatuscode();
						String statusmessage = resp.getBody()
								.getStatusmessage();

						if (!Utils.isNull(statuscode)) {
							returnIntent.putExtra("statuscode", statuscode);
						}

						if (!Utils.isNull(statusmessage)) {
							returnIntent.putExtra("statusmessage",
									statusmessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				closeSDK(returnIntent);

			}
		};

		task.execute();
	}

	/**
	 * Returns true only after launching returnIntent and finishing. It returns false for null, and
	 * for a component in another package, in which case nothing is launched. onCreate relies on
	 * that result to skip setup.
	 */
	private boolean closeSDK(Intent returnIntent) {

		Utils.print("closeSDK " + returnIntent);
		boolean closeActivity = false;
		if (returnIntent != null) {
			String pkgName = getApplicationContext().getPackageName();
			ComponentName target = returnIntent.getComponent();
			if (target != null && !pkgName.equals(target.getPackageName())) {
				return false;
			}
			if (target == null) {
				// An intent with no explicit component is limited to this app's package before it
				// is launched.
				returnIntent.setPackage(pkgName);
			}
			// Clears the read and write URI grant flags, so the forwarded intent grants no URI
			// permissions.
			returnIntent.setFlags(returnIntent.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
			startActivity(returnIntent);
			finish();
			closeActivity = true;
		}

		return closeActivity;
	}

	/**
	 * Copies the incoming intent, adds buyer and return fields, and makes the copy the activity's
	 * intent, so later getIntent() calls see these extras too. It calls trim and contains on the
	 * amount and email extras.
	 */
	private void putData() {

		intent = new Intent(getIntent());

		String merchantOrderid = intent.getStringExtra("orderid");
		String mid = intent.getStringExtra("mid");

		amount = intent.getStringExtra("amount");
		amount = amount.trim();

		merchantName = intent.getStringExtra("merchantname");
		String ip = CardUtils.getLocalIpAddress();
		if (ip != null) {
			ipAddr = ip;
		}

		buyerEmail = intent.getStringExtra("email");
		if (buyerEmail.contains("@")) {
			buyerFirstName = buyerEmail
					.substring(0, buyerEmail.indexOf("@"));
		}

		returnUrl = Constants.getServerUrl(intent.getStringExtra("mode"))
				+ "mobilePaymentResponse.do";
		// The return URL carries the email, mid, order id and trimmed amount as query parameters
		// for the server's response page.
		returnUrl += "?userId=" + buyerEmail + "&param1=" + mid + "&param2="
				+ merchantOrderid + "&param3=" + amount;

		intent.putExtra("pgAmount", amount);
		intent.putExtra("buyerFirstName", buyerFirstName);
		intent.putExtra("buyerLastName", buyerLastName);
		intent.putExtra("buyerEmail", buyerEmail);
		intent.putExtra("buyerPhoneNumber", buyerPhoneNumber);
		intent.putExtra("buyerAddress", buyerAddress);
		intent.putExtra("buyerCity", buyerCity);
		intent.putExtra("buyerState", buyerState);
		intent.putExtra("buyerCountry", buyerCountry);
		intent.putExtra("buyerPincode", buyerPincode);

		intent.putExtra("Mobikwik", merchantName);
		intent.putExtra("merchantIpAddress", ipAddr);
		intent.putExtra("returnUrl", returnUrl);
		intent.putExtra(Constants.SENDER_TO_WALLET,
				getIntent().getIntExtra(Constants.SENDER_TO_WALLET, 0));

		// Later getIntent() calls, such as in payByNB and startPayment's error path, now read this
		// enriched copy.
		setIntent(intent);
	}

	/**
	 * Each pay-by handler reuses the intent built by putData and only changes its target class and
	 * "extraData" code.
	 */
	public void payBySC(View view) {
		isWallet = false;
		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("extraData", "sc");
		startPayment();
	}

	public void payByCC(View view) {
		isWallet = false;
		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("extraData", "cc");
		startPayment();
	}

	public void payByMkWallet(View v) {
		isWallet = false;
		// When the wallet is the only option, the flow counts as a wallet flow. A cancel then goes
		// to the server, and startPayment skips the decimal check.
		if (paymentOptionsCount == 1) {
			isWallet = true;
		}
		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("extraData", "mw");
		startPayment();
	}

	public void payByDC(View view) {
		isWallet = false;
		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("extraData", "dc");
		startPayment();
	}

	public void payByNetbanking(View view) {
		isWallet = false;

		payByNB();
	}

	private void payByNB() {
		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("extraData", "nb");

		// The bank code comes from the merchant intent. Null becomes "", so both the mapping
		// lookup and the extra get a non-null value.
		nbCode = getIntent().getStringExtra(Constants.NETBANKING_CODE);
		if (nbCode == null) {
			nbCode = "";
		}

		intent.putExtra(Constants.NETBANKING_CODE, nbCode);
		intent.putExtra("paymentOption",
				CalraDorRequestHandler.paymentMethod);
		startPayment();
	}

	/**
	 * Rejects non-positive amounts and amounts with more than two decimals. For example, "10.50"
	 * passes (5 minus 2 is 3), "10.505" fails (6 minus 2 is 4), and "0" fails. A non-numeric
	 * amount fails unless the flow is a wallet flow. A failure returns status 1 to the merchant.
	 */
	public void startPayment() {

		boolean sendError = false;
		try {
			if (Double.parseDouble(amount) <= 0) {
				sendError = true;
			}
			int indexOfDot = amount.indexOf(".");
			if (!isWallet && (indexOfDot != -1)
					&& (amount.length() - indexOfDot) > 3) {
				sendError = true;
			}
		} catch (Exception e) {
			if (!isWallet) {
				sendError = true;
			}
		}

		if (sendError) {
			Services.returnToMerchantApp(getIntent(), "1",
					"Amount must be numeric with max 2 decimal places only",
					PaymentOptionsSelector.this);
		}

		else {
			checkMappingData(true);
		}
	}

	/**
	 * Launches intent only when a payment mapping for nbCode is already available; otherwise it
	 * loads one first. When offline, it returns to the merchant only if there is a single option,
	 * leaving a multi-option user on the list.
	 */
	private void checkMappingData(boolean launchActivityOnSuccess) {
		if (Network.isConnected(PaymentOptionsSelector.this)) {
			if (MyApp.getPaymentMapping(nbCode) == null) {
				showMessageNoPaymentMappingData(launchActivityOnSuccess);
			} else {
				if (launchActivityOnSuccess) {
					startActivity(intent);
				}
			}

		} else {
			if (paymentOptionsCount == 1) {
				Services.returnToMerchantApp(getIntent(), "98",
						"User Internet Not Working",
						PaymentOptionsSelector.this);
			}
		}
	}

	/**
	 * Shows a wait dialog while LoadPaymentsMapping runs. The listener launches intent on success,
	 * or returns status 98 when the single option cannot proceed.
	 */
	private void showMessageNoPaymentMappingData(
			final boolean launchActivityOnSuccess) {
		if (Network.isConnected(getBaseContext())) {
			final ProgressDialog pleaseWait = ProgressDialog.show(
					PaymentOptionsSelector.this, "",
					"Establishing a secure connection...", true);

			LoadPaymentsMapping.PaymentMappingLoadListener paymentMappingLoadListener = new LoadPaymentsMapping.PaymentMappingLoadListener() {
				@Override
				public void onMappingLoaded(boolean status) {
					if (pleaseWait != null && pleaseWait.isShowing()) {
						pleaseWait.dismiss();
					}

					if (status && launchActivityOnSuccess) {
						startActivity(intent);
					} else {
						if ((paymentOptionsCount == 1)
								&& launchActivityOnSuccess) {
							Services.returnToMerchantApp(getIntent(), "98",
									"User Internet Not Working",
									PaymentOptionsSelector.this);
						}
					}
				}
			};

			// The loader receives isWallet and nbCode, so the mapping it fetches depends on the
			// flow type and the bank code.
			LoadPaymentsMapping loadPaymentsMapping = new LoadPaymentsMapping(
					getBaseContext(), isWallet, paymentMappingLoadListener,
					nbCode);
			loadPaymentsMapping.execute();
		}

		else {
			if (paymentOptionsCount == 1) {
				Services.returnToMerchantApp(getIntent(), "98",
						"User Internet Not Working",
						PaymentOptionsSelector.this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Asks for confirmation first. "Yes" runs cancelTransaction, and "No" only closes the
		// dialog.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("Cancel Transaction");
		b.setIcon(android.R.drawable.ic_dialog_alert);
		b.setMessage("Do you really want to cancel your transaction?");
		b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelTransaction();
			}
		});
		b.setNegativeButton("No", null);
		b.show();
	}

	/**
	 * With a count of 0 nothing is drawn. With a count of 1 no list is drawn, and only when
	 * proceed is true does it go straight to the single method, checked in the order wallet, cc,
	 * dc, nb. Otherwise the container is rebuilt with one button per enabled flag.
	 */
	public void populateButtons(boolean proceed) {
		if (paymentOptionsCount != 0) {
			Utils.populateSavedCards(this, canShowSavedCard, true,
					storedCards, false);

			if (paymentOptionsCount != 1) {

				final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.new_po_container);
				// Clearing the container first keeps repeated onStart calls from adding duplicate
				// buttons.
				linearLayout.removeAllViews();

				int padding = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
								.getDisplayMetrics());

				ArrayList<Button> btns = new ArrayList<Button>();

				Button b = null;

				if (isSCEnabled) {
					// The saved card button appears only when the server enabled "sc" and at least
					// one card was loaded.
					if (storedCards != null && storedCards.length > 0) {
						Button btnSC = new Button(this);
						btnSC.setText("\t\tSaved Card");
						btnSC.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.btn_src_credit_debit), null,
										null, null);
						btns.add(btnSC);

						btnSC.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								payBySC(v);
							}
						});
					}
				}

				if (isCCEnabled) {
					Button btnCC = new Button(this);
					btnCC.setText("\t\tCredit Card");
					btnCC.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.btn_src_credit_debit), null,
									null, null);
					btns.add(btnCC);

					btnCC.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByCC(v);
						}
					});
				}
				if (isDCEnabled) {
					Button btnDC = new Button(this);
					btnDC.setText("\t\tDebit Card");
					btnDC.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.btn_src_credit_debit), null,
									null, null);
					btns.add(btnDC);

					btnDC.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByDC(v);
						}
					});
				}

				if (isNBEnabled) {
					Button btnNB = new Button(this);
					btnNB.setText("\t\tNetbanking");
					btnNB.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.btn_src_netbanking), null,
									null, null);
					btns.add(btnNB);

					btnNB.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByNetbanking(v);
						}
					});
				}

				if (isWalletEnabled) {
					Button btnMW = new Button(this);
					btnMW.setText("\t\tMobikwik Wallet");
					btnMW.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.btn_src_wallet), null, null,
									null);
					btns.add(btnMW);

					btnMW.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByMkWallet(v);
						}
					});
				}

				for (int i = 0; i < btns.size(); i++) {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					b = btns.get(i);

					// The first button gets the top background and the last gets the bottom one.
					// With three buttons, the second and third get a 2-pixel top margin. A lone
					// button counts as the first, so it gets the top style.
					if (i == 0) {
						b.setBackgroundResource(R.drawable.sel_btn_top);
					} else if (i == btns.size() - 1) {
						param.setMargins(0, 2, 0, 0);
						b.setBackgroundResource(R.drawable.sel_btn_bottom);
					} else {
						param.setMargins(0, 2, 0, 0);
						b.setBackgroundResource(R.drawable.sel_btn);
					}

					b.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					b.setPadding(padding, padding, 0, padding);
					b.setTextColor(getResources().getColorStateList(
							R.color.s_btn_txt));
					linearLayout.addView(b, param);
				}

				btns.clear();
			}

			else {
				// A saved card is not in this chain, so a single "sc" option never auto-proceeds.
				if (isWalletEnabled && proceed) {
					payByMkWallet(null);
				} else if (isCCEnabled && proceed) {
					payByCC(null);
				} else if (isDCEnabled && proceed) {
					payByDC(null);
				} else if (isNBEnabled && proceed) {
					payByNetbanking(null);
				}
			}
		}
	}

	/**
	 * Narrows the options to the merchant's requested method by prefix. For example, "nb|xyz"
	 * keeps only netbanking and sets the count to 1. An unknown prefix or empty method keeps every
	 * option. It sends status 1 and returns false when the prefix names an option the server did
	 * not enable.
	 */
	public boolean checkAndEnablePaymentMethodFromMerchantIntent() {
		if (CalraDorRequestHandler.paymentMethod != null
				&& CalraDorRequestHandler.paymentMethod.trim().length() > 0
				&& paymentOptionsCount > 0) {
			boolean sendError = false;
			if (CalraDorRequestHandler.paymentMethod.startsWith("cc")) {
				if (isCCEnabled) {
					disableAll();
					isCCEnabled = true;
					paymentOptionsCount = 1;
				} else {
					sendError = true;
				}
			} else if (CalraDorRequestHandler.paymentMethod.startsWith("dc")) {
				if (isDCEnabled) {
					disableAll();
					isDCEnabled = true;
					paymentOptionsCount = 1;
				} else {
					sendError = true;
				}
			} else if (CalraDorRequestHandler.paymentMethod.startsWith("nb")) {
				if (isNBEnabled) {
					disableAll();
					isNBEnabled = true;
					canShowSavedCard = false;
					paymentOptionsCount = 1;
				} else {
					sendError = true;
				}
			} else if (CalraDorRequestHandler.paymentMethod.startsWith("mw")) {
				if (isWalletEnabled) {
					disableAll();
					isWalletEnabled = true;
					// Forcing wallet or netbanking also hides saved cards. Forcing cc or dc leaves
					// canShowSavedCard as the server response set it.
					canShowSavedCard = false;
					paymentOptionsCount = 1;
				} else {
					sendError = true;
				}
			}

			if (sendError) {
				Services.returnToMerchantApp(getIntent(), "1",
						"Invalid parameter paymentMethod",
						PaymentOptionsSelector.this);
				return false;
			}
		}

		return true;
	}

	private void disableAll() {
		isSCEnabled = false;
		isCCEnabled = false;
		isDCEnabled = false;
		isNBEnabled = false;
		isWalletEnabled = false;
	}

	/**
	 * Fetches the merchant's enabled options, and then either fails back to the merchant or
	 * continues to putData, saved cards and populateButtons. The wait dialog stays up until one of
	 * those paths dismisses it.
	 */
	private class EnabledPaymentOptionsGetter extends
	AsyncTask<View, Void, String> {

		ProgressDialog pleaseWait;

		@Override
		protected void onPreExecute() {
			pleaseWait = ProgressDialog.show(PaymentOptionsSelector.this,
					null, "Establishing a secure connection...", true);
		}

		@Override
		protected String doInBackground(View... params) {
			String mid = CalraDorRequestHandler.mid;
			String mode = CalraDorRequestHandler.mode;
			String req = Constants.getServerUrl(mode)
					+ "merchantTxn.do?action=getEnabledOptionsList&mid=" + mid;
			Utils.print("GET PAYMENT OPT |" + req + "|");
			// The raw response text is matched for option codes in onPostExecute.
			return Services.restRawQuery(req);
		}

		@Override
		protected void onPostExecute(String result) {
			Utils.print("GET PAYMENT OPT " + result);

			// Starts from an empty state each time, so stale flags from an earlier fetch do not
			// stay set.
			paymentOptionsCount = 0;
			disableAll();
			canShowSavedCard = false;
			// Options are found by substring, so any "mw", "sc", "cc", "dc" or "nb" anywhere in
			// the response enables that option. Flags are cleared first, so only options in this
			// response are enabled.
			if (result != null && result.length() > 0) {
				if (result.contains("mw")) {
					isWalletEnabled = true;
					paymentOptionsCount++;
				}
				if (result.contains("sc")) {
					isSCEnabled = true;
					canShowSavedCard = true;
					paymentOptionsCount++;
				}
				if (result.contains("cc")) {
					isCCEnabled = true;
					paymentOptionsCount++;
				}
				if (result.contains("dc")) {
					isDCEnabled = true;
					paymentOptionsCount++;
				}
				if (result.contains("nb")) {
					isNBEnabled = true;
					paymentOptionsCount++;
				}

				// This must run after every flag is set, because it checks the server's flags
				// before narrowing them.
				boolean isValid = checkAndEnablePaymentMethodFromMerchantIntent();

				if (!isValid) {
					if (pleaseWait != null && pleaseWait.isShowing()) {
						pleaseWait.dismiss();
					}
				} else {
					putData();

					if (canShowSavedCard) {

						GetSavedCards.GetSavedCardsListener l = new GetSavedCards.GetSavedCardsListener() {

							@Override
							public void onSavedCaredLoded(SavedCardResponse.CardDetails[] details) {

								if (pleaseWait != null
										&& pleaseWait.isShowing()) {
									pleaseWait.dismiss();
								}

								// The cards are stored before drawing so populateButtons can show
								// the saved card button, and proceed true lets a single option
								// launch at once.
								storedCards = details;
								populateButtons(true);
							}
						};

						GetSavedCards task = new GetSavedCards(
								PaymentOptionsSelector.this,
								CalraDorRequestHandler.mid,
								CalraDorRequestHandler.email, l);
						task.execute();
					}

					else {
						if (pleaseWait != null && pleaseWait.isShowing()) {
							pleaseWait.dismiss();
							populateButtons(true);
						}
					}

				}
			} else {
				if (pleaseWait != null && pleaseWait.isShowing()) {
					pleaseWait.dismiss();
				}
				// A null or empty response is reported to the merchant as a network failure with
				// status 98.
				Services.returnToMerchantApp(getIntent(), "98",
						"User Internet Not Working",
						PaymentOptionsSelector.this);
			}
		}
	}
}
