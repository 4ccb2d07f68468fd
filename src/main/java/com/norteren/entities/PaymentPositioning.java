/*
 * Holds nine String fields: eight share their names with the fields of PaymentScreen, plus count.
 * Every accessor stores or returns a field as given, so any ordering based on these values is
 * worked out by the code that reads them.
 */
package com.norteren.entities;

public class PaymentPositioning {

    private String SC;
    private String CC;
    private String NB;
    private String PayU;
    private String COD;
    private String Paytm;
    private String Mobikwik;
    private String PayZapp;
    /**
     * count is text and is not derived from the other eight fields, so it can disagree with how
     * many of them are set.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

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
