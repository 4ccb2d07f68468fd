// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: how often and how exactly the
// position is wanted.
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private int priority;
	/**
	 * Zero by default, where the real request defaults to one hour.
	 */
	private long interval;
	private long maxWaitTime;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setMaxWaitTime(long millis) {
		this.maxWaitTime = millis;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
