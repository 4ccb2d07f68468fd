// Stand-in for Google Maps' com.google.android.gms.maps.MapFragment: a plain fragment (a layout can name it in
// <fragment android:name=...>) with an empty view in place of the map, whose getMapAsync hands over its GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/** As on a phone, the callback comes later on the main thread, not from inside this call. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		// Any thread may call this here, while the real method throws off the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
