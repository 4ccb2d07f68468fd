/*
 * Holds one wallet server reply as a status code plus a body, with no setters, so it is filled
 * from outside and only read here. Every body field is text, including the balance and the
 * semi-closed flag, so callers convert them themselves, and a field the action did not fill stays
 * null.
 */
package com.calrador.android.model;

/**
 * Reply of the wallet server's sdkauth.do call: a text status code ("0" is success) and a body
 * whose filled fields depend on the action.
 */
public class ServerCallResponse {

	private String statuscode;
	private Body body;

	public String getStatuscode() {
		return statuscode;
	}

	public Body getBody() {
		return body;
	}

	/**
	 * Shared by every action; which getters return non-null depends on the reply.
	 */
	public static class Body {
		private String statusmessage;
		private String requestid;
		private String walletBalance;
		private String isSemiClosed;
		private String loginCase;
		private String token;
		private String email;
		private String accountDetails;
		private String primarycell;
		private String retryOtp;

		public String getStatusmessage() {
			return statusmessage;
		}

		public String getRequestid() {
			return requestid;
		}

		public String getWalletBalance() {
			return walletBalance;
		}

		public String getIsSemiClosed() {
			return isSemiClosed;
		}

		public String getLoginCase() {
			return loginCase;
		}

		public String getToken() {
			return token;
		}

		public String getEmail() {
			return email;
		}

		/**
		 * Accounts as "email~cell#email~cell".
		 */
		public String getAccountDetails() {
			return accountDetails;
		}

		public String getPrimarycell() {
			return primarycell;
		}

		public String getRetryOtp() {
			return retryOtp;
		}
	}
}
