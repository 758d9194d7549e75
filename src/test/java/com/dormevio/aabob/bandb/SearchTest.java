/*
 * Types into the search screen and checks its suggestion and recents lists, and the intent each
 * choice starts. type builds a fresh SearchActivity and sets the query without submitting. names
 * reads a list's adapter into Name strings. choose taps a row, runs the main looper and returns
 * the intent the finished search started. Choices are stored as recents, so later searches in the
 * same test see earlier picks.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.Activities.ResultsActivity;
import com.dormevio.aaguide.Activities.SearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: suggestions from the places database and the service, recents, and what a choice opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    static SearchActivity type(String text) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.search_activity_view)).setQuery(text, false);
        return search;
    }

    static List<String> names(SearchActivity search, int listId) {
        ListAdapter adapter = ((ListView) search.findViewById(listId)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((JSONObject) adapter.getItem(i)).optString("Name"));
        return names;
    }

    static Intent choose(SearchActivity search, int listId, int position) {
        ListView list = search.findViewById(listId);
        // The row is clicked by position with no view. The handler must not need one.
        list.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Any choice finishes the search screen.
        assertTrue(search.isFinishing());
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void suggestionsFromPlacesAndServiceOpenResultsOrDetails() throws Exception {
        AppHarness.home(53.96, -1.08);
        SearchActivity search = type("ha");
        // Service suggestions arrive after the local ones, so the test waits for the establishment
        // name.
        AppHarness.waitUntil(() -> names(search, R.id.suggestions).contains("Harbour View, St Ives"));
        List<String> names = names(search, R.id.suggestions);
        // Harrogate, a place match, is expected first in the list.
        assertEquals("Harrogate, North Yorkshire", names.get(0));
        // Birmingham contains "ha" only inside "ham", so suggestions match anywhere in the name,
        // not just at the start.
        assertTrue(names.contains("Birmingham, West Midlands"));

        Intent establishment = choose(search, R.id.suggestions, names.indexOf("Harbour View, St Ives"));
        assertEquals(DetailsActivity.class.getName(), establishment.getComponent().getClassName());
        // Choosing an establishment opens details with that place's ID.
        assertEquals(1007, new JSONObject(establishment.getStringExtra("com.dormevio.aaguide.establishment")).getInt("ID"));

        Intent place = choose(type("ha"), R.id.suggestions, 0);
        // Choosing a place opens results with that place as the search.
        assertEquals(ResultsActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("Harrogate, North Yorkshire", new JSONObject(place.getStringExtra("com.dormevio.aaguide.search")).getString("Name"));

        // An empty query lists all recents, newest first: Harrogate was chosen after Harbour View.
        assertEquals(Arrays.asList("Harrogate, North Yorkshire", "Harbour View, St Ives"), names(type(""), R.id.recents));
        // Recents are filtered by the query, so "harr" keeps only Harrogate.
        assertEquals(Arrays.asList("Harrogate, North Yorkshire"), names(type("harr"), R.id.recents));
    }

    @Test
    public void submitTakesTheFirstEntryElseSaysItCouldNotFindThePlace() throws Exception {
        AppHarness.home(53.96, -1.08);
        SearchActivity search = type("york");
        ((SearchView) search.findViewById(R.id.search_activity_view)).setQuery("york", true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent first = shadowOf(search).getNextStartedActivity();
        assertEquals("York, North Yorkshire", new JSONObject(first.getStringExtra("com.dormevio.aaguide.search")).getString("Name"));

        SearchActivity nowhere = type("zzqx");
        // settle lets the empty lookup for "zzqx" finish before submitting.
        AppHarness.settle();
        ((SearchView) nowhere.findViewById(R.id.search_activity_view)).setQuery("zzqx", true);
        AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With nothing to take, the submit shows a dialog quoting the query.
        assertEquals("Could not find location 'zzqx' to search for B&B", shadowOf(dialog).getMessage().toString());
    }
}
