// Stand-in for the MobileAppTracker install/session attribution SDK (com.mobileapptracker.MobileAppTracker): keeps its
// keys, the referring package of the launching activity and a session count; nothing is sent.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {

	private final String advertiserId;
	private final String conversionKey;
	private String referralSource;
	private int sessions;

	private MobileAppTracker(String advertiserId, String conversionKey) {
		this.advertiserId = advertiserId;
		this.conversionKey = conversionKey;
	}

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		return new MobileAppTracker(advertiserId, conversionKey);
	}

	public void setReferralSources(Activity activity) {
		referralSource = activity.getCallingPackage();
	}

	public void measureSession() {
		sessions++;
	}
}
