// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil: the stand-in services in
// stubs/ are always there, so they are reported available, unless a test makes them missing (setAvailable).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	private static int availability = ConnectionResult.SUCCESS;

	/** Test hook: false answers SERVICE_MISSING, as on a phone without Google Play services. */
	public static void setAvailable(boolean available) {
		availability = available ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return availability;
	}

	/** No code that this stand-in hands out is one a user could fix. */
	public static boolean isUserRecoverableError(int errorCode) {
		// The real library counts SERVICE_MISSING as recoverable and returns true.
		return false;
	}
}
