package com.norteren.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.adapters.NavDrawerListAdapter;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.NavDrawerItem;
import com.norteren.functions.BaseFragment;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "Recycle", "RtlHardcoded" })
public class CategorySearch extends FragmentActivity {
	TextView txtVersion;
	TextView tvVerifyAccountInCatSearch;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private TypedArray navMenuIconsPressed;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	RelativeLayout mDrawerPane;
	RelativeLayout profileBox;
	LinearLayout llCustomerCareContent, llCustomerCareHolder;
	FragmentTransaction tx;
	private Boolean showReferral = true;
	int fragmentLoaded = 0;
	final String[] fragments = {

			"com.norteren.fragments.OrderGroceryFragment" };
	DeliveryAddress currentAddress;
	ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
	Boolean moveToDeals;
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	boolean isUserLoggedIn = false;

	private void feedback() {

		String customerDetails;

		Map<String, String> values_feedback = new HashMap<String, String>();
		values_feedback.put("Menu Item Selected", "Feedback");
		Localytics.tagEvent("Menu", values_feedback);

		if (UserDetails.isUserLoggedIn(CategorySearch.this)) {
			customerDetails = "/****"
					+ "\n"
					+ "Please do Not Edit this"
					+ "\n"
					+ "Customer Name: "
					+ UserDetails.getConsumerName(CategorySearch.this)
					+ "\n"
					+ "Customer Mobile: "
					+ UserDetails.getMobileNumber(CategorySearch.this)
					+ "\n" + "****/" + "\n\n";
		} else {
			customerDetails = "/****"
					+ "\n"
					+ "Customer Name: "
					+ UserDetails.getConsumerName(CategorySearch.this)
					+ "\n"
					+ "Customer Mobile: "
					+ UserDetails.getMobileNumber(CategorySearch.this)
					+ "\n" + "****/" + "\n\n";
		}
		// Opening email client
		Intent email = new Intent(Intent.ACTION_SEND);
		if (UserDetails.getFeedBackEmail(CategorySearch.this).equals(""))
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		else
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { UserDetails.getFeedBackEmail(CategorySearch.this) });

