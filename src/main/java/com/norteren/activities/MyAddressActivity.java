/*
 * Lets a logged-in user enter or edit the door number, society and street of a delivery address
 * for a locality taken from the stored past address or from intent extras, then sends it through
 * the REST client. All setup happens in onResume, which inflates the layout, binds every view and
 * attaches listeners again on each resume, so every return to this screen reruns the prefill
 * logic. Text watchers and focus listeners call the three check methods, which keep the
 * doorNoValid, societyValid and streetValid flags that the Save handler requires before sending.
 * On a successful save the returned address is written back to UserDetails as JSON, and the
 * activity moves on to checkout or category search depending on the fromCheckOut extra. Logged-out
 * users instead get a prompt that leads to login.
 */
package com.norteren.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryAddress.ShoutRestClientInterface;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.norteren.application.NorteRenApplication.openSansRegular;

public class MyAddressActivity extends Activity {
	
	RelativeLayout relMyAddressEdit,dialogAddressHolder,relMyAddressEmpty,rlMyAddressSaveHolder;
	TextView txtLocality,txtMyAddressActionBarSave,dialogAddressHeader,dialogAddressProceed,dialogAddressCancel,tvDoorNo, tvSocietyName, tvStreetName;
	String addressLine1,addressLine2,locality,doorNo;
	double latitude,longitude;
	String addressLocality;
	/**
	 * Validity flags written by the check methods; the Save handler reads only the door, society
	 * and street flags.
	 */
	Boolean doorNoValid=false,societyValid=false,streetValid=false,localityValid=false;
	/**
	 * Read from the "fromCheckOut" extra in onResume. It picks the starting panel and decides
	 * whether a successful save returns to checkout or opens category search.
	 */
	Boolean fromCheckOut = false;

	EditText txtDoorNo;
	TextView txtErrorSaveAddress;
	EditText txtSociety,txtStreet;
	ProgressBar myAddressProgressBar;
	TextView btnAddAdress;
	LinearLayout relMyAddressContent;
    InputMethodManager imm;
	
	 /**
	  * Starts empty for each activity instance; a successful save appends the server's returned
	  * address here, and the whole list is serialized as the new stored past-address JSON.
	  */
	 List<DeliveryAddress> deliveryAddressList= new ArrayList<DeliveryAddress>();
	DeliveryDetailsList deliveryDetailsList;
    /**
     * First entry of the stored past-address list, parsed again on each resume; it supplies
     * coordinates, locality and prefill values.
     */
    DeliveryAddress currentAddress;

