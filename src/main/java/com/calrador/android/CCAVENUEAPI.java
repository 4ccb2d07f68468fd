/*
 * Subclass of ZaakpayAPI that supplies the gateway name, the default post URL, where the merchant
 * id comes from, and the form body. The parent runs the checksum request and the post. postData
 * reads the inherited merchantId, orderId, amount and returnUrl fields, so these must hold the
 * transaction's values before it is called.
 */
package com.calrador.android;

import static com.calrador.android.Constants.*;

import android.content.Intent;

/**
 * Pays through CCAvenue (netbanking, or debit cards with cardOption "NonMoto"): the same
 * checksum-then-post flow as ZaakpayAPI, with CCAvenue's form. The buyer fields come in the
 * intent under the CCAvenue labels.
 */
public class CCAVENUEAPI extends ZaakpayAPI {

	@Override
	String gatewayName() {
		return "CCAvenue";
	}

	@Override
	String defaultPostUrl() {
		return CCAV_API_URL;
	}

	@Override
	String merchantId(Intent intent) {
		return intent.getStringExtra(LABEL_CCAV_MERCHANT);
	}

	@Override
	String postData(Intent intent, String checksum) {
		StringBuilder post = new StringBuilder();
		add(post, LABEL_CCAV_MERCHANT, merchantId);
		add(post, LABEL_CCAV_ORDERID, orderId);
		add(post, LABEL_CCAV_AMOUNT, amount);
		add(post, LABEL_CCAV_RETURN_URL, returnUrl);
		add(post, LABEL_CCAV_CHECKSUM, checksum);
		add(post, LABEL_CCAV_NAME, intent.getStringExtra(LABEL_FNAME));
		// These seven fields are read from the intent under the same labels they are posted with,
		// in this fixed order.
		for (String label : new String[] { LABEL_CCAV_ADDRESS, LABEL_CCAV_STATE, LABEL_CCAV_CITY,
				LABEL_CCAV_PINCODE, LABEL_CCAV_COUNTRY, LABEL_CCAV_PHONE, LABEL_CCAV_EMAIL }) {
			add(post, label, intent.getStringExtra(label));
		}
		// purposeDescription is a static on ZaakpayCardPaymentFragment, so it holds whatever was
		// last set there.
		add(post, LABEL_CCAV_PURPOSE_DESC, ZaakpayCardPaymentFragment.purposeDescription);
		// For example, option NonMoto posts the bank code under LABEL_CCAV_DEBIT_BANK_ID, while
		// any other option, netbanking included, posts it under LABEL_CCAV_BANK_ID.
		String option = intent.getStringExtra(LABEL_CCAV_PAYOPTION);
		add(post, LABEL_CCAV_PAYOPTION, option);
		// The chosen bank arrives under netBankingCards; debit cards post it as NonMotoCardType.
		add(post, "NonMoto".equals(option) ? LABEL_CCAV_DEBIT_BANK_ID : LABEL_CCAV_BANK_ID,
				intent.getStringExtra(LABEL_CCAV_BANK_ID));
		return post.toString();
	}
}
