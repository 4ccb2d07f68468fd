/*
 * Shows one payment-method screen at a time in R.id.payment_frame, chosen by the "extraData" code
 * in the launching Intent or a new one. onStart reads static flags in PaymentOptionsSelector to
 * decide which saved cards and login mode to show. It preselects a saved card by index on the
 * first start after onCreate and on each new Intent. The wallet path adds a headless
 * WalletRequestHandler fragment. That handler's listener callbacks swap in login fragments wired
 * back to it, and proceedToNext hands off to the next activity.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import com.calrador.android.model.SavedCardResponse;

public class PaymentHostActivity extends FragmentActivity implements
		DebitCardFragment.DebitCardListener, SavedCardsFragment.SavedCardFragmentListener,
		WalletRequestHandler.WalletRequestHandlerListener {
	/**
	 * This and fromCardOrNetBanking are true only when their string extra equals "true"; an absent
	 * or other value gives false.
	 */
	private boolean singleOpt;
	private boolean fromCardOrNetBanking;
	/**
	 * Set in onCreate and cleared after the first onStart, so coming back from the background does
	 * not select the card again.
	 */
	private boolean isAfterCreate;
	private SavedCardsFragment savedCardFragment;
	private Spinner spinnerPayOption;
	private WalletRequestHandler walletReqHandler;
	/**
	 * Chosen in onStart; the "selected_card_index" extra is an index into this array.
	 */
	SavedCardResponse.CardDetails[] storedCards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Utils.isActivityRecreating(savedInstanceState, this)) {
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_page);
		Utils.configHeaderAndFooter(this, "Payment Gateway");

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		isAfterCreate = true;
		spinnerPayOption = (Spinner) findViewById(R.id.payment_selector_spinner);
		singleOpt = String.valueOf(true).equals(
				getIntent().getStringExtra("singleOpt"));
		fromCardOrNetBanking = String.valueOf(true).equals(
				getIntent().getStringExtra("CardOrNetbanking"));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Utils.print("PaymentHostActivity.onSaveInstanceState()");
		// Removes the headless wallet handler before saving state, so it is not restored with the
		// saved fragments.
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		Fragment walletHandler = getSupportFragmentManager()
				.findFragmentByTag("WalletRequestHandler");
		if (walletHandler != null) {
			trans.remove(walletHandler);
			trans.commit();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		boolean isOTPLogin = false;
		boolean singWallet = singleOpt;
		// The wallet path always uses OTP login and the CardOrNetbanking cards, and counts as a
		// single wallet unless it was entered from card or netbanking.
		if (PaymentOptionsSelector.isWallet) {
			isOTPLogin = true;
			storedCards = CardOrNetbanking.storedCards;
			if (!fromCardOrNetBanking) {
				singWallet = true;
			}
		} else {
			isOTPLogin = PaymentOptionsSelector.canShowSavedCard;
			storedCards = PaymentOptionsSelector.storedCards;
		}
		// This runs on every onStart, but setFragment removes "extraData" after reading it, so a
		// later onStart with the same Intent finds null and keeps the current fragment.
		setFragment(getIntent());
		Utils.populateSavedCards(this, isOTPLogin, true, storedCards,
				singWallet);
		findViewById(R.id.imageViewAddCard).setVisibility(View.INVISIBLE);
		if (isAfterCreate) {
			proceedWithSavedCard(getIntent());
			isAfterCreate = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		setFragment(intent);
		proceedWithSavedCard(intent);
	}

	private void proceedWithSavedCard(Intent intent) {
		try {
			int position = intent.getIntExtra(
					"selected_card_index", -1);
			// The default of -1 skips selection; an index past the array end throws, and the
			// exception is caught and logged.
			if (position >= 0 && savedCardFragment != null) {
				savedCardFragment
						.setSelectedCard(storedCards[position]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setFragment(Intent intent) {
		String stringExtra = intent.getStringExtra("extraData");
		// The code is consumed so that it is applied only once per Intent.
		intent.removeExtra("extraData");
		Utils.print("stringExtra  " + stringExtra);
		spinnerPayOption.setVisibility(View.GONE);
		((View) spinnerPayOption.getParent()).setVisibility(View.GONE);
		// Codes "sc", "cc", "dc", "nb" and "mw" are matched ignoring case; a null or unknown code
		// changes no fragment, but the spinner is still hidden.
		if ("sc".equalsIgnoreCase(stringExtra))
			setSavedFragment();
		if ("cc".equalsIgnoreCase(stringExtra))
			setCCFragment();
		if ("dc".equalsIgnoreCase(stringExtra))
			setDCFragment();
		if ("nb".equalsIgnoreCase(stringExtra))
			setNBFragment();
		if ("mw".equalsIgnoreCase(stringExtra)) {
			setMWFragment();
		}

	}

	private void setSavedFragment() {
		savedCardFragment = new SavedCardsFragment();
		savedCardFragment.setDataIntent(getIntent());
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.payment_frame, savedCardFragment);
		trans.commit();
	}

	private void setCCFragment() {
		EnterCardDetailsFragment enterCardFrag = new EnterCardDetailsFragment();
		enterCardFrag.setDataIntent(getIntent());
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.payment_frame, enterCardFrag);
		trans.commit();
	}

	private void setDCFragment() {
		DebitCardFragment debitCardFrag = new DebitCardFragment();
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.payment_frame, debitCardFrag);
		trans.commit();
	}

	private void setNBFragment() {
		NetbankingFragment netBankingFrag = new NetbankingFragment();
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.payment_frame, netBankingFrag);
		trans.commit();
	}

	private void setMWFragment() {
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		Fragment walletHandler = getSupportFragmentManager()
				.findFragmentByTag("WalletRequestHandler");
		// Any older handler is removed in the same transaction, so only one tagged handler
		// remains.
		if (walletHandler != null) {
			trans.remove(walletHandler);
		}
		walletReqHandler = new WalletRequestHandler();
		trans.add(walletReqHandler, "WalletRequestHandler");
		trans.commit();
		// Removes the card or netbanking form from the frame, so the wallet flow starts with an
		// empty frame until a login callback fills it.
		Fragment paymentFrag = getSupportFragmentManager().findFragmentById(
				R.id.payment_frame);
		Utils.print("setMWFragment  "+paymentFrag);
		if (paymentFrag != null) {
			FragmentTransaction trans2 = getSupportFragmentManager().beginTransaction();
			trans2.remove(paymentFrag).commit();
		}
	}

	@Override
	public void onDebitCardSelected(Intent intent) {
		EnterCardDetailsFragment enterCardFrag = new EnterCardDetailsFragment();
		enterCardFrag.setDataIntent(intent);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.payment_frame, enterCardFrag);
		trans.commit();
	}

	@Override
	public void onNewCardSelected() {
		finish();

	}

	@Override
	public void otpLogin(Intent intent) {
		OTPLogin otpFrag = new OTPLogin();
		// Login fragments report back to walletReqHandler, which only setMWFragment assigns, so
		// these callbacks expect the wallet path to have run first.
		otpFrag.setListener(walletReqHandler);
		otpFrag.setIntent(intent);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();

		trans.replace(R.id.payment_frame, otpFrag);
		// Unlike the other replacements, this one uses commitAllowingStateLoss, so it is not
		// rejected if it arrives after state has been saved.
		trans.commitAllowingStateLoss();

	}

	@Override
	public void case3Login(Intent intent) {
		LoginCase3Handler case3Frag = new LoginCase3Handler();
		case3Frag.setListener(walletReqHandler);
		case3Frag.setIntent(intent);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();

		trans.replace(R.id.payment_frame, case3Frag);
		trans.commit();

	}

	@Override
	public void case4Login(Intent intent) {
		LoginCase4Handler case4Frag = new LoginCase4Handler();
		case4Frag.setListener(walletReqHandler);
		case4Frag.setIntent(intent);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();

		trans.replace(R.id.payment_frame, case4Frag);
		trans.commit();
	}

	@Override
	public void proceedToNext(Intent intent) {
		// The static flag is set before the start, so the next screen sees the wallet path.
		PaymentOptionsSelector.isWallet = true;
		startActivity(intent);
		finish();

	}

	@Override
	public void onBackPressed() {
		Utils.backPressed(this);
	}

}
