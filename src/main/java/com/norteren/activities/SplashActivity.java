/*
 * Runs at every launch and resume: it logs the launch source and any app-link referrer, stores the
 * device id and push registration id, then either calls the pre-register API at once or waits for
 * the get-started button. The choice depends on whether a past delivery address is stored. On a
 * successful response, initializeAPI copies each non-empty field into UserDetails. It then picks
 * one next screen in a fixed priority order, from the mandatory-update overlay down to the
 * location screen. A failed call or missing network shows the no-internet text and Retry, and
 * letsGetStarted and retry rerun the same decision.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.mobileapptracker.MobileAppTracker;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.PreRegister;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.gcm.GCMRegistration;
import com.norteren.restClient.RestClientImplementation;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for inflating the welcome dialog layout with a null parent inside
 * the pre-register callback.
 */
@SuppressLint("InflateParams")
public class SplashActivity extends AppCompatActivity
{
	LinearLayout noInternetConnection;

	/**
	 * Both come from the launching intent in onResume: showSaveAddress sends a successful launch
	 * to the address screen, while fromNotification only changes the Mode tag logged to
	 * Localytics.
	 */
	Boolean showSaveAddress = false, fromNotification = false;

	/**
	 * Filled from the stored past-address JSON in initializeAPI; only its first entry's
	 * coordinates are sent.
	 */
	List<DeliveryAddress> pastDeliveryDetailsList = new ArrayList<>();

	AlertDialog.Builder alertDialogBuilder = null;

	/**
	 * Kept as a field so the welcome dialog's OK listener can dismiss the dialog it belongs to.
	 */
	AlertDialog alertDialog = null;

	/**
	 * These overlay views serve as the mandatory-update prompt: Proceed opens the store listing
	 * and Cancel closes the activity.
	 */
	RelativeLayout dialogEmptyCartHolder;
	TextView dialogEmptyCartHeader, dialogEmptyCartProceed, dialogEmptyCartCancel;

	/**
	 * When no registration id is stored, gcmRegistrationId stays null, and nothing in this class
	 * assigns it afterwards, so that null goes into any PreRegister built later.
	 */
	String imei, gcmRegistrationId;

	/**
	 * The splash shows one of three states by visibility: loading (progress bar plus loader
	 * image), the get-started button, or no-internet text plus Retry.
	 */
	TextView txtSplashNoInternet, txtSplashRetry, txtSplashTagline, getStartedButton;

	ProgressBar loginProgressBar;

	ImageView imgProgressLoader;

	String mandatoryUpdateLink = "";

	/**
	 * Only crash reporting and the conversion tracker are set up here; the layout and all launch
	 * logic live in onResume so they rerun on every resume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());

		// The tracker must be assigned here because onResume calls setReferralSources and
		// measureSession on it.
		mobileAppTracker = MobileAppTracker.init(getApplicationContext(), "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");

	}


	/*moveToDeals is a boolean value which is updated if the user launches the app from a Push Notification for deals in Category Search. False otherwise*/
	Boolean moveToDeals;

