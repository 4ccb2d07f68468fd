/*
 * Shows the user's referral credit balance, which is read from values stored through UserDetails
 * with no network request. For a signed-in user the balance is formatted to one decimal place, and
 * a zero or unparseable balance shows the empty panel, otherwise the available panel. Both
 * get-money buttons open the refer-and-earn screen unless the stored show-referral setting is "0",
 * which hides them and the prompt text. A signed-out user instead sees a verify-account prompt
 * whose button opens the login screen.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NinjaMoneyActivity extends Activity {

	private TextView mBtnGetNinjaMoneyAvailable, mBtnGetNinjaMoneyEmpty;
	/**
	 * Set to false only when the stored setting is "0" and never set back to true in onResume, so
	 * once false it stays false for this instance.
	 */
	private Boolean showReferral = true;
	private TextView txtNinjaMoneyEmptyText;
	boolean isUserLoggedIn = false;

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		setContentView(R.layout.act_ninja_money);

		// Fonts Settings
		((TextView) findViewById(R.id.tvNinjaMoney))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtNinjaMoneyTotalBalance))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtNinjaMoneyEmptyMoney))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtNinjaMoneyEmptyText))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.ninjaMoneyActionBarTitle))
				.setTypeface(NorteRenApplication.openSansRegular);

		txtNinjaMoneyEmptyText = (TextView) findViewById(R.id.txtNinjaMoneyEmptyText);
		txtNinjaMoneyEmptyText
				.setTypeface(NorteRenApplication.openSansRegular);
		mBtnGetNinjaMoneyAvailable = (TextView) findViewById(R.id.tvBtnGetNinjaMoneyAvailable);
		mBtnGetNinjaMoneyAvailable
				.setTypeface(NorteRenApplication.openSansRegular);
		mBtnGetNinjaMoneyEmpty = (TextView) findViewById(R.id.tvBtnGetNinjaMoneyEmpty);
		mBtnGetNinjaMoneyEmpty
				.setTypeface(NorteRenApplication.openSansRegular);

		isUserLoggedIn = UserDetails.isUserLoggedIn(NinjaMoneyActivity.this);

		if (isUserLoggedIn) {
			// Logged In
			if (UserDetails.getShowReferral(NinjaMoneyActivity.this).trim()
					.equals("0")) {
				showReferral = false;
			}
			String amount = UserDetails
					.getReferralCredits(NinjaMoneyActivity.this);
			// Checking for NinjaMoney
			try {
				// Formatting with Locale.US keeps '.' as the decimal separator so the value parses
				// again. "12.345" becomes "12.3" and shows "Rs 12.3"; "5" shows "Rs 5.0"; an
				// unparseable or missing value falls to the catch and shows "Rs 0.0".
				double d = Double.parseDouble(amount);
				amount = String.format(Locale.US, "%.1f", d);
				((TextView) findViewById(R.id.tvNinjaMoney)).setText("Rs "
						+ Double.parseDouble(amount));
			} catch (Exception ex) {
				amount = "0.0";
				((TextView) findViewById(R.id.tvNinjaMoney)).setText("Rs " + "0.0");
			}
			// After formatting, zero arrives as "0.0", and a balance such as "0.04" also rounds to
			// "0.0" and shows the empty panel.
			if (amount.equals("0") || amount.equals("0.0")
					|| amount.equals("0.00")) {
				((LinearLayout) findViewById(R.id.llNinjaMoneyEmpty))
						.setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.llNinjaMoneyAvailable))
						.setVisibility(View.GONE);
				Map<String, String> values = new HashMap<String, String>();
				values.put("Action Taken", "Empty Landed");
				Localytics.tagEvent("Empty Ninja Money", values);
			} else {
				((LinearLayout) findViewById(R.id.llNinjaMoneyEmpty))
						.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.llNinjaMoneyAvailable))
						.setVisibility(View.VISIBLE);
			}
			mBtnGetNinjaMoneyAvailable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Localytics.tagEvent("Get Ninja Money Clicked");
					StartIntent.startReferAndEarnActivity(NinjaMoneyActivity.this);
				}
			});
			mBtnGetNinjaMoneyEmpty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, String> values = new HashMap<String, String>();
					values.put("Action Taken", "Get Ninja Money Clicked");
					Localytics.tagEvent("Empty Ninja Money", values);
					StartIntent.startReferAndEarnActivity(NinjaMoneyActivity.this);
				}
			});
			Localytics.openSession();
			Localytics.tagScreen("Ninja Money");
			Localytics.upload();
			// Hides the prompt text and both buttons, leaving only the balance.
			if (showReferral == false) {
				txtNinjaMoneyEmptyText.setVisibility(View.GONE);
				mBtnGetNinjaMoneyAvailable.setVisibility(View.GONE);
				mBtnGetNinjaMoneyEmpty.setVisibility(View.GONE);
			}
		} else {
			((TextView) findViewById(R.id.txtNinjaMoneyEmptyMoney))
					.setVisibility(View.GONE);
			txtNinjaMoneyEmptyText.setVisibility(View.VISIBLE);
			txtNinjaMoneyEmptyText
					.setText("Verify account to view your Ninja Money");

			mBtnGetNinjaMoneyEmpty.setText("VERIFY ACCOUNT");
			mBtnGetNinjaMoneyEmpty.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the login screen with the value 3.
					StartIntent.startLoginActivityV3(NinjaMoneyActivity.this,3);
				}
			});

		}
	}

	public void goBack(View v) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("Click", "Back Icon");
		Localytics.tagEvent("Ninja Money Back Pressed", values);
		// Calls the superclass directly so this class's onBackPressed does not tag a second back
		// event.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("Click", "Android Default");
		Localytics.tagEvent("Ninja Money Back Pressed", values);
		super.onBackPressed();
		finish();
	}
}
