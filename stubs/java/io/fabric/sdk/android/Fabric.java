// Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric): with() keeps the kits it is handed; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

	private static final List<Kit> kits = new ArrayList<Kit>();

	/**
	 * Fabric.with starts each kit and returns the Fabric instance; here the kits are only appended
	 * to a list, again on every call.
	 */
	public static void with(Context context, Kit... started) {
		kits.addAll(Arrays.asList(started));
	}
}
