/*
 * Pairs a waiting dialog with an SMS broadcast receiver. showWaitingForOTP creates an
 * OTPWatingRequest, which registers itself for SMS_RECEIVED and shows the dialog. Every way out,
 * whether a button, a cancel or a matching SMS, first calls onStop to unregister the receiver and
 * dismiss the dialog, and then calls one listener method. The caller keeps the returned request so
 * it can stop it from its own lifecycle.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * While an OTP is on its way, shows a waiting dialog and reads incoming SMS; the first run of 4
 * to 8 digits in a message is taken as the OTP.
 */
public class OTPUtils {

	/**
	 * The word boundaries stop a match inside a longer number or word. In "code 123456 for order
	 * 99" the match is 123456, and a 10-digit run gives no match.
	 */
	private static final Pattern OTP_PATTERN = Pattern.compile("\\b\\d{4,8}\\b");

	/**
	 * For a given request, one of these is called after the dialog has been closed and SMS reading
	 * has stopped.
	 */
	public interface OTPWaitingListener {
		void onResendOtp();

		void onEnterOtp();

		void onCancel();

		void onOtpReceived(String otp);
	}

	/**
	 * The caller must call onStop on the returned request when its screen stops.
	 */
	public static OTPWatingRequest showWaitingForOTP(String message, Activity activity,
			boolean cancelable, OTPWaitingListener listener) {
		// start runs straight away, so the receiver is already registered and the dialog shown
		// when the request is returned.
		OTPWatingRequest request = new OTPWatingRequest(activity, listener);
		request.start(message, cancelable);
		return request;
	}

	public static class OTPWatingRequest extends BroadcastReceiver {

		private Activity activity;
		private OTPWaitingListener listener;
		private AlertDialog dialog;
		private boolean registered;

		OTPWatingRequest(Activity activity, OTPWaitingListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		void start(String message, boolean cancelable) {
			// The view is inflated with a null parent because the dialog supplies its own
			// container.
			View view = activity.getLayoutInflater().inflate(R.layout.layout_otp_waiting, null);
			((TextView) view.findViewById(R.id.waitingOtpText)).setText(message);
			// Both buttons and the cancel path stop the request before calling the listener, so
			// the listener can start a new request without an earlier receiver still registered.
			dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(cancelable)
					.setPositiveButton("Enter OTP", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							onStop();
							listener.onEnterOtp();
						}
					}).setNeutralButton("Resend OTP", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							onStop();
							listener.onResendOtp();
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							onStop();
							listener.onCancel();
						}
					}).create();

			// SMS_RECEIVED is delivered only to apps holding the RECEIVE_SMS permission. Without
			// it no broadcast arrives, and only the dialog ends the wait.
			IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
			// API level 33 added the registration flag argument; older releases only have the
			// two-argument form.
			if (Build.VERSION.SDK_INT >= 33) {
				activity.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
			} else {
				activity.registerReceiver(this, filter);
			}
			// The flag lets onStop unregister only once, because unregistering a receiver twice
			// throws IllegalArgumentException.
			registered = true;
			dialog.show();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each message part is searched on its own, so digits split across parts are not
			// found. Only the first match in a broadcast is used.
			for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
				Matcher matcher = OTP_PATTERN.matcher(sms.getMessageBody());
				if (matcher.find()) {
					// Stopping first unregisters the receiver, so a later SMS cannot report a
					// second code.
					onStop();
					listener.onOtpReceived(matcher.group());
					return;
				}
			}
		}

		/**
		 * Stops reading SMS and closes the dialog; safe to call more than once.
		 */
		public void onStop() {
			if (registered) {
				activity.unregisterReceiver(this);
				registered = false;
			}
			// dialog is assigned in start before the receiver is registered, so it is set whenever
			// start has run.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
