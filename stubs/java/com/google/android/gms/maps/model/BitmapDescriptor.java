// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor: the image a marker shows.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
