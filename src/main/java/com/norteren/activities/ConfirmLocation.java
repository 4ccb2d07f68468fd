/*
 * Lets the user confirm a delivery locality from the device's current position or switch to manual
 * address entry. Each onResume runs locationInternetCheck, which, depending on the device state
 * code, starts a location lookup, shows a no-internet or unable-to-locate message, or opens the
 * turn-on-location screen. A location fix goes to setLocality, which reverse-geocodes with
 * Geocoder and falls back to the web reverse-geocode in manualGeoCoding. Tapping the
 * current-location button once isLocated is true calls getShopsAround; a returned shop is saved as
 * the past delivery address before the splash screen opens, and no shop shows the non-serviceable
 * popup. The callbacks share latitude, longitude, subLocality, isLocated and deviceState with the
 * click handlers.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.GetNearestShop;
import com.norteren.entities.GoogleReverseGeocode;
import com.norteren.entities.ShopList;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.locationService.LocationService;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class ConfirmLocation extends Activity {

	/**
	 * Locality name later stored in the DeliveryAddress; it is filled by setLocality or
	 * manualGeoCoding, and stays null until one of them finds a value.
	 */
	String subLocality;
	RelativeLayout rlConfirmLocation,loadingHolder,loadingScreen,loadingErrorLocation;
	LinearLayout actionHolder,layoutCurrentLocationTop,errorLocationPopUp;
	LocationManager locationManager;
	String provider;
	/**
	 * Coordinates from the last successful LocationService fix; both geocoders and getShopsAround
	 * read them.
	 */
	double latitude;
	double longitude;
	TextView updatedLocation,updatedLocationHeader,currentLocation,selectManually,txtErrorSetLocationManuallyPopup;
	List<Address> addresses;
	/**
	 * Counts Geocoder retries; with the limit of 5, setLocality makes at most six attempts before
	 * falling back to manualGeoCoding.
	 */
	int geoCoderRetry=0;
	Criteria criteria;
	/**
	 * True only after a successful fix; the current-location tap fetches shops only while this is
	 * set.
	 */
	Boolean isLocated=false;
	Boolean isShopAvailable=false;
	Boolean isGetShopApiOver=false;
	ProgressBar locationLoadingProgressBar,locationProgressBar;
	Location location;
	String addressLine,subAdminArea;
	DeliveryAddress deliveryAddress;
	RelativeLayout locationProgressHolder;
	/**
	 * Last code from CommonFunctions.locationInternetCheck, with 0 before the first check; 4 marks
	 * the no-internet case here.
	 */
	int deviceState=0;
	DeliveryDetailsList deliveryDetailsList;
	/**
	 * Only appended to in the shown code, so a second serviceable result in the same instance
	 * serialises both entries.
	 */
	List<DeliveryAddress> deliveryAddressList = new ArrayList<DeliveryAddress>();
	/**
	 * Cleared only on the non-serviceable branch, so get(0) returns the first shop added since
	 * that clear.
	 */
	List<ShopList> shopList = new ArrayList<ShopList>();
	SharedPreferences.Editor editor;
	SharedPreferences sp;
	ImageView imgLocationProgressLoader;
	/**
	 * Read from the launching intent and passed on unchanged to the manual address and splash
	 * screens.
	 */
	Boolean showSaveAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Localytics.openSession();	
		Localytics.tagScreen("Select Locality");
		Localytics.upload();
		
		setContentView(R.layout.act_confirm_location);
		
		// Defaults to false when the extra is absent.
		showSaveAddress=getIntent().getBooleanExtra("showSaveAddress", false);	
		
		((TextView) findViewById(R.id.txtConfirmLocationHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtConfirmLocationCurrentLocation)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtUpdatedLocation)).setTypeface(NorteRenApplication.openSansBold);
		((TextView) findViewById(R.id.txtCurrentLocation)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtOrConfirmLocation)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtSelectManually)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtFindShopsNearYou)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtErrorStatusPopup)).setTypeface(NorteRenApplication.openSansSemi);
		((TextView) findViewById(R.id.txtErrorMessagePopup)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtErrorSetLocationManuallyPopup)).setTypeface(NorteRenApplication.openSansRegular);
		
		updatedLocation=(TextView) findViewById(R.id.txtUpdatedLocation);
		updatedLocationHeader=(TextView) findViewById(R.id.txtConfirmLocationCurrentLocation);
		locationLoadingProgressBar = (ProgressBar)findViewById(R.id.locationLoadingProgressBar);
		txtErrorSetLocationManuallyPopup=(TextView)findViewById(R.id.txtErrorSetLocationManuallyPopup);
		layoutCurrentLocationTop=(LinearLayout)findViewById(R.id.layoutCurrentLocationTop);
		errorLocationPopUp=(LinearLayout)findViewById(R.id.errorLocationPopUp);
		loadingErrorLocation=(RelativeLayout)findViewById(R.id.loadingErrorLocation);
		locationProgressHolder=(RelativeLayout)findViewById(R.id.locationProgressHolder);
		actionHolder=(LinearLayout)findViewById(R.id.actionHolder);
		locationProgressBar=(ProgressBar)findViewById(R.id.locationProgressBar);
		imgLocationProgressLoader=(ImageView)findViewById(R.id.imgLocationProgressLoader);
		rlConfirmLocation=(RelativeLayout)findViewById(R.id.rlConfirmLocation);
		loadingHolder=(RelativeLayout)findViewById(R.id.loadingHolder);
		loadingScreen=(RelativeLayout)findViewById(R.id.loadingScreen);
		currentLocation=(TextView) findViewById(R.id.txtCurrentLocation);
		selectManually=(TextView) findViewById(R.id.txtSelectManually);
		
		
		// The loading overlay, loading screen and error popup all start hidden; getShopsAround and
		// its callback show them.
		loadingHolder.setVisibility(View.GONE);
		loadingScreen.setVisibility(View.GONE);
		loadingErrorLocation.setVisibility(View.GONE);
		
		updatedLocation.setVisibility(View.GONE);
		// Placeholder text; the view stays hidden until a geocoder sets the real address.
		updatedLocation.setText("Locating you..");
		
		
		currentLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// deviceState here is the value cached by the last locationInternetCheck, not a
				// fresh check.
				if(deviceState==4){
					CommonFunctions.toastString("No Internet Connection. Kindly check",getApplicationContext());
				}
				else if(isLocated){
					getShopsAround();
				loadingHolder.setVisibility(View.VISIBLE);
				loadingScreen.setVisibility(View.VISIBLE);
				loadingErrorLocation.setVisibility(View.GONE);
				}else if(locationLoadingProgressBar.getVisibility()==View.VISIBLE){
					CommonFunctions.toastString("Locating you to serve you better",ConfirmLocation.this);
				}
				else{
				Map<String, String> values = new HashMap<String, String>();
				values.put("Action Taken", "Location Service Enable Clicked");
				Localytics.tagEvent("Enable GPS",values);
				StartIntent.startShowLocationSetting(ConfirmLocation.this);
				}
			}
		});
		
		selectManually.setOnClickListener(new View.OnClickListener() {
			
					@Override						
					public void onClick(View v) {
						// Unlike the current-location tap, this refreshes deviceState before
						// deciding.
						deviceState=CommonFunctions.locationInternetCheck(ConfirmLocation.this);
						if(deviceState==4){
							CommonFunctions.toastString("No Internet Connection. Kindly check",getApplicationContext());
						}
						else{
						Localytics.tagEvent("Manual Selection Clicked");				
						StartIntent.startManualAddress(ConfirmLocation.this,showSaveAddress);
						// Finishing removes this screen, so back from manual entry does not return
						// here.
						finish();
						}
					}
		});
		
		txtErrorSetLocationManuallyPopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Localytics.tagEvent("Non Serviceable Area Select Manual Clicked");	
				StartIntent.startManualAddress(ConfirmLocation.this,showSaveAddress);
				finish();
			}
		});
		
		// Registering a click listener makes the overlay clickable, so taps on it are consumed
		// instead of reaching views behind it.
		loadingErrorLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Touches outside the error popup close it
		loadingErrorLocation.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float touchPointX = event.getX();
		        float touchPointY = event.getY();
				int coordinates[]=new int[2];
				errorLocationPopUp.getLocationOnScreen(coordinates);
				if(touchPointX < coordinates[0] || touchPointX > (coordinates[0] + errorLocationPopUp.getWidth()) || touchPointY < coordinates[1] || touchPointY > (coordinates[1] + errorLocationPopUp.getHeight())){
					loadingErrorLocation.setVisibility(View.GONE);
				}
				// Returning false lets the touch continue to the overlay's click handling.
				return false;
			}
		});
		
	}
	
	/**
	 * Clearing isLocated sends the next current-location tap to the settings branch rather than to
	 * getShopsAround.
	 */
	public void turnOnLocation(){
		updatedLocationHeader.setText("We are unable to locate you");
		locationLoadingProgressBar.setVisibility(View.GONE);
		currentLocation.setText("TURN ON LOCATION");
		isLocated=false;
	}
	
	/**
	 * Clearing isLocated keeps a tap from requesting shops while offline.
	 */
	public void turnOnInternet(){
		updatedLocationHeader.setText("No Internet Connection. Kindly check");
		locationLoadingProgressBar.setVisibility(View.GONE);
		currentLocation.setText("TO MY CURRENT LOCATION");
		isLocated=false;
	}
	
	public void gettingLocation(){
		updatedLocation.setVisibility(View.GONE);
		updatedLocationHeader.setText("Locating you");
		locationLoadingProgressBar.setVisibility(View.VISIBLE);
		currentLocation.setText("TO MY CURRENT LOCATION");
	}
	
	/**
	 * Called from onResume, so the state is re-evaluated each time the user comes back from
	 * settings.
	 */
	public void locationInternetCheck(){		
		deviceState=CommonFunctions.locationInternetCheck(this);
		
		// Code 5 starts the lookup, 4 shows the offline text, 3 shows the turn-on-location prompt,
		// and anything below 3 replaces this screen with the turn-on-location activity.
		if(deviceState==5){
			startMainActivity();
		}
		else if(deviceState==4){
			CommonFunctions.toastString("No Internet Connection. Kindly check",this);
			turnOnInternet();
		}else if(deviceState==3){
			turnOnLocation();
		}else if(deviceState<3){
			StartIntent.startTurnOnLocation(this);
			finish();
		}
	}
	
	
	/**
	 * Shows the locating state, then asks LocationService for one fix; the result arrives in the
	 * callback below.
	 */
	public void startMainActivity(){
		gettingLocation();
 		LocationService locationservice = new LocationService();
		locationservice.getLocation(this, new LocationService.locationServiceInterface(){

			@Override
			public void onLocationUpdate(double latitudeFromService,
					double longitudeFromService, boolean success) {
				// On failure a cached state of 4 shows the no-internet message; any other state
				// shows the unable-to-locate message.
				if(success){
					// Setting isLocated before setLocality lets a tap fetch shops even while the
					// locality text is still being resolved.
					isLocated=true;
					latitude=latitudeFromService;
					longitude=longitudeFromService;
					setLocality();
				}
				else{
					if(deviceState!=4)
					turnOnLocation();
					else if(deviceState==4){
						CommonFunctions.toastString("No Internet Connection. Kindly check",ConfirmLocation.this);
						turnOnInternet();
					}
				}
				
			}});
	}

	@Override
	protected void onResume() {
		super.onResume();	
		locationInternetCheck();
	}

	@Override
	public void onBackPressed() {
		if(loadingHolder.getVisibility()==View.VISIBLE)
			loadingHolder.setVisibility(View.GONE);
		else
		{
			Localytics.tagEvent("Select Locality Back Pressed");
			finish();
		}
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	/**
	 * Asks Geocoder for one address at the current coordinates. A result with a sublocality is
	 * shown directly. A result without one goes straight to manualGeoCoding. An empty list or an
	 * exception retries recursively until geoCoderRetry reaches 5.
	 */
	public void setLocality(){
		Geocoder gcd = new Geocoder(this, Locale.getDefault());
		try {
			addresses = gcd.getFromLocation(latitude, longitude, 1);
			if (addresses.size() > 0){
				if(addresses.get(0).getSubLocality()!=null){
					subLocality=addresses.get(0).getSubLocality();
					addressLine=addresses.get(0).getAddressLine(0);
					subAdminArea =addresses.get(0).getSubAdminArea();
					loadingHolder.setVisibility(View.GONE);
					updatedLocationHeader.setText("Your current location");
					// Shown as the first address line, a comma, then the sublocality, for example
					// "12 Main Road, Old Town".
					updatedLocation.setText(addressLine+", "+ subLocality);
					updatedLocation.setVisibility(View.VISIBLE);
					locationLoadingProgressBar.setVisibility(View.GONE);		
					currentLocation.setText("TO MY CURRENT LOCATION");
				}
				else{
					// A missing sublocality is not retried because another Geocoder call would
					// likely return the same address.
					manualGeoCoding();
				}
			}else{			
				// Example: geoCoderRetry 0 to 4 each trigger one more call; on the sixth empty
				// result the count is 5 and the fallback runs.
				if(geoCoderRetry<5){
					geoCoderRetry++;				
					setLocality();
				}
				else{	
					manualGeoCoding();
				}
			}

		} catch (Exception e) { 
			// Geocoder failures such as I/O errors use the same retry budget as empty results.
			if(geoCoderRetry<5){
				geoCoderRetry++;				
				setLocality();				
			}else{				
				manualGeoCoding();
			}

			e.printStackTrace();
		}
	}

	/**
	 * Sends the coordinates as strings to the reverse-geocode client and reads only the first
	 * result. Nothing in the callback changes when the status is missing or not "OK", so the
	 * screen stays in the locating state.
	 */
	public void manualGeoCoding(){
	GoogleReverseGeocode googleReverseGeocode= new GoogleReverseGeocode(String.valueOf(latitude),String.valueOf(longitude));
	RestClientImplementation.googleReverseGeocode(googleReverseGeocode, new GoogleReverseGeocode.ShoutRestClientInterface() {
		
		@Override
		public void onGoogleReverseGeocode(GoogleReverseGeocode googleReverseGeocode, VolleyError error) {
			String locality = "";
			String subLocalityGeo = "";
			if(googleReverseGeocode.getStatus()!=null){
			if(googleReverseGeocode.getStatus().equals("OK")){
				// Only the first type of each component is checked. A sublocality match wins and
				// ends the loop. A locality match is used only while no sublocality has been
				// found.
				for(int i=0;i<googleReverseGeocode.getResults()[0].getAddress_components().length;i++){
					// Example: components [route, locality "A", sublocality "B"] set subLocality
					// to "A" and then to "B", and the loop stops at "B".
					if(googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("sublocality_level_1") || googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("sublocality")){
						subLocalityGeo = googleReverseGeocode.getResults()[0].getAddress_components()[i].getLong_name();
						subLocality = subLocalityGeo;
						break;
					}else if(googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("locality_level_1") || googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("locality")){
						locality = googleReverseGeocode.getResults()[0].getAddress_components()[i].getLong_name();
						if(subLocalityGeo.length() < 1)
							subLocality = locality;
					}
				}
				
				// locality starts as "" and is never null, so when nothing matched and subLocality
				// was null it becomes "".
				if(subLocality == null)
					if(locality != null)
						subLocality=locality;
				
				loadingHolder.setVisibility(View.GONE);
				// The full formatted address is shown, not the chosen locality.
				updatedLocation.setText(googleReverseGeocode.getResults()[0].getFormatted_address());
				updatedLocation.setVisibility(View.VISIBLE);
				updatedLocationHeader.setText("Your current location");
				locationLoadingProgressBar.setVisibility(View.GONE);		
				currentLocation.setText("TO MY CURRENT LOCATION");
				}
			}
		}
	}, this);
	
	}
	
	/**
	 * Requests the nearest shop for the stored coordinates and user credentials. A shop saves a
	 * single-entry delivery address and opens the splash screen, no shop opens the non-serviceable
	 * popup, and a network error hides every overlay.
	 */
	public void getShopsAround() {
		// Cancels any pending request with the same tag so repeated taps leave only one lookup in
		// flight.
		RestClientImplementation.calcelRequest("getNearestShop");
		GetNearestShop getNearestShop=new GetNearestShop(UserDetails.getUserId(this),UserDetails.getAuthToken(this),Double.toString(latitude),Double.toString(longitude),"1");
		RestClientImplementation.getNearestShop(getNearestShop, new GetNearestShop.ShoutRestClientInterface() {
			
			@Override
			public void onGetNearestShop(GetNearestShop getNearestshop,
					VolleyError error) {
				// The loading state is reset on every response; each branch below then hides or
				// shows what it needs.
				loadingHolder.setVisibility(View.VISIBLE);
				loadingScreen.setVisibility(View.VISIBLE);
				loadingErrorLocation.setVisibility(View.GONE);
				Map<String, String> values;
				
				
				if(error == null){
					// Success is compared as the string "false", so a server-side failure shows
					// its message and leaves the loading overlay visible.
					if(getNearestShop.getSuccess().equals("false")){
						CommonFunctions.errorMessage(getNearestShop.getMessage(), ConfirmLocation.this);
					}else if(getNearestShop.getShopList()!= null){
						shopList.add(getNearestShop.getShopList());

						// Door number, society, street and the other text fields are left empty
						// because only the locality and coordinates are known at this point.
						DeliveryAddress deliveryAddress=new DeliveryAddress(UserDetails.getUserId(ConfirmLocation.this),UserDetails.getAuthToken(ConfirmLocation.this),latitude, longitude, "" ,subLocality,"","", "",shopList.get(0));
						deliveryAddressList.add(deliveryAddress);
						deliveryDetailsList=new DeliveryDetailsList(deliveryAddressList);
						// Stores the list as JSON and clears the saved door, society and street so
						// earlier manual details are not mixed with this locality.
						UserDetails.setPastDeliveryAddress(ConfirmLocation.this, new Gson().toJson(deliveryDetailsList));
						UserDetails.setPastDeliveryAddressPresent(ConfirmLocation.this);
						UserDetails.setDeliveryDoorNo(ConfirmLocation.this,"");
						UserDetails.setDeliverySociety(ConfirmLocation.this,"");
						UserDetails.setDeliveryStreet(ConfirmLocation.this,"");
						UserDetails.setDeliveryAddressAdded(ConfirmLocation.this, false);							
						loadingHolder.setVisibility(View.GONE);
						
						values=new HashMap<String, String>();
						values.put("Current Location Clicked", "Serviceable Area");
						Localytics.tagEvent("Select Locality",values);						

						// The splash screen gets the showSaveAddress flag only when it is true;
						// both paths finish this activity.
						if(showSaveAddress) {
							StartIntent.startSplashScreen(ConfirmLocation.this,showSaveAddress);
							finish();
						}else{
							StartIntent.startSplashScreen(ConfirmLocation.this);
							finish();
						}

					}else{
						// No shop here: the loading screen is hidden but the overlay stays up with
						// the error popup, which offers manual selection.
						shopList.clear();
						loadingScreen.setVisibility(View.GONE);
						loadingHolder.setVisibility(View.VISIBLE);
						loadingErrorLocation.setVisibility(View.VISIBLE);		
						
						values=new HashMap<String, String>();
						values.put("Current Location Clicked", "Non Serviceable Area");			
						Localytics.tagEvent("Select Locality",values);
						
						if(subLocality != null){
							if(subLocality.length() > 0){
								Map<String, String> values_locality = new HashMap<String, String>();
								values_locality.put("Non Serviceable Area",subLocality);
							}
						}

					}
				}else{
					// A network error hides every overlay so the user can retry from the main
					// screen.
					loadingHolder.setVisibility(View.GONE);
					loadingScreen.setVisibility(View.GONE);
					loadingErrorLocation.setVisibility(View.GONE);
					CommonFunctions.toastString("No Internet Connection. Kindly check",getApplicationContext());
				}	
			}
		}, this,"getNearestShop");
	}
}
