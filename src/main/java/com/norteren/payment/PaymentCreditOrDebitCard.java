/*
 * Collects card number, expiry and CVV for a card payment, validating each field as it is typed,
 * then registers the order with the backend before handing PayU post data to
 * PaymentProcessActivity. onCreate reads the payment params, hashes and config from the intent
 * extras and wires three text watchers. Each watcher sets one of three shared validity flags and
 * recolours the pay button, which turns blue only when all three are true. payThroughCreditOrDebit
 * re-checks the flags, calls the order update service, and on success fills the card details into
 * the payment params and starts processing. The processing activity's result is passed back to
 * this activity's caller.
 */
package com.norteren.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.UpdateInitEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.PostParams.PaymentPostParams;

public class PaymentCreditOrDebitCard extends Activity  {
	ImageView goBack;
	EditText etCardName;
	TextView txtMaestroTip;
	TextView txtCvvTipHeader;
	TextView txtCvvTipInfo;
	CheckBox etSaveCard;
	ImageView imgCardType;
	RelativeLayout dialogPopupCvv;
	TextView dialogPopupCvvTxtOk;
	EditText etCardNumber;
	EditText etSecurityCode;
	EditText etExpiryDate;
	/**
	 * Issuer code and CVV length from the card number watcher's last recognised issuer; the info
	 * button reads them to pick the popup arguments.
	 */
	String popupCardName ;
	/**
	 * 3 for VISA and MAST, 4 for AMEX, and 0 when the issuer is not recognised.
	 */
	int popupCardCvvLength;
	boolean checkCardType;
	/**
	 * Set only by the card number watcher, and true only once the full grouped number passes the
	 * card number check.
	 */
	boolean isCardNumberValid;
	/**
	 * True only while the expiry field holds a complete MM/YY that is not earlier than the current
	 * month.
	 */
	boolean isMonthAndYearValid;
	/**
	 * Set only by the CVV watcher. A later change to the card number does not re-run the CVV
	 * check.
	 */
	boolean isSecurityCodeValid;
	/**
	 * Lets onBackPressed close the CVV popup instead of leaving the screen.
	 */
	boolean isCvvPopUpOpened;
	boolean isCodPopUpOpened;
	TextView errorCardNumber;
	TextView paymenActionBarTitle;
	TextView txtAmountCreditOrDebitCard;
	TextView txtSavedCard;
	/**
	 * Length of the card field at the start of the current watcher pass; cardSplitter reads it to
	 * decide where a space goes.
	 */
	int textlength ;
     RelativeLayout infocvvPopup;
     LinearLayout infocvvContent;
     LinearLayout linLayPayCreditOrDebitCard;
     ImageView imgInfoSecurityCode;
     RelativeLayout relPaymentLoadCreditCardScreen;
	private PayuHashes mPayuHashes;
	private PaymentParams mPaymentParams;
	private String cardNumber;
	private String cardName;
	private String expiryMonth;
	private String expiryYear;
	private String cvv;
	private PayuUtils payUtils;
	private PostData postData;
	private PayuConfig payuConfig;
	Bundle bundle;
	/**
	 * True while the order update request is pending. onBackPressed ignores back presses until a
	 * response clears it.
	 */
	Boolean isLoading = false;
	private Toolbar toolbar;
	/**
	 * Expiry field length after the previous watcher pass. Comparing it with the new length tells
	 * typing apart from deleting.
	 */
	int oldExpiryDateLength =0;
	ScrollView scrollPaymentCreditDebitCard;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_credit_debit);
	
		payUtils = new PayuUtils();
		bundle = getIntent().getExtras();
		mPayuHashes = bundle.getParcelable("payu_hashes");
		mPaymentParams = bundle.getParcelable("payment_params");
		payuConfig = bundle.getParcelable("payuConfig");
		// With no config extra, a default PayuConfig is used so the later setData call has an
		// object to fill.
		payuConfig = payuConfig != null ? payuConfig : new PayuConfig();
		((TextView) findViewById(R.id.txtSecurityCode)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtExpiryDate)).setTypeface(NorteRenApplication.openSansRegular);
		((EditText) findViewById(R.id.etCardNumber)).setTypeface(NorteRenApplication.openSansRegular);
		((EditText) findViewById(R.id.etExpiryDate)).setTypeface(NorteRenApplication.openSansRegular);
		((EditText) findViewById(R.id.etSecurityCode)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.creditdebitCardTitle)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtSaveCard)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtCardNumberTitle)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.txtCardNameTitle)).setTypeface(NorteRenApplication.openSansRegular);
		
		scrollPaymentCreditDebitCard = (ScrollView) findViewById(R.id.scrollPaymentCreditDebitCard);
		txtAmountCreditOrDebitCard = (TextView) findViewById(R.id.txtAmountCreditOrDebitCard);
		txtAmountCreditOrDebitCard.setTypeface(NorteRenApplication.openSansRegular);
		// Requires the payment_params extra; the amount shown comes straight from it.
		txtAmountCreditOrDebitCard.setText("PAY Rs "+mPaymentParams.getAmount());
	
		linLayPayCreditOrDebitCard = (LinearLayout) findViewById(R.id.linLayPayCreditOrDebitCard);
		relPaymentLoadCreditCardScreen=(RelativeLayout) findViewById(R.id.relPaymentLoadCreditCardScreen);
		// A clickable overlay consumes taps while the loading screen is visible, so they do not
		// reach the form beneath.
		relPaymentLoadCreditCardScreen.setClickable(true);
		 
		etSaveCard = (CheckBox) findViewById(R.id.etSaveCard);
		imgCardType = (ImageView) findViewById(R.id.imgCardType);
		etCardNumber = (EditText) findViewById(R.id.etCardNumber);
		etCardName = (EditText) findViewById(R.id.etCardName);
		etSecurityCode=(EditText) findViewById(R.id.etSecurityCode);
		etSecurityCode.setClickable(true);
		etExpiryDate=(EditText) findViewById(R.id.etExpiryDate);
		errorCardNumber = (TextView) findViewById(R.id.errorCardNumber);
		
		txtMaestroTip = (TextView)findViewById(R.id.txtMaestroTip);
		imgInfoSecurityCode = (ImageView) findViewById(R.id.imgInfoSecurityCode);
		txtCvvTipInfo = (TextView)findViewById(R.id.txtCvvTipInfo);
		txtCvvTipHeader = (TextView)findViewById(R.id.txtCvvTipHeader);
		// The pay button starts grey. Only the watchers switch it to the blue drawable, once all
		// three flags are true.
		linLayPayCreditOrDebitCard.setBackgroundColor(Color.parseColor("#cccccc"));
		((TextView) findViewById(R.id.infoCVV)).setTypeface(NorteRenApplication.openSansRegular);
		dialogPopupCvv = (RelativeLayout)findViewById(R.id.dialogPopupCvv);
		etSecurityCode.setTypeface(NorteRenApplication.openSansRegular);
		etSecurityCode.setHintTextColor(Color.parseColor("#a9a9a9"));
		etExpiryDate.setTypeface(NorteRenApplication.openSansRegular);
		etExpiryDate.setHintTextColor(Color.parseColor("#a9a9a9"));
		etCardName.setTypeface(NorteRenApplication.openSansRegular);
		etCardName.setHintTextColor(Color.parseColor("#000000"));
		txtMaestroTip.setTypeface(NorteRenApplication.openSansRegular);
		txtCvvTipHeader.setTypeface(NorteRenApplication.openSansRegular);
		txtCvvTipInfo.setTypeface(NorteRenApplication.openSansRegular);
		dialogPopupCvvTxtOk = (TextView)findViewById(R.id.dialogPopupCvvTxtOk);
		dialogPopupCvvTxtOk.setTypeface(NorteRenApplication.openSansRegular);
		checkCardType = false;
		isCardNumberValid = false;
		isMonthAndYearValid = false;
		isSecurityCodeValid = false;
		isCvvPopUpOpened = false;
		isCodPopUpOpened = false;
		dialogPopupCvvTxtOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogPopupCvv.setVisibility(View.GONE);
				isCvvPopUpOpened = false;
			}
		});
		dialogPopupCvv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogPopupCvv.setVisibility(View.GONE); 
				isCvvPopUpOpened = false;
			}
		});
		infocvvPopup = (RelativeLayout)findViewById(R.id.infocvvPopup);
		infocvvContent = (LinearLayout)findViewById(R.id.infocvvContent); 
		goBack = (ImageView)findViewById(R.id.goBackTo); 
		imgInfoSecurityCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Within this class popupCardCvvLength only takes the values 0, 3 or 4, so one
				// branch always runs. showCvvPopUp shows the same dialog whatever arguments it
				// gets.
				if(popupCardCvvLength == 0)
					showCvvPopUp("both",popupCardCvvLength);
				else if(popupCardCvvLength == 3)
					showCvvPopUp(popupCardName,popupCardCvvLength);
				else if(popupCardCvvLength == 4)
					showCvvPopUp(popupCardName,popupCardCvvLength);
				
				// Hides the keyboard using the popup's window tokens so it does not cover the
				// dialog.
				closeKeyboard(getApplication(), infocvvPopup.getWindowToken());
				closeKeyboard(getApplication(), infocvvContent.getWindowToken());
				  
			}
		});
		
		
		TextWatcher textCardNumberWatched = new TextWatcher(){
			String issuer;
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
					
			 
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			 
				
				// The field holds grouped digits such as "4111 1111", so spaces are removed before
				// the issuer lookup.
				String removedSpecialCharactersCard = s.toString().replaceAll(" ","") ;
				 
				issuer = payUtils.getIssuer(removedSpecialCharactersCard);
			  
				 String text = etCardNumber.getText().toString();
				 textlength = etCardNumber.getText().length();
				 
				// When the text ends in a space, for example after deleting the digit that
				// followed a group break, the pass returns early. Issuer state, flags and button
				// colour then keep their previous values.
				if(text.endsWith(" "))
				     return;
				 
				switch (issuer) {
				case "VISA":
					popupCardName = "VISA";
					popupCardCvvLength = 3;
					// cardSplitter calls setText, which re-enters this watcher. The nested pass
					// sees the already grouped text.
					cardSplitter(text,16);
					  // 16 digits in four groups of 4 plus 3 spaces is 19 characters, so the
					  // length filter caps input at exactly the grouped form. Each setFilters call
					  // replaces any earlier filter on that field.
					  etCardNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(19)});
	    			  etSecurityCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
	    			  imgCardType.setImageResource(R.drawable.icn_visa);
					// The number is only checked once it reaches full length. A shorter number
					// stays black but counts as invalid. A valid number moves focus on to the
					// expiry field.
					if(s.length() == 19){
						if(payUtils.validateCardNumber(s.toString().replace(" ", ""))){
							etCardNumber.setTextColor(Color.parseColor("#000000")); 
							isCardNumberValid = true;
							etExpiryDate.requestFocus();
						}
						else {
							etCardNumber.setTextColor(Color.parseColor("#ff0000"));
							isCardNumberValid = false;
							}
						}
						else{
							etCardNumber.setTextColor(Color.parseColor("#000000"));
							isCardNumberValid = false;
						}
					break;
				case "MAST":
					popupCardName = "MAST";
					popupCardCvvLength = 3;
					cardSplitter(text,16);
					etSecurityCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
					etCardNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(19)});
					imgCardType.setImageResource(R.drawable.icn_mastercard);
		    		if(s.length() == 19){
		    			if(payUtils.validateCardNumber(s.toString().replace(" ", ""))){
		    				etCardNumber.setTextColor(Color.parseColor("#000000"));
							isCardNumberValid = true;
							etExpiryDate.requestFocus();
		    				}
		    			else {
		    				etCardNumber.setTextColor(Color.parseColor("#ff0000"));
							isCardNumberValid = false;
							}
		    			}
		    			else{
		    				etCardNumber.setTextColor(Color.parseColor("#000000"));
							isCardNumberValid = false;
		    			}
					
					break;
				case "AMEX":
					popupCardName = "AMEX";
					popupCardCvvLength = 4;
					// AMEX groups 15 digits as 4-6-5. cardSplitter adds a space at lengths 5 and
					// 12, for example "37828" becomes "3782 8", giving 17 characters in total.
					cardSplitter(s.toString(),15);
					  etCardNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(17)});
					  etSecurityCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
					  if(s.length() == 17){
			    			if(payUtils.validateCardNumber(s.toString().replace(" ", ""))){
			    				etCardNumber.setTextColor(Color.parseColor("#000000"));
			    				isCardNumberValid = true;
			    				etExpiryDate.requestFocus();
			    				
			    				}
			    			else {
			    				etCardNumber.setTextColor(Color.parseColor("#ff0000"));
								isCardNumberValid = false;
			    				}
			    			}
			    			else{
			    				etCardNumber.setTextColor(Color.parseColor("#000000"));
								isCardNumberValid = false;
			    			}
					  
					 imgCardType.setImageResource(R.drawable.icn_amex);
					break;
				default:
					// Passing 0 clears the issuer icon. A CVV length of 0 makes the info button
					// show the generic popup. Length filters set by an earlier issuer remain on
					// the fields.
					imgCardType.setImageResource(0);
					isCardNumberValid = false;
					popupCardCvvLength = 0;
					break;
				}
				
				// Each watcher repeats this check because a change to any one field can complete
				// or break the set of three flags.
				if((isCardNumberValid && isMonthAndYearValid  && isSecurityCodeValid))
				{
				linLayPayCreditOrDebitCard.setBackgroundResource(R.drawable.background_blue_button_sharp_corner);}
				else
				linLayPayCreditOrDebitCard.setBackgroundColor(Color.parseColor("#cccccc"));
			}
			
		};
		
		
		TextWatcher textMonthWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Any edit removes compound drawables from the expiry field.
				etExpiryDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			// Time.month is zero-based, so January (0) becomes 1. Only the last two digits of the
			// year are kept, to compare with the YY that was typed.
			Time today = new Time(Time.getCurrentTimezone());
			today.setToNow();
		    int monthCurrent;
		    String yearIntValue = String.valueOf(today.year);
		    String currentYearDigits =yearIntValue.substring(yearIntValue.length() - 2);
		    int yearCurrentValue = Integer.parseInt(currentYearDigits);
		    monthCurrent = today.month + 1;
			String input = s.toString();
			// Going from one character to two means the second month digit was just typed. "12"
			// becomes "12/". "13" clears the field and shows a toast. The setText call re-enters
			// this watcher with three characters.
			if (s.length() == 2 && oldExpiryDateLength ==1) {
				int month = Integer.parseInt(input);
				if (month > 0 && month <= 12) {
					etExpiryDate.setText(etExpiryDate.getText().toString() + "/");
					etExpiryDate.setSelection(etExpiryDate.getText()
							.toString().length());
				} else {
					etExpiryDate.setText("");
					etExpiryDate.setSelection(etExpiryDate.getText()
							.toString().length());
					CommonFunctions.toastString("Enter a valid year/month",PaymentCreditOrDebitCard.this);
				}
			} else if(s.length() == 2 && oldExpiryDateLength ==3){
				etExpiryDate.setText(String.valueOf(etExpiryDate.getText().charAt(0 )));
				etExpiryDate.setSelection(etExpiryDate.getText()
						.toString().length());
			}

			else if (s.length() == 1) {
				int month = Integer.parseInt(input);
				if (month > 1) {
					etExpiryDate.setText("0"
							+ etExpiryDate.getText().toString()
							+ "/");
					etExpiryDate.setSelection(etExpiryDate.getText()
							.toString().length());
				}
			}
			
			// A full "MM/YY" is split into the year digits, the month, and the "MM/" prefix that
			// an invalid year rolls back to.
			if(s.length() ==5){
				String expiryText = etExpiryDate.getText()
						.toString();
				String enteredYearDigits = expiryText.substring(expiryText.length() - 2);
				String monthValidation=expiryText.substring(0, 3);
				String monthValidationForCurrentYear = expiryText.substring(0, 2);
				int year=Integer.parseInt(enteredYearDigits);
				int monthValue=Integer.parseInt(monthValidationForCurrentYear);
				
				
				// A card expiring in the current month is accepted; only earlier months of the
				// current year are refused. For example, if the current month is 6, "05/YY" with
				// this year's YY is cut back to "05/".
				if(year==yearCurrentValue && monthValue < monthCurrent){
					etExpiryDate.setText(monthValidation);
					etExpiryDate.setSelection(etExpiryDate.getText()
							.toString().length());
					etExpiryDate.requestFocus();
					InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
					imm.showSoftInput(etExpiryDate, 1);
					CommonFunctions.toastString("Enter a valid year/month",PaymentCreditOrDebitCard.this);
					isMonthAndYearValid = false;
				}

				else if(year>=yearCurrentValue )
				{
					etExpiryDate.setSelection(etExpiryDate.getText()
							.toString().length());
					etSecurityCode.requestFocus();
					InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
					imm.showSoftInput(etSecurityCode, 1);
					isMonthAndYearValid = true;
				}

				else{
					etExpiryDate.setText(monthValidation);
					etExpiryDate.requestFocus();
					
					InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
					imm.showSoftInput(etExpiryDate, 1);
					etExpiryDate.setSelection(etExpiryDate.getText()
							.toString().length());
					
					CommonFunctions.toastString("Enter a valid year",PaymentCreditOrDebitCard.this);
					isMonthAndYearValid = false;
				  }

			}
			
			
			
			else
				isMonthAndYearValid = false;
			
			// Read from the field after any setText above, so the next pass compares against the
			// text the user actually sees.
			oldExpiryDateLength = etExpiryDate.getText().length();	
			
			
			if((isCardNumberValid && isMonthAndYearValid  && isSecurityCodeValid))
				 {
				linLayPayCreditOrDebitCard.setBackgroundResource(R.drawable.background_blue_button_sharp_corner);}
			else
				linLayPayCreditOrDebitCard.setBackgroundColor(Color.parseColor("#cccccc"));
			}
		};
			TextWatcher textCardSecurityNumberWatched = new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					String cardCreditOrDebit;
					// validateCvv receives the space-free card number together with the CVV text,
					// so the check depends on the number entered at the moment the CVV changes.
					cardCreditOrDebit = etCardNumber.getText().toString().replace(" ", "");
					if(payUtils.validateCvv(cardCreditOrDebit,s.toString()))
						isSecurityCodeValid = true;
					else
						isSecurityCodeValid = false;
					if((isCardNumberValid && isMonthAndYearValid  && isSecurityCodeValid))
					{
					linLayPayCreditOrDebitCard.setBackgroundResource(R.drawable.background_blue_button_sharp_corner);}
					else
					linLayPayCreditOrDebitCard.setBackgroundColor(Color.parseColor("#cccccc"));
				}
				
			};

		etCardNumber.addTextChangedListener(textCardNumberWatched);
		etExpiryDate.addTextChangedListener(textMonthWatcher);
		etSecurityCode.addTextChangedListener(textCardSecurityNumberWatched);
	
		// Returning true consumes the touch, so tapping cannot place the caret. The caret always
		// goes to the end, and the keyboard is requested with flag 1 (SHOW_IMPLICIT). The same
		// pattern is repeated for the expiry and CVV fields.
		etCardNumber
		.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				etCardNumber.setSelection(etCardNumber.getText()
						.toString().length());
				etCardNumber.requestFocus();
				InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
				imm.showSoftInput(etCardNumber, 1);
				return true;
			}
		});
		
		etExpiryDate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				etExpiryDate.setSelection(etExpiryDate.getText()
						.toString().length());
				etExpiryDate.requestFocus();
				InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
				imm.showSoftInput(etExpiryDate, 1);
				return true;
			}
		});
		
		etSecurityCode.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				etSecurityCode.setSelection(etSecurityCode.getText()
						.toString().length());
				etSecurityCode.requestFocus();
				InputMethodManager imm =(InputMethodManager) getApplicationContext().getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
				imm.showSoftInput(etSecurityCode, 1);
				return true;
			}
		});
		
		
		// Enter on the CVV field clicks the pay button view, as if the user had tapped it.
		// Returning true consumes the key down.
		etSecurityCode
		.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
              if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
              {
            	  linLayPayCreditOrDebitCard.performClick();
               
                return true;
              }
              return false;
            }
          });
		
		
		
		// The save-card checkbox only appears when the payment params carry user credentials. Its
		// checked state later decides setStoreCard.
		if(mPaymentParams.getUserCredentials() == null){

      		etSaveCard.setVisibility(View.GONE);

    	}
		else{
    		etSaveCard.setVisibility(View.VISIBLE);
		}
		
		// When the scroll view gains focus, the keyboard is hidden from all three input fields.
		scrollPaymentCreditDebitCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == true){
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    		InputMethodManager imm= (InputMethodManager)PaymentCreditOrDebitCard.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
		    		imm.hideSoftInputFromWindow(etCardNumber.getWindowToken(), 0);
		    		imm.hideSoftInputFromWindow(etExpiryDate.getWindowToken(), 0);
		    		imm.hideSoftInputFromWindow(etSecurityCode.getWindowToken(), 0);
				}
				
			}
		});
		
	}
	
	
	// Inserts a space before the last typed digit when a digit group boundary is reached
	public void cardSplitter(String text,int type){
		 
	// Depends on textlength, which the watcher sets before calling this method. The card watcher
	// passes 16 or 15, never 14. The 14 branch uses the same break points as 15. For 16, breaks at
	// lengths 5, 10 and 15 turn "4111 1111 11111" into "4111 1111 1111 1". setSelection keeps the
	// caret at the end after the text is replaced.
	if(type == 16){if(textlength == 5 || textlength ==10 || textlength == 15){
			  
		    etCardNumber.setText(new StringBuilder(text)
			.insert(text.length()-1," ").toString());
			etCardNumber.setSelection(etCardNumber.getText().length());
		  
		}}
	else if(type == 15){if(textlength == 5 || textlength ==12){
		  
	    etCardNumber.setText(new StringBuilder(text)
		.insert(text.length()-1," ").toString());
		etCardNumber.setSelection(etCardNumber.getText().length());
	  
	}}
	else if(type == 14){if(textlength == 5 || textlength ==12){
		  
	    etCardNumber.setText(new StringBuilder(text)
		.insert(text.length()-1," ").toString());
		etCardNumber.setSelection(etCardNumber.getText().length());
	  
	}}
	}
	
	@Override
	public void onResume(){
	
		super.onResume(); 
	// Keeps the keyboard hidden when the screen is shown again, for example after returning from
	// another activity.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
	}

	public static void closeKeyboard(Context c, IBinder windowToken)
	{
	    InputMethodManager mgr = (InputMethodManager) c.getSystemService(INPUT_METHOD_SERVICE);
	    mgr.hideSoftInputFromWindow(windowToken, 0);
	}
	
	/**
	 * Calls the superclass directly, which skips this class's popup and loading checks in
	 * onBackPressed.
	 */
	public void cancelCredirOrDebitCard(View v){
		super.onBackPressed();
	}
	
	
	
