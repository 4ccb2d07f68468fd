/*
 * Builds an autocomplete request URL from the typed text and an API key, reads the whole JSON
 * reply over HttpURLConnection and maps its predictions array to GooglePlacesPrediction objects
 * with Gson. A failure of any kind is logged and leaves the returned list empty instead of
 * throwing.
 */
package com.norteren.restClient;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norteren.entities.GooglePlacesPrediction;
import com.norteren.functions.UserDetails;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the Google Places autocomplete service for the places matching what the user typed. The
 * call blocks, so it is made from the filter's worker thread.
 */
public class GooglePlacesAutoComplete {

    private static final String TAG = "GooglePlacesAutoComplete";

    /**
     * The system property norteren.google.url points the Google web services elsewhere, e.g. at a
     * local stand-in server.
     */
    private static final String PLACES_AUTOCOMPLETE_URL = System.getProperty("norteren.google.url", "https://maps.googleapis.com")
            + "/maps/api/place/autocomplete/json";

    /**
     * Returns the predictions for input, or an empty list when the call or the reply fails. The key
     * is the one the server sent, else the built-in one, as for the place details.
     */
    public static List<GooglePlacesPrediction> autocomplete(String input, Context context) {
        // Created before the call, so every failure path still returns a non-null list.
        List<GooglePlacesPrediction> predictions = new ArrayList<GooglePlacesPrediction>();
        String key = UserDetails.getPlacesApiKey(context);
        // A missing or empty stored key falls back to the built-in one.
        if (key == null || key.equals("")) {
            key = "YOUR_PLACES_API_KEY";
        }
        HttpURLConnection connection = null;
        try {
            // Both the input and the key are URL-encoded, so "MG Road & Co" becomes
            // input=MG+Road+%26+Co and cannot break the query.
            URL url = new URL(PLACES_AUTOCOMPLETE_URL + "?input=" + URLEncoder.encode(input, "UTF-8") + "&key=" + URLEncoder.encode(key, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder json = new StringBuilder();
            char[] buffer = new char[1024];
            int read;
            // Reads in 1024-character chunks until end of stream. An HTTP error status makes
            // getInputStream throw, which lands in the catch below.
            while ((read = in.read(buffer)) != -1) {
                json.append(buffer, 0, read);
            }
            // Any shape error in the reply, such as a missing predictions member, throws inside
            // the try, so the list stays empty.
            GooglePlacesPrediction[] list = new Gson().fromJson(JsonParser.parseString(json.toString()).getAsJsonObject().get("predictions"), GooglePlacesPrediction[].class);
            predictions.addAll(Arrays.asList(list));
        } catch (Exception e) {
            Log.e(TAG, "Places autocomplete failed", e);
        } finally {
            // connection is still null when building the URL or opening it fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return predictions;
    }
}
