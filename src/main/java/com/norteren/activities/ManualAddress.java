/*
 * Lets the user choose a delivery point by panning a Google map or picking a Places suggestion,
 * then finds the nearest shop and a readable address for that point and saves it as a past
 * delivery address. After onMapReady sets mapReadyState, each camera move copies the map target
 * into latitude and longitude and calls getShopsAround. That reply fills shopList and goes through
 * setMarkers to setLocality, which tries the platform Geocoder and falls back to manualGeoCoding,
 * a web reverse-geocode lookup. The save handler needs a non-empty subLocality. When it has none,
 * it starts manualGeoCoding with the -1, -1 sentinel, which clicks save again once a name is
 * known. startMainActivity must bind every view before the map or location callbacks run.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.adapters.PlacesAutoCompleteAdapter;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.Categories;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.GetNearestShop;
import com.norteren.entities.GooglePlacesDetail;
import com.norteren.entities.GooglePlacesPrediction;
import com.norteren.entities.GoogleReverseGeocode;
import com.norteren.entities.ShopList;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.DelayAutoCompleteTextView;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.locationService.LocationService;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both map callbacks itself: onMapReady receives the map requested by getMapAsync and
 * registers this activity as the camera-change listener.
 */
public class ManualAddress extends Activity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener {

    /**
     * Null until onMapReady. getShopsAround checks for that, while setMarkers and
     * noInternerConnection expect it to be set.
     */
    GoogleMap map;
    /**
     * Current delivery point. Location fixes, camera moves and place details write it, and every
     * shop and address lookup reads it.
     */
    Double latitude, longitude;
    LinearLayout noInternetConnectionPlaceHolder;
    TextView setDeliveryLocation, saveLocation, saveLocationError;
    TextView goBack;
    ProgressBar loadingAddress;
    /**
     * Stays false until onMapReady has centred the map, so before then onCameraChange only updates
     * the spinner and labels.
     */
    Boolean mapReadyState=false;
    /**
     * Counts Geocoder attempts made by setLocality; once it reaches 5, setLocality stops retrying
     * and uses manualGeoCoding.
     */
    int geoCoderRetry=0;
    /**
     * Holds at most the one shop returned by getShopsAround; the save handler uses its first
     * entry.
     */
    List<ShopList> shopList = new ArrayList<>();
    /**
     * addresses keeps the last Geocoder result read by setLocality.
     */
    List<Address> addresses,address=null;
    DeliveryDetailsList deliveryDetailsList;
    Categories selectedCategory;
    DelayAutoCompleteTextView placesSuggestion;
    ImageView clearSearch;
    InputMethodManager imm;
    /**
     * Starting point of the session, compared with the chosen point by the far-from-home analytics
     * check on save.
     */
    Double initLat,initLong;
    /**
     * Grows by one entry on each successful save in this activity, and is serialized whole with
     * Gson each time.
     */
    List<DeliveryAddress> deliveryAddressList=new ArrayList<>();
    DeliveryAddress deliveryAddress;
    ShopList selectedShopList;
    /**
     * Set by setMarkers, noInternerConnection and a place pick, and cleared on empty shop replies
     * and connection errors.
     */
    boolean serviceAvailablitiyStatus=false,shopOpenStatus=false;

    /**
     * Address parts for the current point; onCameraChange empties subLocality, and setLocality or
     * manualGeoCoding fill it again.
     */
    String subLocality,locality,subAdminArea;
    String addressLine;
    /**
     * Sub-locality found by the latest web reverse-geocode reply, or null when that reply had
     * none.
     */
    String subLocalityGeo;

    /**
     * Read once from the launching intent with a default of false, so it is never null, and passed
     * on to the confirm-location and splash screens.
     */
    Boolean showSaveAddress;

    /**
     * Set when a Places suggestion is picked; on save it only chooses the analytics label.
     */
    boolean hasSearched=false;

    /**
     * Lets only the first successful LocationService fix replace the starting point; onCreate
     * resets it for each new instance.
     */
    boolean isInitLatLong=true;

    /**
     * Last code returned by CommonFunctions.locationInternetCheck; only the value 4 is acted on
     * here.
     */
    int deviceState = 0;

    String partnerId = "";

    @SuppressLint("NewApi")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry even though the search field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isInitLatLong=true;

