package com.norteren.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.CreateOnlineOrderEntity;
import com.norteren.entities.CreateOrderEntity;
import com.norteren.entities.UpdateOrderEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;

import java.util.HashMap;
import java.util.Map;

public class OrderConfirmed extends Activity {

	TextView customerCareHeader, customerCare, feedbackEmail, feedbackEmailHeader, txtPopupOrderProcessingText, 
	txtPopupOrderRateusHead, txtPopupRateusInPlayStore, txtPopupOrderDeliveryTime, txtPopupOrderId;
	LinearLayout llRateUsPopUpContent, llRateUsView, llNonRateUsView;
	RelativeLayout rlRateUsPopUp;
	static SharedPreferences.Editor editor;
	CreateOrderEntity createOrderEntity;
	CreateOnlineOrderEntity createOnlineOrderEntity;
	UpdateOrderEntity updateOrderEntity;
	TextView myOrdersActionBarTitle, txtHelloUser;
	RelativeLayout rerOrderConfirmedLoader;
	String createOrderEntityString, createOnlineOrderEntityString, updateOrderEntityString;
	Map<String, String> paymentMode, values;
	boolean orderCreatedTagged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			orderCreatedTagged = savedInstanceState.getBoolean("orderCreatedTagged", false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("orderCreatedTagged", orderCreatedTagged);
	}

