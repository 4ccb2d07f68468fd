/*
 * Serializable bundle of the transaction, merchant and customer beans plus a message hash as text.
 * It only holds references, so changing a nested bean after setting it changes this request too,
 * and nothing here computes or checks msgHash.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

/**
 * What the merchant app hands to the wallet to start a payment.
 */
public class W2faInitRequest implements Serializable{
	private static final long serialVersionUID = 1L;
	private TransactionInfo transactionInfo;
	private MerchantInfo merchantInfo;
	private CustomerInfo customerInfo;
	private String msgHash;
	public TransactionInfo getTransactionInfo() {
		return transactionInfo;
	}
	public void setTransactionInfo(TransactionInfo transactionInfo) {
		this.transactionInfo = transactionInfo;
	}
	public MerchantInfo getMerchantInfo() {
		return merchantInfo;
	}
	public void setMerchantInfo(MerchantInfo merchantInfo) {
		this.merchantInfo = merchantInfo;
	}
	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}
	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}
	public String getMsgHash() {
		return msgHash;
	}
	public void setMsgHash(String msgHash) {
		this.msgHash = msgHash;
	}
}
