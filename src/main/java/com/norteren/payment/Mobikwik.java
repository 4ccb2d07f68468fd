/*
 * Launches a wallet payment through an intent and handles the payment result it reports back.
 * startTransaction saves the order entities as JSON and loads stored merchant credentials. It puts
 * those credentials, the order id, amount and customer contact details on the intent, and starts
 * it only if some activity resolves. processTransaction packs the returned order id, status and
 * amount into the order's payment details and sends the order update. On a confirmed update it
 * clears the basket and opens confirmation; every other outcome flags an online-payment failure
 * and leaves the screen.
 */
package com.norteren.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norteren.R;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.MobikwikCredentials;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.entities.UpdateOrderEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mobikwik
{
    /**
     * Shared across calls and replaced on each startTransaction that finds stored credentials. If
     * none are stored, the field keeps whatever an earlier call loaded.
     */
    private static MobikwikCredentials mobikwikCredentials;

    public static void startTransaction(UpdateInitEntity updateInitEntity, UpdateOrderEntity updateOrderEntity, final Activity activity)
    {
        boolean isIntentSafe=false;
        RelativeLayout paymentFailedPopUp=(RelativeLayout)activity.findViewById(R.id.paymentFailedPopUp);
        //create the intent object (in this case, Intent(“MobikwikSDK”) )
        Intent walletIntent = new Intent("MobikwikSDK");
        // Limits resolution to this app's own package, so the wallet activity must be declared in
        // this app for the intent to match.
        walletIntent.setPackage(activity.getPackageName());
        //set intent type as “text/plain”
        walletIntent.setType("text/plain");
        // Each entity is persisted only when its transaction id is non-empty. Otherwise a
        // previously saved copy stays in UserDetails.
        if (updateInitEntity.getTransactionId() != null && !"".equals(updateInitEntity.getTransactionId()))
        {
            UserDetails.setUpdateInitEntity(activity, new Gson().toJson(updateInitEntity));
        }
        if (updateOrderEntity.getTransactionId() != null && !"".equals(updateOrderEntity.getTransactionId()))
        {
            UserDetails.setUpdateOrderEntity(activity, new Gson().toJson(updateOrderEntity));
        }
        // An empty stored string means no credentials. The intent then goes out without any
        // merchant extras.
        if (!"".equals(UserDetails.getMobikwikCredentials(activity)))
        {
            mobikwikCredentials = new Gson().fromJson(UserDetails.getMobikwikCredentials(activity), MobikwikCredentials.class);

            walletIntent.putExtra("mid", mobikwikCredentials.getMid());
            walletIntent.putExtra("merchantname",mobikwikCredentials.getMerchantname());
            walletIntent.putExtra("mode",mobikwikCredentials.getMode());
            walletIntent.putExtra("sdksign", mobikwikCredentials.getSdksign());
            walletIntent.putExtra("redirecturl", mobikwikCredentials.getRedirecturl());
            walletIntent.putExtra("checksumUrl",mobikwikCredentials.getChecksumUrl());
            walletIntent.putExtra("pgResponseUrl",mobikwikCredentials.getPgResponseUrl());
            walletIntent.putExtra("paymentOption",mobikwikCredentials.getPaymentOption());
            walletIntent.putExtra("debitWallet",mobikwikCredentials.getDebitWallet());
        }
        // The order id comes from the init entity even when that entity was not persisted above.
        walletIntent.putExtra("orderid", updateInitEntity.getTransactionId());
        walletIntent.putExtra("amount", String.valueOf(updateInitEntity.getTotalorderValue()));
        walletIntent.putExtra("cell", UserDetails.getMobileNumber(activity));
        walletIntent.putExtra("email", UserDetails.getConsumerEmail(activity));
        PackageManager packageManager = activity.getPackageManager();
        //check if SDK is available
        List<ResolveInfo> activities = packageManager.queryIntentActivities(walletIntent, 0);
        if (activities.size() > 0)
        {
            isIntentSafe = true;
        }
        System.out.println("isIntentSafe " + activities.size());
        if (isIntentSafe)
        {
            //start activity with intent
            try
            {
                // A launch exception is only printed, and the caller gets no signal that the
                // payment never started.
                activity.startActivity(walletIntent);
            }
            catch (Exception e)
            {
                //catch the exception and print it out.
                e.printStackTrace();
            }
        }

    }

    public static void processTransaction(final UpdateInitEntity updateInitEntity, final UpdateOrderEntity updateOrderEntity, String orderid, String statuscode, String statusmessage, String amount, final Activity activity)
    {
        // Plain-text form of the response, kept as the payment details if building the JSON fails.
        String msg = "Txn Response from Mobikwik: orderid: " + orderid + " , statuscode: " + statuscode
                + " , statusmessage: " + statusmessage + " , amount: "
                + amount;
        try
        {
            JSONObject json = new JSONObject();
            json.put("orderid", orderid);
            json.put("statuscode", statuscode);
            json.put("statusmessage",statusmessage);
            json.put("amount", amount);
            // On success this replaces the text with a JSON object holding the four response
            // fields.
            msg=json.toString();
        } catch (JSONException e)
        {
            // falls back to the plain text message
        }
        updateOrderEntity.setPaymentDetails(msg);
        // Only a status code of 0 takes the success path. A null or non-numeric code makes
        // parseInt throw NumberFormatException before any update is sent.
        if(Integer.parseInt(statuscode) == 0)
        {
            RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
                @Override
                public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError volleyError) {
                    // Confirmation needs both no network error and a success value of exactly
                    // "true". A server reply of false lands in the same branch as a network
                    // failure.
                    if (volleyError == null && "true".equals(updateOrderEntity.getSuccess())) {
                        ConsumerBasket.clearBasket(activity);
                        StartIntent.startUpdateOrderConfirmed(activity, new Gson().toJson(updateOrderEntity));
                        activity.finish();
                    } else {
                        CommonFunctions.toastString("No Internet Connection. Kindly check", activity);
                        UserDetails.setOnlinePaymentFailure(activity, true);
                        // Goes back and then finishes the activity, so the user returns to the
                        // previous screen with the failure flag set.
                        activity.onBackPressed();
                        activity.finish();
                    }
                }
            }, activity);
        }
        else {
            // Any non-zero status sets payment status "3" on the entity before it is sent.
            updateOrderEntity.setPaymentStatus("3");
            RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
                @Override
                public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError volleyError) {
                    // Both outcomes flag the failure and leave the screen; only a network error
                    // adds the toast.
                    if (volleyError == null) {
                        UserDetails.setOnlinePaymentFailure(activity, true);
                        activity.onBackPressed();
                        activity.finish();
                    } else {
                        CommonFunctions.toastString("No Internet Connection. Kindly check", activity);
                        UserDetails.setOnlinePaymentFailure(activity, true);
                        activity.onBackPressed();
                        activity.finish();
                    }
                }
            }, activity);
        }
    }


}
