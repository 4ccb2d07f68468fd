/*
 * Checks how the app settles the delivery address and its shop in four ways: from a given device
 * position, from a picked place suggestion and from a moved map camera, plus the device-state code
 * and prompt it gives when location, the network or Google Play services are missing. The flows
 * start at firstStart, move between activities with follow and wait on the screen's text. Results
 * are read back from the saved past-delivery JSON through savedAddress, and from the recorded
 * v3GetNearestShop requests. The Play services switch is put back in finally.
 */
package com.norteren;

import static com.norteren.StartUpTest.deliverHere;
import static com.norteren.StartUpTest.firstStart;
import static com.norteren.StartUpTest.follow;
import static com.norteren.StartUpTest.idle;
import static com.norteren.StartUpTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListPopupWindow;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.norteren.activities.ConfirmLocation;
import com.norteren.activities.ManualAddress;
import com.norteren.activities.SplashActivity;
import com.norteren.activities.TurnOnLocation;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.DelayAutoCompleteTextView;
import com.norteren.functions.UserDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Delivery location from the device's position and by place search. */
public class LocationTest extends AppTestBase {

    /**
     * The position 12.9719, 77.6412 must be saved with the locality Indiranagar and the shop id
     * the server gives.
     */
    @Test
    public void currentPositionGivesTheAddressAndTheNearestShop() {
        ConfirmLocation confirm = follow(firstStart(), ConfirmLocation.class);
        deliverHere(confirm, 12.9719, 77.6412);
        follow(confirm, SplashActivity.class);
        DeliveryAddress saved = savedAddress(confirm);
        assertEquals("Indiranagar", saved.getAddressLocality());
        assertEquals("5a1b2c3d4e5f000000000002", saved.getShopList().get_id().get$id());
        // get(0) is the first nearest-shop request in this test; its latitude is sent as text.
        assertEquals("12.9719", StartUpTest.calls("ConsumerAPI/v3GetNearestShop").get(0).get("currentLatitude"));
    }

    @Test
    public void farPositionIsNotServiceable() {
        ConfirmLocation confirm = follow(firstStart(), ConfirmLocation.class);
        deliverHere(confirm, 12.2958, 76.6394);
        String shown = text(confirm);
        assertTrue(shown.contains("Chamundi Hill, Mysuru, Karnataka, India"));
        assertTrue(shown.contains("We do not deliver to this area yet."));
        assertFalse(UserDetails.getPastDeliveryAddressPresent(confirm));
        confirm.findViewById(R.id.txtErrorSetLocationManuallyPopup).performClick();
        follow(confirm, ManualAddress.class);
    }

    @Test
    public void placeSearchMovesTheMapAndPicksTheShopThere() throws Exception {
        ConfirmLocation confirm = follow(firstStart(), ConfirmLocation.class);
        confirm.findViewById(R.id.txtSelectManually).performClick();
        ManualAddress manual = follow(confirm, ManualAddress.class);
        // Waits for loading to end before typing.
        waitFor(() -> !text(manual).contains("Please Wait"));

        DelayAutoCompleteTextView search = manual.findViewById(R.id.placesSuggestion);
        search.requestFocus();
        search.setText("Indira");
        // Leaves time for the view's delayed lookup, then waits for exactly one suggestion.
        idle(800);
        waitFor(() -> search.getAdapter().getCount() == 1);
        // Robolectric keeps the activity window's visibility GONE, so the list is shown as the framework would.
        search.showDropDown();
        idle(100);
        // AutoCompleteTextView keeps its dropdown in the private field mPopup; performItemClick(0)
        // there acts as a tap on the first suggestion.
        Field popup = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(search)).performItemClick(0);
        // The picked place is the point used in currentPositionGivesTheAddressAndTheNearestShop,
        // so the nearest-shop request must carry 12.9719.
        waitFor(() -> "12.9719".equals(StartUpTest.calls("ConsumerAPI/v3GetNearestShop").get(0).get("currentLatitude")));
        waitFor(() -> text(manual).contains("SET DELIVERY LOCATION"));
        assertTrue(text(manual).contains("Indiranagar, Bengaluru, Karnataka, India"));

