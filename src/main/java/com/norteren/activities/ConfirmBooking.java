/*
 * Shows one order's progress tracker, delivery address, item list and bill on a single screen. On
 * every resume the activity inflates its layout, applies fonts, and decodes whichever of four JSON
 * intent extras are present. Each decoded entity is flattened into the twenty arguments of
 * setConfirmScreen. That method picks a branch from the numeric status code, may chain 150 ms
 * AlphaAnimations that reveal tracker stages one after another, then builds item rows and fills
 * the payment summary and cashback note. The back key and the back icon share one routing rule:
 * restart at the splash screen or simply finish, depending on the flag and which source was
 * decoded.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.CategoryList;
import com.norteren.entities.CreateOnlineOrderEntity;
import com.norteren.entities.CreateOrderEntity;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.MongoTime;
import com.norteren.entities.OrderDetails;
import com.norteren.entities.SkuList;
import com.norteren.entities.UpdateOrderEntity;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * These lint suppressions match code below: rows are inflated with inflate(..., null), and
 * SimpleDateFormat is built from a pattern with no locale when an order has no creation time.
 */
@SuppressLint({"ClickableViewAccessibility", "InflateParams", "SimpleDateFormat"})
public class ConfirmBooking extends Activity {
	ScrollView detailsSection;
	// View references are looked up again on every onResume because the layout is reinflated
	// there. A reference kept from before a resume would point at views of the replaced layout.
	LinearLayout llOrderCancelled,llMyOrderBgImg,cashBackTextHolder;
	TextView txtEditedCritical,tvOrderCancelledMainText,tvOrderCancelledDetailedText,deliveryPromiseHeader;
	// Set by whichever source extra is decoded last, since each decoding block in onResume
	// overwrites it.
	String orderCategory;
	// Each of the four source fields stays null unless its intent extra was present. onBackPressed
	// and goBack test them to decide where back leads.
	CreateOrderEntity createOrderEntity;
	// Boxed Boolean that is read from the fromOrderConfirm extra on each resume, defaulting to
	// false. Both back handlers check it before anything else.
	Boolean fromOrderConfirm = false;
	OrderDetails orderDetails;
	CreateOnlineOrderEntity createOnlineOrderEntity;
	UpdateOrderEntity updateOrderEntity;
	// Fades from alpha 1 to alpha 1, so nothing visibly changes; the animation acts as a timer
	// whose end callback reveals the next tracker stage. It is a single shared instance, so the
	// branch of setConfirmScreen that ran last owns its listener.
	AlphaAnimation blinkanimation = new AlphaAnimation(1, 1);
	RelativeLayout relDelStatsBgColor;
	View orderView;
	TextView cashBackText,deliveryText;
	CategoryList categoryList;
	
	// Only the super call runs here. All setup lives in onResume, so the screen is rebuilt each
	// time the activity returns to the foreground.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Inflating here replaces the whole view tree on each resume. Item rows added by
		// setConfirmScreen therefore start from an empty container instead of piling up across
		// resumes.
		setContentView(R.layout.act_confirm_booking);
		// On each resume a Localytics session is opened, the screen is tagged as Order Details,
		// and queued analytics are uploaded.
		Localytics.openSession();
		Localytics.tagScreen("Order Details");
		Localytics.upload();
		Intent intent = getIntent();
		fromOrderConfirm = intent.getBooleanExtra("fromOrderConfirm",false);
		// Configured before setConfirmScreen starts it. A repeat count of 0 gives one 150 ms pass,
		// so the first stage is revealed 150 ms after start; REVERSE only matters for the chained
		// animations that repeat once.
		blinkanimation.setDuration(150); 
        // do not alter animation rate
        blinkanimation.setInterpolator(new LinearInterpolator());
        blinkanimation.setRepeatCount(0);
        blinkanimation.setRepeatMode(Animation.REVERSE);
		// These lookups must follow setContentView, because setConfirmScreen writes into these
		// fields and would otherwise touch the old views.
		txtEditedCritical = (TextView)findViewById(R.id.txtEditedCritical);
		tvOrderCancelledMainText = (TextView)findViewById(R.id.tvOrderCancelledMainText);
		tvOrderCancelledDetailedText = (TextView)findViewById(R.id.tvOrderCancelledDetailedText);
		llOrderCancelled = (LinearLayout)findViewById(R.id.llOrderCancelled);
		llMyOrderBgImg = (LinearLayout)findViewById(R.id.llMyOrderBgImg);
		relDelStatsBgColor = (RelativeLayout)findViewById(R.id.relDelStatsBgColor);
		deliveryPromiseHeader = (TextView)findViewById(R.id.deliveryPromiseHeader);
		// Typefaces come from static fields on the application class. The long run of lookups
		// below applies them to every label of the inflated layout.
		deliveryPromiseHeader.setTypeface(NorteRenApplication.openSansRegular);
		cashBackTextHolder = (LinearLayout)findViewById(R.id.cashBackTextHolder);
		cashBackText = (TextView)findViewById(R.id.cashBackText);
		
