/*
 * Checks the refer-and-earn screen for a signed-in user: each invite channel must start an
 * activity whose text or link carries the user's referral code, and the referrals screen must list
 * referred users by whether they have ordered. Installed apps are set up through
 * ShadowPackageManager before the screen opens, because the share target the screen picks depends
 * on what the package manager reports.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.MyReferralsDetails;
import com.norteren.activities.ReferAndEarnActivity;
import com.norteren.functions.UserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ReferAndEarnTest extends EngagementTestSupport {

    private ReferAndEarnActivity referScreen(CategorySearch home) {
        return open(ReferAndEarnActivity.class, drawer(home, "Free Grocery"));
    }

    /** The text an invite carries: the sms body, or the text of the intent inside a chooser. */
    private static String shared(Intent intent) {
        // A chooser wraps the real send intent in EXTRA_INTENT, so unwrapping it lets one check
        // cover both chooser and direct starts.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent send = inner != null ? inner : intent;
        // An SMS invite is read from sms_body and every other invite falls back to EXTRA_TEXT; the
        // result is null when neither extra is set.
        return send.getStringExtra("sms_body") != null ? send.getStringExtra("sms_body") : send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void referralCodeIsSharedAndReferredUsersAreListed() throws Exception {
        CategorySearch home = open(CategorySearch.class, launch());
        signIn("Asha");
        String code = UserDetails.getReferralCode(app);
        // One referred user without an order and one with one, so both sections of the referrals
        // list get an entry.
        referredUser("Ravi", code, false);
        referredUser("Meera", code, true);
        // A "com.whatsapp" package exists only in this test, so that invite has a target here but
        // not in the second test.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);

        ReferAndEarnActivity refer = referScreen(home);
        assertTrue(text(refer).contains("Invite friends, get Rs 50\n") && text(refer).contains(code + "\n"));
        // Each click starts one activity, and getNextStartedActivity takes it off the queue so the
        // next click's intent is the one checked.
        for (int share : new int[]{R.id.llInviteBySMS, R.id.llInviteByEmail, R.id.llInviteByWhatsapp}) {
            refer.findViewById(share).performClick();
            assertTrue(shared(shadowOf(refer).getNextStartedActivity()).contains("Sign up with my code " + code + " and get"));
        }
        refer.findViewById(R.id.llInviteByTwitter).performClick();
        // With no composer registered the invite is a link with URL-encoded text, so the spaces
        // around the code appear as %20.
        assertTrue(shadowOf(refer).getNextStartedActivity().getData().toString().contains("code%20" + code + "%20and"));
        refer.findViewById(R.id.llInviteByFacebook).performClick();
        Intent facebook = shadowOf(refer).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Only the share path is looked for in the extras, so the server host the app uses doesn't
        // matter.
        assertTrue(facebook.getExtras().toString().contains("/mavericks/share?r=f"));

        refer.findViewById(R.id.iconReferAndEarnReferrals).performClick();
        MyReferralsDetails referrals = open(MyReferralsDetails.class, shadowOf(refer).getNextStartedActivity());
        waitFor(() -> referrals.findViewById(R.id.myReferralsProgressBarHolder).getVisibility() == View.GONE);
        String listed = text(referrals);
        // (?s) lets .* span lines; each entry reads section heading, name, a date made of digits
        // and slashes, then the reward or "Yet to Order".
        assertTrue(listed, listed.matches("(?s).*PLACED AN ORDER\nMeera\n[0-9/]+\nRs 50\n.*"));
        assertTrue(listed, listed.matches("(?s).*YET TO PLACE AN ORDER\nRavi\n[0-9/]+\nYet to Order\n.*"));
    }

    @Test
    public void twitterAppGetsOneComposerAndMissingWhatsappStartsNothing() throws Exception {
        CategorySearch home = open(CategorySearch.class, launch());
        signIn("Asha");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        packages.addActivityIfNotPresent(composer);
        IntentFilter send = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit startActivity only resolves to activities whose filter has CATEGORY_DEFAULT,
        // so without it the app would not find the composer.
        packages.addIntentFilterForActivity(composer, send);
        ReferAndEarnActivity refer = referScreen(home);

        refer.findViewById(R.id.llInviteByTwitter).performClick();
        Intent tweet = shadowOf(refer).getNextStartedActivity();
        assertEquals(composer, tweet.getComponent());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains(UserDetails.getReferralCode(app)));
        assertNull("the composer is started once", shadowOf(refer).getNextStartedActivity());

        // Nothing named "com.whatsapp" is installed in this test, so the app starts nothing and
        // only shows the toast.
        refer.findViewById(R.id.llInviteByWhatsapp).performClick();
        assertNull(shadowOf(refer).getNextStartedActivity());
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }
}
