/*
 * Drives the home screen that AppHarness.home builds at a fixed position, and checks its sections,
 * header buttons and sticky header. Each test starts at 54.43, -2.96, so the Near Me list is
 * expected to open with the same two names. The Favourites button only appears after a favourite
 * is added and onResume runs again.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.ResultsActivity;
import com.dormevio.aaguide.models.Guide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 2: the home page's Near Me, Favourites and Inspire Me sections and its header buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Test
    public void showsNineNearestAndTheSixRegionsWithFavouritesHidden() {
        BBGuideActivity home = AppHarness.home(54.43, -2.96);

        View nearMe = home.findViewById(R.id.nearMe);
        List<String> names = AppHarness.names(home.findViewById(R.id.nearMe));
        // Near Me holds exactly nine entries.
        assertEquals(9, names.size());
        assertEquals(Arrays.asList("Fellside Lodge", "Lakeview Guest House"), names.subList(0, 2));
        assertEquals(View.VISIBLE, nearMe.getVisibility());
        // With no favourite stored, both the favourites list and its header button are gone.
        assertEquals(View.GONE, home.findViewById(R.id.favourites).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.favourites_layout).getVisibility());
        // The six regions are expected in this fixed order. Other tests pick regions by their
        // position in it.
        assertEquals(Arrays.asList("The Cotswolds", "The Lake District", "London", "The South West",
                "The Peak District", "The Highlands"), AppHarness.names(home.findViewById(R.id.inspireMe)));
    }

    @Test
    public void headerButtonsOpenNearMeAndFavouritesResults() throws Exception {
        BBGuideActivity home = AppHarness.home(54.43, -2.96);

        home.findViewById(R.id.first_label).performClick();
        ResultsActivity nearMe = AppHarness.next(home, ResultsActivity.class);
        JSONObject search = new JSONObject(nearMe.getIntent().getStringExtra("com.dormevio.aaguide.search"));
        assertEquals("Near Me", search.getString("Name"));
        // The Near Me search carries the device latitude, within 1e-6.
        assertEquals(54.43, search.getDouble("Lat"), 1e-6);

        Guide.guide.addRemoveFavourite(home, new JSONObject().put("ID", 1001).put("Name", "The Old Vicarage"));
        // onResume is called directly so the home screen re-reads favourites after the one added
        // above.
        home.onResume();
        Button favourites = home.findViewById(R.id.favourites_layout);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        favourites.performClick();
        ResultsActivity results = AppHarness.next(home, ResultsActivity.class);
        assertEquals("Favourites", ((TextView) results.findViewById(R.id.search_label)).getText().toString());
    }

    @Test
    public void stickyHeaderFollowsTheScroll() {
        BBGuideActivity home = AppHarness.home(54.43, -2.96);
        TextView header = home.findViewById(R.id.first_label);
        assertEquals("Near Me >", header.getText().toString());

        ScrollView scroll = home.findViewById(R.id.search_scroll_view);
        // The scroll goes one pixel past the bottom of the Inspire Me layout, so that section has
        // moved under the header.
        scroll.scrollTo(0, home.findViewById(R.id.inspire_me_layout).getBottom() + 1);
        // settle lets the scroll handling run before the header text is read.
        AppHarness.settle();
        assertEquals("Inspire Me", header.getText().toString());
        // This confirms the scroll really moved and was not clamped at zero.
        assertTrue(scroll.getScrollY() > 0);
    }
}
