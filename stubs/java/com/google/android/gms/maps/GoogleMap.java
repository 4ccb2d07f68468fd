// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap: keeps the camera position and the markers and tells
// the camera listener where a move ended; it draws no map.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private boolean myLocationEnabled;
	private OnCameraChangeListener cameraChangeListener;

	GoogleMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only recorded: no dot is drawn and no location permission is checked, unlike the real
		// map.
		myLocationEnabled = enabled;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** The camera is at the new position at once; the listener hears of it when the (undrawn) animation ends. */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
		final CameraPosition position = cameraPosition;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(position);
				}
			}
		});
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void clear() {
		markers.clear();
	}
}
