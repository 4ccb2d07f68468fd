/*
 * A fragment prepares a wallet payment. On first creation it copies the launching intent's extras
 * into static fields and validates the redirect URL, the signature and the mode. It then runs
 * background tasks in a chain: a checksum request, then parameter validation, then a user check
 * using the stored token. The user check's login case picks the next step: pay at once, request an
 * OTP, or pick one of several accounts and check again. Screen results come back through the
 * listener callbacks into processResult, and the final top-up or debit intent goes to the host
 * through its listener.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

public class WalletRequestHandler extends Fragment implements
		OTPLogin.OTPLoginListener, LoginCase3Handler.LoginCase3Listener,
		LoginCase4Handler.LoginCase4Listener,
		GenerateOtpTask.GenOtpTaskListener {

	/**
	 * Static fields are shared by every instance and by other classes. onCreate overwrites them
	 * from the intent only on a fresh start, so a recreated fragment keeps the earlier values. A
	 * missing extra leaves its field null.
	 */
	static Context c = null;
	public static String email = "";
	public static String amount = "";
	public static String cell = "";
	public static String orderid = "";
	public static String mid = "";
	/**
	 * Stays "0" until a successful user check or a login result sets it.
	 * proceedPaymentAfterSemiClosedConversion parses it with Double.parseDouble.
	 */
	public static String walletBalance = "0";
	public static String merchantname = "";
	public static String redirecturl = "";
	public static String debitWallet = "";
	public static String mode = "";
	public static String sdkSignVal;

	private Activity _activity;
	ProgressDialog dialog;
	/**
	 * Set by login case 1, or by a case-3 result whose extraData is "true". It adds the
	 * wallet-created line to the add-money greeting.
	 */
	boolean isNewUser = false;
	/**
	 * Replaced by the activity's intent in onCreate. Later steps add email and cell extras to it
	 * and copy it for the next screen or for a failure return.
	 */
	Intent merchantAppIntent = new Intent();
	/**
	 * Local codes that let processResult tell case-3 results apart from case-4 and OTP results.
	 */
	private static final int REQ_CODE_CASE3 = 3;
	private static final int REQ_CODE_CASE4 = 4;
	WalletRequestHandlerListener listener;
	public interface WalletRequestHandlerListener {
		void proceedToNext(Intent intent);
		void otpLogin(Intent intent);
		void case3Login(Intent intent);
		void case4Login(Intent intent);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is set only when the host implements the interface, and every later
		// navigation step calls through it.
		if(activity instanceof WalletRequestHandlerListener) {
			listener = (WalletRequestHandlerListener) activity;
		}
		_activity = activity;
		Utils.print("WalletRequestHandler: onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Validation and the first network call run only on a fresh creation, so a restore does
		// not start the chain again.
		if (savedInstanceState == null) {
			Utils.print("WalletRequestHandler.onCreate() "+savedInstanceState);
			merchantAppIntent = _activity.getIntent();

			email = merchantAppIntent.getStringExtra("email");
			mid = merchantAppIntent.getStringExtra("mid");
			amount = merchantAppIntent.getStringExtra("amount");
			orderid = merchantAppIntent.getStringExtra("orderid");
			cell = merchantAppIntent.getStringExtra("cell");
			merchantname = merchantAppIntent.getStringExtra("merchantname");
			redirecturl = merchantAppIntent.getStringExtra("redirecturl");
			debitWallet = merchantAppIntent.getStringExtra("debitWallet");
			mode = merchantAppIntent.getStringExtra("mode");
			sdkSignVal = merchantAppIntent.getStringExtra("sdksign");

			// The checks run in order and only the first failure is reported. For example,
			// redirecturl "localhost" has no dot and fails with 57, shown as an alert without
			// returning to the merchant. An invalid mode returns 58 straight to the merchant.
			if (redirecturl == null || redirecturl.length() == 0
					|| redirecturl.indexOf(".") == -1) {
				returnFailureToMerchant("57",
						"Parameter redirecturl is invalid.", false);
			} else if (sdkSignVal == null || sdkSignVal.length() == 0) {
				returnFailureToMerchant("25",
						"Merchant SDK signature does not match", false);
			} else if (!Constants.MODE_LIVE.equals(mode)
					&& !Constants.MODE_TEST.equals(mode)) {
				returnFailureToMerchant("58",
						"Parameter mode is invalid. It must have value 0 or 1",
						true);
			} else {
				if (Constants.MODE_TEST.equals(mode)) {
					merchantAppIntent.putExtra("mid", mid);
				}
				// When offline, the merchant is told only if exactly one payment option is
				// counted; otherwise onCreate ends without starting any request.
				if (Network.isConnected(_activity)) {
					CallChecksum checksum = new CallChecksum();
					checksum.execute();
				} else if (PaymentOptionsSelector.paymentOptionsCount == 1) {
					Services.returnToMerchantApp(merchantAppIntent, "98",
							"User Internet Not Working", _activity);
				}
			}
		}
	}

	public void startPayment(String isSemiclosed) {

		// Any value other than "yes", null included, counts as not semi-closed and brings up the
		// upgrade prompt.
		boolean isSemiClosed = "yes".equalsIgnoreCase(isSemiclosed) ? true
				: false;
		if (!isSemiClosed) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					_activity);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder
					.setMessage(
							"Upgrading your MobiKwik wallet account to Mobikwik Semi-closed wallet account.")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									proceedPaymentAfterSemiClosedConversion();
								}
							});
			// Declining the upgrade ends the flow with code 60 sent back to the merchant.
			alertDialogBuilder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							returnFailureToMerchant("60",
									"User Authentication Failed", true);
						}
					});
			alertDialogBuilder.show();
		} else {
			proceedPaymentAfterSemiClosedConversion();
		}
	}

	/**
	 * Chooses between a top-up and a direct debit from the amount, the wallet balance and
	 * debitWallet. Both amount and walletBalance must parse as numbers, or Double.parseDouble
	 * throws.
	 */
	private void proceedPaymentAfterSemiClosedConversion() {
		double amountD = Double.parseDouble(amount);
		double walletBalanceD = Double.parseDouble(walletBalance);
		Intent paymentIntent = new Intent(merchantAppIntent);
		paymentIntent.putExtra("walletBalance", walletBalance);

		// A top-up is needed when the amount exceeds the balance or debitWallet is "false". For
		// example, amount 150, balance 200 and debitWallet "true" skip this branch and reach the
		// debit confirmation with pgAmount "150".
		if (amountD > walletBalanceD || "false".equalsIgnoreCase(debitWallet)) {
			paymentIntent.putExtra("amount", amount);
			String userMsg = "Dear <font color=#01b7c2><b>" + email
					+ "</b></font>,";
			if (isNewUser) {
				userMsg += "<br>We have created your Mobile Wallet. Use it to pay <b>anytime, anywhere!</b>";
			}
			paymentIntent.putExtra("userMsg", userMsg);

			double amountToPay;
			// Only an explicit "true" brings the balance into the sum. A null debitWallet with
			// amount 150 and balance 100 keeps amountToPay at 150 and uses the text "You need to
			// add".
			if ("true".equalsIgnoreCase(debitWallet)) {
				amountToPay = CommonUtils.performArithmeticCalculations(
						amountD, walletBalanceD, 2);
			} else {
				amountToPay = amountD;
			}

			String addMoneyMsg;
			if ("false".equalsIgnoreCase(debitWallet))
				addMoneyMsg = "You are going to add";
			else
				addMoneyMsg = "You need to add";

			// The top-up has a floor of 1. For example, amount 0.5 with debitWallet "false" gives
			// pgAmount "1.0" and the text "You are going to add atleast".
			if (amountToPay < 1) {
				amountToPay = 1;
				addMoneyMsg += " atleast";
			}
			addMoneyMsg += "<font color=#01b7c2> <b>" + "Rs. " + amountToPay
					+ "</b></font> to your <b>MobiKwik wallet</b>.";
			paymentIntent.putExtra("addMoneyMsg", addMoneyMsg);
			paymentIntent.putExtra("pgAmount", amountToPay + "");
			paymentIntent.setClass(_activity.getBaseContext(), AddBalance.class);
		} else {
			paymentIntent.putExtra("pgAmount", amount);
			paymentIntent.putExtra("extraData", "");
			paymentIntent.setClass(_activity.getBaseContext(),
					WalletDebitConfirmation.class);

		}
		// The host decides how to start the chosen screen.
		listener.proceedToNext(paymentIntent);
	}

	/**
	 * Starts the user check with the token stored for the current email and the request id saved
	 * by the parameter validation step.
	 */
	public void doUserAuth() {
		String existingToken = Services.getToken(email, _activity);
		try {
			TokenVerificationServerCaller tokenverificationserverCaller = new TokenVerificationServerCaller();
			tokenverificationserverCaller.execute(new BasicNameValuePair(
					"token", existingToken), new BasicNameValuePair("action",
					"checkuser"), new BasicNameValuePair("requestid",
					Services.getMobikwikRequestId(_activity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the checksum request from CalraDorRequestHandler's statics. response[0] holds the
	 * status and response[2] the message.
	 */
	private class CallChecksum extends AsyncTask<String, Void, String[]> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(_activity, "", "Connecting to server...",
					true);
		}

		@Override
		protected String[] doInBackground(String... params) {

			// Order id and amount are read from CalraDorRequestHandler, while mid comes from this
			// class's own static field.
			String merchantOrderId = CalraDorRequestHandler.orderid;
			String txnAmount = CalraDorRequestHandler.amount;
			StringBuilder req = new StringBuilder(CalraDorRequestHandler.checksumUrl);
			req.append("?amount=");
			req.append(txnAmount);
			req.append("&ipAddr=");
			req.append(CardUtils.getLocalIpAddress());
			req.append("&orderid=");
			req.append(merchantOrderId);
			req.append("&mid=");
			req.append(mid);
			req.append(Utils.getQueryStringToAppend());
			req.append("&pgName=");
			req.append("wallet&");
			req.append("currency");
			req.append("=");
			req.append(CalraDorRequestHandler.currency);
			req.append("&");
			req.append("pgResponseUrl");
			req.append("=");
			req.append(CalraDorRequestHandler.encodedPgResponseUrl);
			return Services.restQuery(req.toString(), _activity);
		}

		@Override
		protected void onPostExecute(String[] response) {

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// Only a SUCCESS status moves on to parameter validation; any other status returns
			// code 1 to the merchant.
			if (response[Constants.statusIndex].equalsIgnoreCase("SUCCESS")) {
				try {
					ParamValidationServerCaller paramValidationServerCaller = new ParamValidationServerCaller();
					paramValidationServerCaller.execute(
							new BasicNameValuePair("mode", mode),
							new BasicNameValuePair("merchantname", merchantname),
							new BasicNameValuePair("redirecturl", redirecturl),
							new BasicNameValuePair("action", "validatesdkparams"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String message = response[Constants.messageIndex];
				// A message containing a colon is cut to its second piece with newlines removed.
				// For example, "ERR:Bad amount\n" becomes "Bad amount".
				if (message != null && message.contains(":")) {
					String splitted[] = message.split(":");
					if (splitted.length > 1)
						message = splitted[1]
								.replace(
										"\n",
										"");
					Services.returnToMerchantApp(merchantAppIntent, "1", message,
							_activity);
				} else {
					Services.returnToMerchantApp(merchantAppIntent, "1", message,
							_activity);
				}
			}
		}

	}

	class ParamValidationServerCaller extends
			AsyncTask<BasicNameValuePair, Void, String> {

		/**
		 * This task has its own dialog field, separate from the fragment's dialog used by the
		 * other two tasks.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(_activity, "", "Processing your request...",
					true);
			dialog.show();

		}

		@Override
		protected void onPostExecute(String jsonResponse) {

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			// A null response means the call failed, and the alert's OK returns code 98. The
			// net-failure JSON is parsed below only when building the alert throws.
			if (jsonResponse == null) {
				jsonResponse = Constants.JSON_RESPONSE_NET_FAILURE;
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							_activity);
					builder.setMessage("Please check your internet connection")
							.setCancelable(false)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Error!")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Services.returnToMerchantApp(
													merchantAppIntent,
													"98",
													"User Internet Not Working",
													_activity);
										}
									});

					AlertDialog alert = builder.create();
					alert.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ServerCallResponse paramValidationCall = ServerCallHelper
					.parseResponseJson(jsonResponse);
			// On success the server's request id is stored, and doUserAuth sends it with the token
			// check.
			if (Constants.SUCCESS_CODE.equalsIgnoreCase(paramValidationCall.getStatuscode())) {
				Services.updateMobikwikRequestId(paramValidationCall.getBody()
						.getRequestid(), _activity);
				doUserAuth();
			} else {
				String failureCode = paramValidationCall.getStatuscode();
				String failureMessage = paramValidationCall.getBody()
						.getStatusmessage();
				// The server's failure code and message go back to the merchant unchanged.
				returnFailureToMerchant(failureCode, failureMessage, true);
			}

		}

		@Override
		protected String doInBackground(BasicNameValuePair... nameValuePairs) {
			return ServerCallHelper.doBackgroundTask(mode, nameValuePairs);
		}
	}

	private class TokenVerificationServerCaller extends
			AsyncTask<BasicNameValuePair, Void, String> {

		@Override
		protected void onPreExecute() {
			// Uses the fragment's shared dialog field, as CallChecksum does; the two tasks run one
			// after the other.
			dialog = ProgressDialog.show(_activity, "", "Processing your request...",
					true);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			if (jsonResponse == null) {
				jsonResponse = Constants.JSON_RESPONSE_NET_FAILURE;
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							_activity);
					builder.setMessage("Please check your internet connection")
							.setCancelable(false)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Error!")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Services.returnToMerchantApp(
													merchantAppIntent,
													"98",
													"User Internet Not Working",
													_activity);
										}
									});

					AlertDialog alert = builder.create();
					alert.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ServerCallResponse userAuthCall = ServerCallHelper
					.parseResponseJson(jsonResponse);

			// The login case is read inside the success branch only for case 1. Cases 2 to 5 are
			// matched only when the status code is not success.
			if (Constants.SUCCESS_CODE.equalsIgnoreCase(userAuthCall.getStatuscode())) {

				walletBalance = userAuthCall.getBody().getWalletBalance();
				String semiClosed = userAuthCall.getBody().getIsSemiClosed();
				// Case 1 is a new user: the returned token is stored, and semiClosed is forced to
				// "yes" so no upgrade prompt appears.
				if (Constants.LOGIN_CASE_1.equalsIgnoreCase(userAuthCall.getBody().getLoginCase())) {
					isNewUser = true;
					semiClosed = "yes";
					Services.updateToken(email, userAuthCall.getBody()
							.getToken(), _activity);
				}
				startPayment(semiClosed);

			} else if (Constants.LOGIN_CASE_2.equalsIgnoreCase(userAuthCall.getBody()
					.getLoginCase())
					|| Constants.LOGIN_CASE_5.equalsIgnoreCase(userAuthCall.getBody()
							.getLoginCase())) {

				// Case 2 replaces the email with the one the server returns before the OTP is
				// requested; case 5 keeps the current email. The outcome arrives in
				// onGenOtpCallComplete.
				if (Constants.LOGIN_CASE_2.equalsIgnoreCase(userAuthCall.getBody().getLoginCase())){
					email = userAuthCall.getBody().getEmail();
					merchantAppIntent.putExtra("email", email);
				}
				walletBalance = "0";
				GenerateOtpTask genOtpTask = new GenerateOtpTask(_activity,WalletRequestHandler.this);
				genOtpTask.execute(new BasicNameValuePair("action", "getotp"),
						new BasicNameValuePair("email", email));

			} else if (Constants.LOGIN_CASE_3.equalsIgnoreCase(userAuthCall.getBody()
					.getLoginCase())) {
				walletBalance = "0";

				// After an account is chosen, a new check runs with the token stored for that
				// email, so this handler dispatches again on the new response. If parsing fails,
				// code 99 has already been returned to the merchant.
				boolean parseSuccess = parseCase3String(userAuthCall.getBody()
						.getAccountDetails());
				if (parseSuccess) {
					merchantAppIntent.putExtra("email", email);
					merchantAppIntent.putExtra("cell", cell);

					String existingToken = Services.getToken(email, _activity);
					TokenVerificationServerCaller tokenverificationserverCaller = new TokenVerificationServerCaller();
					tokenverificationserverCaller.execute(new BasicNameValuePair(
							"token", existingToken), new BasicNameValuePair(
							"action", "checkuser"), new BasicNameValuePair(
							"requestid", Services.getMobikwikRequestId(_activity)));
				}

			} else if (Constants.LOGIN_CASE_4.equalsIgnoreCase(userAuthCall.getBody()
					.getLoginCase())) {
				walletBalance = "0";

				// Works like case 3, except the account is chosen by matching the current cell
				// against both entries.
				boolean parseSuccess = parseCase4String(userAuthCall.getBody()
						.getAccountDetails());
				if (parseSuccess) {
					merchantAppIntent.putExtra("email", email);
					merchantAppIntent.putExtra("cell", cell);

					String existingToken = Services.getToken(email, _activity);
					TokenVerificationServerCaller tokenverificationserverCaller = new TokenVerificationServerCaller();
					tokenverificationserverCaller.execute(new BasicNameValuePair(
							"token", existingToken), new BasicNameValuePair(
							"action", "checkuser"), new BasicNameValuePair(
							"requestid", Services.getMobikwikRequestId(_activity)));
				}

			} else {

				// Unmatched failures pass the server message through, falling back to code 60 when
				// the message is not a valid string.
				String failureMsg = userAuthCall.getBody().getStatusmessage();
				String failureCode = userAuthCall.getStatuscode();

				if (Services.isValidString(failureMsg)) {
					returnFailureToMerchant(failureCode, failureMsg, true);
				} else {
					returnFailureToMerchant("60", "User Authentication Failed",
							true);
				}
			}
		}

		@Override
		protected String doInBackground(BasicNameValuePair... nameValuePairs) {
			return ServerCallHelper.doBackgroundTask(mode, nameValuePairs);
		}
	}

	/**
	 * With returnToMerchant true, the code and message go back at once; otherwise an alert showing
	 * the message is displayed.
	 */
	private void returnFailureToMerchant(final String failureCode,
			final String failureMessage, final boolean returnToMerchant) {
		if (returnToMerchant) {
			Services.returnToMerchantApp(merchantAppIntent, failureCode,
					failureMessage, _activity);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
			builder.setMessage(failureMessage)
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Error!")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (returnToMerchant)
										Services.returnToMerchantApp(
												merchantAppIntent, failureCode,
												failureMessage, _activity);
								}
							});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private boolean parseCase3String(String accountDetails) {
		try {
			accountDetails = accountDetails.split("#")[0];
			String allDetails[] = accountDetails.split("~");
			email = allDetails[0];
			cell = allDetails[1];
		} catch (Exception e) {
			e.printStackTrace();
			Services.returnToMerchantApp(_activity.getIntent(), "99",
					"Unexpected Error", _activity);
			return false;
		}
		return true;
	}

	// Account details come as "email~cell#email~cell"; picks the account matching the current cell.
	private boolean parseCase4String(String accountDetails) {
		try {
			String accountNumbersArr[] = accountDetails.split("#");
			String allDetails[] = accountNumbersArr[0].split("~");
			String email1 = allDetails[0];
			String cell1 = allDetails[1];
			allDetails = accountNumbersArr[1].split("~");
			String email2 = allDetails[0];
			String cell2 = allDetails[1];

			if (cell.equals(cell1)) {
				email = email1;
				cell = cell1;
			} else if (cell.equals(cell2)) {
				email = email2;
				cell = cell2;
			} else {
				Services.returnToMerchantApp(_activity.getIntent(), "99",
						"Unexpected Error", _activity);
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Services.returnToMerchantApp(_activity.getIntent(), "99",
					"Unexpected Error", _activity);
			return false;
		}
	}

	@Override
	public void onOtpLoginResult(int resultCode, Intent data) {
		// The OTP screen and the case-3 and case-4 screens report back through these callbacks,
		// each tagged with a request code for processResult.
		processResult(Constants.CALL_TO_OTPLOGIN, resultCode, data);
	}
	@Override
	public void onCase4Result(int resultCode, Intent data) {
		processResult(REQ_CODE_CASE4, resultCode, data);
	}
	@Override
	public void onCase4OtpRequested(Intent intent) {
		// Case 4 can ask for an OTP screen, and the host starts it with the supplied intent.
		listener.otpLogin(intent);
	}
	@Override
	public void onCase3Result(int resultCode, Intent data) {
		processResult(REQ_CODE_CASE3, resultCode, data);
	}
	private void processResult(int requestCode, int resultCode, Intent data) {
		Utils.print("processResult "+this.getActivity()+", isAdded="+this.isAdded());
		// OTP and case-4 results share one path. Anything but RESULT_OK returns 60. Otherwise the
		// token is stored under the current email, and payment starts with the returned balance
		// and converted flag.
		if (requestCode == Constants.CALL_TO_OTPLOGIN || requestCode == REQ_CODE_CASE4) {
			if (resultCode != Activity.RESULT_OK) {
				returnFailureToMerchant("60", "User Authentication Failed", true);
				return;
			}

			String token = data.getStringExtra("token");
			Services.updateToken(email, token, _activity);

			walletBalance = data.getStringExtra("walletBalance");
			merchantAppIntent.putExtra("email", email);
			merchantAppIntent.putExtra("cell", cell);
			String semiClosed = data.getStringExtra("converted");
			startPayment(semiClosed);
		}

		// Case-3 results carry the chosen email and cell, which replace the statics before the
		// token is stored under the new email. An extraData of "true" marks a new user.
		if (requestCode == REQ_CODE_CASE3) {
			if (resultCode == Activity.RESULT_OK) {
				String finalEmail = data.getStringExtra("email");
				String finalCell = data.getStringExtra("cell");
				email = finalEmail;
				cell = finalCell;
				merchantAppIntent.putExtra("email", email);
				merchantAppIntent.putExtra("cell", cell);
				Services.updateToken(finalEmail, data.getStringExtra("token"),
						_activity);
				walletBalance = data.getStringExtra("walletBalance");
				String semiClosed = data.getStringExtra("converted");

				if ("true".equalsIgnoreCase(data.getStringExtra("extraData"))) {
					isNewUser = true;
				}
				startPayment(semiClosed);
			} else {
				returnFailureToMerchant("60", "User Authentication Failed", true);
			}
		}
	}

	@Override
	public void onGenOtpCallComplete(ServerCallResponse otpCallResp) {

		// A null response shows the connection alert, whose OK button returns code 98.
		if (otpCallResp == null) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
				builder.setMessage("Please check your internet connection")
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Services.returnToMerchantApp(
												merchantAppIntent, "98",
												"User Internet Not Working",
												_activity);
									}
								});

				AlertDialog alert = builder.create();
				alert.show();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// On success the OTP screen gets a copy of the merchant intent plus the primary cell from
		// the response.
		if (Constants.SUCCESS_CODE.equals(otpCallResp.getStatuscode())) {
			Intent otpIntent = new Intent(merchantAppIntent);
			otpIntent.setClass(_activity.getBaseContext(), OTPLogin.class);
			otpIntent.putExtra("primaryCell", otpCallResp.getBody()
					.getPrimarycell());
			listener.otpLogin(otpIntent);
		} else {
			String statusMsg = otpCallResp.getBody().getStatusmessage();
			String statusCode = otpCallResp.getStatuscode();
			returnFailureToMerchant(statusCode, statusMsg, true);
		}
	}

	
}
