/*
 * Checks the Ninja Money screen opened from the drawer: the balance earned when a referred
 * consumer orders, the button to Refer and Earn, the signed-out route to login, the empty state
 * and the state without referrals. The balance comes from the server: referredUser signs up a
 * second consumer with this consumer's code and orders, and a new launch rebuilds home.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.LoginActivity;
import com.norteren.activities.NinjaMoneyActivity;
import com.norteren.activities.ReferAndEarnActivity;
import com.norteren.functions.UserDetails;

import org.junit.Test;

import java.util.Locale;

import standin.server.StandInServer;

public class NinjaMoneyTest extends EngagementTestSupport {

    @Test
    public void showsTheCreditsTheServerGaveAndLeadsToReferAndEarn() throws Exception {
        launch();
        signIn("Asha");
        // The second consumer signs up with this consumer's referral code and orders, which gives
        // the Rs 50.0 balance checked below.
        referredUser("Ravi", UserDetails.getReferralCode(app), true);
        // Launching again after the referral builds a home screen whose drawer leads to the new
        // balance.
        CategorySearch home = open(CategorySearch.class, launch());

        NinjaMoneyActivity money = open(NinjaMoneyActivity.class, drawer(home, "Ninja Money"));
        assertTrue(text(money), text(money).startsWith("BACK\nNinja Money\nTotal balance\nRs 50.0\nGET MORE NINJA MONEY\n"));
        money.findViewById(R.id.tvBtnGetNinjaMoneyAvailable).performClick();
        assertEquals(ReferAndEarnActivity.class.getName(), nextActivity(money));

        // A device set to a language that writes a decimal comma shows the same balance.
        Locale before = Locale.getDefault();
        // The default locale is changed only while the screen is built, and the finally block
        // restores it so that later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            money = open(NinjaMoneyActivity.class, drawer(home, "Ninja Money"));
        } finally {
            Locale.setDefault(before);
        }
        assertTrue(text(money), text(money).contains("Total balance\nRs 50.0\n"));
    }

    @Test
    public void signedOutEmptyAndNoReferralStatesOfferTheRightButton() throws Exception {
        CategorySearch home = open(CategorySearch.class, launch());
        Intent signedOut = drawer(home, "Ninja Money");
        // While signed out, the entry opens LoginActivity with navPosition 3; the default of 0
        // would mean the extra is missing.
        assertEquals(LoginActivity.class.getName(), signedOut.getComponent().getClassName());
        assertEquals(3, signedOut.getIntExtra("navPosition", 0));

        signIn("Asha");
        NinjaMoneyActivity empty = open(NinjaMoneyActivity.class, drawer(home, "Ninja Money"));
        assertTrue(text(empty), text(empty).contains("Refer your friends to earn Ninja Money\nGET NINJA MONEY\n"));
        empty.findViewById(R.id.tvBtnGetNinjaMoneyEmpty).performClick();
        assertEquals(ReferAndEarnActivity.class.getName(), nextActivity(empty));

        // With showReferral off at startup, the screen must not offer the GET NINJA MONEY button.
        StandInServer.setStartupValue("showReferral", "0");
        try {
            home = open(CategorySearch.class, launch());
        } finally {
            StandInServer.setStartupValue("showReferral", null);
        }
        NinjaMoneyActivity noReferral = open(NinjaMoneyActivity.class, drawer(home, "Ninja Money"));
        assertFalse(text(noReferral).contains("GET NINJA MONEY"));
    }
}
