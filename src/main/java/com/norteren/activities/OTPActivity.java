/*
 * Runs the one-time-code step of sign-in. The user types the code, or an SMS broadcast fills it
 * in, and it is sent with the stored user id and the device id for verification; resending
 * re-registers the user so the server sends a new code. onStart enables the SmsReceiver component
 * and listens for local broadcasts carrying the code, and onStop undoes both. After a verified
 * code, the stored login state picks the next step: 0 closes the screen or routes into the cart
 * flow, while any other value first calls preRegister, copies its reply into UserDetails, and then
 * lets moveToPreviousActivty open the target screen.
 */
package com.norteren.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.norteren.entities.OTPVerification;
import com.norteren.entities.PreRegister;
import com.norteren.entities.RegisterConsumerUser;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.receiver.SmsReceiver;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTPActivity extends Activity {
	TextView otpFooter, otpResend, otpActionBarVerify, otpActionBarTitle, otpHeader;
	RelativeLayout iconOTPMenu;
	EditText etOTP;
	ProgressBar otpProgressBar, otpLoading;
	/**
	 * Created in each onStart and unregistered in onStop through mgr, so those two lifecycle calls
	 * must stay paired.
	 */
	private BroadcastReceiver mBroadcastReceiver;
	LocalBroadcastManager mgr;
	/**
	 * Copied from the stored login state in verifyOTP. 0 means the verified user has no pending
	 * target screen; other values go to preRegister and then to moveToPreviousActivty.
	 */
	int NAV_POSITION;
	/**
	 * otp holds the field text read when verify is tapped. imei is read once in onCreate and sent
	 * with the verify, resend and preRegister requests.
	 */
	String otp, imei;
	/**
	 * Parsed from the stored past-address JSON only when the present flag is set. Otherwise it
	 * keeps its earlier value, which starts as null.
	 */
	DeliveryDetailsList deliveryDetailsListTemp;
	OTPVerification otpVerification = null;
	RegisterConsumerUser registerConsumerUser = null;
	/**
	 * Read from the fromCart intent extra, with false as the default. It picks which login screen
	 * to return to and whether a verified user goes on to checkout or the address screen.
	 */
	Boolean fromCart = false;
	/**
	 * Filled by preRegister from the stored past addresses. The cart branches declare their own
	 * local lists with the same name and leave this field untouched.
	 */
	List<DeliveryAddress> pastDeliveryDetailsList = new ArrayList<DeliveryAddress>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_otp);
		// Keeps the keyboard hidden when the screen opens, even though etOTP requests focus below.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Read once and reused for every request this screen sends.
		imei = telephonyManager.getDeviceId();
		fromCart = getIntent().getBooleanExtra("fromCart", false);
		otpHeader = (TextView) findViewById(R.id.otpHeader);
		otpFooter = (TextView) findViewById(R.id.otpFooter);
		otpResend = (TextView) findViewById(R.id.otpResend);
		otpActionBarVerify = (TextView) findViewById(R.id.otpActionBarVerify);
		otpActionBarTitle = (TextView) findViewById(R.id.otpActionBarTitle);
		iconOTPMenu = (RelativeLayout) findViewById(R.id.iconOTPMenu);
		otpProgressBar = (ProgressBar) findViewById(R.id.otpProgressBar);
		otpLoading = (ProgressBar) findViewById(R.id.otpLoading);
		etOTP = (EditText) findViewById(R.id.etOTP);
		otpLoading.setVisibility(View.GONE);

		otpHeader.setTypeface(NorteRenApplication.openSansRegular);
		otpFooter.setTypeface(NorteRenApplication.openSansRegular);
		otpResend.setTypeface(NorteRenApplication.openSansSemi);
		otpActionBarTitle.setTypeface(NorteRenApplication.openSansRegular);
		otpActionBarVerify.setTypeface(NorteRenApplication.openSansRegular);
		etOTP.setTypeface(NorteRenApplication.openSansRegular);
		// Underlines the whole resend label because the span runs from 0 to the text length, which
		// is 11 characters for "Resend Code".
		SpannableString content = new SpannableString("Resend Code");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		otpResend.setText(content);
		// The stored mobile number is appended so the user can see where the code was sent.
		otpHeader.setText("Please enter the 4 - digit verification code in the text message sent to " + UserDetails.getMobileNumber(this));

		// A logged-in user never stays here. With no past delivery address the location
		// confirmation opens, otherwise category search opens, and this screen finishes either
		// way. A logged-out user with no OTP pending is sent to the login screen that matches
		// fromCart, and this screen is not finished.
		if (UserDetails.isUserLoggedIn(this)) {
			if (!UserDetails.getPastDeliveryAddressPresent(this)) {
				StartIntent.startConfirmLocation(this, false);
				finish();
			} else {
				StartIntent.startCategorySearch(this);
				finish();
			}
		} else {
			if (!UserDetails.isOTPPending(this)) {
				if (fromCart) {
					StartIntent.startLoginActivityFromCart(this);
				} else {
					StartIntent.startLoginActivity(this);
				}
			}
		}

		etOTP.requestFocus();

		// Enter on key down acts like a tap on verify and is consumed. Every other key, and the
		// key-up event, returns false and passes through to the field.
		etOTP.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						otpActionBarVerify.performClick();
						handled = true;
					}
				}
				return handled;
			}
		});
		// Hides the button and shows the spinner before the request. The failure paths in the
		// callbacks bring them back and relabel the button Retry.
		otpActionBarVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				otpActionBarVerify.setVisibility(View.GONE);
				otpProgressBar.setVisibility(View.VISIBLE);
				otp = etOTP.getText().toString();
				verifyOTP();
			}
		});
		otpResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				resendOTP();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the screen returns to the foreground, this opens an analytics session, tags
		// the screen as OTP and uploads queued data.
		Localytics.openSession();
		Localytics.tagScreen("OTP");
		Localytics.upload();
	}

	@Override
	public void onStart() {
		// The SMS receiver component is enabled before the local listener is registered. Both are
		// undone in onStop, so neither runs while the screen is hidden.
		this.enableSmsModule();

		this.mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The smsOTP extra replaces whatever the user typed. Verification still waits for
				// a tap or for Enter.
				String otp = intent.getStringExtra("smsOTP");
				etOTP.setText(otp);
			}
		};
		this.mgr = LocalBroadcastManager.getInstance(this);
		// Only local broadcasts with the action com.norteren.OTP reach this receiver.
		this.mgr.registerReceiver(this.mBroadcastReceiver, new IntentFilter("com.norteren.OTP"));

		super.onStart();
	}

	@Override
	public void onStop() {
		// mgr and mBroadcastReceiver are set in onStart, which runs before every onStop.
		this.mgr.unregisterReceiver(this.mBroadcastReceiver);
		this.disableSmsModule();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back and the cancel button log the same event, differing only in the Click value. Both
		// return to the login screen through its OTP route and close this screen.
		Map<String, String> localyticsData = new HashMap<String, String>();
		localyticsData.put("Click", "Android Default Back");
		Localytics.tagEvent("OTP Back Pressed", localyticsData);
		StartIntent.startLoginActivityFromOTP(this);
		finish();
	}

	/**
	 * Takes a View so it can act as a click handler. It does the same as back, but logs Click as
	 * Cancel Button Pressed.
	 */
	public void goBack(View v) {
		Map<String, String> localyticsData = new HashMap<String, String>();
		localyticsData.put("Click", "Cancel Button Pressed");
		Localytics.tagEvent("OTP Back Pressed", localyticsData);
		StartIntent.startLoginActivityFromOTP(this);
		finish();
	}

	public void verifyOTP() {
		// The request carries the stored user id, the device id and the code read in the click
		// listener, so otp must be set before this call.
		otpVerification = new OTPVerification(UserDetails.getUserId(this), imei, otp);
		// Read before the request is sent, so the callback acts on the state as it was at send
		// time.
		NAV_POSITION = UserDetails.getCurrentLoginState(this);

		RestClientImplementation.verifyOTP(otpVerification, new OTPVerification.ShoutRestClientInterface() {

			@Override
			public void onOTPVerification(OTPVerification otpVerification, VolleyError error) {
				if (error == null) {
					// The success flag is a string compared with "true". Any other value takes the
					// invalid-code branch.
					if (otpVerification.getSuccess().equals("true")) {
						UserDetails.setUserLoggedIn(OTPActivity.this, true);
						UserDetails.setOTPPending(OTPActivity.this, false);
						Map<String, String> localyticsData = new HashMap<String, String>();
						localyticsData.put("OTP Submit Clicked Result", "Verified");
						Localytics.tagEvent("OTP", localyticsData);
						// A nonzero state means the user came from another screen. preRegister
						// refreshes the stored settings first and then routes there.
						if (NAV_POSITION != 0) {
							preRegister(NAV_POSITION);
						} else {
							otpActionBarVerify.setVisibility(View.VISIBLE);
							otpProgressBar.setVisibility(View.GONE);
							if (UserDetails.getPastDeliveryAddressPresent(OTPActivity.this)) {
								deliveryDetailsListTemp = new Gson().fromJson(UserDetails.getPastDeliveryAddress(OTPActivity.this), DeliveryDetailsList.class);
							}
							// Goes to checkout, or just closes, only when an address was added and
							// the first parsed past address has a non-null, non-empty street. For
							// example, a stored street of "" takes the else branch.
							if (UserDetails.getDeliveryAddressAdded(OTPActivity.this) && deliveryDetailsListTemp != null && deliveryDetailsListTemp.getDeliveryAddressList().get(0).getAddressStreet() != null
									&& !deliveryDetailsListTemp.getDeliveryAddressList().get(0).getAddressStreet().equals("")) {
								if (fromCart) {
									StartIntent.startCheckout(OTPActivity.this);
									finish();
								} else {
									finish();
								}
							} else {
								// This branch parses the past-address JSON without checking the
								// present flag. The address screen opens only when the parsed value
								// contains at least one address; otherwise this screen just closes.
								if (fromCart) {
									List<DeliveryAddress> pastDeliveryDetailsList = new ArrayList<DeliveryAddress>();
									DeliveryDetailsList deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(OTPActivity.this), DeliveryDetailsList.class);
									if (deliveryDetailsList != null && deliveryDetailsList.getDeliveryAddressList() != null && !deliveryDetailsList.getDeliveryAddressList().isEmpty()) {
										pastDeliveryDetailsList = deliveryDetailsList.getDeliveryAddressList();
										StartIntent.startMyAddressActivityFromCheckOut(OTPActivity.this, pastDeliveryDetailsList.get(0).getDeliveryLat(), pastDeliveryDetailsList.get(0).getDeliveryLong(),
												pastDeliveryDetailsList.get(0).getAddressLocality());
									}
									finish();
								} else {
									finish();
								}
							}
						}
					} else {
						// Each server message is shown as a toast. The button comes back labelled
						// Retry, the spinner hides, and an Invalid Code event is logged.
						String[] message = otpVerification.getMessage();
						for (int i = 0; i < message.length; i++) {
							CommonFunctions.toastString(message[i], OTPActivity.this);
							otpActionBarVerify.setText("Retry");
							otpActionBarVerify.setVisibility(View.VISIBLE);
							otpProgressBar.setVisibility(View.GONE);
							Map<String, String> localyticsData = new HashMap<String, String>();
							localyticsData.put("OTP Submit Clicked Result", "Invalid Code");
							Localytics.tagEvent("OTP", localyticsData);
						}
					}
				} else {
					// Any Volley error is reported as no internet connection, and the button comes
					// back as Retry.
					CommonFunctions.toastString("No Internet Connection. Kindly check", OTPActivity.this);
					otpActionBarVerify.setText("Retry");
					otpActionBarVerify.setVisibility(View.VISIBLE);
					otpProgressBar.setVisibility(View.GONE);
				}

			}
		}, this);
	}

	public void resendOTP() {

		// Hides verify and resend and shows the loading spinner. The callback restores all three
		// whatever the outcome, since those lines follow every branch.
		otpActionBarVerify.setVisibility(View.GONE);
		otpResend.setVisibility(View.GONE);
		otpLoading.setVisibility(View.VISIBLE);
		// Rebuilds the registration request from stored profile values plus the device id. A
		// success reply is treated as a new code having been sent.
		registerConsumerUser = new RegisterConsumerUser(UserDetails.getUserId(this), UserDetails.getMobileNumber(this), UserDetails.getConsumerName(this), UserDetails.getReferralCode(this), imei,
				UserDetails.getConsumerEmail(this), UserDetails.getInstallReferrer(this));
		RestClientImplementation.registerConsumerUser(registerConsumerUser, new RegisterConsumerUser.ShoutRestClientInterface() {

			@Override
			public void onRegisterConsumerUser(RegisterConsumerUser registerConsumerUser, VolleyError error) {
				if (error == null) {
					if (registerConsumerUser.getSuccess().equals("true")) {
						// On success the old code is cleared, the new auth token is stored, and
						// OTP-pending is set so that onCreate does not send the user back to
						// login.
						etOTP.setText("");
						UserDetails.setAuthToken(OTPActivity.this, registerConsumerUser.getConsumerDetails().getAuthToken());
						UserDetails.setOTPPending(OTPActivity.this, true);
						CommonFunctions.toastString("We have resent One Time Password (OTP) to your mobile number", OTPActivity.this);
						Localytics.tagEvent("Resend OTP");
					} else {
						// On a failure reply each server message is shown in turn, and the stored
						// token and pending flag stay as they were.
						String[] message = registerConsumerUser.getMessage();
						for (int i = 0; i < message.length; i++) {
							CommonFunctions.toastString(message[i], OTPActivity.this);
						}
					}

				} else {
					CommonFunctions.toastString("No Internet Connection. Kindly check", OTPActivity.this);
				}

				otpLoading.setVisibility(View.GONE);
				otpResend.setVisibility(View.VISIBLE);
				otpActionBarVerify.setVisibility(View.VISIBLE);
			}
		}, this);

	}

	public void enableSmsModule() {
		// Turns the SmsReceiver component on at run time. DONT_KILL_APP keeps the app process
		// running through the state change.
		PackageManager pm = getPackageManager();
		ComponentName componentName = new ComponentName(getApplicationContext(), SmsReceiver.class);
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	public void disableSmsModule() {
		// Turns the component off, so it receives no SMS broadcasts while this screen is stopped.
		PackageManager pm = getPackageManager();
		ComponentName componentName = new ComponentName(getApplicationContext(), SmsReceiver.class);

		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	public void moveToPreviousActivty(int actPos) {
		// Maps the saved login state to a screen. Each listed value first resets the state to 0 so
		// a later login does not reuse it. Values 1, 2, 3 and 4 open the address, orders, money
		// and referral screens, 5 and 9 both open category search, and 10 runs the cart routing.
		// Other values take no branch.
		if (actPos == 1) {
			UserDetails.setCurrentLoginState(this, 0);
			StartIntent.startMyAddressActivity(this);
			finish();
		} else if (actPos == 2) {
			UserDetails.setCurrentLoginState(this, 0);
			StartIntent.startMyOrdersActivity(this);
			finish();
		} else if (actPos == 3) {
			UserDetails.setCurrentLoginState(this, 0);
			StartIntent.startNinjaMoneyActivity(this);
			finish();
		} else if (actPos == 4) {
			UserDetails.setCurrentLoginState(this, 0);
			StartIntent.startReferAndEarnActivity(this);
			finish();
		} else if (actPos == 5) {
			UserDetails.setCurrentLoginState(this, 0);
			StartIntent.startCategorySearch(this);
			finish();
		} else if (actPos == 9) {
			UserDetails.setCurrentLoginState(this, 0);
			StartIntent.startCategorySearch(this);
			finish();
		} else if (actPos == 10) {
			// Mirrors the state-0 path in verifyOTP. Every branch below finishes this screen,
			// after first opening checkout or the address screen when fromCart is set.
			UserDetails.setCurrentLoginState(this, 0);
			otpActionBarVerify.setVisibility(View.VISIBLE);
			otpProgressBar.setVisibility(View.GONE);
			if (UserDetails.getPastDeliveryAddressPresent(OTPActivity.this)) {
				deliveryDetailsListTemp = new Gson().fromJson(UserDetails.getPastDeliveryAddress(OTPActivity.this), DeliveryDetailsList.class);
			}
			// Same test as in verifyOTP: an address was added and the first past address has a
			// non-empty street.
			if (UserDetails.getDeliveryAddressAdded(OTPActivity.this) && deliveryDetailsListTemp != null && deliveryDetailsListTemp.getDeliveryAddressList().get(0).getAddressStreet() != null
					&& !deliveryDetailsListTemp.getDeliveryAddressList().get(0).getAddressStreet().equals("")) {
				if (fromCart) {
					StartIntent.startCheckout(OTPActivity.this);
					finish();
				} else {
					finish();
				}
			} else {
				if (fromCart) {
					List<DeliveryAddress> pastDeliveryDetailsList = new ArrayList<DeliveryAddress>();
					// As in verifyOTP, this parses the past-address JSON without the present flag.
					// The address screen opens at the first entry only when the list is non-empty.
					DeliveryDetailsList deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(OTPActivity.this), DeliveryDetailsList.class);
					if (deliveryDetailsList != null && deliveryDetailsList.getDeliveryAddressList() != null && !deliveryDetailsList.getDeliveryAddressList().isEmpty()) {
						pastDeliveryDetailsList = deliveryDetailsList.getDeliveryAddressList();
						StartIntent.startMyAddressActivityFromCheckOut(OTPActivity.this, pastDeliveryDetailsList.get(0).getDeliveryLat(), pastDeliveryDetailsList.get(0).getDeliveryLong(),
								pastDeliveryDetailsList.get(0).getAddressLocality());
					}
					finish();
				} else {
					finish();
				}
			}
		}
	}

	public void preRegister(final int navPos) {
		// Sends the user id, auth token, GCM id, the app version as a string, two empty strings,
		// the device id and the install referrer.
		PreRegister preRegister = new PreRegister(UserDetails.getUserId(this), UserDetails.getAuthToken(this), UserDetails.getGcmId(this), String.valueOf(CommonFunctions.getPackageVersion(this)),
				"", "", imei, UserDetails.getInstallReferrer(this));

		// When past addresses are stored, the first one's latitude and longitude go with the
		// request. This expects the parsed list to hold at least one entry.
		if (UserDetails.getPastDeliveryAddressPresent(this)) {
			DeliveryDetailsList deliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(OTPActivity.this), DeliveryDetailsList.class);
			pastDeliveryDetailsList = deliveryDetailsList.getDeliveryAddressList();

			preRegister.setDeliveryLat(String.valueOf(pastDeliveryDetailsList.get(0).getDeliveryLat()));
			preRegister.setDeliveryLong(String.valueOf(pastDeliveryDetailsList.get(0).getDeliveryLong()));
		}

		RestClientImplementation.preRegister(preRegister, new PreRegister.ShoutRestClientInterface() {

			@Override
			public void onPreRegister(PreRegister preRegister, VolleyError error) {
				if (error == null) {
					// A false success flag shows Authentication Error and resets the button to
					// Retry. No stored values change in this branch.
					if (preRegister.getSuccess().equals("false")) {
						String[] message = { "Authentication Error" };
						CommonFunctions.errorMessage(message, OTPActivity.this);
						otpActionBarVerify.setText("Retry");
						otpActionBarVerify.setVisibility(View.VISIBLE);
						otpProgressBar.setVisibility(View.GONE);
					} else if (preRegister.getSuccess().equals("true")) {
						// Each string field is stored only when it is present and non-empty, so a
						// missing or empty value leaves the earlier stored one in place.
						if (preRegister.getConsumerId() != null && !preRegister.getConsumerId().equals("")) {
							UserDetails.setUserId(OTPActivity.this, preRegister.getConsumerId());
						}
						if (preRegister.getDeliveryDoorNo() != null && !preRegister.getDeliveryDoorNo().equals("")) {
							UserDetails.setDeliveryDoorNo(OTPActivity.this, preRegister.getDeliveryDoorNo());
						}
						if (preRegister.getDeliveryStreet() != null && !preRegister.getDeliveryStreet().equals("")) {
							UserDetails.setDeliveryStreet(OTPActivity.this, preRegister.getDeliveryStreet());
						}
						if (preRegister.getDeliverySociety() != null && !preRegister.getDeliverySociety().equals("")) {
							UserDetails.setDeliverySociety(OTPActivity.this, preRegister.getDeliverySociety());
						}
						if (preRegister.getDeliveryLocality() != null && !preRegister.getDeliveryLocality().equals("")) {
							UserDetails.setDeliveryLocality(OTPActivity.this, preRegister.getDeliveryLocality());
						}
						if (preRegister.getAuthToken() != null && !preRegister.getAuthToken().equals("")) {
							UserDetails.setAuthToken(OTPActivity.this, preRegister.getAuthToken());
						}
						if (preRegister.getShowReferral() != null && !preRegister.getShowReferral().equals("")) {
							UserDetails.setShowReferral(OTPActivity.this, preRegister.getShowReferral());
						}
						if (preRegister.getOTPBody() != null && !preRegister.getOTPBody().equals("")) {
							UserDetails.setOTPBody(OTPActivity.this, preRegister.getOTPBody());
						}
						if (preRegister.getPaymentKey() != null && !preRegister.getPaymentKey().equals("")) {
							UserDetails.setPaymentKey(OTPActivity.this, preRegister.getPaymentKey());
						}

						if (preRegister.getPaymentSalt() != null && !preRegister.getPaymentSalt().equals("")) {
							UserDetails.setPaymentSalt(OTPActivity.this, preRegister.getPaymentSalt());
						}
						if (preRegister.getPaymentSURL() != null && !preRegister.getPaymentSURL().equals("")) {
							UserDetails.setPaymentSurl(OTPActivity.this, preRegister.getPaymentSURL());
						}
						if (preRegister.getPaymentFURL() != null && !preRegister.getPaymentFURL().equals("")) {
							UserDetails.setPaymentFurl(OTPActivity.this, preRegister.getPaymentFURL());
						}
						if (preRegister.getPaymentCURL() != null && !preRegister.getPaymentCURL().equals("")) {
							UserDetails.setPaymentCurl(OTPActivity.this, preRegister.getPaymentCURL());
						}
						if (preRegister.getPaymentUrl() != null && !preRegister.getPaymentUrl().equals("")) {
							UserDetails.setPaymentUrl(OTPActivity.this, preRegister.getPaymentUrl());
						}
						if (preRegister.getReferralCredits() != null && !preRegister.getReferralCredits().equals("")) {
							UserDetails.setReferralCredits(OTPActivity.this, preRegister.getReferralCredits());
						}
						if (preRegister.getReferralHeader() != null && !preRegister.getReferralHeader().equals("")) {
							UserDetails.setReferralHeader(OTPActivity.this, preRegister.getReferralHeader());
						}
						if (preRegister.getReferralCode() != null && !preRegister.getReferralCode().equals("")) {
							UserDetails.setReferralCode(OTPActivity.this, preRegister.getReferralCode());
						}
						if (preRegister.getReferralInvite() != null && !preRegister.getReferralInvite().equals("")) {
							UserDetails.setReferralInvite(OTPActivity.this, preRegister.getReferralInvite());
						}

						if (preRegister.getNcCreditsUsageText() != null && !preRegister.getNcCreditsUsageText().equals("")) {
							UserDetails.setNcCreditsUsageText(OTPActivity.this, preRegister.getNcCreditsUsageText());
						}

						// Marks the shop as vanished when the shop list, its id object or the id
						// string is missing or empty. This code only ever sets the flag to true; a
						// valid id leaves the stored flag as it was.
						if (preRegister.getShopList() == null || preRegister.getShopList().get_id() == null || preRegister.getShopList().get_id().get$id() == null
								|| preRegister.getShopList().get_id().get$id().equals("")) {
							UserDetails.setShopVanished(OTPActivity.this, true);
						}

						if (preRegister.getShopList() != null) {
							// Partner id, minimum order and delivery charges follow the same
							// non-empty rule, checked only when a shop list came back.
							if (preRegister.getShopList().get_id() != null && preRegister.getShopList().get_id().get$id() != null && !preRegister.getShopList().get_id().get$id().equals("")) {
								UserDetails.setPartnerId(OTPActivity.this, preRegister.getShopList().get_id().get$id());
							}
							if (preRegister.getShopList().getMinOrder() != null && !preRegister.getShopList().getMinOrder().equals("")) {
								UserDetails.setMinOrderForFreeDelivery(OTPActivity.this, preRegister.getShopList().getMinOrder());
							}
							if (preRegister.getShopList().getDeliveryCharges() != null && !preRegister.getShopList().getDeliveryCharges().equals("")) {
								UserDetails.setDeliveryCharges(OTPActivity.this, preRegister.getShopList().getDeliveryCharges());
							}
						}

						if (preRegister.getInAppPopup() != null) {
							// The popup object is stored as JSON whenever it is present, with no
							// emptiness test.
							UserDetails.setInAppPopup(OTPActivity.this, new Gson().toJson(preRegister.getInAppPopup()));
						}
						if (preRegister.getShowInAppPopup() != null && !preRegister.getShowInAppPopup().equals("")) {
							UserDetails.setShowInAppPopup(OTPActivity.this, preRegister.getShowInAppPopup());
						}
						if (preRegister.getShowRating() != null && !preRegister.getShowRating().equals("")) {
							UserDetails.setShowRatingFor(OTPActivity.this, preRegister.getShowRating());
						}
						if (preRegister.getShowRatingText() != null && !preRegister.getShowRatingText().equals("")) {
							UserDetails.setShowRatingText(OTPActivity.this, preRegister.getShowRatingText());
						}

						if (preRegister != null && !preRegister.equals("")) {
							// The whole response is saved as JSON here, and the same JSON is saved
							// again as the categories selection below.
							UserDetails.setPreRegister(OTPActivity.this, new Gson().toJson(preRegister));
						}

						// The payment position is saved only when its COD entry exists and its
						// count is present and non-empty.
						if (preRegister.getPosition() != null && preRegister.getPosition().getCOD() != null && preRegister.getPosition().getCount() != null && !preRegister.getPosition().getCount().equals("")) {
							UserDetails.setPaymentPosition(OTPActivity.this, new Gson().toJson(preRegister.getPosition()));
						}
						if (preRegister.getShopClosedBrowse() != null && !preRegister.getShopClosedBrowse().equals("")) {
							UserDetails.setShopClosedBrowse(OTPActivity.this, preRegister.getShopClosedBrowse());
						}

						if (preRegister.getShopClosedBody() != null && !preRegister.getShopClosedBody().equals("")) {
							UserDetails.setShopClosedBody(OTPActivity.this, preRegister.getShopClosedBody());
						}

						if (preRegister.getShopClosedHeader() != null && !preRegister.getShopClosedHeader().equals("")) {
							UserDetails.setShopClosedHeader(OTPActivity.this, preRegister.getShopClosedHeader());
						}

						if (preRegister.getCashBackText() != null && !preRegister.getCashBackText().equals("")) {
							UserDetails.setCashBackText(OTPActivity.this, preRegister.getCashBackText());
						}
						if (preRegister.getPaymentFailureMessage() != null && !preRegister.getPaymentFailureMessage().equals("")) {
							UserDetails.setPaymentFailureMessage(OTPActivity.this, preRegister.getPaymentFailureMessage());
						}

						// Saved without any condition, using the same serialized response as the
						// pre-register copy.
						UserDetails.setCategoriesSelection(OTPActivity.this, new Gson().toJson(preRegister));

						if (preRegister.getFeedbackEmail() != null && !preRegister.getFeedbackEmail().equals("")) {
							UserDetails.setFeedBackEmail(OTPActivity.this, preRegister.getFeedbackEmail());
						}
						if (preRegister.getCustomerCare() != null && !preRegister.getCustomerCare().equals("")) {
							UserDetails.setCustomerCare(OTPActivity.this, preRegister.getCustomerCare());
						}
						if (preRegister.getPlacesApiKey() != null && !preRegister.getPlacesApiKey().equals("")) {
							UserDetails.setPlacesApiKey(OTPActivity.this, preRegister.getPlacesApiKey());
						}
						if (preRegister.getPlaceOrderText() != null && !preRegister.getPlaceOrderText().equals("")) {
							UserDetails.setPlaceOrderText(OTPActivity.this, preRegister.getPlaceOrderText());
						}

						// Each payment-method entry is stored when it is non-null. The SC and CC
						// values are read back and logged right after they are stored.
						if (preRegister.getPaymentScreen() != null && !preRegister.getPaymentScreen().equals("")) {
							if (preRegister.getPaymentScreen().getSC() != null) {
								UserDetails.setSC(OTPActivity.this, preRegister.getPaymentScreen().getSC());
								Log.d("setSC", "setSC" + UserDetails.getSC(OTPActivity.this));
							}
							if (preRegister.getPaymentScreen().getCC() != null) {
								UserDetails.setCC(OTPActivity.this, preRegister.getPaymentScreen().getCC());
								Log.d("setCC", "setCC" + UserDetails.getCC(OTPActivity.this));
							}
							if (preRegister.getPaymentScreen().getNB() != null) {
								UserDetails.setNB(OTPActivity.this, preRegister.getPaymentScreen().getNB());
							}
							if (preRegister.getPaymentScreen().getPayU() != null) {
								UserDetails.setPayuOffer(OTPActivity.this, preRegister.getPaymentScreen().getPayU());
							}
							if (preRegister.getPaymentScreen().getCOD() != null) {
								UserDetails.setCOD(OTPActivity.this, preRegister.getPaymentScreen().getCOD());
							}
							if (preRegister.getPaymentScreen().getPaytm() != null) {
								UserDetails.setPaytmOffer(OTPActivity.this, preRegister.getPaymentScreen().getPaytm());
							}
							if (preRegister.getPaymentScreen().getMobikwik() != null) {
								UserDetails.setMobikwikOffer(OTPActivity.this, preRegister.getPaymentScreen().getMobikwik());
							}
							if (preRegister.getPaymentScreen().getPayZapp() != null) {
								UserDetails.setPayZappOffer(OTPActivity.this, preRegister.getPaymentScreen().getPayZapp());
							}
						}

						// Share settings are stored field by field under the same
						// present-and-non-empty rule as the top-level strings.
						if (preRegister.getFbShareDetails() != null && !preRegister.getFbShareDetails().equals("")) {
							if (preRegister.getFbShareDetails().getFbEnable() != null && !preRegister.getFbShareDetails().getFbEnable().equals("")) {
								UserDetails.setFbEnable(OTPActivity.this, preRegister.getFbShareDetails().getFbEnable());
							}

							if (preRegister.getFbShareDetails().getFbHeaderText() != null && !preRegister.getFbShareDetails().getFbHeaderText().equals("")) {
								UserDetails.setFbHeaderText(OTPActivity.this, preRegister.getFbShareDetails().getFbHeaderText());
							}

							if (preRegister.getFbShareDetails().getFbStatusText() != null && !preRegister.getFbShareDetails().getFbStatusText().equals("")) {
								UserDetails.setFbStatusText(OTPActivity.this, preRegister.getFbShareDetails().getFbStatusText());
							}

							if (preRegister.getFbShareDetails().getFbShareLink() != null && !preRegister.getFbShareDetails().getFbShareLink().equals("")) {
								UserDetails.setFbSharelink(OTPActivity.this, preRegister.getFbShareDetails().getFbShareLink());
							}

							if (preRegister.getFbShareDetails().getFbShareImage() != null && !preRegister.getFbShareDetails().getFbShareImage().equals("")) {
								UserDetails.setFbShareImage(OTPActivity.this, preRegister.getFbShareDetails().getFbShareImage());
							}

						}
						// Navigation happens only after every field above has been saved, so the
						// next screen reads the refreshed values.
						moveToPreviousActivty(navPos);
					}

				} else {
					// A transport error leaves all stored values unchanged and returns the button
					// as Retry, so the user can send verification again.
					CommonFunctions.toastString("No Internet Connection. Kindly check", OTPActivity.this);
					otpActionBarVerify.setText("Retry");
					otpActionBarVerify.setVisibility(View.VISIBLE);
					otpProgressBar.setVisibility(View.GONE);
				}

			}
		}, this);
	}
}
