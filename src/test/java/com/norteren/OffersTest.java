/*
 * Checks the promotions set on StandInServer: the in-app popup screen that copies a promo code,
 * and the promotion dialog on home whose button acts according to the action code. restoreServer
 * clears both settings after every test. tapPromotion waits for the newest dialog, checks its text
 * and taps its action.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.Deals;
import com.norteren.activities.InAppPopupActivity;
import com.norteren.activities.ReferAndEarnActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

public class OffersTest extends EngagementTestSupport {

    @After
    public void restoreServer() {
        // This runs after every test, even a failed one, so no later launch sees the popup or the
        // promotion.
        StandInServer.setStartupValue("showInAppPopup", null);
        StandInServer.setPromotion(null);
    }

    /** Opens home from the splash and waits for the promotion popup; returns it after tapping its button. */
    private Dialog tapPromotion(CategorySearch home, Dialog before) {
        // The wait uses settle because the dialog's image answers need the clock moved on;
        // comparing with before skips the earlier dialog, which getLatestDialog still returns.
        settle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(popup.getWindow().getDecorView()).startsWith("Fresh fruit week\nFlat Rs 50 off\nOn orders of Rs 300 or more\nShop now\n"));
        popup.findViewById(R.id.tvPopupOfferAction).performClick();
        // Tapping the action must also close the dialog.
        assertFalse(popup.isShowing());
        return popup;
    }

    @Test
    public void inAppPopupCopiesThePromoCodeAndThePromotionRunsItsSearch() {
        StandInServer.setStartupValue("showInAppPopup", "1");
        // With this promotion, the test expects that tapping the popup's action shows the juice
        // search on home.
        StandInServer.setPromotion("6");
        InAppPopupActivity promo = open(InAppPopupActivity.class, launch());
        // Waits until the promo image is visible before reading the screen's text.
        settle(() -> promo.findViewById(R.id.imgPromo).getVisibility() == View.VISIBLE);
        assertTrue(text(promo).startsWith("COPY CODE AND SHOP\n* Valid on orders of Rs 300 or more\n\n* One use per order\n"));
        promo.findViewById(R.id.copyPromoCode).performClick();
        assertEquals("FLAT50", clipboard());

        CategorySearch home = open(CategorySearch.class, shadowOf(promo).getNextStartedActivity());
        tapPromotion(home, null);
        waitFor(() -> text(home).contains("Orange Juice\n"));
        assertTrue(text(home), text(home).startsWith("BACK\njuice\n") && text(home).contains("Mixed Fruit Juice\n"));
    }

    @Test
    public void eachPromotionActionDoesWhatItSays() {
        Dialog popup = null;
        // Each action gets a fresh launch, and the previous popup is passed on so that
        // tapPromotion waits for a new dialog.
        for (String action : new String[]{"1", "2", "3", "4", "5"}) {
            StandInServer.setPromotion(action);
            CategorySearch home = open(CategorySearch.class, launch());
            popup = tapPromotion(home, popup);
            Intent next = shadowOf(home).getNextStartedActivity();
            switch (action) {
                // Action 1 copies the code and starts no screen, so the next started intent is
                // null.
                case "1": assertNull(next); assertEquals("FLAT50", clipboard()); break;
                case "2": assertEquals(serverUrl + "/mavericks/offers", next.getDataString()); break;
                case "3": assertEquals(ReferAndEarnActivity.class.getName(), next.getComponent().getClassName()); break;
                case "4": assertEquals(Deals.class.getName(), next.getComponent().getClassName()); break;
                // Action 5 stays on home and must show the fruit listing there.
                default: waitFor(() -> text(home).contains("Fresh Fruits\nBanana Robusta\n"));
            }
        }
    }
}