	/**
	 * Holds the text after the last '?' of an app-link URI, first from the direct link and then
	 * from the deferred one. setReferrerString may rewrite it to JSON before storing it.
	 */
	String referrerString = "";
	/**
	 * The whole launch flow, including setContentView and the API call, runs on each resume, not
	 * just at first creation.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

//tracking referral
		AppEventsLogger.activateApp(this);
		// Every findViewById and listener below depends on this layout; calling it again on each
		// resume rebuilds all the views.
		setContentView(R.layout.act_splash);

		AppLinkData appLinkData = AppLinkData.createFromActivity(this);
		if (appLinkData != null && appLinkData.getTargetUri() != null) {
			referrerString = appLinkData.getTargetUri()+"";
			referrerString = referrerString.substring(referrerString.lastIndexOf('?') + 1);
			setReferrerString(referrerString);
		}
		// The deferred link arrives through a callback and may come after the direct link was
		// handled. It then overwrites both the field and the stored install referrer.
		AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler(){
			@Override
			public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				if(appLinkData != null && appLinkData.getTargetUri() != null){
					referrerString = appLinkData.getTargetUri()+"";
					referrerString = referrerString.substring(referrerString.lastIndexOf('?') + 1);
					setReferrerString(referrerString);
				}

			}
		});

		// Opening the session
		Localytics.openSession();

		// Tagging open screen (only for Activities).
		Localytics.tagScreen("App Launch");

		// Uploading the collected data
		Localytics.upload();

		Intent intent = getIntent();
		showSaveAddress = intent.getBooleanExtra("showSaveAddress", false);
		fromNotification = intent.getBooleanExtra("fromNotification", false);
		moveToDeals = intent.getBooleanExtra("moveToDeals", false);
		// Only moveToDeals is removed from the activity's intent, so a later resume reads it as
		// false, while showSaveAddress and fromNotification are read again each time.
		getIntent().removeExtra("moveToDeals");

		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		// getDeviceId needs the phone-state permission; the value is stored through UserDetails
		// and later sent in the PreRegister request.
		imei = telephonyManager.getDeviceId();
		UserDetails.setImei(this, imei);

		Map<String, String> values = new HashMap<String, String>();
		// A deals push takes precedence over a generic push when choosing the Mode value, so a
		// launch with both extras is tagged "Deals Push Message".
		if(moveToDeals)
			values.put("Mode", "Deals Push Message");
		else if (fromNotification)
			values.put("Mode", "Other Push Message");
		else
			values.put("Mode", "Directly");

		Localytics.tagEvent("App Launched By", values);

		((TextView) findViewById(R.id.getStartedButton)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtSplashNoInternet)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtSplashRetry)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtSplashTagline)).setTypeface(NorteRenApplication.openSansLight);

		dialogEmptyCartHolder = (RelativeLayout) findViewById(R.id.dialogEmptyCartHolder);
		dialogEmptyCartHeader = (TextView) findViewById(R.id.dialogEmptyCartHeader);
		dialogEmptyCartProceed = (TextView) findViewById(R.id.dialogEmptyCartProceed);
		dialogEmptyCartCancel = (TextView) findViewById(R.id.dialogEmptyCartCancel);

		dialogEmptyCartHeader.setTypeface(NorteRenApplication.openSansRegular);
		dialogEmptyCartProceed.setTypeface(NorteRenApplication.openSansRegular);
		dialogEmptyCartCancel.setTypeface(NorteRenApplication.openSansRegular);

		txtSplashNoInternet = (TextView) findViewById(R.id.txtSplashNoInternet);
		txtSplashRetry = (TextView) findViewById(R.id.txtSplashRetry);
		txtSplashTagline = (TextView) findViewById(R.id.txtSplashTagline);
		getStartedButton = (TextView) findViewById(R.id.getStartedButton);

		loginProgressBar = (ProgressBar) findViewById(R.id.loginProgressBar);
		imgProgressLoader = (ImageView) findViewById(R.id.imgProgressLoader);

		// Everything starts hidden; the login and address checks below then reveal either the
		// loading state or the get-started button.
		getStartedButton.setVisibility(View.GONE);

		loginProgressBar.setVisibility(View.INVISIBLE);
		imgProgressLoader.setVisibility(View.INVISIBLE);
		txtSplashNoInternet.setVisibility(View.GONE);
		txtSplashRetry.setVisibility(View.GONE);

		dialogEmptyCartProceed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String appPackageName = getPackageName();  //package name of the App
				try {
					// Tries the Play Store app's market: URI first; when no activity can handle
					// it, the catch opens the same listing as a web page.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			}
		});

		// The empty listener makes the overlay clickable, so taps on it are consumed instead of
		// reaching the splash views underneath.
		dialogEmptyCartHolder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		dialogEmptyCartCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Declining the mandatory update closes the splash without moving to any other
				// screen.
				finish();
			}
		});

		gcmRegistrationId = GCMRegistration.getRegistrationId(this);
		// A missing id starts a new registration; an existing one is copied into UserDetails so
		// other code can read it there.
		if (gcmRegistrationId == null) {
			gcmRegistration();
		} else {
			UserDetails.setGcmId(this, gcmRegistrationId);
		}

		// Logged-in and logged-out users are handled the same way here: a stored past delivery
		// address starts the pre-register call at once, and otherwise the get-started button is
		// shown.
		if (UserDetails.isUserLoggedIn(this)) {
			if (UserDetails.getPastDeliveryAddressPresent(this)) {
				getStartedButton.setVisibility(View.GONE);

				imgProgressLoader.setVisibility(View.VISIBLE);
				loginProgressBar.setVisibility(View.VISIBLE);

				initializeAPI();
			} else {
				loginProgressBar.setVisibility(View.INVISIBLE);
				imgProgressLoader.setVisibility(View.INVISIBLE);

				getStartedButton.setVisibility(View.VISIBLE);
			}

		} else if (UserDetails.getPastDeliveryAddressPresent(this)) {
			getStartedButton.setVisibility(View.GONE);
			imgProgressLoader.setVisibility(View.VISIBLE);
			loginProgressBar.setVisibility(View.VISIBLE);

			initializeAPI();
		} else {
			loginProgressBar.setVisibility(View.INVISIBLE);
			imgProgressLoader.setVisibility(View.INVISIBLE);

			getStartedButton.setVisibility(View.VISIBLE);
		}

		// Referral sources and a session are recorded with the tracker on every resume, after the
		// launch decision has been made.
		mobileAppTracker.setReferralSources(this);
		mobileAppTracker.measureSession();

	}



	/**
	 * Public with one View parameter, the signature Android's XML onClick binding requires. It
	 * runs the same login and address check as retry, and also logs the outcome to Localytics.
	 */
	public void letsGetStarted(View v)
	{
		Map<String, String> values;
		if (CommonFunctions.isNetworkAvailable(this))
		{
			Boolean userLoginStatus = UserDetails.isUserLoggedIn(this);

			if (!userLoginStatus)
			{
				initializeAPI();
			}
			else
			{
				// A logged-in user with no saved address goes straight to location confirmation,
				// with no pre-register call.
				if (!UserDetails.getPastDeliveryAddressPresent(this))
				{
					StartIntent.startConfirmLocation(this, false);
					finish();
				}
				else
				{
					initializeAPI();
				}
			}

			values = new HashMap<String, String>();
			values.put("RESULT", "Internet Available");
			Localytics.tagEvent("Lets Get Started Clicked", values);
		}
		else
		{
			// Without network the get-started button is hidden, so Retry is the only way forward
			// from this state.
			getStartedButton.setVisibility(View.GONE);

			loginProgressBar.setVisibility(View.INVISIBLE);
			imgProgressLoader.setVisibility(View.INVISIBLE);
			txtSplashNoInternet.setVisibility(View.VISIBLE);
			txtSplashRetry.setVisibility(View.VISIBLE);

			values = new HashMap<String, String>();
			values.put("RESULT", "Server/Internet Error");
			Localytics.tagEvent("Lets Get Started Clicked", values);
		}
	}

