// Stand-in for the Wibmo (PayZapp) SDK's com.meltelix.wibmo.sdk.WibmoSDKConfig: the wallet domain the SDK would talk to.
package com.meltelix.wibmo.sdk;

public class WibmoSDKConfig {

	static String wibmoDomain;

	public static void setWibmoDomain(String domain) {
		// Kept but never read by any stub class.
		wibmoDomain = domain;
	}
}
