/*
 * Runs one walk through the app's screens under two landscape tablet configurations, 800dp and
 * 600dp smallest width. It checks that each screen uses its tablet arrangement. The walk starts
 * from the home page and comes back to it for Inspire Me. Screens reached by a user action are
 * picked up through AppHarness.next from the activity that started them; the others are built
 * directly with Robolectric.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.AboutActivity;
import com.dormevio.aaguide.Activities.AboutDialogActivity;
import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.Activities.InspireMeActivity;
import com.dormevio.aaguide.Activities.LicenseDialogActivity;
import com.dormevio.aaguide.Activities.ResultsActivity;
import com.dormevio.aaguide.Activities.SearchActivity;
import com.dormevio.aaguide.Views.FadingTextView;
import com.dormevio.aaguide.Views.WrappingGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tablet arrangement (sw600dp and wider) of each screen, on a large and a small tablet. */
@RunWith(RobolectricTestRunner.class)
public class TabletTest {
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void largeTablet() throws Exception {
        walk();
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void smallTablet() throws Exception {
        walk();
    }

    private void walk() throws Exception {
        BBGuideActivity home = AppHarness.home(54.43, -2.96);
        // The tablet home layout lays its sections out in a horizontal scroll view.
        assertTrue(home.findViewById(R.id.scrollview) instanceof HorizontalScrollView);
        WrappingGridView nearMe = home.findViewById(R.id.nearMe);
        assertEquals(3, nearMe.getNumColumns());
        // Items run down the columns: the top row's second cell is the fourth nearest.
        assertEquals("Crescent House", AppHarness.names(nearMe).get(1));
        assertEquals(View.GONE, home.findViewById(R.id.favourites_layout).getVisibility());

        // ResultsActivity reads the place to search around from this extra as JSON text: a name
        // with its latitude and longitude.
        Intent intent = new Intent().putExtra("com.dormevio.aaguide.search",
                new JSONObject().put("Name", "York").put("Lat", 53.96).put("Lon", -1.08).toString());
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        GridView cards = results.findViewById(R.id.grid_view);
        // Cards load after the activity is set up, so layout and names are checked only once the
        // grid has some.
        AppHarness.waitUntil(() -> !AppHarness.names(cards).isEmpty());
        // The first and third cards sharing a top means a row holds at least three cards.
        assertEquals(cards.getChildAt(0).getTop(), cards.getChildAt(2).getTop());
        assertEquals("Minster Gate", AppHarness.names(cards).get(0));
        View card = cards.getChildAt(1);
        assertTrue(card.findViewById(R.id.icons) != null);
        // Calls showDetails with the card directly, as a tap on it would, so the details screen is
        // started from results.
        results.showDetails(card);
        DetailsActivity details = AppHarness.next(results, DetailsActivity.class);
        View description = details.findViewById(R.id.description);
        // The description text becomes visible only once the details have loaded, and only then is
        // its view type checked.
        AppHarness.waitUntil(() -> description.findViewById(R.id.text_view).getVisibility() == View.VISIBLE);
        assertTrue(description.findViewById(R.id.text_view) instanceof FadingTextView);
        assertEquals(View.VISIBLE, details.findViewById(R.id.images_layout).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.facilities_layout).getVisibility());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The tablet search screen has no search_activity_view; the query goes in through the
        // SearchView in the options menu.
        assertEquals(null, search.findViewById(R.id.search_activity_view));
        SearchView searchView = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.search).getActionView();
        // With submit false the query is only typed, not submitted, and york yields one
        // suggestion.
        searchView.setQuery("york", false);
        assertEquals(1, ((ListView) search.findViewById(R.id.suggestions)).getAdapter().getCount());

        GridView regions = home.findViewById(R.id.inspireMe);
        regions.performItemClick(regions.getChildAt(0), 0, 0);
        InspireMeActivity region = AppHarness.next(home, InspireMeActivity.class);
        ViewPager pager = region.findViewById(R.id.view_pager);
        // A down and an up at the same point 50 ms apart make a tap, after which the inspire_me
        // view is INVISIBLE.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(View.INVISIBLE, region.findViewById(R.id.inspire_me).getVisibility());

        // AboutDialogActivity is held as an AboutActivity, so it is a subclass of it.
        AboutActivity about = Robolectric.buildActivity(AboutDialogActivity.class).setup().get();
        about.findViewById(R.id.legal_notices_button).performClick();
        LicenseDialogActivity license = AppHarness.next(about, LicenseDialogActivity.class);
        assertTrue(((TextView) license.findViewById(R.id.text_view)).getText().length() > 0);
    }
}
