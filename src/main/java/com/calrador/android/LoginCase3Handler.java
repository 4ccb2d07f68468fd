/*
 * A fragment that resolves a mobile number already tied to another account. It shows the previous
 * account's masked email, sends an OTP, and then either logs into the old account after the user
 * retypes its email, or creates a new account and blocks the old one. Each step is a child of a
 * ViewFlipper, moved forward by showNextView. setIntent must be called before onCreateView because
 * the intent extras are read there without a check. Fields filled by parseString and validateOTP
 * are read by later button clicks, and the verification outcome reaches the listener through
 * setResult.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

public class LoginCase3Handler extends Fragment implements View.OnClickListener {

	/**
	 * emailNew and conflictedCell come from the intent extras, emailPrevious from parseString,
	 * strOTP from validateOTP and strTypedEmail from validateMail.
	 */
	private String emailPrevious, emailNew, conflictedCell, strTypedEmail,
			strOTP;
	/**
	 * Set just before each verification request and read in onPostExecute to choose which email
	 * goes back in the result.
	 */
	private boolean isOldUser;
	private Intent intent;
	private ViewFlipper vfContainer;
	/**
	 * Captured in onAttach; dialogs, connectivity checks and the return to the merchant app all
	 * use it.
	 */
	private Activity _activity;
	private LoginCase3Listener listener;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setListener(LoginCase3Listener listener) {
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

		View root = inflater.inflate(R.layout.activity_login_case_3, container,
				false);
		root.findViewById(R.id.btn_case3_sendOTP).setOnClickListener(this);
		root.findViewById(R.id.btn_case3_continue).setOnClickListener(this);
		root.findViewById(R.id.btn_case3_yes).setOnClickListener(this);
		root.findViewById(R.id.btn_case3_no).setOnClickListener(this);
		root.findViewById(R.id.btn_case3_login).setOnClickListener(this);

		vfContainer = (ViewFlipper) root.findViewById(R.id.vf_case3_container);

		// parse extra string and show details and validation fields

		emailNew = intent.getStringExtra("email");
		conflictedCell = intent.getStringExtra("cell");
		String extraData = intent.getStringExtra("extraData");

		// When parsing fails, parseString has already sent the user back to the merchant app, so
		// the labels keep their layout defaults.
		if (parseString(extraData)) {

			EditText ph = (EditText) root.findViewById(R.id.edit_case3_ph);
			ph.setText(conflictedCell);

			TextView tvmail = (TextView) root
					.findViewById(R.id.edit_case3_email);
			tvmail.setText(Utils.mask(emailPrevious));
			
			TextView tvmail2 = (TextView) root
					.findViewById(R.id.edit_case3_email2);
			
			tvmail2.setText(Utils.mask(emailPrevious));

			TextView tvotpmsg = (TextView) root
					.findViewById(R.id.txt_case3_otp_msg);
			tvotpmsg.setText("Please enter One Time Password sent to your mobile no. "
					+ conflictedCell);

		}

		return root;
	}

	private boolean parseString(String extraData) {
		String cellPrevious;
		boolean valid = true;
		try {
			String[] splitOuter = extraData.split("#");

			// first account
			String[] splitAc1 = splitOuter[0].split("~");
			this.emailPrevious = splitAc1[0];
			cellPrevious = splitAc1[1];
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

		// When Network.isConnected reports no connection, these clicks start no request. The
		// shared WalletRequestHandler.email is cleared before asking for an OTP.
		if (v.getId() == R.id.btn_case3_sendOTP) {
			if (Network.isConnected(_activity)) {
				WalletRequestHandler.email = null;
				SendOTPTask task = new SendOTPTask();
				task.execute();
			}
		} else if (v.getId() == R.id.btn_case3_continue) {
			// The view advances only after an OTP has been entered, and the email box is emptied
			// so earlier text does not carry into the next step.
			if (validateOTP()) {
				EditText et = (EditText) getView().findViewById(
						R.id.edit_case3_type_email);
				et.setText("");

				showNextView();
			}

		} else if (v.getId() == R.id.btn_case3_yes) {
			showNextView();
			EditText editTypeEmail = (EditText) getView().findViewById(
					R.id.edit_case3_type_email);
			editTypeEmail.requestFocus();
		} else if (v.getId() == R.id.btn_case3_no) {
			// This is the new-account path. The stored OTP is sent with the new email and the
			// email to block, and isOldUser is false, so a successful result carries emailNew.
			if (Network.isConnected(_activity)) {
				isOldUser = false;
				OTPVerificationServerCaller otpCaller = new OTPVerificationServerCaller();
				otpCaller.execute(new BasicNameValuePair("action", "verifyotp"),
						new BasicNameValuePair("otp", strOTP),
						new BasicNameValuePair("emailForNewAccount", emailNew),
						new BasicNameValuePair("emailToBlock", emailPrevious),
						new BasicNameValuePair("requestid", Services
								.getMobikwikRequestId(_activity)));
			}
		} else if (v.getId() == R.id.btn_case3_login) {
			// The conditions are evaluated left to right, so connectivity is checked only once the
			// typed email matches.
			if (validateMail() && Network.isConnected(_activity)) {
				isOldUser = true;
				OTPVerificationServerCaller otpCaller = new OTPVerificationServerCaller();
				otpCaller.execute(new BasicNameValuePair("action", "verifyotp"),
						new BasicNameValuePair("otp", strOTP),
						new BasicNameValuePair("secondaryEmail", emailNew),
						new BasicNameValuePair("requestid", Services
								.getMobikwikRequestId(_activity)));
			}
		}

	}

	/**
	 * Slides the next child in after hiding the keyboard. showPreviousView passes true instead of
	 * false to reverse the animation direction.
	 */
	private void showNextView() {
		Utils.hideKeyBoard(vfContainer);
		vfContainer.setInAnimation(AnimationUtils.makeInAnimation(_activity,
				false));
		vfContainer.showNext();
	}

	@SuppressWarnings("unused")
	private void showPreviousView() {
		Utils.hideKeyBoard(vfContainer);
		vfContainer.setInAnimation(AnimationUtils.makeInAnimation(_activity,
				true));
		vfContainer.showPrevious();
	}

	private boolean validateMail() {
		EditText editTypeEmail = (EditText) getView().findViewById(
				R.id.edit_case3_type_email);
		if (Utils.isValidEmail(editTypeEmail)) {
			String string = editTypeEmail.getText().toString();
			if (!emailPrevious.equalsIgnoreCase(string)) {
				editTypeEmail.requestFocus();
				editTypeEmail.setError("Email Not matched.");
				return false;
			} else {
				strTypedEmail = string;
				return true;
			}
		}
		return false;

	}

	/**
	 * Whitespace-only input counts as empty, but the stored OTP is not trimmed, so " 1234 " is
	 * sent exactly as typed.
	 */
	private boolean validateOTP() {
		EditText editOtp = (EditText) getView().findViewById(
				R.id.edit_case3_otp);

		String string = editOtp.getText().toString();
		boolean valid;
		if (string == null || string.trim().length() == 0) {
			valid = false;
			editOtp.setError("Enter OTP");
		} else {
			valid = true;
			strOTP = string;
		}

		return valid;
	}

	/**
	 * setListener must have been called before any verification finishes, because the listener is
	 * called without a null check.
	 */
	public void setResult(int result, Intent data) {
		listener.onCase3Result(result, data);
	}

	/**
	 * Requests an OTP with action getotp. On success it advances one view and focuses the OTP
	 * field. Otherwise it shows a toast such as "code: message" and stays on the current view.
	 */
	private class SendOTPTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog pleaseWait;

		@Override
		protected void onPreExecute() {

			pleaseWait = ProgressDialog.show(_activity, "", "Sending OTP..",
					true);
		}

		@Override
		protected String doInBackground(Void... params) {

			String result = ServerCallHelper.doBackgroundTask(
					WalletRequestHandler.mode, new BasicNameValuePair("action",
							"getotp"));
			return result;
		}

		@Override
		protected void onPostExecute(String result) {		

			if (pleaseWait != null && pleaseWait.isShowing())
				pleaseWait.dismiss();

			// A response that fails validation ends the task without changing the view.
			if (!Network.validateNetworkResponse(_activity, result, true))
				return;

			ServerCallResponse otpCallResp = ServerCallHelper
					.parseResponseJson(result);

			if (Constants.SUCCESS_CODE.equals(otpCallResp.getStatuscode())) {
				showNextView();

				EditText editOtp = (EditText) getView().findViewById(
						R.id.edit_case3_otp);

				editOtp.requestFocus();
			} else {

				String statusMsg = otpCallResp.getBody().getStatusmessage();
				String statusCode = otpCallResp.getStatuscode();

				UIFunctions.showToastLong(_activity,
						statusCode + ": " + statusMsg);
			}
		}
	}

	public static interface LoginCase3Listener {
		public void onCase3Result(int resultCode, Intent data);
	}

	/**
	 * Posts the given name/value pairs for verifyotp, using the shared WalletRequestHandler.mode.
	 */
	class OTPVerificationServerCaller extends
			AsyncTask<BasicNameValuePair, Void, String> {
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

			// A null response shows the network alert and stops. The failure constant is
			// substituted only so that something parseable remains if creating the alert throws.
			if (jsonResponse == null) {
				jsonResponse = Constants.JSON_RESPONSE_NET_FAILURE;

				try {
					AlertDialog alert = ServerCallHelper
							.createAlertDialog(_activity);
					alert.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ServerCallResponse resp = ServerCallHelper
					.parseResponseJson(jsonResponse);

			if (Constants.SUCCESS_CODE.equalsIgnoreCase(resp.getStatuscode())) {

				// New-account results also carry extraData "true", which old-account results do
				// not. Both carry the token, the wallet balance and the semi-closed flag as
				// "converted".
				Intent intent = new Intent();
				if (isOldUser) {
					intent.putExtra("email", emailPrevious);
				} else {
					intent.putExtra("email", emailNew);
					intent.putExtra("extraData", "true");
				}
				intent.putExtra("token", resp.getBody().getToken());
				intent.putExtra("walletBalance", resp.getBody()
						.getWalletBalance());
				String semiClosed = resp.getBody().getIsSemiClosed();
				intent.putExtra("converted", semiClosed);

				setResult(Activity.RESULT_OK, intent);

			} else {

				String retryOtp = resp.getBody().getRetryOtp();

				// When the server allows a retry, the OTP box is cleared and the flipper jumps to
				// child 1, where OTP entry is expected. Any other failure cancels.
				if ("yes".equalsIgnoreCase(retryOtp)) {

					UIFunctions.displayAlertDialogWithParams(_activity,
							"Invalid OTP", "Please enter correct OTP.", "");

					EditText editOtp = (EditText) getView().findViewById(
							R.id.edit_case3_otp);
					if (editOtp != null)
						editOtp.setText("");
					vfContainer.setDisplayedChild(1);
				} else {
					// The cancel result carries the intent supplied through setIntent, not a new
					// one.
					setResult(Activity.RESULT_CANCELED, intent);
				}

			}
		}

	}

}
