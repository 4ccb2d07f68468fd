/*
 * Obtains a GCM registration id on a background thread, caches it in the default shared
 * preferences alongside the app's version code, and reports it to the REST backend. doInBackground
 * checks Play Services and reuses a cached id when getRegistrationId still accepts it. Otherwise
 * it registers, stores and posts the new id, and on a service-unavailable error it schedules a
 * retry alarm. The static helpers post the cached id as JSON to a push server to subscribe or
 * unsubscribe it. They read the static context set by the constructor, so an instance must exist
 * before they are called.
 */
package com.norteren.gcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.norteren.entities.GcmRegistration;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the phone for the GCM service.
 * 
 * Internet connection is required to register phone. 
 */
@SuppressLint("SimpleDateFormat")
public class GCMRegistration extends AsyncTask<Context, Void, Void>
{

	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";

	private static final String PROPERTY_APP_VERSION = "appVersion";

	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Used as the bound of Random.nextInt, so it sets the width of the retry delay range, not its
	 * start.
	 */
	private static final int DEFAULT_BACKOFF = 30000;
	AtomicInteger msgId = new AtomicInteger();
	GoogleCloudMessaging gcm;
	/**
	 * Static and overwritten by each constructor call, so the static helpers use the context of
	 * the most recently constructed instance.
	 */
	static Context context;
	String regid;
	Activity activity;

	/**
	 * Read once at class load from a JVM system property, with the built-in host used when the
	 * property is unset; every push URL starts with it.
	 */
	private static final String API_HOST = System.getProperty("norteren.push.url", "https://push.example/mavericks/");

	final static String TAG = "GCM Service for registration";

	public GCMRegistration(Activity activity)
	{
		this.activity = activity;
		context = activity;
	}

