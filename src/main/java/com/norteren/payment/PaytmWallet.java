/*
 * Starts a Paytm wallet payment for one order and reports the result to the app's server.
 * startTransaction reads the stored gateway credentials as JSON, picks the staging or production
 * service, builds the order parameters and hands control to the SDK, which later calls one method
 * of the anonymous callback. On success or failure the callback copies the response bundle into a
 * JSON string on updateOrderEntity and sends it through v2UpdateOrder. The server's reply decides
 * between clearing the basket and opening the confirmation screen, or showing the failure pop up.
 */
package com.norteren.payment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norteren.R;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.PaytmCredentials;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.entities.UpdateOrderEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;
import com.paytm.pgsdk.PaytmClientCertificate;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmWallet {

	/**
	 * Static, so it is replaced on every call that finds stored credentials and shared by all
	 * callers; the callbacks below never read it.
	 */
	private static PaytmCredentials paytmCredentials;

	public static void startTransaction(final UpdateInitEntity updateInitEntity, final UpdateOrderEntity updateOrderEntity, final Activity activity){
		// Looked up once and captured by the callbacks, so the activity's layout must contain this
		// view. It is the single failure indicator for missing credentials, a refused update and a
		// failed transaction.
		final RelativeLayout paymentFailedPopUp = (RelativeLayout)activity.findViewById(R.id.paymentFailedPopUp);

		// An empty stored string means no credentials: the pop up is shown and the method returns
		// before any SDK call, so no callback ever runs.
		if(!"".equals(UserDetails.getPaytmCredentials(activity))){
			paytmCredentials = new Gson().fromJson(UserDetails.getPaytmCredentials(activity), PaytmCredentials.class);
		} else {
			paymentFailedPopUp.setVisibility(View.VISIBLE);
			return;
		}

		PaytmPGService Service;

		// Only the exact string "staging" selects the staging service; any other value, null
		// included, falls to production.
		if ("staging".equals(paytmCredentials.getService_type())){
			Service = PaytmPGService.getStagingService();
		} else {
			Service = PaytmPGService.getProductionService();
		}

		// parameters used to construct the PaytmOrder
		Map<String, String> paramMap = new HashMap<String, String>();

		// Order id and amount come from the init entity, customer id, email and mobile from the
		// stored user details, and the rest from the credentials.
		paramMap.put("ORDER_ID", updateInitEntity.getTransactionId());
		paramMap.put("MID", paytmCredentials.getMid());
		paramMap.put("CUST_ID", UserDetails.getUserId(activity));
		paramMap.put("CHANNEL_ID", paytmCredentials.getChannel_id());
		paramMap.put("INDUSTRY_TYPE_ID", paytmCredentials.getIndustry_type_id());
		paramMap.put("WEBSITE", paytmCredentials.getWebsite());
		paramMap.put("TXN_AMOUNT", updateInitEntity.getTotalorderValue());
		paramMap.put("THEME", paytmCredentials.getTheme());
		paramMap.put("EMAIL", UserDetails.getConsumerEmail(activity));
		paramMap.put("MOBILE_NO", UserDetails.getMobileNumber(activity));

		PaytmOrder Order = new PaytmOrder(paramMap);

		// The merchant carries the checksum generation and verification URLs taken from the
		// credentials.
		PaytmMerchant  Merchant = new PaytmMerchant(paytmCredentials.getGenerate_checksum_url(),paytmCredentials.getVerify_checksum_url());

		PaytmClientCertificate Certificate=null;
		// initialize must run before startPaymentTransaction so the service holds the order and
		// merchant.
		Service.initialize(Order,Merchant,Certificate);
		Service.startPaymentTransaction(activity, true, true,new PaytmPaymentTransactionCallback(){

			/*Call Backs*/
			@Override
			public void someUIErrorOccurred(String inErrorMessage) {
				// Some UI error occurred in the payment gateway activity.
				Log.i("Error","someUIErrorOccurred :"+inErrorMessage);
			}
			@Override
			public void onTransactionSuccess(Bundle inResponse) {
				// Called after a successful transaction; the bundle holds the response parameters.
				Log.i("Error","onTransactionSuccess :"+inResponse);

				inResponse.getString("RESPMSG");

				// Each bundle key becomes a JSON field; a value that JSONObject rejects is skipped
				// silently, so the stored details can lack fields.
				JSONObject paymentDetails = new JSONObject();
				Set<String> keys = inResponse.keySet();
				for (String key : keys) {
					try {
						paymentDetails.put(key, inResponse.get(key));
					} catch(JSONException e) {
						// ignored
					}
				}

				updateOrderEntity.setPaymentDetails(paymentDetails.toString());
				// The entity passed into startTransaction is sent, now carrying the payment
				// details; the reply hands back the server's version.
				RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
					@Override
					public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
						// The basket is cleared only once the server has accepted the update; on
						// an error or a refusal it is kept and the pop up is shown.
						if(error == null && "true".equals(updateOrderEntity.getSuccess())) {
							ConsumerBasket.clearBasket(activity);
							// The confirmation screen receives the server's returned entity
							// serialized as JSON.
							StartIntent.startUpdateOrderConfirmed(activity,new Gson().toJson(updateOrderEntity));

						} else {
							CommonFunctions.toastString("No Internet Connection. Kindly check",activity);
							paymentFailedPopUp.setVisibility(View.VISIBLE);
						}
					}
				}, activity);

			}
			@Override
			public void onTransactionFailure(String inErrorMessage, Bundle inResponse)
			{
				// Called when the transaction completed with a failure; the bundle holds the response parameters.

				Log.i("Error","onTransactionSuccess :"+inResponse);
				inResponse.getString("RESPMSG");

				JSONObject paymentDetails = new JSONObject();
				Set<String> keys = inResponse.keySet();
				for (String key : keys) {
					try {
						paymentDetails.put(key, inResponse.get(key));
					} catch(JSONException e) {
						// ignored
					}
				}
				updateOrderEntity.setPaymentDetails(paymentDetails.toString());
				// Only the failure path sets status "3"; the success path keeps the status that
				// came in.
				updateOrderEntity.setPaymentStatus("3");
				RestClientImplementation.v2UpdateOrder(updateOrderEntity, new UpdateOrderEntity.ShoutRestClientInterface() {
					@Override
					public void onUpdateOrder(UpdateOrderEntity updateOrderEntity, VolleyError error) {
						// The pop up is shown whether or not the update reached the server; only a
						// network error adds the toast.
						if(error == null) {
							paymentFailedPopUp.setVisibility(View.VISIBLE);
						} else {
							CommonFunctions.toastString("No Internet Connection. Kindly check",activity);
							paymentFailedPopUp.setVisibility(View.VISIBLE);
						}
					}
				}, activity);

			}
			@Override
			public void networkNotAvailable() {
				// Called when the network is not available.
				Log.i("Error","networkNotAvailable");
				// Only a toast: the order is not updated and the pop up is not shown. The UI
				// error, authentication and page load callbacks just log.
				CommonFunctions.toastString("No Internet Connection. Kindly check",activity);
			}
			@Override
			public void clientAuthenticationFailed(String inErrorMessage) {
				// Called when client authentication failed.
				Log.i("Error","clientAuthenticationFailed :"+inErrorMessage);
			}
			@Override
			public void onErrorLoadingWebPage(int iniErrorCode,
											  String inErrorMessage, String inFailingUrl) {
				Log.i("Error","onErrorLoadingWebPage arg0  :" + iniErrorCode);
				Log.i("Error","onErrorLoadingWebPage arg1  :" + inErrorMessage);
				Log.i("Error", "onErrorLoadingWebPage arg2  :" + inFailingUrl);
			}

		});
	}

}
