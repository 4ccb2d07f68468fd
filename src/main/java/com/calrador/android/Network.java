/*
 * Static networking helpers. isConnected gates every query, getResponseFromQuery hands the URL to
 * Services.restRawQuery, and validateNetworkResponse judges a response text and can show
 * ServerCallHelper's alert. disableConnectionCheck in CalraDorRequestHandler is read again on each
 * call.
 */
package com.calrador.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection check and raw server queries for the SDK screens.
 */
public class Network {

	/**
	 * The merchant can switch the check off with disableConnectionCheck "true"; the device is then
	 * always taken as connected.
	 */
	public static boolean isConnected(Context context) {
		// The comparison ignores case, so TRUE or True also switches the check off.
		if (Constants.TRUE.equalsIgnoreCase(CalraDorRequestHandler.disableConnectionCheck)) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Blocks, so it must run off the UI thread. Returns null when offline or on any failure.
	 */
	public static String getResponseFromQuery(Context context, String url) {
		if (!isConnected(context)) {
			return null;
		}
		return Services.restRawQuery(url);
	}

	/**
	 * A null or blank response is a network failure; with showAlert the connection alert is shown,
	 * which needs an Activity context.
	 */
	public static boolean validateNetworkResponse(Context context, String response,
			boolean showAlert) {
		// For example, a response of only spaces fails like null, while any other non-blank text
		// passes, even an error body.
		if (response != null && response.trim().length() > 0) {
			return true;
		}
		if (showAlert) {
			ServerCallHelper.createAlertDialog(context).show();
		}
		return false;
	}
}
