/*
 * Lists the users the current user has referred, split into those who have placed a first order
 * and those who have not, shown as two ListViews inside a ScrollView. onResume rebuilds the
 * layout, hides both sections, the progress bar and the no-referrals text, clears both lists and
 * then requests the referred users once. The callback sorts each user into one of the two lists by
 * its first-order flag and reveals only the sections that received users, or shows the
 * no-referrals text when nothing came back. Both back paths open the refer-and-earn screen and
 * finish this one.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.adapters.ReferredUsersAdapter;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.GetReferredUsers;
import com.norteren.entities.ReferredUsers;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint warning on the toLowerCase() call without a locale used when sorting users.
 */
@SuppressLint("DefaultLocale")
public class MyReferralsDetails extends Activity {

    /**
     * Both adapters are of the same class and use the same row layout; each reads its own list
     * below.
     */
    ReferredUsersAdapter referredUsersPlacedOrderAdapter, referredUsersNotPlacedOrderAdapter;
    ListView myPlacedOrderListView, myYetToPlaceAnOrderListView;
    TextView tvReferralsDetails, tvNoReferrals;
    RelativeLayout menuIconLayout, myReferralsProgressBarHolder;
    ScrollView scrollView;
    LinearLayout placedOrder, yetToPlaceAnOrder;
    View footerView;

    List<ReferredUsers> referredUsersPlacedOrderList = new ArrayList<ReferredUsers>();
    List<ReferredUsers> referredUsersNotPlacedOrderList = new ArrayList<ReferredUsers>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
        setContentView(R.layout.act_my_referrals_details);

        Localytics.openSession();
        Localytics.tagScreen("Referrals");
        Localytics.upload();

        ((TextView) findViewById(R.id.myReferralsDetailsActionBarTitle))
                .setTypeface(NorteRenApplication.openSansRegular);

