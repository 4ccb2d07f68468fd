/*
 * Keeps the app's user, session, payment and display settings in one private SharedPreferences
 * file named "User_Pref", reached only through static setter and getter pairs. Each setter opens
 * that file from the given Context, stages a single key in an Editor and commits it at once. Each
 * getter reads the same key and returns a fixed fallback when the key is absent. The class holds
 * no state of its own, so the file is the only thing shared: a value committed by any caller is
 * visible to every later reader in the process. A setter and its getter are tied only by an
 * identical key literal and a matching value type (boolean, String or int).
 */
package com.norteren.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import static android.content.Context.MODE_PRIVATE;

/**
 * Has no fields and only static methods, so nothing is cached between calls and each call fetches
 * the preferences again from the Context passed in. Any Context of the same app resolves
 * "User_Pref" to the same file, so an Activity, Service or application Context can be used
 * interchangeably.
 */
public class UserDetails {

    /**
     * @param loggedInStatus to mark the user is logged in or not
     */
    public static void setUserLoggedIn(Context context, Boolean loggedInStatus) {

        // Within one process Android hands back the same SharedPreferences object for a given
        // name, so this lookup is cheap after the first call and every method in the class sees
        // the others' writes. MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // edit() opens a new batch of changes. The put below is not visible to readers until
        // commit runs, so removing the commit would quietly drop the write.
        Editor editor = settings.edit();
        // The Boolean argument is unboxed for putBoolean's primitive parameter. Passing null
        // therefore throws NullPointerException on this line, and the stored flag keeps its old
        // value.
        editor.putBoolean("userLoggedIn", loggedInStatus);
        // commit updates the shared in-memory map and writes the file synchronously before
        // returning. A getter called immediately afterwards, from any component, therefore reads
        // the new value.
        editor.commit();
    }

    /**
     * Function which returns if user is logged in or not
     *
     * @return true if user logged in or false
     */
    public static Boolean isUserLoggedIn(Context context) {

        // Must use the same "userLoggedIn" literal as setUserLoggedIn. If either literal is
        // changed alone, this getter will only ever see its default.
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Before the first setUserLoggedIn call the key is absent, so a fresh install reads as
        // false. A non-boolean stored under this key would make getBoolean throw
        // ClassCastException instead.
        Boolean login_value = settings.getBoolean("userLoggedIn", false);
        return login_value;
    }


