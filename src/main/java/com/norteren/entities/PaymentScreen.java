/*
 * Holds eight String fields with the same names as those in PaymentPositioning, but no count.
 * Accessors only store and return values, so nothing here decides what the values mean.
 */
package com.norteren.entities;

public class PaymentScreen {

    private String SC;
    private String CC;
    private String NB;
    private String PayU;
    private String COD;
    private String Paytm;
    private String Mobikwik;
    private String PayZapp;

    public String getSC() {
        return SC;
    }

    public void setSC(String SC) {
        this.SC = SC;
    }

    public String getCC() {
        return CC;
    }

    public void setCC(String CC) {
        this.CC = CC;
    }

    public String getNB() {
        return NB;
    }

    public void setNB(String NB) {
        this.NB = NB;
    }

    public String getPayU() {
        return PayU;
    }

    public void setPayU(String payU) {
        // The field PayU and the parameter payU differ only in case, so the assignment needs no
        // this prefix; the other setters with capitalised fields work the same way.
        PayU = payU;
    }

    public String getCOD() {
        return COD;
    }

    public void setCOD(String COD) {
        this.COD = COD;
    }

    public String getPaytm() {
        return Paytm;
    }

    public void setPaytm(String paytm) {
        Paytm = paytm;
    }

    public String getMobikwik() {
        return Mobikwik;
    }

    public void setMobikwik(String mobikwik) {
        Mobikwik = mobikwik;
    }

    public String getPayZapp() {
        return PayZapp;
    }

    public void setPayZapp(String payZapp) {
        PayZapp = payZapp;
    }
}