        ((TextView) findViewById(R.id.tvYetToPlaceAnOrder))
                .setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.tvPlacedOrder))
                .setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.tvNoReferrals))
                .setTypeface(NorteRenApplication.openSansRegular);

        myPlacedOrderListView = (ListView) findViewById(R.id.lvPlacedOrder);
        // Both lists sit inside the ScrollView, which scrolls the whole page.
        myPlacedOrderListView.setScrollContainer(false);

        myYetToPlaceAnOrderListView = (ListView) findViewById(R.id.lvYetToPlaceAnOrder);
        myYetToPlaceAnOrderListView.setScrollContainer(false);

        scrollView = (ScrollView) findViewById(R.id.scrollViewMyReferrals);

        placedOrder = (LinearLayout) findViewById(R.id.llPlacedOrder);
        yetToPlaceAnOrder = (LinearLayout) findViewById(R.id.llYetToPlaceAnOrder);
        tvNoReferrals = (TextView) findViewById(R.id.tvNoReferrals);
        // Everything starts hidden so only the request callback decides what becomes visible.
        tvNoReferrals.setVisibility(View.GONE);

        placedOrder.setVisibility(View.GONE);
        yetToPlaceAnOrder.setVisibility(View.GONE);

        myReferralsProgressBarHolder = (RelativeLayout) findViewById(R.id.myReferralsProgressBarHolder);
        myReferralsProgressBarHolder.setVisibility(View.GONE);

        // The lists are fields that survive across resumes, and each resume fetches all referred
        // users again, so they are emptied first or users would appear twice.
        referredUsersPlacedOrderList.clear();
        referredUsersNotPlacedOrderList.clear();

        referredUsersPlacedOrderAdapter = new ReferredUsersAdapter(this,
                R.layout.adapter_referred_users, referredUsersPlacedOrderList);

        referredUsersNotPlacedOrderAdapter = new ReferredUsersAdapter(this,
                R.layout.adapter_referred_users, referredUsersNotPlacedOrderList);

        myPlacedOrderListView.setAdapter(referredUsersPlacedOrderAdapter);
        myYetToPlaceAnOrderListView.setAdapter(referredUsersNotPlacedOrderAdapter);

        referredUsersPlacedOrderAdapter.notifyDataSetChanged();
        referredUsersNotPlacedOrderAdapter.notifyDataSetChanged();

        if (CommonFunctions.isNetworkAvailable(this)) {

            // The progress bar is shown only when a request is sent, and the callback hides it
            // first whatever the outcome.
            myReferralsProgressBarHolder.setVisibility(View.VISIBLE);

            GetReferredUsers getReferredUsers = new GetReferredUsers(
                    UserDetails.getUserId(MyReferralsDetails.this),
                    UserDetails.getAuthToken(MyReferralsDetails.this));
            RestClientImplementation.getReferredUsers(getReferredUsers,
                    new GetReferredUsers.ShoutRestClientInterface() {

                        @Override
                        public void onGetReferredUsers(
                                GetReferredUsers referredUsersList, VolleyError error) {

                            myReferralsProgressBarHolder.setVisibility(View.GONE);
                            if (error == null) {
                                if (referredUsersList.getSuccess()
                                        .equals("true")) {

                                    if (referredUsersList.getReferredUsers() != null) {
                                        List<ReferredUsers> referredUsersListBuffer = Arrays
                                                .asList(referredUsersList.getReferredUsers());
                                        for (int i = 0; i < referredUsersListBuffer.size(); i++) {
                                            ReferredUsers tempUser = referredUsersListBuffer
                                                    .get(i);
                                            // The flag is lower-cased, so "True" and "TRUE" count
                                            // as placed; any other value, including "false", puts
                                            // the user in the not-placed list. The flag is
                                            // expected to be non-null.
                                            if ("true".equals(tempUser.getFirstOrderPlaced().toLowerCase())) {
                                                referredUsersPlacedOrderList.add(tempUser);
                                            } else {
                                                referredUsersNotPlacedOrderList
                                                        .add(tempUser);
                                            }
                                        }

                                        // A section is made visible before its height is set and
                                        // its adapter refreshed, and only when its list has users.
                                        if (referredUsersNotPlacedOrderList.size() != 0) {
                                            yetToPlaceAnOrder
                                                    .setVisibility(View.VISIBLE);

                                            CommonFunctions
                                                    .setListViewHeightBasedOnChildren(myYetToPlaceAnOrderListView);
                                            referredUsersNotPlacedOrderAdapter
                                                    .notifyDataSetChanged();

                                        }
                                        if (referredUsersPlacedOrderList.size() != 0) {
                                            placedOrder
                                                    .setVisibility(View.VISIBLE);
                                            CommonFunctions
                                                    .setListViewHeightBasedOnChildren(myPlacedOrderListView);
                                            referredUsersPlacedOrderAdapter
                                                    .notifyDataSetChanged();
                                        }

                                        scrollView.smoothScrollBy(0, 0);

                                        // A non-null but empty array hides the scroll view, shows
                                        // the no-referrals text and tags an empty event.
                                        if (referredUsersListBuffer.size() == 0) {
                                            scrollView.setVisibility(View.GONE);
                                            tvNoReferrals
                                                    .setVisibility(View.VISIBLE);
                                            Localytics.tagEvent("Referrals Empty");
                                        }
                                    } else {
                                        // With no array at all the condition holds when either
                                        // list is empty; right after onResume clears both lists it
                                        // is always true, so the no-referrals text is shown.
                                        if (referredUsersPlacedOrderList.size() == 0
                                                || referredUsersNotPlacedOrderList
                                                .size() == 0) {
                                            placedOrder
                                                    .setVisibility(View.GONE);
                                            yetToPlaceAnOrder
                                                    .setVisibility(View.GONE);
                                            scrollView.setVisibility(View.GONE);
                                            tvNoReferrals
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    // A failure reported by the server shows its message, and both
                                    // sections stay hidden.
                                    CommonFunctions.errorMessage(
                                            referredUsersList.getMessage(),
                                            MyReferralsDetails.this);
                                }
                            } else {
                                CommonFunctions.toastString(
                                        "No Internet Connection. Kindly check",
                                        MyReferralsDetails.this);
                            }
                        }
                    }, this);
        } else {
            // Without a connection no request is sent; the progress bar and both sections stay
            // hidden.
            CommonFunctions.toastString(
                    "No Internet Connection. Kindly check",
                    MyReferralsDetails.this);
        }

    }

    public void goBack(View v) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("Click", "Back Icon");
        Localytics.tagEvent("Referrals Back Pressed", values);
        // The back icon opens the refer-and-earn screen and then closes this one instead of only
        // returning.
        StartIntent.startReferAndEarnActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        Map<String, String> values = new HashMap<String, String>();
        values.put("Click", "Android Default");
        Localytics.tagEvent("Referrals Back Pressed", values);
        // The system back key does the same as the back icon and does not call the superclass, so
        // the refer-and-earn screen is always opened.
        StartIntent.startReferAndEarnActivity(this);
        finish();
    }
}