        manual.findViewById(R.id.txtSaveLocation).performClick();
        follow(manual, SplashActivity.class);
        // Saving stores the shop of the searched place.
        assertEquals("5a1b2c3d4e5f000000000002", savedAddress(manual).getShopList().get_id().get$id());
    }

    @Test
    public void aPointWithoutSubLocalityIsSavedUnderItsLocalityNotTheLastPointsArea() {
        ConfirmLocation confirm = follow(firstStart(), ConfirmLocation.class);
        confirm.findViewById(R.id.txtSelectManually).performClick();
        ManualAddress manual = follow(confirm, ManualAddress.class);
        waitFor(() -> text(manual).contains("SET DELIVERY LOCATION"));
        // Moves the camera straight through onCameraChange to 12.9260, 77.6762. That point's
        // address has no sub-locality, and its locality, Bengaluru, must be saved instead of the
        // area of the point shown before.
        manual.onCameraChange(new CameraPosition(new LatLng(12.9260, 77.6762), 15));
        // Waits until the new address is shown and the save button reads SET DELIVERY LOCATION
        // again.
        waitFor(() -> text(manual).contains("Bengaluru, Karnataka, India") && text(manual).contains("SET DELIVERY LOCATION"));

        manual.findViewById(R.id.txtSaveLocation).performClick();
        follow(manual, SplashActivity.class);
        DeliveryAddress saved = savedAddress(manual);
        assertEquals("Bengaluru", saved.getAddressLocality());
        // The saved latitude is the camera's, within 0.0001.
        assertEquals(12.9260, saved.getDeliveryLat(), 0.0001);
    }

    @Test
    public void deviceStateCodesAndTurnOnLocationPrompts() {
        TurnOnLocation screen = Robolectric.buildActivity(TurnOnLocation.class).create().get();
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that connectivity can be restored after it is cleared below.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            // GPS on, a network and Play services together give 5.
            assertEquals(5, CommonFunctions.locationInternetCheck(screen));
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            // With both location providers off the code is 3, and both location screens then ask
            // the user to turn location on.
            assertEquals(3, CommonFunctions.locationInternetCheck(screen));
            assertTrue(text(Robolectric.buildActivity(ConfirmLocation.class).setup().get()).contains("TURN ON LOCATION"));
            assertTrue(text(Robolectric.buildActivity(TurnOnLocation.class).setup().get()).contains("Unable to locate you"));
            shadowOf(network).setActiveNetworkInfo(null);
            // No network with location still off gives 4, so the network check comes before the
            // location check.
            assertEquals(4, CommonFunctions.locationInternetCheck(screen));
            assertTrue(text(Robolectric.buildActivity(TurnOnLocation.class).setup().get()).contains("Turn on internet connection"));
            GooglePlayServicesUtil.setAvailable(false);
            // Missing Play services gives 1 without a network and 2 with one, so this check comes
            // before both of the others.
            assertEquals(1, CommonFunctions.locationInternetCheck(screen));
            shadowOf(network).setActiveNetworkInfo(connected);
            assertEquals(2, CommonFunctions.locationInternetCheck(screen));
            ConfirmLocation confirm = Robolectric.buildActivity(ConfirmLocation.class).setup().get();
            // ConfirmLocation then sends the user to TurnOnLocation with the Play services
            // message.
            TurnOnLocation turnOn = follow(confirm, TurnOnLocation.class);
            assertTrue(text(turnOn).contains("You need Google Play Services to use this app"));
        } finally {
            // Switches Play services back on for the tests that follow.
            GooglePlayServicesUtil.setAvailable(true);
        }
    }

    /**
     * Parses the saved past-delivery JSON and returns its first address; throws if nothing was
     * saved.
     */
    static DeliveryAddress savedAddress(Context app) {
        return new Gson().fromJson(UserDetails.getPastDeliveryAddress(app), DeliveryDetailsList.class).getDeliveryAddressList().get(0);
    }
}
