/*
 * Drives the basket through the product grid, the search results and the cart screen of a launched
 * app, and checks ConsumerBasket's counting and pricing by calling it directly. Each tile tap goes
 * through tap, which finds the tile by its shown name and then waits so the click's work is done
 * before anything is asserted. newProcess runs before each test, and again in the middle of the
 * first one, to reopen the basket database; that is how the first test checks that the basket
 * survives a restart. Tests that change StandInServer's prices, stock, shop state or startup
 * values put the usual values back in finally.
 */
package com.norteren;

import static com.norteren.StartUpTest.calls;
import static com.norteren.StartUpTest.follow;
import static com.norteren.StartUpTest.home;
import static com.norteren.StartUpTest.idle;
import static com.norteren.StartUpTest.launch;
import static com.norteren.StartUpTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.activities.CategorySearch;
import com.norteren.activities.MyCart;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.consumerBasket.ConsumerBasketSingleton;
import com.norteren.entities.SkuList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.server.StandInServer;

/** Cart add/remove and the cart screen. */
public class CartTest extends AppTestBase {

    /**
     * Shop id that the cart test closes through StandInServer.setShopOpen to reach the closed-shop
     * notice; finally opens it again.
     */
    static final String KORAMANGALA_SHOP = "5a1b2c3d4e5f000000000001";

    @Before
    public void freshBasket() throws Exception {
        // Reopens the basket database before each test, so a helper left open by an earlier test
        // does not serve this one.
        newProcess();
    }

    /**
     * Add, a tile tap and reduce each move a product by one unit. Banana goes 1, 2, 1 and apple
     * ends at 1, so the bar shows 2 units and 40 + 120 = 160.0.
     */
    @Test
    public void gridAndSearchRowsAddAndTakeItemsAndTheBasketSurvivesARestart() throws Exception {
        CategorySearch home = home();
        GridView grid = BrowseTest.pick(home, 0, 0);
        tap(grid, "Banana Robusta", R.id.add);
        tap(grid, "Banana Robusta", R.id.gridHolder);
        tap(grid, "Apple Shimla", R.id.add);
        tap(grid, "Banana Robusta", R.id.reduce);
        assertBasket(home, "2", "160.0");

        GridView results = BrowseTest.search(home, "juice");
        // Orange Juice goes to one after add, then two after addWithValue, then back to one after
        // reduce, so the basket holds 3 units.
        tap(results, "Orange Juice", R.id.add);
        tap(results, "Orange Juice", R.id.addWithValue);
        tap(results, "Orange Juice", R.id.reduce);
        assertEquals("3", ((TextView) home.findViewById(R.id.noOfItemInBasket)).getText().toString());

        // Closes the database and clears the singleton, as the end of the process would, so the
        // basket must come back from the database files.
        newProcess();
        CategorySearch again = follow(launch(), CategorySearch.class);
        // The 259.0 after the restart, less the 160.0 above, shows that the juice was stored at
        // 99.
        assertBasket(again, "3", "259.0");
    }

    @Test
    public void perItemLimitIsTheServers() {
        // orderSkuLimit comes with the server's startup values; 3 caps any one product at three
        // units.
        StandInServer.setStartupValue("orderSkuLimit", "3");
        try {
            GridView grid = BrowseTest.pick(home(), 0, 0);
            // Four taps against a limit of 3: the fourth must be refused, which leaves 3 units and
            // shows the limit toast.
            for (int i = 0; i < 4; i++) tap(grid, "Banana Robusta", R.id.gridHolder);
            assertEquals(3, ConsumerBasket.getBasketCountInProduct("1101", grid.getContext()));
            assertEquals("You cannot order more than 3 Units", ShadowToast.getTextOfLatestToast());
        } finally {
            // Clears the value again so the limit does not carry into later tests.
            StandInServer.setStartupValue("orderSkuLimit", null);
        }
    }

    /**
     * Banana at 40 twice plus kiwi at 12.5 once gives 3 units and 92.5. Reducing the kiwi from 1
     * returns 0 and drops its 12.5. The kiwi added again at 15 starts at 1 and gives 80 + 15 =
     * 95.0, so the price is taken from the sku passed at the add.
     */
    @Test
    public void basketCountsUnitsAndPrice() {
        Context app = RuntimeEnvironment.getApplication();
        SkuList banana = sku("1101", "40"), kiwi = sku("1111", "12.5");
        assertEquals(1, ConsumerBasket.addToBasket(banana, app));
        assertEquals(2, ConsumerBasket.addToBasket(banana, app));
        ConsumerBasket.addToBasket(kiwi, app);
        assertEquals(3, ConsumerBasket.getBasketCountTotal(app));
        assertEquals(92.5, ConsumerBasket.getBasketPrice(app), 0.001);
        assertEquals(0, ConsumerBasket.reduceBasket(kiwi, app));
        assertEquals(80.0, ConsumerBasket.getBasketPrice(app), 0.001);
        kiwi.setShopPrice("15");
        assertEquals(1, ConsumerBasket.addToBasket(kiwi, app));
        assertEquals(95.0, ConsumerBasket.getBasketPrice(app), 0.001);
        // The list holds one entry per product, not per unit: two entries for three units.
        assertEquals(2, ConsumerBasket.getBasketList(app).size());
        // removeBasket takes every unit of the banana at once, which leaves only the kiwi unit.
        ConsumerBasket.removeBasket(banana, app);
        assertEquals(0, ConsumerBasket.getBasketCountInProduct("1101", app));
        assertEquals(1, ConsumerBasket.getBasketCountTotal(app));
    }

