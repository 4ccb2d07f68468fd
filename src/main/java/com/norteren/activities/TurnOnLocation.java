/*
 * Holds the user on this screen until the device passes a location and internet check, then moves
 * on to confirming the location. CommonFunctions.locationInternetCheck returns a state code.
 * States up to 4 rewrite the header, the reason and the single action button for that problem, and
 * state 5 opens the confirm-location screen. The check runs on every resume and from the button,
 * so coming back from settings or the store re-evaluates the state. Each error display also tags a
 * Localytics screen view.
 */
package com.norteren.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;

import java.util.HashMap;
import java.util.Map;

/**
 * Turn On Location Activity Class
 *
 */
public class TurnOnLocation extends Activity {

    /**
     * int var for device state
     */
    int deviceState = 0;
    /**
     * Action button. showLocationInternetError looks up this same view again as clickbutton and
     * gives it a new listener.
     */
    TextView turnOnLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_turn_on_location);
        turnOnLocation = (TextView) findViewById(R.id.txtTurnOnLocation);
        // This first listener only runs the check. showLocationInternetError replaces it with a
        // listener for the current state.
        turnOnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationInternetCheck();
            }
        });
    }

    /**
     * Location & Internet Check method which will check for Location search state & Network state
     */
    public void locationInternetCheck() {
        // States 0 and below also reach showLocationInternetError, which has no branch for them,
        // so it only sets fonts and tags the screen. Values above 5 leave the screen unchanged.
        deviceState = CommonFunctions.locationInternetCheck(this);
        if (deviceState <= 3)
            showLocationInternetError(deviceState);
        if (deviceState == 4)
            showLocationInternetError(deviceState);
        if (deviceState == 5) {
            // This activity is not finished here.
            StartIntent.startConfirmLocation(this, false);
        }
    }

    /**
     * Shows the message and action for the given device state
     *
     * @param error device state returned by the location & internet check
     */
    public void showLocationInternetError(int error) {
        // The session is opened, tagged and uploaded on every call, including repeats from the
        // retry button and from each resume.
        Localytics.openSession();
        Localytics.tagScreen("Enable GPS");
        Localytics.upload();

        final TextView clickbutton = (TextView) findViewById(R.id.txtTurnOnLocation);
        TextView header = (TextView) findViewById(R.id.txtHeaderTurnOn);
        TextView reason = (TextView) findViewById(R.id.txtReasonTurnOn);

        clickbutton.setTypeface(NorteRenApplication.openSansBold);
        header.setTypeface(NorteRenApplication.openSansBold);
        reason.setTypeface(NorteRenApplication.openSansRegular);
        // clickbutton and turnOnLocation are the same view, so this later call leaves its font
        // regular.
        turnOnLocation.setTypeface(NorteRenApplication.openSansRegular);

        // State 1 gets the internet message and its retry listener.
        if (error == 1) {

            // States 1 and 4 set identical text and the same retry listener, which reruns the
            // check.
            header.setText("Turn on internet connection");
            reason.setText("To serve you better\nwe need to contact our server");
            clickbutton.setText("TRY AGAIN");
            clickbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Click", "Internet Enable Clicked");
                    Localytics.tagEvent("Action Taken", values);
                    locationInternetCheck();
                }
            });
        }

        if (error == 2) {
            // The reason line is cleared so no text from an earlier state stays on screen.
            header.setText("You need Google Play Services to use this app");
            reason.setText("");
            clickbutton.setText("GET GOOGLE PLAY SERVICES");
            clickbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Action Taken", "Get Google Play Services Clicked");
                    Localytics.tagEvent("Enable GPS", values);
                    getGooglePlayServices();
                }
            });
        }
        if (error == 3) {

            header.setText("Unable to locate you");
            reason.setText("we need your location to find the\nclosest shops");
            // Opens location settings. The check runs again through onResume when the user
            // returns.
            clickbutton.setText("TURN ON LOCATION");
            clickbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Action Taken", "Location Service Enable Clicked");
                    Localytics.tagEvent("Enable GPS", values);
                    StartIntent.startShowLocationSetting(TurnOnLocation.this);
                }
            });
        }
        if (error == 4) {

            header.setText("Turn on internet connection");
            reason.setText("To serve you better\nwe need to contact our server");
            clickbutton.setText("TRY AGAIN");
            clickbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Click", "Internet Enable Clicked");
                    Localytics.tagEvent("Action Taken", values);
                    locationInternetCheck();
                }
            });
        }
    }

    /**
     * Get Google Play services method
     */
    public void getGooglePlayServices() {
        try {
            // Tries the store app's market scheme first. If no activity handles it, it falls back
            // to the store web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on each return to the screen, so location or internet turned on elsewhere is
        // detected without a tap.
        locationInternetCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Tags the back event, then uses the default back handling.
        Localytics.tagEvent("Enable GPS Back Pressed");
        super.onBackPressed();
        finish();
    }
}
