/*
 * Plain mutable holder for ten String settings of one payment option. Nothing here validates,
 * parses or combines them, so each getter returns whatever the matching setter last stored, or
 * null if it was never set. URL-like and flag-like values are all kept as text, so any conversion
 * happens in the code that reads them.
 */
package com.norteren.entities;

public class MobikwikCredentials {

    private String mid;
    private String merchantname;
    private String sdksign;
    private String mode;
    private String redirecturl;
    private String checksumUrl;
    private String pgResponseUrl;
    /**
     * allowMixedContent and debitWallet are Strings rather than booleans, so callers must
     * interpret the text themselves, and an unset value reads back as null.
     */
    private String allowMixedContent;
    private String debitWallet;
    private String paymentOption;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public String getSdksign() {
        return sdksign;
    }

    public void setSdksign(String sdksign) {
        this.sdksign = sdksign;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public String getChecksumUrl() {
        return checksumUrl;
    }

    public void setChecksumUrl(String checksumUrl) {
        this.checksumUrl = checksumUrl;
    }

    public String getPgResponseUrl() {
        return pgResponseUrl;
    }

    public void setPgResponseUrl(String pgResponseUrl) {
        this.pgResponseUrl = pgResponseUrl;
    }

    public String getAllowMixedContent() {
        return allowMixedContent;
    }

    public void setAllowMixedContent(String allowMixedContent) {
        this.allowMixedContent = allowMixedContent;
    }

    public String getDebitWallet() {
        return debitWallet;
    }

    public void setDebitWallet(String debitWallet) {
        this.debitWallet = debitWallet;
    }

    public String getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(String paymentOption) {
        this.paymentOption = paymentOption;
    }
}