	@Override
	public void onResume(){
		super.onResume();
		setContentView(R.layout.act_order_confirmed);
		rerOrderConfirmedLoader = (RelativeLayout)findViewById(R.id.rerOrderConfirmedLoader);
		/*always hide the keyboard*/
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Localytics.openSession();
		Localytics.tagScreen("Order Confirmed");
		Localytics.upload();
		paymentMode = new HashMap<String, String>();
		values = new HashMap<String, String>();

		Intent i = getIntent();
		if(i.getStringExtra("createOrderEntity") != null && !i.getStringExtra("createOrderEntity").equals("")){
			createOrderEntityString = i.getStringExtra("createOrderEntity");
			createOrderEntity = new Gson().fromJson(createOrderEntityString, CreateOrderEntity.class);
		}else if(i.getStringExtra("createOnlineOrderEntity") != null && !i.getStringExtra("createOnlineOrderEntity").equals("")){
			createOnlineOrderEntityString = i.getStringExtra("createOnlineOrderEntity");
			createOnlineOrderEntity = new Gson().fromJson(createOnlineOrderEntityString, CreateOnlineOrderEntity.class);
		}else if(i.getStringExtra("updateOrderEntity") != null && !i.getStringExtra("updateOrderEntity").equals("")){
			updateOrderEntityString = i.getStringExtra("updateOrderEntity");
			updateOrderEntity = new Gson().fromJson(updateOrderEntityString, UpdateOrderEntity.class);
			if(updateOrderEntity.getPaymentMode().equals("1")){
				paymentMode.put("Mode", "COD");
			}else {
				paymentMode.put("Mode", "Online");
			}
			if(!orderCreatedTagged){
				Localytics.tagEvent("Order Created", paymentMode);
			}
			if(!updateOrderEntity.getCreditsDeducted().equals("0.0")){
				values.put("LABEL", "Ninja Money Used");
			}else if(!updateOrderEntity.getDiscountValue().equals("0.0")){
				values.put("LABEL", "Discount");
			}else if(!updateOrderEntity.getCashBack().equals("0.0")){
				values.put("LABEL", "Cashback");
			}else if(updateOrderEntity.getCreditsDeducted().equals("0.0") && updateOrderEntity.getDiscountValue().equals("0.0") && updateOrderEntity.getCashBack().equals("0.0")){
				if(updateOrderEntity.getCampaignId() != null && !updateOrderEntity.getCampaignId().equals("")){
					values.put("LABEL", "Freebies");
				}else{
					values.put("LABEL", "None of the above");
				}
			}else{
				values.put("LABEL", "None of the above");
			}
			if(!orderCreatedTagged){
				Localytics.tagEvent("Order Created", values);
				orderCreatedTagged = true;
			}
		}
		txtHelloUser = (TextView)findViewById(R.id.txtHelloUser);
		txtHelloUser.setTypeface(NorteRenApplication.openSansSemi);
		txtHelloUser.setText("Hello "+UserDetails.getConsumerName(this)+" !");
		
		((TextView)findViewById(R.id.myOrdersActionBarTitle)).setTypeface(NorteRenApplication.openSansRegular);
		/*for Pop up*/
		rlRateUsPopUp = (RelativeLayout)findViewById(R.id.rlRateUsPopUp);
		llRateUsPopUpContent = (LinearLayout)findViewById(R.id.llRateUsPopUpContent);
		llRateUsView = (LinearLayout)findViewById(R.id.llRateUsView);
		llNonRateUsView = (LinearLayout)findViewById(R.id.llNonRateUsView);
		
		txtPopupOrderProcessingText = (TextView)findViewById(R.id.txtPopupOrderProcessingText);
		txtPopupOrderRateusHead = (TextView)findViewById(R.id.txtPopupOrderRateusHead);
		txtPopupRateusInPlayStore = (TextView)findViewById(R.id.txtPopupRateusInPlayStore);
		txtPopupOrderDeliveryTime = (TextView)findViewById(R.id.txtPopupOrderDeliveryTime);
		txtPopupOrderId = (TextView)findViewById(R.id.txtPopupOrderId);
		
		customerCareHeader = (TextView) findViewById(R.id.customerCareHeader);
		customerCareHeader.setTypeface(NorteRenApplication.openSansRegular);
		customerCare = (TextView) findViewById(R.id.customerCare);
		customerCare.setTypeface(NorteRenApplication.openSansSemi);
		feedbackEmail = (TextView) findViewById(R.id.feedbackEmail);
		feedbackEmail.setTypeface(NorteRenApplication.openSansSemi);
		feedbackEmailHeader = (TextView) findViewById(R.id.feedbackEmailHeader);
		feedbackEmailHeader.setTypeface(NorteRenApplication.openSansRegular);
		feedbackEmail.setText(UserDetails.getFeedBackEmail(OrderConfirmed.this));
		customerCare.setText(UserDetails.getCustomerCare(OrderConfirmed.this)); 
		
		txtPopupOrderId.setTypeface(NorteRenApplication.openSansBold);
		txtPopupOrderRateusHead.setTypeface(NorteRenApplication.openSansBold);
		if(i.getStringExtra("createOrderEntity") != null && !i.getStringExtra("createOrderEntity").equals("")){
			txtPopupOrderRateusHead.setText("Order ID : "+createOrderEntity.getOrderId());
		}else if(i.getStringExtra("createOnlineOrderEntity") != null && !i.getStringExtra("createOnlineOrderEntity").equals("")){
			txtPopupOrderRateusHead.setText("Order ID : "+createOnlineOrderEntity.getOrderId());
		}else if(i.getStringExtra("updateOrderEntity") != null && !i.getStringExtra("updateOrderEntity").equals("")){
			txtPopupOrderRateusHead.setText("Order ID : "+updateOrderEntity.getOrderId());
		}
		txtPopupOrderProcessingText.setTypeface(NorteRenApplication.openSansRegular);
		txtPopupOrderRateusHead.setTypeface(NorteRenApplication.openSansSemi);
		txtPopupRateusInPlayStore.setTypeface(NorteRenApplication.openSansRegular);
		txtPopupOrderDeliveryTime.setTypeface(NorteRenApplication.openSansRegular);
		
		findViewById(R.id.callCustomerCare).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Map<String, String> values = new HashMap<String, String>();
				values.put("Action", "Call Us");
				Localytics.tagEvent("Order Confirmed", values);
				
				CommonFunctions.callCustomerCare(OrderConfirmed.this,UserDetails.getCustomerCare(OrderConfirmed.this));

			}
		});
		
		/*on click of Order ID to OrderDetails*/
		findViewById(R.id.orderDetailsHolder).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Map<String, String> values = new HashMap<String, String>();
				values.put("Action", "Track My Order");
				Localytics.tagEvent("Order Confirmed", values);
				
				if(createOrderEntity != null){
					StartIntent.startConfirmBooking(OrderConfirmed.this,createOrderEntityString, true);
				}
				if(createOnlineOrderEntity != null){
					StartIntent.startConfirmBooking(OrderConfirmed.this,createOnlineOrderEntity, true);
				}
				if(updateOrderEntity != null){
					StartIntent.startConfirmBooking(OrderConfirmed.this,updateOrderEntity, true);
				}
			}
		});
		 
		findViewById(R.id.openFeedBackEmail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Map<String, String> values = new HashMap<String, String>();
				values.put("Action", "Email Us");
				Localytics.tagEvent("Order Confirmed", values);
				
				String customerDetails="/****\n" +
						"Please do Not Edit this\n"+
						"Customer Name: "+UserDetails.getConsumerName(OrderConfirmed.this)+"\n"+
						"Customer Mobile: "+UserDetails.getMobileNumber(OrderConfirmed.this)+"\n"+
						"****/\n\n";
				Intent email = new Intent(Intent.ACTION_SEND);
				if(UserDetails.getFeedBackEmail(OrderConfirmed.this).equals("")){
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});	
				}else{					
					email.putExtra(Intent.EXTRA_EMAIL, new String[]{UserDetails.getFeedBackEmail(OrderConfirmed.this)});
				}
				email.putExtra(Intent.EXTRA_SUBJECT, "Guys I got to say something!");
				email.putExtra(Intent.EXTRA_TEXT, customerDetails);
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Send Email")); 
			}
		});
		/*closing the pop up acts like back*/
		findViewById(R.id.relPopUpClick).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
	}
	
	@Override
	public void onBackPressed(){
		
		Map<String, String> values = new HashMap<String, String>();
		values.put("Click", "Android Default");
		Localytics.tagEvent("Order Confirmed Back Pressed",values);
		
		StartIntent.startSplashScreen(OrderConfirmed.this);
	}
	
	public void goBack(View v){
		Map<String, String> values = new HashMap<String, String>();
		values.put("Click", "Back Icon");
		Localytics.tagEvent("Order Confirmed Back Pressed",values);
		StartIntent.startSplashScreen(OrderConfirmed.this);
	}
}