		email.putExtra(Intent.EXTRA_SUBJECT, "Guys I got to say something!");
		email.putExtra(Intent.EXTRA_TEXT, customerDetails);
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Send Email"));

	}

	private void deals() {
		Map<String, String> values_deals = new HashMap<String, String>();
		values_deals.put("Menu Item Selected", "Deals");
		Localytics.tagEvent("Menu", values_deals);

		StartIntent.startDealsActivity(CategorySearch.this);
	}

	private void callUs() {
		Map<String, String> values_call = new HashMap<String, String>();
		values_call.put("Menu Item Selected", "Call Us");
		Localytics.tagEvent("Menu", values_call);

		CommonFunctions.callCustomerCare(CategorySearch.this,
				UserDetails.getCustomerCare(CategorySearch.this));
	}

	private void selectItemFromDrawer(int position) {
		fragmentLoaded = position;

		// Without the referral entry every item after position 2 moves up by one
		switch (position) {
		case 0:
			Map<String, String> values_address = new HashMap<String, String>();
			values_address.put("Menu Item Selected", "My Address");
			Localytics.tagEvent("Menu", values_address);

			StartIntent.startMyAddressActivity(CategorySearch.this);
			break;
		case 1:
			Map<String, String> values_orders = new HashMap<String, String>();
			values_orders.put("Menu Item Selected", "My Orders");
			Localytics.tagEvent("Menu", values_orders);

			if (!UserDetails.isUserLoggedIn(CategorySearch.this))
				StartIntent.startLoginActivityV3(CategorySearch.this, 2);
			else
				StartIntent.startMyOrdersActivity(CategorySearch.this);
			break;
		case 2:
			Map<String, String> values_ninjamoney = new HashMap<String, String>();
			values_ninjamoney.put("Menu Item Selected", "Ninja Money");
			Localytics.tagEvent("Menu", values_ninjamoney);

			if (!UserDetails.isUserLoggedIn(CategorySearch.this))
				StartIntent.startLoginActivityV3(CategorySearch.this, 3);

			else
				StartIntent.startNinjaMoneyActivity(CategorySearch.this);
			break;
		case 3:

			if (showReferral) {

				Map<String, String> values_refer = new HashMap<String, String>();
				values_refer.put("Menu Item Selected", "Free Grocery");
				Localytics.tagEvent("Menu", values_refer);

				StartIntent.startReferAndEarnActivity(CategorySearch.this);
			} else
				feedback();
			break;
		case 4:
			if (showReferral)
				feedback();
			else
				deals();
			break;

		case 5:

			if (showReferral)
				deals();
			else
				callUs();

			break;

		case 6:
			callUs();

			break;

		}

		// update selected item, then close the drawer
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);
		mDrawerLayout.closeDrawer(Gravity.LEFT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content
		// view
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(Gravity.LEFT);
		menu.findItem(R.id.action_settings).setVisible(!drawerOpen);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		boolean eventConsumed = false;
		List<Fragment> fragmentBack = getSupportFragmentManager()
				.getFragments();
		if (fragmentBack != null) {
			for (Fragment fragment : fragmentBack) {
				if (fragment instanceof BaseFragment) {
					if (eventConsumed
							|| ((BaseFragment) fragment).onBackPressed()) {
						eventConsumed = true;
					}
				}
			}
		}
		if (!eventConsumed) {
			super.onBackPressed();
		}
	}

	public void goBack(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		setContentView(R.layout.act_category_search);

		/* If deals is selected we show it directly in front */
		moveToDeals = getIntent().getBooleanExtra("moveToDeals", false);
		getIntent().removeExtra("moveToDeals");
		if (moveToDeals) {
			moveToDeals = false;
			StartIntent.startDealsActivity(CategorySearch.this);
		}

		if (UserDetails.getShowReferral(CategorySearch.this).trim().equals("0"))
			showReferral = false;

		txtVersion = (TextView) findViewById(R.id.txtVersion);
		tvVerifyAccountInCatSearch = (TextView) findViewById(R.id.tvVerifyAccountInCatSearch);
		txtVersion.setTypeface(NorteRenApplication.openSansRegular);
		tvVerifyAccountInCatSearch
				.setTypeface(NorteRenApplication.openSansRegular);
		((TextView) findViewById(R.id.tvCustomerCaretitle))
				.setTypeface(NorteRenApplication.openSansSemi);
		((TextView) findViewById(R.id.tvCustomerCareSubtitle))
				.setTypeface(NorteRenApplication.openSansBold);
		((TextView) findViewById(R.id.tvCustomerCareSubtitle)).setText(UserDetails
				.getCustomerCare(CategorySearch.this));

		profileBox = (RelativeLayout) findViewById(R.id.profileBox);
		llCustomerCareHolder = (LinearLayout) findViewById(R.id.llCustomerCareHolder);

		profileBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		ArrayList<DeliveryAddress> tempDeliveryDetailsList = new ArrayList<DeliveryAddress>();
		currentAddress = new Gson().fromJson(
				UserDetails.getPastDeliveryAddress(CategorySearch.this),
				DeliveryDetailsList.class).getDeliveryAddressList().get(0);

		// load slide menu items
		navMenuTitles = getResources().getStringArray(
				R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		navMenuIconsPressed = getResources().obtainTypedArray(
				R.array.nav_drawer_icons_pressed);

		navDrawerItems.clear();

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],
				currentAddress.getAddressLocality(), navMenuIcons
						.getResourceId(0, -1), navMenuIconsPressed
						.getResourceId(0, -1)));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
				.getResourceId(1, -1), navMenuIconsPressed.getResourceId(1, -1)));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
				.getResourceId(2, -1), navMenuIconsPressed.getResourceId(2, -1)));

		if (showReferral)
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
				.getResourceId(3, -1), navMenuIconsPressed.getResourceId(3, -1)));

		
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
				.getResourceId(4, -1), navMenuIconsPressed.getResourceId(4, -1)));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
				.getResourceId(5, -1), navMenuIconsPressed.getResourceId(5, -1)));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons
				.getResourceId(6, -1), navMenuIconsPressed.getResourceId(6, -1)));

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
		llCustomerCareContent = (LinearLayout) findViewById(R.id.llCustomerCareContent);
		mDrawerList = (ListView) findViewById(R.id.navList);

		// add nav drawer menu items
		NavDrawerListAdapter adapter = new NavDrawerListAdapter(CategorySearch.this, navDrawerItems);
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItemFromDrawer(position);
			}
		});

		isUserLoggedIn = UserDetails.isUserLoggedIn(CategorySearch.this);

		if (!isUserLoggedIn) {
			llCustomerCareHolder.setVisibility(View.VISIBLE);
			tvVerifyAccountInCatSearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					StartIntent.startLoginActivityV3(CategorySearch.this, 9);

				}
			});
		}

		else{
			llCustomerCareHolder.setVisibility(View.GONE);
		}

		tx = getSupportFragmentManager().beginTransaction();
		tx.replace(R.id.frame_container,
				Fragment.instantiate(CategorySearch.this, fragments[0]));
		tx.commitAllowingStateLoss();

		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

}
