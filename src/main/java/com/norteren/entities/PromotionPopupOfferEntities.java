/*
 * Holds the values of one promotion popup as plain fields with a getter and setter each and no
 * other logic: an active flag, image, header, coupon code, lines of text, button text and colours,
 * and action details. PreRegister keeps one instance in its promotionPopup field.
 */
package com.norteren.entities;

public class PromotionPopupOfferEntities {

    /**
     * promotionActive is a String rather than a boolean, so whether a popup counts as active
     * depends on how a reader compares this text; it stays null until set.
     */
    private  String promotionActive ;
    private  String promotionImage;
    private  String promotionHeader ;
    private  String couponCode ;
    /**
     * The only array field: the getter returns the array itself and the setter stores the given
     * array, not a copy, so element changes made on either side show up here.
     */
    private String[] promotionText ;
    private String promotionButtonText;
    /**
     * Both colours are plain Strings with no format check in this class.
     */
    private String promotionButtonTextColor ;
    private String promotionButtonColor ;
    /**
     * The action fields (URL, type, category, sub-category, search) are independent Strings, and
     * nothing in this class links the action type to which of the others must be filled.
     */
    private String promotionActionUrl;
    private String promotionActionType;
    private String promotionCategoryId;
    private String promotionSubCategoryId;
    private String promotionSearch;

    public String getPromotionActive() {
        return promotionActive;
    }

    public void setPromotionActive(String promotionActive) {
        this.promotionActive = promotionActive;
    }

    public String getPromotionImage() {
        return promotionImage;
    }

    public void setPromotionImage(String promotionImage) {
        this.promotionImage = promotionImage;
    }

    public String getPromotionHeader() {
        return promotionHeader;
    }

    public void setPromotionHeader(String promotionHeader) {
        this.promotionHeader = promotionHeader;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String[] getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(String[] promotionText) {
        this.promotionText = promotionText;
    }

    public String getPromotionButtonText() {
        return promotionButtonText;
    }

    public void setPromotionButtonText(String promotionButtonText) {
        this.promotionButtonText = promotionButtonText;
    }

    public String getPromotionButtonTextColor() {
        return promotionButtonTextColor;
    }

    public void setPromotionButtonTextColor(String promotionButtonTextColor) {
        this.promotionButtonTextColor = promotionButtonTextColor;
    }

    public String getPromotionButtonColor() {
        return promotionButtonColor;
    }

    public void setPromotionButtonColor(String promotionButtonColor) {
        this.promotionButtonColor = promotionButtonColor;
    }

    public String getPromotionActionUrl() {
        return promotionActionUrl;
    }

    public void setPromotionActionUrl(String promotionActionUrl) {
        this.promotionActionUrl = promotionActionUrl;
    }

    public String getPromotionActionType() {
        return promotionActionType;
    }

    public void setPromotionActionType(String promotionActionType) {
        this.promotionActionType = promotionActionType;
    }

    public String getPromotionCategoryId() {
        return promotionCategoryId;
    }

    public void setPromotionCategoryId(String promotionCategoryId) {
        this.promotionCategoryId = promotionCategoryId;
    }

    public String getPromotionSubCategoryId() {
        return promotionSubCategoryId;
    }

    public void setPromotionSubCategoryId(String promotionSubCategoryId) {
        this.promotionSubCategoryId = promotionSubCategoryId;
    }

    public String getPromotionSearch() {
        return promotionSearch;
    }

    public void setPromotionSearch(String promotionSearch) {
        this.promotionSearch = promotionSearch;
    }
}
