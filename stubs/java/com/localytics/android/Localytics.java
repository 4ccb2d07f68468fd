// Stand-in for the Localytics analytics SDK (com.localytics.android.Localytics): keeps the sessions, screens and
// events it is given in memory; upload sends nothing anywhere.
package com.localytics.android;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Localytics {

	public static int sessions;
	public static final List<String> screens = new ArrayList<String>();
	/** Event name with a copy of its attributes (empty when none were given). */
	public static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<Map.Entry<String, Map<String, String>>>();
	public static int uploads;

	public static void openSession() {
		sessions++;
	}

	public static void tagScreen(String screen) {
		screens.add(screen);
	}

	public static void tagEvent(String event) {
		tagEvent(event, new HashMap<String, String>());
	}

	public static void tagEvent(String event, Map<String, String> attributes) {
		events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(event, new HashMap<String, String>(attributes)));
	}

	public static void upload() {
		uploads++;
	}
}
