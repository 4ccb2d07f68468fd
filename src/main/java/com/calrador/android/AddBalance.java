/*
 * Marks the flow as a wallet top-up, copies the incoming intent, adds the buyer and return-URL
 * extras when the copy has no return URL, and forwards it to CardOrNetbanking before closing
 * itself. The shared PaymentOptionsSelector.isWallet flag is set before forwarding, so later
 * screens such as SavedCardsFragment read CardOrNetbanking's stored-card list instead of
 * PaymentOptionsSelector's.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Wallet top-up: hands the request on to CardOrNetbanking, where the user picks how to add
 * "pgAmount" to the wallet. A top-up the merchant asked for directly ("mw|cc", "mw|dc", "mw|nb")
 * arrives without the buyer and return-URL extras that PaymentOptionsSelector adds, so they are
 * filled in here.
 */
public class AddBalance extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When Utils.isActivityRecreating reports a recreation, nothing is forwarded a second
		// time.
		if (Utils.isActivityRecreating(savedInstanceState, this)) {
			return;
		}
		PaymentOptionsSelector.isWallet = true;
		// The copy constructor leaves the intent this activity was started with unchanged by the
		// extras added below.
		Intent intent = new Intent(getIntent());
		if (Utils.isNull(intent.getStringExtra(Constants.LABEL_RETURN_URL))) {
			String email = intent.getStringExtra(Constants.EMAIL);
			intent.putExtra(Constants.LABEL_EMAIL, email);
			// The first name is the part of the email before the @, so name@host gives name.
			intent.putExtra(Constants.LABEL_FNAME, email.substring(0, email.indexOf("@")));
			intent.putExtra(Constants.LABEL_PHONE, intent.getStringExtra(Constants.CELL));
			intent.putExtra(Constants.LABEL_IPADDRESS, CardUtils.getLocalIpAddress());
			intent.putExtra(Constants.LABEL_MERCHANT_NAME,
					intent.getStringExtra(Constants.MERCHANT_NAME));
			// The return URL points at mobilePaymentResponse.do on the server that
			// Constants.getServerUrl picks for SDK_MODE. It carries the email as userId, and MID,
			// order id and amount as param1 to param3.
			intent.putExtra(Constants.LABEL_RETURN_URL,
					Constants.getServerUrl(intent.getStringExtra(Constants.SDK_MODE))
							+ "mobilePaymentResponse.do?userId=" + email + "&param1="
							+ intent.getStringExtra(Constants.MID) + "&param2="
							+ intent.getStringExtra(Constants.ORDERID) + "&param3="
							+ intent.getStringExtra(Constants.AMOUNT));
		}
		intent.setClass(this, CardOrNetbanking.class);
		startActivity(intent);
		// Finishing removes this screen, so going back from CardOrNetbanking does not land here.
		finish();
	}
}