public void payThroughCreditOrDebit(View v) {
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		String removedSpecialCharactersCard;
		String issuer;
		
		removedSpecialCharactersCard= etCardNumber.getText().toString().replaceAll(" ","");
		issuer = payUtils.getIssuer(removedSpecialCharactersCard);
		InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(etCardNumber.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etSaveCard.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etExpiryDate.getWindowToken(), 0);
		
		
		// Checks run in order and only the first failure shows a toast. An empty issuer, or one of
		// 2 or 3 characters, counts as a bad number. Any other code except VISA, MAST or AMEX is
		// reported as unsupported.
		if(issuer.length() == 0)
		{
			CommonFunctions.toastString("Enter Valid Card Number",PaymentCreditOrDebitCard.this);
			}
		else if(issuer.length() > 1 && issuer.length() <= 3)
		{
			CommonFunctions.toastString("Enter Valid Card Number",PaymentCreditOrDebitCard.this);
		}
		else if (!(issuer.equals("VISA") || issuer.equals("MAST") || issuer.equals("AMEX"))) 
		{
			CommonFunctions.toastString("We do not support this card",PaymentCreditOrDebitCard.this);
		} 
		else if (!isCardNumberValid) 
		{
			CommonFunctions.toastString("Enter Valid Card Number",PaymentCreditOrDebitCard.this);
		} 
		else if (!isMonthAndYearValid) 
		{
			CommonFunctions.toastString("Enter Valid Expiry Date", PaymentCreditOrDebitCard.this);
		} 
		else if (!isSecurityCodeValid) 
		{
			CommonFunctions.toastString("Enter Valid CVV/CVC", PaymentCreditOrDebitCard.this);
		} 
		
		
		else {
			
			// The loading overlay and isLoading block further taps and back presses until the
			// callback clears them.
			isLoading = true;
			relPaymentLoadCreditCardScreen.setVisibility(View.VISIBLE);
					
					// Sends the user id, auth token, transaction id and amount with the codes "3"
					// and "2". The same codes are stored locally through UserDetails.
					UpdateInitEntity updateInitEntity= new UpdateInitEntity(UserDetails.getUserId(PaymentCreditOrDebitCard.this),UserDetails.getAuthToken(PaymentCreditOrDebitCard.this),mPaymentParams.getTxnId(),mPaymentParams.getAmount(), "3", "2","","");
					
					
					
					UserDetails.setPaymentMode(PaymentCreditOrDebitCard.this, "3");
					UserDetails.setPaymentStaus(PaymentCreditOrDebitCard.this, "2");
					Localytics.tagEvent("Pay Clicked");
				
					
					RestClientImplementation.v2UpdateInitOrder(updateInitEntity, new  UpdateInitEntity.ShoutRestClientInterface() {
						@Override
						public void onUpdateInitEntity( UpdateInitEntity updateInitEntityresponce,VolleyError error) {
							
							// A non-null Volley error is reported as a connection problem.
							// Otherwise the response's success value must equal "true" to
							// continue.
							if (error == null) {
								
								if(updateInitEntityresponce
										.getSuccess() != null && !updateInitEntityresponce
										.equals("")) {
									if(updateInitEntityresponce
										.getSuccess().equals("true")){
										
										
										relPaymentLoadCreditCardScreen.setVisibility(View.GONE);
										isLoading = false;
		
										// The store-card flag is only ever set to 1. An unchecked
										// box leaves the params unchanged.
										if (etSaveCard.isChecked()) {
											mPaymentParams.setStoreCard(1);
											Localytics.tagEvent("Saved Card box checked");
									} else {
										Localytics.tagEvent("Saved Card box unchecked");
									}
						
									// The payment hash has to be in the params before
									// PaymentPostParams builds the post data.
									mPaymentParams
											.setHash(mPayuHashes.getPaymentHash());
									
									
									postData = null;
									
									cardNumber = etCardNumber.getText().toString().replace(" ", "");
									String expiryDateOfCard = etExpiryDate.getText().toString();
										cardName=etCardName.getText().toString();
									// An empty name on card falls back to the stored consumer
									// name.
									if(cardName.length()==0)
										cardName=UserDetails.getConsumerName(PaymentCreditOrDebitCard.this);
									// The flags guarantee a five-character "MM/YY" at this point.
									// "MM" becomes the month, and "20" is prefixed to "YY" to give
									// a four-digit year.
									if(expiryDateOfCard.length()>3)
									expiryMonth=expiryDateOfCard.substring(0, 2);
									if(expiryDateOfCard.length()>4)
									expiryYear = "20"+expiryDateOfCard.substring(3, 5);
									cvv = etSecurityCode.getText().toString();
									mPaymentParams.setCardNumber(cardNumber);
									mPaymentParams.setCardName(cardName);
									mPaymentParams.setNameOnCard(cardName);
									mPaymentParams.setExpiryMonth(expiryMonth);
									mPaymentParams.setExpiryYear(expiryYear);
									mPaymentParams.setCvv(cvv);
									
										// "CC" selects the card payment type. A result code of 0
										// means the post string was built, and it is passed on in
										// the config.
										postData = new PaymentPostParams(
											mPaymentParams, "CC").getPaymentPostParams();
									
									if (postData.getCode() == 0) {
										payuConfig.setData(postData.getResult());
										Intent intent = new Intent(PaymentCreditOrDebitCard.this, PaymentProcessActivity.class);
										intent.putExtra("payuConfig", payuConfig);
										// Request code 100 is the only one that onActivityResult
										// handles.
										startActivityForResult(intent, 100);
									} else {
										
										
										// When the code is non-zero, the result text is the
										// message shown to the user.
										Toast.makeText(
												PaymentCreditOrDebitCard.this,
												postData.getResult(), Toast.LENGTH_LONG).show();
										relPaymentLoadCreditCardScreen.setVisibility(View.GONE);
										isLoading = false;
									}
									}
									else{
										CommonFunctions.toastString("Some thing went wrong",PaymentCreditOrDebitCard.this);
										relPaymentLoadCreditCardScreen.setVisibility(View.GONE);
										isLoading = false;
									}
								}
								else{
									CommonFunctions.toastString("Some thing went wrong",PaymentCreditOrDebitCard.this);
									relPaymentLoadCreditCardScreen.setVisibility(View.GONE);
									isLoading = false;
								}
							}
							else{
								CommonFunctions.toastString("No Internet Connection. Kindly check",PaymentCreditOrDebitCard.this);
								relPaymentLoadCreditCardScreen.setVisibility(View.GONE);
								isLoading = false;
							}
							
						}
					}, this);
		}
		
		
		
	}
	
	
	/**
	 * Both arguments are ignored. The method shows the one CVV dialog and marks it open so that
	 * back closes it.
	 */
	public void showCvvPopUp(String cardType, int cvvLength){
		isCvvPopUpOpened = true; 
		dialogPopupCvv.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		// An open CVV popup is closed first. Otherwise back is ignored while the order request is
		// pending.
		if(isCvvPopUpOpened){
			isCvvPopUpOpened = false;
			dialogPopupCvv.setVisibility(View.GONE);
		}
		else if(!isLoading)
		{super.onBackPressed();}
		
	}		
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the payment result code and data straight to this activity's caller, then closes
		// the card screen.
		if (requestCode == 100) {
			setResult(resultCode, data);
			finish();
		}
	}
      
}
