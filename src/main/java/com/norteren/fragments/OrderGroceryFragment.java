/*
 * Runs a grocery browsing screen in three parts. A category panel lists categories with their
 * subcategories and drives paged product fetches into one grid. A search mode pages query results
 * into a second grid. A checkout footer and cart icon lead to the cart, with a delivery-charge
 * popup when the basket is under the shop's minimum order. onAttach must run first so
 * fragmentActivity and fragmentContext exist; onCreateView then parses the stored category data,
 * wires every listener and starts the first load, or redirects to login and returns early, which
 * is why onActivityCreated and onResume bail out when initializeAPI is null. Selection and search
 * state are mirrored into UserDetails so a recreated fragment restores them, while paging counters
 * are shared between the scroll listeners and the response callbacks.
 */
package com.norteren.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.adapters.CategoryExpandableListViewAdapter;
import com.norteren.adapters.SearchAutoCompleteAdapter;
import com.norteren.adapters.SkuGridViewAdapter;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.GetNearestShop;
import com.norteren.entities.NotifyMeShopOpen;
import com.norteren.entities.PreRegister;
import com.norteren.entities.PromotionPopupOfferEntities;
import com.norteren.entities.SkuList;
import com.norteren.entities.V2GetMatchingSkuCategories;
import com.norteren.entities.V2GetMatchingSkuSearch;
import com.norteren.functions.BaseFragment;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.PopupOffer;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ClickableViewAccessibility", "RtlHardcoded" })
public class OrderGroceryFragment extends BaseFragment {
	// Host activity captured in onAttach; onCreateView dereferences it immediately, so the
	// fragment must be attached before its view is created.
	private Activity fragmentActivity;
	// Application context derived from the host in onAttach, used for UserDetails reads and
	// writes, REST calls and toasts.
	private Context fragmentContext;

	// Static, so one PopupOffer is shared by every instance of this class; onResume replaces it
	// whenever popup offers are enabled.
	static PopupOffer shopPopupOffer;
	PromotionPopupOfferEntities promotionPopupOfferEntities;

	// Category and shop data parsed from the stored JSON; its categories array index equals the
	// expandable list's group position. It stays null when that JSON is missing, which the
	// lifecycle guards check.
	PreRegister initializeAPI;
	// Server ids of each category in array order, rebuilt on every category load so indexOf maps a
	// stored id back to its array position.
	List<Integer> catPosList;
	// Server ids of the subcategories of the matched category, rebuilt alongside catPosList for
	// the same id-to-position lookup.
	List<Integer> subCatPOsList;
	static boolean isCatAvailInPopup = false;
	TextView currentCategoryName, currentSubCategoryName, noOfItemInBasket,
			noMatchingResults, checkoutValue, checkoutValueHeader,tvShopClosedPopUpNoThanks,tvShopClosedPopUpOkay,
			selectACategory;
	LinearLayout currentCategory, llShopCLosedPopUpContent,llShopClosedPopUp;
	RelativeLayout freeDeliveryChargePopUp, checkOutHolder,
			iconSearchGroceryBack, iconOrderGroceryCart;
	LinearLayout freeDeliveryChargeContent;

	TextView freeDeliveryChargePopUpText, freeDeliveryChargePopUpTextBrief,
		tvShopClosedTopBarText,	freeDeliveryChargePopUpProceed,
			freeDeliveryChargePopUpContinueShopping;

	RelativeLayout categoryExpansionHolder, searchResultsHolder,
			orderGroceryProgressBarHolder;
	ProgressBar gridViewLoadingProgressBar, searchProgressBar,
			searchGridViewLoadingProgressBar;
	GridView searchGridView;
	ImageView etSkuSearchOverlay, imgSearchProgressLoader, ivGridViewShadow,ivDummyLoaderForPopup;
	GridView skuGridView;
	LinearLayout firstTimeCategorySelection, noProducts;

	InputMethodManager imm;

	// Backing list handed to SkuGridViewAdapter by reference; it is only cleared and appended in
	// place and then notified, so the instance must never be reassigned or the grid would stop
	// seeing changes.
	List<SkuList> currentCategorySkuList = new ArrayList<SkuList>();
	// Backing list for the search grid, shared with SearchAutoCompleteAdapter in the same way and
	// cleared whenever the query changes or search mode closes.
	List<SkuList> currentSearchSkuList = new ArrayList<SkuList>();

	// Saved delivery addresses; only the first entry's latitude and longitude feed the
	// nearest-shop lookup in onCreateView.
	List<DeliveryAddress> pastDeliveryDetailsList = new ArrayList<DeliveryAddress>();

	SkuGridViewAdapter skuGridViewAdapter;
	SearchAutoCompleteAdapter searchAutoCompleteAdapter;

	// selectedCategory and selectedSubCategory hold server ids once a subcategory is tapped, with
	// -1 meaning nothing chosen. The Pos fields hold list positions used for the adapter
	// highlight, and lastClickedPosition is the group collapsed on the next group tap.
	int selectedCategoryPos, selectedSubCategoryPos, lastClickedPosition,
			selectedCategory = -1, selectedSubCategory = -1;
	// True while search mode is showing; updateBasketCount reads it to keep the checkout footer
	// hidden over search results.
	Boolean searchBarOpen = false;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout menuIconLayout;
	List<String> expandableListTitle;
	Map<String, List<String>> expandableListDetail;
	private ExpandableListView expandableListView;
	CategoryExpandableListViewAdapter expandableListAdapter;
	// searchString is the live query, cleared when search closes. shopClosedBrowse is the default
	// banner text, which onResume replaces with a stored non-empty value.
	String searchString = "",shopClosedBrowse="Shop is closed. You can still add items to your cart";

	RelativeLayout referralMoneyEarnedPopup;
	LinearLayout referralMoneyEarnedContent;

	boolean isSearched = false;

	// The context argument is ignored; every call just builds a new, empty fragment.
	public static Fragment newInstance(Context context) {
		return new OrderGroceryFragment();
	}

