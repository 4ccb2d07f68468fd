/*
 * Shows the user's deals in a list fetched from the server. Each onResume re-inflates the layout,
 * rebinds the views, starts getDeals, and attaches a new DealsAdapter backed by
 * notificationDealsList. The request callback fills that list and notifies the adapter, or shows
 * the empty or error state. Back handling opens the splash screen instead of the default back when
 * onNewIntent marked the launch as a promotion notification.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.adapters.DealsAdapter;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.NotificationEntities;
import com.norteren.entities.V3Deals;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class Deals extends Activity{

	ListView lvDealsSection;
	TextView txtNoDealsError;
	DealsAdapter dealsAdapter;
   
	/**
	 * Shared with the adapter; getDeals clears it and the callback refills it.
	 */
	List<V3Deals> notificationDealsList = new ArrayList<V3Deals>();
    /**
     * Once set it is never reset in this class, so later back presses keep using the splash-screen
     * path.
     */
    boolean fromNotificationPromotion = false;
    LinearLayout llNoDeals;
    RelativeLayout loadingHolderDeals;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The layout is inflated in onResume rather than onCreate, so each resume rebuilds the
		// views and reloads the deals.
		setContentView(R.layout.act_deals);
		
		Localytics.openSession();	
		Localytics.tagScreen("Deals");
		Localytics.upload();
		
		lvDealsSection = (ListView) findViewById(R.id.lvDealsSection);
		txtNoDealsError = (TextView) findViewById(R.id.txtNoDealsError);
		llNoDeals = (LinearLayout) findViewById(R.id.llNoDeals);
		loadingHolderDeals = (RelativeLayout) findViewById(R.id.loadingHolderDeals);
		
		txtNoDealsError.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.dealsActionBarTitle)).setTypeface(NorteRenApplication.openSansRegular);
		
		// The callback uses dealsAdapter, which is assigned right after this call returns.
		getDeals();
		
		// The adapter wraps the same list instance that getDeals fills, so notifyDataSetChanged in
		// the callback is enough to show the new items.
		dealsAdapter = new DealsAdapter(this, R.layout.adapter_deals, notificationDealsList);
		lvDealsSection.setAdapter(dealsAdapter);
		dealsAdapter.notifyDataSetChanged();
	}
	
	public void goBack(View v){
		Map<String, String> values_call = new HashMap<String, String>();
		values_call.put("Click", "Back Icon");						
		Localytics.tagEvent("Deals Back Pressed",values_call);
		
		// fromNotificationPromotion is set to true in onNewIntent for promotion notification
		// launches; otherwise the else branch is taken here and in onBackPressed.
		if(fromNotificationPromotion){
			StartIntent.startSplashScreen(this);
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		Map<String, String> values_call = new HashMap<String, String>();
		values_call.put("Click", "Android Default");						
		Localytics.tagEvent("Deals Back Pressed",values_call);
		
		if(fromNotificationPromotion){
			StartIntent.startSplashScreen(this);
		}else{
			super.onBackPressed();
		}
	}

	@Override	
	public void onNewIntent(Intent intent) {
		// Replacing the stored intent makes getIntent return this one, so the extra removed below
		// is the new intent's.
		setIntent(intent);  
		super.onNewIntent(intent);
		
		if(intent.getBooleanExtra("fromNotificationPromotion",false)){
			fromNotificationPromotion = true;
			// Removing the extra keeps a later read of the same intent from reporting the
			// promotion launch again.
			getIntent().removeExtra("fromNotificationPromotion");
		}
	}
	
	public void getDeals(){
		// Clearing first keeps a repeated resume from showing duplicate deals.
		notificationDealsList.clear();
  		loadingHolderDeals.setVisibility(View.VISIBLE);
  		String consumerId = UserDetails.getUserId(this);
  	
  		NotificationEntities notificationEntities = new NotificationEntities(consumerId);
  	
  		RestClientImplementation.v3GetDeals(notificationEntities, new NotificationEntities.ShoutRestClientInterface() {

  			@Override
  			public void onGetDeals(NotificationEntities notificationEntities, VolleyError error) {
  				if(error == null) {
  					// The success flag is compared as a string.
  					if (notificationEntities.getSuccess().equals("true")) {
  						// A null or zero-length deals array both show the empty-state layout.
  						if(notificationEntities.getDeals() == null || notificationEntities.getDeals().length == 0) {
  							loadingHolderDeals.setVisibility(View.GONE);
      						llNoDeals.setVisibility(View.VISIBLE);
      					}
  						else if (notificationEntities.getDeals() != null) {
  							loadingHolderDeals.setVisibility(View.GONE);
  							llNoDeals.setVisibility(View.GONE);
  							
  							// Appends the whole deals array to the adapter's backing list before
  							// notifying it.
  							notificationDealsList.addAll(Arrays.asList(notificationEntities.getDeals()));
  							dealsAdapter.notifyDataSetChanged();
  						} else if(notificationEntities.getDeals() == null) {
      						loadingHolderDeals.setVisibility(View.GONE);
      						llNoDeals.setVisibility(View.VISIBLE);
      					}
  					} else {
  						// A server-side failure hides the loader and shows the server's message,
  						// leaving the list empty.
  						loadingHolderDeals.setVisibility(View.GONE);
  						CommonFunctions.errorMessage(notificationEntities.getMessage(),Deals.this);
  					}
  				} else {
  					// Any Volley error is reported to the user as a lost connection.
  					loadingHolderDeals.setVisibility(View.GONE);
  					CommonFunctions.toastString("No Internet Connection. Kindly check",Deals.this);
  				}
  			}
  		}, this);
  	} 
}
