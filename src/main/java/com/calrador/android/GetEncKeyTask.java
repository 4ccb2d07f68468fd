/*
 * Downloads the script on a background thread through Network.getResponseFromQuery. It takes the
 * text between the first pair of single quotes on the script's first line and gives it to the
 * listener on the UI thread, in the form CardUtils.encryptField takes as its key.
 */
package com.calrador.android;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Fetches the Zaakpay public key that card fields are encrypted with. The first line of
 * zaakpay.js reads "var key = '...';". The listener hears null on any failure.
 */
public class GetEncKeyTask extends AsyncTask<Void, Void, String> {

	public interface GetEncKeyTaskListener {
		void onEncKey(String key);
	}

	private Activity activity;
	private GetEncKeyTaskListener listener;

	public GetEncKeyTask(Activity activity, GetEncKeyTaskListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		String line = Network.getResponseFromQuery(activity,
				Constants.ZAAKPAY_SERVER_ADDRESS + "/zaakpay.js");
		if (line == null) {
			return null;
		}
		line = line.trim();
		// Trimming first means leading blank lines cannot push the key line out of the first-line
		// position.
		if (line.indexOf('\n') != -1) {
			line = line.substring(0, line.indexOf('\n'));
		}
		int start = line.indexOf("'");
		int end = line.indexOf("'", start + 1);
		// For example, the first line var key = 'ABC'; yields ABC. A line without two single
		// quotes, or one not starting with var key, yields null.
		if (!line.startsWith("var key") || start == -1 || end == -1) {
			return null;
		}
		String key = line.substring(start + 1, end);
		return Utils.isNull(key) ? null : key;
	}

	@Override
	protected void onPostExecute(String key) {
		listener.onEncKey(key);
	}
}
