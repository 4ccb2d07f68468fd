/*
 * Holds only the status string. Other fields in the gateway's answer have no field here, so they
 * are dropped when parsed.
 */
package com.norteren.entities;

/**
 * The gateway's answer handed back by the payment screen in its "result" extra; only the status
 * ("success" or "failure") is read.
 */
public class PaymentResult {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
