// Stand-in for the PayZapp wallet app that the Wibmo SDK hands a payment to: it shows nothing and at once finishes with
// the answer, unpaid (RESULT_CANCELED) unless a test has called WibmoSDK.setPaid(true).
package com.meltelix.wibmo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltelix.wibmo.sdk.inapp.pojo.TransactionInfo;
import com.meltelix.wibmo.sdk.inapp.pojo.WPayInitRequest;

import java.util.UUID;

public class WibmoInAppActivity extends Activity {

	static final String EXTRA_REQUEST = "WPayInitRequest";
	static final String EXTRA_RES_CODE = "ResCode";
	static final String EXTRA_RES_DESC = "ResDesc";
	static final String EXTRA_WIBMO_TXN_ID = "WibmoTxnId";
	static final String EXTRA_DATA_PICK_UP_CODE = "DataPickUpCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WPayInitRequest request = (WPayInitRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
		TransactionInfo transaction = request.getTransactionInfo();
		Intent answer = new Intent();
		if (WibmoSDK.paid) {
			answer.putExtra(EXTRA_RES_CODE, "000");
			answer.putExtra(EXTRA_RES_DESC, "Payment of " + transaction.getTxnAmount() + " done");
			answer.putExtra(EXTRA_WIBMO_TXN_ID, "W" + transaction.getMerTxnId());
			answer.putExtra(EXTRA_DATA_PICK_UP_CODE, UUID.nameUUIDFromBytes(("W" + transaction.getMerTxnId()).getBytes()).toString());
			setResult(RESULT_OK, answer);
		} else {
			answer.putExtra(EXTRA_RES_CODE, "204");
			answer.putExtra(EXTRA_RES_DESC, "Payment not done");
			setResult(RESULT_CANCELED, answer);
		}
		finish();
	}
}
