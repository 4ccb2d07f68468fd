// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil: the stand-in services in
// stubs/ are always there, so they are reported available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** No code that this stand-in hands out is one a user could fix. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}
}
