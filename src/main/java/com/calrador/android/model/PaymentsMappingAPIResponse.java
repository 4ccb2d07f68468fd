/*
 * Read-only holder of the bank mapping reply: there are no setters, and the getters return the
 * stored arrays themselves, so a caller that edits one changes what every later caller sees.
 */
package com.calrador.android.model;

/**
 * Reply of bankMapping.do. Each mapping entry reads "displayName~bankCode~pgPostUrl", and each
 * Zaakpay merchant id entry "merchantIdentifier~minAmount~maxAmount".
 */
public class PaymentsMappingAPIResponse {

	private boolean success;
	private PaymentsMapping[] data;

	/**
	 * A reply without "success": true counts as a failure.
	 */
	public boolean isFailure() {
		return !success;
	}

	public PaymentsMapping[] getData() {
		return data;
	}

	/**
	 * One mapping set; any of its arrays is null when it was never filled.
	 */
	public static class PaymentsMapping {
		private String[] creditCardMappings;
		private String[] debitCardMappings;
		private String[] netBankingMappings;
		private String[] zaakpayMerchantIds;

		public String[] getCreditCardMappings() {
			return creditCardMappings;
		}

		public String[] getDebitCardMappings() {
			return debitCardMappings;
		}

		public String[] getNetBankingMappings() {
			return netBankingMappings;
		}

		public String[] getZaakpayMerchantIds() {
			return zaakpayMerchantIds;
		}
	}
}