    @Test
    public void cartShowsEveryRowAndTheServersPricesAndStockAndNotifiesWhenTheShopIsClosed() {
        CategorySearch home = home();
        GridView grid = BrowseTest.pick(home, 0, 0);
        tap(grid, "Banana Robusta", R.id.add);
        tap(grid, "Banana Robusta", R.id.gridHolder);
        tap(grid, "Apple Shimla", R.id.add);
        // Apple (1102) falls from 120 to 110 and banana (1101) stock falls to 2 before checkout,
        // which must pick up both changes.
        StandInServer.setPrice("1102", 110);
        StandInServer.setStock("1101", 2);
        try {
            home.findViewById(R.id.iconOrderGroceryCartImage).performClick();
            MyCart cart = follow(home, MyCart.class);
            assertTrue(text(cart).contains("ITEMS IN CART (3)"));
            ListView rows = cart.findViewById(R.id.myCartListView);
            assertEquals(2, rows.getChildCount());
            assertEquals("Banana Robusta", ((TextView) rows.getChildAt(0).findViewById(R.id.cardTxtName)).getText().toString());
            // Adds a third banana from the cart row, one more than the stock of 2 set above.
            rows.getChildAt(0).findViewById(R.id.cartAdd).performClick();
            idle(100);
            // After checkout the banana row shows OUT OF STOCK and no longer counts, so 1 item
            // remains, the apple alone at Rs 110.0.
            cart.findViewById(R.id.rlCartCheckOutHolder).performClick();
            waitFor(() -> text(cart).contains("Your cart got updated"));
            idle(200);
            String shown = text(cart);
            assertTrue(shown.contains("due to price change & stock unavailability"));
            assertTrue(shown.contains("ITEMS IN CART (1)"));
            assertTrue(shown.contains("Apple Shimla\nRs 110\n"));
            assertTrue(shown.contains("Banana Robusta\nRs 40\n / 1 kg\nOUT OF STOCK"));
            assertTrue(shown.contains("Rs 110.0"));

            // With the shop closed, checking out again must call v3NotifyMeShopOpen and show the
            // closed notice.
            StandInServer.setShopOpen(KORAMANGALA_SHOP, false);
            cart.findViewById(R.id.rlCartCheckOutHolder).performClick();
            waitFor(() -> !calls("ConsumerAPI/v3NotifyMeShopOpen").isEmpty());
            assertTrue(text(cart).contains("The shop is closed right now."));
        } finally {
            // Restores the price, stock and open shop that the other tests start from.
            StandInServer.setPrice("1102", 120);
            StandInServer.setStock("1101", 80);
            StandInServer.setShopOpen(KORAMANGALA_SHOP, true);
        }
    }

    /**
     * Banana is added once and stays unchanged, while apple, at two units, goes to 110. The
     * message must still report a price change, so a row with no change must not mask a changed
     * one.
     */
    @Test
    public void anUnchangedItemDoesNotHideAnotherItemsNewPrice() {
        CategorySearch home = home();
        GridView grid = BrowseTest.pick(home, 0, 0);
        tap(grid, "Banana Robusta", R.id.add);
        tap(grid, "Apple Shimla", R.id.add);
        tap(grid, "Apple Shimla", R.id.gridHolder);
        StandInServer.setPrice("1102", 110);
        try {
            home.findViewById(R.id.iconOrderGroceryCartImage).performClick();
            MyCart cart = follow(home, MyCart.class);
            cart.findViewById(R.id.rlCartCheckOutHolder).performClick();
            waitFor(() -> text(cart).contains("Your cart got updated"));
            assertTrue(text(cart).contains("updated due to price change. Please review"));
        } finally {
            StandInServer.setPrice("1102", 120);
        }
    }

    /** Taps a button of the product's tile in a products grid. */
    static void tap(GridView grid, String product, int button) {
        // Only tiles the grid has laid out are counted by getChildCount, so the product must be on
        // screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (product.equals(((TextView) tile.findViewById(R.id.skuName)).getText().toString())) {
                tile.findViewById(button).performClick();
                // Gives the click's work 100 ms of idle time before the caller asserts.
                idle(100);
                return;
            }
        }
        // A tile that is not shown fails the test instead of tapping nothing.
        fail(product + " is not shown");
    }

    /**
     * Compares the shown text of the basket bar, so the price carries its decimal, as in "160.0".
     */
    static void assertBasket(CategorySearch home, String units, String price) {
        assertEquals(units, ((TextView) home.findViewById(R.id.noOfItemInBasket)).getText().toString());
        assertEquals(price, ((TextView) home.findViewById(R.id.checkoutValue)).getText().toString());
    }

    /**
     * Sets only the id and the price, which is all that ConsumerBasket's counts and sums in
     * basketCountsUnitsAndPrice read.
     */
    static SkuList sku(String productId, String shopPrice) {
        SkuList sku = new SkuList();
        sku.setProductId(productId);
        sku.setShopPrice(shopPrice);
        return sku;
    }

    /** As after the app's process ends: the basket database is opened again (from this test's files). */
    static void newProcess() throws Exception {
        // Reads private static fields by reflection; if a field is renamed, getDeclaredField
        // throws NoSuchFieldException.
        Field helper = ConsumerBasketSingleton.class.getDeclaredField("consumerBasketDbHelper");
        Field instance = ConsumerBasketSingleton.class.getDeclaredField("consumerBasketSingletonInstance");
        helper.setAccessible(true);
        instance.setAccessible(true);
        // Closes the helper only when one was opened; the helper field itself keeps its old value.
        if (helper.get(null) != null) ((SQLiteOpenHelper) helper.get(null)).close();
        // Nulls the instance so the singleton is built again, with its database, on its next use.
        instance.set(null, null);
    }
}
