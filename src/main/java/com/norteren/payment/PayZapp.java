/*
 * Builds an in-app payment request and hands it to WibmoSDK.startForInApp. Merchant settings start
 * from fixed defaults and are replaced by credentials stored as JSON in UserDetails when any
 * exist. The order amount, transaction id and customer details from UserDetails fill in the rest.
 * The request and activity are kept in static fields that each call overwrites.
 */
package com.norteren.payment;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltelix.wibmo.sdk.WibmoSDK;
import com.meltelix.wibmo.sdk.inapp.pojo.CustomerInfo;
import com.meltelix.wibmo.sdk.inapp.pojo.MerchantInfo;
import com.meltelix.wibmo.sdk.inapp.pojo.TransactionInfo;
import com.meltelix.wibmo.sdk.inapp.pojo.WPayInitRequest;
import com.google.gson.Gson;
import com.norteren.R;
import com.norteren.entities.PayZappCredentials;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.functions.UserDetails;

public class PayZapp
{
    /**
     * Static references to the last request and activity. They persist between calls until the
     * next call replaces them.
     */
    private static WPayInitRequest wPayInitRequest = null;
    private static Activity activity=null;
    private static PayZappCredentials payZappCredentials;

    public static void processPayWithWibmo(UpdateInitEntity updateInitEntity,Activity activityTemp)
    {
        activity=activityTemp;
        RelativeLayout paymentFailedPopUp=(RelativeLayout)activity.findViewById(R.id.paymentFailedPopUp);
        // These defaults are sent only when no credentials are stored.
        String merID = "YOUR_MERCHANT_ID";
        String merAppID = "YOUR_MERCHANT_APP_ID";
        String merMerCountryCode = "IN";
        String txnCurrency = "356";
        String supportedPaymentType = "*";
        String msgHash = "";
        String txnDescription = "acmegrocer order reference is"+updateInitEntity.getTransactionId();
        String merAppData = "acmegrocer order reference is"+updateInitEntity.getTransactionId();
        String merDataField = updateInitEntity.getTransactionId();
        // Stored credentials replace every merchant and transaction setting except
        // supportedPaymentType.
        if (!"".equals(UserDetails.getPayZappCredentials(activity)))
        {
            payZappCredentials = new Gson().fromJson(UserDetails.getPayZappCredentials(activity), PayZappCredentials.class);
            merID = payZappCredentials.getMerchantId();
            merAppID = payZappCredentials.getMerchantAppId();
            merMerCountryCode = payZappCredentials.getMerchantCountryCode();
            txnCurrency = payZappCredentials.getTxnCurrency();
            msgHash = payZappCredentials.getMsgHash();
            txnDescription = payZappCredentials.getTxnDescription();
            merAppData = payZappCredentials.getMerchantAppData();
            merDataField = payZappCredentials.getMerchantAppData();
        }
        else
        {
            // The failure popup is shown, but execution continues and the request is still sent
            // with the default values.
            paymentFailedPopUp.setVisibility(View.VISIBLE);
        }
        // Converts the amount to hundredths as a whole number: "249.5" becomes 24950.0, rounds to
        // 24950, and is sent as "24950". A null or non-numeric total makes parseDouble throw
        // before the SDK starts.
        String txnAmount = "" +Math.round(Double.parseDouble(updateInitEntity.getTotalorderValue())*100);
        wPayInitRequest = new WPayInitRequest();
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.setTxnAmount(txnAmount);

        transactionInfo.setTxnCurrency(txnCurrency);
        // Sent as a single-element array holding the "*" value.
        transactionInfo.setSupportedPaymentType(new String[]{supportedPaymentType});
        transactionInfo.setTxnDesc(txnDescription);
        transactionInfo.setMerAppData(merAppData);
        transactionInfo.setMerDataField(merDataField);

        MerchantInfo merchantInfo = new MerchantInfo();
        merchantInfo.setMerAppId(merAppID);
        merchantInfo.setMerCountryCode(merMerCountryCode);
        merchantInfo.setMerId(merID);

        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.setCustEmail(UserDetails.getConsumerEmail(activity));
        customerInfo.setCustName(UserDetails.getConsumerName(activity));
        customerInfo.setCustDob("20011231");
        customerInfo.setCustMobile(UserDetails.getMobileNumber(activity));

        wPayInitRequest.setTransactionInfo(transactionInfo);
        wPayInitRequest.setMerchantInfo(merchantInfo);
        wPayInitRequest.setCustomerInfo(customerInfo);
        wPayInitRequest.setMsgHash(msgHash);
        // Set through the getter after attaching, which works because the same TransactionInfo
        // object is modified.
        wPayInitRequest.getTransactionInfo().setMerTxnId(updateInitEntity.getTransactionId());
        WibmoSDK.startForInApp(activity, wPayInitRequest);
    }
}
