/*
 * Holds the fetched stored cards with no setters; the status code is text, so success is a string
 * comparison, and getCards returns the stored array itself, or null when unset.
 */
package com.calrador.android.model;

/**
 * Reply of the wallet server's fetchCard action: a text status code ("0" is success) and the
 * user's stored cards.
 */
public class SavedCardResponse {

	private String statuscode;
	private CardDetails[] cards;

	public String getStatuscode() {
		return statuscode;
	}

	public CardDetails[] getCards() {
		return cards;
	}

	/**
	 * A stored card, shown masked. cardType is one of the Constants.CARD_TYPE_* names.
	 */
	public static class CardDetails {
		public String cardId;
		public String first4;
		public String last4;
		public String formattedCardNum;
		public String cardType;
	}
}
