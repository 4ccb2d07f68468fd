// Stand-in for the Wibmo (PayZapp) SDK's com.meltelix.wibmo.sdk.WibmoSDK, a billing gateway: startForInApp starts
// WibmoInAppActivity (in place of the PayZapp app) for result 24672, which answers unpaid unless a test has called
// setPaid(true); no money moves.
package com.meltelix.wibmo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltelix.wibmo.sdk.inapp.pojo.WPayInitRequest;
import com.meltelix.wibmo.sdk.inapp.pojo.WPayResponse;

public class WibmoSDK {

	private static final int REQUEST_CODE_IN_APP = 24672;

	static boolean paid;
	/**
	 * Neither this nor appContext is ever read, so init and setWibmoIntentActionPackage change
	 * nothing in this stub, unlike the Wibmo SDK they configure.
	 */
	private static String intentActionPackage;
	private static Context appContext;

	/** Only tests call this: it makes the following payments end paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void setWibmoIntentActionPackage(String actionPackage) {
		intentActionPackage = actionPackage;
	}

	public static void init(Context context) {
		appContext = context;
	}

	public static void startForInApp(Activity activity, WPayInitRequest request) {
		Intent intent = new Intent(activity, WibmoInAppActivity.class);
		intent.putExtra(WibmoInAppActivity.EXTRA_REQUEST, request);
		activity.startActivityForResult(intent, REQUEST_CODE_IN_APP);
	}

	public static WPayResponse processInAppResponseWPay(Intent data) {
		WPayResponse response = new WPayResponse();
		response.setResCode(data.getStringExtra(WibmoInAppActivity.EXTRA_RES_CODE));
		response.setResDesc(data.getStringExtra(WibmoInAppActivity.EXTRA_RES_DESC));
		response.setWibmoTxnId(data.getStringExtra(WibmoInAppActivity.EXTRA_WIBMO_TXN_ID));
		response.setDataPickUpCode(data.getStringExtra(WibmoInAppActivity.EXTRA_DATA_PICK_UP_CODE));
		return response;
	}
}
