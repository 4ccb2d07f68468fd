/*
 * Fetches stored cards off the UI thread. It sends the fetchCard request with token, mid and email
 * through ServerCallHelper under CalraDorRequestHandler.mode, then parses the JSON with Gson into
 * SavedCardResponse. The cards are returned only when the status code equals SUCCESS_CODE, and the
 * listener gets that array, or null, on the UI thread.
 */
package com.calrador.android;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.calrador.android.model.SavedCardResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the user's stored cards from the wallet server (action fetchCard, sent with the stored
 * wallet token of that email). The listener hears null when there are none or the call failed.
 */
public class GetSavedCards extends AsyncTask<Void, Void, SavedCardResponse.CardDetails[]> {

	public interface GetSavedCardsListener {
		void onSavedCaredLoded(SavedCardResponse.CardDetails[] cardDetails);
	}

	private Activity activity;
	private String mid;
	private String email;
	private GetSavedCardsListener listener;

	public GetSavedCards(Activity activity, String mid, String email,
			GetSavedCardsListener listener) {
		this.activity = activity;
		this.mid = mid;
		this.email = email;
		this.listener = listener;
	}

	@Override
	protected SavedCardResponse.CardDetails[] doInBackground(Void... params) {
		// Services.getToken is called on the background thread at fetch time, using the email
		// given to the constructor.
		String json = ServerCallHelper.doBackgroundTask(CalraDorRequestHandler.mode,
				new BasicNameValuePair("action", Constants.ACTION_FETCH_CARD),
				new BasicNameValuePair("token", Services.getToken(email, activity)),
				new BasicNameValuePair("mid", mid), new BasicNameValuePair("email", email));
		if (json == null) {
			return null;
		}
		try {
			// A malformed body or a null parse result throws here, is caught below, and ends as
			// null like any other failure.
			SavedCardResponse response = new Gson().fromJson(json, SavedCardResponse.class);
			if (Constants.SUCCESS_CODE.equals(response.getStatuscode())) {
				// Whatever getCards returns reaches the listener unchanged.
				return response.getCards();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(SavedCardResponse.CardDetails[] cards) {
		listener.onSavedCaredLoded(cards);
	}
}
