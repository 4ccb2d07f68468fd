/*
 * Collects a name, email, 10-digit mobile number and optional referral code, checks each field as
 * the user types, and registers the consumer with the backend before opening the OTP screen.
 * onCreate wires text watchers and focus listeners that keep the three *Validated flags current
 * through checkName, checkEmail and checkMobile. startVerify requires all three flags and a
 * network connection, then runs the chain validateMobileNumber, verifyReferralCode, verify and
 * login, where the last two steps wait on asynchronous server callbacks. A logged-in user is
 * redirected away at once, and a pending OTP opens the OTP screen. Every failure path hides the
 * progress bar and shows the verify button again.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.IsValidReferralCode;
import com.norteren.entities.RegisterConsumerUser;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint is silenced because the overlay and the name field install touch listeners that do not call
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class LoginActivity extends Activity {
	TextView txtErrorLogin, txtDealsVerifyAccount;
	TextView verifyButton;
	EditText mobileNumberText, consumerNameText, referralCodeText, consumerEmailText;
	ProgressBar loginProgressBar;
	RelativeLayout relReferral, rlCreateAccountVerifyHolder, loginReferralInfoBg;
	LinearLayout loginReferralInfoHolder;
	ImageView imgInfoReferral;
	/**
	 * consumerId stays empty unless a stored user id exists. The four consumer strings are copies
	 * of the fields, taken in validateMobileNumber and verifyReferralCode, and login() sends them.
	 * imei holds the device id read in onCreate.
	 */
	String mobileNumber, consumerName, consumerEmail, referralCode, consumerId = "", error, imei;
	/**
	 * startVerify proceeds only when nameValidated, emailValidated and mobileValidated are all
	 * true. isReferralCodeEmpty is set true on submits without a code and false on the referral
	 * failure paths, and login() uses it only to pick the analytics label.
	 */
	Boolean nameValidated = false, emailValidated = false, mobileValidated = false, registerResend = false, fromOTP = false, isReferralCodeEmpty = false;
	RegisterConsumerUser registerConsumerUser = null;
	/**
	 * NAV_POSITION comes from the "navPosition" extra and defaults to 0. It picks the entry-point
	 * label and header text in onCreate and is saved after a successful registration.
	 */
	int retryCount = 0, NAV_POSITION;
	/**
	 * When showReferral is false, the referral row is hidden and the Enter key submits from the
	 * mobile field instead of the referral field.
	 */
	Boolean showReferral = true, fromCart = false;
	InputMethodManager imm;
	TextView tvLoginName, tvLoginEmail, tvLoginMobileNumber, tvReferral, referralInfoOk;
	/**
	 * Holds the attributes for the "Verfiy Account" analytics event. It stays empty when no entry
	 * point matches.
	 */
	Map<String, String> fromWhichActivity;

	/**
	 * The whole input must match the platform email pattern, not just a part of it.
	 */
	public boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * The length is checked first, so for example an 11-digit input fails before the platform
	 * phone pattern is ever applied.
	 */
	public boolean isMobileValid(String number) {
		if (number.length() == 10)
			return Patterns.PHONE.matcher(number).matches();
		else
			return false;
	}

	/**
	 * Has three outcomes: empty clears the icon and flag without any error; 1 to 3 characters is
	 * invalid and shows an error only when showError is set; 4 or more is valid and shows a tick.
	 * The name text watcher passes false, so typing never pops an error. Moving focus to the email
	 * field passes true.
	 */
	public void checkName(String name, Boolean showError) {
		if (name.length() == 0) {
			nameValidated = false;
			consumerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if (name.length() < 4) {
			nameValidated = false;
			if (showError) {
				consumerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
				txtErrorLogin.setText("Name should be atleast 4 characters");
				txtErrorLogin.setVisibility(View.VISIBLE);
			}
		} else {
			nameValidated = true;
			// The shared error line is hidden only when it holds this field's own message, so an
			// error from another field stays visible.
			if (txtErrorLogin.getText() == "Name should be atleast 4 characters")
				txtErrorLogin.setVisibility(View.INVISIBLE);
			consumerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
		}
	}

	/**
	 * Follows the same three-way scheme as checkName. The loud check with showError set runs when
	 * the mobile field gains focus.
	 */
	public void checkEmail(String email, Boolean showError) {
		if (email.length() == 0) {
			emailValidated = false;
			consumerEmailText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if (isEmailValid(email)) {
			emailValidated = true;
			if (txtErrorLogin.getText() == "Invalid email-id")
				txtErrorLogin.setVisibility(View.INVISIBLE);
			consumerEmailText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
		} else {
			emailValidated = false;
			if (showError) {
				consumerEmailText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
				txtErrorLogin.setText("Invalid email-id");
				txtErrorLogin.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Follows the same three-way scheme. The loud check runs when the referral field gains focus,
	 * which only happens while the referral row is shown; otherwise startVerify reports mobile
	 * errors.
	 */
	public void checkMobile(String number, Boolean showError) {	if (number.length() == 0) {
			mobileValidated = false;
			mobileNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else if (isMobileValid(number.toString())) {
			mobileValidated = true;
			if (txtErrorLogin.getText() == "Enter valid 10 digit mobile number")
				txtErrorLogin.setVisibility(View.INVISIBLE);
			mobileNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
		} else {
			mobileValidated = false;
			if (showError) {
				mobileNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
				txtErrorLogin.setText("Enter valid 10 digit mobile number");
				txtErrorLogin.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		// Keeps the keyboard closed when the screen opens; it appears only once the user taps a
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getApplicationContext();
		imm = (InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE);
		txtErrorLogin = (TextView) findViewById(R.id.txtErrorLogin);
		txtErrorLogin.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.loginActionBarTitle)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.loginActionBarVerfiy)).setTypeface(NorteRenApplication.openSansRegular);
		txtDealsVerifyAccount = (TextView) findViewById(R.id.txtDealsVerifyAccount);
		txtDealsVerifyAccount.setTypeface(NorteRenApplication.openSansSemi);
		rlCreateAccountVerifyHolder = (RelativeLayout) findViewById(R.id.rlCreateAccountVerifyHolder);
		imgInfoReferral = (ImageView) findViewById(R.id.imgInfoReferral);
		rlCreateAccountVerifyHolder.setVisibility(View.VISIBLE);
		// The device id is read once here and then sent with both the referral check and the
		// registration.
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		imei = telephonyManager.getDeviceId();
		Intent intent = getIntent();
		fromOTP = (intent.getBooleanExtra("fromOTP", false));
		fromCart = (intent.getBooleanExtra("fromCart", false));
		NAV_POSITION = (intent.getIntExtra("navPosition", 0));
		// A stored value of "0" hides the referral row; any other value keeps it.
		if (UserDetails.getShowReferral(this).equals("0"))
			showReferral = false;
		txtDealsVerifyAccount.setVisibility(View.VISIBLE);
		fromWhichActivity = new HashMap<String, String>();
		// For users who are not logged in, NAV_POSITION picks the analytics label and the header
		// text. For example, 2 gives "My Orders" and "Verify Account to view your orders", and 10
		// gives "Cart". The fromOTP case is reached only when no earlier branch matched.
		if (!UserDetails.isUserLoggedIn(this) && NAV_POSITION == 1) {
			fromWhichActivity.put("From", "My Address");
			txtDealsVerifyAccount.setVisibility(View.GONE);
			txtErrorLogin.setVisibility(View.INVISIBLE);
		} else if (!UserDetails.isUserLoggedIn(this) && NAV_POSITION == 2) {
			fromWhichActivity.put("From", "My Orders");
			txtDealsVerifyAccount.setText("Verify Account to view your orders");
			txtErrorLogin.setVisibility(View.GONE);
		} else if (!UserDetails.isUserLoggedIn(this) && NAV_POSITION == 3) {
			fromWhichActivity.put("From", "Ninja Money");
			txtDealsVerifyAccount.setText("Verify Account to view Ninja Money");
			txtErrorLogin.setVisibility(View.GONE);
		} else if (!UserDetails.isUserLoggedIn(this) && NAV_POSITION == 4) {
			fromWhichActivity.put("From", "Free Grocery");
			txtDealsVerifyAccount.setVisibility(View.GONE);
			txtErrorLogin.setVisibility(View.INVISIBLE);
		} else if (!UserDetails.isUserLoggedIn(this) && NAV_POSITION == 9) {
			fromWhichActivity.put("From", "Nav Drawer Main");
			txtDealsVerifyAccount.setVisibility(View.GONE);
			txtErrorLogin.setVisibility(View.INVISIBLE);
		} else if (!UserDetails.isUserLoggedIn(this) && NAV_POSITION == 10) {
			txtDealsVerifyAccount.setText("Verify Account to place Order");
			fromWhichActivity.put("From", "Cart");
			txtErrorLogin.setVisibility(View.GONE);
		} else if (fromOTP) {
			txtDealsVerifyAccount.setVisibility(View.GONE);
			fromWhichActivity.put("From", "OTP");
			txtErrorLogin.setVisibility(View.INVISIBLE);
		}
		// The event is tagged before the redirect checks below, so it is sent even when the user
		// is sent straight to another screen.
		Localytics.tagEvent("Verfiy Account", fromWhichActivity);

		if (UserDetails.getUserId(this) != "")
			consumerId = UserDetails.getUserId(this);
		// A logged-in user goes to location confirmation if no past delivery address is stored,
		// otherwise to category search. finish() does not return from onCreate, so the view setup
		// below still runs.
		if (UserDetails.isUserLoggedIn(this)) {
			if (!UserDetails.getPastDeliveryAddressPresent(this)) {
				StartIntent.startConfirmLocation(this, false);
				finish();
			} else {
				StartIntent.startCategorySearch(this);
				finish();
			}
		} else if (UserDetails.isOTPPending(this) && !fromOTP) {
			if (fromCart)
				StartIntent.startOTPActivityFromCart(this);
			else
				StartIntent.startOTPActivity(this);
		}
		tvLoginName = (TextView) findViewById(R.id.tvLoginName);
		tvLoginEmail = (TextView) findViewById(R.id.tvLoginEmail);
		tvLoginMobileNumber = (TextView) findViewById(R.id.tvLoginMobileNumber);
		tvReferral = (TextView) findViewById(R.id.tvReferral);
		tvLoginName.setTypeface(NorteRenApplication.openSansRegular);
		tvLoginEmail.setTypeface(NorteRenApplication.openSansRegular);
		tvLoginMobileNumber.setTypeface(NorteRenApplication.openSansRegular);
		tvReferral.setTypeface(NorteRenApplication.openSansRegular);
		// The floating labels above the fields start hidden; the text watchers show them once a
		// field has text.
		tvLoginName.setVisibility(View.INVISIBLE);
		tvLoginEmail.setVisibility(View.INVISIBLE);
		tvLoginMobileNumber.setVisibility(View.INVISIBLE);
		tvReferral.setVisibility(View.INVISIBLE);
		verifyButton = (TextView) findViewById(R.id.loginActionBarVerfiy);
		mobileNumberText = (EditText) findViewById(R.id.etLoginMobileNumber);
		consumerNameText = (EditText) findViewById(R.id.etLoginName);
		referralCodeText = (EditText) findViewById(R.id.etLoginReferralCode);
		loginProgressBar = (ProgressBar) findViewById(R.id.loginProgressBar);
		consumerEmailText = (EditText) findViewById(R.id.etLoginEmail);
		consumerNameText.setTypeface(NorteRenApplication.openSansRegular);
		mobileNumberText.setTypeface(NorteRenApplication.openSansRegular);
		consumerEmailText.setTypeface(NorteRenApplication.openSansRegular);
		referralCodeText.setTypeface(NorteRenApplication.openSansRegular);
		CommonFunctions.setCapitalizeWordTextWatcher(consumerNameText);
		// The cursor stays hidden until the first touch. That touch also clears the header and
		// error line, and returning false lets the normal focus and editing still happen.
		consumerNameText.setCursorVisible(false);
		consumerNameText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				consumerNameText.setCursorVisible(true);
				txtDealsVerifyAccount.setVisibility(View.GONE);
				txtErrorLogin.setVisibility(View.INVISIBLE);
				return false;
			}
		});
		relReferral = (RelativeLayout) findViewById(R.id.relReferral);
		loginReferralInfoBg = (RelativeLayout) findViewById(R.id.loginReferralInfoBg);
		loginReferralInfoHolder = (LinearLayout) findViewById(R.id.loginReferralInfoHolder);
		referralInfoOk = (TextView) findViewById(R.id.referralInfoOk);
		referralInfoOk.setTypeface(NorteRenApplication.openSansSemi);
		((TextView) findViewById(R.id.referralInfoDescription)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.referralInfoOk)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.referralInfoHeader)).setTypeface(NorteRenApplication.openSansSemi);
		if (!showReferral)
			relReferral.setVisibility(View.GONE);
		else
			relReferral.setVisibility(View.VISIBLE);
		loginReferralInfoBg.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Swallow clicks so they don't reach the views behind the overlay
			}
		});
		// Compares the touch point with the info card's rectangle from getLocationOnScreen. For
		// example, with the card at (100,400) and 500 by 300 in size, a touch at (50,500) has x
		// below 100, so the overlay closes and the event is consumed. A touch at (300,500) is
		// inside the card and is passed on.
		loginReferralInfoBg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean touchConsumed = false;
				float xPoint = event.getX();
				float yPoint = event.getY();
				int[] location = new int[2];
				loginReferralInfoHolder.getLocationOnScreen(location);
				if ((xPoint < location[0] || xPoint > location[0] + loginReferralInfoHolder.getWidth()) || (yPoint < location[1] || yPoint > location[1] + loginReferralInfoHolder.getHeight())) {
					loginReferralInfoBg.setVisibility(View.GONE);
					touchConsumed = true;
				}
				return touchConsumed;
			}
		});
		// Any of the four fields may hold the keyboard, so each window token is hidden before the
		// overlay is shown.
		imgInfoReferral.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(mobileNumberText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(consumerEmailText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(consumerNameText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(referralCodeText.getWindowToken(), 0);
				loginReferralInfoBg.setVisibility(View.VISIBLE);
				Localytics.tagEvent("Referral Info Tool Tip Clicked");
			}
		});
		referralInfoOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loginReferralInfoBg.setVisibility(View.GONE);
			}
		});
		loginProgressBar.setVisibility(View.GONE);
		// Coming back from the OTP screen, the fields are filled from stored details and all three
		// flags are set directly, so startVerify accepts them without rechecking. The text
		// watchers are added after this block, so these setText calls do not fire them; that is
		// why the labels and ticks are set by hand here.
		if (fromOTP) {
			tvLoginName.setVisibility(View.VISIBLE);
			tvLoginEmail.setVisibility(View.VISIBLE);
			tvLoginMobileNumber.setVisibility(View.VISIBLE);
			consumerNameText.setText(UserDetails.getConsumerName(this));
			consumerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
			consumerEmailText.setText(UserDetails.getConsumerEmail(this));
			consumerEmailText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
			mobileNumberText.setText(UserDetails.getMobileNumber(this));
			mobileNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
			if (UserDetails.getReferralCode(this).length() > 0) {
				tvReferral.setVisibility(View.VISIBLE);
				referralCodeText.setText(UserDetails.getReferralCode(this));
			}
			nameValidated = true;
			emailValidated = true;
			mobileValidated = true;
		}
		// onTextChanged toggles the floating label and clears the icon. afterTextChanged then
		// rechecks the name silently, which puts the tick back if the value is still valid.
		TextWatcher textNameWatched = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0)
					tvLoginName.setVisibility(View.VISIBLE);
				else
					tvLoginName.setVisibility(View.INVISIBLE);
				consumerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				txtDealsVerifyAccount.setVisibility(View.GONE);
			}

			public void afterTextChanged(Editable s) {
				checkName(s.toString(), false);
			}
		};
		consumerNameText.addTextChangedListener(textNameWatched);

		TextWatcher textEmailWatched = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0)
					tvLoginEmail.setVisibility(View.VISIBLE);
				else
					tvLoginEmail.setVisibility(View.INVISIBLE);
				consumerEmailText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				txtDealsVerifyAccount.setVisibility(View.GONE);
			}

			public void afterTextChanged(Editable s) {
				checkEmail(s.toString(), false);
			}
		};
		consumerEmailText.addTextChangedListener(textEmailWatched);
		// Focus moving forward validates the field before it with errors shown: email focus checks
		// the name, mobile focus checks the email, and referral focus checks the mobile number.
		consumerEmailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					checkName(consumerNameText.getText().toString(), true);
			}
		});

		TextWatcher textMobileNumberWatched = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0)
					tvLoginMobileNumber.setVisibility(View.VISIBLE);
				else
					tvLoginMobileNumber.setVisibility(View.INVISIBLE);
				mobileNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				txtDealsVerifyAccount.setVisibility(View.GONE);
			}

			public void afterTextChanged(Editable s) {
				checkMobile(s.toString(), false);
			}
		};
		mobileNumberText.addTextChangedListener(textMobileNumberWatched);
		mobileNumberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					checkEmail(consumerEmailText.getText().toString(), true);
			}
		});

		TextWatcher textReferralCodeWatched = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0)
					tvReferral.setVisibility(View.VISIBLE);
				else
					tvReferral.setVisibility(View.INVISIBLE);
				txtDealsVerifyAccount.setVisibility(View.GONE);
			}
			// Only the invalid-referral message is cleared by editing the code; errors from other
			// fields stay visible.
			public void afterTextChanged(Editable s) {
				if(txtErrorLogin.getText() == "Invalid referral code"){
					txtErrorLogin.setVisibility(View.INVISIBLE);
				}
			}
		};
		// The Enter key submits from the last visible field. Only ACTION_DOWN triggers, so one key
		// press submits once, and returning true keeps Enter out of the text.
		if (!showReferral) {
			mobileNumberText.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
						verifyButton.performClick();
						return true;
					}
					return false;
				}
			});
		} else {
			// The referral watcher and focus check are attached only when the referral row is
			// visible.
			referralCodeText.addTextChangedListener(textReferralCodeWatched);
			referralCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {

					if (hasFocus)
						checkMobile(mobileNumberText.getText().toString(), true);
				}
			});
			referralCodeText.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
						verifyButton.performClick();
						return true;
					}
					return false;
				}
			});
		}
	}

	/**
	 * The button is swapped for the progress bar first; each rejection below swaps them back. When
	 * a field is invalid, the message priority is: all three invalid gives the generic message,
	 * otherwise the first failing field in the order name, email, mobile. For that field, its
	 * length chooses between "empty" and "malformed". For example, a name "Al" with an empty
	 * mobile number reports "Name should be atleast 4 characters".
	 */
	public void startVerify(View v) {
		verifyButton.setVisibility(View.GONE);
		loginProgressBar.setVisibility(View.VISIBLE);
		if (nameValidated && emailValidated && mobileValidated) {
			if (CommonFunctions.isNetworkAvailable(this)) {
				txtErrorLogin.setVisibility(View.INVISIBLE);
				// The null argument is accepted because validateMobileNumber ignores its View
				// parameter.
				validateMobileNumber(null);
			} else {
				txtErrorLogin.setText("Kindly Turn On Internet");
				txtErrorLogin.setVisibility(View.VISIBLE);
				loginProgressBar.setVisibility(View.GONE);
				verifyButton.setVisibility(View.VISIBLE);
			}
		} else {
			loginProgressBar.setVisibility(View.GONE);
			verifyButton.setVisibility(View.VISIBLE);
			if (!nameValidated && !emailValidated && !mobileValidated) {
				txtErrorLogin.setText("All fields are required *");
				txtErrorLogin.setVisibility(View.VISIBLE);
			} else if (!nameValidated) {
				if (consumerNameText.getText().length() > 0)
					txtErrorLogin.setText("Name should be atleast 4 characters");
				else
					txtErrorLogin.setText("Name can't be empty");
				txtErrorLogin.setVisibility(View.VISIBLE);
				consumerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
			} else if (!emailValidated) {
				if (consumerEmailText.getText().length() > 0)
					txtErrorLogin.setText("Invalid email-id");
				else
					txtErrorLogin.setText("Email-id can't be empty");
				txtErrorLogin.setVisibility(View.VISIBLE);
				consumerEmailText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
			} else if (!mobileValidated) {
				if (mobileNumberText.getText().length() > 0)
					txtErrorLogin.setText("Enter valid 10 digit mobile number");
				else
					txtErrorLogin.setText("Mobile number can't be empty");
				txtErrorLogin.setVisibility(View.VISIBLE);
				mobileNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
			} else {
				txtErrorLogin.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Localytics.openSession();
		Localytics.tagScreen("Login");
		Localytics.upload();
	}

	@Override
	public void onBackPressed() {
		if (loginReferralInfoBg.getVisibility() == View.VISIBLE) {
			loginReferralInfoBg.setVisibility(View.GONE);
		} else {
			Map<String, String> values_call = new HashMap<String, String>();
			values_call.put("Click", "Android Default");
			Localytics.tagEvent("Login Back", values_call);
			finish();
		}
	}

	/**
	 * Copies the field texts into the fields that login() later sends. It then rechecks the name
	 * length and requires exactly 10 characters for the mobile number before moving on to the
	 * referral step.
	 */
	public void validateMobileNumber(View v) {
		mobileNumber = mobileNumberText.getText().toString();
		consumerName = consumerNameText.getText().toString();
		consumerEmail = consumerEmailText.getText().toString();
		if (consumerName != null && !consumerName.equals("")) {
			if (consumerName.length() < 4) {
				txtErrorLogin.setText("Name cant have special characters");
				txtErrorLogin.setVisibility(View.VISIBLE);
				loginProgressBar.setVisibility(View.GONE);
				verifyButton.setVisibility(View.VISIBLE);
			} else if (mobileNumber != null && !mobileNumber.equals("")) {
				if (mobileNumber.length() == 10) {
					verifyReferralCode();
				} else {
					txtErrorLogin.setText("Not a valid 10 digit mobile number");
					txtErrorLogin.setVisibility(View.VISIBLE);
					loginProgressBar.setVisibility(View.GONE);
					verifyButton.setVisibility(View.VISIBLE);
				}
			} else {
				txtErrorLogin.setText("Mobile number can't be empty");
				txtErrorLogin.setVisibility(View.VISIBLE);
				loginProgressBar.setVisibility(View.GONE);
				verifyButton.setVisibility(View.VISIBLE);
			}
		} else {
			txtErrorLogin.setText("Name can't be empty");
			txtErrorLogin.setVisibility(View.VISIBLE);
			loginProgressBar.setVisibility(View.GONE);
			verifyButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * An empty code skips the server and goes straight to verify(). Otherwise the code and device
	 * id are checked asynchronously, and the chain continues only when the reply's success field
	 * is the string "true". Both a "false" reply and a network error stop the chain here and
	 * restore the button.
	 */
	private void verifyReferralCode() {
		referralCode = referralCodeText.getText().toString();
		if (referralCode == null || referralCode.length() <= 0) {
			isReferralCodeEmpty = true;
			verify();
		} else {		
		IsValidReferralCode isValidReferralCode = new IsValidReferralCode(referralCodeText.getText().toString(), imei);
			RestClientImplementation.isValidReferralCode(isValidReferralCode, new IsValidReferralCode.ShoutRestClientInterface() {
				public void onIsValidReferralCode(IsValidReferralCode isValidReferralCode, VolleyError error) {
				if (error == null) {
					if (isValidReferralCode.getSuccess().equals("true")) {
						verify();
					} else {
						isReferralCodeEmpty = false;
						Map<String, String> values = new HashMap<String, String>();
						values.put("Verify Clicked Result", "Failure Invalid Referral");
						Localytics.tagEvent("Login", values);
						txtErrorLogin.setText("Invalid referral code");
						txtErrorLogin.setVisibility(View.VISIBLE);
						loginProgressBar.setVisibility(View.GONE);
						verifyButton.setVisibility(View.VISIBLE);
					}
				} else {
					isReferralCodeEmpty = false;
					txtErrorLogin.setText("Kindly turn on Internet");
					txtErrorLogin.setVisibility(View.VISIBLE);
					loginProgressBar.setVisibility(View.GONE);
					verifyButton.setVisibility(View.VISIBLE);
				}
			}
			}, this);
	}
	}
	
	/**
	 * An empty or null network operator means the phone is not on a cellular network, and
	 * registration is blocked in that case. The progress state is set again because verify() can
	 * run directly after the referral callback.
	 */
	private void verify() {
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (mngr.getNetworkOperator() == null || mngr.getNetworkOperator().equals("")) {
			txtErrorLogin.setText("Mobile network unavailable");
			txtErrorLogin.setVisibility(View.VISIBLE);
			loginProgressBar.setVisibility(View.GONE);
			verifyButton.setVisibility(View.VISIBLE);
		} else {
			loginProgressBar.setVisibility(View.VISIBLE);
			verifyButton.setVisibility(View.GONE);
			login();
		}
	}

	/**
	 * Builds the registration from the copied field values, consumerId, the device id and the
	 * stored install referrer. On success it saves the returned id, auth token and contact
	 * details, marks the OTP as pending, sends the install and login analytics events, and opens
	 * the OTP screen without finishing this one. A server refusal shows each returned message as a
	 * toast, and a network error shows one toast. Both failures relabel the button "Retry", and
	 * pressing it reruns the whole chain from startVerify.
	 */
	public void login() {
		registerConsumerUser = new RegisterConsumerUser(consumerId, mobileNumber, consumerName, referralCode, imei, consumerEmail, UserDetails.getInstallReferrer(this));
		RestClientImplementation.registerConsumerUser(registerConsumerUser, new RegisterConsumerUser.ShoutRestClientInterface() {
			public void onRegisterConsumerUser(RegisterConsumerUser registerConsumerUser, VolleyError error) {
				if (error == null) {
					if (registerConsumerUser.getSuccess().equals("true")) {
						UserDetails.setUserId(LoginActivity.this, registerConsumerUser.getConsumerDetails().get_id().get$id());
						UserDetails.setAuthToken(LoginActivity.this, registerConsumerUser.getConsumerDetails().getAuthToken());
						UserDetails.setMobileNumber(LoginActivity.this, registerConsumerUser.getConsumerMobileNumber());
						UserDetails.setConsumerEmail(LoginActivity.this, registerConsumerUser.getConsumerEmail());
						UserDetails.setConsumerName(LoginActivity.this, registerConsumerUser.getConsumerName());
						// With the OTP marked pending, a later open of this screen without fromOTP
						// sends the user straight to the OTP screen.
						UserDetails.setOTPPending(LoginActivity.this, true);


						// Google Analytics for Install
						Log.d("NCReferrer", "@" + UserDetails.getInstallReferrer(LoginActivity.this));
						Tracker googleAnalyticsTracker = ((NorteRenApplication) getApplication()).getTracker(NorteRenApplication.TrackerName.APP_TRACKER);
						// The stored install referrer becomes the action of a Google Analytics
						// "Install" event.
						googleAnalyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Install").setAction(UserDetails.getInstallReferrer(LoginActivity.this)).build());

						if (!isReferralCodeEmpty) {
							Map<String, String> values = new HashMap<String, String>();
							values.put("Verify Clicked Result", "Success with Referral");
							Localytics.tagEvent("Login", values);
						} else {
							Map<String, String> values = new HashMap<String, String>();
							values.put("Verify Clicked Result", "Success without Referral");
							Localytics.tagEvent("Login", values);
						}

						// Saves the entry point that led to this registration.
						UserDetails.setCurrentLoginState(LoginActivity.this, NAV_POSITION);
						// The cart variant of the OTP screen is opened on every successful
						// registration, whatever fromCart holds.
						StartIntent.startOTPActivityFromCart(LoginActivity.this);
						loginProgressBar.setVisibility(View.GONE);
						verifyButton.setVisibility(View.VISIBLE);
					} else {
						String[] message = registerConsumerUser.getMessage();
						for (int i = 0; i < message.length; i++) {
							CommonFunctions.toastString(message[i], LoginActivity.this);
						}
						registerResend = true;
						loginProgressBar.setVisibility(View.GONE);
						verifyButton.setVisibility(View.VISIBLE);
						verifyButton.setText("Retry");
					}
				} else {
					CommonFunctions.toastString("No Internet Connection. Kindly check", LoginActivity.this);
					registerResend = true;
					loginProgressBar.setVisibility(View.GONE);
					verifyButton.setVisibility(View.VISIBLE);
					verifyButton.setText("Retry");
				}
			}
		}, LoginActivity.this);
	}

	/**
	 * Tags the cancel-icon back event and calls the platform back handling directly. This skips
	 * this class's onBackPressed, so the activity finishes even while the overlay is showing, and
	 * the "Android Default" event is not also tagged.
	 */
	public void goBack(View v) {
		Map<String, String> values_call = new HashMap<String, String>();
		values_call.put("Click", "Cancel Icon");
		Localytics.tagEvent("Login Back", values_call);
		super.onBackPressed();
	}
}