        // The Localytics session is opened, the screen tagged and pending events uploaded before
        // the layout is built.
        Localytics.openSession();

        Localytics.tagScreen("Manual Address");

        Localytics.upload();

        // All view setup happens in startMainActivity, which also requests the map asynchronously.
        startMainActivity();
    }

    @Override
    public void onMapReady(GoogleMap mapReady) {
        map = mapReady;
        // Turns on the my-location layer; from here the camera listener receives every map move.
        map.setMyLocationEnabled(true);
        map.setOnCameraChangeListener(this);

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reads only the network provider's cached fix, so it returns at once and may be null.
        Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(location != null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }else{
            // Fixed fallback coordinates, used when there is no cached fix.
            latitude = 12.9667;
            longitude = 77.5667;
        }
        // The first coordinates, cached or fallback, become the starting point; the first live fix
        // below may replace them once.
        initLat=latitude;
        initLong=longitude;
        centerMapOnMyLocation(map);
        addressSearch();
        // From here onCameraChange reads the camera target and fetches shops for it.
        mapReadyState=true;

        LocationService locationservice = new LocationService();
        // Each successful fix moves the map again and re-attaches the search adapter; a failed fix
        // changes nothing.
        locationservice.getLocation(ManualAddress.this, new LocationService.locationServiceInterface() {
            @Override
            public void onLocationUpdate(double latitudeFromService, double longitudeFromService, boolean success) {
                if(success){
                    latitude = latitudeFromService;
                    longitude = longitudeFromService;
                    if(isInitLatLong){
                    initLat=latitude;
                    initLong=longitude;
                        isInitLatLong=false;
                    }
                    centerMapOnMyLocation(map);
                    addressSearch();
                    mapReadyState=true;
                }
            }
        });

    }


    /**
     * Runs from onResume, so the check repeats each time the screen comes back to the front.
     */
    public void locationInternetCheck() {
        deviceState = CommonFunctions.locationInternetCheck(ManualAddress.this);
        if(deviceState==4) {
            CommonFunctions.toastString("No Internet Connection. Kindly check", getApplicationContext());
        }
    }

    public void startMainActivity() {
        setContentView(R.layout.act_manual_address);

        showSaveAddress = getIntent().getBooleanExtra("showSaveAddress", false);

        clearSearch = (ImageView) findViewById(R.id.clearSearchManualAddress);

        loadingAddress = (ProgressBar) findViewById(R.id.loadingAddress);

        TextView txtSaveLocation = (TextView) findViewById(R.id.txtSaveLocation);
        txtSaveLocation.setTypeface(NorteRenApplication.openSansRegular);

        TextView txtSaveLocationError = (TextView)findViewById(R.id.txtSaveLocationError);
        txtSaveLocationError.setTypeface(NorteRenApplication.openSansRegular);

        setDeliveryLocation = (TextView) findViewById(R.id.setDeliveryLocation);
        setDeliveryLocation.setTypeface(NorteRenApplication.openSansSemi);

        TextView txtHelperManualAddress = (TextView) findViewById(R.id.txtHelperManualAddress);
        txtHelperManualAddress.setTypeface(NorteRenApplication.openSansLight);

        goBack = (TextView) findViewById(R.id.goBack);
        goBack.setTypeface(NorteRenApplication.openSansRegular);

        setDeliveryLocation = (TextView) findViewById(R.id.setDeliveryLocation);
        setDeliveryLocation.setTypeface(NorteRenApplication.openSansRegular);

        saveLocation = (TextView)findViewById(R.id.txtSaveLocation);
        saveLocation.setTypeface(NorteRenApplication.openSansRegular);

        saveLocationError = (TextView)findViewById(R.id.txtSaveLocationError);

        // Save stays hidden until a shop and an address have been resolved for the first position.
        setDeliveryLocation.setText("Please Wait");
        saveLocation.setVisibility(View.GONE);

        // Cancel opens the confirm-location screen and carries showSaveAddress through.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("Manual Address Back Pressed","Cancel Button Pressed");
                Localytics.tagEvent("Manual Address Cancel Clicked");
                if (showSaveAddress) {
                    StartIntent.startConfirmLocation(ManualAddress.this, true);
                }
                else {
                    StartIntent.startConfirmLocation(ManualAddress.this, false);
                }
            }
        });

        saveLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: right after a camera move subLocality is "", so the first tap on save
                // takes the else branch below.
                if (subLocality!=null && subLocality.length()!=0) {
                    // Stores the point with only the sub-locality text filled in (the other string
                    // arguments are empty), linked to the first shop from the last lookup.
                    DeliveryAddress deliveryAddress = new DeliveryAddress(UserDetails.getUserId(ManualAddress.this), UserDetails.getAuthToken(ManualAddress.this), latitude, longitude, "", subLocality, "", "", "", shopList.get(0));
                    deliveryAddressList.add(deliveryAddress);
                    deliveryDetailsList = new DeliveryDetailsList(deliveryAddressList);
                    // The whole accumulated list is written as JSON, then the stored door number,
                    // society and street are cleared.
                    UserDetails.setPastDeliveryAddress(ManualAddress.this, new Gson().toJson(deliveryDetailsList));
                    UserDetails.setPastDeliveryAddressPresent(ManualAddress.this);
                    UserDetails.setDeliveryDoorNo(ManualAddress.this, "");
                    UserDetails.setDeliverySociety(ManualAddress.this, "");
                    UserDetails.setDeliveryStreet(ManualAddress.this, "");
                    UserDetails.setDeliveryAddressAdded(ManualAddress.this, false);
                    if(hasSearched){
                        Map<String,String> map = new HashMap<>();
                        map.put("Changed Via","By Search");
                        Localytics.tagEvent("Manual Address Selected", map);
                    }
                    else{
                        Map<String,String> map = new HashMap<>();
                        map.put("Changed Via","By Hand");
                        Localytics.tagEvent("Manual Address Selected", map);
                    }
                    // The far-from-home event fires only when getDistance returns more than 100,
                    // in whatever unit it uses, and a locality is known.
                    if(CommonFunctions.getDistance(latitude,longitude,initLat,initLong,ManualAddress.this)>100 && locality!=null && locality.length()>0){
                        Map<String,String> map = new HashMap<>();
                        map.put("Original Location",locality);
                        Localytics.tagEvent("Manual Address Far From Home", map);
                    }
                    // Both branches open the splash screen; only the showSaveAddress case passes
                    // the extra flag.
                    if (showSaveAddress) {
                        StartIntent.startSplashScreen(ManualAddress.this, true);
                    }
                    else {
                        StartIntent.startSplashScreen(ManualAddress.this);
                    }
                }
                else {
                    // The -1, -1 pair marks a save attempt: when manualGeoCoding finds a name, it
                    // clicks save again instead of updating the labels.
                    manualGeoCoding(-1,-1);
                    saveLocation.setVisibility(View.GONE);
                    loadingAddress.setVisibility(View.VISIBLE);
                    // Copies the sub-locality from the previous web lookup at once, because the
                    // reply to the call above arrives later.
                    subLocality = subLocalityGeo;
                }
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping either the clear icon or the field itself empties the search text.
                placesSuggestion.setText("");
            }
        });

        noInternetConnectionPlaceHolder = (LinearLayout) findViewById(R.id.noInternetConnectionPlaceHolder);
        noInternetConnectionPlaceHolder.setVisibility(View.GONE);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // Moves the location button before the map loads; setLocationButton ignores any layout
        // failure.
        setLocationButton(mapFragment);
        // onMapReady runs later with the map, and map stays null until then.
        mapFragment.getMapAsync(this);

        placesSuggestion = (DelayAutoCompleteTextView) findViewById(R.id.placesSuggestion);
        placesSuggestion.setTypeface(NorteRenApplication.openSansRegular);

        placesSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placesSuggestion.setText("");
            }
        });

    }

    /**
     * Animates, rather than jumps, to the current point at zoom 16; the move reaches
     * onCameraChange like a manual pan.
     */
    private void centerMapOnMyLocation(GoogleMap map) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(latitude, longitude), 16f));
    }

    /**
     * Finds the map's location button as a sibling of mapDrawer1 inside the fragment view and pins
     * it to the parent's bottom with 30 px right and 90 px bottom margins.
     */
    private void setLocationButton(MapFragment mapFragment) {
        try {
            View locationButton = ((View) mapFragment.getView().findViewById(R.id.mapDrawer1).getParent()).findViewById(R.id.mapDrawer2);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The margin order is left, top, right, bottom, in pixels.
            rlp.setMargins(0, 0, 30, 90);
        } catch (Exception e) {

        }
    }

    /**
     * Resets the labels to the waiting state, then asks the server for the nearest shop to
     * latitude and longitude.
     */
    public void getShopsAround() {
        noInternetConnectionPlaceHolder.setVisibility(View.GONE);
        setDeliveryLocation.setText("Please Wait");
        saveLocation.setVisibility(View.GONE);
        saveLocationError.setVisibility(View.GONE);
        loadingAddress.setVisibility(View.VISIBLE);
        // Called with the same tag as the request below, before that request is issued.
        RestClientImplementation.calcelRequest("getNearestShop");
        // Coordinates are sent as decimal strings produced by Double.toString.
        final GetNearestShop getNearestShop = new GetNearestShop(UserDetails.getUserId(ManualAddress.this), UserDetails.getAuthToken(ManualAddress.this), Double.toString(latitude), Double.toString(longitude), "1");
        RestClientImplementation.getNearestShop(getNearestShop, new GetNearestShop.ShoutRestClientInterface() {
            @Override
            public void onGetNearestShop(GetNearestShop getNearestshop, VolleyError error) {
                loadingAddress.setVisibility(View.GONE);
                if (error == null) {
                    // A reply that arrives before onMapReady is dropped, with the spinner hidden
                    // and the labels left unchanged.
                    if (map != null) {
                        map.clear();

                        // shopList is replaced with the single returned shop, or emptied when
                        // there is none.
                        if(getNearestShop.getShopList() != null){
                            shopList.clear();
                            shopList.add(getNearestShop.getShopList());
                        }else{
                            shopList.clear();
                        }
                        setMarkers();
                    }
                } else {
                    // Any Volley error is treated as no connection, and the placeholder is shown.
                    noInternerConnection();
                    noInternetConnectionPlaceHolder.setVisibility(View.VISIBLE);
                }
            }
        }, ManualAddress.this, "getNearestShop");
    }

    /**
     * Draws one shop icon per entry with its bottom-left corner on the shop position. It then
     * resolves the address, showing save when there is a shop and the error text when there is
     * none.
     */
    public void setMarkers() {
        map.clear();
        if (shopList.size() > 0) {
            for (int i = 0; i < shopList.size(); i++) {
                try {
                    map.addMarker(new MarkerOptions().anchor(0.0f, 1.0f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icn_shop_on_map)).position(new LatLng(shopList.get(i).getShopLatitude(), shopList.get(i).getShopLongitude())));
                    // After the loop, selectedShopList is the last shop drawn.
                    selectedShopList = shopList.get(i);
                    // Sets shopOpenStatus to true only here; the false values are set in the empty
                    // branch and in noInternerConnection.
                    if(shopList.get(i).getIsShopOpen()!=null && shopList.get(i).getIsShopOpen().equals("1"))
                        shopOpenStatus=true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setLocality(View.VISIBLE,View.GONE);
            serviceAvailablitiyStatus=true;
        } else {
                setLocality(View.GONE,View.VISIBLE);
                serviceAvailablitiyStatus=false;
                shopOpenStatus=false;
        }
    }

    /**
     * Resolves an address for latitude and longitude, then applies the two visibilities passed in
     * by setMarkers once a name is known.
     */
    public void setLocality(int saveLocationView,int saveLocationErrorView){
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one result; Geocoder.getFromLocation is synchronous.
            addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0)
            {
                // A result without a sub-locality is not used; the web lookup is tried instead.
                if(addresses.get(0).getSubLocality()!=null) {
                    locality = addresses.get(0).getLocality();
                    subLocality = addresses.get(0).getSubLocality();
                    addressLine = addresses.get(0).getAddressLine(0);
                    subAdminArea = addresses.get(0).getSubAdminArea();
                    // Example: an address line "A" with sub-locality "B" is shown as "A, B".
                    setDeliveryLocation.setText(addressLine + ", " + subLocality);
                    saveLocation.setVisibility(saveLocationView);
                    saveLocationError.setVisibility(saveLocationErrorView);
                }
                else{
                    manualGeoCoding(saveLocationView,saveLocationErrorView);
                }
            }
            else {
                // An empty result retries while geoCoderRetry is below 5. With the counter at 0,
                // that gives at most five more Geocoder calls before manualGeoCoding.
                if (geoCoderRetry < 5) {
                    geoCoderRetry++;
                    setLocality(saveLocationView,saveLocationErrorView);
                }
                else {
                    manualGeoCoding(saveLocationView,saveLocationErrorView);
                }
             }
        } catch (Exception e) {
            // An exception, such as the IOException Geocoder throws when its service is
            // unreachable, uses the same retry budget as an empty result.
            if (geoCoderRetry < 5) {
               geoCoderRetry++;
               setLocality(saveLocationView,saveLocationErrorView);
                }
            else {
               manualGeoCoding(saveLocationView,saveLocationErrorView);
            }
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes through a web request and reads only the first result; a missing or non-OK
     * status leaves every field and label as it was.
     */
    public void manualGeoCoding(final int saveLocationView, final int saveLocationErrorView){
        GoogleReverseGeocode googleReverseGeocode = new GoogleReverseGeocode(String.valueOf(latitude),String.valueOf(longitude));
                RestClientImplementation.googleReverseGeocode(googleReverseGeocode, new GoogleReverseGeocode.ShoutRestClientInterface() {
            @Override
            public void onGoogleReverseGeocode(GoogleReverseGeocode googleReverseGeocode, VolleyError error) {
                if(googleReverseGeocode.getStatus()!=null && googleReverseGeocode.getStatus().equals("OK")){
                    subLocalityGeo = null;
                    // Scans the components in order and stops at the end or at the first component
                    // with no types; only each component's first type is compared.
                    for(int i=0;i<googleReverseGeocode.getResults()[0].getAddress_components().length && googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes().length>0;i++){
                        // A sub-locality ends the scan. Example: types route, sublocality_level_1,
                        // locality stop at index 1 without reading the locality; route, locality
                        // set locality and leave subLocalityGeo null.
                        if(googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("sublocality_level_1") || googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("sublocality")){
                            subLocalityGeo = googleReverseGeocode.getResults()[0].getAddress_components()[i].getLong_name();
                            break;
                        }
                        else if(googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("locality_level_1") || googleReverseGeocode.getResults()[0].getAddress_components()[i].getTypes()[0].equals("locality")){
                            locality = googleReverseGeocode.getResults()[0].getAddress_components()[i].getLong_name();
                        }
                    }

                    // subLocalityGeo holds only this lookup's sub-locality.
                    if(subLocalityGeo!=null)
                        subLocality = subLocalityGeo;
                    else if(subLocality==null && locality!=null)
                            subLocality = locality;

                    // The -1, -1 sentinel comes from the save handler. With a name, performClick
                    // reruns save and now passes its check; without one, the spinner stays and
                    // save stays hidden.
                    if(saveLocationView==-1 && saveLocationErrorView==-1){
                        if (subLocality==null) {
                            saveLocation.setVisibility(View.GONE);
                            loadingAddress.setVisibility(View.VISIBLE);
                        }
                        else
                            saveLocation.performClick();
                    }
                    else {
                        // Shows the service's formatted address in place of the Geocoder's line
                        // plus sub-locality.
                        setDeliveryLocation.setText(googleReverseGeocode.getResults()[0].getFormatted_address());
                        saveLocation.setVisibility(saveLocationView);
                        saveLocationError.setVisibility(saveLocationErrorView);
                    }
                }

            }
        },ManualAddress.this);
    }

    /**
     * Clears the markers and hides save with INVISIBLE, which keeps its layout space, then marks
     * service and shop as unavailable.
     */
    public void noInternerConnection() {
        map.clear();
        setDeliveryLocation.setText("Internet Not Available");
        saveLocation.setVisibility(View.INVISIBLE);
        serviceAvailablitiyStatus=false;
        shopOpenStatus=false;
    }

    @Override
    public void onCameraChange(CameraPosition camperaPosition) {
        saveLocation.setVisibility(View.GONE);
        noInternetConnectionPlaceHolder.setVisibility(View.GONE);
        setDeliveryLocation.setText("Please Wait");
        saveLocationError.setVisibility(View.GONE);
        loadingAddress.setVisibility(View.VISIBLE);

        if(mapReadyState) {
            // Emptying subLocality makes save depend on resolving this new position first.
            subLocality = "";
            latitude = camperaPosition.target.latitude;
            longitude = camperaPosition.target.longitude;
            onLatLongChanged();
        }
    }

    public void onLatLongChanged() {
        getShopsAround();
    }

    public void showLocationInternetError(int error){
        StartIntent.startTurnOnLocation(this);
    }

    /**
     * Opens the Google Play services store listing and falls back to the web listing in a browser
     * when no app handles the market scheme.
     */
    public void getGooglePlayServices(){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        locationInternetCheck();
    }


    /**
     * Finishes this activity directly and tags a back event, while the cancel listener and
     * onBackPressed open the confirm-location screen instead.
     */
    public void goBack(View v){
        Map<String, String> map = new HashMap<>();
        map.put("Click","Cancel Button Pressed");
        Localytics.tagEvent("Manual Address Back Pressed", map);

        this.finish();
    }

    @Override
    public void onBackPressed() {
        Map<String, String> map = new HashMap<>();
        map.put("Click","Android Default Back");
        Localytics.tagEvent("Manual Address Back Pressed",map);

        if (showSaveAddress) {
            StartIntent.startConfirmLocation(ManualAddress.this, true);
        }
        else {
            StartIntent.startConfirmLocation(ManualAddress.this, false);
        }
    }

    /**
     * Sets up Places autocomplete to query after two typed characters; it runs from onMapReady and
     * again on each successful location fix.
     */
    public void addressSearch(){
        placesSuggestion.setVisibility(View.VISIBLE);
        placesSuggestion.setThreshold(2);
        placesSuggestion.setAdapter(new PlacesAutoCompleteAdapter(ManualAddress.this));
        placesSuggestion.setLoadingIndicator(
                (ProgressBar) findViewById(R.id.pb_loading_indicator_manual_address));
        placesSuggestion.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // hasSearched stays true for the rest of this activity, so later hand pans
                        // are still tagged as search.
                        hasSearched=true;
                        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                        GooglePlacesPrediction place = (GooglePlacesPrediction) adapterView.getItemAtPosition(position);
                        placesSuggestion.setText(place.getDescription());
                        String API_KEY;
                        // Prefers the Places key stored for the user; a null or empty stored key
                        // falls back to the built-in constant.
                        if(UserDetails.getPlacesApiKey(ManualAddress.this)!=null && !UserDetails.getPlacesApiKey(ManualAddress.this).equals(""))
                            API_KEY = UserDetails.getPlacesApiKey(ManualAddress.this);
                        else
                            API_KEY = "YOUR_PLACES_API_KEY";

                        // Hides save and the error text until the picked place has been located
                        // and its shops fetched.
                        setDeliveryLocation.setText("Please Wait");
                        saveLocation.setVisibility(View.INVISIBLE);
                        saveLocationError.setVisibility(View.INVISIBLE);
                        serviceAvailablitiyStatus=false;

                        GooglePlacesDetail googlePlacesDetail = new GooglePlacesDetail(place.getPlace_id(),API_KEY);
                        RestClientImplementation.getGooglePlacesDetail(googlePlacesDetail, new GooglePlacesDetail.ShoutRestClientInterface() {
                            @Override
                            public void onGooglePlacesDetail(GooglePlacesDetail googlePlacesDetail, VolleyError error) {
                                if(error==null){
                                    // Coordinates come back as strings and are parsed; moving the
                                    // camera then reaches onCameraChange, which fetches shops and
                                    // the address for the place.
                                    if (googlePlacesDetail.getStatus().equals("OK")){
                                        latitude = Double.valueOf(googlePlacesDetail.getResult().getGeometry().getLocation().getLat());
                                        longitude = Double.valueOf(googlePlacesDetail.getResult().getGeometry().getLocation().getLng());
                                        centerMapOnMyLocation(map);
                                    }
                                    else {
                                        CommonFunctions.toastString("No Internet Connection. Kindly check",ManualAddress.this);
                                        StartIntent.startTurnOnLocation(ManualAddress.this);
                                    }
                                }
                                else {
                                    CommonFunctions.toastString("No Internet Connection. Kindly check",ManualAddress.this);
                                    StartIntent.startTurnOnLocation(ManualAddress.this);
                                }
                            }
                        },ManualAddress.this);


                    }
                }
        );

    }
}