	/**
	 * Checks whether Door No. is in correct format
	 *
	 * @param text
	 */
	public void checkDoorNo(String text, Boolean edit){
		// Empty text is invalid but only clears the icon, with no message. One character is
		// invalid and shows an error only when edit is true. Two or more characters are valid: "7"
		// with edit false just sets the flag false, while "7A" sets it true and shows the check
		// icon.
		if(text.length()==0){
			doorNoValid=false;
            txtDoorNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}else if(text.length()<2){
	           doorNoValid=false;
	           if (edit) {
			    	txtDoorNo.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
			    	txtErrorSaveAddress.setText("Door no. should be atleast 2 characters");
		        	txtErrorSaveAddress.setVisibility(View.VISIBLE);
				}
		}else{
		    doorNoValid=true;
		    if (txtErrorSaveAddress.getText()=="Door no. should be atleast 2 characters")
	        	txtErrorSaveAddress.setVisibility(View.INVISIBLE);
		    txtDoorNo.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
		}
	}
	/**
	 * Checks whether Society Name is in correct format
	 *
	 * @param text
	 */
	public void checkSociety(String text, Boolean edit){
		// Society needs at least four characters (length greater than 3). "Elm" with edit true
		// gets the error icon and message, "Park" sets societyValid and the check icon, and empty
		// text clears the icon silently.
		if(text.length()==0){
			societyValid=false;
            txtSociety.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}else if(text.length()>3){
		    societyValid=true;
		    if (txtErrorSaveAddress.getText()=="Society should be atleast 4 characters")
                txtErrorSaveAddress.setVisibility(View.INVISIBLE);
		    txtSociety.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
		}else{
			societyValid=false;
			if (edit) {
				txtSociety.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
				txtErrorSaveAddress.setText("Society should be atleast 4 characters");
				txtErrorSaveAddress.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Checks whether Street name is in correct format
	 *
	 * @param text
	 */
	public void checkStreet(String text, Boolean edit){
		// Same rule as checkSociety, applied to the street field and streetValid. Every shown
		// caller passes edit false, so street errors reach the user only through the Save handler.
		if(text.length()==0){
		    streetValid=false;
            txtStreet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}else if(text.length()>3){
		    streetValid=true;
		    if (txtErrorSaveAddress.getText()=="Street should be atleast 4 characters")
                txtErrorSaveAddress.setVisibility(View.INVISIBLE);
		    txtStreet.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_account_true), null);
		}else{
			streetValid=false;
			if (edit) {
				txtStreet.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
				txtErrorSaveAddress.setText("Street should be atleast 4 characters");
				txtErrorSaveAddress.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();		 
		 // Inflating here rather than in onCreate means each resume, including the return from
		 // location confirmation or login, rebuilds the views from scratch and reruns all the
		 // prefill logic below.
		 setContentView(R.layout.act_my_address);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 getApplicationContext();
		 // Used by the locality row click to close the keyboard for all three fields before the
		 // overlay appears.
		 imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 new ArrayList<DeliveryAddress>();
		 Gson gson = new Gson();
		 // Requires the stored past-address JSON to parse into a list with at least one entry;
		 // get(0) takes the first one.
		 currentAddress=gson.fromJson(UserDetails.getPastDeliveryAddress(this), DeliveryDetailsList.class).getDeliveryAddressList().get(0);

		 Intent intent = getIntent();
		// Defaults to false when the caller did not put the extra.
		fromCheckOut = intent.getBooleanExtra("fromCheckOut", false);

		 latitude = currentAddress.getDeliveryLat();
		 longitude = currentAddress.getDeliveryLong();
		 addressLocality = currentAddress.getAddressLocality();
		 txtLocality = (TextView) findViewById(R.id.txtLocality);
         dialogAddressHolder = (RelativeLayout) findViewById(R.id.dialogAddressHolder);
         dialogAddressHeader = (TextView) findViewById(R.id.dialogAddressHeader);
         dialogAddressProceed = (TextView) findViewById(R.id.dialogAddressProceed);
         dialogAddressCancel = (TextView) findViewById(R.id.dialogAddressCancel);
         relMyAddressContent = (LinearLayout) findViewById(R.id.relMyAddressContent);
		relMyAddressEmpty = (RelativeLayout) findViewById(R.id.relMyAddressEmpty);
		 relMyAddressEdit = (RelativeLayout) findViewById(R.id.relMyAddressEdit);
		 btnAddAdress = (TextView) findViewById(R.id.btnAddAdress);
		txtMyAddressActionBarSave = (TextView) findViewById(R.id.txtMyAddressActionBarSave);
		rlMyAddressSaveHolder = (RelativeLayout) findViewById(R.id.rlMyAddressSaveHolder);
		// The confirmation overlay and the Save bar both start hidden; the text watchers reveal
		// the Save bar as soon as any field's text changes.
		dialogAddressHolder.setVisibility(View.GONE);
		rlMyAddressSaveHolder.setVisibility(View.GONE);

        ((TextView)findViewById(R.id.MyAddressActionBarTitle)).setTypeface(openSansRegular);
        ((TextView)findViewById(R.id.txtNoAdressText)).setTypeface(openSansRegular);
        btnAddAdress.setTypeface(openSansRegular);
        ((TextView)findViewById(R.id.txtLocalityHead)).setTypeface(openSansRegular);

        txtDoorNo=(EditText)findViewById(R.id.etDoorNo);
        txtSociety=(EditText)findViewById(R.id.etSocietyName);
        txtStreet=(EditText)findViewById(R.id.etStreetName);

        tvDoorNo = (TextView)findViewById(R.id.tvDoorNo);
        tvSocietyName = (TextView)findViewById(R.id.tvSocietyName);
        tvStreetName = (TextView)findViewById(R.id.tvStreetName);

        ((TextView)findViewById(R.id.txtMyAddressActionBarSave)).setTypeface(openSansRegular);
        ((TextView)findViewById(R.id.MyAddressActionBarTitle)).setTypeface(openSansRegular);


        txtErrorSaveAddress=(TextView)findViewById(R.id.txtErrorSaveAddress);
        txtErrorSaveAddress.setTypeface(openSansRegular);
        dialogAddressHeader.setTypeface(openSansRegular);
        dialogAddressProceed.setTypeface(openSansRegular);
        dialogAddressCancel.setTypeface(openSansRegular);

        tvDoorNo.setTypeface(openSansRegular);
        tvSocietyName.setTypeface(openSansRegular);
        tvStreetName.setTypeface(openSansRegular);
        txtDoorNo.setTypeface(openSansRegular);
        txtSociety.setTypeface(openSansRegular);
        txtStreet.setTypeface(openSansRegular);
        txtLocality.setTypeface(openSansRegular);
        
		myAddressProgressBar = (ProgressBar) findViewById(R.id.myAddressProgressBar);
		// Stored in the field declared after onResume; it chooses between the address form and the
		// verify-account prompt below.
		isUserLoggedIn = UserDetails.isUserLoggedIn(this);
         // Even an empty listener makes the overlay clickable, so taps on it are consumed instead
         // of reaching the form underneath.
         dialogAddressHolder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

        // Tapping the locality row closes the keyboard for each field, shows the confirmation
        // overlay and records an analytics event. The locality text itself is changed only through
        // Proceed.
        relMyAddressEdit.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
        	imm.hideSoftInputFromWindow(txtDoorNo.getWindowToken(), 0);
        	imm.hideSoftInputFromWindow(txtSociety.getWindowToken(), 0);
        	imm.hideSoftInputFromWindow(txtStreet.getWindowToken(), 0);
        	dialogAddressHolder.setVisibility(View.VISIBLE);
       	Map<String, String> values_call = new HashMap<String, String>();
  	    values_call.put("Click", "Edit Locality");
  	    Localytics.tagEvent("Address Action Taken", values_call);
		  }
        });
        // Cancel only hides the overlay; whatever was typed in the fields stays.
        dialogAddressCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogAddressHolder.setVisibility(View.GONE);
				Map<String, String> values_call = new HashMap<String, String>();
  	          values_call.put("Action Taken", "Cancel");
  	          Localytics.tagEvent("Edit Locality Alert", values_call);
			}
		});
		// Proceed opens location confirmation but leaves the overlay visible. It is hidden again
		// because onResume reruns on return and sets it GONE.
		dialogAddressProceed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> values_call = new HashMap<String, String>();
  	          values_call.put("Action Taken", "Proceed");
  	          Localytics.tagEvent("Edit Locality Alert", values_call);
  	       StartIntent.startConfirmLocation(MyAddressActivity.this, true);
			}
		});

				// The logged-in path first shows the empty panel, sets the locality and wires
				// validation and Save. The branches further down decide which panel stays visible.
				if(isUserLoggedIn){
					myAddressProgressBar.setVisibility(View.GONE);
					relMyAddressContent.setVisibility(View.GONE);
					relMyAddressEmpty.setVisibility(View.VISIBLE);
				    // A non-blank locality from the stored address wins. Otherwise latitude,
				    // longitude and locality come from the "latitude", "longitude" and
				    // "subLocality" extras, with coordinates defaulting to 0 when missing.
				    // localityValid is set true in either case.
				    if(addressLocality != null && addressLocality.trim().length() > 0) {
						txtLocality.setText(addressLocality);
						localityValid=true;
				    }else{
				         latitude = intent.getDoubleExtra("latitude", 0);
				         longitude = intent.getDoubleExtra("longitude", 0);
				         addressLocality = intent.getStringExtra("subLocality");
				         txtLocality.setText(addressLocality);
				         localityValid=true;
		             }
				txtSociety.getOnFocusChangeListener();
                txtStreet.getOnFocusChangeListener();

                // Each field's watcher works in two steps. onTextChanged clears the right-hand
                // icon, shows the floating label only for non-empty text and reveals the Save bar.
                // afterTextChanged then runs the check with edit false, so only a valid value gets
                // a check icon back, and short values stay unmarked without a message.
                TextWatcher textDoorNoWatched =new TextWatcher() {
                        @Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if (s.length()>0)
                                tvDoorNo.setVisibility(View.VISIBLE);
                            else tvDoorNo.setVisibility(View.INVISIBLE);
                            txtDoorNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            rlMyAddressSaveHolder.setVisibility(View.VISIBLE);
                        }

						@Override
						public void afterTextChanged(Editable s) {
                            // Typing "1" and then "12" flips doorNoValid from false to true on the
                            // second keystroke.
                            checkDoorNo(s.toString(), false);
                        }

						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {

						}

					};
                txtDoorNo.addTextChangedListener(textDoorNoWatched);
                CommonFunctions.setCapitalizeWordTextWatcher(txtDoorNo);

                TextWatcher textSocietyNameWatched =new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (s.length()>0)
                            tvSocietyName.setVisibility(View.VISIBLE);
                        else tvSocietyName.setVisibility(View.INVISIBLE);
                        txtSociety.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        rlMyAddressSaveHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                            checkSociety(s.toString(), false);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s,
                                                  int start, int count, int after) {

                    }

                };
                txtSociety.addTextChangedListener(textSocietyNameWatched);
                // When focus moves into Society, the Door No. value is checked with edit true, so
                // a one-character door number now shows its error icon and message.
                txtSociety.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            checkDoorNo(txtDoorNo.getText().toString(), true);
                        }
                    }
                });


                CommonFunctions.setCapitalizeWordTextWatcher(txtSociety);

                TextWatcher textStreetNameWatched =new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (s.length()>0)
                            tvStreetName.setVisibility(View.VISIBLE);
                        else tvStreetName.setVisibility(View.INVISIBLE);
                        txtStreet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        rlMyAddressSaveHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                            checkStreet(s.toString(), false);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s,
                                                  int start, int count, int after) {

                    }

                };
                txtStreet.addTextChangedListener(textStreetNameWatched);

                // Likewise, entering Street surfaces Society errors. Nothing checks Street with
                // edit true, so its errors appear only when Save is pressed.
                txtStreet.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            checkSociety(txtSociety.getText().toString(), true);
                        }
                    }
                });
                CommonFunctions.setCapitalizeWordTextWatcher(txtStreet);
                // Returning true consumes the Enter key-down so the field does not handle it as
                // well. Other keys and the key-up return false and keep their default handling.
                txtStreet.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter on the last field triggers save
                        if((event.getAction()==KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_ENTER)){
                          // performClick runs the same Save handler, including its validation and
                          // error messages.
                          txtMyAddressActionBarSave.performClick();
                            return true;
                        }
                        return false;
                    }
                });


                // There are three starting states. From checkout, the empty panel shows with the
                // Save bar hidden. With no address added yet, the empty panel shows and a "Landed"
                // event is logged. Otherwise the form is filled from the stored address.
                if (fromCheckOut) {
                    relMyAddressEmpty.setVisibility(View.VISIBLE);
                    rlMyAddressSaveHolder.setVisibility(View.GONE);
                    relMyAddressContent.setVisibility(View.GONE);
                    txtLocality.setText(currentAddress.getAddressLocality());
                } else if (!UserDetails.getDeliveryAddressAdded(this)) {
                    relMyAddressContent.setVisibility(View.GONE);
                    relMyAddressEmpty.setVisibility(View.VISIBLE);

                    Map<String, String> values_call = new HashMap<String, String>();
                    values_call.put("Action Taken", "Landed");
                    Localytics.tagEvent("Empty Address", values_call);
                }else{
                    relMyAddressEmpty.setVisibility(View.GONE);
                    relMyAddressContent.setVisibility(View.VISIBLE);
                    tvDoorNo.setVisibility(View.VISIBLE);
                    tvSocietyName.setVisibility(View.VISIBLE);
                    tvStreetName.setVisibility(View.VISIBLE);
                    // Setting text fires the watchers, so the validity flags are computed from the
                    // stored values and the Save bar becomes visible. The icon clearing just below
                    // then removes any check icons the watchers added, while the flags keep their
                    // computed values.
                    txtDoorNo.setText(currentAddress.getAddressDoorNo());
                    txtSociety.setText(currentAddress.getAddressSociety());
                    txtStreet.setText(currentAddress.getAddressStreet());
                    txtLocality.setText(currentAddress.getAddressLocality());
                    relMyAddressContent.setVisibility(View.VISIBLE);
                    txtDoorNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    txtSociety.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    txtStreet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
		     // This runs after the branch above and overrides it. When the saved delivery locality
		     // equals this locality, each non-empty saved door, street and society value is
		     // written into its field and checked, and the form panel is shown even in the
		     // from-checkout case. A saved street of "" leaves the street field as it was.
		     if (UserDetails.getDeliveryLocality(this).equals(addressLocality)){
                     if (!UserDetails.getDeliveryDoorNo(this).equals(""))
				     {txtDoorNo.setText(UserDetails.getDeliveryDoorNo(this));
                      checkDoorNo(UserDetails.getDeliveryDoorNo(this), false);}
                      if (!UserDetails.getDeliveryStreet(this).equals(""))
                       {txtStreet.setText(UserDetails.getDeliveryStreet(this));
                           checkStreet(UserDetails.getDeliveryStreet(this), false);}
                    if (!UserDetails.getDeliverySociety(this).equals(""))
                       {txtSociety.setText(UserDetails.getDeliverySociety(this));
                           checkSociety(UserDetails.getDeliverySociety(this), false);}
                   relMyAddressEmpty.setVisibility(View.GONE);
                   relMyAddressContent.setVisibility(View.VISIBLE);
                    tvDoorNo.setVisibility(View.VISIBLE);
                    tvSocietyName.setVisibility(View.VISIBLE);
                    tvStreetName.setVisibility(View.VISIBLE);
                    relMyAddressContent.setVisibility(View.VISIBLE);

                    // Marking the address as added makes the next resume take the form-filling
                    // branch instead of the empty panel.
                    UserDetails.setPastDeliveryAddressPresent(this);
                    UserDetails.setDeliveryAddressAdded(this, true);
                }

		       // Add Address swaps the empty panel for the form and shows the Save bar; the fields
		       // keep their current text.
		       btnAddAdress.setOnClickListener(new OnClickListener() {
		    	   
		    	   @Override
		    	   public void onClick(View v) {
		    		   relMyAddressEmpty.setVisibility(View.GONE);
					   rlMyAddressSaveHolder.setVisibility(View.VISIBLE);
					   relMyAddressContent.setVisibility(View.VISIBLE);
					   Map<String, String> values_call = new HashMap<String, String>();
			    	    values_call.put("Action Taken", "Add Address Clicked");
			    	    Localytics.tagEvent("Empty Address", values_call);
		    	   }
		       });

		         txtMyAddressActionBarSave.setOnClickListener(new OnClickListener() {

		   			@Override
		   			public void onClick(final View view) {
		   				// All three flags must be true. Each reflects the last check run on its
		   				// field, and values set through setText have been checked by their
		   				// watchers.
		   				if(streetValid && societyValid && doorNoValid )  {
                            myAddressProgressBar.setVisibility(View.VISIBLE);
                            // Hiding the Save view while the request runs blocks a second
                            // submission; the callback shows it again whatever the outcome.
                            view.setVisibility(View.GONE);
		      		    // The next-to-last argument joins door, society, street and locality with
		      		    // no separator. For example, "12", "Park View", "Main Road" and "Central"
		      		    // give "12Park ViewMain RoadCentral".
		      		    DeliveryAddress deliveryAddress=new DeliveryAddress(UserDetails.getUserId(MyAddressActivity.this), UserDetails.getAuthToken(MyAddressActivity.this),
		      		    latitude, longitude,txtDoorNo.getText().toString(), txtLocality.getText().toString(), txtStreet.getText().toString(), txtSociety.getText().toString(), txtDoorNo.getText().toString()+
		      		    		txtSociety.getText().toString()+txtStreet.getText().toString()+txtLocality.getText().toString(),null);
		      		    RestClientImplementation.addDeliveryAddress(deliveryAddress,new ShoutRestClientInterface() {
		      				@Override
		      				public void onDeliveryAddress(DeliveryAddress address, VolleyError error) {
                                // Progress and the Save view are restored before branching, so
                                // every outcome leaves the form usable again.
                                myAddressProgressBar.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
		      					// With no network error, a success value of "true" stores the
		      					// address and navigates, and any other value shows the server's
		      					// message. Any non-null VolleyError gets the same connection
		      					// toast.
		      					if (error == null)
		      					if(address.getSuccess().equals("true")){
		      						deliveryAddressList.add(address);
		      		   			    deliveryDetailsList = new DeliveryDetailsList(deliveryAddressList);
		      		           	    // The stored JSON is rebuilt from deliveryAddressList, whose
		      		           	    // first entry is what onResume later reads as currentAddress.
		      		           	    UserDetails.setPastDeliveryAddress(MyAddressActivity.this, new Gson().toJson(deliveryDetailsList));
                                    UserDetails.setPastDeliveryAddressPresent(MyAddressActivity.this);
                                    UserDetails.setDeliveryAddressAdded(MyAddressActivity.this, true);
                                    Map<String, String> values_call = new HashMap<String, String>();
                                    values_call.put("Click", "Save Successful");
                                    Localytics.tagEvent("Address Action Taken", values_call);
                                    // Finishing after starting the next screen keeps Back from
                                    // returning to this form.
                                    if (fromCheckOut) {
                                        StartIntent.startCheckout(MyAddressActivity.this);
                                        finish();
                                    }
                                    else{
		      		    	        StartIntent.startCategorySearch(MyAddressActivity.this);
                                    finish();
                            }
		      					}else{
		      						CommonFunctions.errorMessage(address.getMessage(), MyAddressActivity.this);
		      						Map<String, String> values_call = new HashMap<String, String>();
		        					 values_call.put("Click", "Save Failure");
		        					 Localytics.tagEvent("Address Action Taken", values_call);
		      					}
		      					else{
		      						CommonFunctions.toastString("No Internet Connection. Kindly check", MyAddressActivity.this);                 
		      					 }
		      				}
		      			}, MyAddressActivity.this);
		      		    
		   				}else{
		   					// When not all fields are valid, all three invalid gives one combined
		   					// message. Otherwise only the first failing field, in the order
		   					// street, society, door no., gets its message and error icon. For
		   					// example, door "7" and street "Elm" with a valid society report only
		   					// the street error.
		   					if(!streetValid &&!societyValid && !doorNoValid ){
		   						txtErrorSaveAddress.setText("All fields are required *");
			        			txtErrorSaveAddress.setVisibility(View.VISIBLE);
		   					}else if(!streetValid) {
		   					// A non-empty but short street gets the length message; empty text
		   					// gets the "can't be empty" message.
		   					if(txtStreet.getText().length()>0){
		        			txtErrorSaveAddress.setText("Street should be atleast 4 characters");
                            }
                            else txtErrorSaveAddress.setText("Street name can't be empty");
		        			txtErrorSaveAddress.setVisibility(View.VISIBLE);
		            		txtStreet.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
		   					}
		   					else if(!societyValid){
			        			if(txtSociety.getText().length()>0){
			        			txtErrorSaveAddress.setText("Society should be atleast 4 characters");
		            		   }
                                else txtErrorSaveAddress.setText("Society  name can't be empty");
			        			txtErrorSaveAddress.setVisibility(View.VISIBLE);
			            		txtSociety.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
		                   }
		   					else if(!doorNoValid ){
			        			if(txtDoorNo.getText().length()>0){
                                    txtErrorSaveAddress.setText("Door no. should be atleast 2 characters");
                                }
                                else txtErrorSaveAddress.setText("Door no. can't be empty");
                                txtErrorSaveAddress.setVisibility(View.VISIBLE);
		    		            txtDoorNo.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_verify_error), null);
			                 }
		   					else txtErrorSaveAddress.setVisibility(View.INVISIBLE);      
		   				}
		   				
		   			}
		   		});       
		           
		           // The overlay is hidden at the end of every logged-in resume. The analytics
		           // session is opened, the screen tagged and the data uploaded each time as well.
		           dialogAddressHolder.setVisibility(View.GONE);
		           Localytics.openSession();
		           Localytics.tagScreen("Address");
		           Localytics.upload();
			}else{
				// The logged-out path turns the empty panel into a verify-account prompt whose
				// button starts login. The locality is still filled by the same rule as the
				// logged-in path, but no field listeners or Save handler are attached.
				relMyAddressEmpty.setVisibility(View.VISIBLE);
				relMyAddressContent.setVisibility(View.GONE);
				((TextView)findViewById(R.id.txtNoAdressText)).setText("Verify account to add address");
				btnAddAdress.setText("Verify Account");
				btnAddAdress.setOnClickListener(new OnClickListener() {
			    	
			    	@Override
			    	public void onClick(View v) {
			    		StartIntent.startLoginActivityV3(MyAddressActivity.this,1);
			    	}
			    });
                if(addressLocality != null && addressLocality.trim().length() > 0) {
					txtLocality.setText(addressLocality);
                    localityValid=true;
                }else{
			         latitude = intent.getDoubleExtra("latitude", 0);
			         longitude = intent.getDoubleExtra("longitude", 0);
			         addressLocality = intent.getStringExtra("subLocality");
			         txtLocality.setText(addressLocality);
                    localityValid=true;
                }
			}
		    
	}

	/**
	 * Assigned in onResume before it is read; false until then.
	 */
	boolean isUserLoggedIn = false;
	@Override
	public void onBackPressed() {
		// The event is tagged before the default back handling runs, and finish follows it.
		Map<String, String> values_call = new HashMap<String, String>();
		values_call.put("Click", "Android Default");
		Localytics.tagEvent("Address Back Pressed", values_call);
		super.onBackPressed();
		finish();
	}	

	/**
	 * Calls super.onBackPressed directly, bypassing the override above, so a back-icon press is
	 * tagged only as "Back Icon" and never also as "Android Default".
	 */
	public void goBack(View v){
		Map<String, String> values_call = new HashMap<String, String>();
		values_call.put("Click", "Back Icon");
		Localytics.tagEvent("Address Back Pressed", values_call);
		super.onBackPressed();
		finish();
	}
}
