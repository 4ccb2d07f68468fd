/*
 * An activity that, on a fresh start, copies its launching intent and passes the statuscode and
 * paymentStatusMsg extras to Services.returnToMerchantApp, with itself as the context.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class WalletResponseHandler extends Activity {

	Intent intent;
	String debitWallet = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This check keeps a recreated activity from sending the status a second time.
		if (!Utils.isActivityRecreating(savedInstanceState,this)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			intent = new Intent(getIntent());
			debitWallet = intent.getStringExtra("debitWallet");
			handleResponse("Payment Status",
					intent.getStringExtra("paymentStatusMsg"),
					intent.getStringExtra("statuscode"));
		}
	}

	private void handleResponse(String heading, String message, String statusCode) {
		Services.returnToMerchantApp(intent, statusCode, message,
				WalletResponseHandler.this);
	}
	
}
