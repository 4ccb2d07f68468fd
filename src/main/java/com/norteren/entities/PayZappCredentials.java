/*
 * Holder for seven Strings describing a merchant and a transaction, including a message hash.
 * Accessors only store and return them, so no hash is computed, no country code or currency is
 * validated, and unset fields read as null.
 */
package com.norteren.entities;

public class PayZappCredentials {

    /**
     * msgHash is stored independently of the other fields, so changing any of them afterwards does
     * not update it; a caller must set it again.
     */
    private String msgHash;
    private String merchantId;
    private String merchantAppId;
    private String merchantCountryCode;
    private String txnCurrency;
    private String txnDescription;
    private String merchantAppData;

    public String getMsgHash() {
        return msgHash;
    }

    public void setMsgHash(String msgHash) {
        this.msgHash = msgHash;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantAppId() {
        return merchantAppId;
    }

    public void setMerchantAppId(String merchantAppId) {
        this.merchantAppId = merchantAppId;
    }

    public String getMerchantCountryCode() {
        return merchantCountryCode;
    }

    public void setMerchantCountryCode(String merchantCountryCode) {
        this.merchantCountryCode = merchantCountryCode;
    }

    public String getTxnCurrency() {
        return txnCurrency;
    }

    public void setTxnCurrency(String txnCurrency) {
        this.txnCurrency = txnCurrency;
    }

    public String getTxnDescription() {
        return txnDescription;
    }

    public void setTxnDescription(String txnDescription) {
        this.txnDescription = txnDescription;
    }

    public String getMerchantAppData() {
        return merchantAppData;
    }

    public void setMerchantAppData(String merchantAppData) {
        this.merchantAppData = merchantAppData;
    }
}
