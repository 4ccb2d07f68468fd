/*
 * Walks the app from the splash screen to two placed orders and the order list, printing each
 * screen's visible text and saving a numbered PNG of it. Each step takes the activity the previous
 * one started through follow(), which builds it from the intent the app made, so screens open in
 * the app's own order; show() is called after each state worth seeing. The steps reuse the static
 * helpers of the test classes for browsing, adding to the cart, signing in, coupons and choosing a
 * wallet.
 */
package com.norteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.Checkout;
import com.norteren.activities.LoginActivity;
import com.norteren.activities.SplashActivity;
import com.norteren.functions.StartIntent;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServer;

/**
 * The start command (README): launches the app from its launcher against the stand-in server and walks
 * its main path as a user would, printing each screen's visible text and saving a screenshot of it under
 * target/screens/. Not part of the test suite (its name doesn't end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    /**
     * Counts the screens shown; the count prefixes each file name so the files sort in walk order.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + serverUrl);
        // Sets the emulated clock to the wall clock so the times the app reads agree with the
        // position time set below.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9352);
        here.setLongitude(77.6245);
        here.setTime(System.currentTimeMillis());
        // The position is simulated before any screen starts, so one is available whenever the app
        // asks for it.
        shadowOf(locations).simulateLocation(here);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("40445");

        // Start-up and the delivery location from the device's position.
        SplashActivity splash = (SplashActivity) launch(SplashActivity.class, null);
        splash.letsGetStarted(null);
        Activity location = follow(splash);
        waitFor(() -> location.findViewById(R.id.txtUpdatedLocation).isShown());
        show(location);
        location.findViewById(R.id.txtCurrentLocation).performClick();
        // Taking the current location goes back through the splash screen before home, hence two
        // follows.
        Activity home = follow(follow(location));

        // Browse a subcategory and search, adding products from the grid and the search rows.
        GridView grid = BrowseTest.pick((CategorySearch) home, 0, 0);
        show(home);
        CartTest.tap(grid, "Banana Robusta", R.id.add);
        CartTest.tap(grid, "Apple Shimla", R.id.add);
        GridView results = BrowseTest.search((CategorySearch) home, "juice");
        CartTest.tap(results, "Orange Juice", R.id.add);
        show(home);

        // Cart, sign-in with the OTP the server sent, delivery address, checkout with a coupon.
        StartIntent.startMyCart(home);
        // The cart is taken from home's started queue because startMyCart was started from home.
        Activity cart = follow(home);
        cart.findViewById(R.id.rlCartCheckOutHolder).performClick();
        Activity login = follow(cart);
        // A fresh number, so the server treats this run as a new sign-up.
        String mobile = SignInTest.mobile();
        SignInTest.fillLogin((LoginActivity) login, "Asha Rao", mobile, "");
        Activity otp = follow(login);
        SignInTest.type(otp, R.id.etOTP, StandInServer.getOtp(mobile));
        otp.findViewById(R.id.otpActionBarVerify).performClick();
        // Because sign-in began at the cart, VERIFY continues to the address screen.
        Activity address = follow(otp);
        address.findViewById(R.id.btnAddAdress).performClick();
        SignInTest.type(address, R.id.etDoorNo, "12A");
        SignInTest.type(address, R.id.etSocietyName, "Palm Court");
        SignInTest.type(address, R.id.etStreetName, "80 Feet Road");
        show(address);
        address.findViewById(R.id.txtMyAddressActionBarSave).performClick();
        Checkout checkout = (Checkout) follow(address);
        CheckoutTest.applyCoupon(checkout, "FLAT50");
        show(checkout);

        // Cash on delivery, then the order's details.
        checkout.findViewById(R.id.cashOnDeliveryText).performClick();
        show(checkout);
        // Proceed is on the dialog that cash on delivery opens inside Checkout; the order is
        // placed and OrderConfirmed follows.
        checkout.findViewById(R.id.dialogEmptyCartProceed).performClick();
        Activity confirmed = follow(checkout);
        confirmed.findViewById(R.id.orderDetailsHolder).performClick();
        follow(confirmed);

        // A second order, paid online by Paytm (the billing stand-in set to paid for this run).
        SignInTest.basket(home, "Toor Dal");
        StartIntent.startMyCart(home);
        cart = follow(home);
        cart.findViewById(R.id.rlCartCheckOutHolder).performClick();
        // The user is still signed in with a saved address, so the cart goes straight to Checkout
        // this time.
        checkout = (Checkout) follow(cart);
        checkout.findViewById(R.id.payOnlineText).performClick();
        Activity pay = follow(checkout);
        waitFor(() -> pay.findViewById(R.id.rlPaymentOption1).isShown());
        show(pay);
        // Set just before the wallet is chosen and cleared once it has answered, so only this
        // payment is paid and later runs start unpaid.
        PaytmPGService.setPaid(true);
        WalletPaymentTest.choose(pay, "Paytm Wallet");
        follow(pay);
        PaytmPGService.setPaid(false);

        // My orders from the drawer.
        ListView drawer = home.findViewById(R.id.navList);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        Activity orders = follow(home);
        waitFor(() -> orders.findViewById(R.id.yourOrdersListView).isShown());
        show(orders);
    }

    /** Starts the activity, lets it settle, and shows the screen. */
    private Activity launch(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        return activity;
    }

    /** Waits for the activity the current one starts, then launches it with the app's own intent. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity from) throws Exception {
        // Relies on the started intent naming its component, since the class is loaded by that
        // name.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    private void show(Activity activity) {
        // Runs pending main-looper work so layout and posted updates are in both the text and the
        // picture.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The third screen shown, say a CategorySearch, becomes "03-CategorySearch".
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("=== " + name + " ===");
        System.out.print(visibleText(root));
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            // Drawn at the root's laid-out size; the class's NATIVE graphics mode lets the canvas
            // paint real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            // A screenshot error, such as a zero-size root, is printed and the walk goes on.
            System.out.println("(no screenshot: " + e + ")");
        }
    }
}
