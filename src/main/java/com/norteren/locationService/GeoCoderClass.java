/*
 * Reverse-geocodes one Location on a background thread and reports the result to a callback on the
 * UI thread. doInBackground fills the shared addresses field and returns the first address's
 * sub-locality. onPostExecute then passes that same list to the callback, with a found flag based
 * only on whether the sub-locality was non-null.
 */
package com.norteren.locationService;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

//reverse geocoding to be done on an asynctask
public class GeoCoderClass extends AsyncTask<Location, Void, String>
{
    Context mContext;
    GeocodeServiceInterface geocodeServiceInterface;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null when the geocoder throws,
     * so the callback can receive a null list.
     */
    List<Address> addresses = null;

    public GeoCoderClass(Context context, GeocodeServiceInterface geocodeServiceInterface)
    {
        super();
        this.mContext = context;
        this.geocodeServiceInterface = geocodeServiceInterface;
    }

    @Override
    protected String doInBackground(Location... params)
    {
        String subLocality = null;
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

        Location loc = params[0];
        try
        {
            // Asks for at most one match, and only the first entry is ever read.
            addresses = geocoder.getFromLocation(loc.getLatitude(),
                    loc.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e1)
        {
            // On an I/O or argument failure, null is returned, so onPostExecute reports false.
            return subLocality;
        }

        if (addresses != null && addresses.size() > 0)
        {
            Address address = addresses.get(0);
            subLocality = address.getSubLocality();
            String city = address.getLocality();
        } else
        {
            return subLocality;
        }
        return subLocality;
    }

    protected void onPostExecute(String subLocality)
    {
        // The flag follows the sub-locality, not the list. An address with a locality but no
        // sub-locality reports false, yet the non-empty list is still passed on.
        if (subLocality != null)
        {
            geocodeServiceInterface.onGeoCodeUpdate(addresses, true);
        } else
        {
            geocodeServiceInterface.onGeoCodeUpdate(addresses, false);
        }
    }

    //Callback to be used to return data
    public interface GeocodeServiceInterface
    {
        void onGeoCodeUpdate(List<Address> addesses, boolean addressFound);
    }
}
