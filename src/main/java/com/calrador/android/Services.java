/*
 * Network, parsing and storage helpers shared by the payment screens. restQuery POSTs to a URL and
 * sends a 200 body through parseXMLResponse, which yields a status array: index 0 is "SUCCESS" or
 * "FAILURE", index 1 is a balance string, and index 2 is a message. restRawQuery returns the body
 * unparsed. The remaining methods cover MD5 hashing, per-email token and request-id storage in the
 * "MK_SHARED_PREF" preferences file, alert dialogs, and handing the result back through
 * PaymentOptionsSelector. The static flag PaymentOptionsSelector.isWallet changes both the query
 * URL and which XML element is read as the message.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Services {

	static final String invalidBalance = "-1";

	/**
	 * Uses 20-second connect and read timeouts and sends no body, so any parameters must already
	 * be in the URL. Returns the body text on HTTP 200 and null for any other status or any
	 * exception.
	 */
	public static String restRawQuery(String URL) {
		String response = "";
		Utils.print("restRawQuery " + URL);
		HttpPost request;
		DefaultHttpClient httpClient = null;
		try {
			request = new HttpPost(URL);
			int timeoutConnection = 20000;
			int timeoutSocket = 20000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(request);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				if (httpResponse.getEntity() != null) {
					InputStream instream = httpResponse.getEntity()
							.getContent();
					response = response + convertStreamToString(instream);
					// Closing the input stream will trigger connection release
					instream.close();
				}
				Utils.print("restRawQuery Resp : " + response);
				httpClient.getConnectionManager().shutdown();
			} else {
				Log.w("ZAAKPAY", "HTTP Status = " + responseCode
						+ " while connecting to " + URL);
				response = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			response = null;
		}
		return response;
	}

	/**
	 * In wallet mode the signature is joined with "&", which assumes the URL already has a query
	 * string. Every path returns an array: the parsed result on HTTP 200, or a three-element
	 * FAILURE array whose message comes from a string resource.
	 */
	public static String[] restQuery(String URL, Context context) {
		String response = "";
		HttpPost request;
		DefaultHttpClient httpClient = null;
		if (PaymentOptionsSelector.isWallet)
			URL = URL + "&sdksign=" + WalletRequestHandler.sdkSignVal;
		Utils.print("restQuery " + URL);
		try {
			request = new HttpPost(URL);

			int timeoutConnection = 20000;
			int timeoutSocket = 20000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				if (httpResponse.getEntity() != null) {
					InputStream instream = httpResponse.getEntity()
							.getContent();
					response = response + convertStreamToString(instream);
					// Closing the input stream will trigger connection release
					instream.close();
				}
				Utils.print("restQuery Resp : " + response);
				httpClient.getConnectionManager().shutdown();

				return (parseXMLResponse(response, context));
			}

			else {
				return new String[] { "FAILURE", "-1",
						context.getString(R.string.httpStatusError) };
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			return new String[] { "FAILURE", "-1",
					context.getString(R.string.clientError) };
		}

	}

	/**
	 * Same behavior as the reader in ServerCallHelper: it adds a newline after each line, stops
	 * silently on an error, and always closes the stream.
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

	/* To display error messages to user */
	public static void displayAlertDialogWithParams(Context context,
			String title, String message) {
		// Passes an empty button label to UIFunctions' four-argument version, so that method
		// decides the dialog's button.
		UIFunctions.displayAlertDialogWithParams(context, title, message, "");
	}

	public static void displayAlertDialogWithParams(Context context,
			String title, String message, String button) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setMessage(message);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle(title);
		// Only the exact label "FAILURE" gives a "Try Again" button, and every other label gives
		// "OK"; both buttons just dismiss the dialog.
		if (button.equals("FAILURE")) {
			alertDialog.setButton("Try Again",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else {
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		alertDialog.show();
	}

	/*
	 * Xml Parsing method
	 */
	public static String[] parseXMLResponse(String XMLResponse, Context context) {
		// The root element must be checksum, or a FAILURE array for an unsupported query comes
		// back. Each child must contain text only, because a nested element makes nextText throw
		// and the catch returns a parsing-error array. For example,
		// <checksum><status>success</status><email>x</email></checksum> becomes "Registration
		// Status:SUCCESS\nHi, x\n", and the result is {"SUCCESS", "-1", that text, null}.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(XMLResponse));
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, null);
			String name = parser.getName();
			String regStatusText = new String("");
			// Nothing below reassigns this, so index 1 of a success result is "-1".
			int balance = -1;
			String version = null;
			if (name.equals("checksum")) {

				while (parser.nextTag() == XmlPullParser.START_TAG) {
					parser.require(XmlPullParser.START_TAG, null, null);
					String currentElementName = parser.getName();
					if (currentElementName.equals("status")) {
						// The text is uppercased before the checks, so "success" and "Failure"
						// both match.
						String status = parser.nextText().toUpperCase();
						if (status != null && status.contains("SUCCESS")) {
							regStatusText += "Registration Status:" + status
									+ '\n';
						} else if (status != null
								&& status.contains("FAILURE")) {
							regStatusText += status + ":";
						}
					} else if (currentElementName.equals("email")) {
						regStatusText += "Hi, " + parser.nextText() + '\n';

					}

					else if ((PaymentOptionsSelector.isWallet && currentElementName
							.equals("msg"))
							|| (!PaymentOptionsSelector.isWallet && currentElementName
									.equals("checksumValue"))) {
						// Wallet responses carry their message in msg, and other responses carry
						// it in checksumValue.
						regStatusText += parser.nextText() + '\n';
					} else if (currentElementName.equals("currentVersion")) {
						version = parser.nextText();
					}

					// Skip the text of any other element
					else {
						parser.nextText();
					}
					// Check that the parser is at the element's end tag
					parser.require(XmlPullParser.END_TAG, null,
							currentElementName);
				}
				parser.require(XmlPullParser.END_TAG, null, name);
			} else {
				return new String[] { "FAILURE", "-1",
						context.getString(R.string.unsupportedAPIQuery) };
			}

			// Success is judged by a substring of the accumulated text, so "SUCCESS" appearing in
			// a msg or checksumValue also counts. Success arrays have four elements, with the
			// version last, while failure arrays have three.
			if (regStatusText.contains("SUCCESS")) {
				return new String[] { "SUCCESS", String.valueOf(balance),
						regStatusText, version };
			} else {
				return new String[] { "FAILURE", "-1", regStatusText };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { "FAILURE", "-1",
					context.getString(R.string.apiResponseParsingError) };
		}

	}

	/**
	 * BigInteger drops leading zero bytes, so the loop pads back to 32 hex digits. A digest that
	 * starts with one zero byte gives 30 digits and gets two leading zeros.
	 */
	public static String getMd5Hash(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] messageDigest = md.digest(input.getBytes());
			BigInteger number = new BigInteger(1, messageDigest);
			String md5 = number.toString(16);
			while (md5.length() < 32)
				md5 = "0" + md5;
			return md5;
		} catch (NoSuchAlgorithmException e) {

			return null;
		}
	}

	public static boolean isValidString(String str) {
		return (str != null && str.length() > 0);
	}

	public static void updateToken(String email, String token, Activity activity) {
		if (isValidString(email) && isValidString(token)) {
			SharedPreferences sharedPref = activity.getSharedPreferences(
					"MK_SHARED_PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			// Each email gets its own key, so tokens for different users are kept apart. A null or
			// empty email or token leaves the stored value unchanged.
			editor.putString("MKTOKEN_" + email, token);
			editor.commit();
		}
	}

	public static String getToken(String email, Context activity) {
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"MK_SHARED_PREF", Context.MODE_PRIVATE);
		// Returns "" when no token is stored for this email.
		return sharedPref.getString("MKTOKEN_" + email, "");
	}

	public static String getMobikwikRequestId(Activity activity) {
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"MK_SHARED_PREF", Context.MODE_PRIVATE);
		return sharedPref.getString("MK_REQID", "");
	}

	public static void updateMobikwikRequestId(String requestId,
			Activity activity) {
		// A null or empty id leaves the previously stored id in place, and getMobikwikRequestId
		// returns "" when none was ever stored.
		if (isValidString(requestId)) {
			SharedPreferences sharedPref = activity.getSharedPreferences(
					"MK_SHARED_PREF", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("MK_REQID", requestId);
			editor.commit();
		}
	}

	/*
	 * Sends the response to callback activity. Sends response as an intent.
	 */

	public static void returnToMerchantApp(Intent intent, String statusCode,
			String message, Activity activity) {
		String redirecturl;

		// The redirecturl extra names an activity class inside this application's own package, and
		// the result intent is aimed at it.
		redirecturl = intent.getStringExtra("redirecturl");
		Intent returnIntent = new Intent();
		returnIntent.putExtra("orderid", intent.getStringExtra("orderid"));
		returnIntent.putExtra("statuscode", statusCode);
		returnIntent.putExtra("statusmessage", message);
		returnIntent.putExtra("amount", intent.getStringExtra("amount"));
		returnIntent.setClassName(activity.getApplicationContext()
				.getPackageName(), redirecturl);
		Intent intentStack = new Intent(activity, PaymentOptionsSelector.class);
		intentStack.putExtra("intentReturn", returnIntent);
		// With CLEAR_TOP, an existing PaymentOptionsSelector on the back stack is brought forward
		// and the activities above it are finished. The result intent travels in its intentReturn
		// extra.
		intentStack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intentStack);
	}

}
