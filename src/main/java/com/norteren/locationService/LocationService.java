/*
 * Gets a single device location through the fused location provider and reports it via
 * locationServiceInterface. getLocation builds and connects a GoogleApiClient. onConnected then
 * requests high-accuracy updates, and the first fix is reported before the client disconnects.
 * Connection suspension or failure reports (0.0, 0.0, false). The static helpers check Play
 * services availability and whether the GPS or network provider is enabled.
 */
package com.norteren.locationService;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    private LocationRequest mLocationRequest;
    public locationServiceInterface locationserviceinterface;

    public interface locationServiceInterface
    {
        public void onLocationUpdate(double lat, double lng, boolean locationFound);
    }

    /**
     * When Play services are unavailable, the callback runs synchronously with (0.0, 0.0, false)
     * and no client is built.
     */
    public void getLocation(Context context, locationServiceInterface locationserviceinterface)
    {
        if (servicesConnected(context))
        {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // Stored before connect because onLocationChanged and the failure callbacks report
            // through this listener.
            this.locationserviceinterface = locationserviceinterface;
            startLocationUpdate();
        } else
        {
            locationserviceinterface.onLocationUpdate(0.0, 0.0, false);
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        locationserviceinterface.onLocationUpdate(location.getLatitude(), location.getLongitude(), true);
        // Disconnecting right after the first fix makes each getLocation call deliver one
        // location.
        stopLocationUpdate();
    }

    @Override
    public void onConnected(Bundle dataBundle)
    {
        mLocationRequest = LocationRequest.create();
        mLocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for updates every 1000 ms and lets delivery be batched for up to 5000 ms.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setMaxWaitTime(5000);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int connectionHint)
    {
        // A suspended connection is reported the same way as a failure and ends the attempt.
        locationserviceinterface.onLocationUpdate(0.0, 0.0, false);
        stopLocationUpdate();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        locationserviceinterface.onLocationUpdate(0.0, 0.0, false);
        stopLocationUpdate();
    }


    private GoogleApiClient mGoogleApiClient;

    public void startLocationUpdate()
    {
        // mGoogleApiClient is only assigned in getLocation, so this and stopLocationUpdate need
        // getLocation to have run first.
        this.mGoogleApiClient.connect();
    }

    protected void stopLocationUpdate()
    {
        mGoogleApiClient.disconnect();
    }
    public static boolean servicesConnected(Context context)
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS counts as unavailable, including states the user could
        // resolve.
        if (resultCode == ConnectionResult.SUCCESS)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean isLocationServiceOn(Activity act)
    {
        LocationManager lm = null;
        boolean gps_enabled = false, network_enabled = false;
        if (lm == null)
        {
            lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        }

        // Each provider check has its own try, so an exception leaves only that flag false and the
        // other check still runs.
        try
        {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex)
        {
        }

        try
        {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex)
        {
        }


        // True if either provider is enabled; for example, GPS off with network on still returns
        // true.
        if (gps_enabled || network_enabled)
        {
            return true;
        } else
            return false;
    }
}
