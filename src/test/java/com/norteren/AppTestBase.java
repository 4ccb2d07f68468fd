/*
 * Base class for the Robolectric tests. It starts StandInServer once per test class and keeps its
 * URL; before every test it grants the listed permissions to the application and blocks the
 * advertising-id bind. Its static helpers run the main looper until a condition holds, and read
 * the next started activity and the visible text of a view tree for assertions.
 */
package com.norteren;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * Runs the app as the manifest joins it, against the local stand-in server: grants the manifest's normal
 * permissions and makes the advertising-id service unbindable, as on a phone without Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static String serverUrl;

    @BeforeClass
    public static void startServer() {
        // Kept static so every subclass test can read the URL.
        serverUrl = StandInServer.startOnce();
    }

    @Before
    public void prepareHost() {
        Application application = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(application);
        host.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.WAKE_LOCK);
        host.declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Lets the main looper run (Volley and AsyncTask answers arrive there) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // A fixed 20-second deadline in wall-clock time. Each pass idles the main looper, then
        // sleeps 20 ms so background threads can post their answers.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle after the condition holds lets the work posted in response run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the last startActivity call asked for, as the class name. */
    protected static String nextActivity(Activity from) {
        android.content.Intent next = shadowOf(from).peekNextStartedActivity();
        // peekNextStartedActivity leaves the intent in place, so repeated calls give the same one;
        // an intent with no component gives null.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The visible text of a screen, one line per shown TextView. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE hides its whole subtree. Views are visited depth first in
        // child order, which fixes the line order that callers match against.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
