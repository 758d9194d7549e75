/*
 * Follows one favourite from start to end, using the Rydal record. The favourite is added from the
 * details page and read back from a rebuilt Guide. It is then seen in the home favourites row, the
 * results list and the search page's filter, and finally removed. The button text switches between
 * add and remove, and the saved photo file appears and is deleted along with the favourite.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.Activities.ResultsActivity;
import com.dormevio.aaguide.Activities.SearchActivity;
import com.dormevio.aaguide.Views.AAImageView;
import com.dormevio.aaguide.models.Guide;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/** Job 6: a favourite added on details is kept, shown on home, search and results, and removed again. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Test
    public void addKeepShowAndRemoveAFavourite() throws Exception {
        BBGuideActivity home = AppHarness.home(54.43, -2.96);
        GridView nearMe = home.findViewById(R.id.nearMe);
        nearMe.performItemClick(nearMe.getChildAt(0), 0, 0);
        DetailsActivity details = AppHarness.next(home, DetailsActivity.class);
        GridView images = details.findViewById(R.id.images);
        // Adding a favourite writes a photo file, so the test waits until the first and last of
        // the three images have bitmaps before pressing the button.
        AppHarness.waitUntil(() -> images.getChildCount() == 3
                && ((AAImageView) images.getChildAt(0).findViewById(R.id.image)).hasBitmap()
                && ((AAImageView) images.getChildAt(2).findViewById(R.id.image)).hasBitmap());

        Button button = details.findViewById(R.id.description).findViewById(R.id.favourites);
        assertEquals("Add to favourites", button.getText().toString());
        button.performClick();
        assertEquals("Remove from favourites", button.getText().toString());
        File photo = new File(details.getFilesDir(), "1003_2");
        assertTrue(photo.length() > 0);

        // A new Guide is built from the saved data, so the favourite must have been stored, not
        // just held by the details page.
        Guide.createGuide(home, "BAB");
        JSONArray kept = Guide.guide.favourites();
        assertEquals(1, kept.length());
        assertEquals("Fellside Lodge", kept.getJSONObject(0).getString("Name"));
        // The stored copy keeps the name but has no Distance field.
        assertFalse(kept.getJSONObject(0).has("Distance"));

        // onResume is called directly, so the home page reloads its favourites row without being
        // restarted.
        home.onResume();
        AppHarness.settle();
        assertEquals(Collections.singletonList("Fellside Lodge"), AppHarness.names(home.findViewById(R.id.favourites)));
        // showFavourites is called with a null View, so it must not use its argument.
        home.showFavourites(null);
        ResultsActivity results = AppHarness.next(home, ResultsActivity.class);
        assertEquals(Collections.singletonList("Fellside Lodge"), AppHarness.names(results.findViewById(R.id.grid_view)));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView searchView = search.findViewById(R.id.search_activity_view);
        // The lower-case query "rydal" still matches the favourite's "Rydal" address. "keswick"
        // matches nothing, which leaves the list empty.
        searchView.setQuery("rydal", false);
        assertEquals(1, ((ListView) search.findViewById(R.id.favourites)).getAdapter().getCount());
        searchView.setQuery("keswick", false);
        assertEquals(0, ((ListView) search.findViewById(R.id.favourites)).getAdapter().getCount());

        // The same button on the details page, which is still open, removes the favourite. The
        // photo file is deleted, and favourites() then returns an empty array.
        button.performClick();
        assertEquals("Add to favourites", button.getText().toString());
        assertFalse(photo.exists());
        assertEquals(0, Guide.guide.favourites().length());
    }
}
