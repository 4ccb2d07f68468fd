/*
 * Serializable bean for one payment's details, carried by W2faInitRequest; all values are text, so
 * the amount is not checked or converted here.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

/**
 * Amount (in paise), currency and the merchant's references of one payment.
 */
public class TransactionInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String txnAmount;
	private String txnCurrency;
	/**
	 * The setter keeps the caller's array and the getter returns that same array, so later edits
	 * to it show through this object.
	 */
	private String[] supportedPaymentType;
	private String txnDesc;
	/**
	 * merAppData, merDataField and merTxnId are stored and returned untouched; nothing here checks
	 * them.
	 */
	private String merAppData;
	private String merDataField;
	private String merTxnId;
	public String getTxnAmount() {
		return txnAmount;
	}
	public void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}
	public String getTxnCurrency() {
		return txnCurrency;
	}
	public void setTxnCurrency(String txnCurrency) {
		this.txnCurrency = txnCurrency;
	}
	public String[] getSupportedPaymentType() {
		return supportedPaymentType;
	}
	public void setSupportedPaymentType(String[] supportedPaymentType) {
		this.supportedPaymentType = supportedPaymentType;
	}
	public String getTxnDesc() {
		return txnDesc;
	}
	public void setTxnDesc(String txnDesc) {
		this.txnDesc = txnDesc;
	}
	public String getMerAppData() {
		return merAppData;
	}
	public void setMerAppData(String merAppData) {
		this.merAppData = merAppData;
	}
	public String getMerDataField() {
		return merDataField;
	}
	public void setMerDataField(String merDataField) {
		this.merDataField = merDataField;
	}
	public String getMerTxnId() {
		return merTxnId;
	}
	public void setMerTxnId(String merTxnId) {
		this.merTxnId = merTxnId;
	}
}
