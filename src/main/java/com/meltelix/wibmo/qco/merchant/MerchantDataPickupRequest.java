/*
 * Carries a merchant's data pick-up request fields and the status returned for it, serializable
 * for transfer. Setting the status code also sets the success flag, and isSuccess further requires
 * the pick-up code and data share transaction id to be present. The fetch URL is derived from the
 * configured domain URL.
 */
package com.meltelix.wibmo.qco.merchant;

import java.io.Serializable;

public class MerchantDataPickupRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String RECIEVED_STATUS = "RECIEVED" ;
	public static final String PROCESSING_STATUS = "PROCESSING" ;
	public static final String ACCESSED_STATUS = "ACCESSED" ;
	public static final String NOT_FOUND_STATUS = "NOT_FOUND" ;
	
	private String wibmoDomainUrl;
	private String appID;
	private String appTxnId;
	private String appData;
	private String dataPickUpCode;
	private String dataShareTxnID;
	private String dataReqStatusCode;
	private String dataReqStatusDesc;
	private String dataPickupReqMsgHash;

	private boolean success;

	/**
	 * appData and appTxnId start as empty strings, and their setters turn null into "", so their
	 * getters never return null.
	 */
	public MerchantDataPickupRequest() {
		super();
		appData = "";
		appTxnId = "";
	}


	public String getWibmoDomainUrl() {
		return wibmoDomainUrl;
	}


	public void setWibmoDomainUrl(String wibmoDomainUrl) {
		this.wibmoDomainUrl = wibmoDomainUrl;
	}


	public String getDataShareTxnID() {
		return dataShareTxnID;
	}


	public void setDataShareTxnID(String dataShareTxnID) {
		this.dataShareTxnID = dataShareTxnID;
	}


	public String getDataPickUpCode() {
		return dataPickUpCode;
	}


	public void setDataPickUpCode(String dataPickUpCode) {
		this.dataPickUpCode = dataPickUpCode;
	}


	public String getDataReqStatusCode() {
		return dataReqStatusCode;
	}


	/**
	 * The success flag is recomputed from the code on every call, true only when it equals
	 * STATUS_SUCCESS, so any earlier setSuccess value is overwritten.
	 */
	public void setDataReqStatusCode(String dataReqStatusCode) {
		this.dataReqStatusCode = dataReqStatusCode;
		if(MerchantReqResConstants.STATUS_SUCCESS.equals(dataReqStatusCode)){
			this.success = true;
		}else{
			this.success = false;
		}
	}


	public String getDataReqStatusDesc() {
		return dataReqStatusDesc;
	}


	public void setDataReqStatusDesc(String dataReqStatusDesc) {
		this.dataReqStatusDesc = dataReqStatusDesc;
	}


	public String getAppData() {
		return appData;
	}


	public void setAppData(String appData) {
		this.appData = appData==null?"":appData;
	}


	public String getAppTxnId() {
		return appTxnId;
	}


	public void setAppTxnId(String appTxnId) {
		this.appTxnId = appTxnId==null?"":appTxnId;
	}


	public String getDataPickupReqMsgHash() {
		return dataPickupReqMsgHash;
	}


	public void setDataPickupReqMsgHash(String dataPickupReqMsgHash) {
		this.dataPickupReqMsgHash = dataPickupReqMsgHash;
	}

	public boolean isSuccess() {
		//Success needs the pick-up code and data share txn id both set
		return success && dataPickUpCode!=null && dataShareTxnID!=null;
	}


	/**
	 * Sets the flag directly; a later setDataReqStatusCode replaces it, so call order decides the
	 * final value.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}


	public String getAppID() {
		return appID;
	}


	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getDataPickupReqFullURL() {
		return wibmoDomainUrl+"/dss/fetchUserData";
	}
}
