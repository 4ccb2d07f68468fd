/*
 * Shows the signed-in user's orders as a list that loads ten at a time. onResume rebuilds the
 * layout, resets the paging fields, adds a progress footer and requests the first page, and
 * onScroll requests each later page when the user nears the end of the list. The request callback
 * appends each page to yourOrdersList, which the adapter reads, and once a page comes back short
 * or empty it removes the footer and sets feedLoadComplete so no further pages are requested.
 * next_load_flag is cleared whenever a page is requested and set again only after a page arrives,
 * so only one request runs at a time. Signed-out users get an empty panel whose button opens the
 * login screen.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.adapters.MyOrdersAdapter;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.GetOrder;
import com.norteren.entities.OrderDetails;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MyOrdersActivity extends Activity implements
		AbsListView.OnScrollListener {

	LinearLayout myOrderMainScreen;
	ListView yourOrdersListView;
	MyOrdersAdapter myOrdersAdapter;
	List<OrderDetails> yourOrdersList = new ArrayList<OrderDetails>();
	TextView myOrderEmptyStartShop, noOrdersText;
	/**
	 * fetchOffset is the position of the first order in the next page and grows by fetchLimit per
	 * page (0, 10, 20). feedLoadComplete of 1 means no more pages exist, and next_load_flag of 1
	 * means a new page may be requested.
	 */
	int fetchOffset = 0, fetchLimit = 10, feedLoadComplete = 0, next_load_flag = 0;
	RelativeLayout myOrdersEmptyPopUp, loadingHolderMyOrders;
	View footerView, shoutFeedLoading;
	boolean isUserLoggedIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is within three rows of the end. With 11 rows (ten
		// orders plus the footer), first visible 0 and 8 visible, 8 >= 8, so the next page is
		// requested.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
			if (next_load_flag == 1 && feedLoadComplete == 0) {
				// Skips scroll calls made while no row is laid out yet.
				if (visibleItemCount > 0) {
					// The offset is advanced before the request, because the request reads the
					// field fetchOffset rather than its argument.
					fetchOffset += fetchLimit;
					// Clearing the flag stops further scroll events from sending a second request
					// while this one is pending.
					next_load_flag = 0;
					Map<String, String> values = new HashMap<String, String>();
					values.put("Action Taken", "Scrolled");
					Localytics.tagEvent("Orders", values);
					yourOrdersFetch(fetchOffset);
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void yourOrdersFetch(int shoutFetchOffset) {

		// Fetches the page that starts at fetchOffset and updates the list, footer and panels from
		// the callback; on any failure the footer is removed and next_load_flag stays 0.
		if (CommonFunctions.isNetworkAvailable(this)) {
			// call API to fetch the next page of orders
			GetOrder yourOrder = new GetOrder(
					UserDetails.getUserId(MyOrdersActivity.this),
					UserDetails.getAuthToken(MyOrdersActivity.this),
					String.valueOf(fetchOffset), String.valueOf(fetchLimit));
			RestClientImplementation.getOrder(yourOrder,
					new GetOrder.ShoutRestClientInterface() {
						@Override
						public void onGetOrder(GetOrder order,
								VolleyError error) {
							if (error == null) {
								loadingHolderMyOrders.setVisibility(View.GONE);
								// The server reports success as the string "true".
								if (order.getSuccess().equals("true")) {

									if (order.getOrderDetails() != null) {

										List<OrderDetails> yourOrderDetailsListBuffer = Arrays
												.asList(order.getOrderDetails());
										yourOrdersList
												.addAll(yourOrderDetailsListBuffer);

										// A page shorter than fetchLimit means the server has no
										// more orders: 7 orders < 10 removes the footer and ends
										// paging. A full page of 10 keeps the footer, so the next
										// scroll asks again.
										if (yourOrderDetailsListBuffer.size() < fetchLimit) {
											try {
												// The cast relies on the footer having been added
												// before setAdapter, which makes the list wrap
												// MyOrdersAdapter in a HeaderViewListAdapter; any
												// exception here is swallowed.
												yourOrdersListView
														.removeFooterView(footerView);
												((MyOrdersAdapter) ((HeaderViewListAdapter) yourOrdersListView
														.getAdapter())
														.getWrappedAdapter())
														.notifyDataSetChanged();
											} catch (Exception ex) {

											}
											feedLoadComplete = 1;
										}
										myOrdersEmptyPopUp
												.setVisibility(View.GONE);
										myOrderMainScreen
												.setVisibility(View.VISIBLE);
										// Loading on scroll is re-enabled only after a page has
										// arrived.
										next_load_flag = 1;
										myOrdersAdapter.notifyDataSetChanged();
									} else {
										// No order array on the first page shows the empty panel;
										// on a later page it only ends paging.
										if (yourOrdersList.size() == 0) {
											feedLoadComplete = 1;
											try {
												myOrderMainScreen
														.setVisibility(View.GONE);
												myOrdersEmptyPopUp
														.setVisibility(View.VISIBLE);
												yourOrdersListView
														.removeFooterView(footerView);
												((MyOrdersAdapter) ((HeaderViewListAdapter) yourOrdersListView
														.getAdapter())
														.getWrappedAdapter())
														.notifyDataSetChanged();
											} catch (Exception e) {
											}
										} else {
											try {
												yourOrdersListView
														.removeFooterView(footerView);
												((MyOrdersAdapter) ((HeaderViewListAdapter) yourOrdersListView
														.getAdapter())
														.getWrappedAdapter())
														.notifyDataSetChanged();
											} catch (Exception ex) {

											}
											feedLoadComplete = 1;
										}
									}
								} else {
									// A failure reported by the server shows its message and
									// leaves next_load_flag at 0, so scrolling sends no further
									// requests until the next resume.
									CommonFunctions.errorMessage(
											order.getMessage(),
											MyOrdersActivity.this);
									yourOrdersListView
											.removeFooterView(footerView);
									((MyOrdersAdapter) ((HeaderViewListAdapter) yourOrdersListView
											.getAdapter()).getWrappedAdapter())
											.notifyDataSetChanged();
								}
							} else {
								// A Volley error is shown with the same text as a missing
								// connection.
								loadingHolderMyOrders.setVisibility(View.GONE);
								CommonFunctions.toastString(
										"No Internet Connection. Kindly check",
										MyOrdersActivity.this);
								yourOrdersListView.removeFooterView(footerView);
								try {
									((MyOrdersAdapter) ((HeaderViewListAdapter) yourOrdersListView
											.getAdapter()).getWrappedAdapter())
											.notifyDataSetChanged();
								} catch (Exception ex) {

								}
							}
						}

					}, MyOrdersActivity.this);
		} else {
			// Without a connection no request is sent, and next_load_flag stays 0, so scrolling
			// does not retry until the next resume.
			CommonFunctions.toastString(
					"No Internet Connection. Kindly check",
					MyOrdersActivity.this);
			yourOrdersListView.removeFooterView(footerView);
			try {
				((MyOrdersAdapter) ((HeaderViewListAdapter) yourOrdersListView
						.getAdapter()).getWrappedAdapter())
						.notifyDataSetChanged();
			} catch (Exception ex) {

			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The layout is inflated in onResume, so every resume builds fresh views and reloads the
		// orders from offset 0.
		setContentView(R.layout.act_my_orders);

		Localytics.openSession();
		Localytics.tagScreen("Orders");
		Localytics.upload();

		fetchOffset = 0;
		feedLoadComplete = 0;
		next_load_flag = 0;

		yourOrdersListView = (ListView) findViewById(R.id.yourOrdersListView);
		loadingHolderMyOrders = (RelativeLayout) findViewById(R.id.loadingHolderMyOrders);
		myOrdersEmptyPopUp = (RelativeLayout) findViewById(R.id.myOrdersEmptyPopUp);
		myOrderMainScreen = (LinearLayout) findViewById(R.id.myOrderMainScreen);
		myOrderEmptyStartShop = (TextView) findViewById(R.id.myOrderEmptyStartShop);
		noOrdersText = (TextView) findViewById(R.id.noOrdersText);
		myOrdersAdapter = new MyOrdersAdapter(MyOrdersActivity.this,
				R.layout.adapter_my_orders, yourOrdersList);

		myOrderEmptyStartShop
				.setTypeface(NorteRenApplication.openSansRegular);

		noOrdersText.setTypeface(NorteRenApplication.openSansRegular);

		isUserLoggedIn = UserDetails.isUserLoggedIn(this);

		if (isUserLoggedIn) {
			// Logged In
			loadingHolderMyOrders.setVisibility(View.VISIBLE);
			myOrdersEmptyPopUp.setVisibility(View.GONE);

			yourOrdersListView.setOnScrollListener(MyOrdersActivity.this);

			footerView = getLayoutInflater()
					.inflate(R.layout.progress_layout, null, false);

			// The footer is added before setAdapter, which is what lets the callbacks unwrap the
			// HeaderViewListAdapter.
			yourOrdersListView.addFooterView(footerView);

			// yourOrdersList is a field that survives across resumes, so it is emptied here or
			// each resume would show the orders twice.
			yourOrdersList.clear();

			yourOrdersListView.setAdapter(myOrdersAdapter);

			myOrdersAdapter.notifyDataSetChanged();

			((TextView) findViewById(R.id.myOrdersActionBarTitle))
					.setTypeface(NorteRenApplication.openSansRegular);
			yourOrdersFetch(fetchOffset);

			myOrderEmptyStartShop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			myOrdersEmptyPopUp.setVisibility(View.VISIBLE);
			noOrdersText.setText("Verify account to view your orders");
			myOrderEmptyStartShop.setText("VERIFY ACCOUNT");
			myOrderEmptyStartShop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the login screen with the value 2.
					StartIntent.startLoginActivityV3(MyOrdersActivity.this, 2);
				}
			});
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("On PAuse ", "on Pause " + fetchOffset);
	}

	public void goBack(View v) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("Click", "Back Icon");
		Localytics.tagEvent("Orders Back Pressed", values);
		// Calls the superclass directly so this class's onBackPressed does not tag a second back
		// event.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("Click", "Android Default");
		Localytics.tagEvent("Orders Back Pressed", values);
		super.onBackPressed();
		finish();
	}

	public void callShop(View v) {
		// The number to dial is read from the clicked view's tag; ACTION_DIAL opens the dialer
		// without placing the call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + (String) v.getTag()));
		startActivity(callIntent);
	}

}
