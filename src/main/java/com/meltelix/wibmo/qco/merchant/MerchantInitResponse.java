/*
 * Serializable holder of a merchant init reply: a status, a QR id and image link, and links for
 * event registration, the transaction and event status polling. It has no logic: each setter
 * stores the value as given, and each getter returns it, null until set.
 */
package com.meltelix.wibmo.qco.merchant;

import java.io.Serializable;

public class MerchantInitResponse implements Serializable {

	/**
	 * Fixed, so a serialized copy still loads after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String status;
	private String qrID;
	private String qrImgLink;
	private String registerEventLink;
	private String transactionLink;
	private String eventStatusPollingLink;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getQrID() {
		return qrID;
	}

	public void setQrID(String qrID) {
		this.qrID = qrID;
	}

	public String getQrImgLink() {
		return qrImgLink;
	}

	public void setQrImgLink(String qrImgLink) {
		this.qrImgLink = qrImgLink;
	}

	public String getRegisterEventLink() {
		return registerEventLink;
	}

	public void setRegisterEventLink(String registerEventLink) {
		this.registerEventLink = registerEventLink;
	}

	public String getTransactionLink() {
		return transactionLink;
	}

	public void setTransactionLink(String transactionLink) {
		this.transactionLink = transactionLink;
	}

	public String getEventStatusPollingLink() {
		return eventStatusPollingLink;
	}

	public void setEventStatusPollingLink(String eventStatusPollingLink) {
		this.eventStatusPollingLink = eventStatusPollingLink;
	}
}
