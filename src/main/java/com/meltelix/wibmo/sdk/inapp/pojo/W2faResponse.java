/*
 * Serializable bean for the final wallet reply: a result code and description, the wallet
 * transaction id and a data pickup code, all text stored as given and null until set.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

/**
 * The wallet's answer once the payment is over.
 */
public class W2faResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	private String resCode;
	private String resDesc;
	private String wibmoTxnId;
	private String dataPickUpCode;
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public String getResDesc() {
		return resDesc;
	}
	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}
	public String getWibmoTxnId() {
		return wibmoTxnId;
	}
	public void setWibmoTxnId(String wibmoTxnId) {
		this.wibmoTxnId = wibmoTxnId;
	}
	public String getDataPickUpCode() {
		return dataPickUpCode;
	}
	public void setDataPickUpCode(String dataPickUpCode) {
		this.dataPickUpCode = dataPickUpCode;
	}
}
