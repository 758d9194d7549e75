/*
 * Walks from the home grid to a region page, then to its map and to its B&B results, and back.
 * Position 2 in the regions grid opens London. The test checks the title, description and pager,
 * then the map's intent data, then the results list. Finishing the results must start the region
 * page again with the same index, which is how back returns to it.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.InspireMeActivity;
import com.dormevio.aaguide.Activities.InspireMeResultsActivity;
import com.dormevio.aaguide.Activities.MapActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: a region's page, its B&B results (back returns to the region) and its map. */
@RunWith(RobolectricTestRunner.class)
public class InspireMeTest {
    @Test
    public void regionPageResultsAndMap() throws Exception {
        BBGuideActivity home = AppHarness.home(53.96, -1.08);
        GridView regions = home.findViewById(R.id.inspireMe);
        // Position 2 is the third region in the grid.
        regions.performItemClick(regions.getChildAt(2), 2, 0);
        InspireMeActivity region = AppHarness.next(home, InspireMeActivity.class);

        assertEquals("London", ((TextView) region.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) region.findViewById(R.id.description)).getText().toString().startsWith("Royal palaces"));
        // The region's pager holds four pages.
        assertEquals(4, ((ViewPager) region.findViewById(R.id.view_pager)).getAdapter().getCount());

        region.startMapActivity();
        MapActivity map = AppHarness.next(region, MapActivity.class);
        JSONArray points = new JSONArray(map.getIntent().getStringExtra("com.dormevio.aaguide.establishments"));
        // The first map point is the region itself.
        assertEquals("London", points.getJSONObject(0).getString("Name"));

        TextView show = region.findViewById(R.id.button);
        assertEquals("Show B&B in this area >", show.getText().toString());
        show.performClick();
        // Tapping Show finishes the region page as it starts the results.
        assertTrue(region.isFinishing());
        InspireMeResultsActivity results = AppHarness.next(region, InspireMeResultsActivity.class);
        // Results load asynchronously, so the test waits for the first name.
        AppHarness.waitUntil(() -> !AppHarness.names(results.findViewById(R.id.grid_view)).isEmpty());
        assertEquals("Park Square Rooms", AppHarness.names(results.findViewById(R.id.grid_view)).get(0));

        results.finish();
        // Finishing the results starts a new activity, so back is checked as a started intent.
        Intent back = shadowOf(results).getNextStartedActivity();
        assertEquals(InspireMeActivity.class.getName(), back.getComponent().getClassName());
        // The extra carries the region index 2, or -1 if it is missing.
        assertEquals(2, back.getIntExtra("com.dormevio.aaguide.inspireme", -1));
    }
}