		((TextView)findViewById(R.id.actionBarTitleOrderDetailsOrderId)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOrderPlaced)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOrderPlacedDone)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOrderPacked)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOrderPackedDone)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOrderOutForDelivery)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOutForDeliveryDOne)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOrderDelivered)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtMyOrderDeliveredDone)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsDelDate)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtEditedCritical)).setTypeface(NorteRenApplication.openSansSemi);
		((TextView)findViewById(R.id.txtDeliveryHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.tvOrderCancelledMainText)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.tvOrderCancelledDetailedText)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtDeliveryAdress)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtSubTotalHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtSubTotalValue)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsDeliveryChargesHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsDeliveryChargesValue)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsninjaMoneyHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsninjaMoneyValue)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsninjaMoneyHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsninjaMoneyValue)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsPromoHead)).setTypeface(NorteRenApplication.openSansSemi);
		((TextView)findViewById(R.id.txtOrderDetailsPromoValue)).setTypeface(NorteRenApplication.openSansSemi);
		((TextView)findViewById(R.id.txtCheckoutPaymentSummaryTitle)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setTypeface(NorteRenApplication.openSansSemi);
		((TextView)findViewById(R.id.txtOrderDetailsTotal)).setTypeface(NorteRenApplication.openSansSemi);
		((TextView)findViewById(R.id.txtCODHead)).setTypeface(NorteRenApplication.openSansRegular);
		((TextView)findViewById(R.id.txtOrderDetailsTitle)).setTypeface(NorteRenApplication.openSansRegular);
		cashBackText.setTypeface(NorteRenApplication.openSansRegular);
		detailsSection = (ScrollView)findViewById(R.id.detailsSection);
		// The four extras are checked independently rather than as an else-if chain. If more than
		// one is present, setConfirmScreen runs more than once; later calls overwrite texts and
		// append further item rows to the same container.
		if(intent.getStringExtra("createOrderEntity") != null){
			// Gson decodes the extra into the entity. Malformed JSON makes fromJson throw during
			// onResume.
			createOrderEntity = new Gson().fromJson(intent.getStringExtra("createOrderEntity"), CreateOrderEntity.class);
			orderCategory = createOrderEntity.getOrderCategory();
			// getShopDetails() is dereferenced directly, so the decoded entity must carry shop
			// details.
			String shopName = createOrderEntity.getShopDetails().getShopName();
			String shopContactNumber = createOrderEntity.getShopDetails().getShopContactNumber();
			String status = createOrderEntity.getStatus();
			String statusText = createOrderEntity.getStatusText();
			DeliveryAddress deliveryAddress = createOrderEntity.getDeliveryAddress();
			String orderText = createOrderEntity.getOrderText();
			String orderEdit = createOrderEntity.getOrderEdit();
			// For this source originalOrder is already a string. The other three sources
			// re-serialise an object with Gson, so every call hands setConfirmScreen text to parse
			// back into a SkuList list.
			String originalOrder =  createOrderEntity.getOriginalOrder();
			String orderValue = createOrderEntity.getOrderValue();
			String orderId = createOrderEntity.getOrderId();
			String totalOrderValue = createOrderEntity.getTotalorderValue();
			String discountValue = createOrderEntity.getDiscountValue();
			String deliveryCharges = createOrderEntity.getDeliveryCharges();
			String ncCreditsUsed = createOrderEntity.getCreditsDeducted();
			// Of the four sources, only orderDetails carries a cancel reason. The others pass an
			// empty string, which makes a status-10 screen use its built-in stock-unavailability
			// text.
			String cancelReason = "";
			String customerName = createOrderEntity.getConsumerName();
			MongoTime orderTime = createOrderEntity.getOrderCreatedTime();
			String paymentMode = createOrderEntity.getPaymentMode();
			String cashBack = createOrderEntity.getCashBack();
			// Passing "0" as shipperStatus means this source never reaches the packed or
			// out-for-delivery stages. Status 3 or 4 shows ORDER PLACED.
			setConfirmScreen(shopName, shopContactNumber, status, statusText, deliveryAddress, orderText, orderEdit, originalOrder, orderValue, orderId, totalOrderValue, discountValue, deliveryCharges, ncCreditsUsed, cancelReason, customerName, orderTime, paymentMode,"0",cashBack);
		}
		if(intent.getStringExtra("createOnlineOrderEntity") != null){
			createOnlineOrderEntity = new Gson().fromJson(intent.getStringExtra("createOnlineOrderEntity"), CreateOnlineOrderEntity.class);
			orderCategory = createOnlineOrderEntity.getOrderCategory();
			String shopName = createOnlineOrderEntity.getShopDetails().getShopName();
			String shopContactNumber = createOnlineOrderEntity.getShopDetails().getShopContactNumber();
			String status = createOnlineOrderEntity.getStatus();
			String statusText = createOnlineOrderEntity.getStatusText();
			DeliveryAddress deliveryAddress = createOnlineOrderEntity.getDeliveryAddress();
			String orderText = createOnlineOrderEntity.getOrderText();
			String orderEdit = createOnlineOrderEntity.getOrderEdit();
			// Re-serialised to JSON so setConfirmScreen can parse it back as a SkuList list.
			String originalOrder = new Gson().toJson(createOnlineOrderEntity.getOriginalOrder());
			String orderValue = createOnlineOrderEntity.getOrderValue();
			String orderId = createOnlineOrderEntity.getOrderId();
			String totalOrderValue = createOnlineOrderEntity.getTotalorderValue();
			String discountValue = createOnlineOrderEntity.getDiscountValue();
			String deliveryCharges = createOnlineOrderEntity.getDeliveryCharges();
			String ncCreditsUsed = createOnlineOrderEntity.getCreditsDeducted();
			String cancelReason = "";
			String customerName = createOnlineOrderEntity.getConsumerName();
			MongoTime orderTime = createOnlineOrderEntity.getOrderCreatedTime();
			String paymentMode = createOnlineOrderEntity.getPaymentMode();
			String cashBack = createOnlineOrderEntity.getCashBack();
			setConfirmScreen(shopName, shopContactNumber, status, statusText, deliveryAddress, orderText, orderEdit, originalOrder, orderValue, orderId, totalOrderValue, discountValue, deliveryCharges, ncCreditsUsed, cancelReason, customerName, orderTime, paymentMode, "0",cashBack);
		}
		// This is the only source whose cancelReason and shipperStatus come from the entity
		// instead of fixed values.
		if(intent.getStringExtra("orderDetails") != null){
			orderDetails  = new Gson().fromJson(intent.getStringExtra("orderDetails"), OrderDetails.class);
			orderCategory = orderDetails.getOrderCategory();
			String shopName = orderDetails.getShopDetails().getShopName();
			String shopContactNumber = orderDetails.getShopDetails().getShopContactNumber();
			String status = orderDetails.getStatus();
			String statusText = orderDetails.getStatusText();
			DeliveryAddress deliveryAddress = orderDetails.getDeliveryAddress();
			// Here the item list is an object and is turned back into JSON text. The create
			// sources already hold their order text as a string.
			String orderText = new Gson().toJson(orderDetails.getOrderText());
			String orderEdit = orderDetails.getOrderEdit();
			String originalOrder = new Gson().toJson(orderDetails.getOriginalOrder());
			String orderValue = orderDetails.getOrderValue();
			String orderId = orderDetails.getOrderId();
			String totalOrderValue = orderDetails.getTotalOrderValue();
			String discountValue = orderDetails.getDiscountValue();
			String deliveryCharges = orderDetails.getDeliveryCharges();
			String ncCreditsUsed = orderDetails.getCreditsDeducted();
			String cancelReason = orderDetails.getCancelReason();
			String customerName = orderDetails.getConsumerName();
			MongoTime orderTime = orderDetails.getOrderCreatedTime();
			String paymentMode = orderDetails.getPaymentMode();
			// Selects between the packed and out-for-delivery views when status is 3 or 4.
			String shipperStatus = orderDetails.getShipperStatus();
			String cashBack = orderDetails.getCashBack();
			setConfirmScreen(shopName, shopContactNumber, status,statusText, deliveryAddress, orderText, orderEdit, originalOrder, orderValue, orderId, totalOrderValue, discountValue, deliveryCharges, ncCreditsUsed, cancelReason, customerName, orderTime, paymentMode,shipperStatus,cashBack);
		}
		
		// An updated order is flattened like the create sources, with an empty cancel reason and
		// shipper status "0".
		if(intent.getStringExtra("updateOrderEntity") != null){
			updateOrderEntity =  new Gson().fromJson(intent.getStringExtra("updateOrderEntity"), UpdateOrderEntity.class);
			orderCategory = updateOrderEntity.getOrderCategory();
			String shopName = updateOrderEntity.getShopDetails().getShopName();
			String shopContactNumber = updateOrderEntity.getShopDetails().getShopContactNumber();
			String status = updateOrderEntity.getStatus();
			String statusText = updateOrderEntity.getStatusText();
			DeliveryAddress deliveryAddress = updateOrderEntity.getDeliveryAddress();
			// This entity exposes its item list through getOrderTxt, which is already a string.
			String orderText = updateOrderEntity.getOrderTxt();
			String orderEdit = updateOrderEntity.getOrderEdit();
			String originalOrder = new Gson().toJson(updateOrderEntity.getOriginalOrder());
			String orderValue = updateOrderEntity.getOrderValue();
			String orderId = updateOrderEntity.getOrderId();
			String totalOrderValue = updateOrderEntity.getTotalorderValue();
			String discountValue = updateOrderEntity.getDiscountValue();
			String deliveryCharges = updateOrderEntity.getDeliveryCharges();
			String ncCreditsUsed = updateOrderEntity.getCreditsDeducted();
			String cancelReason = "";
			String customerName = updateOrderEntity.getConsumerName();
			MongoTime orderTime = updateOrderEntity.getOrderCreatedTime();
			String paymentMode = updateOrderEntity.getPaymentMode();
			String cashBack =updateOrderEntity.getCashBack();
			setConfirmScreen(shopName, shopContactNumber, status,statusText, deliveryAddress, orderText, orderEdit, originalOrder, orderValue, orderId, totalOrderValue, discountValue, deliveryCharges, ncCreditsUsed, cancelReason, customerName, orderTime, paymentMode,"0",cashBack);
			
		}
	}
	
	// If only updateOrderEntity was supplied and fromOrderConfirm is false, back goes to the
	// splash screen, as for the create sources.
	@Override
	public void onBackPressed() {
		// With the flag set, the splash screen starts whatever the source. If no source was
		// decoded and the flag is false, no branch runs and the screen stays open, since
		// super.onBackPressed is never called.
		if(fromOrderConfirm){
			
			StartIntent.startSplashScreen(ConfirmBooking.this);
			
		}else if((createOrderEntity != null) || (createOnlineOrderEntity != null) || (updateOrderEntity != null)){
			// Orders that were just created or updated go back through the splash screen rather
			// than the previous activity.
			StartIntent.startSplashScreen(ConfirmBooking.this);
		}else if(orderDetails != null){
			// Orders opened from existing details are tagged as an analytics event, and finish()
			// returns to the calling activity.
			Map<String, String> values_call = new HashMap<String, String>();
			values_call.put("Click", "Android Default");
			Localytics.tagEvent("Order Details Back Pressed", values_call);
			finish();
		}
	}
	
	// Takes a View so it can serve as a click handler. Routing matches onBackPressed; only the
	// tagged Click value differs, "Back Icon" instead of "Android Default".
	public void goBack(View v){
		if(fromOrderConfirm){
			
			StartIntent.startSplashScreen(ConfirmBooking.this);
			
		}else if((createOrderEntity != null)||(createOnlineOrderEntity != null)||(updateOrderEntity != null)){
			StartIntent.startSplashScreen(ConfirmBooking.this);
		}else if(orderDetails != null){
			Map<String, String> values_call = new HashMap<String, String>();
			values_call.put("Click", "Back Icon");
			Localytics.tagEvent("Order Details Back Pressed", values_call);
			finish();
		}
	}
	
	// The number comes from the clicked view's tag, which setConfirmScreen sets on callShopHolder
	// when the shop has a contact number. ACTION_DIAL opens the dialer with the number filled in
	// and places no call.
	public void callShop(View v){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (String)v.getTag()));
		startActivity(intent);
	}
	
	// Fills every part of the screen from the flattened order fields, and must run after onResume
	// has bound the view fields. The status code drives the tracker: 10 is cancelled, 5 delivered,
	// 3 or 4 in progress (refined by shipperStatus), 0 payment failure, and any other number is
	// shown as cancelled. status, and paymentMode in the branches that read it, go through
	// Integer.parseInt, and the money fields through Float.parseFloat. They must hold numbers, or
	// a NumberFormatException ends the call.
	public void setConfirmScreen(String shopName,String shopContactNumber,String status,String statusText,DeliveryAddress deliveryAddress,String orderText,String orderEdit,String originalOrder,String orderValue,String orderId,String totalOrderValue,String discountValue,String deliveryCharges,String ncCreditsUsed,String cancelReason,
			String customerName,MongoTime orderTime,String paymentMode,String shipperStatus,String cashBack){
		 
		
		// The edited-order banner needs orderEdit "1" and a status other than "10". For example,
		// orderEdit "1" with status "3" shows it, while status "10" leaves the message to the
		// cancellation panel.
		if((orderEdit != null)&&(!orderEdit.equals(""))&&(Integer.parseInt(orderEdit) == 1)){
			if((status == null)||(status.equals(""))||(!status.equals("10"))){
					txtEditedCritical.setText("Your order has been edited due to stock unavailability");
					txtEditedCritical.setTextColor(getResources().getColor(R.color.orderEdited));
					txtEditedCritical.setVisibility(View.VISIBLE);
			}
		}
		
		// Status 10 hides the progress graphic and shows the cancellation panel. Every tracker
		// stage is shown in its pending form.
		if(Integer.parseInt(status) == 10){
			
			llMyOrderBgImg.setVisibility(View.GONE);
			llOrderCancelled.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setText("CANCELLED"); 
			// The cancellation colour is parsed from a hex string, while the in-progress branches
			// take R.color.brand.
			relDelStatsBgColor.setBackgroundColor(Color.parseColor("#c84343"));
			tvOrderCancelledMainText.setText("ORDER GOT CANCELLED");
			
			// A non-blank reason replaces the detail text and a blank one shows the
			// stock-unavailability sentence. A null reason leaves the layout's text in place.
			if(cancelReason!=null)
			{
				if(cancelReason.trim().length()>0)
					tvOrderCancelledDetailedText.setText(cancelReason);
				else 
					tvOrderCancelledDetailedText.setText("Sorry! Your order has been edited due to stock unavailability.");
				
			}
			
			((RelativeLayout)findViewById(R.id.relLayOrderPlacedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.GONE);
			
			
			((RelativeLayout)findViewById(R.id.relLayOrderPlaced)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.VISIBLE);
			
		}else if(Integer.parseInt(status) == 5){
			// For a delivered order the total is labelled Paid whatever the payment mode.
			llOrderCancelled.setVisibility(View.GONE);
			llMyOrderBgImg.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
			((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setText("DELIVERED");
			relDelStatsBgColor.setBackgroundColor(getResources().getColor(R.color.brand));
			((RelativeLayout)findViewById(R.id.relLayOrderPlacedDone)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.GONE);
			
			
			((RelativeLayout)findViewById(R.id.relLayOrderPlaced)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.VISIBLE);
			
			// The delivered path chains four timed steps. Placed ends after 150 ms; packed,
			// out-for-delivery and delivered each follow a 300 ms pass, because repeat count 1
			// runs the 150 ms animation twice. Each end callback colours connector views, swaps a
			// pending stage for its done stage and starts the next animation on that stage's icon.
			// The delivered stage therefore appears 750 ms after start.
			blinkanimation.setAnimationListener(new Animation.AnimationListener() {
		          @Override
		          public void onAnimationEnd(Animation animation) {
		        	// The connectors on both sides of the packed stage are coloured before that
		        	// stage swaps to its done form.
		        	findViewById(R.id.viewStageOneDone).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		        	findViewById(R.id.viewStageTwoPre).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		        	((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.GONE);
		        	((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.VISIBLE);
		        	// A new instance is created for each step, so each step carries its own
		        	// listener without touching the shared field.
		        	AlphaAnimation blinkanimation2 = new AlphaAnimation(1, 1);
		        	blinkanimation2.setDuration(150); 
		            // do not alter animation rate
		        	blinkanimation2.setInterpolator(new LinearInterpolator());
		        	// Repeat count 1 with REVERSE plays the animation twice, 300 ms in all, before
		        	// onAnimationEnd fires.
		        	blinkanimation2.setRepeatCount(1);
		        	blinkanimation2.setRepeatMode(Animation.REVERSE);
		        	blinkanimation2.setAnimationListener(new Animation.AnimationListener() {
		        		@Override
						public void onAnimationEnd(Animation animation2) {
		        			
		        			// The second step colours the connectors around out-for-delivery and
		        			// reveals that stage as done.
		        			findViewById(R.id.viewStageTwoDone).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		        			findViewById(R.id.viewStageThreePre).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		        			((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.GONE);
		        			((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.VISIBLE);
		        			AlphaAnimation blinkanimation5 = new AlphaAnimation(1, 1);
		        			blinkanimation5.setDuration(150); 
		        			blinkanimation5.setInterpolator(new LinearInterpolator());
		        			blinkanimation5.setRepeatCount(1);
		        			blinkanimation5.setRepeatMode(Animation.REVERSE);
		        			blinkanimation5.setAnimationListener(new Animation.AnimationListener() {
		        				
		        					@Override
		        					public void onAnimationEnd(Animation animation2) {
		        						// The final step colours the last two connectors and swaps
		        						// the fourth stage to its done form.
		        						findViewById(R.id.viewStageThreeDone).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		        						findViewById(R.id.viewStageFourDone).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		        						((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.GONE);
		        						((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.VISIBLE);
		        						// This animation is started without a listener, so the
		        						// chain ends after its 300 ms blink.
		        						AlphaAnimation blinkanimation3 = new AlphaAnimation(1, 1);
		        			        	blinkanimation3.setDuration(150); 
		        			            // do not alter animation rate
		        			        	blinkanimation3.setInterpolator(new LinearInterpolator());
		        			        	blinkanimation3.setRepeatCount(1);
		        			        	blinkanimation3.setRepeatMode(Animation.REVERSE);
		        						((ImageView)findViewById(R.id.ivMyOrderDeliveredDone)).startAnimation(blinkanimation3);
		        					}
		        					@Override
		        					   public void onAnimationRepeat(Animation animation) {
		        					   }
		        					        
		        					   @Override
		        					   public void onAnimationStart(Animation animation) {
		        					   } 
		        				
		        			});
		        			((ImageView)findViewById(R.id.ivOutForDeliveryDone)).startAnimation(blinkanimation5);
		        			
		        		}
		        		@Override
		        		   public void onAnimationRepeat(Animation animation2) {
		        		   }
		        		        
		        		   @Override
		        		   public void onAnimationStart(Animation animation2) {
		        		   } 
		        		
		        	});
		        	
		          ((ImageView)findViewById(R.id.ivOrderPackedDone)).startAnimation(blinkanimation2);
		          }
		          @Override
		           public void onAnimationRepeat(Animation animation) {
		           }
		                
		           @Override
		           public void onAnimationStart(Animation animation) {
		           } 
		          });
			((ImageView)findViewById(R.id.ivMyOrderPlacedDone)).startAnimation(blinkanimation);
			
			
		}else if((Integer.parseInt(status) == 3)||(Integer.parseInt(status) == 4)){
			// When shipperStatus is empty, or a value other than 3 or 4, the order shows as
			// ORDER PLACED.
			if((shipperStatus != null)&&(!shipperStatus.equals(""))&&((Integer.parseInt(shipperStatus) == 3)||(Integer.parseInt(shipperStatus) == 4))){
			// For shipperStatus 3 the chain stops after the packed stage, because blinkanimation2
			// gets no listener. Placed and packed show as done, packed after 150 ms.
			if(Integer.parseInt(shipperStatus) == 3){
				llOrderCancelled.setVisibility(View.GONE);
				llMyOrderBgImg.setVisibility(View.VISIBLE); 
				((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setText("ORDER PACKED");
				relDelStatsBgColor.setBackgroundColor(getResources().getColor(R.color.brand));
				// Only mode 2, the value that also shows onlinePaymentHolder further down,
				// relabels the total as Paid. Other modes keep the layout's label.
				if(Integer.parseInt(paymentMode) == 2){
					((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
				}
				((RelativeLayout)findViewById(R.id.relLayOrderPlacedDone)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.GONE);
				
				
				((RelativeLayout)findViewById(R.id.relLayOrderPlaced)).setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.VISIBLE);
				
				blinkanimation.setAnimationListener(new Animation.AnimationListener() {
			          @Override
			          public void onAnimationEnd(Animation animation) {
			        	findViewById(R.id.viewStageOneDone).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			        	findViewById(R.id.viewStageTwoPre).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			        	((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.GONE);
			        	((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.VISIBLE);
			        	AlphaAnimation blinkanimation2 = new AlphaAnimation(1, 1);
			        	blinkanimation2.setDuration(150); 
			            // do not alter animation rate
			        	blinkanimation2.setInterpolator(new LinearInterpolator());
			        	blinkanimation2.setRepeatCount(1);
			        	blinkanimation2.setRepeatMode(Animation.REVERSE);
			        	
			          ((ImageView)findViewById(R.id.ivOrderPackedDone)).startAnimation(blinkanimation2);
			          }
			          @Override
			           public void onAnimationRepeat(Animation animation) {
			           }
			                
			           @Override
			           public void onAnimationStart(Animation animation) {
			           } 
			          });
				((ImageView)findViewById(R.id.ivMyOrderPlacedDone)).startAnimation(blinkanimation);
				
			}
			else if(Integer.parseInt(shipperStatus) == 4){
				// For shipperStatus 4 the chain runs one step further than for 3. Out-for-delivery
				// is revealed after 450 ms (150 + 300); blinkanimation5 gets no listener, so the
				// fourth stage stays pending.
				llOrderCancelled.setVisibility(View.GONE);
				llMyOrderBgImg.setVisibility(View.VISIBLE); 
				((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setText("OUT FOR DELIVERY");
				relDelStatsBgColor.setBackgroundColor(getResources().getColor(R.color.brand));
				if(Integer.parseInt(paymentMode) == 2){
					((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
				}
				if(Integer.parseInt(paymentMode) == 2){
					((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
				}
				((RelativeLayout)findViewById(R.id.relLayOrderPlacedDone)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.GONE);
				
				
				((RelativeLayout)findViewById(R.id.relLayOrderPlaced)).setVisibility(View.GONE);
				((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.VISIBLE);
				
				blinkanimation.setAnimationListener(new Animation.AnimationListener() {
			          @Override
			          public void onAnimationEnd(Animation animation) {
			        	findViewById(R.id.viewStageOneDone).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			        	findViewById(R.id.viewStageTwoPre).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			        	((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.GONE);
			        	((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.VISIBLE);
			        	AlphaAnimation blinkanimation2 = new AlphaAnimation(1, 1);
			        	blinkanimation2.setDuration(150); 
			            // do not alter animation rate
			        	blinkanimation2.setInterpolator(new LinearInterpolator());
			        	blinkanimation2.setRepeatCount(1);
			        	blinkanimation2.setRepeatMode(Animation.REVERSE);
			        	blinkanimation2.setAnimationListener(new Animation.AnimationListener() {
			        		@Override
							public void onAnimationEnd(Animation animation2) {
			        			
			        			findViewById(R.id.viewStageTwoDone).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			        			findViewById(R.id.viewStageThreePre).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			        			((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.GONE);
			        			((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.VISIBLE);
			        			AlphaAnimation blinkanimation5 = new AlphaAnimation(1, 1);
			        			blinkanimation5.setDuration(150); 
			        			blinkanimation5.setInterpolator(new LinearInterpolator());
			        			blinkanimation5.setRepeatCount(1);
			        			blinkanimation5.setRepeatMode(Animation.REVERSE);
			        			
			        			
			        			((ImageView)findViewById(R.id.ivOutForDeliveryDone)).startAnimation(blinkanimation5);
			        			
			        		}
			        		@Override
			        		   public void onAnimationRepeat(Animation animation2) {
			        		   }
			        		        
			        		   @Override
			        		   public void onAnimationStart(Animation animation2) {
			        		   } 
			        		
			        	});
			        	
			          ((ImageView)findViewById(R.id.ivOrderPackedDone)).startAnimation(blinkanimation2);
			          }
			          @Override
			           public void onAnimationRepeat(Animation animation) {
			           }
			                
			           @Override
			           public void onAnimationStart(Animation animation) {
			           } 
			          });
				((ImageView)findViewById(R.id.ivMyOrderPlacedDone)).startAnimation(blinkanimation);
				
			}				
		}else{
			// This is reached when status is 3 or 4 but shipperStatus is missing or not 3 or 4. Only the placed
			// stage is marked, with a single 150 ms blink. Any listener previously set on
			// blinkanimation still fires.
			llOrderCancelled.setVisibility(View.GONE);
			llMyOrderBgImg.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setText("ORDER PLACED");
			relDelStatsBgColor.setBackgroundColor(getResources().getColor(R.color.brand));
			if(Integer.parseInt(paymentMode) == 2){
				((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
			}
			if(Integer.parseInt(paymentMode) == 2){
				((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
			}
			((RelativeLayout)findViewById(R.id.relLayOrderPlacedDone)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.GONE);
			
			
			((RelativeLayout)findViewById(R.id.relLayOrderPlaced)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.ivMyOrderPlacedDone)).startAnimation(blinkanimation);
		}
			
			
			
		}else if(Integer.parseInt(status) == 0){
			// Status 0 reuses the cancellation panel with payment-failure texts. Unlike the
			// cancelled branches, a null reason also gets the refund sentence.
			llOrderCancelled.setVisibility(View.VISIBLE); 
			llMyOrderBgImg.setVisibility(View.GONE);
			((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setText("FAILURE");
			relDelStatsBgColor.setBackgroundColor(Color.parseColor("#c84343")); 
			tvOrderCancelledMainText.setText("PAYMENT FAILURE");
			
			if(cancelReason!=null)
			{
				if(cancelReason.trim().length()>0)
					tvOrderCancelledDetailedText.setText(cancelReason);
				else 
					tvOrderCancelledDetailedText.setText("If you have made any payment, it will get refunded to your bank account within 7 days");
			}
			else
				tvOrderCancelledDetailedText.setText("If you have made any payment, it will get refunded to your bank account within 7 days");
			
			if(Integer.parseInt(paymentMode) == 2){
				((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
			}
			if(Integer.parseInt(paymentMode) == 2){
				((TextView)findViewById(R.id.txtOrderDetailsTotalHead)).setText("Paid");
			}
			((RelativeLayout)findViewById(R.id.relLayOrderPlacedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.GONE);
			
			
			((RelativeLayout)findViewById(R.id.relLayOrderPlaced)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.VISIBLE);
			
		}else{
			// Any status not handled above, for example 7, is shown as cancelled. A blank or null
			// reason leaves the layout's detail text, unlike status 10, which supplies a
			// stock-unavailability sentence.
			llOrderCancelled.setVisibility(View.VISIBLE);
			llMyOrderBgImg.setVisibility(View.GONE);
			((TextView)findViewById(R.id.txtOrderDetailsDelStatus)).setText("CANCELLED");
			relDelStatsBgColor.setBackgroundColor(Color.parseColor("#c84343"));
			tvOrderCancelledMainText.setText("ORDER GOT CANCELLED");
			
			if(cancelReason!=null)
			{
				if(cancelReason.trim().length()>0)
					tvOrderCancelledDetailedText.setText(cancelReason);
				
			}
			
			
			((RelativeLayout)findViewById(R.id.relLayOrderPlacedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOrderPackedDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayOutForDeliveryDone)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.relLayStageFourDone)).setVisibility(View.GONE);
			
			
			((RelativeLayout)findViewById(R.id.relLayOrderPlaced)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderPacked)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayOrderOutForDelivery)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.relLayStageFour)).setVisibility(View.VISIBLE);
			
		}
		
		if((shopName!=null)&&(!shopName.equals(""))){
			
		}
		// The tag is what callShop dials. Without a contact number, the holder's tag is left as
		// inflated.
		if((shopContactNumber!=null)&&(!shopContactNumber.equals(""))){
			findViewById(R.id.callShopHolder).setTag(shopContactNumber);
		}
		
		// Address parts are joined with ", " in the order door, society, street, locality,
		// skipping null or empty parts. For example, door "12", an empty society, street "Main Rd"
		// and locality "Park" give "12, Main Rd, Park". With no usable part, the text view keeps
		// its layout text.
		if(deliveryAddress != null){
			// Null means no part has been added yet, so the first part gets no leading comma.
			String addressString = null;
			if((deliveryAddress.getAddressDoorNo() != null)&&(!deliveryAddress.getAddressDoorNo().equals(""))){
				addressString = deliveryAddress.getAddressDoorNo();
			}
			if((deliveryAddress.getAddressSociety() != null)&&(!deliveryAddress.getAddressSociety().equals(""))){
				addressString = (addressString == null) ? deliveryAddress.getAddressSociety() : addressString+", "+deliveryAddress.getAddressSociety();
			}
			if((deliveryAddress.getAddressStreet() != null)&&(!deliveryAddress.getAddressStreet().equals(""))){
				addressString = (addressString == null) ? deliveryAddress.getAddressStreet() : addressString+", "+deliveryAddress.getAddressStreet();
			}
			if((deliveryAddress.getAddressLocality() != null)&&(!deliveryAddress.getAddressLocality().equals(""))){
				addressString = (addressString == null) ? deliveryAddress.getAddressLocality() : addressString+", "+deliveryAddress.getAddressLocality();
			}
			// addressString is non-empty whenever it is non-null, since only non-empty parts are
			// ever appended.
			if((addressString != null)&&(!addressString.equals(""))){
				((TextView)findViewById(R.id.txtDeliveryAdress)).setText(addressString);
			}
		}
		
		if((customerName!=null)&&(!customerName.equals(""))){
		}
		// Item rows are built only when order text is present. The text must be a JSON array of
		// SkuList entries for the parse below.
		if((orderText!=null)&&(!orderText.equals(""))){
			
			// The TypeToken carries the generic List<SkuList> type to Gson, which a plain
			// List.class could not express.
			List<SkuList> skuList = new Gson().fromJson(orderText, new TypeToken<List<SkuList>>(){}.getType());
			
			// Rows are appended to this container, which starts empty after each reinflation in
			// onResume.
			LinearLayout item = (LinearLayout) findViewById(R.id.llOrderDetailsItemsListContainer);
			
			// Edited orders (orderEdit "1") show replacement rows plus every original item marked
			// as changed or unavailable. Otherwise the edited list is shown as is.
			if((orderEdit != null)&&(!orderEdit.equals(""))&&(Integer.parseInt(orderEdit) == 1)){
				if((skuList != null)&&(originalOrder != null)){
					// The original order is parsed into the same element type as the edited list,
					// so the two can be compared item by item.
					List<SkuList>  skuListOriginal  = new Gson().fromJson(originalOrder, new TypeToken<List<SkuList>>(){}.getType());
					// Only itemsInCart is initialised here; itemsScanned is reset to zero before
					// each edited item.
					int itemsScanned,itemsInCart = 0;
					// Items of the edited order that match nothing in the original order are shown as replacements
					for (int i=0;i<skuList.size();i++) {
						// Counts the original items that differ from edited item i, by product id,
						// or by barcode when either id is null.
						itemsScanned = 0;
						for (int j=0;j<skuListOriginal.size();j++) {
							// When both ids are present, only the ids are compared. Barcodes are
							// the fallback when either id is null. A pair with neither both ids
							// nor both barcodes adds nothing to the count, so such an item can
							// never qualify as a replacement.
							if((skuList.get(i).getProductId() != null)&&(skuListOriginal.get(j).getProductId() != null)){
								if(!skuList.get(i).getProductId().equals(skuListOriginal.get(j).getProductId())){
									itemsScanned++;
								}
							}else{
								if((skuList.get(i).getBarcode() != null)&&(skuListOriginal.get(j).getBarcode() != null)){
									if(!skuList.get(i).getBarcode().equals(skuListOriginal.get(j).getBarcode())){
										itemsScanned++;
									}
								}
							}
							// The check sits inside the inner loop but holds only once every
							// original item has been counted as different. For example, edited [A,
							// B, X] against original [A, B] gives X a count of 2 at j = 1, so X is
							// added once. An empty original list never enters the loop, so no
							// replacements are shown.
							if(itemsScanned == skuListOriginal.size()){
								// A replacement adds one to the header count, not its basket
								// quantity.
								itemsInCart++;
								// Rows are inflated without a parent, as the InflateParams
								// suppression allows; addView attaches them later.
								final View child = getLayoutInflater().inflate(R.layout.confirm_booking_sku_entity, null);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setTypeface(NorteRenApplication.openSansRegular);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setTypeface(NorteRenApplication.openSansRegular);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setTypeface(NorteRenApplication.openSansRegular);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartUnavailable)).setTypeface(NorteRenApplication.openSansRegular);	
								((TextView)child.findViewById(R.id.cardOrderDetailsTxtName)).setTypeface(NorteRenApplication.openSansRegular);
								((TextView)child.findViewById(R.id.cardOrderDetailsTxtPrice)).setTypeface(NorteRenApplication.openSansRegular);
								((TextView)child.findViewById(R.id.cardOrderDetailsTxtWeight)).setTypeface(NorteRenApplication.openSansRegular);
								((TextView)child.findViewById(R.id.cardOrderDetailsTxtName)).setText(skuList.get(i).getName());
								((TextView)child.findViewById(R.id.cardOrderDetailsTxtPrice)).setText("Rs "+skuList.get(i).getShopPrice());
								((TextView)child.findViewById(R.id.cardOrderDetailsTxtWeight)).setText(" / "+skuList.get(i).getQuantity());
								// Picasso loads the image asynchronously. On success the progress
								// bar is hidden and the image shown; on error both keep the
								// visibility they had.
								Picasso.with(getApplicationContext()).load(skuList.get(i).getImageUrl()).into(((ImageView)child.findViewById(R.id.cartOrderDetailsSkuImage)), new Callback() {
									
									@Override
									public void onSuccess() {
										((ProgressBar)child.findViewById(R.id.cartSkuImageProgressBar)).setVisibility(View.GONE);
										((ImageView)child.findViewById(R.id.cartOrderDetailsSkuImage)).setVisibility(View.VISIBLE);
										
									}
									
									@Override
									public void onError() {
										
									}
								});
								((TextView)child.findViewById(R.id.txtOrderDetailsCartUnavailable)).setVisibility(View.GONE);
								
								((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setText(skuList.get(i).getNoInBasket()+"");
								((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setVisibility(View.VISIBLE);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setText("REPLACEMENT");
								((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setTextColor(Color.parseColor("#60a844"));
								((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setVisibility(View.VISIBLE);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setVisibility(View.GONE);
								item.addView(child);
							}
						}
					}
					// The header total is the number of replacement rows plus the basket
					// quantities of the original order. For example, original A×2 and B×1 plus
					// replacement X gives 1 + 3 = 4.
					for (int i=0;i<skuListOriginal.size();i++) {
						itemsInCart+=skuListOriginal.get(i).getNoInBasket();
					}
					((TextView)findViewById(R.id.txtOrderDetailsTitle)).setText("ITEMS IN CART ("+itemsInCart+")");
					
					// Each original item is matched against the edited order by product id, then by barcode
					for (int i=0;i<skuListOriginal.size();i++) {							 
						// Every original item gets a row, whether or not it changed.
						final View child = getLayoutInflater().inflate(R.layout.confirm_booking_sku_entity, null);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartUnavailable)).setTypeface(NorteRenApplication.openSansRegular);	
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtName)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtPrice)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtWeight)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtName)).setText(skuListOriginal.get(i).getName());
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtPrice)).setText("Rs "+skuListOriginal.get(i).getShopPrice());
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtWeight)).setText(" / "+skuListOriginal.get(i).getQuantity());
						Picasso.with(getApplicationContext()).load(skuListOriginal.get(i).getImageUrl()).into(((ImageView)child.findViewById(R.id.cartOrderDetailsSkuImage)), new Callback() {
						
							@Override
							public void onSuccess() {
								((ProgressBar)child.findViewById(R.id.cartSkuImageProgressBar)).setVisibility(View.GONE);
								((ImageView)child.findViewById(R.id.cartOrderDetailsSkuImage)).setVisibility(View.VISIBLE);
								
							}
							
							@Override
							public void onError() {
								
							}
						});
						// Scans the edited list for original item i. The first match by id or
						// barcode sets the quantity views and breaks; if the last j passes without
						// a match, the row is marked unavailable. An empty edited list skips the
						// loop, so the row keeps the layout's default visibility.
						for (int j=0;j<skuList.size();j++) {
							// Ids must be non-null and non-empty on both sides. If they are not,
							// or if they differ, the barcode test below still runs for the same j.
							if(((skuListOriginal.get(i).getProductId() != null)&&(skuList.get(j).getProductId() != null))&&((!skuListOriginal.get(i).getProductId().equals(""))&&(!skuList.get(j).getProductId().equals("")))){
								if(skuListOriginal.get(i).getProductId().equals(skuList.get(j).getProductId())){
									// A changed quantity shows the new count, the edited marker,
									// and the old count beside it struck through. For example,
									// original 3 and edited 2 show 2 next to a struck-out 3.
									if(skuListOriginal.get(i).getNoInBasket() != skuList.get(j).getNoInBasket()){
										((TextView)child.findViewById(R.id.txtOrderDetailsCartUnavailable)).setVisibility(View.GONE);
										((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setVisibility(View.VISIBLE);
										((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setText(skuList.get(j).getNoInBasket()+"");
										((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setVisibility(View.VISIBLE);
										((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setText(" "+skuListOriginal.get(i).getNoInBasket()+" ");
										((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setVisibility(View.VISIBLE);
										((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setPaintFlags(((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
									}else{
										((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setText(skuList.get(j).getNoInBasket()+"");
										((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setVisibility(View.VISIBLE);
									}
									// Stops at the first matching edited item, so the unavailable
									// test further down is not reached for this original item.
									break;
								}
							}
							// A barcode match needs only the original's barcode to be non-null;
							// equals treats a null barcode on the edited side as no match.
							if((skuListOriginal.get(i).getBarcode() != null)&&skuListOriginal.get(i).getBarcode().equals(skuList.get(j).getBarcode())){
								// Same quantity comparison and view updates as the id match above.
								if(skuListOriginal.get(i).getNoInBasket() != skuList.get(j).getNoInBasket()){
									((TextView)child.findViewById(R.id.txtOrderDetailsCartUnavailable)).setVisibility(View.GONE);
									((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setVisibility(View.VISIBLE);
									((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setText(skuList.get(j).getNoInBasket()+"");
									((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setVisibility(View.VISIBLE);
									((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setText(" "+skuListOriginal.get(i).getNoInBasket()+" ");
									((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setVisibility(View.VISIBLE);
									((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setPaintFlags(((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);	
								}else{
									((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setText(skuList.get(j).getNoInBasket()+"");
									((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setVisibility(View.VISIBLE);
								}
								// Leaves the scan on a barcode match, as the id match does.
								break;
							}
							// Reached only at the last edited item with no earlier match. The
							// quantity and edited marker are hidden and the unavailable label is
							// shown.
							if(j==skuList.size() -1){
								((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setVisibility(View.GONE);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setVisibility(View.GONE);
								((TextView)child.findViewById(R.id.txtOrderDetailsCartUnavailable)).setVisibility(View.VISIBLE);
							}
						}
						item.addView(child);
					}
				}
				
				
			}else{
				// For an unedited order the header counts all basket quantities (2 + 1 + 4 gives
				// ITEMS IN CART (7)), then adds one row per item.
				if(skuList != null){
					int itemsInCart = 0;
					for (int i=0;i<skuList.size();i++) {
						itemsInCart+=skuList.get(i).getNoInBasket();
					}
					((TextView)findViewById(R.id.txtOrderDetailsTitle)).setText("ITEMS IN CART ("+itemsInCart+")");
					for (int i=0;i<skuList.size();i++) {
						// Unlike the edited path, these rows never show the edited or unavailable
						// markers; the struck-count view is just cleared to a space.
						final View child = getLayoutInflater().inflate(R.layout.confirm_booking_sku_entity, null);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartEdited)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartUnavailable)).setTypeface(NorteRenApplication.openSansRegular);	
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtName)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtPrice)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtWeight)).setTypeface(NorteRenApplication.openSansRegular);
						((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValueEdited)).setText(" ");
						((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setText(skuList.get(i).getNoInBasket()+"");
						((TextView)child.findViewById(R.id.txtOrderDetailsCartAddValue)).setVisibility(View.VISIBLE);
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtName)).setText(skuList.get(i).getName());
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtPrice)).setText("Rs "+skuList.get(i).getShopPrice());
						((TextView)child.findViewById(R.id.cardOrderDetailsTxtWeight)).setText(" / "+skuList.get(i).getQuantity());
						Picasso.with(getApplicationContext()).load(skuList.get(i).getImageUrl()).into(((ImageView)child.findViewById(R.id.cartOrderDetailsSkuImage)), new Callback() {
						
							@Override
							public void onSuccess() {
								((ProgressBar)child.findViewById(R.id.cartSkuImageProgressBar)).setVisibility(View.GONE);
								((ImageView)child.findViewById(R.id.cartOrderDetailsSkuImage)).setVisibility(View.VISIBLE);
								
							}
							
							@Override
							public void onError() {
								
							}
						});
						item.addView(child);
					}
				}
			}
			
		}
		
		// Mode "1" shows codPaymentHolder and "2" shows onlinePaymentHolder. Other values leave
		// both as the layout set them.
		if((paymentMode!=null)&&(!paymentMode.equals(""))){
			if(paymentMode.equals("1")){
				((LinearLayout)findViewById(R.id.codPaymentHolder)).setVisibility(View.VISIBLE);
			}else if(paymentMode.equals("2")){
				((LinearLayout)findViewById(R.id.onlinePaymentHolder)).setVisibility(View.VISIBLE);
			}
		}
		
		if((orderValue!=null)&&(!orderValue.equals(""))){
			
		}
		// With a creation time, its seconds are passed to CommonFunctions.humanTiming. Otherwise
		// the current device time is shown as abbreviated month, day, hour and minute.
		if(orderTime != null){
			((TextView)findViewById(R.id.txtOrderDetailsDelDate)).setText(CommonFunctions.humanTiming(Long.valueOf(orderTime.getSec())));
		}else{
			// No locale is given, so the month name follows the device's default locale.
			SimpleDateFormat date = new SimpleDateFormat("MMM dd | HH:mm");
			((TextView)findViewById(R.id.txtOrderDetailsDelDate)).setText(date.format(new Date()));
		}
		// Without an order id, the title view is hidden rather than shown empty.
		if((orderId!=null)&&(!orderId.equals(""))){
			((TextView)findViewById(R.id.actionBarTitleOrderDetailsOrderId)).setText("ORDER ID : "+orderId);
		}else{
			((TextView)findViewById(R.id.actionBarTitleOrderDetailsOrderId)).setVisibility(View.GONE);
		}
		
		// The total line shows orderValue, while the subtotal line below shows totalOrderValue.
		if((orderValue!=null)&&(!orderValue.equals(""))){
			((TextView)findViewById(R.id.txtOrderDetailsTotal)).setText("Rs "+orderValue);
		}
		
		if((totalOrderValue!=null)&&(!totalOrderValue.equals(""))){
			((TextView)findViewById(R.id.txtSubTotalValue)).setText("Rs "+ totalOrderValue);
		}
		// The discount line appears only for a positive amount. For example, "25" shows "- Rs 25",
		// while "0", "0.0", null or empty hide it.
		if((discountValue != null)&&(!discountValue.equals(""))){
			// parseFloat accepts decimal text such as "12.50"; text that is not a number throws.
			if(Float.parseFloat(discountValue) > 0){
				((LinearLayout)findViewById(R.id.promoDiscountHolder)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.txtOrderDetailsPromoValue)).setText("- Rs "+discountValue);
			}else{
				((LinearLayout)findViewById(R.id.promoDiscountHolder)).setVisibility(View.GONE);
			}
		}else{
			((LinearLayout)findViewById(R.id.promoDiscountHolder)).setVisibility(View.GONE);
		}
		
		// Delivery charges follow the same rule, shown without a minus sign.
		if((deliveryCharges != null)&&(!deliveryCharges.equals(""))){
			if(Float.parseFloat(deliveryCharges) > 0){
				((LinearLayout)findViewById(R.id.deliveryChargesHolder)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.txtOrderDetailsDeliveryChargesValue)).setText("Rs "+deliveryCharges);
			}else{
				((LinearLayout)findViewById(R.id.deliveryChargesHolder)).setVisibility(View.GONE);
			}
		}else{
			((LinearLayout)findViewById(R.id.deliveryChargesHolder)).setVisibility(View.GONE);
		}
		
		// Credits used follow the discount rule and are shown as a deduction.
		if((ncCreditsUsed != null)&&(!ncCreditsUsed.equals(""))){
			if(Float.valueOf(ncCreditsUsed) > 0){
				((LinearLayout)findViewById(R.id.ninjaMoneyHolder)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.txtOrderDetailsninjaMoneyValue)).setText("- Rs "+ncCreditsUsed);
			}else{
				((LinearLayout)findViewById(R.id.ninjaMoneyHolder)).setVisibility(View.GONE);
			}
		}else{
			((LinearLayout)findViewById(R.id.ninjaMoneyHolder)).setVisibility(View.GONE);
		}
		if((orderValue!=null)&&(!orderValue.equals(""))){
		}
		
		if((statusText!=null)&&(!statusText.equals(""))){
			// Splits on every '.', and the loop keeps at most the first two pieces. For example,
			// "Packed. Arrives soon." gives "Packed" and " Arrives soon". A one-piece text leaves
			// slot 1 null, which the tests below guard against.
			StringTokenizer tokens = new StringTokenizer(statusText, ".");
			int k = 0;
		    // There are two fixed slots; the k < 2 bound stops extra pieces from overrunning the
		    // array.
		    String[] statusTextString = new String[2];
			while(tokens.hasMoreTokens()  && (k < 2)){
				 statusTextString[k] = tokens.nextToken();
				 k++;
			}
			if((statusTextString[0]!=null)&&(!statusTextString[0].equals(""))){
			}
			if((statusTextString[1]!=null)&&(!statusTextString[1].equals(""))&&(cancelReason!=null)&&(!cancelReason.equals(""))){
			}
		}
		// The delivery promise header is hidden for delivered (5), cancelled (10) and failed (0)
		// orders, and shown for every other status string.
		if((status!=null)&&(!status.equals(""))){        
			if(status.equals("5")||status.equals("10")||status.equals("0")){
				deliveryPromiseHeader.setVisibility(View.GONE);
			}else{
				deliveryPromiseHeader.setVisibility(View.VISIBLE);
			}
		}else{
			deliveryPromiseHeader.setVisibility(View.VISIBLE);
		}
		
		// The cashback note is hidden for status 10 or 0, or for a non-positive amount. Status 5
		// says the cashback was credited; any other status says it will follow delivery. For
		// example, status "3" with cashBack "20" shows the future-tense sentence with Rs 20. A
		// null or empty cashBack leaves the holder as the layout set it.
		if((cashBack!=null)&&(!cashBack.equals(""))){
			if((Integer.parseInt(status) == 10)||(Integer.parseInt(status) == 0)||Double.valueOf(cashBack) <= 0){
				cashBackTextHolder.setVisibility(View.GONE);
			}else{
				// Status 5 is the code the branch above labels DELIVERED, so the past-tense
				// sentence goes with it.
				if(Integer.parseInt(status) == 5){
					cashBackTextHolder.setVisibility(View.VISIBLE);
					cashBackText.setText("Yay! You got Rs "+cashBack+" Ninjamoney as cashback");
				}else{
					cashBackTextHolder.setVisibility(View.VISIBLE);
					cashBackText.setText("Yay! You will get Rs "+cashBack+" Ninjamoney after delivery");
				}
			}
		}
	}
}