	/**
	 * Ignores params and works from the activity given to the constructor. gcm.register blocks,
	 * which is why registration runs here and not on the caller's thread. The id is stored before
	 * the backend call, so later runs find it cached whatever that call does.
	 */
	@Override
	protected Void doInBackground(Context... params)
	{
		if (checkPlayServices())
		{
			gcm = GoogleCloudMessaging.getInstance(context);
			regid = getRegistrationId(activity);

			if (regid == null)
			{
				try
				{
					String msg = "";

					if (gcm == null)
					{
						gcm = GoogleCloudMessaging.getInstance(context);

					}
					regid = gcm.register(SENDER_ID);

					msg = "Device registered, registration ID=" + regid;
					// Persist the regID - no need to register again.
					storeRegistrationId(context, regid);
					// The backend request carries the user id and auth token from UserDetails
					// together with the new id.
					GcmRegistration gcmRegistrationClient = new GcmRegistration(UserDetails.getUserId(activity),
							UserDetails.getAuthToken(activity), regid);

					RestClientImplementation.gcmRegistration(gcmRegistrationClient, new GcmRegistration.ShoutRestClientInterface()
					{
						@Override
						public void onGcmRegistration(GcmRegistration object, VolleyError error)
						{
							int i =0;
						}
					}, activity);
				} catch (IOException ex)
				{
					// Only this exact error message triggers a retry; any other IOException ends
					// the task with no id stored.
					if (ERROR_SERVICE_NOT_AVAILABLE.equals(ex.getMessage()))
					{
						// Retry after a random delay between 15 and 45 seconds
						int backoff = new Random().nextInt(DEFAULT_BACKOFF) + 15000;

						// A one-shot alarm on the elapsed-realtime clock, which does not wake a
						// sleeping device, fires a broadcast with request code 3 after the
						// backoff. For example, nextInt returning 12000 gives a delay of 27000 ms.
						Intent i = new Intent(context, GcmRegistrationService.class);
						PendingIntent pi = PendingIntent.getBroadcast(context, 3, i, 0);
						AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + backoff, pi);
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

	}

	/**
	 * Gets the current registration ID for application on GCM service. If result is null,
	 * the registration has failed.
	 * 
	 * @return registration ID, or null if the registration is not
	 *         complete.
	 */
	public static String getRegistrationId(Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, null);
		if (registrationId == null)
		{
			return null;
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		// Integer.MIN_VALUE as the default means an id saved without a version entry never matches
		// a real version code and is reported as absent.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion)
		{
			return null;
		}
		return registrationId;
	}

	/**
	 * Persists the regID on my {@link android.content.SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId)
	{
		// Saves the id together with the current version code, which is the pair getRegistrationId
		// compares; commit writes synchronously on the calling thread.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * @return Application's version code from the {@code

	 * PackageManager}.
	 */
	
	private static int getAppVersion(Context context)
	{
		// Looks up this app's own package. If NameNotFoundException occurs anyway, it is rethrown
		// unchecked and aborts the caller.
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e)
		{

			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static void sendRegistrationIdToBackend(String UserEmail) throws JSONException
	{
		// The token comes from the cached id; when no valid id exists it is null, and
		// JSONObject.put with a null value leaves the token key out of the body.
		JSONObject jsonobj = new JSONObject();

		jsonobj.put("user", UserEmail);
		jsonobj.put("type", "android");
		jsonobj.put("token", getRegistrationId(context));
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		// With API_HOST ending in "/", this yields
		// ".../mavericks//subscribe?apikey=...&sign=...&timestamp=".
		String endpoint_url = constructPushAPIUrl("/subscribe");
		SendHttpPost(endpoint_url, jsonobj);

	}

	private static String constructPushAPIUrl(String endpoint)
	{
		// Builds API_HOST plus the endpoint plus a fixed query string naming apikey, sign and
		// timestamp, and echoes the full URL to standard output.
		StringBuffer buffer_url = new StringBuffer(API_HOST);
		buffer_url.append(endpoint);

		buffer_url.append("?");
		buffer_url.append("apikey=");
		buffer_url.append("");
		buffer_url.append("&sign=");
		buffer_url.append("");
		buffer_url.append("&timestamp=");
		System.out.println("URL..............."+ buffer_url.toString());
		return buffer_url.toString();
	}

	public static void unsubscribeRegistrationIdFromBackend(String userEmail) throws JSONException
	{
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String strDate = sdfDate.format(now);

		JSONObject jsonobj = new JSONObject();
		// Sends only the cached token, with no user field, and blocks until the push server
		// replies.
		jsonobj.put("token", getRegistrationId(context));

		String endpoint_url = constructPushAPIUrl("/unsubscribe");
		SendHttpPost(endpoint_url, jsonobj);

	}

	/**
	 * Posts the JSON text with a JSON content type on the calling thread and parses the reply body
	 * as a single JSON object. Returns null when the response has no entity or when any step
	 * throws, including network errors and a body that is not a JSON object. The exception is only
	 * printed.
	 */
	public static JSONObject SendHttpPost(String URL, JSONObject jsonObjSend)
	{
		try
		{
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPostRequest = new HttpPost(URL);

			StringEntity se;
			se = new StringEntity(jsonObjSend.toString());

			// Set HTTP parameters
			httpPostRequest.setEntity(se);
			httpPostRequest.setHeader("Content-type", "application/json");

			long t = System.currentTimeMillis();
			HttpResponse response = httpclient.execute(httpPostRequest);

			HttpEntity entity = response.getEntity();
			if (entity != null)
			{
				InputStream instream = entity.getContent();
				response.getFirstHeader("Content-Encoding");

				String resultString = convertStreamToString(instream);
				instream.close();

				JSONObject jsonObjRecv = new JSONObject(resultString);

				Log.i(TAG, "<JSONObject>\n" + jsonObjRecv.toString() + "\n</JSONObject>");

				return jsonObjRecv;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String convertStreamToString(InputStream is)
	{
		/*
		 * To convert the InputStream to String we use the BufferedReader.readLine() method. We
		 * iterate until the BufferedReader return null which means there's no more data to read.
		 * Each line will appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try
		{
			// Each line gets a trailing newline whether or not the source ended with one; on a
			// read error the text read so far is returned.
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				is.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. Every other code, recoverable or not,
	 * returns false, and doInBackground then skips registration.
	 */
	private boolean checkPlayServices()
	{
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			{
			} else
			{
				return false;
			}
			return false;
		}
		return true;
	}

}
