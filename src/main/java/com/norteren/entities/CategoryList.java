/*
 * Carries one category-list request and its reply. The constructor takes the consumer's identity
 * and app version. getParams turns those, plus an optional delivery location, into the string map
 * sent to the server. The remaining fields start null and are filled through setters: categories,
 * update prompts, payment settings, settings labels, referral texts and shop-closed texts. Three
 * getters turn literal "\n" sequences into real line breaks and store the result back. The nested
 * interface is a callback signature that takes a CategoryList and a VolleyError.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class CategoryList {
    //success params tells whether this request has been successful or not
    private String success;
    /**
     * Stays null until setCategories is called, so callers check for null before iterating.
     */
    private Categories[] categories;
    private String consumerId;
    private String authToken;
    /**
     * Optional; getParams sends it under the key "gcmRegistration" only when it is non-null.
     */
    private String gcmRegistrationId;
    //This hash map will be used to create parameters that will be sent to server
    Map<String, String> volleyParams = new HashMap<>();

    /**
     * Holds the raw text as set; getNotificationHeader converts its "\n" escapes when read.
     */
    private String notificationHeader;
    private String noticationMessage;
    private String notificationImage;

    /**
     * Latitude and longitude are kept as strings and sent as given. Each is added to the request
     * only when non-null, independently of the other.
     */
    private String deliveryLat;
    private String deliveryLong;

    /**
     * Update-prompt values are plain strings; nothing in this class reads mandatoryUpdate as a
     * flag.
     */
    private String mandatoryUpdate;
    private String fromPromotion;
    private String appVersion;
    private String mandatoryUpdateText;
    private String mandatoryUpdateLink;
    private String placesApiKey;
    /**
     * Payment values are stored and returned unchanged; none of them go into getParams.
     */
    private String paymentUrl;
    private String paymentKey;
    private String paymentSalt;
    private String paymentFURL;
    private String paymentSURL;
    private String paymentCURL;
    //settings params
    private String addAddress;
    /**
     * Settings values come back from their getters unchanged; of these, only notificationCondition
     * is converted on read.
     */
    private String feedbackEmail;
    private String offer;
    private String yourOrder;
    private String contactUs;
    private String logout;
    private String norteRen;
    private String notificationCondition;
    private String followTwitter;
    private String followFacebook;
    private String shareUs;
    private String rateUs;

    //Order Details
    private OrderDetails pendingRating;

    //Referral
    private String credits;
    /**
     * Credit and referral values are strings, so any arithmetic on them needs parsing by the
     * caller.
     */
    private String cashBackText;
    private String referralCredits;
    private String referral;
    private String referralInvite;
    private String referralCode;
    private String referralHeader;
    private String referralDescription;

    //shop closed
    private String shopClosedHeader;
    private String shopClosedBody;

    /**
     * Start-message and first-offer values are stored and returned as given.
     */
    private String ncCreditsUsageText;
    private String startMessageHeader;
    private String startMessageText;
    private String firstOfferSeen;

    /**
     * Only the request fields are set here; every other field, including the delivery location,
     * stays null until its setter runs.
     */
    public CategoryList(String consumerId, String authToken, String gcmRegistrationId, String appVersion) {
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.gcmRegistrationId = gcmRegistrationId;
        this.appVersion = appVersion;
    }

    //This hash map will be used to create parameters that will be sent to server
    public Map<String, String> getParams() {
        // The same map instance is filled on every call and returned directly, so keys from an
        // earlier call stay in it. If deliveryLat was sent once and later set to null, the old
        // value is still in the map. Changes a caller makes to the returned map also carry into
        // the next call. These three keys are put even when their values are null, since HashMap
        // accepts null values.
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("appVersion", appVersion);
        // Optional values are added only when present, so the server receives no key at all rather
        // than an empty value.
        if (gcmRegistrationId != null) {
            // The request key is "gcmRegistration", which differs from the field's name.
            volleyParams.put("gcmRegistration", gcmRegistrationId);
        }
        if (deliveryLat != null) {
            volleyParams.put("deliveryLat", deliveryLat);
        }
        if (deliveryLong != null) {
            volleyParams.put("deliveryLong", deliveryLong);
        }
        return volleyParams;
    }

    //Contains the getters and setters
    public String getSuccess() {
        // success is kept as a string, so callers compare its text rather than test a boolean.
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Categories[] getCategories() {
        // Returns the stored array itself, so changes made to its elements through the returned
        // reference show up in this object.
        return categories;
    }

    public void setCategories(Categories[] categories) {
        this.categories = categories;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    public String getNotificationHeader() {
        // Replaces each literal backslash-n pair with a newline and writes the result back to the
        // field. For example, "Hi\nthere" set with a real backslash and n reads as two lines. A
        // null header throws NullPointerException here.
        notificationHeader = notificationHeader.replace("\\n", "\n");
        return notificationHeader;
    }

    public void setNotificationHeader(String notificationHeader) {
        // Stores the raw text; the line-break conversion happens only when the getter is called.
        this.notificationHeader = notificationHeader;
    }

    public String getNoticationMessage() {
        // Same write-back conversion as the header; the message must be set before this getter
        // runs, or it throws NullPointerException.
        noticationMessage = noticationMessage.replace("\\n", "\n");
        return noticationMessage;
    }

    public void setNoticationMessage(String noticationMessage) {
        this.noticationMessage = noticationMessage;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    public String getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(String mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public String getFromPromotion() {
        return fromPromotion;
    }

    public void setFromPromotion(String fromPromotion) {
        this.fromPromotion = fromPromotion;
    }

    public String getMandatoryUpdateText() {
        return mandatoryUpdateText;
    }

    public void setMandatoryUpdateText(String mandatoryUpdateText) {
        this.mandatoryUpdateText = mandatoryUpdateText;
    }

    public String getMandatoryUpdateLink() {
        return mandatoryUpdateLink;
    }

    public void setMandatoryUpdateLink(String mandatoryUpdateLink) {
        this.mandatoryUpdateLink = mandatoryUpdateLink;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlacesApiKey() {
        return placesApiKey;
    }

    public void setPlacesApiKey(String placesApiKey) {
        this.placesApiKey = placesApiKey;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getYourOrder() {
        return yourOrder;
    }

    public void setYourOrder(String yourOrder) {
        this.yourOrder = yourOrder;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public String getNorteRen() {
        return norteRen;
    }

    public void setNorteRen(String norteRen) {
        this.norteRen = norteRen;
    }

    public String getNotificationCondition() {
        // Same write-back conversion as the notification header, applied to the condition text; a
        // null value throws NullPointerException.
        notificationCondition = notificationCondition.replace("\\n", "\n");
        return notificationCondition;
    }

    public void setNotificationCondition(String notificationCondition) {
        this.notificationCondition = notificationCondition;
    }

    public String getFollowTwitter() {
        return followTwitter;
    }

    public void setFollowTwitter(String followTwitter) {
        this.followTwitter = followTwitter;
    }

    public String getFollowFacebook() {
        return followFacebook;
    }

    public void setFollowFacebook(String followFacebook) {
        this.followFacebook = followFacebook;
    }

    public String getShareUs() {
        return shareUs;
    }

    public void setShareUs(String shareUs) {
        this.shareUs = shareUs;
    }

    public String getRateUs() {
        return rateUs;
    }

    public void setRateUs(String rateUs) {
        this.rateUs = rateUs;
    }

    public String getPaymentKey() {
        return paymentKey;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public String getPaymentSalt() {
        return paymentSalt;
    }

    public void setPaymentSalt(String paymentSalt) {
        this.paymentSalt = paymentSalt;
    }

    public String getPaymentFURL() {
        return paymentFURL;
    }

    public void setPaymentFURL(String paymentFURL) {
        this.paymentFURL = paymentFURL;
    }

    public String getPaymentSURL() {
        return paymentSURL;
    }

    public void setPaymentSURL(String paymentSURL) {
        this.paymentSURL = paymentSURL;
    }

    public String getPaymentCURL() {
        return paymentCURL;
    }

    public void setPaymentCURL(String paymentCURL) {
        this.paymentCURL = paymentCURL;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public OrderDetails getPendingRating() {
        return pendingRating;
    }

    public void setPendingRating(OrderDetails pendingRating) {
        // Stored as given; it is null unless a pending rating has been set.
        this.pendingRating = pendingRating;
    }

    public String getAddAddress() {
        return addAddress;
    }

    public void setAddAddress(String addAddress) {
        this.addAddress = addAddress;
    }

    public String getDeliveryLat() {
        return deliveryLat;
    }

    public void setDeliveryLat(String deliveryLat) {
        // getParams reads this on its next call, so set it before getParams to include it in the
        // request.
        this.deliveryLat = deliveryLat;
    }

    public String getDeliveryLong() {
        return deliveryLong;
    }

    public void setDeliveryLong(String deliveryLong) {
        this.deliveryLong = deliveryLong;
    }

    public void setReferralCredits(String referralCredits) {
        this.referralCredits = referralCredits;
    }

    public String getReferralCredits() {
        return referralCredits;
    }

    public String getReferralDescription() {
        return referralDescription;
    }

    public void setReferralDescription(String referralDescription) {
        this.referralDescription = referralDescription;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getReferralHeader() {
        return referralHeader;
    }

    public void setReferralHeader(String referralHeader) {
        this.referralHeader = referralHeader;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getReferralInvite() {
        return referralInvite;
    }

    public void setReferralInvite(String referralInvite) {
        this.referralInvite = referralInvite;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getCashBackText() {
        return cashBackText;
    }

    public void setCashBackText(String cashBackText) {
        this.cashBackText = cashBackText;
    }

    public String getShopClosedHeader() {
        return shopClosedHeader;
    }

    public void setShopClosedHeader(String shopClosedHeader) {
        this.shopClosedHeader = shopClosedHeader;
    }

    public String getShopClosedBody() {
        return shopClosedBody;
    }

    public void setShopClosedBody(String shopClosedBody) {
        this.shopClosedBody = shopClosedBody;
    }

    public String getNcCreditsUsageText() {
        return ncCreditsUsageText;
    }

    public void setNcCreditsUsageText(String ncCreditsUsageText) {
        this.ncCreditsUsageText = ncCreditsUsageText;
    }

    public String getStartMessageHeader() {
        return startMessageHeader;
    }

    public void setStartMessageHeader(String startMessageHeader) {
        this.startMessageHeader = startMessageHeader;
    }

    public String getStartMessageText() {
        return startMessageText;
    }

    public void setStartMessageText(String startMessageText) {
        this.startMessageText = startMessageText;
    }

    public String getFirstOfferSeen() {
        return firstOfferSeen;
    }

    public void setFirstOfferSeen(String firstOfferSeen) {
        this.firstOfferSeen = firstOfferSeen;
    }

    /**
     * Callback signature that passes a CategoryList and a VolleyError together in one call, so an
     * implementation inspects both to tell which outcome occurred.
     */
    public interface ShoutRestClientInterface {
        //Callback for the result obtained from the server
        void onCategoryList(CategoryList result, VolleyError error);
    }
}
