package com.norteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.norteren.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app from its launcher against the stand-in server and walks
 * its main path as a user would, printing each screen's visible text and saving a screenshot of it under
 * target/screens/. Not part of the test suite (its name doesn't end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    private int screens;

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + serverUrl);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9352);
        here.setLongitude(77.6245);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        Activity splash = launch(SplashActivity.class, null);
        ((SplashActivity) splash).letsGetStarted(null);
        Activity location = follow(splash);
        location.findViewById(R.id.txtCurrentLocation).performClick();
        Activity splashAgain = follow(location);
        follow(splashAgain);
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
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        show(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    private void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("=== " + name + " ===");
        System.out.print(visibleText(root));
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            System.out.println("(no screenshot: " + e + ")");
        }
    }
}
