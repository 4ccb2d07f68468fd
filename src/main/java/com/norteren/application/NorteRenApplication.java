/*
 * Fills shared static fonts in onCreate, before any activity starts, and creates analytics
 * trackers lazily, one per TrackerName, cached for the life of the process.
 */
package com.norteren.application;

import android.app.Application;
import android.graphics.Typeface;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Loads the app's fonts once for every screen and hands out the Google Analytics trackers.
 */
public class NorteRenApplication extends Application {

    private static final String PROPERTY_ID = "YOUR_GA_TRACKING_ID";

    /**
     * Set once in onCreate and read by views such as the drawer adapter.
     */
    public static Typeface openSansRegular, openSansSemi, openSansBold, openSansLight, openSansExtraBold;

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Guarded by getTracker's synchronization, so concurrent first calls still create only one
     * tracker per name.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        openSansSemi = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        openSansBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        openSansExtraBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-ExtraBold.ttf");
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // Every tracker name uses the same property id, so the enum only separates cached
            // instances.
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
