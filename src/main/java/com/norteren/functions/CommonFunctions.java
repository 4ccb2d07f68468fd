/*
 * A set of stateless static helpers that screens call directly. They cover toasts and message
 * arrays, checks of network, Play services and location with a numeric result, and conversion of
 * server seconds to text. They also measure list rows so a list can sit inside a scroll container.
 * Nothing is kept between calls; each method depends only on its arguments, the context and the
 * clock.
 */
package com.norteren.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norteren.locationService.LocationService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers shared by the screens: toasts, device checks, formatting and list sizing.
 */
public class CommonFunctions {

    /**
     * Shows a short toast. Call it from the main thread, as toasts need.
     */
    public static void toastString(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows each server message as its own toast.
     */
    public static void errorMessage(String[] message, Context context) {
        // message must not be null; an empty array shows nothing.
        for (int i = 0; i < message.length; i++) {
            toastString(message[i], context);
        }
    }

    /**
     * True only when an active network exists and reports itself connected. A network that is
     * still connecting gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Device state for the location screens, checked in this order: 1 no Google Play services and
     * no internet, 2 no Google Play services, 4 no internet, 3 location turned off, 5 ready to
     * locate.
     */
    public static int locationInternetCheck(Activity activity) {
        // Read first, because both the Play services branch and the later check use it.
        boolean networkAvailable = isNetworkAvailable(activity);
        // Play services is tested before anything else. Without it and offline the result is 1,
        // without it but online it is 2, and the location setting is never consulted.
        if (!LocationService.servicesConnected(activity)) {
            return networkAvailable ? 2 : 1;
        }
        if (!networkAvailable) {
            return 4;
        }
        // Reached only with Play services present and a network up. Then 3 means location is off,
        // otherwise 5.
        if (!LocationService.isLocationServiceOn(activity)) {
            return 3;
        }
        return 5;
    }

    /**
     * Returns the app's own versionCode. 0 means the package could not be found.
     */
    public static int getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Relative text ("5 minutes ago") for a server time in seconds.
     */
    public static String humanTiming(long time) {
        // Seconds are turned into milliseconds for DateUtils; long arithmetic keeps e.g.
        // 1,500,000,000 s at 1,500,000,000,000 ms without overflow. Minutes are the smallest unit
        // shown.
        return DateUtils.getRelativeTimeSpanString(time * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * A server time in seconds as a date in the given SimpleDateFormat pattern, e.g. "dd/MM/yyyy".
     */
    public static String humanTimingWithFormat(long time, String format) {
        // Uses the device's default locale and time zone. A new formatter is made on each call, so
        // nothing is shared between threads.
        return new SimpleDateFormat(format).format(new Date(time * 1000));
    }

    /**
     * Distance in metres between two points.
     */
    public static float getDistance(double latitude1, double longitude1, double latitude2, double longitude2, Context context) {
        // distanceBetween writes the distance in metres to results[0]; a one-element array is
        // enough for that value.
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    public static void callCustomerCare(Activity activity, String number) {
        // ACTION_DIAL only opens the dialler with the number filled in; the user must still press
        // call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Upper-cases the first letter of every word while the user types.
     */
    public static void setCapitalizeWordTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scans the whole text after every edit, so pasted text is capitalised too.
                for (int i = 0; i < s.length(); i++) {
                    // A letter starts a word only at index 0 or after a space. For "new delhi", n
                    // and d are upper-cased, giving "New Delhi"; in "x-ray" the r is left alone.
                    if ((i == 0 || s.charAt(i - 1) == ' ') && Character.isLowerCase(s.charAt(i))) {
                        // Editing here calls this watcher again. The nested pass finds no
                        // lower-case word starts left and makes no change, so the nesting stops.
                        s.replace(i, i + 1, String.valueOf(Character.toUpperCase(s.charAt(i))));
                    }
                }
            }
        });
    }

    /**
     * Sets the list's height to the sum of its rows, for a list inside a scroll container. Used
     * when the rows are set, before the list has a width, so rows are measured at their own width.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // UNSPECIFIED lets each row take its natural width, since the list has none yet.
        setListViewHeight(listView, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Like setListViewHeightBasedOnChildren, for a list that is already laid out: rows are measured
     * at the list's width, so wrapped text counts.
     */
    public static void setListViewHeightDynamic(ListView listView) {
        // getWidth is 0 before layout, so use this only once the list has been laid out.
        setListViewHeight(listView, View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY));
    }

    private static void setListViewHeight(ListView listView, int widthSpec) {
        // The list must already have an adapter and layout params; both are used without a null
        // check.
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a fresh view for each row, with no recycling, only to measure it. Cost grows
            // with the row count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304.
        int height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        // Set only on a change: callers size lists from layout listeners, so an unchanged height
        // must not ask for another layout pass.
        if (params.height != height) {
            params.height = height;
            listView.setLayoutParams(params);
        }
    }

    /**
     * The last digits of a masked card number, e.g. 4 for "5123XXXXXXXX2346" gives "2346".
     */
    public static String getTrimmedCardNumber(String cardNumber, int digits) {
        // digits must be between 0 and the string's length, or substring throws. With 4 and
        // "5123XXXXXXXX2346", it starts at index 12.
        return cardNumber.substring(cardNumber.length() - digits);
    }

    /**
     * Current time in seconds since the epoch.
     */
    public static long getCurrentEpochTime() {
        // Integer division drops the milliseconds, which matches the seconds that humanTiming and
        // MongoTime use.
        return System.currentTimeMillis() / 1000;
    }
}