	/**
	 * Same branching as letsGetStarted but without the analytics event; each initializeAPI call
	 * switches the views to the loading state itself.
	 */
	public void retry(View v)
	{
		if (CommonFunctions.isNetworkAvailable(this))
		{
			Boolean userLoginStatus = UserDetails.isUserLoggedIn(this);
			if (!userLoginStatus)
			{
				initializeAPI();
			}
			else
			{
				if (!UserDetails.getPastDeliveryAddressPresent(this))
				{
					StartIntent.startConfirmLocation(this, false);
					finish();
				}
				else
				{
					getStartedButton.setVisibility(View.GONE);

					imgProgressLoader.setVisibility(View.VISIBLE);
					loginProgressBar.setVisibility(View.VISIBLE);

					initializeAPI();
				}
			}
		}
		else
		{
			getStartedButton.setVisibility(View.GONE);

			loginProgressBar.setVisibility(View.INVISIBLE);
			imgProgressLoader.setVisibility(View.INVISIBLE);
			txtSplashNoInternet.setVisibility(View.VISIBLE);
			txtSplashRetry.setVisibility(View.VISIBLE);
		}
	}

	/*
	* showReferral key is added to check the visibility for REFERRAL FEATURE.
	*
	*/
//shopVanished is a boolean which will be true if the consumer has no shopID Assigned
	public void initializeAPI()
	{
		// Clears the stored searched flag before every pre-register request.
		UserDetails.setIsSearched(this, false);

		getStartedButton.setVisibility(View.GONE);
		imgProgressLoader.setVisibility(View.VISIBLE);

		loginProgressBar.setVisibility(View.VISIBLE);
		txtSplashNoInternet.setVisibility(View.GONE);
		txtSplashRetry.setVisibility(View.GONE);

		// The request carries the stored user id and auth token, the push id, the app version as a
		// string, the device id and the stored install referrer.
		PreRegister preRegister = new PreRegister(UserDetails.getUserId(this),
				UserDetails.getAuthToken(this),
				gcmRegistrationId,
				String.valueOf(CommonFunctions.getPackageVersion(this)),
				"",
				"",
				imei,
				UserDetails.getInstallReferrer(this));

		if (UserDetails.getPastDeliveryAddressPresent(this))
		{
			// Requires the stored past-address JSON to parse into a list with at least one entry,
			// because get(0) is read without a size check.
			pastDeliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(this), DeliveryDetailsList.class).getDeliveryAddressList();
			preRegister.setDeliveryLat(String.valueOf(pastDeliveryDetailsList.get(0).getDeliveryLat()));
			preRegister.setDeliveryLong(String.valueOf(pastDeliveryDetailsList.get(0).getDeliveryLong()));
		}

