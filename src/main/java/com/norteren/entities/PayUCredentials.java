/*
 * Holder for a key, a salt, several hash strings and two result URLs used by a payment flow. Each
 * pair of accessors reads or replaces one field. No hash is computed or checked here, so the class
 * only returns what was stored.
 */
package com.norteren.entities;

public class PayUCredentials {
    private  String key;
    private String salt;
    /**
     * Accessor names do not all follow field names. get_user_cards_hash is reached through
     * getGetUserCardHash, and delete_user_card_hash through getDeleteHash. The merchant codes hash
     * uses getMerchantCodesHash, vas_for_mobile_sdk_hash uses getMobileSdk, and the payment
     * details hash uses getDetailsForMobileSdk.
     */
    private String get_user_cards_hash;
    private String save_user_card_hash;
    private String delete_user_card_hash;
    private String  edit_user_card_hash;
    private String payment_hash;
    private String get_merchant_ibibo_codes_hash;
    private String vas_for_mobile_sdk_hash;
    private String payment_related_details_for_mobile_sdk_hash;
    private String user_credentials;
    /**
     * surl and furl are plain Strings with no URL check, so an empty or malformed value passes
     * through unchanged.
     */
    private String surl;
    private String furl;


    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    /**
     * user_credentials keeps its underscore in getUser_credentials and setUser_credentials, unlike
     * the hash fields, whose accessors use camel-case names.
     */
    public String getUser_credentials() {
        return user_credentials;
    }

    public void setUser_credentials(String user_credentials) {
        this.user_credentials = user_credentials;
    }

    public String getPaymentHash() {
        return payment_hash;
    }

    public void setPaymentHash(String payment_hash) {
        this.payment_hash = payment_hash;
    }


    public String getMerchantCodesHash() {
        return get_merchant_ibibo_codes_hash;
    }

    public void setMerchantCodesHash(String get_merchant_ibibo_codes_hash) {
        this.get_merchant_ibibo_codes_hash = get_merchant_ibibo_codes_hash;
    }
    public String getMobileSdk() {
        return vas_for_mobile_sdk_hash;
    }

    public void setMobileSdk(String vas_for_mobile_sdk_hash) {
        this.vas_for_mobile_sdk_hash = vas_for_mobile_sdk_hash;
    }


    public String getDetailsForMobileSdk() {
        return payment_related_details_for_mobile_sdk_hash;
    }

    public void setDetailsForMobileSdk(String payment_related_details_for_mobile_sdk_hash) {
        this.payment_related_details_for_mobile_sdk_hash = payment_related_details_for_mobile_sdk_hash;
    }



    public  String getDeleteHash() {
        return delete_user_card_hash;
    }

    public  void setDeleteHash(String delete_user_card_hash) {
        this.delete_user_card_hash = delete_user_card_hash;
    }

    public String getGetUserCardHash(){
        return get_user_cards_hash;
    }

    public void setGetUserCardHash(String get_user_cards_hash){
        this.get_user_cards_hash = get_user_cards_hash;
    }

    public String getEditUserCardHash(){
        return edit_user_card_hash;
    }

    public void setEditUserCardHash(String edit_user_card_hash){
        this.edit_user_card_hash = edit_user_card_hash;
    }

    public String getSaveUserCardHash(){
        return save_user_card_hash;
    }

    public void setSaveUserCardHash(String save_user_card_hash){
        this.save_user_card_hash = save_user_card_hash;
    }
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The salt is returned as stored; nothing in this class combines it with the key or any hash.
     */
    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

}
