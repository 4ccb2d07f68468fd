/*
 * A fragment that lets the user pick between two accounts linked to the merchant-supplied email
 * and mobile number, then signs in with the chosen one. onCreateView parses two email/cell pairs
 * from extraData and shows them partly masked. Tapping a row records selectedAccount, and the
 * continue button runs doUserAuth. doUserAuth writes the chosen credentials into
 * WalletRequestHandler's static fields and sends a checkuser request with the stored token.
 * TokenVerificationServerCaller either returns success, falls back to requestOTP for login cases 2
 * and 5, or reports failure. OTPServerCaller hands an OTPLogin intent to the listener. setIntent
 * and setListener must both be called before use.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

public class LoginCase4Handler extends Fragment implements View.OnClickListener {

	/**
	 * email1/cell1 and email2/cell2 come from parseString, while the two merchant fields come from
	 * the intent extras.
	 */
	private String email1, email2, cell1, cell2, emailFromMerchant,
			cellFromMerchant;
	private Activity _activity;
	private LoginCase4Listener listener;
	/**
	 * Stays 0 until a row is tapped, then holds 1 or 2.
	 */
	private int selectedAccount;
	private Intent intent;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setListener(LoginCase4Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this._activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (savedInstanceState != null)
			return null;

		// don't inflate views once saved instance state is stored
		View root = inflater.inflate(R.layout.activity_login_case_4, container,
				false);

		root.findViewById(R.id.btn_case4_continue).setOnClickListener(this);
		root.findViewById(R.id.rlayout_case4_1).setOnClickListener(this);
		root.findViewById(R.id.rlayout_case4_2).setOnClickListener(this);

		String extraData = intent.getStringExtra("extraData");
		this.emailFromMerchant = intent.getStringExtra("email");
		this.cellFromMerchant = intent.getStringExtra("cell");
		TextView tvEmail1 = (TextView) root.findViewById(R.id.txt_case4_email_1);
		TextView tvPh1 = (TextView) root.findViewById(R.id.txt_case4_ph_1);
		TextView tvEmail2 = (TextView) root.findViewById(R.id.txt_case4_email_2);
		TextView tvPh2 = (TextView) root.findViewById(R.id.txt_case4_ph_2);

		// On a parse failure the user has already been sent back to the merchant app, and the
		// labels are blanked.
		if (!parseString(extraData)) {
			tvEmail1.setText("");
			tvPh1.setText("");
			tvEmail2.setText("");
			tvPh2.setText("");
		} else {
			// Identifiers the merchant supplied are shown plainly, and the other account's are
			// passed through Utils.mask.
			if (emailFromMerchant.equals(email1)) {
				tvEmail1.setText(email1);
				tvPh1.setText(Utils.mask(cell1));
				tvEmail2.setText(Utils.mask(email2));
				tvPh2.setText(cell2);
			} else {
				tvEmail1.setText(Utils.mask(email1));
				tvPh1.setText(cell1);
				tvEmail2.setText(email2);
				tvPh2.setText(Utils.mask(cell2));
			}
		}
		return root;
	}

	private boolean parseString(String extraData) {
		boolean valid = true;
		try {
			String[] splitOuter = extraData.split("#");

			// first account
			String[] splitAc1 = splitOuter[0].split("~");
			this.email1 = splitAc1[0];
			cell1 = splitAc1[1];

			// second account
			String[] splitAc2 = splitOuter[1].split("~");
			this.email2 = splitAc2[0];
			cell2 = splitAc2[1];
		} catch (Exception e) {
			e.printStackTrace();
			Services.returnToMerchantApp(_activity.getIntent(), "99",
					"Unexpected Error", _activity);
			valid = false;
		}

		return valid;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_case4_continue) {
			// Continue is refused with a toast until a row has been chosen.
			if (selectedAccount != 1 && selectedAccount != 2) {
				UIFunctions.showToast(_activity, "Please select an acount");
			} else {
				doUserAuth();
			}

		} else if (v.getId() == R.id.rlayout_case4_1) {
			// The radio buttons are toggled by hand on each row tap so that exactly one stays
			// checked.
			RadioButton rb1 = (RadioButton) getView().findViewById(
					R.id.rb_case4_1);
			rb1.setChecked(true);

			RadioButton rb2 = (RadioButton) getView().findViewById(
					R.id.rb_case4_2);
			rb2.setChecked(false);

			selectedAccount = 1;
		} else if (v.getId() == R.id.rlayout_case4_2) {
			RadioButton rb1 = (RadioButton) getView().findViewById(
					R.id.rb_case4_1);
			rb1.setChecked(false);

			RadioButton rb2 = (RadioButton) getView().findViewById(
					R.id.rb_case4_2);
			rb2.setChecked(true);

			selectedAccount = 2;
		}
	}

	/**
	 * Writes the chosen account into the shared WalletRequestHandler fields, which OTPServerCaller
	 * later reads back. If the chosen email equals the merchant's email, the merchant's cell is
	 * sent as secondaryCell; otherwise the merchant's email is sent as secondaryEmail. For
	 * example, choosing account 1 when email1 matches the merchant email sends secondaryCell.
	 */
	public void doUserAuth() {

		BasicNameValuePair secondary;

		// Any value other than 1 selects account 2, but onClick calls this only after 1 or 2 has
		// been set.
		if (selectedAccount == 1) {
			WalletRequestHandler.email = email1;
			WalletRequestHandler.cell = cell1;
		} else {
			WalletRequestHandler.email = email2;
			WalletRequestHandler.cell = cell2;
		}

		// pass the merchant's other identifier as secondary login
		if (emailFromMerchant.equals(WalletRequestHandler.email)) {
			secondary = new BasicNameValuePair("secondaryCell",
					cellFromMerchant);
		} else {
			secondary = new BasicNameValuePair("secondaryEmail",
					emailFromMerchant);
		}
		// The token is looked up by the chosen account's email, after the static fields have been
		// updated.
		String existingToken = Services.getToken(WalletRequestHandler.email,
				_activity);
		try {

			TokenVerificationServerCaller tokenCaller = new TokenVerificationServerCaller();
			tokenCaller.execute(new BasicNameValuePair("token", existingToken),
					secondary, new BasicNameValuePair("action", "checkuser"),
					new BasicNameValuePair("requestid", Services
							.getMobikwikRequestId(_activity)));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With no connection no request is made and the listener receives nothing.
	 */
	public void requestOTP() {

		if (Network.isConnected(_activity)) {
			OTPServerCaller otpCaller = new OTPServerCaller();
			otpCaller.execute(new BasicNameValuePair("action", "getotp"));
		}
	}

	public void setResult(int resultCode, Intent resultdata) {
		listener.onCase4Result(resultCode, resultdata);
	}

	/**
	 * Packs the status code and message as extras into a RESULT_CANCELED result for the listener.
	 */
	public void returnFailureBack(String statusCode, String statusMsg) {
		Intent data = new Intent();
		data.putExtra("statuscode", statusCode);
		data.putExtra("statusmessage", statusMsg);
		setResult(Activity.RESULT_CANCELED, data);
	}

	public static interface LoginCase4Listener {
		public void onCase4OtpRequested(Intent data);

		public void onCase4Result(int resultCode, Intent data);
	}

	/**
	 * Requests an OTP. On success it builds an intent for OTPLogin carrying the server's primary
	 * cell and the shared merchant name, email and mode, and passes it to onCase4OtpRequested. On
	 * failure the server's code and message go to returnFailureBack.
	 */
	class OTPServerCaller extends AsyncTask<BasicNameValuePair, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(_activity, "",
					"Processing your request...", true);
			dialog.show();
		}

		@Override
		protected String doInBackground(BasicNameValuePair... params) {

			return ServerCallHelper.doBackgroundTask(
					WalletRequestHandler.mode, params);
		}

		@Override
		protected void onPostExecute(String jsonResponse) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// The alert cannot be cancelled, so code 98 reaches the listener only when the user
			// taps OK.
			if (jsonResponse == null) {

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							_activity);
					builder.setMessage("Please check your internet connection")
							.setCancelable(false)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Error!")
							.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											returnFailureBack("98",
													"User Internet Not Working");
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ServerCallResponse otpCallResp = ServerCallHelper
					.parseResponseJson(jsonResponse);

			if (Constants.SUCCESS_CODE.equals(otpCallResp.getStatuscode())) {

				Intent otpIntent = new Intent();
				otpIntent.setClass(_activity.getBaseContext(), OTPLogin.class);
				otpIntent.putExtra("primaryCell", otpCallResp.getBody()
						.getPrimarycell());
				otpIntent.putExtra("merchantname",
						WalletRequestHandler.merchantname);
				otpIntent.putExtra("email", WalletRequestHandler.email);
				otpIntent.putExtra("mode", WalletRequestHandler.mode);
				listener.onCase4OtpRequested(otpIntent);
			} else {

				String statusMsg = otpCallResp.getBody().getStatusmessage();
				String statusCode = otpCallResp.getStatuscode();
				returnFailureBack(statusCode, statusMsg);
			}
		}

	}

	/**
	 * Runs the checkuser request built by doUserAuth and sorts the reply into success, an OTP
	 * fallback, or failure.
	 */
	private class TokenVerificationServerCaller extends
			AsyncTask<BasicNameValuePair, Void, String> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(_activity, "",
					"Processing your request...", true);
			dialog.show();
		}

		@Override
		protected String doInBackground(BasicNameValuePair... params) {

			return ServerCallHelper.doBackgroundTask(
					WalletRequestHandler.mode, params);
		}

		@Override
		protected void onPostExecute(String jsonResponse) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (jsonResponse == null) {
				// The failure constant replaces null before the alert, so it is parsed if creating
				// or showing the alert throws.
				jsonResponse = Constants.JSON_RESPONSE_NET_FAILURE;

				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							_activity);
					builder.setMessage("Please check your internet connection")
							.setCancelable(false)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Error!")
							.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											returnFailureBack("98",
													"User Internet Not Working");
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

			// A successful check returns the token, the wallet balance and the semi-closed flag
			// without any OTP step.
			if (Constants.SUCCESS_CODE.equalsIgnoreCase(userAuthCall.getStatuscode())) {

				// user authentication successful
				// so return result

				Intent resultdata = new Intent();
				resultdata.putExtra("token", userAuthCall.getBody().getToken());
				resultdata.putExtra("walletBalance", userAuthCall.getBody()
						.getWalletBalance());
				resultdata.putExtra("converted",
						userAuthCall.getBody().getIsSemiClosed());
				setResult(Activity.RESULT_OK, resultdata);

			} else if (Constants.LOGIN_CASE_2.equalsIgnoreCase(userAuthCall.getBody()
					.getLoginCase())
					|| Constants.LOGIN_CASE_5.equalsIgnoreCase(userAuthCall.getBody()
							.getLoginCase())) {

				// Login cases 2 and 5 switch to OTP login, and this still depends on a live
				// connection.
				requestOTP();
			} else {

				String failureMsg = userAuthCall.getBody().getStatusmessage();
				String failureCode = userAuthCall.getStatuscode();
				// The server's message is used when Services.isValidString accepts it; otherwise
				// the generic code 60 is reported.
				if (Services.isValidString(failureMsg)) {
					returnFailureBack(failureCode, failureMsg);
				} else {
					returnFailureBack("60", "User Authentication Failed");
				}
			}
		}

	}

}
