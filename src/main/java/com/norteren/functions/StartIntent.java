/*
 * Centralises screen navigation and outbound sharing behind static helpers that each build one
 * Intent and start it from the caller's Activity. In-app helpers target a fixed activity class,
 * replace all launch flags with a single flag, and attach extras under plain string keys. Entity
 * objects are turned into JSON with Gson first, so each target must parse the same key. Some
 * helpers call finish() so the caller leaves the back stack. The share and feedback helpers build
 * implicit intents, ask PackageManager which apps are installed, and fall back to a chooser, a web
 * URL or a toast.
 */
package com.norteren.functions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norteren.activities.CategorySearch;
import com.norteren.activities.Checkout;
import com.norteren.activities.ConfirmBooking;
import com.norteren.activities.ConfirmLocation;
import com.norteren.activities.Deals;
import com.norteren.activities.InAppPopupActivity;
import com.norteren.activities.LoginActivity;
import com.norteren.activities.ManualAddress;
import com.norteren.activities.MyAddressActivity;
import com.norteren.activities.MyCart;
import com.norteren.activities.MyOrdersActivity;
import com.norteren.activities.MyReferralsDetails;
import com.norteren.activities.NinjaMoneyActivity;
import com.norteren.activities.OTPActivity;
import com.norteren.activities.OnlinePayment;
import com.norteren.activities.OrderConfirmed;
import com.norteren.activities.OrderFeedback;
import com.norteren.activities.ReferAndEarnActivity;
import com.norteren.activities.SplashActivity;
import com.norteren.activities.TurnOnLocation;
import com.norteren.entities.Categories;
import com.norteren.entities.CreateOnlineOrderEntity;
import com.norteren.entities.OrderDetails;
import com.norteren.entities.UpdateOrderEntity;

import java.util.List;

/**
 * Has no fields and no instance state, so every helper can be called in any order from any
 * Activity.
 */
