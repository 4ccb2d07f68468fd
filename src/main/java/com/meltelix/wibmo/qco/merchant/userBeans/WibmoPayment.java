/*
 * Serializable bean for a shared card's name, expiry, number and verification code. The setters
 * store values as given, so the expiry format is not enforced here, and each field stays null
 * until set.
 */
package com.meltelix.wibmo.qco.merchant.userBeans;

import java.io.Serializable;

/**
 * Card shared by the user; cardExpiry is yyyyMM.
 */
public class WibmoPayment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nameOnCard;
	private String cardExpiry;
	private String cardNumber;
	private String cvv;

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getCardExpiry() {
		return cardExpiry;
	}

	public void setCardExpiry(String cardExpiry) {
		this.cardExpiry = cardExpiry;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}
}