		// The callback receives either a parsed response or a Volley error; the activity itself is
		// passed as the final argument.
		RestClientImplementation.preRegister(preRegister, new PreRegister.ShoutRestClientInterface()
		{
			@Override
			public void onPreRegister(PreRegister preRegister, VolleyError error)
			{
				// A null error means a response arrived, and success is compared as the string
				// "true" or "false". A "false" shows an authentication error while the loader
				// stays visible, and any other value changes nothing.
				if (error == null)
				{
					if (preRegister.getSuccess().equals("false"))
					{
						String[] message = {"Authentication Error"};
						CommonFunctions.errorMessage(message, SplashActivity.this);
					}
					else if (preRegister.getSuccess().equals("true"))
					{
						loginProgressBar.setVisibility(View.INVISIBLE);
						imgProgressLoader.setVisibility(View.INVISIBLE);

						txtSplashNoInternet.setVisibility(View.GONE);
						txtSplashRetry.setVisibility(View.GONE);

						// Each field below is copied only when present and non-empty, so a field
						// missing from this response keeps whatever value an earlier launch
						// stored.
						if (preRegister.getConsumerId() != null && !preRegister.getConsumerId().equals(""))
							UserDetails.setUserId(SplashActivity.this, preRegister.getConsumerId());

						if (preRegister.getDeliveryDoorNo() != null && !preRegister.getDeliveryDoorNo().equals(""))
							UserDetails.setDeliveryDoorNo(SplashActivity.this, preRegister.getDeliveryDoorNo());
						if (preRegister.getDeliveryStreet() != null && !preRegister.getDeliveryStreet().equals(""))
							UserDetails.setDeliveryStreet(SplashActivity.this, preRegister.getDeliveryStreet());
						if (preRegister.getDeliverySociety() != null && !preRegister.getDeliverySociety().equals(""))
							UserDetails.setDeliverySociety(SplashActivity.this, preRegister.getDeliverySociety());
						if (preRegister.getDeliveryLocality() != null && !preRegister.getDeliveryLocality().equals(""))
							UserDetails.setDeliveryLocality(SplashActivity.this, preRegister.getDeliveryLocality());
						if (preRegister.getAuthToken() != null && !preRegister.getAuthToken().equals(""))
							UserDetails.setAuthToken(SplashActivity.this, preRegister.getAuthToken());
						if (preRegister.getShowReferral() != null && !preRegister.getShowReferral().equals(""))
							UserDetails.setShowReferral(SplashActivity.this, preRegister.getShowReferral());
						if (preRegister.getOTPBody() != null && !preRegister.getOTPBody().equals(""))
							UserDetails.setOTPBody(SplashActivity.this, preRegister.getOTPBody());
						if (  preRegister.getPaymentKey()!= null && !preRegister.getPaymentKey().equals(""))
							UserDetails.setPaymentKey(SplashActivity.this, preRegister.getPaymentKey());
						if (preRegister.getPaymentSalt() != null && !preRegister.getPaymentSalt().equals(""))
							UserDetails.setPaymentSalt(SplashActivity.this, preRegister.getPaymentSalt());
						if (preRegister.getPaymentSURL()  != null && !preRegister.getPaymentSURL().equals(""))
							UserDetails.setPaymentSurl(SplashActivity.this, preRegister.getPaymentSURL());
						if ( preRegister.getPaymentFURL()  != null && !preRegister.getPaymentFURL().equals(""))
							UserDetails.setPaymentFurl(SplashActivity.this, preRegister.getPaymentFURL());
						if (preRegister.getPaymentCURL() != null && !preRegister.getPaymentCURL().equals(""))
							UserDetails.setPaymentCurl(SplashActivity.this, preRegister.getPaymentCURL());
						if (preRegister.getPaymentUrl() != null && !preRegister.getPaymentUrl().equals(""))
							UserDetails.setPaymentUrl(SplashActivity.this, preRegister.getPaymentUrl());
						if (preRegister.getReferralCredits() != null && !preRegister.getReferralCredits().equals(""))
							UserDetails.setReferralCredits(SplashActivity.this, preRegister.getReferralCredits());
						if (preRegister.getReferralHeader() != null && !preRegister.getReferralHeader().equals(""))
							UserDetails.setReferralHeader(SplashActivity.this, preRegister.getReferralHeader());
						if (preRegister.getReferralCode() != null && !preRegister.getReferralCode().equals(""))
							UserDetails.setReferralCode(SplashActivity.this, preRegister.getReferralCode());
						if (preRegister.getReferralInvite() != null && !preRegister.getReferralInvite().equals(""))
							UserDetails.setReferralInvite(SplashActivity.this, preRegister.getReferralInvite());
						if (preRegister.getNcCreditsUsageText() != null && !preRegister.getNcCreditsUsageText().equals(""))
							UserDetails.setNcCreditsUsageText(SplashActivity.this, preRegister.getNcCreditsUsageText());
						// The shop counts as vanished unless the shop list has an id object with a
						// non-null $id. An empty $id therefore counts as present, yet the partner
						// id check below skips storing it.
						if (preRegister.getShopList() != null  &&  preRegister.getShopList().get_id() != null && preRegister.getShopList().get_id().get$id() != null)
							UserDetails.setShopVanished(SplashActivity.this,false);
						else
							UserDetails.setShopVanished(SplashActivity.this,true);
						if	(preRegister.getShopList() != null ){
							if(preRegister.getShopList().get_id() != null && preRegister.getShopList().get_id().get$id() != null && !preRegister.getShopList().get_id().get$id().equals(""))
								UserDetails.setPartnerId(SplashActivity.this,preRegister.getShopList().get_id().get$id());
							if(preRegister.getShopList().getMinOrder() != null && !preRegister.getShopList().getMinOrder().equals(""))
								UserDetails.setMinOrderForFreeDelivery(SplashActivity.this,preRegister.getShopList().getMinOrder());
							if(preRegister.getShopList().getDeliveryCharges() != null && !preRegister.getShopList().getDeliveryCharges().equals(""))
								UserDetails.setDeliveryCharges(SplashActivity.this,preRegister.getShopList().getDeliveryCharges());
						}

						// The popup object is stored as a JSON string for other screens to read
						// back.
						if (preRegister.getInAppPopup()  != null )
							UserDetails.setInAppPopup(SplashActivity.this, new Gson().toJson(preRegister.getInAppPopup()));
						if ( preRegister.getShowInAppPopup() != null && !preRegister.getShowInAppPopup().equals("") )
							UserDetails.setShowInAppPopup(SplashActivity.this, preRegister.getShowInAppPopup());
						if (preRegister.getShowRating() != null && !preRegister.getShowRating().equals(""))
							UserDetails.setShowRatingFor(SplashActivity.this, preRegister.getShowRating());
						if (preRegister.getShowRatingText() != null && !preRegister.getShowRatingText().equals(""))
							UserDetails.setShowRatingText(SplashActivity.this, preRegister.getShowRatingText());
						// The whole response is saved as JSON here, and saved again
						// unconditionally as the categories selection a few lines below.
						if (preRegister  != null && !preRegister.equals(""))
							UserDetails.setPreRegister(SplashActivity.this, new Gson().toJson(preRegister));
						// The payment position is stored as JSON only when it includes a non-empty
						// COD entry.
						if  (preRegister.getPosition() != null  && preRegister.getPosition().getCOD() != null && !preRegister.getPosition().getCOD().equals(""))
							UserDetails.setPaymentPosition(SplashActivity.this, new Gson().toJson(preRegister.getPosition()));
						if (preRegister.getShopClosedBrowse() != null && !preRegister.getShopClosedBrowse().equals(""))
							UserDetails.setShopClosedBrowse(SplashActivity.this, preRegister.getShopClosedBrowse());
						if (preRegister.getShopClosedBody() != null && !preRegister.getShopClosedBody().equals(""))
							UserDetails.setShopClosedBody(SplashActivity.this, preRegister.getShopClosedBody());
						if  (preRegister.getShopClosedHeader() != null && !preRegister.getShopClosedHeader().equals(""))
							UserDetails.setShopClosedHeader(SplashActivity.this, preRegister.getShopClosedHeader());
						if  (preRegister.getCashBackText() != null && !preRegister.getCashBackText().equals(""))
							UserDetails.setCashBackText(SplashActivity.this, preRegister.getCashBackText());
						if (preRegister.getPaymentFailureMessage() != null && !preRegister.getPaymentFailureMessage().equals(""))
							UserDetails.setPaymentFailureMessage(SplashActivity.this, preRegister.getPaymentFailureMessage());
						UserDetails.setCategoriesSelection(SplashActivity.this, new Gson().toJson(preRegister));

						if (preRegister.getFeedbackEmail() != null && !preRegister.getFeedbackEmail().equals(""))
							UserDetails.setFeedBackEmail(SplashActivity.this, preRegister.getFeedbackEmail());
						if (preRegister.getCustomerCare() != null && !preRegister.getCustomerCare().equals(""))
							UserDetails.setCustomerCare(SplashActivity.this, preRegister.getCustomerCare());

						if ( preRegister.getPlacesApiKey() != null && !preRegister.getPlacesApiKey().equals(""))
							UserDetails.setPlacesApiKey(SplashActivity.this, preRegister.getPlacesApiKey());
						if ( preRegister.getPlaceOrderText() != null && !preRegister.getPlaceOrderText().equals(""))
							UserDetails.setPlaceOrderText(SplashActivity.this, preRegister.getPlaceOrderText());
						// Each payment option below is stored whenever it is non-null, with no
						// empty-value check.
						if ( preRegister.getPaymentScreen() != null && !preRegister.getPaymentScreen().equals("") ){
							if( preRegister.getPaymentScreen().getSC() != null)
							{
								UserDetails.setSC(SplashActivity.this, preRegister.getPaymentScreen().getSC());
								Log.d("setSC", "setSC" +UserDetails.getSC(SplashActivity.this));
							}
							if(preRegister.getPaymentScreen().getCC() != null)
							{
								UserDetails.setCC(SplashActivity.this, preRegister.getPaymentScreen().getCC());
								Log.d("setCC", "setCC" +UserDetails.getCC(SplashActivity.this));
							}

							if( preRegister.getPaymentScreen().getNB() != null)
								UserDetails.setNB(SplashActivity.this, preRegister.getPaymentScreen().getNB());
							if( preRegister.getPaymentScreen().getPayU() != null)
								UserDetails.setPayuOffer(SplashActivity.this, preRegister.getPaymentScreen().getPayU());
							if( preRegister.getPaymentScreen().getCOD() != null)
								UserDetails.setCOD(SplashActivity.this, preRegister.getPaymentScreen().getCOD());
							if( preRegister.getPaymentScreen().getPaytm() != null)
								UserDetails.setPaytmOffer(SplashActivity.this, preRegister.getPaymentScreen().getPaytm());
							if( preRegister.getPaymentScreen().getMobikwik() != null)
								UserDetails.setMobikwikOffer(SplashActivity.this, preRegister.getPaymentScreen().getMobikwik());
							if( preRegister.getPaymentScreen().getPayZapp() != null)
								UserDetails.setPayZappOffer (SplashActivity.this, preRegister.getPaymentScreen().getPayZapp());
						}
						// Facebook share settings are copied one by one, each only when present
						// and non-empty.
						if ( preRegister.getFbShareDetails() != null &&
								!preRegister.getFbShareDetails().equals("")) {
							if ( preRegister.getFbShareDetails().getFbEnable() != null &&
									!preRegister.getFbShareDetails().getFbEnable().equals(""))
								UserDetails.setFbEnable(SplashActivity.this, preRegister.getFbShareDetails().getFbEnable());
							if ( preRegister.getFbShareDetails().getFbHeaderText() != null &&
									!preRegister.getFbShareDetails().getFbHeaderText().equals(""))
								UserDetails.setFbHeaderText(SplashActivity.this, preRegister.getFbShareDetails().getFbHeaderText());
							if ( preRegister.getFbShareDetails().getFbStatusText() != null &&
									!preRegister.getFbShareDetails().getFbStatusText().equals(""))
								UserDetails.setFbStatusText(SplashActivity.this, preRegister.getFbShareDetails().getFbStatusText());
							if ( preRegister.getFbShareDetails().getFbShareLink() != null &&
									!preRegister.getFbShareDetails().getFbShareLink().equals(""))
								UserDetails.setFbSharelink(SplashActivity.this, preRegister.getFbShareDetails().getFbShareLink());
							if ( preRegister.getFbShareDetails().getFbShareImage() != null &&
									!preRegister.getFbShareDetails().getFbShareImage().equals(""))
								UserDetails.setFbShareImage(SplashActivity.this, preRegister.getFbShareDetails().getFbShareImage());
						}
						// An active promotion stores its JSON and turns the offer flag on; an
						// inactive one only turns the flag off and leaves any earlier popup JSON
						// in place.
						if(preRegister.getPromotionPopup() != null && !preRegister.getPromotionPopup().equals("")){
							if(preRegister.getPromotionPopup().getPromotionActive().equals("true")) {
								UserDetails.setPromotionPopup(SplashActivity.this, new Gson().toJson(preRegister.getPromotionPopup()));
								UserDetails.setShowPopupOffer(SplashActivity.this, true);
							}
							else{
								UserDetails.setShowPopupOffer(SplashActivity.this,false);
							}
						}
						// This chain picks exactly one next step, in priority order. A mandatory
						// update shows the overlay and does not finish, so it blocks every route
						// below it.
						if(preRegister.getMandatoryUpdate() != null && (preRegister.getMandatoryUpdate().equals("true"))){
							mandatoryUpdateLink = preRegister.getMandatoryUpdate();
							dialogEmptyCartHolder.setVisibility(View.VISIBLE);
						}
						else if (UserDetails.didShopVanish(SplashActivity.this)) {
							StartIntent.startConfirmLocation(SplashActivity.this, false);
							finish();
						}
						else if ((preRegister.getFirstOfferSeen() != null && preRegister.getFirstOfferSeen().equals("false"))){
							UserDetails.setWelcomeMessagePopUp(SplashActivity.this);
							AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
							View dialogView = getLayoutInflater().inflate(R.layout.shop_closed_notification, null);
							builder.setView(dialogView);
							alertDialog = builder.create();
							// The view lookups below come after show(), because an AlertDialog
							// installs its content view when it is first shown.
							alertDialog.show();

							((TextView) alertDialog.findViewById(R.id.rateTitle)).setText(preRegister.getStartMessageHeader().replace("%%name%%", UserDetails.getConsumerName(SplashActivity.this)));
							((TextView) alertDialog.findViewById(R.id.rateText)).setText(preRegister.getStartMessageText().replace("%%referral%%",preRegister.getReferralCredits() != null ? preRegister.getReferralCredits() : ""));
							((Button) alertDialog.findViewById(R.id.noThanks)).setVisibility(View.GONE);
							((Button) alertDialog.findViewById(R.id.notifyMe)).setText("Ok");
							((Button) alertDialog.findViewById(R.id.notifyMe)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

									// After the welcome dialog closes, the same past-address check
									// as the final fallback decides between category search and
									// location confirmation.
									alertDialog.dismiss();
									if (UserDetails.getPastDeliveryAddressPresent(SplashActivity.this))
										StartIntent.startCategorySearch(SplashActivity.this, moveToDeals);
									else
										StartIntent.startConfirmLocation(SplashActivity.this, false);
									finish();
								}
							});

						}
						else if (preRegister.getPendingRating() != null && !preRegister.getPendingRating().equals("")) {
							// Opens order feedback for the pending rating, passing its id, order
							// id, value, shop name and a relative time built from the order's
							// creation seconds.
							StartIntent.startOrderFeedback(preRegister.getPendingRating().get_id().get$id(),
									preRegister.getPendingRating().getOrderId(),
									preRegister.getPendingRating().getOrderValue(),
									preRegister.getPendingRating().getShopDetails().getShopName(),
									CommonFunctions.humanTiming(Long.valueOf(preRegister.getPendingRating().getOrderCreatedTime().getSec())),
									preRegister.getPendingRating()
									, SplashActivity.this);
							finish();
						}
						else if (showSaveAddress)
						{
							// The save-address route empties the basket and clears the
							// address-added flag before opening the address list.
							ConsumerBasket.clearBasket(SplashActivity.this);
							UserDetails.setDeliveryAddressAdded(SplashActivity.this, false);

							StartIntent.startMyAddressActivity(SplashActivity.this);
							finish();
						}
						else if (UserDetails.getShowInAppPopup(SplashActivity.this).equals("1")){
							StartIntent.startInAppPopupActivity(SplashActivity.this, moveToDeals);
							finish();
						}
						else if (UserDetails.getPastDeliveryAddressPresent(SplashActivity.this))
						{
							StartIntent.startCategorySearch(SplashActivity.this, moveToDeals);

							finish();
						}
						else
						{
							StartIntent.startConfirmLocation(SplashActivity.this, false);
							finish();
						}
					}
				}
				else
				{
					// A network or server error shows the no-internet state, and is logged under
					// the same "App Launched By" event used for the launch mode.
					getStartedButton.setVisibility(View.GONE);
					loginProgressBar.setVisibility(View.INVISIBLE);
					imgProgressLoader.setVisibility(View.INVISIBLE);

					txtSplashNoInternet.setVisibility(View.VISIBLE);
					txtSplashRetry.setVisibility(View.VISIBLE);

					Map<String, String> values = new HashMap<String, String>();
					values.put("Mode", "Server/Internet Error");
					Localytics.tagEvent("App Launched By", values);
				}
			}
		}, this);
	}

	public void gcmRegistration()
	{
		// Starts the registration task; no result is read back here, so gcmRegistrationId keeps
		// its current value.
		GCMRegistration gcmregistration = new GCMRegistration(this);
		gcmregistration.execute();
	}

	//tracking referral
	//Stores the referrer, as JSON when it holds encoded key/value pairs. Called from onResume()
	public void setReferrerString(String rawReferrer) {

		// Only referrers containing a percent-encoded '=' are parsed. For example,
		// "utm_source%3Dfb%26utm_medium%3Dad" is split on the encoded '&' and becomes
		// {"utm_source":"fb","utm_medium":"ad"}.
		if(rawReferrer.contains("%3D")) {
			String query = rawReferrer;
			try {
				String[] queryArray = query.split("%26");
				JSONObject jsonObject = new JSONObject();
				// At most the first five pairs are read, and any extra pairs are dropped. A pair
				// with no encoded '=' has no index 1, so the exception falls through to storing
				// the raw text.
				if (queryArray.length > 0) {
					String[] utmSource = queryArray[0].split("%3D");
					jsonObject.put(utmSource[0], utmSource[1]);
				}
				if (queryArray.length > 1) {
					String[] utmMedium = queryArray[1].split("%3D");
					jsonObject.put(utmMedium[0], utmMedium[1]);
				}
				if (queryArray.length > 2) {
					String[] utmTerm = queryArray[2].split("%3D");
					jsonObject.put(utmTerm[0], utmTerm[1]);
				}
				if (queryArray.length > 3) {
					String[] utmContent = queryArray[3].split("%3D");
					jsonObject.put(utmContent[0], utmContent[1]);
				}
				if (queryArray.length > 4) {
					String[] utmCampaign = queryArray[4].split("%3D");
					jsonObject.put(utmCampaign[0], utmCampaign[1]);
				}
				referrerString = jsonObject.toString();
			} catch (JSONException | ArrayIndexOutOfBoundsException e) {
				referrerString = rawReferrer;
			}
		} else {
			referrerString = rawReferrer;
		}
		// Stores either the JSON or the raw text; initializeAPI reads this value back through
		// getInstallReferrer for the PreRegister request.
		UserDetails.setInstallReferrer(this,referrerString);
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with the activateApp call in onResume so the Facebook SDK records when the app
		// goes to the background.
		AppEventsLogger.deactivateApp(this);
	}

	//tracking referral
	public MobileAppTracker mobileAppTracker = null;

}
