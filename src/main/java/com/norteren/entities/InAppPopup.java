/*
 * Plain holder for an in-app promotion popup: a promo code, an image, a list of terms, and a
 * normal and a pressed color, each with one getter and one setter and no other logic.
 */
package com.norteren.entities;

public class InAppPopup {
    private String promoCode;
    private String promoImage;
    /**
     * The getter returns the stored array itself, not a copy, so edits made through it change this
     * object.
     */
    private String[] promoTerms;

    /**
     * Both colors are kept as plain strings and are not parsed or checked here.
     */
    private String promoColor;
    private String promoColorPressed;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public void setPromoImage(String promoImage) {
        this.promoImage = promoImage;
    }

    public String[] getPromoTerms() {
        return promoTerms;
    }

    public void setPromoTerms(String[] promoTerms) {
        this.promoTerms = promoTerms;
    }

    public String getPromoColor() {
        return promoColor;
    }

    public void setPromoColor(String promoColor) {
        this.promoColor = promoColor;
    }

    public String getPromoColorPressed() {
        return promoColorPressed;
    }

    public void setPromoColorPressed(String promoColorPressed) {
        this.promoColorPressed = promoColorPressed;
    }
}
