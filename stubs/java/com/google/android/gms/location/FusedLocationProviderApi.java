// Stand-in for Google Play services' fused location provider (com.google.android.gms.location.FusedLocationProviderApi):
// hands on to Android's LocationManager, whose enabled providers give the real position.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

	/**
	 * Listens on every enabled provider and passes each fix on to the listener while the client stays connected.
	 * As the fused provider does, a fix the providers already hold is passed on first.
	 */
	public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		final LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		final android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (client.isConnected()) {
					listener.onLocationChanged(location);
				} else {
					// Updates stop only at the first fix after disconnecting, while the real
					// client drops them on disconnect.
					locationManager.removeUpdates(this);
				}
			}
		};
		Location last = null;
		for (String provider : locationManager.getProviders(true)) {
			// Only the interval is passed on; the request's priority is ignored.
			locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
			Location known = locationManager.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location lastFix = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					forward.onLocationChanged(lastFix);
				}
			});
		}
	}
}
