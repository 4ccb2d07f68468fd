// Stand-in for the Paytm PG SDK's com.paytm.pgsdk.PaytmMerchant: the merchant's checksum generation and verification URLs.
package com.paytm.pgsdk;

public class PaytmMerchant {

	final String checksumGenerationURL;
	final String checksumVerificationURL;

	public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
		this.checksumGenerationURL = checksumGenerationURL;
		this.checksumVerificationURL = checksumVerificationURL;
	}
}
