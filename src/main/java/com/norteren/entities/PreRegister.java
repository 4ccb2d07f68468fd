/*
 * Carries both halves of a pre-registration exchange in one object. The constructor stores eight
 * caller-supplied values, and getParams copies those plus a fixed app type into a string map.
 * Every other field is filled only through setters and read back through getters. Those
 * setter-only fields hold configuration and display text such as update prompts, rating prompts,
 * payment settings, referral texts and shop-closed messages, plus nested objects for categories,
 * shops, popups, sharing and payment layout. The nested callback interface hands a PreRegister
 * together with a VolleyError to its implementer.
 */
package com.norteren.entities;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class PreRegister {
    /**
     * getParams copies only the constructor-set fields (consumerId, authToken, gcmRegistrationId,
     * appVersion, deliveryLat, deliveryLong, imei, installReferrer) and appType into the map; no
     * other field below leaves this object through getParams.
     */
    private String consumerId;
    private String authToken;
    private String gcmRegistrationId;
    private String appVersion;
    /**
     * success and the flag-like fields declared later (mandatoryUpdate, showRating,
     * showInAppPopup, showReferral, firstOfferSeen) are Strings, not booleans, so any check on
     * them is a string comparison, and they stay null until their setter runs.
     */
    private String success;
    private String mandatoryUpdate;
    private String mandatoryUpdateText;
    private String mandatoryUpdateLink;
    private String showRating;
    private String showRatingText;
    /**
     * getCategories returns this same array, not a copy, so changes to its elements are seen by
     * every holder of this PreRegister.
     */
    private Categories[] categories;
    private String placesApiKey;
    private String feedbackEmail;
    /**
     * Each payment setting is a separate String with its own setter, and nothing here checks that
     * key, salt and the URL fields are set together, so a reader may find some null and others
     * filled.
     */
    private String paymentKey;
    private String paymentSalt;
    private String paymentFURL;
    private String paymentSURL;
    private String paymentCURL;
    private String paymentUrl;
    private String firstOfferSeen;
    private OrderDetails pendingRating;
    /**
     * The delivery coordinates are Strings and go into the parameter map unchanged, with no
     * parsing or range check; a value of "12.97" is sent as exactly that text.
     */
    private String deliveryLat;
    private String deliveryLong;
    private String referralCredits;
    private String ncCreditsUsageText;
    private String referralDescription;
    private String referralHeader;
    private String referralCode;
    private String referralInvite;
    private String cashBackText;
    private String startMessageHeader;
    private String startMessageText;
    private String shopClosedHeader;
    private String shopClosedBrowse;
    private String shopClosedBody;
    private ShopList shopList;
    /**
     * orderSkuLimit is a String, so a reader that needs a numeric limit has to parse it.
     */
    private String orderSkuLimit;
    private String customerCare;
    /**
     * inAppPopup and showInAppPopup are set independently; this class does not tie the flag to
     * whether the popup object is present.
     */
    private InAppPopup inAppPopup;
    private String showInAppPopup;
    private String appType;
    private String paymentFailureMessage;
    private FaceBookShareEntity fbShareDetails;
    private String showReferral;
    private String placeOrderText;
    /**
     * The map is package-private and created once per object, so getParams fills the same map on
     * every call and code in this package can read or change it directly; it is never cleared, so
     * keys put earlier stay present.
     */
    Map<String, String> volleyParams = new HashMap<String, String>();
    private String OTPBody;
    /**
     * The four address parts are held only through setters; unlike deliveryLat and deliveryLong,
     * getParams does not send them.
     */
    private String deliveryDoorNo;
    private String deliveryStreet;
    private String deliverySociety;
    private String deliveryLocality;
    /**
     * These three nested objects have no access modifier, so other classes in
     * com.norteren.entities can reach them without going through the accessors.
     */
    PaymentPositioning paymentPosition;
    PaymentScreen paymentScreen;
    PromotionPopupOfferEntities promotionPopup;
    private String imei;
    private String installReferrer;

    /**
     * Stores the eight request values exactly as given, with no null or format checks; the last
     * parameter fills installReferrer. Every other field except volleyParams starts null.
     */
    public PreRegister(String consumerId, String authToken,
                       String gcmRegistrationId, String appVersion, String deliveryLat,
                       String deliveryLong, String imei,String installReffereral) {
        super();
        this.consumerId = consumerId;
        this.authToken = authToken;
        this.gcmRegistrationId = gcmRegistrationId;
        this.appVersion = appVersion;
        this.deliveryLat = deliveryLat;
        this.deliveryLong = deliveryLong;
        // appType is not a parameter: every new instance holds "Android" until setAppType replaces
        // it, and getParams sends whatever value it holds at call time.
        appType = "Android";
        this.imei=imei;
        this.installReferrer = installReffereral;

    }

    /**
     * Writes the request fields into volleyParams under fixed key names and returns that map
     * itself, not a copy. The eight always-written keys are overwritten on each call, while any
     * key a caller adds to the returned map stays in it for later calls.
     */
    public Map<String, String> getParams() {
        volleyParams.put("consumerId", consumerId);
        volleyParams.put("authToken", authToken);
        volleyParams.put("appVersion", appVersion);
        volleyParams.put("appType", appType);
        // Only the GCM id is skipped when null; the other values are put even when null, which
        // HashMap allows. Its key is "gcmRegistration", not the field name.
        if (gcmRegistrationId != null)
            volleyParams.put("gcmRegistration", gcmRegistrationId);
        volleyParams.put("deliveryLat", deliveryLat);
        volleyParams.put("deliveryLong", deliveryLong);
        volleyParams.put("imei",imei);
        volleyParams.put("installReferrer",installReferrer);
        return volleyParams;
    }

    /**
     * Callback contract for the pre-register result, with one method that receives a PreRegister
     * and a VolleyError together. RegisterConsumerUser and RevaluateCart each declare an interface
     * with this same simple name, so an implementer must qualify which one it means.
     */
    public interface ShoutRestClientInterface {
        void onPreRegister(PreRegister register, VolleyError error);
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

    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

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

    public String getPaymentFailureMessage() {
        return paymentFailureMessage;
    }

    public String getAppType() {
        return appType;
    }

    /**
     * Replaces the "Android" value set by the constructor; the next getParams call sends the new
     * value under "appType".
     */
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

    public void setFbShareDetails(FaceBookShareEntity fbShareDetails) {
        this.fbShareDetails = fbShareDetails;
    }

    public String getShowReferral() {
        return showReferral;
    }

    public void setShowReferral(String showReferral) {
        this.showReferral = showReferral;
    }

    public String getOTPBody() {
        return OTPBody;
    }

    public void setOTPBody(String OTPBody) {
        this.OTPBody = OTPBody;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getDeliveryDoorNo() {
        return deliveryDoorNo;
    }

    public void setDeliveryDoorNo(String deliveryDoorNo) {
        this.deliveryDoorNo = deliveryDoorNo;
    }

    public String getDeliveryStreet() {
        return deliveryStreet;
    }

    public void setDeliveryStreet(String deliveryStreet) {
        this.deliveryStreet = deliveryStreet;
    }

    public String getDeliverySociety() {
        return deliverySociety;
    }

    public void setDeliverySociety(String deliverySociety) {
        this.deliverySociety = deliverySociety;
    }

    public String getDeliveryLocality() {
        return deliveryLocality;
    }

    public void setDeliveryLocality(String deliveryLocality) {
        this.deliveryLocality = deliveryLocality;
    }

    /**
     * Accessor pair for paymentPosition, named getPosition and setPosition rather than after the
     * field, so a search for the field name will not find these methods.
     */
    public PaymentPositioning getPosition() {
        return paymentPosition;
    }

    public void setPosition(PaymentPositioning position) {
        this.paymentPosition = position;
    }

    /**
     * Returns the nested PromotionPopupOfferEntities, which is null until setPromotionPopup is
     * called.
     */
    public PromotionPopupOfferEntities getPromotionPopup() {
        return promotionPopup;
    }

    public void setPromotionPopup(PromotionPopupOfferEntities promotionPopup) {
        this.promotionPopup = promotionPopup;
    }
}
