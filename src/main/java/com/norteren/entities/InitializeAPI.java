/*
 * Builds the startup request and holds its reply. The constructor takes the consumer, auth token,
 * gcmRegistrationId value, app version and delivery coordinates, then fixes appType to "Android".
 * getParams turns these into the string map that a Volley request posts. The much larger reply
 * side covers update prompts, payment settings, referral and shop-closed texts, shop list, popup,
 * rating prompt and categories, and within this class only setters write it. As in the order
 * entity, getParams fills one map kept by the instance, so keys from earlier calls persist.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class InitializeAPI {
    /**
     * Same callback shape as the order entity: the result and a VolleyError are handed over
     * together, and nothing in this class decides which of them is set.
     */
    public interface ShoutRestClientInterface {
        void onInitializeAPI(InitializeAPI shoutResult, VolleyError volleyError);
    }

    /**
     * One package-private map per instance, reused and returned by every getParams call. A
     * gcmRegistration key put once therefore survives a later call made after the id is cleared.
     */
    Map<String, String> volleyParams = new HashMap<String, String>();

    /**
     * The constructor does not set success or pendingRating; it also leaves every field from
     * mandatoryUpdate down null.
     */
    private String success;
    private String consumerId;
    private String authToken;
    private String gcmRegistrationId;
    private String appVersion;
    private OrderDetails pendingRating;
    private String deliveryLat;
    private String deliveryLong;
    /**
     * Not a constructor parameter: the constructor fixes it to "Android", and setAppType is the
     * only method here that changes it.
     */
    private String appType;

    /**
     * The update-prompt and payment settings from here to paymentUrl are reply values. None of
     * them is a constructor argument or a getParams key, and all are stored as plain strings with
     * no validation.
     */
    private String mandatoryUpdate;
    private String mandatoryUpdateText;
    private String mandatoryUpdateLink;
    private String placesApiKey;
    private String feedbackEmail;
    private String paymentKey;
    private String paymentSalt;
    private String paymentFURL;
    private String paymentSURL;
    private String paymentCURL;
    private String paymentUrl;

    /**
     * 1) Referal Credit 2) Referal Description. 3) Referal Header 4) Referal Code
     * 5) Referral Invite Message
     */
    private String referralCredits;
    private String referralDescription;
    private String referralHeader;
    private String referralCode;
    private String referralInvite;
    private String cashBackText;
    private String ncCreditsUsageText;



    /**
     * Unlike its neighbours it is package-private, so same-package code can assign it without
     * going through setPaymentScreen.
     */
    PaymentScreen paymentScreen;

    /**
     * 1.StartMessageHeader 2.StartMessageText
     */
    private String startMessageHeader;
    private String startMessageText;

    /**
     * 1. ShopClosingHeader 2. ShopClosingBrowse 3. ShopClosingBody. 4.
     * FirstOfferSeen 5.ShopList 6.ShopOrderSkuLimit
     */

    private String shopClosedHeader;
    private String shopClosedBrowse;
    private String shopClosedBody;
    private String firstOfferSeen;
    private ShopList shopList;
    /**
     * orderSkuLimit is a string, so any numeric limit must be parsed by the code that reads it;
     * nothing here checks that it is a number.
     */
    private String orderSkuLimit;
    private String customerCare;
    private InAppPopup inAppPopup ;
    /**
     * showInAppPopup and showRating are strings, not booleans, so readers compare their text. No
     * default is set here, so both are null until assigned.
     */
    private String showInAppPopup;
    private String showRating;
    private String showRatingText;
    private String paymentFailureMessage;
    private String placeOrderText;
    private FaceBookShareEntity fbShareDetails;

    /**
     * The array reference is returned by getCategories and stored by setCategories without
     * copying, so callers share it with this object.
     */
    private Categories[] categories;

    /**
     * Constructor
     *
     * @param consumerId
     * @param authToken
     * @param gcmRegistrationId
     * @param appVersion
     * @param deliveryLat
     * @param deliveryLong
     */
    public InitializeAPI(String consumerId, String authToken, String gcmRegistrationId, String appVersion, String deliveryLat, String deliveryLong) {
        // Stores the six arguments unchanged, with no null check, then fixes appType. deliveryLat
        // and deliveryLong are strings, so coordinates are sent in whatever text form the caller
        // chooses.
        super();
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.gcmRegistrationId = gcmRegistrationId;
        this.appVersion = appVersion;
        this.deliveryLat = deliveryLat;
        this.deliveryLong = deliveryLong;
        this.appType = "Android";
    }

    /**
     * Writes six keys on every call and a seventh only when gcmRegistrationId is non-null, then
     * returns the shared map itself. Keys other than the registration id are put even if null: an
     * instance built with deliveryLat null still sends a deliveryLat entry mapped to null.
     */
    public Map<String, String> getParams() {

        volleyParams.put("consumerId", this.consumerId);
        volleyParams.put("authToken", this.authToken);
        volleyParams.put("appVersion", this.appVersion);
        volleyParams.put("appType", this.appType);
        // The field is gcmRegistrationId but the key sent is gcmRegistration, so renaming either
        // side changes what the request carries. When the id is null the key is skipped, yet a key
        // put by an earlier call on this instance stays in the map.
        if (this.gcmRegistrationId != null)
            volleyParams.put("gcmRegistration", this.gcmRegistrationId);

        volleyParams.put("deliveryLat", this.deliveryLat);
        volleyParams.put("deliveryLong", this.deliveryLong);
        return volleyParams;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Categories[] getCategories() {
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

    /**
     * A new id set here has no effect on a map already returned until getParams runs again and
     * overwrites the gcmRegistration entry.
     */
    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    /**
     * mandatoryUpdate is a raw string. This class does not decide whether an update is forced; it
     * only carries the value together with its text and link.
     */
    public String getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(String mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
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
        this.pendingRating = pendingRating;
    }

    public String getDeliveryLat() {
        return deliveryLat;
    }

    public void setDeliveryLat(String deliveryLat) {
        this.deliveryLat = deliveryLat;
    }

    public String getDeliveryLong() {
        return deliveryLong;
    }

    public void setDeliveryLong(String deliveryLong) {
        this.deliveryLong = deliveryLong;
    }

    /**
     * The referral setters and getters only move values. referralCredits is text, so any
     * arithmetic on it needs parsing by the caller.
     */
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

    public String getCashBackText() {
        return cashBackText;
    }

    public void setCashBackText(String cashBackText) {
        this.cashBackText = cashBackText;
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

    public String getShopClosedHeader() {
        return shopClosedHeader;
    }

    public void setShopClosedHeader(String shopClosedHeader) {
        this.shopClosedHeader = shopClosedHeader;
    }

    public String getShopClosedBrowse() {
        return shopClosedBrowse;
    }

    public void setShopClosedBrowse(String shopClosedBrowse) {
        this.shopClosedBrowse = shopClosedBrowse;
    }

    public String getShopClosedBody() {
        return shopClosedBody;
    }

    public void setShopClosedBody(String shopClosedBody) {
        this.shopClosedBody = shopClosedBody;
    }

    public String getFirstOfferSeen() {
        return firstOfferSeen;
    }

    public void setFirstOfferSeen(String firstOfferSeen) {
        this.firstOfferSeen = firstOfferSeen;
    }

    /**
     * The shop list is returned as the same reference that setShopList stored.
     */
    public ShopList getShopList() {
        return shopList;
    }

    public void setShopList(ShopList shopList) {
        this.shopList = shopList;
    }

    public String getOrderSkuLimit() {
        return orderSkuLimit;
    }

    public void setOrderSkuLimit(String orderSkuLimit) {
        this.orderSkuLimit = orderSkuLimit;
    }

    public String getCustomerCare() {
        return customerCare;
    }

    public void setCustomerCare(String customerCare) {
        this.customerCare = customerCare;
    }

    public InAppPopup getInAppPopup() {
        return inAppPopup;
    }

    public void setInAppPopup(InAppPopup inAppPopup) {
        this.inAppPopup = inAppPopup;
    }

    public String getShowInAppPopup() {
        return showInAppPopup;
    }

    public void setShowInAppPopup(String showInAppPopup) {
        this.showInAppPopup = showInAppPopup;
    }

    public String getShowRating() {
        return showRating;
    }

    public void setShowRating(String showRating) {
        this.showRating = showRating;
    }

    public String getShowRatingText() {
        return showRatingText;
    }

    public void setShowRatingText(String showRatingText) {
        this.showRatingText = showRatingText;
    }

    public PaymentScreen getPaymentScreen() {
        return paymentScreen;
    }

    public void setPaymentScreen(PaymentScreen paymentScreen) {
        this.paymentScreen = paymentScreen;
    }

    /**
     * The payment failure getter and its setter sit apart in the class, but they read and write
     * the same field.
     */
    public String getPaymentFailureMessage() {
        return paymentFailureMessage;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPlaceOrderText() {
        return placeOrderText;
    }

    public void setPlaceOrderText(String placeOrderText) {
        this.placeOrderText = placeOrderText;
    }

    public void setPaymentFailureMessage(String paymentFailureMessage) {
        this.paymentFailureMessage = paymentFailureMessage;
    }

    public FaceBookShareEntity getFbShareDetails() {
        return fbShareDetails;
    }

    /**
     * The last of the reply setters: like the others it stores the reference it receives, and the
     * value never appears in getParams.
     */
    public void setFbShareDetails(FaceBookShareEntity fbShareDetails) {
        this.fbShareDetails = fbShareDetails;
    }
}
