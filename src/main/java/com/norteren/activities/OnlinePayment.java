/*
 * Runs an online payment for an order inside a WebView and reports the result to the server.
 * onCreate gathers the order id, amount and user details, builds a SHA-512 hash over them, and
 * webview_ClientPost posts them as a hidden form to the payment URL. The WebViewClient watches for
 * the success, failure or cancel URL, stores the outcome in paymentStatus and calls
 * onOnlinePaymentCallBack, which sends it to the server. The reply leads to the order confirmation
 * screen, the payment-failed popup, or the retry panel from paymentSuccessOrderRetry. mapParams
 * must be filled before the first post, since every post is built from it.
 */
package com.norteren.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.CreateOnlineOrderEntity;
import com.norteren.entities.OnlinePaymentConfirmation;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "UseValueOf" })
public class OnlinePayment extends Activity {
	
	// Result code sent to the server: 1 success, 2 failure, 3 cancelled. It starts at 3, so the
	// payment counts as cancelled until a result URL is seen.
	String paymentStatus = "3";
	String shaHash;      //SHA-512 algo created by hashing the information about payment
    // surl, furl and curl are the exact URLs the WebViewClient compares against to detect the
    // result; url is where the form is posted.
    String email, phone, key, salt, surl, furl, curl;
    String url;
    String amount,name,productInfo, txnid, _id;
    // Order details passed in as JSON; on a confirmed success their status fields are overwritten
    // from the server reply and handed to the confirmation screen.
    CreateOnlineOrderEntity createOnlineOrderEntity;
    WebView paymentWebView;
    TextView infoText, paymentFailureRetry, orderPlacementRetry, disclaimerText;
    RelativeLayout errorHolder, progressBarWebViewLoading, paymentFailedPopUp;
	Boolean stopAnimation = false;
	Boolean animationOpen = false;
    Map<String, String> mapParams;  //Payment parameters posted to the payment page
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_online_payment);
		
		Intent intent = getIntent();
		// _id names the order in the confirmation request, while orderId becomes the txnid that is
		// hashed and posted.
		_id = intent.getStringExtra("_id");
		productInfo = "GROCERY";
		txnid = intent.getStringExtra("orderId");
		amount = intent.getStringExtra("billValue");
		name = UserDetails.getConsumerName(OnlinePayment.this);
		// Null when the device has no Google account; string concatenation then puts the text null
		// into the hash sequence.
		email = getEmail(OnlinePayment.this);
		phone = UserDetails.getMobileNumber(OnlinePayment.this);
		key = UserDetails.getPaymentKey(OnlinePayment.this);
		salt = UserDetails.getPaymentSalt(OnlinePayment.this);
		surl = UserDetails.getPaymentSurl(OnlinePayment.this);
		furl = UserDetails.getPaymentFurl(OnlinePayment.this);
		curl = UserDetails.getPaymentCurl(OnlinePayment.this);
		url = UserDetails.getPaymentUrl(OnlinePayment.this);
		
		createOnlineOrderEntity =new Gson().fromJson(intent.getStringExtra("createOnlineOrderEntity"), CreateOnlineOrderEntity.class);  
		
		((TextView) findViewById(R.id.paymentFailedPopUpErrorText)).setTypeface(NorteRenApplication.openSansSemi);
		((TextView) findViewById(R.id.paymentFailedPopUpText)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.paymentFailedPopUpRetry)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.paymentFailedPopUpNoThanks)).setTypeface(NorteRenApplication.openSansBold);
		
		paymentWebView = (WebView) findViewById(R.id.paymentWebView);
		infoText = (TextView) findViewById(R.id.infoText);
		paymentFailureRetry = (TextView) findViewById(R.id.paymentFailureRetry);
		errorHolder = (RelativeLayout) findViewById(R.id.errorHolder);
		disclaimerText = (TextView) findViewById(R.id.disclaimerText);
		orderPlacementRetry = (TextView) findViewById(R.id.orderPlacementRetry);
		progressBarWebViewLoading = (RelativeLayout) findViewById(R.id.progressBarWebViewLoading);
		paymentFailedPopUp = (RelativeLayout) findViewById(R.id.paymentFailedPopUp);
		
		// Every result panel starts hidden, so only the WebView shows until a result arrives.
		infoText.setVisibility(View.GONE);
		progressBarWebViewLoading.setVisibility(View.GONE);
		paymentFailureRetry.setVisibility(View.GONE);
		orderPlacementRetry.setVisibility(View.GONE);
		disclaimerText.setVisibility(View.GONE);
		errorHolder.setVisibility(View.GONE);
		
		WebSettings webSettings = paymentWebView.getSettings();
		// Needed because the generated page submits its form from an onload script.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		
		paymentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBarWebViewLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBarWebViewLoading.setVisibility(View.GONE);
            }
            // Matching uses exact string equality, so a result URL with an added query string is
            // not caught and simply loads in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // SUCCESS PAGE
                if (url.equals(surl)) {
                	//Update Payment Successful Status
                	paymentWebView.setVisibility(View.GONE);
                	paymentStatus = "1";
                	onOnlinePaymentCallBack();
                	// Returning true keeps the WebView from loading the result page; the outcome
                	// is handled only through the server callback.
                	return true;
                } else {
                    // FAILURE PAGE
                    if (url.equals(furl)) {
                    	//Update Payment failure Status
                    	paymentWebView.setVisibility(View.GONE);
                    	paymentStatus = "2";
                    	onOnlinePaymentCallBack();
                    	return true;
                    } else {
                        // CANCEL PAGE
                        if (url.equals(curl)) {
                        	//Update Payment Canceled Status
                        	paymentWebView.setVisibility(View.GONE);
                        	paymentStatus = "3";
                        	onOnlinePaymentCallBack();
                        	return true;
                        }

                    }
                }
                return false;
            }});
		
		// Fields are joined with pipes in a fixed order: key, txnid, amount, productinfo,
		// firstname, email, ten empty slots, then the salt. For key K, txnid 7 and amount 100 this
		// gives K|7|100|GROCERY|name|email|||||||||||salt. The salt comes from the same getter
		// that filled the salt field.
		String hashSequence = key + "|" + txnid + "|" + amount + "|"
			    + productInfo + "|" + name + "|" + email + "|" + "|"
			    + "|" + "|" + "|" + "|" + "|" + "|" 
			    + "|" + "|" + "|" +  UserDetails.getPaymentSalt(this);
		
		// getHash catches NoSuchAlgorithmException itself and returns null, so a missing algorithm
		// leaves shaHash null rather than reaching this block.
		try {
		    shaHash = getHash(hashSequence);
		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		}
				
		// Keys are the form field names the payment page receives; the hash must describe the same
		// key, txnid, amount, productinfo, firstname and email posted here.
		mapParams = new HashMap<String, String>();
		mapParams.put("key",key );
		mapParams.put("txnid",txnid );
		mapParams.put("amount",amount);
		mapParams.put("productinfo",productInfo);
		mapParams.put("firstname",name );
		mapParams.put("email",email);
		mapParams.put("phone",phone);
		mapParams.put("surl",UserDetails.getPaymentSurl(this));
		mapParams.put("furl",UserDetails.getPaymentFurl(this));
		mapParams.put("curl",UserDetails.getPaymentCurl(this));
		mapParams.put("hash",shaHash);

		// Has to run after the map is filled, because the form is built from mapParams.
		webview_ClientPost();
		
		Localytics.openSession(); 
		Localytics.tagScreen("Online Payment");
		Localytics.upload();	
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void paymentFailureRetry(View v){
		finish();
	}
	
	public void goBack(View v){
		finish();
	}
	
	// Tags a failure event on every call but shows the failed popup only for status 2 or 3; with
	// status 1 the screen is left unchanged.
	public void onPaymentFailureCallBack(){
		Map<String, String> cancelledFlurryParam = new HashMap<String, String>();
		cancelledFlurryParam.put("Status", "Failure");
		Localytics.tagEvent("Online Payment", cancelledFlurryParam);
		
		if(paymentStatus.equals("2") || paymentStatus.equals("3")){
			paymentFailedPopUp.setVisibility(View.VISIBLE);
			errorHolder.setVisibility(View.GONE);
			infoText.setVisibility(View.GONE);
			paymentFailureRetry.setVisibility(View.GONE);
			orderPlacementRetry.setVisibility(View.GONE);
			disclaimerText.setVisibility(View.GONE);
		}
	}
	
	// Posts the same form again with the same txnid and hash, because mapParams is not rebuilt.
	public void orderPlacementRetry(View v){
		Map<String, String> successFlurryParam = new HashMap<String, String>();
		successFlurryParam.put("Status", "Retry");
		Localytics.tagEvent("Online Payment", successFlurryParam);
		paymentFailedPopUp.setVisibility(View.GONE);
		webview_ClientPost();
	}
	
	// Builds a self-submitting form that posts the payment parameters to the payment page
	public void webview_ClientPost() {
        paymentWebView.setVisibility(View.VISIBLE);
        errorHolder.setVisibility(View.GONE);
        StringBuilder out = new StringBuilder();
        out.append("<html><head></head>");
        out.append("<body onload='form1.submit()'>");
        out.append(String.format("<form id='form1' action='%s' method='%s'>", url, "post"));
        for (Map.Entry<String, String> entry : mapParams.entrySet()) {
            // htmlEncode turns quotes, ampersands and angle brackets into entities so a value
            // stays inside its attribute; a null value is written by String.format as the text
            // null. Keys are written unencoded.
            String value = entry.getValue() == null ? null : TextUtils.htmlEncode(entry.getValue());
            out.append(String.format("<input name='%s' type='hidden' value='%s' />", entry.getKey(), value));
        }
        out.append("</form></body></html>");

        // With no base URL the page has no origin of its own; the onload submit then navigates to
        // the payment URL.
        paymentWebView.loadDataWithBaseURL(null, out.toString(), "text/html", "UTF-8", null);
    }
	
	 // Returns the SHA-512 digest of input as 128 lowercase hex characters, or null if the
	 // algorithm is unavailable.
	 public static String getHash(String input) throws NoSuchAlgorithmException
	    {
		 String hash=null;
	        try {
				MessageDigest md = MessageDigest.getInstance("SHA-512");
				// getBytes uses the platform default charset, so non-ASCII names hash according to
				// that encoding.
				md.update( input.getBytes() );
		        byte[] mb = md.digest();
		        hash = "";
		        for (int i = 0; i < mb.length; i++) {
		            byte temp = mb[i];
		            // Byte unboxes to int with sign extension, so -1 gives ffffffff and 15 gives
		            // f; the padding and last-two-character substring turn these into ff and 0f.
		            String s = Integer.toHexString(new Byte(temp));
		            while (s.length() < 2) {
		                s = "0" + s;
		            }
		            s = s.substring(s.length() - 2);
		            hash += s;
		        }
		        // Prints the length, 128 for 64 digest bytes, and the hash to standard output.
		        System.out.println(hash.length());
		        System.out.println("CRYPTO: " + hash);
			} catch (NoSuchAlgorithmException e) {
				System.out.println("ERROR: " + e.getMessage());
				hash = null;
			}
	        return hash;
	    }
	 
	    // Returns the name of the first Google account on the device, or null when there is none.
	    protected static String getEmail(Context context) {
	    	AccountManager accountManager = AccountManager.get(context);
	    	Account account = getAccount(accountManager);

	    	if (account == null) {
	    		return null;
	    	} else {
	    		return account.name;
	    	}
	    }
	    
	    private static Account getAccount(AccountManager accountManager) {
	        // Only com.google accounts are considered, and whichever the account manager lists
	        // first is used.
	        Account[] accounts = accountManager.getAccountsByType("com.google");
	        Account account;
	        if (accounts.length > 0) {
	          account = accounts[0];
	        } else {
	          account = null;
	        }
	        return account;
	    }
	    
		// Sends the user id, auth token, order _id and paymentStatus to the server; the reply is
		// handled asynchronously in the listener below.
		public void onOnlinePaymentCallBack(){
			OnlinePaymentConfirmation onlinePaymentConfirmation = new OnlinePaymentConfirmation(
					UserDetails.getUserId(OnlinePayment.this),
					UserDetails.getAuthToken(OnlinePayment.this),
					_id,
					paymentStatus);
	        RestClientImplementation.onlinePaymentConfirmation(onlinePaymentConfirmation, new OnlinePaymentConfirmation.ShoutRestClientInterface(){
	          @Override
	          public void onOnlinePaymentConfirmation(
	        		  OnlinePaymentConfirmation onlinePaymentConfirmation,
	        		  VolleyError volleyError){
	        	// Three branches: server accepted, server rejected, or network error. Each is
	        	// split on whether the gateway reported success, status 1.
	        	if(volleyError == null){
	        		if(onlinePaymentConfirmation.getSuccess().equals("true")){
	    				Map<String, String> flurryParam = new HashMap<String, String>();
	                    if(paymentStatus.equals("1")){
	                    	createOnlineOrderEntity.setStatus(onlinePaymentConfirmation.getStatus());
	                    	createOnlineOrderEntity.setStatusText(onlinePaymentConfirmation.getStatusText());
	                    	createOnlineOrderEntity.setPaymentStatus(onlinePaymentConfirmation.getPaymentStatus());
	                    	createOnlineOrderEntity.setPaymentStatusText(onlinePaymentConfirmation.getPaymentStatusText());
	                    	// The basket is cleared only once the server confirms a successful
	                    	// payment, so a failed confirmation leaves it intact for retry.
	                    	ConsumerBasket.clearBasket(OnlinePayment.this);
	                    	flurryParam.put("Status", "Successful");
	                    	Localytics.tagEvent("Online Payment", flurryParam);
	                    	StartIntent.startOrderConfirmed(OnlinePayment.this, createOnlineOrderEntity);
	                    } else {
	                    	flurryParam.put("Status", "Failure");
	    					Localytics.tagEvent("Online Payment", flurryParam);
	                    	onPaymentFailureCallBack();
	                	}
	              } else {
	            	  // The server did not accept the confirmation: a paid order shows the retry
	            	  // panel, any other result shows the failure popup.
	            	  if(paymentStatus.equals("1")){
	                      paymentSuccessOrderRetry();
	                  } else {
	                      onPaymentFailureCallBack();
	                  }
	              }
	          } else {
	        	  // No reply at all; a paid order shows the retry panel plus a toast, since the
	        	  // payment itself went through.
	        	  if(paymentStatus.equals("1")){
	                  paymentSuccessOrderRetry();
	            	  CommonFunctions.toastString("No Internet Connection. Kindly check", OnlinePayment.this);
	              } else {
	                  onPaymentFailureCallBack();
	              }
	          }
	         }
	        }, OnlinePayment.this);
		}
	    
		// Shows the panel for a paid order that could not be confirmed, offering
		// orderPlacementRetry and hiding paymentFailureRetry.
		public void paymentSuccessOrderRetry(){
			infoText.setText("Your payment is successfull but couldn't place your order. Do you want to retry?");
			disclaimerText.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.VISIBLE);
			paymentFailureRetry.setVisibility(View.GONE);
			orderPlacementRetry.setVisibility(View.VISIBLE);
			errorHolder.setVisibility(View.VISIBLE);
		}
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Back first steps through WebView history, so it leaves the gateway pages before
		    // finishing the activity; returning true consumes the key.
		    if (event.getAction() == KeyEvent.ACTION_DOWN) {
		        switch (keyCode) {
		        case KeyEvent.KEYCODE_BACK:
		            if (paymentWebView.canGoBack()) {
		                paymentWebView.goBack();
		            } else {
		                finish();
		            }
		            return true;
		        }

		    }
		    return super.onKeyDown(keyCode, event);
		}

		@Override
		public void onBackPressed()
		{
			// Tags a Back Pressed event before the default back handling finishes the activity.
			Map<String, String> successFlurryParam = new HashMap<String, String>();
			successFlurryParam.put("Status", "Back Pressed");
			Localytics.tagEvent("Online Payment", successFlurryParam);
			super.onBackPressed();  
		}
	
}
