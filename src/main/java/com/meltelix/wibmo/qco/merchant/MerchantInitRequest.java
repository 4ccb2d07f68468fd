/*
 * Collects the parameters of an initial merchant request: ids, app data, amounts, currency,
 * description, return URL, requested data, payment type and the app secret key.
 * WibmoMerchantUtility hashes a subset of these fields joined by pipes and turns the object into a
 * request parameter map. It then uses the domain URL to build the links in the decoded response.
 * Every setter for a field that takes part in the hash replaces null with an empty string, so the
 * hash input never contains the text "null" for those fields once they are set.
 */
package com.meltelix.wibmo.qco.merchant;

import java.io.Serializable;

public class MerchantInitRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Base for the endpoint URL and for every response link. It is joined with paths that start
	 * with a slash, so a value ending in a slash produces a double slash.
	 */
	private String wibmoDomainUrl;
	
	private String appID;
	private String appSecretKey;

	private String appTxnId;
	
	private String appData;
	private String initReqMsgHash;
	private String msg;
	private String displayAmt;
	private String txnAmt;
	private String txnCurrency;
	
	private String txnDesc;
	private String zipCode;
	private String countryCode;
	private String returnUrl;
	private String dataReq;

	private String supportedPaymentType;
	private String reqType;

	/**
	 * Hashed fields get empty defaults here, except appID and appSecretKey, which stay null until
	 * their setters run. msg, displayAmt and txnDesc, which are not hashed, also stay null.
	 */
	public MerchantInitRequest() {
		super();
		appTxnId = "";
		appData = "";
		
		txnAmt = "";
		txnCurrency="";
		returnUrl = "";
		reqType = "";
		dataReq = "";
		supportedPaymentType = "";
	}

	public String getWibmoDomainUrl() {
		return wibmoDomainUrl;
	}

	public void setWibmoDomainUrl(String wibmoDomainUrl) {
		this.wibmoDomainUrl = wibmoDomainUrl;
	}

	public String getAppID() {
		return appID;
	}

	/**
	 * A null appID is stored as empty, but an appID that is never set stays null. In that case it
	 * is appended to the hash string as "null".
	 */
	public void setAppID(String appID) {
		this.appID = appID==null?"":appID;
	}

	public String getAppSecretKey() {
		return appSecretKey;
	}

	public void setAppSecretKey(String appSecretKey) {
		this.appSecretKey = appSecretKey==null?"":appSecretKey;
	}

	public String getAppTxnId() {
		return appTxnId;
	}

	public void setAppTxnId(String appTxnId) {
		this.appTxnId = appTxnId==null?"":appTxnId;
	}


	public String getAppData() {
		return appData;
	}


	public void setAppData(String appData) {
		this.appData = appData==null?"":appData;
	}


	public String getMsg() {
		return msg;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public String getTxnAmt() {
		return txnAmt;
	}


	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt==null?"":txnAmt;
	}

	public String getDisplayAmt() {
		return displayAmt;
	}


	public void setDisplayAmt(String displayAmt) {
		this.displayAmt = displayAmt;
	}


	public String getTxnCurrency() {
		return txnCurrency;
	}


	public void setTxnCurrency(String txnCurrency) {
		this.txnCurrency = txnCurrency==null?"":txnCurrency;
	}


	public String getTxnDesc() {
		return txnDesc;
	}


	public void setTxnDesc(String txnDesc) {
		this.txnDesc = txnDesc;
	}


	public String getZipCode() {
		return zipCode;
	}


	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}


	public String getCountryCode() {
		return countryCode;
	}


	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}


	public String getReturnUrl() {
		return returnUrl;
	}


	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl==null?"":returnUrl;
	}


	public String getDataReq() {
		return dataReq;
	}


	public void setDataReq(String dataReq) {
		this.dataReq = dataReq==null?"":dataReq;
	}


	public String getSupportedPaymentType() {
		return supportedPaymentType;
	}


	public void setSupportedPaymentType(String supportedPaymentType) {
		this.supportedPaymentType = supportedPaymentType==null?"":supportedPaymentType;
	}


	public String getReqType() {
		return reqType;
	}


	public void setReqType(String reqType) {
		this.reqType = reqType==null?"":reqType;
	}


	public String getInitReqMsgHash() {
		return initReqMsgHash;
	}


	public void setInitReqMsgHash(String initReqMsgHash) {
		this.initReqMsgHash = initReqMsgHash;
	}

	/**
	 * Appends a fixed path with a trailing slash to the domain, so domain "x" yields
	 * "x/q/getMerQrImg/".
	 */
	public String getInitReqFullURL() {
		return wibmoDomainUrl+"/q/getMerQrImg/";
	}

	
}
