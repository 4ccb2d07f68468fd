/*
 * Opens Deals from the home drawer and waits until the list has loaded from the server. It then
 * checks that the request carried this consumer's id and that the coupons are shown, and taps the
 * second coupon to check the clipboard and the toast.
 */
package com.norteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.Deals;
import com.norteren.functions.UserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

public class DealsTest extends EngagementTestSupport {

    @Test
    public void dealsComeFromTheServerAndTheirCouponCodeIsCopied() {
        CategorySearch home = open(CategorySearch.class, launch());
        Deals deals = open(Deals.class, drawer(home, "Deals"));
        // The loading holder is hidden only once the server's answer is on screen, so text read
        // earlier would not contain the deals.
        waitFor(() -> deals.findViewById(R.id.loadingHolderDeals).getVisibility() == View.GONE);

        List<Map<String, String>> asked = StandInServer.received("ConsumerAPI/getDealsForConsumer");
        // received lists every call of this kind the server has taken, so only the most recent one
        // is checked against this consumer.
        assertEquals(UserDetails.getUserId(app), asked.get(asked.size() - 1).get("consumerId"));
        assertTrue(text(deals), text(deals).contains("Flat Rs 50 off\nOn orders of Rs 300 or more\nCoupon code\nFLAT50\nTAP TO COPY\n"
                + "20% Ninja Money back\nUp to Rs 80 back on orders of Rs 250 or more\nCoupon code\nCASH20\n"));
        ListView list = deals.findViewById(R.id.lvDealsSection);
        // Child 1 is the second row, the CASH20 deal; its coupon layout holds the tap that copies
        // the code.
        list.getChildAt(1).findViewById(R.id.rlCouponLayout).performClick();
        assertEquals("CASH20", clipboard());
        assertEquals("Coupon Code copied to clipboard", ShadowToast.getTextOfLatestToast());
    }
}
