/*
 * Runs one OTP request on a background thread. A progress dialog is shown on the UI thread,
 * ServerCallHelper.doBackgroundTask sends the name-value pairs under WalletRequestHandler.mode,
 * and the reply text is parsed back on the UI thread before the listener is called.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the wallet server to send an OTP (action getotp plus the caller's pairs). The listener
 * hears the parsed reply, or null when the call failed.
 */
public class GenerateOtpTask extends AsyncTask<BasicNameValuePair, Void, String> {

	public interface GenOtpTaskListener {
		void onGenOtpCallComplete(ServerCallResponse response);
	}

	private Activity activity;
	private GenOtpTaskListener listener;
	private ProgressDialog dialog;

	public GenerateOtpTask(Activity activity, GenOtpTaskListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate and is closed only in onPostExecute.
		dialog = ProgressDialog.show(activity, "", "Sending OTP...", true);
	}

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return ServerCallHelper.doBackgroundTask(WalletRequestHandler.mode, params);
	}

	@Override
	protected void onPostExecute(String response) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The listener is called on every outcome. A null reply is passed on as null without
		// parsing, and any other text goes through parseResponseJson first.
		listener.onGenOtpCallComplete(response == null ? null : ServerCallHelper
				.parseResponseJson(response));
	}
}
