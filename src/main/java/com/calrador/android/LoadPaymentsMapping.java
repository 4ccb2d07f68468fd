/*
 * Fetches a payment-mapping record from the server on a background thread and reports success or
 * failure to an optional listener on the UI thread. doInBackground builds the query URL from the
 * server mode and constants, adding the seller id for non-wallet requests and the bank id when
 * nbCode is set. onPostExecute validates and parses the JSON with Gson, stores the first data
 * element through MyApp.setPaymentMapping, and then calls the listener.
 */
package com.calrador.android;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.calrador.android.model.PaymentsMappingAPIResponse;

public class LoadPaymentsMapping extends AsyncTask<Void, Void, String>{

	Context context;
	boolean forWallet;
	PaymentMappingLoadListener listener;
	String nbCode;
	
	public LoadPaymentsMapping(Context ctx, boolean forWallet,
			PaymentMappingLoadListener l, String nbCode) {
		context = ctx;
		this.forWallet = forWallet;
		this.listener = l;
		this.nbCode = nbCode;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.getServerUrl(CalraDorRequestHandler.mode) + "bankMapping.do" + Constants.CODE_PAYMENT_MAPPING_VERSION + Constants.CODE_PAYMENT_MAPPING_CLIENT_ID;
		// The seller id comes from the shared CalraDorRequestHandler.mid and is appended only when
		// the mapping is not for the wallet.
		if(!forWallet){
			url = url + "&sellerId=" + CalraDorRequestHandler.mid;
		}
		if(!Utils.isNull(nbCode)){
			url = url + "&bankid=" + nbCode;
		}

		return Network.getResponseFromQuery(context, url);
	}

	@Override
	protected void onPostExecute(String result) {

		if(!Network.validateNetworkResponse(context, result, false)){
			callback(false);
			return;
		}
		boolean isSuccess = false;
		Gson gson = new Gson();

		PaymentsMappingAPIResponse apiresponse = null;
		try{
			apiresponse =  gson.fromJson(result, PaymentsMappingAPIResponse.class);
		}catch(Exception e){
			e.printStackTrace();
			callback(false);
			return;
		}

		if(!apiresponse.isFailure()){
			// Only the first element of getData() is kept; an empty data array here reports failure.
			if(apiresponse.getData().length == 0){
				callback(false);
				return;
			}
			MyApp.setPaymentMapping(forWallet, apiresponse.getData()[0],nbCode);
		}
		// Success means only that the server did not flag a failure, and on that path the mapping
		// has already been stored.
		isSuccess = !apiresponse.isFailure();

		callback(isSuccess);

	}
	/**
	 * The listener is optional, so with null the outcome is silently dropped.
	 */
	private void callback(boolean success){
		if(listener != null)
			listener.onMappingLoaded(success);
	}
	
	public static interface PaymentMappingLoadListener{
		public void onMappingLoaded(boolean loaded);
	}
}