    /**
     * @param pending to mark the otp is pending or not
     */
    public static void setOTPPending(Context context, Boolean pending) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Storing false here cannot be told apart from never storing anything, because
        // isOTPPending reads both as false.
        editor.putBoolean("isOTPPending", pending);
        editor.commit();
    }

    /**
     * Function which returns if OTP Pending or not
     *
     * @return true if OTP is pending or false
     */
    public static Boolean isOTPPending(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to false, so with nothing stored no OTP counts as pending.
        return settings.getBoolean("isOTPPending", false);
    }

    /**
     * method to store the user id
     *
     * @param consumerId user id to be stored
     */
    public static void setUserId(Context context, String consumerId) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // putString with a null value removes the key instead of storing null. After
        // setUserId(ctx, null), getUserId falls back to the empty string.
        editor.putString("userId", consumerId);
        editor.commit();
    }

    /**
     * return the stored user id
     *
     * @return user id
     */
    public static String getUserId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // The empty string stands for "no id". Both before any setUserId and after a null was
        // passed, this returns "" rather than null.
        return settings.getString("userId", "");
    }


    /**
     * method to store SMS body for OTP
     *
     * @param OTPBody SMS body recieve
     */
    public static void setOTPBody(Context context, String OTPBody) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The whole SMS text is stored exactly as passed, with no trimming or parsing. Any
        // extraction of a code from it happens outside this method.
        editor.putString("OTPBody", OTPBody);
        editor.commit();
    }

    /**
     * return the stored SMS body
     *
     * @return SMS body string
     */
    public static String getOTPBody(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when nothing was stored, so a reader cannot tell an empty message from a
        // missing one.
        return settings.getString("OTPBody", "");
    }


    /**
     * method to store Auth Token
     *
     * @param authToken Auth Token
     */
    public static void setAuthToken(Context context, String authToken) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Overwrites any earlier token in one commit. Passing null deletes the key, so
        // getAuthToken goes back to "".
        editor.putString("authToken", authToken);
        editor.commit();
    }

    /**
     * return the Auth Token
     *
     * @return Auth Token string
     */
    public static String getAuthToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Gives "" rather than null when no token is held, so code that sends the token needs to
        // treat an empty string as absent.
        return settings.getString("authToken", "");
    }

    /**
     * method to store Install Referrer
     *
     * @param installReferrer Install Referrer
     */
    public static void setInstallReferrer(Context context, String installReferrer) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored verbatim under "installReferrer". A later call replaces the earlier value rather
        // than appending to it.
        editor.putString("installReferrer", installReferrer);
        editor.commit();
    }

    /**
     * return the Install Referrer
     *
     * @return Install Referrer
     */
    public static String getInstallReferrer(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Reads back the referrer string, or "" if setInstallReferrer never ran or was last given
        // null.
        return settings.getString("installReferrer", "");
    }


    /**
     * method to store mobile number of the user
     *
     * @param mobileNumber Mobile Number of the user
     */
    public static void setMobileNumber(Context context, String mobileNumber) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The number is kept as text, so leading zeros or a leading plus sign survive exactly as
        // passed.
        editor.putString("mobileNumber", mobileNumber);
        editor.commit();
    }

    /**
     * return the mobile number of the user
     *
     * @return mobile number string
     */
    public static String getMobileNumber(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no number was stored. The value is never converted to a numeric type.
        return settings.getString("mobileNumber", "");
    }


    /**
     * method to store email address of the user
     *
     * @param consumerEmail Email Address of the Consumer
     */
    public static void setConsumerEmail(Context context, String consumerEmail) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The address is saved unvalidated. Whatever string the caller passes is what
        // getConsumerEmail returns.
        editor.putString("consumerEmail", consumerEmail);
        editor.commit();
    }

    /**
     * return the email address of the user
     *
     * @return email address string
     */
    public static String getConsumerEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "" when no address is stored.
        return settings.getString("consumerEmail", "");
    }


    /**
     * method to store name of the user
     *
     * @param consumerName Name of the Consumer
     */
    public static void setConsumerName(Context context, String consumerName) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Replaces any stored name. A null argument removes the key instead.
        editor.putString("consumerName", consumerName);
        editor.commit();
    }

    /**
     * @return consumer name string
     */
    public static String getConsumerName(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Yields "" before setConsumerName has ever committed.
        return settings.getString("consumerName", "");
    }

    /**
     * method to store past delivery address flag
     */
    public static void setPastDeliveryAddressPresent(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Always writes true regardless of the caller. Once this runs,
        // getPastDeliveryAddressPresent returns true for as long as the key stays in the file.
        editor.putBoolean("pastDeliveryAddressPresent", true);
        editor.commit();
    }

    /**
     * return true if past delivery address is present false otherwise
     */
    public static Boolean getPastDeliveryAddressPresent(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false until setPastDeliveryAddressPresent has run at least once.
        return settings.getBoolean("pastDeliveryAddressPresent", false);
    }


    /**
     * method to store delivery address added flag
     */
    public static void setDeliveryAddressAdded(Context context, boolean deliveryAddressAdded) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The parameter here is a primitive boolean, unlike the Boolean setters, so a null cannot
        // reach putBoolean through this method.
        editor.putBoolean("deliveryAddressAdded", deliveryAddressAdded);
        editor.commit();
    }

    /**
     * return true if current address is added
     */
    public static Boolean getDeliveryAddressAdded(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // getBoolean returns a primitive, which is autoboxed into the Boolean return type. It is
        // false when nothing is stored.
        return settings.getBoolean("deliveryAddressAdded", false);
    }


    /**
     * method to store past delivery address
     *
     * @param pastAddressId of the past address for consumer
     */
    public static void setPastDeliveryAddress(Context context, String pastAddressId) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Saves the address id under its own key, apart from the "pastDeliveryAddressPresent"
        // flag. Nothing here keeps the two keys in step, so the flag can read true while this id
        // is still "", or the reverse.
        editor.putString("pastDeliveryAddress", pastAddressId);
        editor.commit();
    }

    /**
     * returns the past delivery address
     *
     * @return string of past address
     */
    public static String getPastDeliveryAddress(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns the stored id, or "" if none was committed.
        return settings.getString("pastDeliveryAddress", "");
    }


    /**
     * method to store categories selected
     *
     * @param categoriesSelection categoriesSelection
     */

    public static void setCategoriesSelection(Context context, String categoriesSelection) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The selection is kept as one opaque string. Any list encoding is up to the caller and is
        // not checked here.
        editor.putString("categoriesSelection", categoriesSelection);
        editor.commit();
    }

    /**
     * returns the categoriesSelection
     *
     * @return categoriesSelection
     */
    public static String getCategoriesSelection(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no selection has been saved, which a caller must handle before splitting
        // or parsing.
        return settings.getString("categoriesSelection", "");
    }


    /**
     * method to store inAppPopup
     *
     * @param inAppPopup inAppPopup
     */

    public static void setInAppPopup(Context context, String inAppPopup) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stores the popup content as a single string under "inAppPopup", separate from the
        // "showInAppPopup" key.
        editor.putString("inAppPopup", inAppPopup);
        editor.commit();
    }

    /**
     * returns the inAppPopup
     *
     * @return inAppPopup
     */
    public static String getInAppPopup(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no popup content is held.
        return settings.getString("inAppPopup", "");
    }


    /**
     * method to store showInAppPopup
     *
     * @param showInAppPopup showInAppPopup
     */

    public static void setShowInAppPopup(Context context, String showInAppPopup) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Although it reads like a flag, this is stored as a String. Reading "showInAppPopup" with
        // getBoolean would throw ClassCastException.
        editor.putString("showInAppPopup", showInAppPopup);
        editor.commit();
    }

    /**
     * returns the showInAppPopup
     *
     * @return showInAppPopup
     */
    public static String getShowInAppPopup(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // The string fallback "" is returned until setShowInAppPopup commits a value.
        return settings.getString("showInAppPopup", "");
    }


    /**
     * method to store placesApiKey
     *
     * @param placesApiKey placesApiKey
     */

    public static void setPlacesApiKey(Context context, String placesApiKey) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Kept as plain text in the private preferences file. A null argument removes it.
        editor.putString("placesApiKey", placesApiKey);
        editor.commit();
    }

    /**
     * returns the placesApiKey
     *
     * @return placesApiKey
     */
    public static String getPlacesApiKey(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Yields "" rather than null when no key is stored.
        return settings.getString("placesApiKey", "");
    }

    /**
     * method to store placeOrderText
     */

    public static void setPlaceOrderText(Context context, String placeOrderText) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Overwrites the previous text in a single synchronous commit.
        editor.putString("placeOrderText", placeOrderText);
        editor.commit();
    }

    /**
     * returns the placeOrderText
     */

    public static String getPlaceOrderText(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "" when no text has been saved.
        return settings.getString("placeOrderText", "");
    }


    /**
     * method to store feedBackEmail
     */

    public static void setFeedBackEmail(Context context, String feedBackEmail) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The address is stored as given, with no format check.
        editor.putString("feedBackEmail", feedBackEmail);
        editor.commit();
    }

    /**
     * returns the feedBackEmail
     */

    public static String getFeedBackEmail(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" if setFeedBackEmail never committed a value.
        return settings.getString("feedBackEmail", "");
    }


    /**
     * method to store customerCare
     */

    public static void setCustomerCare(Context context, String customerCare) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored as free text under "customerCare", whatever form the caller supplies.
        editor.putString("customerCare", customerCare);
        editor.commit();
    }

    /**
     * returns the customerCare
     */

    public static String getCustomerCare(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when nothing has been saved under "customerCare".
        return settings.getString("customerCare", "");
    }


    /**
     * method to store payment_key
     */

    public static void setPaymentKey(Context context, String payment_key) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Uses the key "paymentKey", which is separate from the "payuKey" written by setPayUKey.
        // The two methods store independent values.
        editor.putString("paymentKey", payment_key);
        editor.commit();
    }

    /**
     * returns the payment_key
     */

    public static String getPaymentKey(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Reads only "paymentKey" and never falls back to "payuKey". It returns "" when that key
        // is absent.
        return settings.getString("paymentKey", "");
    }


    /**
     * method to store paymentSalt
     */

    public static void setPaymentSalt(Context context, String paymentSalt) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes "paymentSalt", which is distinct from the "payuSalt" key used by setPayUSalt.
        editor.putString("paymentSalt", paymentSalt);
        editor.commit();
    }

    /**
     * returns the paymentSalt
     */

    public static String getPaymentSalt(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" if no value is stored under "paymentSalt".
        return settings.getString("paymentSalt", "");
    }

    /**
     * method to store paymentSurl
     */

    public static void setPaymentSurl(Context context, String paymentSurl) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes "paymentSurl", which is independent of the "payuSurl" key behind setPayUSurl.
        editor.putString("paymentSurl", paymentSurl);
        editor.commit();
    }

    /**
     * returns the paymentSurl
     */

    public static String getPaymentSurl(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "" when "paymentSurl" is absent.
        return settings.getString("paymentSurl", "");
    }

    /**
     * method to store paymentFurl
     */

    public static void setPaymentFurl(Context context, String paymentFurl) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes "paymentFurl", which is a different key from "payuFurl".
        editor.putString("paymentFurl", paymentFurl);
        editor.commit();
    }

    /**
     * returns the paymentFurl
     */

    public static String getPaymentFurl(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" before any setPaymentFurl commit.
        return settings.getString("paymentFurl", "");
    }

    /**
     * method to store paymentCurl
     */

    public static void setPaymentCurl(Context context, String paymentCurl) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored under "paymentCurl". The class has no "payu" counterpart for this key.
        editor.putString("paymentCurl", paymentCurl);
        editor.commit();
    }

    /**
     * returns the paymentCurl
     */

    public static String getPaymentCurl(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when nothing is stored.
        return settings.getString("paymentCurl", "");
    }

    /**
     * method to store paymentUrl
     */

    public static void setPaymentUrl(Context context, String paymentUrl) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Replaces any previous value under "paymentUrl".
        editor.putString("paymentUrl", paymentUrl);
        editor.commit();
    }

    /**
     * returns the paymentUrl
     */

    public static String getPaymentUrl(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Yields "" when no value is held.
        return settings.getString("paymentUrl", "");
    }


    /**
     * method to store showReferral
     */

    public static void setShowReferral(Context context, String showReferral) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // A null argument removes the key, after which getShowReferral returns its non-empty
        // default rather than "".
        editor.putString("showReferral", showReferral);
        editor.commit();
    }

    /**
     * returns the showReferral
     */

    public static String getShowReferral(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Unlike most getters here, the fallback is "1". A fresh install therefore reads "1", and
        // so does a read after setShowReferral(ctx, null).
        return settings.getString("showReferral", "1");
    }


    /**
     * method to store showRatingFor
     */

    public static void setShowRatingFor(Context context, String showRatingFor) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("showRatingFor", showRatingFor);
        // Stored as text even though its default looks numeric. Any numeric meaning is left to
        // callers.
        editor.commit();
    }

    /**
     * returns the showRatingFor
     */

    public static String getShowRatingFor(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Also falls back to "1", so before any setShowRatingFor call the result equals "1", not
        // "".
        return settings.getString("showRatingFor", "1");
    }

    /**
     * method to store showRatingText
     */

    public static void setShowRatingText(Context context, String showRatingText) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("showRatingText", showRatingText);
        // Holds the rating prompt text as given.
        editor.commit();
    }

    /**
     * returns the showRatingText
     */

    public static String getShowRatingText(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" until a text is stored.
        return settings.getString("showRatingText", "");
    }


    /**
     * method to store ratingShown
     */

    public static void setRatingShown(Context context, Boolean ratingShown) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Each rating flag in this group has its own key. Setting "ratingShown" leaves
        // "showRating", "showRatingNextTime", "ratingDone" and "showRatingNow" unchanged.
        editor.putBoolean("ratingShown", ratingShown);
        editor.commit();
    }

    /**
     * returns the ratingShown
     */

    public static Boolean isRatingShown(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false when the key has never been written.
        return settings.getBoolean("ratingShown", false);
    }


    /**
     * method to store showRating
     */

    public static void setShowRating(Context context, Boolean showRating) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // A null Boolean fails on unboxing before the commit, so the previous "showRating" value
        // survives.
        editor.putBoolean("showRating", showRating);
        editor.commit();
    }

    /**
     * returns the showRating
     */

    public static Boolean isShowRating(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to false, so rating is not requested until setShowRating(ctx, true) commits.
        return settings.getBoolean("showRating", false);
    }


    /**
     * method to store showRatingNextTime
     */

    public static void setShowRatingNextTime(Context context, Boolean showRatingNextTime) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored apart from "showRating". The two can hold contradictory values, because nothing
        // here reconciles them.
        editor.putBoolean("showRatingNextTime", showRatingNextTime);
        editor.commit();
    }

    /**
     * returns the showRatingNextTime
     */

    public static Boolean isShowRatingNextTime(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false by default.
        return settings.getBoolean("showRatingNextTime", false);
    }


    /**
     * method to store ratingDone
     */

    public static void setRatingDone(Context context, Boolean ratingDone) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes "ratingDone" alone and does not clear the other rating flags.
        editor.putBoolean("ratingDone", ratingDone);
        editor.commit();
    }

    /**
     * returns the ratingDone
     */

    public static Boolean isRatingDone(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false before any setRatingDone call.
        return settings.getBoolean("ratingDone", false);
    }


    /**
     * method to store referralCredits
     */

    public static void setReferralCredits(Context context, String referralCredits) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The credits are kept as a String, not a number, so no rounding happens on the way in.
        editor.putString("referralCredits", referralCredits);
        editor.commit();
    }

    /**
     * returns the referralCredits
     */

    public static String getReferralCredits(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "0.0", so Double.parseDouble on a fresh install gives 0.0 instead of the
        // NumberFormatException an empty string would cause. A stored non-numeric string is still
        // returned unchanged.
        return settings.getString("referralCredits", "0.0");
    }


    /**
     * method to store referralHeader
     */

    public static void setReferralHeader(Context context, String referralHeader) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Replaces any earlier header text.
        editor.putString("referralHeader", referralHeader);
        editor.commit();
    }

    /**
     * returns the referralHeader
     */

    public static String getReferralHeader(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no header is stored.
        return settings.getString("referralHeader", "");
    }


    /**
     * method to store referralCode
     */

    public static void setReferralCode(Context context, String referralCode) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The code string is saved exactly as passed, with no case change.
        editor.putString("referralCode", referralCode);
        editor.commit();
    }

    /**
     * returns the referralCode
     */

    public static String getReferralCode(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Yields "" when no code has been saved.
        return settings.getString("referralCode", "");
    }


    /**
     * method to store referralInvite
     */

    public static void setReferralInvite(Context context, String referralInvite) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Overwrites the previous invite text in one commit.
        editor.putString("referralInvite", referralInvite);
        editor.commit();
    }

    /**
     * returns the referralInvite
     */

    public static String getReferralInvite(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" if nothing was committed.
        return settings.getString("referralInvite", "");
    }


    /**
     * method to store cashBackText
     */

    public static void setCashBackText(Context context, String cashBackText) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored under "cashBackText", which is separate from the "currentBasketCashBack" key.
        editor.putString("cashBackText", cashBackText);
        editor.commit();
    }

    /**
     * returns the cashBackText
     */

    public static String getCashBackText(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "".
        return settings.getString("cashBackText", "");
    }


    /**
     * Saves one part of the delivery address under "deliveryDoorNo". The street, society and
     * locality parts below each use their own key and their own commit, so the four parts are
     * never updated as one unit.
     */
    public static void setDeliveryDoorNo(Context context, String deliveryDoorNo) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("deliveryDoorNo", deliveryDoorNo);
        editor.commit();
    }

    /**
     * Returns "" when this part has never been stored.
     */
    public static String getDeliveryDoorNo(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("deliveryDoorNo", "");
    }


    /**
     * Writes only the street part. The other address parts are left as they were.
     */
    public static void setDeliveryStreet(Context context, String deliveryStreet) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("deliveryStreet", deliveryStreet);
        editor.commit();
    }

    /**
     * Yields "" if no street was committed.
     */
    public static String getDeliveryStreet(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("deliveryStreet", "");
    }

    /**
     * Stores the society part under "deliverySociety" on its own.
     */
    public static void setDeliverySociety(Context context, String deliverySociety) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("deliverySociety", deliverySociety);
        editor.commit();
    }

    /**
     * Returns "" when that part is missing.
     */
    public static String getDeliverySociety(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("deliverySociety", "");
    }


    /**
     * Stores the locality part in its own commit.
     */
    public static void setDeliveryLocality(Context context, String deliveryLocality) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("deliveryLocality", deliveryLocality);
        editor.commit();
    }

    /**
     * Falls back to "" when no locality is stored.
     */
    public static String getDeliveryLocality(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("deliveryLocality", "");
    }

    /**
     * method to store paymentFailureMessage
     */

    public static void setPaymentFailureMessage(Context context, String paymentFailureMessage) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Replaces any earlier failure message.
        editor.putString("paymentFailureMessage", paymentFailureMessage);
        editor.commit();
    }

    /**
     * returns the paymentFailureMessage
     */

    public static String getPaymentFailureMessage(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no message has been saved.
        return settings.getString("paymentFailureMessage", "");
    }


    /**
     * method to store partnerId
     */

    public static void setPartnerId(Context context, String partnerId) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Kept as a String id under "partnerId".
        editor.putString("partnerId", partnerId);
        editor.commit();
    }

    /**
     * returns partnerId
     */

    public static String getPartnerId(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Yields "" before any setPartnerId commit.
        return settings.getString("partnerId", "");
    }


    /**
     * method to store ShopClosedHeader
     */

    public static void setShopClosedHeader(Context context, String shopClosedHeader) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The header, browse and body texts for this state each sit under their own key and are
        // committed separately.
        editor.putString("shopClosedHeader", shopClosedHeader);
        editor.commit();
    }

    /**
     * returns shopClosedHeader
     */

    public static String getShopClosedHeader(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" if setShopClosedHeader never ran.
        return settings.getString("shopClosedHeader", "");
    }


    /**
     * method to store ShopClosedBrowse
     */

    public static void setShopClosedBrowse(Context context, String shopClosedBrowse) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes "shopClosedBrowse" only.
        editor.putString("shopClosedBrowse", shopClosedBrowse);
        editor.commit();
    }

    /**
     * returns ShopClosedBrowse
     */

    public static String getShopClosedBrowse(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "".
        return settings.getString("shopClosedBrowse", "");
    }

    /**
     * method to store ShopClosedBody
     */

    public static void setShopClosedBody(Context context, String shopClosedBody) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes "shopClosedBody" only.
        editor.putString("shopClosedBody", shopClosedBody);
        editor.commit();
    }

    /**
     * returns ShopClosedBody
     */

    public static String getShopClosedBody(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no body text is stored.
        return settings.getString("shopClosedBody", "");
    }


    /**
     * method to store ncCreditsUsageText
     */

    public static void setNcCreditsUsageText(Context context, String ncCreditsUsageText) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored verbatim under "ncCreditsUsageText".
        editor.putString("ncCreditsUsageText", ncCreditsUsageText);
        editor.commit();
    }

    /**
     * returns ncCreditsUsageText
     */

    public static String getNcCreditsUsageText(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Yields "" by default.
        return settings.getString("ncCreditsUsageText", "");
    }


    /**
     * method to store didShopVanish
     */

    public static void setShopVanished(Context context, Boolean didShopVanish) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The setter's name differs from its key. setShopVanished and didShopVanish are linked
        // only through the literal "didShopVanish".
        editor.putBoolean("didShopVanish", didShopVanish);
        editor.commit();
    }

    /**
     * returns didShopVanish
     */

    public static Boolean didShopVanish(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false until setShopVanished commits true.
        return settings.getBoolean("didShopVanish", false);
    }


    /**
     * method to mark the welcome message popup as shown
     */

    public static void setWelcomeMessagePopUp(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes false, not true, because the key tracks whether the popup is still due. Marking
        // it shown therefore clears it.
        editor.putBoolean("welcomeMessagePopUp", false);
        editor.commit();
    }

    /**
     * returns true while the welcome message popup is still to be shown
     */

    public static Boolean getWelcomeMessagePopUp(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Defaults to true, so a fresh install reports the popup as due. After
        // setWelcomeMessagePopUp runs once, this returns false for as long as the key stays in the
        // file.
        return settings.getBoolean("welcomeMessagePopUp", true);
    }


    /**
     * method to store current category id
     */

    public static void setCurrentCategory(Context context, int currentCategoryId) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored as an int. Reading "currentCategory" with getString instead of getInt would throw
        // ClassCastException.
        editor.putInt("currentCategory", currentCategoryId);
        editor.commit();
    }

    /**
     * returns current category id
     */

    public static int getCurrentCategory(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns -1 when nothing is stored. For example, right after install it gives -1, and
        // after setCurrentCategory(ctx, 12) it gives 12. A stored -1 cannot be told apart from no
        // selection.
        return settings.getInt("currentCategory", -1);
    }


    /**
     * method to store current sub category id
     */

    public static void setCurrentSubCategory(Context context, int currentSubCategoryId) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Kept under its own int key, apart from "currentCategory", so updating one does not reset
        // the other.
        editor.putInt("currentSubCategory", currentSubCategoryId);
        editor.commit();
    }

    /**
     * returns current sub category id
     */

    public static int getCurrentSubCategory(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Also falls back to -1 when absent.
        return settings.getInt("currentSubCategory", -1);
    }


    /**
     * method to store current basket
     */

    public static void setCurrentBasket(Context context, String currentBasket) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The basket is held as one string, and any structure inside it is neither checked nor
        // decoded here.
        editor.putString("currentBasket", currentBasket);
        editor.commit();
    }

    /**
     * returns current basket
     */

    public static String getCurrentBasket(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no basket is stored, so a parser reading it must handle the empty case.
        return settings.getString("currentBasket", "");
    }


    /**
     * method to store current basket discount
     */

    public static void setCurrentBasketDiscount(Context context, String currentBasketDiscount) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored as text apart from the basket itself, so the two can drift if only one is
        // updated.
        editor.putString("currentBasketDiscount", currentBasketDiscount);
        editor.commit();
    }

    /**
     * returns current basket discount
     */

    public static String getCurrentBasketDiscount(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "".
        return settings.getString("currentBasketDiscount", "");
    }


    /**
     * method to store current basket CashBack
     */

    public static void setCurrentBasketCashBack(Context context, String currentBasketCashBack) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Separate key from "cashBackText". This holds the basket-level value only.
        editor.putString("currentBasketCashBack", currentBasketCashBack);
        editor.commit();
    }

    /**
     * returns current basket CashBack
     */

    public static String getCurrentBasketCashBack(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when nothing is stored.
        return settings.getString("currentBasketCashBack", "");
    }


    /**
     * method to store min amount for which delivery is free
     */

    public static void setMinOrderForFreeDelivery(Context context, String minOrderForDelivery) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Writes the key "minOrderForDelivery", which getMinOrderForDelivery reads. The setter's
        // longer name is not part of the key.
        editor.putString("minOrderForDelivery", minOrderForDelivery);
        editor.commit();
    }

    /**
     * returns min amount for which delivery is free
     */

    public static String getMinOrderForDelivery(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "0.0", so parsing a fresh install's value as a double gives a threshold of
        // 0.0.
        return settings.getString("minOrderForDelivery", "0.0");
    }


    /**
     * method to store delivery charges
     */

    public static void setDeliveryCharges(Context context, String deliveryCharges) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Charges are stored as text exactly as passed.
        editor.putString("deliveryCharges", deliveryCharges);
        editor.commit();
    }

    /**
     * returns delivery charges
     */

    public static String getDeliveryCharges(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Defaults to "0.0". For example, Double.parseDouble on a fresh install's result yields
        // 0.0 rather than failing.
        return settings.getString("deliveryCharges", "0.0");
    }


    /**
     * method to store pre register status
     */

    public static void setPreRegister(Context context, String preRegister) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored as a String status, not a boolean.
        editor.putString("preRegister", preRegister);
        editor.commit();
    }

    /**
     * returns pre register status
     */

    public static String getPreRegister(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no status is stored.
        return settings.getString("preRegister", "");
    }


    /**
     * method to store payment position
     */

    public static void setPaymentPosition(Context context, String paymentPosition) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // A position held as text. Callers that need an index must parse it.
        editor.putString("paymentPosition", paymentPosition);
        editor.commit();
    }

    /**
     * returns payment position
     */

    public static String getPaymentPosition(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Yields "" by default, which Integer.parseInt would reject.
        return settings.getString("paymentPosition", "");
    }

    /**
     * method to store initialAppOpen
     */

    public static void setInitialAppOpen(Context context, Boolean initialAppOpen) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // A null Boolean throws on unboxing, and the stored value is left untouched.
        editor.putBoolean("initialAppOpen", initialAppOpen);
        editor.commit();
    }

    /**
     * returns true for initial app open and false otherwise
     */

    public static boolean getInitialAppOpen(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns a primitive boolean that defaults to true. A fresh install reads as the first
        // open until setInitialAppOpen(ctx, false) commits.
        return settings.getBoolean("initialAppOpen", true);
    }


    /**
     * method to store notification deals
     */

    public static void setNotificationDeals(Context context, String notificationDeals) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Kept as one string under "notificationDeals".
        editor.putString("notificationDeals", notificationDeals);
        editor.commit();
    }

    /**
     * returns notification deals
     */

    public static String getNotificationDeals(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "".
        return settings.getString("notificationDeals", "");
    }


    /**
     * method to store Paytm credentials
     */

    public static void setPaytmCredentials(Context context, String paytmCredentials) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The getter for this key is getPaytmCredentials further down. Both use the literal
        // "paytmCredentials".
        editor.putString("paytmCredentials", paytmCredentials);
        editor.commit();
    }


    /**
     * @param onlinePaymentFailure to mark the OnlinePaymentFailure status
     */
    public static void setOnlinePaymentFailure(Context context, Boolean onlinePaymentFailure) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // A null argument throws NullPointerException on unboxing, and nothing is written.
        editor.putBoolean("onlinePaymentFailure", onlinePaymentFailure);
        editor.commit();
    }

    /**
     * Function which returns if OnlinePaymentFailure
     *
     * @return true if OnlinePaymentFailure or false
     */
    public static Boolean isOnlinePaymentFailure(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false when no failure has been recorded.
        return settings.getBoolean("onlinePaymentFailure", false);
    }


    /**
     * returns paytm credentials
     */

    public static String getPaytmCredentials(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Reads what setPaytmCredentials stored, or "" if nothing was stored.
        return settings.getString("paytmCredentials", "");
    }

    /**
     * method to store mobikwik credentials
     */

    public static void setMobikwikCredentials(Context context, String mobikwikCredentials) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored verbatim under "mobikwikCredentials".
        editor.putString("mobikwikCredentials", mobikwikCredentials);
        editor.commit();
    }

    /**
     * returns mobikwik credentials
     */

    public static String getMobikwikCredentials(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when absent.
        return settings.getString("mobikwikCredentials", "");
    }

    /**
     * method to store PayZapp credentials
     */

    public static void setPayZappCredentials(Context context, String payZappCredentials) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored verbatim under "payZappCredentials".
        editor.putString("payZappCredentials", payZappCredentials);
        editor.commit();
    }

    /**
     * returns PayZapp credentials
     */

    public static String getPayZappCredentials(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" by default.
        return settings.getString("payZappCredentials", "");
    }


    /**
     * method to store UpdateInitEntity
     */

    public static void setUpdateInitEntity(Context context, String updateInitEntity) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The entity is kept as one opaque string and is not parsed here.
        editor.putString("updateInitEntity", updateInitEntity);
        editor.commit();
    }

    /**
     * returns UpdateInitEntity
     */

    public static String getUpdateInitEntity(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no entity is stored.
        return settings.getString("updateInitEntity", "");
    }


    /**
     * method to store UpdateOrderEntity
     */

    public static void setUpdateOrderEntity(Context context, String updateOrderEntity) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Uses a separate key from "updateInitEntity", so the two entities never overwrite each
        // other.
        editor.putString("updateOrderEntity", updateOrderEntity);
        editor.commit();
    }

    /**
     * returns UpdateOrderEntity
     */

    public static String getUpdateOrderEntity(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "".
        return settings.getString("updateOrderEntity", "");
    }


    /**
     * Reads "payuKey", which is independent of the "paymentKey" used by getPaymentKey. It returns
     * "" when absent.
     */
    public static String getPayUKey(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("payuKey", "");
    }

    /**
     * Stores under "payuKey". Passing null removes the key.
     */
    public static void setPayUKey(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("payuKey", key);
        editor.commit();
    }

    /**
     * Reads "payuSalt", not "paymentSalt".
     */
    public static String getPayUSalt(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("payuSalt", "");
    }

    /**
     * Writes "payuSalt" in its own commit.
     */
    public static void setPayUSalt(Context context, String salt) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("payuSalt", salt);
        editor.commit();
    }

    /**
     * Reads "payuSurl". It is "" until setPayUSurl stores a value.
     */
    public static String getPayUSurl(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("payuSurl", "");
    }

    /**
     * Writes "payuSurl" only.
     */
    public static void setPayUSurl(Context context, String surl) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("payuSurl", surl);
        editor.commit();
    }

    /**
     * Reads "payuFurl" and falls back to "".
     */
    public static String getPayUFurl(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("payuFurl", "");
    }

    /**
     * Writes "payuFurl" only.
     */
    public static void setPayUFurl(Context context, String furl) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("payuFurl", furl);
        editor.commit();
    }


    /**
     * The key "userCredentialsPayU" reverses the word order of the method name. Both methods must
     * keep that exact literal.
     */
    public static String getPayUUserCredentials(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("userCredentialsPayU", "");
    }

    /**
     * Overwrites any earlier credentials under "userCredentialsPayU".
     */
    public static void setPayUUserCredentials(Context context, String userCredentials) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("userCredentialsPayU", userCredentials);
        editor.commit();
    }


    /**
     * Falls back to "0" rather than "", so a caller parsing the mode gets 0 before any
     * setPaymentMode call.
     */
    public static String getPaymentMode(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("paymentMode", "0");
    }

    /**
     * Stored as text under "paymentMode".
     */
    public static void setPaymentMode(Context context, String paymentMode) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("paymentMode", paymentMode);
        editor.commit();
    }

    /**
     * getPaymentStatus and setPaymentStaus are spelled differently but share the literal
     * "paymentStaus". Changing that literal in only one of them would leave this returning "".
     */
    public static String getPaymentStatus(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("paymentStaus", "");
    }

    /**
     * Writes the key read by getPaymentStatus.
     */
    public static void setPaymentStaus(Context context, String paymentStatus) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("paymentStaus", paymentStatus);
        editor.commit();
    }

    /**
     * Reads the "savedCards" key and returns "" when it is absent.
     */
    public static String getSC(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("savedCards", "");
    }

    /**
     * The parameter is stored unchanged under "savedCards".
     */
    public static void setSC(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("savedCards", offerText);
        editor.commit();
    }

    /**
     * Credit and debit cards
     **/
    public static String getCC(Context context) {

        // Reads the "cards" key, which is separate from "savedCards".
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("cards", "");
    }

    /**
     * Stores the argument under "cards" in one commit.
     */
    public static void setCC(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("cards", offerText);
        editor.commit();
    }

    /**
     * Net Banking
     **/
    public static String getNB(Context context) {

        // Uses the literal key "NB" and falls back to "".
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("NB", "");
    }

    /**
     * Writes the argument under "NB".
     */
    public static void setNB(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("NB", offerText);
        editor.commit();
    }

    /**
     * PayU Offer
     **/
    public static String getPayuOffer(Context context) {

        // Returns "" when no text is held under "payuOffer".
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("payuOffer", "");
    }

    /**
     * Overwrites "payuOffer".
     */
    public static void setPayuOffer(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("payuOffer", offerText);
        editor.commit();
    }

    /**
     * Paytm Offer
     **/
    public static String getPaytmOffer(Context context) {

        // Reads "paytmOffer", which is separate from "paytmCredentials".
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("paytmOffer", "");
    }

    /**
     * Writes "paytmOffer" only.
     */
    public static void setPaytmOffer(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("paytmOffer", offerText);
        editor.commit();
    }

    /**
     * Mobikwik Offer
     **/
    public static String getMobikwikOffer(Context context) {

        // Reads "mobikwikOffer" and falls back to "".
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("mobikwikOffer", "");
    }

    /**
     * Writes "mobikwikOffer".
     */
    public static void setMobikwikOffer(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("mobikwikOffer", offerText);
        editor.commit();
    }

    /**
     * PayZapp Offer
     **/
    public static String getPayZappOffer(Context context) {

        // Reads "payZappOffer" and falls back to "".
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("payZappOffer", "");
    }

    /**
     * Writes "payZappOffer".
     */
    public static void setPayZappOffer(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("payZappOffer", offerText);
        editor.commit();
    }

    /**
     * Uses the literal key "COD" and returns "" when it is absent.
     */
    public static String getCOD(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("COD", "");
    }

    /**
     * Stores the argument under "COD".
     */
    public static void setCOD(Context context, String offerText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("COD", offerText);
        editor.commit();
    }


    /**
     * method to store Order Time
     *
     * @param orderTime orderTime
     */
    public static void setOrderTime(Context context, String orderTime) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The time is kept as a String exactly as the caller formats it.
        editor.putString("orderTime", orderTime);
        editor.commit();
    }

    /**
     * return the Order Time
     *
     * @return Order Time
     */
    public static String getOrderTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Defaults to "0", so a caller parsing it as a number gets 0 before any order time is
        // stored, rather than a NumberFormatException from "".
        return settings.getString("orderTime", "0");
    }


    /**
     * @param showRatingNow to mark the showRatingNow
     */
    public static void setShowRatingNow(Context context, Boolean showRatingNow) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Separate from "showRating" and "showRatingNextTime". A null argument throws on unboxing.
        editor.putBoolean("showRatingNow", showRatingNow);
        editor.commit();
    }

    /**
     * Function which returns if showRatingNow
     *
     * @return true if rating is to be shown now or false
     */
    public static Boolean isShowRatingNow(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false until setShowRatingNow commits true.
        return settings.getBoolean("showRatingNow", false);
    }


    /**
     * Facebook Enable
     **/
    public static String getFbEnable(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "0". A fresh install reads "0", and so does a read after setFbEnable(ctx,
        // null) removes the key.
        return settings.getString("fbEnable", "0");
    }

    /**
     * Stored as text under "fbEnable".
     */
    public static void setFbEnable(Context context, String fbEnable) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("fbEnable", fbEnable);
        editor.commit();
    }

    /**
     * Facebook Header
     **/
    public static String getFbHeaderText(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no header text is stored.
        return settings.getString("fbHeaderText", "");
    }

    /**
     * Writes "fbHeaderText" only.
     */
    public static void setFbHeaderText(Context context, String fbHeaderText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("fbHeaderText", fbHeaderText);
        editor.commit();
    }

    /**
     * Facebook Status
     **/
    public static String getFbStatusText(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" by default.
        return settings.getString("fbStatusText", "");
    }

    /**
     * Writes "fbStatusText" only.
     */
    public static void setFbStatusText(Context context, String fbStatusText) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("fbStatusText", fbStatusText);
        editor.commit();
    }

    /**
     * Facebook Share Link
     **/
    public static String getFbSharelink(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // The key is "fbShareLink" with a capital L, while the method name uses "Sharelink". Only
        // the key literal matters for storage.
        return settings.getString("fbShareLink", "");
    }

    /**
     * Writes "fbShareLink".
     */
    public static void setFbSharelink(Context context, String fbShareLink) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("fbShareLink", fbShareLink);
        editor.commit();
    }

    /**
     * Facebook Share Image
     **/
    public static String getFbShareImage(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when absent.
        return settings.getString("fbShareImage", "");
    }

    /**
     * Writes "fbShareImage".
     */
    public static void setFbShareImage(Context context, String fbShareImage) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("fbShareImage", fbShareImage);
        editor.commit();
    }

    /**
     * method to store current login state
     */

    public static void setCurrentLoginState(Context context, int currentState) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored as an int. Reading it with getString would throw ClassCastException.
        editor.putInt("currentLoginState", currentState);
        editor.commit();
    }

    /**
     * returns current login state
     */
    public static int getCurrentLoginState(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Defaults to 0, not -1 as the category getters do. A stored 0 and a missing key both read
        // as 0.
        return settings.getInt("currentLoginState", 0);
    }

    /**
     * method to store GCM Id
     *
     * @param gcmId GCM Id to be stored
     */
    public static void setGcmId(Context context, String gcmId) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Replaces any previously stored id. Passing null deletes the key.
        editor.putString("gcmId", gcmId);
        editor.commit();
    }

    /**
     * return the stored gcm id
     *
     * @return gcm id
     */
    public static String getGcmId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns "" when no id is held.
        return settings.getString("gcmId", "");
    }

    /**
     * method to store imei Id
     *
     * @param imei imei Id to be stored
     */
    public static void setImei(Context context, String imei) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored as a String under "imei".
        editor.putString("imei", imei);
        editor.commit();
    }

    /**
     * return the IMEI id
     *
     * @return imei id
     */
    public static String getImei(Context context) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Falls back to "".
        return settings.getString("imei", "");
    }


    /**
     * method to store currentCategoryPos
     */

    public static void setCurrentCategoryPos(Context context, int currentCategoryPos) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // This position is independent of the category id stored under "currentCategory".
        editor.putInt("currentCategoryPos", currentCategoryPos);
        editor.commit();
    }

    /**
     * returns currentCategoryPos
     */
    public static int getCurrentCategoryPos(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns -1 when no position is stored.
        return settings.getInt("currentCategoryPos", -1);
    }


    /**
     * method to store currentSubCategoryPos
     */

    public static void setCurrentSubCategoryPos(Context context, int currentSubCategoryPos) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // Kept apart from "currentSubCategory", so the id and the position can differ.
        editor.putInt("currentSubCategoryPos", currentSubCategoryPos);
        editor.commit();
    }

    /**
     * returns currentSubCategoryPos
     */
    public static int getCurrentSubCategoryPos(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns -1 by default.
        return settings.getInt("currentSubCategoryPos", -1);
    }

    /**
     * @param isSearched to mark whether a search was made
     */
    public static void setIsSearched(Context context, Boolean isSearched) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        // The key is "searchStatus" rather than anything matching the method names. isSearched
        // reads the same literal.
        editor.putBoolean("searchStatus", isSearched);
        editor.commit();
    }

    /**
     * Function which returns if a search was made or not
     *
     * @return true if searched or false
     */
    public static Boolean isSearched(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        // Returns false before any setIsSearched call.
        return settings.getBoolean("searchStatus", false);
    }


    /**
     * Stores the search text under "searchItem", independently of the "searchStatus" flag.
     */
    public static void setSearchItem(Context context, String searchItem) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("searchItem", searchItem);
        editor.commit();
    }

    /**
     * Returns "" when no search text is stored.
     */
    public static String getSearchItem(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("searchItem", "");
    }


    /**
     * Writes the "popupOffer" key that enablePopupOffer reads. A null Boolean throws
     * NullPointerException on unboxing.
     */
    public static void setShowPopupOffer(Context context, Boolean bValue) {
        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("popupOffer", bValue);
        editor.commit();
    }

    /**
     * Despite its name, this only reads "popupOffer" and changes nothing. It returns false until
     * setShowPopupOffer(ctx, true) commits.
     */
    public static Boolean enablePopupOffer(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getBoolean("popupOffer", false);
    }

    /**
     * Stored as a string under "promotionPopup", which is separate from "popupOffer".
     */
    public static void setPromotionPopup(Context context, String promotionPopup) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("promotionPopup", promotionPopup);
        editor.commit();
    }

    /**
     * Returns "" when no promotion popup is stored.
     */
    public static String getPromotionPopup(Context context) {

        SharedPreferences settings = context.getSharedPreferences("User_Pref", MODE_PRIVATE);
        return settings.getString("promotionPopup", "");
    }

}
