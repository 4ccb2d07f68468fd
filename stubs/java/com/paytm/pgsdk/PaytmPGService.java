// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.PaytmPGService, a billing gateway: no wallet page is shown and no money
// moves; a transaction ends unpaid (onTransactionFailure) unless a test has called setPaid(true).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

	private static boolean paid;

	private final boolean staging;
	private PaytmOrder order;
	private PaytmMerchant merchant;
	private PaytmClientCertificate certificate;

	private PaytmPGService(boolean staging) {
		this.staging = staging;
	}

	/** Only tests call this: it makes the following transactions end paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static PaytmPGService getStagingService() {
		return new PaytmPGService(true);
	}

	public static PaytmPGService getProductionService() {
		return new PaytmPGService(false);
	}

	/**
	 * The merchant and certificate are kept but never used, whereas the Paytm SDK gets the
	 * checksum from the merchant's generation URL and checks the answer at the verification URL.
	 */
	public void initialize(PaytmOrder order, PaytmMerchant merchant, PaytmClientCertificate certificate) {
		this.order = order;
		this.merchant = merchant;
		this.certificate = certificate;
	}

	/** Answers through the callback with the order's id and amount, as the gateway's response parameters. */
	public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG, PaytmPaymentTransactionCallback callback) {
		Bundle response = new Bundle();
		response.putString("MID", order.params.get("MID"));
		response.putString("ORDERID", order.params.get("ORDER_ID"));
		response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
		if (paid) {
			response.putString("STATUS", "TXN_SUCCESS");
			response.putString("RESPCODE", "01");
			response.putString("RESPMSG", "Txn Successful.");
			callback.onTransactionSuccess(response);
		} else {
			response.putString("STATUS", "TXN_FAILURE");
			response.putString("RESPCODE", "141");
			response.putString("RESPMSG", "Transaction not paid.");
			callback.onTransactionFailure("Transaction not paid.", response);
		}
	}
}