	EditText etSkuSearch;
	ImageView categoryArrowDown, categoryArrowUp,
			iconOrderGroceryCartImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.act_order_grocery, container,
				false);
		// Hides the soft keyboard for the window so it does not pop up over the browse grid when
		// the screen opens.
		imm = (InputMethodManager) fragmentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		fragmentActivity
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Without stored category JSON nothing can be browsed, so the user goes to login and the
		// host finishes. The view is returned before any field is bound, which leaves
		// initializeAPI null for the later lifecycle guards.
		if (UserDetails.getCategoriesSelection(getActivity()) != null) {
			initializeAPI = new Gson().fromJson(
					UserDetails.getCategoriesSelection(fragmentActivity),
					PreRegister.class);
		} else {
			StartIntent.startLoginActivity(fragmentActivity);
			fragmentActivity.finish();
			return rootView;
		}

		// Rating flags are read into fields here, before the next-time promotion below, so the
		// promotion only affects later launches, not the decision made further down in this call.
		showRating = UserDetails.isShowRating(fragmentActivity);
		ratingShown = UserDetails.isRatingShown(fragmentActivity);
		ratingDone = UserDetails.isRatingDone(fragmentActivity);
		showRatingFor = UserDetails.getShowRatingFor(fragmentActivity);
		showRatingText = UserDetails.getShowRatingText(fragmentActivity);

		// A deferred "show next time" request is turned into a persistent showRating flag and then
		// consumed, so it fires once.
		if (UserDetails.isShowRatingNextTime(fragmentActivity)) {
			UserDetails.setShowRating(fragmentActivity, true);
			UserDetails.setShowRatingNextTime(fragmentActivity, false);
		}
		((TextView) rootView.findViewById(R.id.txtEarnHeading))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) rootView.findViewById(R.id.txtEarnReferalText))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) rootView.findViewById(R.id.txtEarnProccedCheckOut))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) rootView.findViewById(R.id.txtNoProductsSorry))
				.setTypeface(NorteRenApplication.openSansSemi);
		((TextView) rootView.findViewById(R.id.txtNoProductsError))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) rootView.findViewById(R.id.tvShopClosedPopUpText))
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) rootView.findViewById(R.id.tvShopClosedPopUpOkay))
				.setTypeface(NorteRenApplication.openSansBold);
		((TextView) rootView.findViewById(R.id.tvShopClosedPopUpNoThanks))
				.setTypeface(NorteRenApplication.openSansBold);
		((TextView) rootView.findViewById(R.id.selectACategory)).setTypeface(NorteRenApplication.openSansRegular);

		ivDummyLoaderForPopup=(ImageView)rootView.findViewById(R.id.ivDummyLoaderForPopup);
		etSkuSearchOverlay=(ImageView)rootView.findViewById(R.id.etSkuSearchOverlay);

		gridViewLoadingProgressBar = (ProgressBar) rootView
				.findViewById(R.id.gridViewLoadingProgressBar);
		searchGridViewLoadingProgressBar = (ProgressBar) rootView
				.findViewById(R.id.searchGridViewLoadingProgressBar);
		// Both paging spinners start hidden; the load methods switch them on only for follow-up
		// pages, while first pages use the larger loaders.
		searchGridViewLoadingProgressBar.setVisibility(View.GONE);
		gridViewLoadingProgressBar.setVisibility(View.GONE);
		// expandable
		selectedCategory = UserDetails.getCurrentCategory(fragmentContext);
		selectedSubCategory = UserDetails
				.getCurrentSubCategory(fragmentContext);

		expandableListView = (ExpandableListView) rootView
				.findViewById(R.id.categoryExpansion);
		etSkuSearch = (EditText) rootView.findViewById(R.id.etSkuSearch);
		noProducts = (LinearLayout) rootView.findViewById(R.id.noProducts);
		noProducts.setVisibility(View.GONE);
		etSkuSearch.setTypeface(NorteRenApplication.openSansRegular);
		searchResultsHolder = (RelativeLayout) rootView
				.findViewById(R.id.searchResultsHolder);
		searchResultsHolder.setVisibility(View.GONE);
		iconSearchGroceryBack = (RelativeLayout) rootView
				.findViewById(R.id.iconSearchGroceryBack);
		menuIconLayout = (RelativeLayout) rootView
				.findViewById(R.id.iconOrderGroceryMenu);
		searchProgressBar = (ProgressBar) rootView
				.findViewById(R.id.searchProgressBar);
		imgSearchProgressLoader = (ImageView) rootView
				.findViewById(R.id.imgSearchProgressLoader);
		ivGridViewShadow = (ImageView) rootView.findViewById(R.id.ivGridViewShadow);

		noOfItemInBasket = (TextView) rootView.findViewById(R.id.noOfItemInBasket);
		noOfItemInBasket.setTypeface(NorteRenApplication.openSansRegular);
		noMatchingResults = (TextView) rootView
				.findViewById(R.id.noMatchingResults);
		llShopClosedPopUp=(LinearLayout)rootView
				.findViewById(R.id.llShopClosedPopUp);
		llShopCLosedPopUpContent=(LinearLayout)rootView
				.findViewById(R.id.llShopCLosedPopUpContent);
		tvShopClosedPopUpOkay=(TextView)rootView
				.findViewById(R.id.tvShopClosedPopUpOkay);
		tvShopClosedPopUpNoThanks=(TextView)rootView
				.findViewById(R.id.tvShopClosedPopUpNoThanks);
		tvShopClosedTopBarText = (TextView) rootView
				.findViewById(R.id.tvShopClosedTopBarText);
		freeDeliveryChargePopUpContinueShopping = (TextView) rootView
				.findViewById(R.id.freeDeliveryChargePopUpContinueShopping);
		freeDeliveryChargePopUpContinueShopping
				.setTypeface(NorteRenApplication.openSansRegular);
		freeDeliveryChargePopUpProceed = (TextView) rootView
				.findViewById(R.id.freeDeliveryChargePopUpProceed);
		freeDeliveryChargePopUpProceed
				.setTypeface(NorteRenApplication.openSansRegular);
		freeDeliveryChargePopUpText = (TextView) rootView
				.findViewById(R.id.freeDeliveryChargePopUpText);
		freeDeliveryChargePopUpText
				.setTypeface(NorteRenApplication.openSansRegular);
		freeDeliveryChargePopUpTextBrief = (TextView) rootView
				.findViewById(R.id.freeDeliveryChargePopUpTextBrief);
		freeDeliveryChargePopUpTextBrief
				.setTypeface(NorteRenApplication.openSansSemi);
		tvShopClosedTopBarText.setTypeface(NorteRenApplication.openSansRegular);
		tvShopClosedTopBarText.setText(shopClosedBrowse);
		firstTimeCategorySelection = (LinearLayout) rootView
				.findViewById(R.id.firstTimeCategorySelection);

		rateUsBg = (RelativeLayout) rootView.findViewById(R.id.rateUsBg);
		rateUsHolder = (LinearLayout) rootView.findViewById(R.id.rateUsHolder);
		rateUsHeader = (TextView) rootView.findViewById(R.id.rateUsHeader);
		rateUsInfoDescription = (TextView) rootView
				.findViewById(R.id.rateUsInfoDescription);
		rateUsNow = (TextView) rootView.findViewById(R.id.rateUsNow);
		rateUsNotNow = (TextView) rootView.findViewById(R.id.rateUsNotNow);
		rateUsBg.setVisibility(View.GONE);

		rateUsHeader.setTypeface(NorteRenApplication.openSansSemi);
		rateUsInfoDescription
				.setTypeface(NorteRenApplication.openSansRegular);
		rateUsNow.setTypeface(NorteRenApplication.openSansRegular);
		rateUsNotNow.setTypeface(NorteRenApplication.openSansRegular);

		categoryArrowDown = (ImageView) rootView
				.findViewById(R.id.categoryArrowDown);
		categoryArrowUp = (ImageView) rootView
				.findViewById(R.id.categoryArrowUp);
		iconOrderGroceryCartImage = (ImageView) rootView
				.findViewById(R.id.iconOrderGroceryCartImage);
		// Grid view init
		skuGridView = (GridView) rootView.findViewById(R.id.skuGridView);
		// The adapter receives this fragment as well as the list, and the list is the same
		// instance the load callbacks fill.
		skuGridViewAdapter = new SkuGridViewAdapter(fragmentActivity,
				R.layout.adapter_sku_grid_view, currentCategorySkuList, this);
		skuGridView.setAdapter(skuGridViewAdapter);
		skuGridViewAdapter.notifyDataSetChanged();

		// The screen starts in browse mode: the back arrow is hidden and the menu icon shown until
		// search is opened.
		iconSearchGroceryBack.setVisibility(View.GONE);
		menuIconLayout.setVisibility(View.VISIBLE);

		// Autocomplete init
		searchGridView = (GridView) rootView.findViewById(R.id.searchGridView);
		searchAutoCompleteAdapter = new SearchAutoCompleteAdapter(
				fragmentActivity, R.layout.adapter_sku_grid_view,
				currentSearchSkuList, this);
		searchGridView.setAdapter(searchAutoCompleteAdapter);
		searchAutoCompleteAdapter.notifyDataSetChanged();

		currentCategory = (LinearLayout) rootView
				.findViewById(R.id.currentCategory);
		currentCategoryName = (TextView) rootView
				.findViewById(R.id.currentCategoryName);
		currentCategoryName.setTypeface(NorteRenApplication.openSansLight);
		checkoutValue = (TextView) rootView.findViewById(R.id.checkoutValue);
		checkoutValueHeader = (TextView) rootView
				.findViewById(R.id.checkoutValueHeader);
		checkOutHolder = (RelativeLayout) rootView
				.findViewById(R.id.checkOutHolder);
		checkoutValue.setTypeface(NorteRenApplication.openSansSemi);
		checkoutValueHeader.setTypeface(NorteRenApplication.openSansSemi);
		categoryExpansionHolder = (RelativeLayout) rootView
				.findViewById(R.id.categoryExpansionHolder);
		orderGroceryProgressBarHolder = (RelativeLayout) rootView
				.findViewById(R.id.orderGroceryProgressBarHolder);
		orderGroceryProgressBarHolder.setVisibility(View.GONE);
		freeDeliveryChargePopUp = (RelativeLayout) rootView
				.findViewById(R.id.freeDeliveryChargePopUp);
		freeDeliveryChargeContent = (LinearLayout) rootView
				.findViewById(R.id.freeDeliveryChargeContent);
		referralMoneyEarnedPopup = (RelativeLayout) rootView
				.findViewById(R.id.referralMoneyEarnedPopup);
		referralMoneyEarnedContent = (LinearLayout) rootView
				.findViewById(R.id.referralMoneyEarnedContent);
		currentSubCategoryName = (TextView) rootView
				.findViewById(R.id.currentSubCategoryName);
		// Saved positions let the category adapter highlight the last chosen group and child as
		// soon as it is built.
		selectedCategoryPos = UserDetails.getCurrentCategoryPos(fragmentContext);
		selectedSubCategoryPos = UserDetails
				.getCurrentSubCategoryPos(fragmentContext);
		noMatchingResults.setTypeface(NorteRenApplication.openSansRegular);
		currentSubCategoryName.setTypeface(NorteRenApplication.openSansSemi);
		expandableListView.setDivider(null);
		expandableListView.setDividerHeight(0);

		// getData keeps server order, so expandableListTitle index i is category i in
		// initializeAPI; the child-click handler depends on this to turn positions into ids.
		expandableListDetail = getData(initializeAPI);
		expandableListTitle = new ArrayList<String>(
				expandableListDetail.keySet());
		expandableListAdapter = new CategoryExpandableListViewAdapter(
				expandableListView, fragmentActivity, expandableListTitle,
				expandableListDetail, selectedCategoryPos, selectedSubCategoryPos);
		expandableListView.setAdapter(expandableListAdapter);
		categoryArrowUp.setVisibility(View.GONE);
		categoryArrowDown.setVisibility(View.VISIBLE);

		etSkuSearch.setLongClickable(false);

		// Registering a listener makes the dimmed backdrop clickable, so touches on it are
		// consumed there instead of reaching the grid underneath.
		freeDeliveryChargePopUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		// Compares the touch point with the rectangle from the content's on-screen location and
		// size. With content at (100,400) sized 500x300, a touch at x=50 hides the popup, logs
		// "Dismissed" and consumes the event; a touch at (200,500) returns false.
		freeDeliveryChargePopUp.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				int[] location = new int[2];
				freeDeliveryChargeContent.getLocationOnScreen(location);
				// Dismiss when touched outside the popup content
				if (x < location[0] || x > location[0]+freeDeliveryChargeContent.getWidth()
						|| y < location[1] || y > location[1]+freeDeliveryChargeContent.getHeight()
						) {
					freeDeliveryChargePopUp.setVisibility(View.GONE);
					Map<String, String> values_call = new HashMap<String, String>();
					values_call.put("Action Taken", "Dismissed");
					Localytics.tagEvent("Browse Free Delivery Popup", values_call);
					return true;
				} else {
					return false;
				}
			}
		});

		// Same clickable-backdrop arrangement as the delivery popup, so touches outside the
		// shop-closed card do not fall through.
		llShopClosedPopUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		// Touches outside the shop-closed card hide it without any analytics; touches inside
		// return false and reach the buttons.
		llShopClosedPopUp.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				int[] location = new int[2];
				llShopCLosedPopUpContent.getLocationOnScreen(location);
				if (x < location[0] || x > location[0]+llShopCLosedPopUpContent.getWidth()
						|| y < location[1] || y > location[1]+llShopCLosedPopUpContent.getHeight()) {
					llShopClosedPopUp.setVisibility(View.GONE);
					return true;
				} else {
					return false;
				}
			}
		});

		rateUsBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});
		// A touch outside the rating card counts as a dismissal: showRating false and ratingShown
		// true are persisted, which blocks the second show branch below on later launches, and the
		// shared event map records it as a back press.
		rateUsBg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				int[] location = new int[2];
				rateUsHolder.getLocationOnScreen(location);
				if (x < location[0] || x > location[0]+rateUsHolder.getWidth()
						|| y < location[1] || y > location[1]+rateUsHolder.getHeight()) {
					showRating = false;
					ratingShown = true;
					UserDetails.setShowRating(fragmentActivity, showRating);
					UserDetails.setRatingShown(fragmentActivity, ratingShown);
					rateUsBg.setVisibility(View.GONE);
					values_rateus.put("Action Taken", "Back Pressed");
					Localytics.tagEvent("Rating Popup Shown", values_rateus);
					return true;
				} else {
					return false;
				}
			}
		});

		// Tapping rate persists all three flags; ratingDone true blocks both show branches below
		// for good. It then opens the store's market URI and, if no app handles that scheme, falls
		// back to the web URL.
		rateUsNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showRating = false;
				ratingShown = true;
				ratingDone = true;
				UserDetails.setShowRating(fragmentActivity, showRating);
				UserDetails.setRatingShown(fragmentActivity, ratingShown);
				UserDetails.setRatingDone(fragmentActivity, ratingDone);
				rateUsBg.setVisibility(View.GONE);
				values_rateus.put("Action Taken", "Rate Us Clicked");
				Localytics.tagEvent("Rating Popup Shown", values_rateus);
				Uri uri = Uri.parse("market://details?id="
						+ fragmentActivity.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ fragmentActivity.getPackageName())));
				}
			}
		});
		// Unlike rate-now, this leaves ratingDone false, so the within-an-hour-of-delivery branch
		// can still show the card after a later order.
		rateUsNotNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showRating = false;
				ratingShown = true;
				UserDetails.setShowRating(fragmentActivity, showRating);
				UserDetails.setRatingShown(fragmentActivity, ratingShown);
				rateUsBg.setVisibility(View.GONE);
				values_rateus.put("Action Taken", "Not now");
				Localytics.tagEvent("Rating Popup Shown", values_rateus);
			}
		});

		// Both times are in seconds, and the stored order time must be a numeric string or
		// parseLong throws. Example: order at 1000 and now 4500 gives 3500, which is at most 3600,
		// so the card shows if the show-now flag is set. That flag is then cleared so it fires
		// once. Either branch also suppresses the popup offer.
		long currentTime = System.currentTimeMillis() / 1000;
		long deliveredTime = Long.parseLong(UserDetails
				.getOrderTime(fragmentActivity));
		if (currentTime - deliveredTime <= 3600
				&& UserDetails.isShowRatingNow(fragmentActivity) && !ratingDone) {
			if (!showRatingText.equals("")) {
				rateUsInfoDescription.setText(showRatingText);
			}
			rateUsBg.setVisibility(View.VISIBLE);
			UserDetails.setShowPopupOffer(fragmentContext,false);
			Localytics.tagEvent("Rating Popup Shown");
			UserDetails.setShowRatingNow(fragmentActivity, false);
		} else if (showRating && !ratingShown && !ratingDone
				&& !showRatingFor.equals("0")) {
			// Second route to the card: an armed showRating that was never shown or acted on, with
			// showRatingFor anything but "0"; custom text replaces the default description only
			// when non-empty.
			if (!showRatingText.equals("")) {
				rateUsInfoDescription.setText(showRatingText);
			}
			rateUsBg.setVisibility(View.VISIBLE);
			UserDetails.setShowPopupOffer(fragmentContext,false);
			Localytics.tagEvent("Rating Popup Shown");
		}

		// Same clickable-backdrop setup for the referral popup.
		referralMoneyEarnedPopup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		// Hides the referral popup on an outside touch but always returns false, so the event
		// still continues to the backdrop's own click handling.
		referralMoneyEarnedPopup.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				int[] location = new int[2];
				referralMoneyEarnedContent.getLocationOnScreen(location);
				if (x < location[0] || x > location[0]+referralMoneyEarnedContent.getWidth()
						|| y < location[1] || y > location[1]+referralMoneyEarnedContent.getHeight()) {
					referralMoneyEarnedPopup.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// A view keeps only one click listener, so this one is replaced by the footer listener set
		// further down, which logs analytics before checking out.
		checkOutHolder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				proceedToCheckOut();
			}
		});

		// Opening search swaps the overlay for the live field and the menu icon for a back arrow,
		// and shows the results panel. It also hides the footer, locks the drawer shut and raises
		// the keyboard. mDrawerLayout is set in onActivityCreated, which runs before any tap can
		// arrive.
		etSkuSearchOverlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBarOpen = true;
				etSkuSearch.setEnabled(true);
				etSkuSearchOverlay.setVisibility(View.GONE);
				menuIconLayout.setVisibility(View.GONE);
				iconSearchGroceryBack.setVisibility(View.VISIBLE);
				searchGridView.setVisibility(View.VISIBLE);
				searchResultsHolder.setVisibility(View.VISIBLE);
				etSkuSearch.requestFocus();
				checkOutHolder.setVisibility(View.GONE);
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				imm.showSoftInput(etSkuSearch, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		// Leaves search mode and restores browse mode. The category panel reopens only when no
		// category was ever chosen. Clearing the text also fires afterTextChanged with an empty
		// string, which clears the results, and the paging counters are reset before the category
		// reload so it starts from page 0.
		iconSearchGroceryBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etSkuSearch.setText("");
				searchBarOpen = false;
				etSkuSearch.setEnabled(false);
				etSkuSearchOverlay.setVisibility(View.VISIBLE);
				currentSearchSkuList.clear();
				searchString = "";
				searchGridView.setVisibility(View.GONE);
				searchResultsHolder.setVisibility(View.GONE);
				etSkuSearchOverlay.setVisibility(View.VISIBLE);
				menuIconLayout.setVisibility(View.VISIBLE);
				if(selectedCategory==-1 && selectedSubCategory==-1) {
					categoryExpansionHolder.setVisibility(View.VISIBLE);
				}
				iconSearchGroceryBack.setVisibility(View.GONE);
				etSkuSearch.setText("");
				imm.hideSoftInputFromWindow(etSkuSearch.getWindowToken(), 0);
				currentSearchSkuList.clear();
				searchAutoCompleteAdapter.notifyDataSetChanged();
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				UserDetails.setIsSearched(fragmentContext, false);
				updateBasketCount();
				fetchOffset=0;
				next_load_flag=0;
				feedLoadComplete=0;
				loadSelectedCategorySubCategory();
			}
		});

		// Same checkout path as the footer, tagged with a different click source for analytics.
		iconOrderGroceryCartImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> values_call = new HashMap<String, String>();
				values_call.put("Click", "Cart Icon");
				Localytics.tagEvent("Browse Checkout Clicked",
						values_call);
				proceedToCheckOut();
			}
		});
		
		// Requests a notification for when the shop opens, then hides the popup without waiting
		// for the response.
		tvShopClosedPopUpOkay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyShopOpen(v);
				llShopClosedPopUp.setVisibility(View.GONE);
			}
		});
		
		tvShopClosedPopUpNoThanks.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llShopClosedPopUp.setVisibility(View.GONE);
			}
		});

		// Scrolls a newly expanded group into the selected position so its children are visible.
		expandableListView
				.setOnGroupExpandListener(new OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						expandableListView.setSelectedGroup(groupPosition);
					}
				});

		// Handles expansion manually as an accordion. shouldExpand is read before collapsing
		// because lastClickedPosition may be this group. With group 2 open, tapping 2 collapses it
		// and leaves it shut; tapping 4 collapses 2 and then expands 4 at the top. Returning true
		// suppresses the default toggle.
		expandableListView
				.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						Boolean shouldExpand = !expandableListView.isGroupExpanded(groupPosition);

						expandableListView.collapseGroup(lastClickedPosition);
						if (shouldExpand) {
							expandableListView.expandGroup(groupPosition);
							expandableListView.setSelectionFromTop(groupPosition, 0);
						}
						lastClickedPosition = groupPosition;
						return true;
					}

				});
		expandableListView
				.setOnGroupCollapseListener(new OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {

					}
				});

		// The positions assigned first are immediately overwritten with server ids parsed from
		// initializeAPI at the same indexes, so selected* always end up as ids. Both ids and both
		// positions are persisted, the grid list and paging counters are reset and the panel
		// closes before the fresh load.
		expandableListView
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						selectedCategory = groupPosition;
						selectedSubCategory = childPosition;

						selectedCategory = Integer
								.parseInt(initializeAPI.getCategories()[groupPosition]
										.getId());
						selectedSubCategory = Integer
								.parseInt(initializeAPI
										.getCategories()[groupPosition]
										.getSubCategories()[childPosition]
										.getId());

						firstTimeCategorySelection.setVisibility(View.GONE);
						currentCategoryName
								.setText(initializeAPI.getCategories()[groupPosition]
										.getName());
						currentSubCategoryName
								.setText(initializeAPI
										.getCategories()[groupPosition]
										.getSubCategories()[childPosition]
										.getName());
						expandableListAdapter.setCurrentCateory(groupPosition);
						expandableListAdapter
								.setCurrentSubCateory(childPosition);
						UserDetails.setCurrentCategory(fragmentContext, selectedCategory);
						UserDetails.setCurrentSubCategory(fragmentContext, selectedSubCategory);
						UserDetails.setCurrentCategoryPos(fragmentContext, groupPosition);
						UserDetails.setCurrentSubCategoryPos(fragmentContext, childPosition);
						expandableListAdapter.notifyDataSetChanged();
						skuGridView.smoothScrollToPosition(0);
						currentCategorySkuList.clear();
						fetchOffset=0;
						next_load_flag=0;
						feedLoadComplete=0;
						categoryExpansionHolder.setVisibility(View.GONE);
						// Analytics is sent only when neither parsed id is -1.
						if(selectedCategory!=-1 && !(selectedSubCategory==-1)) {
							Map<String, String> values = new HashMap<String, String>();
							values.put("Using", "Category");
							Localytics.tagEvent("Browsed for Items", values);
							Map<String, String> values_cat = new HashMap<String, String>();
							values_cat.put("Categories LookedUp", initializeAPI.getCategories()[groupPosition]
								.getName());
							Localytics.tagEvent("Browsed Categories", values_cat);
							Map<String, String> values_sub = new HashMap<String, String>();
							values_sub.put("SubCategories LookedUp", initializeAPI
								.getCategories()[groupPosition]
								.getSubCategories()[childPosition].getName());
							Localytics.tagEvent("Browsed SubCategories", values_sub);
						}
						loadSelectedCategorySubCategory();
						// Returning false leaves the list view free to run its default child-click
						// handling as well.
						return false;
					}
				});

		// Toggles the category panel and flips the arrows; only the VISIBLE and GONE states are
		// handled, so an INVISIBLE panel is left alone.
		currentCategory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Localytics.tagEvent("Category Bar Clicked");
				if (categoryExpansionHolder.getVisibility() == View.VISIBLE) {
					categoryExpansionHolder.setVisibility(View.GONE);
					categoryArrowUp.setVisibility(View.GONE);
					categoryArrowDown.setVisibility(View.VISIBLE);
				} else if (categoryExpansionHolder.getVisibility() == View.GONE) {
					categoryExpansionHolder.setVisibility(View.VISIBLE);
					categoryArrowUp.setVisibility(View.VISIBLE);
					categoryArrowDown.setVisibility(View.GONE);
				}
			}
		});

		etSkuSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			// Each non-empty edit restarts search at offset 0 and saves the query so a recreated
			// fragment can restore it. Emptying the field only clears the results, without any
			// request.
			@Override
			public void afterTextChanged(Editable arg0) {
				searchString = arg0.toString();
				if (searchString.length() > 0) {

					// Search now
					currentSearchSkuList.clear();
					searchAutoCompleteAdapter.notifyDataSetChanged();
					searchFetchOffset = 0;
					searchNext_load_flag = 0;
					searchFeedLoadComplete = 0;
					Map<String, String> values_call = new HashMap<String, String>();
					values_call.put("Using", "Search");
					Localytics.tagEvent("Browsed for Items", values_call);
					loadSearchResults();
					UserDetails.setIsSearched(fragmentContext, true);
					UserDetails.setSearchItem(fragmentContext, searchString);
				} else {
					currentSearchSkuList.clear();
					searchAutoCompleteAdapter.notifyDataSetChanged();
				}
			}
		});

		// Final footer listener: logs the click source and runs the same minimum-order check as
		// the cart icon.
		checkOutHolder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Map<String, String> values_call = new HashMap<String, String>();
				values_call.put("Click", "Checkout Footer");
				Localytics.tagEvent("Browse Checkout Clicked",
						values_call);
				proceedToCheckOut();
			}
		});

		// Continue shopping just closes the delivery popup and records the choice.
		freeDeliveryChargePopUpContinueShopping
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						freeDeliveryChargePopUp.setVisibility(View.GONE);
						Map<String, String> values_call = new HashMap<String, String>();
						values_call.put("Action Taken", "Continue Shopping");
						Localytics.tagEvent("Browse Free Delivery Popup",
								values_call);
					}
				});

		// Proceeding accepts the delivery charge and opens the cart without further checks.
		freeDeliveryChargePopUpProceed
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						freeDeliveryChargePopUp.setVisibility(View.GONE);
						Map<String, String> values_call = new HashMap<String, String>();
						values_call.put("Action Taken",
								"Proceed to Checkout");
						Localytics.tagEvent("Browse Free Delivery Popup",
								values_call);
						StartIntent.startMyCart(fragmentActivity);
					}
				});

		// Initial browse load; the counter is set explicitly so the first request asks for offset
		// 0.
		updateBasketCount();
		fetchOffset=0;
		loadSelectedCategorySubCategory();

		// The first saved address supplies the coordinates, so an empty address list would fail at
		// get(0). A shop status of "2" shows the closed banner and tags Closed; any other value
		// hides it and tags Open. A null shop list or a network error only shows a toast.
		pastDeliveryDetailsList = new Gson().fromJson(
				UserDetails.getPastDeliveryAddress(getActivity()),
				DeliveryDetailsList.class).getDeliveryAddressList();
		GetNearestShop getNearestShop = new GetNearestShop(UserDetails.getUserId(getActivity()),
				UserDetails.getAuthToken(getActivity()),pastDeliveryDetailsList.get(0).getDeliveryLat()+"",pastDeliveryDetailsList.get(0).getDeliveryLong()+"","1");
		RestClientImplementation.getNearestShop(getNearestShop, new GetNearestShop.ShoutRestClientInterface() {
			@Override
			public void onGetNearestShop(GetNearestShop getNearestshop, VolleyError error) {
				if (error == null) {
					if (getNearestshop.getShopList() != null) {
						if (getNearestshop.getShopList().getIsShopOpen()!=null&&
								getNearestshop.getShopList().getIsShopOpen().equals("2")) {
							tvShopClosedTopBarText.setVisibility(View.VISIBLE);
							Map<String, String> values_call = new HashMap<String, String>();
							values_call.put("Shop Status ", "Closed");
							Localytics.tagEvent("Browse Screen Launch",
									values_call);
							Localytics.tagEvent("Browse Screen Launch",
									values_call);
						} else {
							tvShopClosedTopBarText.setVisibility(View.GONE);
							Map<String, String> values_call = new HashMap<String, String>();
							values_call.put("Shop Status ", "Open");
							Localytics.tagEvent("Browse Screen Launch",
									values_call);
						}
					} else {
						CommonFunctions.toastString(
										"No Internet Connection. Kindly check",
										getActivity());
					}
				} else {
					CommonFunctions
							.toastString("No Internet Connection. Kindly check",
									getActivity());
				}
			}
		}, getActivity(), "getNearestShop");

		// With no saved category, every group is collapsed and the panel is reopened with the
		// prompt. The load above already hid the panel, so this runs after it to show it again.
		if(selectedCategory==-1){
			int count=expandableListAdapter.getGroupCount();
			for(int i=0;i<count;i++){
				expandableListView.collapseGroup(i);
			}

			((LinearLayout)rootView.findViewById(R.id.firstTimeCategorySelection)).setVisibility(View.VISIBLE);
			categoryExpansionHolder.setVisibility(View.VISIBLE);
			categoryArrowUp.setVisibility(View.VISIBLE);
			categoryArrowDown.setVisibility(View.GONE);
		}else{
            ((LinearLayout)rootView.findViewById(R.id.firstTimeCategorySelection)).setVisibility(View.GONE);
		}

		// Requests the next page when the last visible cell is within three of the end. Example:
		// 10 loaded, first 2 visible and 6 visible gives 8 >= 7, so the offset becomes 10. The
		// flag drops to 0 before the call, so repeated scroll events cannot queue another request
		// until the response sets it back to 1.
		skuGridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				boolean loadMore = (firstVisibleItem + visibleItemCount) >= (totalItemCount - 3);
				if(loadMore && next_load_flag==1 && feedLoadComplete==0) {
					fetchOffset = fetchOffset + fetchLimit;
					next_load_flag = 0;
					loadSelectedCategorySubCategory();
				}
			}
		});

		// Search paging works the same way but waits until the very last cell is visible (no
		// three-item margin), stepping by searchFetchLimit.
		searchGridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				boolean loadMore = (firstVisibleItem + visibleItemCount) >= (totalItemCount);
				if (loadMore && searchNext_load_flag == 1 && searchFeedLoadComplete == 0) {
					searchFetchOffset = searchFetchOffset + searchFetchLimit;
					searchNext_load_flag = 0;
					loadSearchResults();
				}
			}
		});

		// Restores search mode after recreation using the stored flag and query, repeating the
		// overlay-tap layout changes except the drawer lock, and reruns the search from page 0
		// when the saved query is non-empty.
		if(UserDetails.isSearched(fragmentContext)) {
			orderGroceryProgressBarHolder.setVisibility(View.GONE);
			searchBarOpen = true;
			etSkuSearch.setEnabled(true);
			etSkuSearchOverlay.setVisibility(View.GONE);
			menuIconLayout.setVisibility(View.GONE);
			iconSearchGroceryBack.setVisibility(View.VISIBLE);
			searchGridView.setVisibility(View.VISIBLE);
			searchResultsHolder.setVisibility(View.VISIBLE);
			etSkuSearch.requestFocus();
			checkOutHolder.setVisibility(View.GONE);
			imm.showSoftInput(etSkuSearch, InputMethodManager.SHOW_IMPLICIT);
			searchString = UserDetails.getSearchItem(fragmentContext);

			if (searchString.length() > 0) {
				etSkuSearch.setText(UserDetails.getSearchItem(fragmentContext));
				etSkuSearch.setSelection(etSkuSearch.getText().toString().length());
				// Search now
				currentSearchSkuList.clear();
				searchAutoCompleteAdapter.notifyDataSetChanged();
				searchFetchOffset = 0;
				searchNext_load_flag = 0;
				searchFeedLoadComplete = 0;
				Map<String, String> values_call = new HashMap<>();
				values_call.put("Using", "Search");
				Localytics.tagEvent("Browsed for Items", values_call);
				loadSearchResults();
				UserDetails.setIsSearched(fragmentContext, true);
				UserDetails.setSearchItem(fragmentContext, searchString);
			}
		}


        return rootView;
	}

	// Checks the current ids against today's categories, falls back to the first category and its
	// first subcategory when they no longer match, updates the header and highlight, then fetches
	// one page at fetchOffset. Callers reset fetchOffset, next_load_flag and feedLoadComplete
	// first when they want a fresh list. With selectedCategory -1 the check is skipped and "-1"
	// ids are sent.
	public void loadSelectedCategorySubCategory() {
		catPosList = new ArrayList<>();
		subCatPOsList = new ArrayList<>();

		categoryExpansionHolder.setVisibility(View.GONE);
		// An empty grid gets the full-screen loader; a grid that already has items gets only the
		// small bottom spinner, as when paging.
		if (currentCategorySkuList.size() == 0) {
			orderGroceryProgressBarHolder.setVisibility(View.VISIBLE);
		} else {
			gridViewLoadingProgressBar.setVisibility(View.VISIBLE);
		}
		noProducts.setVisibility(View.GONE);
		ivGridViewShadow.setVisibility(View.VISIBLE);
		int testSelCat = UserDetails.getCurrentCategory(fragmentContext);
		int testSelSubCat = UserDetails.getCurrentSubCategory(fragmentContext);
		Log.d("Check", "Cat = > " + testSelCat + "/nSub Cat = > "	+ testSelSubCat);
		if (selectedCategory != -1) {
			// Go through the categories
			int i;
			boolean isCategoryChanged=false;
			int indexOfCatPos=0,indexOfSubCatPos=0;
			for (i = 0; i < initializeAPI.getCategories().length; i++) {
				catPosList.add(Integer
						.parseInt(initializeAPI.getCategories()[i].getId()));
			}

			if(catPosList.contains(selectedCategory)){
				indexOfCatPos=catPosList.indexOf(selectedCategory);
				if(selectedCategory==Integer
						.parseInt(initializeAPI
								.getCategories()[indexOfCatPos].getId())){
					for(i=0;i<initializeAPI.getCategories()[indexOfCatPos].getSubCategories().length;i++){
						subCatPOsList.add(Integer
								.parseInt(initializeAPI
												.getCategories()[indexOfCatPos]
										.getSubCategories()[i]
										.getId()));
					}
					// A stored subcategory missing from its category forces the fallback. Example:
					// category 7 at index 2 with subcategory ids [31,32] and stored subcategory 33
					// switches to categories[0] and its subcategory 0. The fallback assumes
					// category 0 has at least one subcategory.
					if(subCatPOsList.contains(selectedSubCategory)){
						indexOfSubCatPos = subCatPOsList
								.indexOf(selectedSubCategory);
						if(selectedSubCategory!=Integer
								.parseInt(initializeAPI
										.getCategories()[indexOfCatPos]
												.getSubCategories()[indexOfSubCatPos]
										.getId())){
							selectedCategory=Integer
									.parseInt(initializeAPI
											.getCategories()[0].getId());
							selectedSubCategory=Integer
									.parseInt(initializeAPI
											.getCategories()[0]
											.getSubCategories()[0].getId());
							isCategoryChanged=true;
						}else{
							Log.d("true","");
						}
					}else{

						selectedCategory=Integer
								.parseInt(initializeAPI
										.getCategories()[0].getId());
						selectedSubCategory=Integer
								.parseInt(initializeAPI
										.getCategories()[0]
										.getSubCategories()[0].getId());
						isCategoryChanged=true;
					}
				}else{
					selectedCategory=Integer
							.parseInt(initializeAPI
									.getCategories()[0].getId());
					selectedSubCategory=Integer
							.parseInt(initializeAPI
									.getCategories()[0]
									.getSubCategories()[0].getId());
					isCategoryChanged=true;
				}
			}else{
				selectedCategory=Integer
						.parseInt(initializeAPI
								.getCategories()[0].getId());
				selectedSubCategory=Integer
						.parseInt(initializeAPI
								.getCategories()[0]
								.getSubCategories()[0].getId());
				isCategoryChanged=true;
			}

			// After a fallback the header and highlight point at index 0; otherwise at the matched
			// indexes, keeping the panel in step with what is fetched.
			if (isCategoryChanged){
				currentCategoryName.setText(initializeAPI.getCategories()[0].getName());
				currentSubCategoryName.setText(initializeAPI.getCategories()[0]
						.getSubCategories()[0].getName());
				expandableListAdapter.setCurrentCateory(0);
				expandableListAdapter.setCurrentSubCateory(0);
				expandableListAdapter.notifyDataSetChanged();
			}else{
				currentCategoryName.setText(initializeAPI.getCategories()[indexOfCatPos].getName());
				currentSubCategoryName.setText(initializeAPI.getCategories()[indexOfCatPos]
						.getSubCategories()[indexOfSubCatPos].getName());
				expandableListAdapter.setCurrentCateory(indexOfCatPos);
				expandableListAdapter.setCurrentSubCateory(indexOfSubCatPos);
				expandableListAdapter.notifyDataSetChanged();
			}

		}
		// The shop id comes from the parsed shop list, and ids, offset and limit are sent as
		// strings.
		V2GetMatchingSkuCategories v2GetMatchingSkuCategories = new V2GetMatchingSkuCategories(
				initializeAPI.getShopList().get_id().get$id(),
				UserDetails.getUserId(fragmentContext), String.valueOf(selectedCategory),
				String.valueOf(selectedSubCategory), String.valueOf(fetchOffset),String.valueOf(fetchLimit));
		RestClientImplementation
				.v2GetMatchingSkuCategories(
						v2GetMatchingSkuCategories,
						new V2GetMatchingSkuCategories.ShoutRestClientInterface() {
							@Override
							public void onV2GetMatchingSkuCategories(
									V2GetMatchingSkuCategories v2GetMatchingSkuCategories,
									VolleyError error) {
								// Both loaders are hidden before the outcome is checked, so an
								// error or empty page never leaves a spinner running.
								gridViewLoadingProgressBar.setVisibility(View.GONE);
								orderGroceryProgressBarHolder.setVisibility(View.GONE);
								if (error == null) {
									if (v2GetMatchingSkuCategories.getSuccess().equals("true")) {
										if (v2GetMatchingSkuCategories.getsL()!=null && v2GetMatchingSkuCategories.getsL().length>0) {
											List<SkuList> skuListBuffer = Arrays.asList(v2GetMatchingSkuCategories.getsL());

											// Page 0 replaces the list and later pages append.
											// next_load_flag 1 allows the scroll listener to ask
											// again, and a page shorter than fetchLimit ends
											// paging. Example: 10 items back means more may exist;
											// 7 means done.
											if(fetchOffset==0){
												currentCategorySkuList.clear();
											}

											currentCategorySkuList.addAll(skuListBuffer);
											next_load_flag=1;

											if(skuListBuffer.size()<fetchLimit){
												feedLoadComplete=1;
											}
											skuGridView.setVisibility(View.VISIBLE);
											skuGridViewAdapter.notifyDataSetChanged();
										} else {
											// An empty first page shows the no-products view and
											// hides the grid; an empty later page only marks
											// paging complete, keeping what is already shown.
											if(currentCategorySkuList.size()==0){
												currentSearchSkuList.clear();
												noProducts.setVisibility(View.VISIBLE);
												ivGridViewShadow.setVisibility(View.GONE);
												skuGridView.setVisibility(View.GONE);
												Map<String, String> values_call = new HashMap<>();
												values_call.put("Shown In", "Category");
												Localytics.tagEvent("No Matching Item", values_call);
												skuGridViewAdapter.notifyDataSetChanged();
											}else{
												feedLoadComplete=1;
											}
										}
									} else {
										CommonFunctions.errorMessage(v2GetMatchingSkuCategories.getMessage(),fragmentActivity);
									}
								} else {
									CommonFunctions.toastString("No Internet Connection. Kindly check",fragmentContext);
								}
							}
						},fragmentContext, "V2GetMatchingSkuCategories");
	}

	// fetchOffset counts items requested so far and grows by fetchLimit (10) per page.
	// next_load_flag is 1 when another page may be requested and 0 while one is pending.
	// feedLoadComplete turns 1 after a short or empty page.
	int fetchOffset = 0,fetchLimit = 10,next_load_flag = 0,feedLoadComplete = 0;

	// Search paging counters, with the same meanings as the category ones, reset on every new
	// query.
	int searchFetchOffset = 0,searchFetchLimit = 10,searchNext_load_flag = 0,searchFeedLoadComplete = 0;
	// V2GetMatchingSkuSearch
	public void loadSearchResults() {

		// A first page hides the grid behind the large loader and clears any previous no-match
		// text; a later page shows only the small spinner beneath the results.
		if (searchFetchOffset == 0) {
			searchGridView.setVisibility(View.GONE);
			imgSearchProgressLoader.setVisibility(View.VISIBLE);
			searchProgressBar.setVisibility(View.VISIBLE);
			noMatchingResults.setVisibility(View.GONE);
			searchGridViewLoadingProgressBar.setVisibility(View.GONE);
		} else {
			imgSearchProgressLoader.setVisibility(View.GONE);
			searchProgressBar.setVisibility(View.GONE);
			searchGridViewLoadingProgressBar.setVisibility(View.VISIBLE);
		}

		if (searchString.length() > 0) {
			V2GetMatchingSkuSearch v2GetMatchingSkuSearch = new V2GetMatchingSkuSearch(
					initializeAPI.getShopList().get_id().get$id(),
					UserDetails.getUserId(fragmentContext), searchString,String.valueOf(searchFetchOffset),String.valueOf(searchFetchLimit));
			RestClientImplementation
					.v2GetMatchingSkuSearch(
							v2GetMatchingSkuSearch,
							new V2GetMatchingSkuSearch.ShoutRestClientInterface() {
								@Override
								public void onV2GetMatchingSkuCategories(
										V2GetMatchingSkuSearch v2GetMatchingSkuSearch,
										VolleyError error) {

									// Loader cleanup mirrors the choice made before the request,
									// based on the offset as it is when the response arrives.
									if (searchFetchOffset == 0) {
										searchProgressBar.setVisibility(View.GONE);
										imgSearchProgressLoader.setVisibility(View.GONE);
										searchGridView.setVisibility(View.VISIBLE);
									} else {
										searchGridViewLoadingProgressBar.setVisibility(View.GONE);
									}
									if (error == null) {
										if (v2GetMatchingSkuSearch.getSuccess().equals("true")) {
											// The query is checked again because the field may
											// have been cleared while the request was in flight;
											// in that case the response is dropped and the panel
											// is emptied.
											if (searchString.length() > 0) {
												if (v2GetMatchingSkuSearch.getsL()!=null && v2GetMatchingSkuSearch.getsL().length>0) {
													List<SkuList> skuListBuffer = Arrays.asList(v2GetMatchingSkuSearch.getsL());
													// Page 0 replaces the results and later pages
													// append; a page shorter than searchFetchLimit (10)
													// stops further paging.
													if(searchFetchOffset==0){
														currentSearchSkuList.clear();
													}

													currentSearchSkuList.addAll(skuListBuffer);
													searchNext_load_flag=1;

													if(skuListBuffer.size()<searchFetchLimit){
														searchFeedLoadComplete=1;
													}

													searchGridView.setVisibility(View.VISIBLE);
													searchAutoCompleteAdapter.notifyDataSetChanged();
												} else {
													// No results on the first page shows the no-match
													// text and hides the grid; an empty later page only
													// marks the search feed complete.
													if(currentSearchSkuList.size()==0){
														currentSearchSkuList.clear();
														searchAutoCompleteAdapter.notifyDataSetChanged();
														noMatchingResults.setVisibility(View.VISIBLE);
														searchGridView.setVisibility(View.GONE);
														Map<String, String> values_call = new HashMap<>();
														values_call.put("Shown In", "Search");
														Localytics.tagEvent("No Matching Item", values_call);
														searchAutoCompleteAdapter.notifyDataSetChanged();
													}else{
														searchFeedLoadComplete=1;
													}
												}
											} else {
												currentSearchSkuList.clear();
												searchAutoCompleteAdapter.notifyDataSetChanged();
												searchGridView.setVisibility(View.GONE);
												searchGridViewLoadingProgressBar.setVisibility(View.GONE);
												imgSearchProgressLoader.setVisibility(View.GONE);
												searchProgressBar.setVisibility(View.GONE);
											}
										} else {
											CommonFunctions.errorMessage(
													v2GetMatchingSkuSearch.getMessage(),
													fragmentActivity);
										}
									} else {
										CommonFunctions
												.toastString(
														"No Internet Connection. Kindly check",
														fragmentContext);
									}
								}
							}, fragmentContext,
							"V2GetMatchingSkuCategories");
		} else {
			// An empty query sends no request; it clears the results and hides all three loaders.
			currentSearchSkuList.clear();
			searchAutoCompleteAdapter.notifyDataSetChanged();
			searchGridView.setVisibility(View.GONE);
			searchGridViewLoadingProgressBar.setVisibility(View.GONE);
			imgSearchProgressLoader.setVisibility(View.GONE);
			searchProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreateView depends on both fields, so they must be set here, before the view is built.
		fragmentActivity = activity;
		fragmentContext = fragmentActivity.getApplicationContext();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skipped after the login redirect, since the menu icon view was never bound in that case.
		if (initializeAPI == null) return;
		// The drawer lives in the host activity's layout, so it can only be found once the
		// activity is created; search mode locks and unlocks it.
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(
				R.id.drawerLayout);

		menuIconLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
				Localytics.tagEvent("Menu Hamburger Icon Clicked");
			}
		});
	}

	/*
	 * Preparing the list data
	 */
	public static Map<String, List<String>> getData(PreRegister initializeAPI) {
		// LinkedHashMap keeps the server order, which the group positions depend on. Every
		// category gets its own entry; a repeated name is given trailing spaces to keep it apart.
		Map<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();
		for (int i = 0; i < initializeAPI.getCategories().length; i++) {
			String category = initializeAPI.getCategories()[i].getName();
			List<String> subCategoryList = new ArrayList<String>();
			// A category with no subcategory array still gets an entry, with an empty child list,
			// so group positions stay aligned with the array.
			if(initializeAPI.getCategories()[i].getSubCategories()!=null) {
				for (int j = 0; j < initializeAPI.getCategories()[i].getSubCategories().length; j++) {
					subCategoryList
						.add(initializeAPI.getCategories()[i].getSubCategories()[j].getName());
				}
			}
			// Example: two categories both named "Fruits" become keys "Fruits" and "Fruits " so
			// the second is not overwritten.
			while (expandableListDetail.containsKey(category)) {
				category = category + " ";
			}
			expandableListDetail.put(category, subCategoryList);
		}
		return expandableListDetail;
	}

	@Override
	public boolean onBackPressed() {

		// Back presses are consumed unless the final branch lets the host handle them.
		boolean isHandled = true;
		// While a search is flagged and a category is chosen, the category grid is reloaded from
		// page 0 before the branches below run, so the grid underneath is refreshed whichever
		// layer the press closes.
		if(UserDetails.isSearched(fragmentContext) && selectedCategory!=-1 && !(selectedSubCategory==-1)) {
			fetchOffset=0;
			next_load_flag=0;
			feedLoadComplete=0;
			loadSelectedCategorySubCategory();
		}

		// Only one layer closes per press, in this order: delivery popup, referral popup,
		// shop-closed popup, open drawer, search mode, then a closed category panel is reopened.
		// Only when the panel is already open does the activity finish and false get returned.
		if (freeDeliveryChargePopUp.getVisibility() == View.VISIBLE) {
			freeDeliveryChargePopUp.setVisibility(View.GONE);
		} else if (referralMoneyEarnedPopup.getVisibility() == View.VISIBLE) {
			referralMoneyEarnedPopup.setVisibility(View.GONE);
		} else if(llShopClosedPopUp.getVisibility() == View.VISIBLE){
			llShopClosedPopUp.setVisibility(View.GONE);
		} else if (mDrawerLayout
				.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} else if (searchBarOpen) {
			// Same teardown as the search back arrow, except that the category panel is not
			// reopened and no category reload is started here.
			etSkuSearch.setText("");
			searchBarOpen = false;
			etSkuSearch.setEnabled(false);
			etSkuSearchOverlay.setVisibility(View.VISIBLE);
			currentSearchSkuList.clear();
			searchString = "";
			searchGridView.setVisibility(View.GONE);
			searchResultsHolder.setVisibility(View.GONE);
			etSkuSearchOverlay.setVisibility(View.VISIBLE);
			menuIconLayout.setVisibility(View.VISIBLE);
			iconSearchGroceryBack.setVisibility(View.GONE);
			etSkuSearch.setText("");
			imm.hideSoftInputFromWindow(etSkuSearch.getWindowToken(), 0);
			currentSearchSkuList.clear();
			searchAutoCompleteAdapter.notifyDataSetChanged();
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			UserDetails.setIsSearched(fragmentContext, false);
			updateBasketCount();
		} else if(categoryExpansionHolder.getVisibility()==View.GONE){
			categoryExpansionHolder.setVisibility(View.VISIBLE);
			categoryArrowUp.setVisibility(View.VISIBLE);
			categoryArrowDown.setVisibility(View.GONE);
		}else{
			Localytics.tagEvent("Browse Back Pressed");
			super.onBackPressed();
			fragmentActivity.finish();
			isHandled = false;
		}
		return isHandled;
	}

	// Reads the basket count and total price, which are kept outside this class.
	public void updateBasketCount() {
		int noOfItemInBasketInt = ConsumerBasket
				.getBasketCountTotal(fragmentActivity);
		// A non-empty basket shows the badge and total but raises the footer only outside search
		// mode; an empty basket hides both.
		if (noOfItemInBasketInt > 0) {
			if (!searchBarOpen)
				checkOutHolder.setVisibility(View.VISIBLE);
			noOfItemInBasket.setVisibility(View.VISIBLE);
			noOfItemInBasket.setText(String.valueOf(noOfItemInBasketInt));
			checkoutValue.setText(String.valueOf(ConsumerBasket
					.getBasketPrice(fragmentContext)));
		} else {
			noOfItemInBasket.setVisibility(View.GONE);
			checkOutHolder.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// After the login redirect no views were bound, so resuming must stop here.
		if (initializeAPI == null) return;
		imm.hideSoftInputFromWindow(etSkuSearch.getWindowToken(), 0);
		Localytics.openSession();
		Localytics.tagScreen("Browse");
		Localytics.upload();
		updateBasketCount();
		skuGridViewAdapter.notifyDataSetChanged();
		// With nothing chosen the category panel is forced open and the no-products view hidden,
		// prompting a first choice.
		if(selectedCategory==-1 && selectedSubCategory==-1){
			noProducts.setVisibility(View.GONE);
			categoryExpansionHolder.setVisibility(View.VISIBLE);
		}

		// A non-empty stored banner text replaces the default closed-shop message.
		if(UserDetails.getShopClosedBrowse(fragmentContext)!=null
				&&!UserDetails.getShopClosedBrowse(fragmentContext).equals("")) {
			shopClosedBrowse = UserDetails.getShopClosedBrowse(fragmentContext);
			tvShopClosedTopBarText.setText(shopClosedBrowse);
		}

		// Popup offers load their image into a hidden image view first. The popup is inflated only
		// if loading succeeds and offers are still enabled. Success, any exception while inflating
		// and a load error all turn the offer off, so it is attempted once. An empty image URL
		// skips loading and leaves the flag unchanged.
		if(UserDetails.enablePopupOffer(fragmentContext)){
			promotionPopupOfferEntities = new Gson().fromJson(
					UserDetails.getPromotionPopup(fragmentContext), PromotionPopupOfferEntities.class);
			shopPopupOffer = new PopupOffer();
			if(promotionPopupOfferEntities.getPromotionImage()!=null&&
					!promotionPopupOfferEntities.getPromotionImage().equals("")) {
				Picasso.with(fragmentContext)
						.load(promotionPopupOfferEntities.getPromotionImage())
						.placeholder(R.drawable.icn_image_loader)
						.into(ivDummyLoaderForPopup, new Callback() {
							@Override
							public void onSuccess() {
								if(UserDetails.enablePopupOffer(fragmentContext)) {
									try {
										shopPopupOffer.inflatePopupOffer(fragmentActivity.getWindow().getContext());
										UserDetails.setShowPopupOffer(fragmentContext, false);
									}catch(Exception e){
										UserDetails.setShowPopupOffer(fragmentContext, false);
									}
								}
							}

							@Override
							public void onError() {
								UserDetails.setShowPopupOffer(fragmentContext, false);
							}
						});
			}
		}
	}

	// Views of the rating card, bound in onCreateView before any listener uses them.
	TextView rateUsHeader, rateUsInfoDescription, rateUsNow, rateUsNotNow;
	RelativeLayout rateUsBg;
	LinearLayout rateUsHolder;
	// Rating state loaded from UserDetails in onCreateView; listeners change these and write them
	// back at once.
	Boolean showRating = false, ratingShown = false,
			ratingDone = false;
	// One map reused for every rating event; each action overwrites the "Action Taken" key before
	// tagging.
	Map<String, String> values_rateus = new HashMap<String, String>();
	// Read from UserDetails: showRatingFor "0" blocks the second show branch, and a non-empty
	// showRatingText replaces the card's default description.
	String showRatingFor, showRatingText;

	public void goBack(View view) {
	}

	// Shows the delivery popup only when the basket total is below a positive minimum order, the
	// delivery charge is positive and the basket has items; otherwise it opens the cart. Example:
	// minimum 200, charge 30, basket 150 gives "DELIVERY CHARGE : RS 30.0" and "Order for Rs 50.0
	// more". Non-numeric shop values make parseDouble throw.
	public void proceedToCheckOut() {
		imm.hideSoftInputFromWindow(etSkuSearch.getWindowToken(), 0);
		if (ConsumerBasket.getBasketPrice(fragmentContext) < Double
				.parseDouble(initializeAPI.getShopList().getMinOrder())
				&& Double.parseDouble(initializeAPI.getShopList()
				.getDeliveryCharges()) > 0) {
			if (ConsumerBasket.getBasketCountTotal(fragmentActivity) > 0
					&& Double.parseDouble(initializeAPI.getShopList()
					.getMinOrder()) > 0) {
				String orderMoreText = "DELIVERY CHARGE : RS "
						+ Double.parseDouble(initializeAPI.getShopList()
						.getDeliveryCharges());
				String orderMoreTextBrief = "Order for Rs "
						+ (Double.parseDouble(initializeAPI.getShopList()
						.getMinOrder()) - ConsumerBasket
						.getBasketPrice(fragmentContext))
						+ " more to get free delivery.";

				freeDeliveryChargePopUpText.setText(orderMoreText);
				freeDeliveryChargePopUpTextBrief.setText(orderMoreTextBrief);
				freeDeliveryChargePopUpTextBrief
						.setTypeface(NorteRenApplication.openSansRegular);
				freeDeliveryChargePopUpText
						.setTypeface(NorteRenApplication.openSansSemi);
				freeDeliveryChargePopUp.setVisibility(View.VISIBLE);
			} else {
				StartIntent.startMyCart(fragmentActivity);
			}
		} else {
			StartIntent.startMyCart(fragmentActivity);
		}
	}


	// Sends the user id and auth token to request a shop-open notification. Success has no visible
	// effect; a server failure shows its message and a network error shows a toast.
	public void notifyShopOpen(View view) {
		NotifyMeShopOpen notifyMeShopOpen = new NotifyMeShopOpen(
				UserDetails.getUserId(getActivity()),
				UserDetails.getAuthToken(getActivity()));
		RestClientImplementation.notifyMeWhenShopOpen(notifyMeShopOpen,
				new NotifyMeShopOpen.ShoutRestClientInterface() {
					@Override
					public void onNotifyMeShopOpen(
							NotifyMeShopOpen notifyMeShopOpen, VolleyError error) {
						if (error == null) {
							if (notifyMeShopOpen.getSuccess().equals("true")) {

							} else {
								CommonFunctions.errorMessage(
										notifyMeShopOpen.getMessage(),
										getActivity());
							}
						} else {
							CommonFunctions.toastString(
									"No Internet Connection. Kindly check",
									getActivity());
						}
					}
				}, getActivity());
	}

	static void dummyTest(){
	}
}
