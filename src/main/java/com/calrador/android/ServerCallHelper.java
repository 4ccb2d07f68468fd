/*
 * Helpers for the wallet authorization call: doBackgroundTask merges the caller's form fields with
 * fixed fields read from static state in WalletRequestHandler and CalraDorRequestHandler, then
 * POSTs them to the mode's sdkauth.do endpoint. The raw body it returns can be turned into a
 * ServerCallResponse with parseResponseJson. convertStreamToString reads the HTTP body, and
 * createAlertDialog builds a connection-error dialog. Those static fields must be set before
 * doBackgroundTask runs, since their values are read at call time.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.calrador.android.model.ServerCallResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerCallHelper {

	/**
	 * Returns null when the string is empty. The lenient JsonReader lets Gson accept slightly
	 * malformed JSON such as unquoted names.
	 */
	public static ServerCallResponse parseResponseJson(String jsonResponse) {
		ServerCallResponse walletResp = null;
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new StringReader(jsonResponse));
		reader.setLenient(true);
		walletResp = gson.fromJson(reader, ServerCallResponse.class);

		return walletResp;
	}

	/**
	 * Blocking POST that waits up to 50 seconds to connect and 50 seconds between reads. Returns
	 * the body on HTTP 200, "" when a 200 response has no entity, and null for other status codes,
	 * a null response or an I/O or protocol failure.
	 */
	public static String doBackgroundTask(String mode,
			BasicNameValuePair... nameValuePairs) {
		String response = "";

		DefaultHttpClient httpClient = null;
		HttpPost request;
		try {
			String apiURL;
			List<NameValuePair> nameValuePairsList = new ArrayList<NameValuePair>();
			for (BasicNameValuePair nameValuePair : nameValuePairs) {
				nameValuePairsList.add(nameValuePair);
			}
			// Caller-supplied pairs come first and the fixed pairs follow, so a duplicate name is
			// sent twice rather than overwritten.
			nameValuePairsList.add(new BasicNameValuePair("email",
					WalletRequestHandler.email));
			nameValuePairsList.add(new BasicNameValuePair("cell",
					WalletRequestHandler.cell));
			nameValuePairsList.add(new BasicNameValuePair("amount",
					WalletRequestHandler.amount));
			nameValuePairsList.add(new BasicNameValuePair("mid",
					WalletRequestHandler.mid));
			nameValuePairsList.add(new BasicNameValuePair("orderid",
					WalletRequestHandler.orderid));
			nameValuePairsList.add(new BasicNameValuePair("debitWallet",
					WalletRequestHandler.debitWallet));
			nameValuePairsList.add(new BasicNameValuePair("sdksign",
					WalletRequestHandler.sdkSignVal));
			nameValuePairsList.add(new BasicNameValuePair("codeforrecord",
					"AndroidSDK"));
			nameValuePairsList.add(new BasicNameValuePair("pgResponseUrl",
					CalraDorRequestHandler.encodedPgResponseUrl));
			// Built only for logging. For pairs a=1 and email=x it yields "a=1&email=x&", with a
			// trailing ampersand; the request body itself is encoded by UrlEncodedFormEntity.
			String requestParams = "";
			for (int i = 0; i < nameValuePairsList.size(); i++) {
				NameValuePair nameValuePair = nameValuePairsList.get(i);
				requestParams = requestParams + nameValuePair.getName() + "="
						+ nameValuePair.getValue() + "&";
			}

			apiURL = Constants.getServerUrl(mode) + "sdkauth.do";
			request = new HttpPost(apiURL);
			request.setEntity(new UrlEncodedFormEntity(nameValuePairsList));
			Utils.print(Constants.getServerUrl(mode) + "sdkauth.do" + "\n"
					+ requestParams);
			int timeoutConnection = 50000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 50000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse != null) {
				int responseCode = httpResponse.getStatusLine().getStatusCode();
				if (responseCode == 200) {
					if (httpResponse.getEntity() != null) {
						InputStream instream = httpResponse.getEntity()
								.getContent();
						response = response
								+ convertStreamToString(instream);
						// Closing the input stream will trigger connection
						// release
						instream.close();
					}
					httpClient.getConnectionManager().shutdown();
					Utils.print(response);
					return response;
				}
				return null;
			} else {
				return null;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			response = null;
		} catch (IOException e) {
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			response = null;
		}
		return response;
	}

	/**
	 * Non-cancelable, so the user has to press OK. The empty listener is enough because
	 * AlertDialog buttons dismiss the dialog on their own.
	 */
	public static AlertDialog createAlertDialog(Context caller) {
		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		builder.setMessage("Please check your internet connection")
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Error!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		return builder.create();
	}

	/**
	 * Appends a newline after every line, so a body "ab" with no trailing newline comes back as
	 * "ab\n". A read error ends the loop silently and returns whatever was read so far, and the
	 * stream is closed in every case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {

		} finally {
			try {
				is.close();
			} catch (IOException e) {

			}
		}
		return sb.toString();
	}

}
