package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.norteren.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartUpTest extends AppTestBase {

    @Test
    public void getStartedWithoutAddressRoutesToConfirmLocation() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println(visibleText(splash.getWindow().getDecorView()));
        splash.letsGetStarted(null);
        waitFor(() -> nextActivity(splash) != null);
        assertEquals("com.norteren.activities.ConfirmLocation", nextActivity(splash));
    }
}
