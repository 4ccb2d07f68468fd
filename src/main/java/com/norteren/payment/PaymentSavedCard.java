/*
 * Shows the stored cards passed in through the launching intent and lets the user delete one or
 * pay with one after entering its CVV. Deleting goes from a confirmation dialog to deleteCard,
 * then onDeleteCardApiResponse reloads the list and onGetStoredCardApiResponse returns a result
 * and closes the screen. Paying goes from enterCVV, which opens the CVV popup and records the
 * chosen card, to payThroughSavedCard, which checks the CVV, and then to makePayment. makePayment
 * fills the shared mPaymentParams, registers the order with the backend and opens
 * PaymentProcessActivity under request code 100. The flags isLoading and isPayPopUpOpen are shared
 * across these steps and decide what the back button does.
 */
package com.norteren.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.UserDetails;
import com.norteren.paymentadapter.SavedCardsAdapter;
import com.norteren.restClient.RestClientImplementation;
import com.payu.india.Interfaces.DeleteCardApiListener;
import com.payu.india.Interfaces.GetStoredCardApiListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.PostParams.PaymentPostParams;
import com.payu.india.Tasks.DeleteCardTask;
import com.payu.india.Tasks.GetStoredCardTask;

import java.util.ArrayList;

public class PaymentSavedCard extends Activity implements DeleteCardApiListener,
		GetStoredCardApiListener {

	private TextView savedCardsTtitle;
	private ListView savedCardsListView;
	ArrayList<StoredCard> storedCardList;
	/**
	 * True while a delete or payment request is in flight; onBackPressed will not leave the screen
	 * while it is set.
	 */
	Boolean isLoading = false;
	RelativeLayout rlSavedCardLoadingScreen;
	/**
	 * Payment post data built in makePayment before the backend call and read later inside its
	 * callback.
	 */
	PostData postDataMakePayment;
	/**
	 * Cards currently listed; the integer tag on each row view is an index into this list.
	 */
	private ArrayList<StoredCard> savedCardList;
	private SavedCardsAdapter savedCardsAdapter;
	EditText etCvv;
	private PayuHashes payuHashes;
	private PaymentParams mPaymentParams;
	private PayuConfig payuConfig;
	private LinearLayout mainLayout;
	TextView txCardNumber;
	ImageView ivDot1, ivDot2, ivDot3, ivDot4, ivDot5, ivDot6, ivDot7, ivDot8,
			ivDot9, ivDot10, ivDot11, ivDot12, ivDot13, ivDot14, ivDot15,
			ivDot16;
	/**
	 * True while the CVV popup is shown; the first back press only closes the popup.
	 */
	boolean isPayPopUpOpen;
	ImageView ivCardType;
	private Bundle bundle;
	/**
	 * Payment hash captured in enterCVV and applied to mPaymentParams in makePayment.
	 */
	String hash;
	/**
	 * Index of the card picked in enterCVV, read later by payThroughSavedCard.
	 */
	int positionToPay;
	RelativeLayout rlEmptyCards;
	RelativeLayout entercvvPopup;
	TextView infoCVV;
	TextView tvCardNumberFirstPart;
	TextView tvCardNumberLastPart;
	TextView txtPayThroughCard;
	LinearLayout relPaymentSavedCard;
	ImageView goBack;
	AlertDialog.Builder alertDialogBuilder = null;
	AlertDialog alertDialog = null;
	View view;
	/**
	 * Number of listed cards, sent as the last field of UpdateInitEntity in makePayment.
	 */
	int savedCardCount = 0;
	TextView txtExitPaymentHeader;
	TextView txtExitThePayment;
	TextView txtStayOnPayment;
	String cardType= null;
	String cardMaskedNumber= null;
	String cardExpiryYear= null;
	String cardExpiryMonth= null;
	String cardBrandName= null;
	/**
	 * Set only for AMEX in enterCVV; it raises the minimum CVV length checked in
	 * payThroughSavedCard from 3 to 4.
	 */
	boolean fourDigitEnabled;
	private TextView txtAmountPayThroughCards;
	TextView txtChooseCardTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payment_savedcard);
		
		((TextView) findViewById(R.id.infoCVV))
				.setTypeface(NorteRenApplication.openSansRegular);
		relPaymentSavedCard = (LinearLayout) findViewById(R.id.relPaymentSavedCard);
		fourDigitEnabled = false;
		infoCVV = (TextView) findViewById(R.id.infoCVV);
		tvCardNumberLastPart = (TextView) findViewById(R.id.tvCardNumberLastPart);
		tvCardNumberFirstPart = (TextView) findViewById(R.id.tvCardNumberFirstPart);
		tvCardNumberLastPart.setTypeface(NorteRenApplication.openSansRegular);
		tvCardNumberFirstPart
				.setTypeface(NorteRenApplication.openSansRegular);
		txtPayThroughCard = (TextView) findViewById(R.id.txtPayThroughCard);
		txtPayThroughCard.setTypeface(NorteRenApplication.openSansRegular);
		entercvvPopup = (RelativeLayout) findViewById(R.id.entercvvPopup);
		savedCardsTtitle = (TextView) findViewById(R.id.savedCardsTtitle);
		savedCardsListView = (ListView) findViewById(R.id.savedCardsListView);
		rlSavedCardLoadingScreen = (RelativeLayout) findViewById(R.id.rlSavedCardLoadingScreen);
		// A clickable overlay consumes taps while it is visible, so rows behind it cannot be
		// tapped during a request.
		rlSavedCardLoadingScreen.setClickable(true);
		rlEmptyCards = (RelativeLayout) findViewById(R.id.rlEmptyCards);
		rlEmptyCards.setVisibility(View.GONE);
		txtChooseCardTitle = (TextView) findViewById(R.id.txtChooseCardTitle);
		savedCardsTtitle
				.setTypeface(NorteRenApplication.openSansRegular);
		txtChooseCardTitle.setTypeface(NorteRenApplication.openSansRegular);
		etCvv =  (EditText) findViewById(R.id.etCvv); 
		goBack = (ImageView) findViewById(R.id.goBackTo);
		ivCardType = (ImageView) findViewById(R.id.ivCardType);
		txCardNumber = (TextView) findViewById(R.id.txCardNumber);
		ivDot1 = (ImageView) findViewById(R.id.ivDot1);
		ivDot2 = (ImageView) findViewById(R.id.ivDot2);
		ivDot3 = (ImageView) findViewById(R.id.ivDot3);
		ivDot4 = (ImageView) findViewById(R.id.ivDot4);
		ivDot5 = (ImageView) findViewById(R.id.ivDot5);
		ivDot6 = (ImageView) findViewById(R.id.ivDot6);
		ivDot7 = (ImageView) findViewById(R.id.ivDot7);
		ivDot8 = (ImageView) findViewById(R.id.ivDot8);
		ivDot9 = (ImageView) findViewById(R.id.ivDot9);
		ivDot10 = (ImageView) findViewById(R.id.ivDot10);
		ivDot11 = (ImageView) findViewById(R.id.ivDot11);
		ivDot12 = (ImageView) findViewById(R.id.ivDot12);
		ivDot13 = (ImageView) findViewById(R.id.ivDot13);
		ivDot14 = (ImageView) findViewById(R.id.ivDot14);
		ivDot15 = (ImageView) findViewById(R.id.ivDot15);
		ivDot16 = (ImageView) findViewById(R.id.ivDot16);
		isPayPopUpOpen = false;
		// Masks the typed CVV digits on screen.
		etCvv.setTransformationMethod(new PasswordTransformationMethod());
		bundle = getIntent().getExtras();
		// Cards come from the "store_card" extra; without it only a toast appears and
		// savedCardList stays null.
		if ((bundle != null)
				&& (bundle.getParcelableArrayList("store_card") != null)) {
			savedCardList = new ArrayList<StoredCard>();
			savedCardList = bundle.getParcelableArrayList("store_card");
			savedCardCount = savedCardList.size();
			savedCardsAdapter = new SavedCardsAdapter(this,
					R.layout.saved_cards, savedCardList);
			savedCardsListView.setAdapter(savedCardsAdapter);
			savedCardsAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "You don't have any saved cards",
					Toast.LENGTH_LONG).show();
		}

		// These extras are read without a null check on bundle; only payuConfig falls back to a
		// fresh PayuConfig when it is absent.
		payuHashes = bundle.getParcelable("payu_hashes");
		mPaymentParams = bundle.getParcelable("payment_params");
		payuConfig = bundle.getParcelable("payuConfig");
		payuConfig = (payuConfig != null) ? payuConfig : new PayuConfig();

		// The back arrow closes the CVV popup and hides the keyboard but stays on this screen.
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPayPopUpOpen = false;
				entercvvPopup.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						etCvv.getWindowToken(),
						0);
				
			}
		});

	}

	/**
	 * Called from a row with that card's list index as the view tag, and it reuses the
	 * payment-exit popup layout as a delete confirmation. Here the "stay" view confirms the
	 * deletion and the "exit" view only dismisses the dialog.
	 */
	public void deleteSavedCard(View v) {
		final int position = (Integer) v.getTag();
		alertDialogBuilder = new AlertDialog.Builder(this);
		View alertDialogView = getLayoutInflater().inflate(R.layout.popup_payment_process, null);
		txtExitPaymentHeader = (TextView) alertDialogView.findViewById(R.id.txtExitPaymentHeader);
		txtStayOnPayment = (TextView) alertDialogView.findViewById(R.id.txtStayOnPayment);
		txtExitThePayment = (TextView) alertDialogView.findViewById(R.id.txtExitThePayment);
		txtExitPaymentHeader.setTypeface(NorteRenApplication.openSansRegular);
		txtStayOnPayment.setTypeface(NorteRenApplication.openSansRegular);
		txtExitThePayment.setTypeface(NorteRenApplication.openSansRegular);
		txtExitPaymentHeader.setText("Are you sure to delete the card?");
		txtStayOnPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading state is set before the async delete so that back presses are
				// ignored until the response arrives.
				isLoading = true;
				rlSavedCardLoadingScreen.setVisibility(View.VISIBLE);
				deleteCard(savedCardList.get(position));
				 alertDialog.dismiss();
			}
		});

		txtExitThePayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		 alertDialogBuilder.setView(alertDialogView);
		 alertDialog = alertDialogBuilder.create();
		 // Not cancelable, so the dialog closes only through one of its two views.
		 alertDialog.setCancelable(false);
	    	alertDialog.show();

	}

	/**
	 * Calls the superclass directly, bypassing the popup and loading checks in the overridden
	 * onBackPressed.
	 */
	public void cancelSavedCards(View v) {
		super.onBackPressed();
	}

	/**
	 * Clears the overlay and the loading flag so the user can retry after the backend rejects the
	 * order.
	 */
	private void showUpdateInitFailure() {
		rlSavedCardLoadingScreen.setVisibility(View.GONE);
		isLoading = false;
		CommonFunctions.toastString("Unable to process the payment. Please try again", this);
	}

	/**
	 * Forwards hashes, params, config with its data cleared, and the salt when present; the result
	 * comes back to onActivityResult under request code 100.
	 */
	public void launchActivity(Intent intent) {
		intent.putExtra("payu_hashes", payuHashes);
		intent.putExtra("payment_params", mPaymentParams);
		payuConfig.setData(null);
		intent.putExtra("payuConfig", payuConfig);
		if (bundle.getString("salt") != null) {
			intent.putExtra("salt", bundle.getString("salt"));
		}
		startActivityForResult(intent, 100);
	}

	/**
	 * Builds a "delete_user_card" web-service request (var1 = user credentials, var2 = card token,
	 * signed with the delete-card hash) and runs it asynchronously; DeleteCardTask reports to
	 * onDeleteCardApiResponse.
	 */
	private void deleteCard(StoredCard storedCard) {
		MerchantWebService merchantWebService = new MerchantWebService();
		merchantWebService.setKey(mPaymentParams.getKey());
		merchantWebService.setCommand("delete_user_card");
		merchantWebService.setVar1(mPaymentParams.getUserCredentials());
		merchantWebService.setVar2(storedCard.getCardToken());
		merchantWebService.setHash(payuHashes.getDeleteCardHash());
		PostData postData = new MerchantWebServicePostParams(
				merchantWebService).getMerchantWebServicePostParams();
		// Code 0 means the post parameters were built; any other code carries an error message in
		// getResult, shown as a toast after the loading state is cleared.
		if (postData.getCode() == 0) {
			payuConfig.setData(postData.getResult());
			payuConfig.setEnvironment(payuConfig.getEnvironment());
			DeleteCardTask deleteCardTask = new DeleteCardTask(this);
			deleteCardTask.execute(payuConfig);
		} else {
			isLoading = false;
			rlSavedCardLoadingScreen.setVisibility(View.GONE);
			Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Clears isLoading at once but keeps the overlay up while the list reloads. The status toast
	 * appears only when a response is available, and the reload runs only when the status code is
	 * 0; otherwise the overlay is hidden.
	 */
	@Override
	public void onDeleteCardApiResponse(PayuResponse payuResponse) {
		isLoading = false;
		if (payuResponse.isResponseAvailable()) {
			// Response available
			if (payuResponse.getResponseStatus().getStatus()
					.equals("SUCCESS")) {
				CommonFunctions.toastString("Card Deleted", this);
			} else {
				CommonFunctions.toastString(payuResponse
						.getResponseStatus().getResult(), this);
			}
		}
		if (payuResponse.getResponseStatus() != null
				&& payuResponse.getResponseStatus().getCode() == 0) {
			// Reload the stored cards after a deletion
			MerchantWebService merchantWebService = new MerchantWebService();
			merchantWebService.setKey(mPaymentParams.getKey());
			merchantWebService.setCommand("get_user_cards");
			merchantWebService.setVar1(mPaymentParams.getUserCredentials());
			merchantWebService.setHash(payuHashes.getStoredCardsHash());
			PostData postData = new MerchantWebServicePostParams(
					merchantWebService).getMerchantWebServicePostParams();

			if (postData.getCode() == 0) {
				payuConfig.setData(postData.getResult());
				payuConfig.setEnvironment(payuConfig.getEnvironment());
				GetStoredCardTask getStoredCardTask = new GetStoredCardTask(this);
				getStoredCardTask.execute(payuConfig);

			} else {
				// Reload could not start, so the overlay is hidden and the error text is shown.
				rlSavedCardLoadingScreen.setVisibility(View.GONE);
				Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			rlSavedCardLoadingScreen.setVisibility(View.GONE);
		}

	}

	/**
	 * Every branch ends by returning RESULT_OK with "result" set to "CD" and finishing, so any
	 * completed deletion closes this screen. A null list and an empty list are handled alike.
	 */
	@Override
	public void onGetStoredCardApiResponse(PayuResponse payuResponse) {

      // The overlay left up by onDeleteCardApiResponse is taken down here.
      rlSavedCardLoadingScreen.setVisibility(View.GONE);
		savedCardsAdapter = null;
		savedCardList = new ArrayList<StoredCard>();
		savedCardList = payuResponse.getStoredCards();
		Log.d("Saved Checking", " @#@ " + savedCardList);
		if (savedCardList == null) {
			rlEmptyCards.setVisibility(View.VISIBLE);
			
			Intent intent = new Intent();
			intent.putExtra("result", "CD");
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			if (savedCardList.size() == 0) {
				rlEmptyCards.setVisibility(View.VISIBLE);
				
				Intent intent = new Intent();
				intent.putExtra("result", "CD");
				setResult(Activity.RESULT_OK, intent);
				finish();
				
			} else {
				// A non-empty list is rebound to a fresh adapter before the activity finishes.
				rlEmptyCards.setVisibility(View.GONE);
				savedCardCount = savedCardList.size();
				savedCardsAdapter = new SavedCardsAdapter(this,
						R.layout.saved_cards, savedCardList);
				savedCardsListView.setAdapter(savedCardsAdapter);
				savedCardsAdapter.notifyDataSetChanged();
				
				Intent intent = new Intent();
				intent.putExtra("result", "CD");
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The view tag is the tapped card's index. The method copies that card's fields, opens the CVV
	 * popup with the keyboard, and records positionToPay and the payment hash for
	 * payThroughSavedCard and makePayment.
	 */
	public void enterCVV(View v) {
		Localytics.tagEvent("Choosen the saved card");
		int position = (Integer) v.getTag();
		entercvvPopup.setVisibility(View.VISIBLE);
		isPayPopUpOpen = true;
		cardType = savedCardList.get(position).getCardBrand();
		cardMaskedNumber = savedCardList.get(position).getMaskedCardNumber();
		cardExpiryMonth = savedCardList.get(position).getExpiryMonth();
		cardExpiryYear = savedCardList.get(position).getExpiryYear();
		cardBrandName = savedCardList.get(position).getCardBrand();
		etCvv.requestFocus();
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etCvv,
				InputMethodManager.SHOW_IMPLICIT);
		hash = payuHashes.getPaymentHash();
		positionToPay = position;
		txtPayThroughCard.setText("PAY Rs " + mPaymentParams.getAmount());
		String issuer = cardType;
		// The masked number needs at least four characters; the first four are shown separately
		// from the trimmed remainder.
		String firstPart = cardMaskedNumber.substring(0, 4);
		fourDigitEnabled = false;
		// VISA and MASTERCARD get a 3-character CVV limit and the sixteen-digit dot layout. AMEX
		// gets a 4-character limit, the fifteen-digit layout and a remainder trimmed with 5
		// instead of 4. Any other brand clears the icon and hides the dots. fourDigitEnabled is
		// reset first, so only AMEX leaves it true.
		switch (issuer) {
		case "VISA":
			etCvv.setHint(" •  •  • ");
			etCvv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					3) });
			hideForSixteenDigitCard();
			ivCardType.setImageResource(R.drawable.icn_visa);
			tvCardNumberFirstPart.setText(firstPart);
			tvCardNumberLastPart.setText(CommonFunctions.getTrimmedCardNumber(
					cardMaskedNumber, 4));
			infoCVV.setText("Please enter the 3 - digit security code"
					+ "\nat the back of your card");
			break;
		case "MASTERCARD":
			etCvv.setHint(" •  •  • ");
			etCvv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					3) });
			ivCardType.setImageResource(R.drawable.icn_mastercard);
			tvCardNumberFirstPart.setText(firstPart);
			tvCardNumberLastPart.setText(CommonFunctions.getTrimmedCardNumber(
					cardMaskedNumber, 4));
			hideForSixteenDigitCard();
			break;
		case "AMEX":
			fourDigitEnabled = true;
			etCvv.setHint(" •  •  •  • ");
			etCvv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					4) });

			ivCardType.setImageResource(R.drawable.icn_amex);
			infoCVV.setText("Please enter the 4 - digit security code"
					+ "\nat the front of your card");
			ivCardType.setImageResource(R.drawable.icn_amex);
			tvCardNumberFirstPart.setText(firstPart);
			tvCardNumberLastPart.setText(CommonFunctions.getTrimmedCardNumber(
					cardMaskedNumber, 5));
			hideForFifteenDigitCard();
			break;
		default:
			ivCardType.setImageResource(0);
			hideEverySecurityDots();
			break;
		}
		// Pressing Enter in the CVV field clicks relPaymentSavedCard instead; returning true keeps
		// the key from reaching the field.
		etCvv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					relPaymentSavedCard.performClick();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The length filters set in enterCVV cap the CVV, so only the minimum is checked here. For
	 * example, AMEX with "123" fails the first test (3 < 4), and VISA with "12" fails the second
	 * (2 < 3). A valid CVV pays with the card at positionToPay.
	 */
	public void payThroughSavedCard(View v) {
		Localytics.tagEvent("Pay Clicked");

		if (fourDigitEnabled && etCvv.getText().toString().length() < 4) {
			CommonFunctions.toastString("Enter the Correct CVV", this);
		}
		else if (etCvv.getText().toString().length() < 3) {
			CommonFunctions.toastString("Enter the Correct CVV", this);
		}
		
		else {
			makePayment(savedCardList.get(positionToPay), etCvv.getText()
					.toString());
		}
	}
	/**
	 * Back closes the CVV popup first; otherwise it leaves only when no request is in flight.
	 */
	@Override
	public void onBackPressed() {
		if(isPayPopUpOpen){
			isPayPopUpOpen = false;
			entercvvPopup.setVisibility(View.GONE);
		}else if(!isLoading){
		
			super.onBackPressed();
		}
	}
	
	/**
	 * Writes the card token, CVV, name, card name, expiry and hash into the shared mPaymentParams
	 * and builds the payment post data with mode "CC" before any network call. It then registers
	 * the order through v2UpdateInitOrder, and only a "true" success opens PaymentProcessActivity.
	 */
	public void makePayment(StoredCard storedCard, String Cvv) {

		postDataMakePayment = new PostData();
		postDataMakePayment = null;
		storedCard.setCvv(Cvv);
		mPaymentParams.setHash(hash);
		mPaymentParams.setCardToken(storedCard.getCardToken());
		mPaymentParams.setCvv(Cvv);
		mPaymentParams.setNameOnCard(storedCard.getNameOnCard());
		mPaymentParams.setCardName(storedCard.getCardName());
		mPaymentParams.setExpiryMonth(storedCard.getExpiryMonth());
		mPaymentParams.setExpiryYear(storedCard.getExpiryYear());

		// Carries the user id, auth token, transaction id, amount, fixed code strings and the
		// saved-card count as text.
		UpdateInitEntity updateInitEntity = new UpdateInitEntity(
				UserDetails.getUserId(this),
				UserDetails.getAuthToken(this), mPaymentParams.getTxnId(),
				mPaymentParams.getAmount(), "4", "2", "",
				String.valueOf(savedCardCount));

		postDataMakePayment = new PaymentPostParams(mPaymentParams,
				"CC").getPaymentPostParams();
		// The overlay and isLoading are set before the network call; every branch of the callback
		// below clears both.
		rlSavedCardLoadingScreen.setVisibility(View.VISIBLE);
		isLoading = true;
		UserDetails.setPaymentMode(this, "4");
		RestClientImplementation.v2UpdateInitOrder(updateInitEntity,
				new UpdateInitEntity.ShoutRestClientInterface() {
					@Override
					public void onUpdateInitEntity(
							UpdateInitEntity updateInitEntity,
							VolleyError error) {
						// A non-null VolleyError is always reported as a connectivity problem,
						// whatever its cause.
						if (error == null) {
							if (updateInitEntity.getSuccess() != null
									&& !updateInitEntity.equals("")) {
								if (updateInitEntity.getSuccess().equals(
										"true")) {
									rlSavedCardLoadingScreen
											.setVisibility(View.GONE);
									isLoading = false;
									isPayPopUpOpen = false;
									// Checks the post data built before the backend call; a
									// non-zero code shows its message instead of opening the
									// processing screen.
									if (postDataMakePayment.getCode() == 0) {
										payuConfig
												.setData(postDataMakePayment.getResult());

										// The processing screen receives only payuConfig, whose
										// data now holds the built payment post parameters.
										Intent intentProcess = new Intent(
												PaymentSavedCard.this, PaymentProcessActivity.class);
										intentProcess.putExtra("payuConfig",
												payuConfig);
										startActivityForResult(
												intentProcess,
												100);
									} else {
										Toast.makeText(
												PaymentSavedCard.this,
												postDataMakePayment.getResult(),
												Toast.LENGTH_SHORT)
												.show();
									}

								} else {
									showUpdateInitFailure();
								}
							} else {
								showUpdateInitFailure();
							}

						} else {
							rlSavedCardLoadingScreen
									.setVisibility(View.GONE);
							isLoading = false;
							isPayPopUpOpen = false;
							CommonFunctions
									.toastString(
											"No Internet Connection. Kindly check",
											PaymentSavedCard.this);
						}
							
					}
				}, this);
	}

	/**
	 * Both launchActivity and makePayment use request code 100. That result is passed unchanged to
	 * this screen's caller before finishing, and other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Gson gson = new Gson();
		if (requestCode == 100) {
			setResult(resultCode, data);
			finish();

		}

	}
	
	/**
	 * INVISIBLE keeps a dot's space while GONE removes it. Dots 5, 10 and 15 are blanked and dots
	 * 6–9 and 11–14 are shown, while dots 1–4 and 16 are left as they were. Each layout method
	 * resets the dots it uses, so choosing a different brand in the same session restores them.
	 */
	public void hideForSixteenDigitCard() {
		ivDot5.setVisibility(View.INVISIBLE);
		ivDot10.setVisibility(View.INVISIBLE);
		ivDot15.setVisibility(View.INVISIBLE);

		ivDot6.setVisibility(View.VISIBLE);
		ivDot7.setVisibility(View.VISIBLE);
		ivDot8.setVisibility(View.VISIBLE);
		ivDot9.setVisibility(View.VISIBLE);
		ivDot11.setVisibility(View.VISIBLE);
		ivDot12.setVisibility(View.VISIBLE);
		ivDot13.setVisibility(View.VISIBLE);
		ivDot14.setVisibility(View.VISIBLE);

	}
	/**
	 * Dots 13–16 are removed and dots 5 and 12 are blanked, but dots 6–11 are left in whatever
	 * state the last call set.
	 */
	public void hideForFourteenDigitCard() {
		ivDot5.setVisibility(View.INVISIBLE);
		ivDot12.setVisibility(View.INVISIBLE);
		ivDot13.setVisibility(View.GONE);
		ivDot14.setVisibility(View.GONE);
		ivDot15.setVisibility(View.GONE);
		ivDot16.setVisibility(View.GONE);

	}

	/**
	 * Dots 12–14 are removed, dots 5 and 15 are blanked and dots 6–11 are shown, so dot 10,
	 * blanked by the sixteen-digit layout, becomes visible again.
	 */
	public void hideForFifteenDigitCard() {
		ivDot5.setVisibility(View.INVISIBLE);
		ivDot12.setVisibility(View.GONE);
		ivDot13.setVisibility(View.GONE);
		ivDot14.setVisibility(View.GONE);
		ivDot15.setVisibility(View.INVISIBLE);

		ivDot6.setVisibility(View.VISIBLE);
		ivDot7.setVisibility(View.VISIBLE);
		ivDot8.setVisibility(View.VISIBLE);
		ivDot9.setVisibility(View.VISIBLE);
		ivDot10.setVisibility(View.VISIBLE);
		ivDot11.setVisibility(View.VISIBLE);

	}

	/**
	 * Dots 5–14 are removed and dot 15 is blanked, but dots 1–4 and 16 keep their current
	 * visibility.
	 */
	public void hideEverySecurityDots() {
		ivDot5.setVisibility(View.GONE);
		ivDot6.setVisibility(View.GONE);

		ivDot7.setVisibility(View.GONE);
		ivDot8.setVisibility(View.GONE);
		ivDot9.setVisibility(View.GONE);
		ivDot10.setVisibility(View.GONE);
		ivDot11.setVisibility(View.GONE);
		ivDot12.setVisibility(View.GONE);
		ivDot13.setVisibility(View.GONE);
		ivDot14.setVisibility(View.GONE);
		ivDot15.setVisibility(View.INVISIBLE);

	}

}