public class StartIntent {
    /**
     * REORDER_TO_FRONT moves an existing MyAddressActivity in the task to the top rather than
     * stacking a second copy. Unlike the overloads below, it passes no extras.
     */
    public static void startMyAddressActivity(Activity act){
        Intent myIntent = new Intent(act, MyAddressActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        act.startActivity(myIntent);
    }

    /**
     * Identical to startMyAddressActivityFromCheckOut except that fromCheckOut is false here. The
     * same target therefore gets the same four keys either way and branches on that flag alone.
     */
    public static void startMyAddressActivity(Activity act,Double latitude, Double longitude, String subLocality){
        Intent myIntent = new Intent(act, MyAddressActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("latitude",latitude); myIntent.putExtra("longitude",longitude);
        myIntent.putExtra("subLocality", subLocality); myIntent.putExtra("fromCheckOut", false);
        act.startActivity(myIntent);
    }

    public static void startMyAddressActivityFromCheckOut(Activity act,Double latitude, Double longitude, String subLocality){
        Intent myIntent = new Intent(act, MyAddressActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("latitude",latitude); myIntent.putExtra("longitude",longitude);
        myIntent.putExtra("subLocality", subLocality); myIntent.putExtra("fromCheckOut", true);
        act.startActivity(myIntent);
    }

    public static void startNinjaMoneyActivity(Activity act){
        Intent myIntent = new Intent(act, NinjaMoneyActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    public static void startReferAndEarnActivity(Activity act){
        Intent myIntent = new Intent(act, ReferAndEarnActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    public static void startDealsActivity(Activity act){
        Intent myIntent = new Intent(act, Deals.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    /**
     * CLEAR_TOP closes any activities above an existing SplashActivity in the task. finish() then
     * removes the caller as well, so Back cannot return to it.
     */
    public static void startSplashScreen(Activity act) {
        Intent myIntent = new Intent(act, SplashActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(myIntent);
        act.finish();
    }

    /**
     * Same restart as above, with the showSaveAddress flag added under a string key for the splash
     * screen to read.
     */
    public static void startSplashScreen(Activity act,Boolean showSaveAddress) {
        Intent myIntent = new Intent(act, SplashActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("showSaveAddress",showSaveAddress);
        act.startActivity(myIntent);
        act.finish();
    }

    /**
     * createOnlineOrderEntity is already a String here, so the caller must serialise it. The
     * OrderConfirmed and ConfirmBooking overloads below run Gson themselves instead.
     */
    public static void startOnlinePayment(Activity act,
                                          String _id, String orderId,
                                          String productInfo, String billValue, String createOnlineOrderEntity) {
        Intent myIntent = new Intent(act, OnlinePayment.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("createOnlineOrderEntity", createOnlineOrderEntity);
        myIntent.putExtra("_id", _id); myIntent.putExtra("productInfo", productInfo);
        myIntent.putExtra("orderId", orderId); myIntent.putExtra("billValue", billValue);
        act.startActivity(myIntent);
    }

    /**
     * Passes the raw string under "createOrderEntity". The next overload serialises an object
     * under "createOnlineOrderEntity", so OrderConfirmed can tell the two flows apart by which key
     * is present.
     */
    public static void startOrderConfirmed(Activity act,String createOrderEntity) {
        Intent myIntent = new Intent(act, OrderConfirmed.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("createOrderEntity",createOrderEntity);
        act.startActivity(myIntent);
    }

    public static void startOrderConfirmed(Activity act,CreateOnlineOrderEntity createOnlineOrderEntity) {
        Intent myIntent = new Intent(act, OrderConfirmed.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("createOnlineOrderEntity",new Gson().toJson(createOnlineOrderEntity));
        act.startActivity(myIntent);
    }

    /**
     * ConfirmBooking is reached through four overloads, and each one stores its payload under its
     * own key: createOrderEntity, createOnlineOrderEntity, orderDetails or updateOrderEntity.
     */
    public static void startConfirmBooking(Activity act,String createOrderEntity, Boolean fromOrderConfirm) {
        Intent myIntent = new Intent(act, ConfirmBooking.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("createOrderEntity",createOrderEntity);
        myIntent.putExtra("fromOrderConfirm",fromOrderConfirm);
        act.startActivity(myIntent);
    }

    public static void startConfirmBooking(Activity act,CreateOnlineOrderEntity createOnlineOrderEntity, Boolean fromOrderConfirm) {
        Intent myIntent = new Intent(act, ConfirmBooking.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("createOnlineOrderEntity",new Gson().toJson(createOnlineOrderEntity));
        myIntent.putExtra("fromOrderConfirm",fromOrderConfirm);
        act.startActivity(myIntent);
    }

    /**
     * Unlike the other ConfirmBooking overloads, this one sends no fromOrderConfirm extra at all.
     */
    public static void startConfirmBooking(Activity act, OrderDetails orderDetails) {
        Intent myIntent = new Intent(act, ConfirmBooking.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("orderDetails",new Gson().toJson(orderDetails));
        act.startActivity(myIntent);
    }

    /**
     * The updateOrderEntity key is also used by startUpdateOrderConfirmed, but that helper takes a
     * ready-made JSON string and sends it to OrderConfirmed.
     */
    public static void startConfirmBooking(Activity act,UpdateOrderEntity updateOrderEntity, Boolean fromOrderConfirm) {
        Intent myIntent = new Intent(act, ConfirmBooking.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("updateOrderEntity",new Gson().toJson(updateOrderEntity));
        myIntent.putExtra("fromOrderConfirm",fromOrderConfirm);
        act.startActivity(myIntent);
    }

    /**
     * Opens the same ManualAddress screen as startManualAddress, but carries a JSON category under
     * "selectedCategory" instead of the showSaveAddress flag.
     */
    public static void startAddAddress(Activity act,Categories selectedCategory) {
        Intent myIntent = new Intent(act, ManualAddress.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("selectedCategory",new Gson().toJson(selectedCategory));
        act.startActivity(myIntent);
    }

    /**
     * The LoginActivity helpers differ only in their extra: none, fromCart, fromOTP or
     * navPosition. Only the fromOTP variant also finishes the caller.
     */
    public static void startLoginActivity(Activity act){
        Intent myIntent = new Intent(act, LoginActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(myIntent);
    }

    public static void startLoginActivityFromCart(Activity act){
        Intent myIntent = new Intent(act, LoginActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("fromCart", true);
        act.startActivity(myIntent);
    }

    /**
     * finish() after the launch keeps the OTP screen off the back stack once the user returns to
     * login.
     */
    public static void startLoginActivityFromOTP(Activity act){
        Intent myIntent = new Intent(act, LoginActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("fromOTP", true);
        act.startActivity(myIntent);
        act.finish();
    }


    /**
     * The caller is finished, so pressing Back on the OTP screen does not reopen the screen that
     * sent the user here.
     */
    public static void startOTPActivity(Activity act){
        Intent myIntent = new Intent(act, OTPActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
        act.finish();
    }



    /**
     * Same as startOTPActivity, with fromCart set to true so the OTP screen can tell this entry
     * point apart.
     */
    public static void startOTPActivityFromCart(Activity act) {
        Intent myIntent = new Intent(act, OTPActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("fromCart",true);
        act.startActivity(myIntent);
        act.finish();
    }

    /**
     * Opens the system location-source settings. Any exception, such as the device having no
     * activity for that action, is caught and replaced by a text prompt to the user.
     */
    public static void startShowLocationSetting(Activity act){
        try {
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(myIntent);
        } catch (Exception e) {
            CommonFunctions.toastString("Kindly turn on GPS",act);
        }
    }

    public static void startMyOrdersActivity(Activity act){
        Intent myIntent = new Intent(act, MyOrdersActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    /**
     * Takes the Activity as its last parameter, unlike every other helper. Setting the flag after
     * the extras has no effect on them, because setFlags changes only the flag bits.
     */
    public static void startOrderFeedback(String mongoId, String orderId, String billValue,
                                          String shopName, String orderTime, OrderDetails orderDetails,
                                          Activity act) {
        Intent myIntent = new Intent(act, OrderFeedback.class);
        myIntent.putExtra("mongoId", mongoId); myIntent.putExtra("orderId", orderId);
        myIntent.putExtra("billValue", billValue); myIntent.putExtra("shopName", shopName);
        myIntent.putExtra("orderTime", orderTime); myIntent.putExtra("orderDetails",
                new Gson().toJson(orderDetails));
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    public static void startTurnOnLocation(Activity act) {
        Intent myIntent = new Intent(act, TurnOnLocation.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    /**
     * CLEAR_TOP plus finish() makes ConfirmLocation replace the caller rather than sit on top of
     * it.
     */
    public static void startConfirmLocation(Activity act,Boolean showSaveAddress){
        Intent myIntent = new Intent(act, ConfirmLocation.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("showSaveAddress", showSaveAddress);
        act.startActivity(myIntent);
        act.finish();
    }

    public static void startManualAddress(Activity act,Boolean showSaveAddress){
        Intent myIntent = new Intent(act, ManualAddress.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("showSaveAddress", showSaveAddress);
        act.startActivity(myIntent);
    }

    public static void startMyReferralDetailsActivity(Activity act) {
        Intent myIntent = new Intent(act, MyReferralsDetails.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    /**
     * CLEAR_TOP together with finish(), so CategorySearch takes the caller's place. The overload
     * below adds moveToDeals under the same pattern.
     */
    public static void startCategorySearch(Activity act){
        Intent myIntent = new Intent(act, CategorySearch.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(myIntent);
        act.finish();
    }

    /**
     * Uses the same moveToDeals key and replace-the-caller pattern as the CategorySearch overload
     * below.
     */
    public static void startInAppPopupActivity(Activity act, Boolean moveToDeals){
        Intent myIntent = new Intent(act, InAppPopupActivity.class);
        myIntent.putExtra("moveToDeals", moveToDeals);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(myIntent);
        act.finish();
    }

    public static void startCategorySearch(Activity act, Boolean moveToDeals){
        Intent myIntent = new Intent(act, CategorySearch.class);
        myIntent.putExtra("moveToDeals", moveToDeals);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(myIntent);
        act.finish();
    }

    public static void startMyCart(Activity act) {
        Intent myIntent = new Intent(act, MyCart.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(myIntent);
    }

    /**
     * Uses CLEAR_TOP without finish(), so the caller stays beneath Checkout unless it was itself
     * above an existing Checkout in the task.
     */
    public static void startCheckout(Activity act) {
        Intent myIntent = new Intent(act, Checkout.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(myIntent);
    }

    /**
     * Builds an ACTION_SEND mail intent with a fixed recipient and the given subject, and prefers
     * the Gmail compose activity when it is present. Only NameNotFoundException is caught, and the
     * chooser is launched in both cases.
     */
    public static void startFeedbackEmail(Activity act, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "care@store.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        PackageManager packageManager = act.getApplicationContext().getPackageManager();
        try {
            // Acts only as an existence probe, since its result is discarded. It throws
            // NameNotFoundException when the package is absent, which jumps straight to the toast.
            packageManager.getPackageInfo("com.google.android.gm", PackageManager.GET_ACTIVITIES);
            String className = "com.google.android.gm.ComposeActivityGmail";
            String packageName = "com.google.android.gm";
            ApplicationInfo ai = act.getApplicationContext().getPackageManager().getApplicationInfo(packageName,0);
            // When the package is installed but disabled, no class name is set. The intent then
            // stays implicit, and the chooser lists whichever apps accept it.
            if(ai.enabled) {
                intent.setClassName(packageName, className);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The toast is only a notice. Execution continues to the chooser with an implicit
            // intent, so another app can still send the mail.
            Toast.makeText(act.getApplicationContext(), "There is no gmail client installed.", Toast.LENGTH_SHORT).show();
        }
        act.startActivity(Intent.createChooser(intent, "Send feedback via:"));
    }

    /**
     * Mirrors startFeedbackEmail, but leaves the recipient for the user to fill in and puts the
     * shared text in the body.
     */
    public static void startShareViaEmail(Activity act, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        PackageManager packageManager = act.getApplicationContext().getPackageManager();
        try {
            packageManager.getPackageInfo("com.google.android.gm", PackageManager.GET_ACTIVITIES);
            String className = "com.google.android.gm.ComposeActivityGmail";
            String packageName = "com.google.android.gm";
            ApplicationInfo ai = act.getApplicationContext().getPackageManager().getApplicationInfo(packageName,0);
            if(ai.enabled) {
                intent.setClassName(packageName, className);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(act.getApplicationContext(), "There is no gmail client installed.", Toast.LENGTH_SHORT).show();
        }
        act.startActivity(Intent.createChooser(intent, "Share with friends via:"));
    }

    /**
     * The "sms:" URI names no recipient, so the messaging app opens with only the prefilled body
     * taken from "sms_body". Any launch failure becomes a long toast.
     */
    public static void startShareViaSMS(Activity act, String body) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", body);
        try {
            act.startActivity(sendIntent);
        } catch(Exception e) {
            Toast.makeText(act.getApplicationContext(), "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The intent is limited to the named package and started only after the package lookup
     * succeeds. A missing package ends in the catch block, with no activity launched.
     */
    public static void startShareViaWhatsapp(Activity act, String text) {
        final PackageManager pm = act.getApplicationContext().getPackageManager();
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            intent.setPackage("com.whatsapp");

            intent.putExtra(Intent.EXTRA_TEXT, text);
            act.startActivity(Intent.createChooser(intent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(act.getApplicationContext(), "WhatsApp not Installed",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The lint suppression covers the toLowerCase() call without a Locale in the package-name
     * match below.
     */
    @SuppressLint("DefaultLocale")
    public static void startShareViaFacebook(Activity act, String url, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        final String appName = "com.facebook.katana";
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        boolean facebookAppFound = false;
        // Lists every activity that accepts a text/plain ACTION_SEND, to search for the Facebook
        // app among them.
        List<ResolveInfo> matches = act.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            // The match is a case-insensitive prefix on the package name. The first hit wins, and
            // the intent is pinned to that exact package.
            if (info.activityInfo.packageName.toLowerCase().startsWith(appName)) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            // Without the app, the web sharer is opened in a browser instead. The url is
            // percent-encoded first, so "a b&c" becomes "a%20b%26c" and cannot break the query
            // string.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        act.startActivity(intent);
    }

    /**
     * Looks for one specific composer activity by its exact class name, unlike the package-prefix
     * match used for Facebook.
     */
    public static void startShareViaTwitter(Activity act, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        final String twitterClassName = "com.twitter.android.composer.ComposerActivity";
        boolean twitterAppFound = false;
        List<ResolveInfo> activityList = act.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo app : activityList) {
            if (twitterClassName.equals(app.activityInfo.name)) {
                final ActivityInfo activity = app.activityInfo;
                // The ComponentName is built from the matched activity's own package and class,
                // which makes the intent explicit.
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags overwrites the whole flag set, which holds only these two flags at this
                // point.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(name);
                twitterAppFound = true;
                break;
            }
        }
        // If no composer activity is found, the text is percent-encoded into the web intent URL
        // and opened with ACTION_VIEW.
        if (!twitterAppFound) {
            String sharerUrl = "https://twitter.com/intent/tweet?text=" + Uri.encode(text);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        act.startActivity(intent);
    }

    /**
     * Reuses OrderConfirmed for the update flow. The payload travels under "updateOrderEntity"
     * rather than either create key, so the screen can branch on which key is present.
     */
    public static void startUpdateOrderConfirmed(Activity act, String updateOrderEntity) {
        Intent myIntent = new Intent(act, OrderConfirmed.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("updateOrderEntity", updateOrderEntity);
        act.startActivity(myIntent);
    }

    /**
     * Same as startLoginActivity, but passes an int navPosition that the login screen can read
     * under that key.
     */
    public static void startLoginActivityV3(Activity act,int navPosition){
        Intent myIntent = new Intent(act, LoginActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("navPosition",navPosition);
        act.startActivity(myIntent);
    }
}
