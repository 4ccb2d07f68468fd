/*
 * Robolectric tests of the home screen CategorySearch: picking a subcategory loads its products
 * page by page, leaving a search reloads them, and typed text fetches matching products. The home
 * screen, idling and the per-call form fields recorded by StandInServer come from StartUpTest's
 * helpers. pick and search are also used by other tests.
 */
package com.norteren;

import static com.norteren.StartUpTest.calls;
import static com.norteren.StartUpTest.home;
import static com.norteren.StartUpTest.idle;
import static com.norteren.StartUpTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.norteren.activities.CategorySearch;
import com.norteren.entities.NavDrawerItem;
import com.norteren.entities.SkuList;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Browsing categories and searching products. */
public class BrowseTest extends AppTestBase {

    @Test
    public void subcategoryProductsComeInPagesUntilTheLastOne() {
        CategorySearch home = home();
        ListView drawer = home.findViewById(R.id.navList);
        NavDrawerItem address = (NavDrawerItem) drawer.getAdapter().getItem(0);
        assertEquals("My Address Koramangala", address.getTitle() + " " + address.getSubTitle());
        assertTrue(text(home).contains("Beverages"));
        // The first category and its first subcategory; the expected names are what StandInServer
        // serves for it.
        GridView grid = pick(home, 0, 0);
        assertTrue(text(home).contains("Fresh Fruits"));
        assertEquals("Banana Robusta", ((SkuList) grid.getAdapter().getItem(0)).getName());
        // The first page holds 10 products.
        assertEquals(10, grid.getAdapter().getCount());

        // Selecting the last loaded tile fetches the next page, which brings the count to 12;
        // selecting the new last tile after that must fetch nothing more.
        grid.setSelection(9);
        waitFor(() -> grid.getAdapter().getCount() == 12);
        grid.setSelection(11);
        idle(200);
        List<Map<String, String>> pages = calls("PartnerAPI/v2GetMatchingSkuCategories");
        // These asserts expect calls to list the newest call first: entry 0 is the second page, at
        // offset 10, and entry 1 the first page, at offset 0.
        assertEquals("10", pages.get(0).get("offset"));
        assertEquals("0", pages.get(1).get("offset"));
        assertEquals("11", pages.get(0).get("subCategoryId"));

        // Leaving a search reloads the subcategory from its first page, without repeating rows.
        search(home, "juice");
        home.findViewById(R.id.iconSearchGroceryBack).performClick();
        // Waits for at least one call beyond those counted before the search.
        waitFor(() -> calls("PartnerAPI/v2GetMatchingSkuCategories").size() > pages.size());
        idle(200);
        List<Map<String, String>> reloaded = calls("PartnerAPI/v2GetMatchingSkuCategories");
        // With the newest first, index size - pages.size() - 1 is the first call after leaving the
        // search: 4 calls in all with 2 old ones gives index 1.
        assertEquals("0", reloaded.get(reloaded.size() - pages.size() - 1).get("offset"));
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((SkuList) grid.getAdapter().getItem(i)).getName());
        // The set is only as large as the adapter when no product appears twice after the reload.
        assertEquals(grid.getAdapter().getCount(), names.size());
    }

    @Test
    public void typedTextFindsMatchingProducts() {
        CategorySearch home = home();
        GridView results = search(home, "juice");
        assertEquals(2, results.getAdapter().getCount());
        assertTrue(text(home).contains("Mixed Fruit Juice"));
        // The typed text reaches the server unchanged as matchingText.
        assertEquals("juice", calls("PartnerAPI/v2GetMatchingSkuSearch").get(0).get("matchingText"));
    }

    /** Opens the category list and picks the subcategory; the grid once its first page is in. */
    static GridView pick(CategorySearch home, int category, int subcategory) {
        ExpandableListView categories = home.findViewById(R.id.categoryExpansion);
        // The group is expanded and idled first, so its child rows exist before the click.
        categories.expandGroup(category);
        idle(50);
        // Counting the calls before the click lets the wait below tell the new fetch from earlier
        // ones.
        int before = calls("PartnerAPI/v2GetMatchingSkuCategories").size();
        // performItemClick needs the flat list position, worked out from the packed group and
        // child position.
        categories.performItemClick(null, categories.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(category, subcategory)), 0);
        GridView grid = home.findViewById(R.id.skuGridView);
        // Waits for both the new call and a non-empty adapter, then idles so the tiles are laid
        // out before callers look at them.
        waitFor(() -> calls("PartnerAPI/v2GetMatchingSkuCategories").size() > before && grid.getAdapter().getCount() > 0);
        idle(200);
        return grid;
    }

    /** Opens the search bar and types the text; the results grid once they are in. */
    static GridView search(CategorySearch home, String typed) {
        // Tapping the overlay opens the search bar, and setting the text starts the query the wait
        // below depends on.
        home.findViewById(R.id.etSkuSearchOverlay).performClick();
        ((EditText) home.findViewById(R.id.etSkuSearch)).setText(typed);
        GridView results = home.findViewById(R.id.searchGridView);
        waitFor(() -> results.getAdapter().getCount() > 0);
        idle(200);
        return results;
    }
}
