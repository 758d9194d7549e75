/*
 * Opens search results for a named place and checks their order, sorting, grade filter and the tap
 * into details. The results helper builds the home screen at the same coordinates, then starts
 * ResultsActivity with a search holding Name, Lat and Lon. It waits for the grid to fill. choose
 * opens a button's popup menu and calls its listener with one item. Every sort or filter reloads
 * asynchronously, so names are read through waitForResults each time.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.Activities.ResultsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

/** Job 4: results around a place, their sort orders and minimum-grade filter, and a tap to details. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    static ResultsActivity results(double latitude, double longitude, String name) throws Exception {
        // The home screen is built first, at the coordinates of the search.
        AppHarness.home(latitude, longitude);
        Intent intent = new Intent().putExtra("com.dormevio.aaguide.search",
                new JSONObject().put("Name", name).put("Lat", latitude).put("Lon", longitude).toString());
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        // The grid fills asynchronously, so the helper returns only once it has names.
        waitForResults(results);
        return results;
    }

    /**
     * Polls until the grid holds at least one name, then returns all of them.
     */
    static List<String> waitForResults(ResultsActivity results) {
        GridView grid = results.findViewById(R.id.grid_view);
        AppHarness.waitUntil(() -> !AppHarness.names(grid).isEmpty());
        return AppHarness.names(grid);
    }

    static void choose(ResultsActivity results, int buttonId, int itemId) {
        results.findViewById(buttonId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // The listener is called directly with the chosen item rather than by clicking the shown
        // menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void aroundAPlaceNearestFirst() throws Exception {
        ResultsActivity results = results(53.96, -1.08, "York, North Yorkshire");
        assertEquals("York, North Yorkshire", ((TextView) results.findViewById(R.id.top_search_label)).getText().toString());
        ViewGroup grid = results.findViewById(R.id.grid_view);
        // The nearest place, Minster Gate, leads the list.
        assertEquals("Minster Gate", AppHarness.names(grid).get(0));
        double last = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each tile's tag holds its record. The Distance is parsed after removing " mi", so
            // "0.4 mi" gives 0.4.
            double miles = Double.parseDouble(((JSONObject) grid.getChildAt(i).getTag()).getString("Distance").replace(" mi", ""));
            // Distances must never decrease down the grid. Equal values pass.
            assertTrue(miles >= last);
            last = miles;
        }
    }

    @Test
    public void sortByNameAndGradeBothWays() throws Exception {
        ResultsActivity results = results(53.96, -1.08, "York");

        choose(results, R.id.sort_by, R.id.name);
        // The sort button's label changes to the chosen order.
        assertEquals("Name", ((Button) results.findViewById(R.id.sort_by)).getText().toString());
        // The name sort is alphabetical from the first entry.
        assertEquals(Arrays.asList("Crescent House", "Dale End House", "Fellside Lodge"), waitForResults(results).subList(0, 3));

        choose(results, R.id.sort_by, R.id.grade);
        assertEquals(Arrays.asList("Minster Gate", "The Old Vicarage", "Harbour View"), waitForResults(results).subList(0, 3));

        choose(results, R.id.sort_by, R.id.grade_rev);
        // The reversed grade sort puts Royal Mile Rooms first.
        assertEquals(Arrays.asList("Royal Mile Rooms", "Crescent House"), waitForResults(results).subList(0, 2));
    }

    @Test
    public void minimumGradeFilterThenTapOpensDetails() throws Exception {
        ResultsActivity results = results(51.51, -0.13, "London");
        choose(results, R.id.filter, R.id.filter_four);
        // The filter button shows "4+" once the four-and-above filter is chosen.
        assertEquals("4+", ((Button) results.findViewById(R.id.filter)).getText().toString());
        List<String> names = waitForResults(results);
        assertEquals("Park Square Rooms", names.get(0));
        // Riverside B&B is below grade 4, so the filter removes it.
        assertTrue(!names.contains("Riverside B&B"));
        GridView grid = results.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++)
            assertTrue(((JSONObject) grid.getChildAt(i).getTag()).getInt("Grade") >= 4);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        DetailsActivity details = AppHarness.next(results, DetailsActivity.class);
        // Details opens for the first filtered tile, Park Square Rooms.
        assertEquals("Park Square Rooms", ((TextView) details.findViewById(R.id.top_level).findViewById(R.id.title)).getText().toString());
    }
}
