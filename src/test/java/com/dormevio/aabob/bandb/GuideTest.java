/*
 * Checks the guide model through its static factory, its shared instance and the details screen.
 * The names helper turns a JSON array into its "Name" strings, so the suggestion assertions
 * compare plain lists. The recents test stores three searches with setCurrentSearch. It then calls
 * createGuide again before reading recents, so the list is read back from a freshly created guide.
 * The merge test opens DetailsActivity with a hand-built list entry and waits for the description
 * before checking fields.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.models.Guide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The guide model's rules: grid conversion, suggestions, recents, and records merged into the cache. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<String>();
        // A null array gives an empty list, because the null check sits in the loop condition. An
        // entry without "Name" adds an empty string, through optString.
        for (int i = 0; array != null && i < array.length(); i++)
            names.add(array.optJSONObject(i).optString("Name"));
        return names;
    }

    @Test
    public void eastingNorthingToLatitudeLongitude() {
        // The Ordnance Survey's worked example, TG 51409 13177, on the WGS84 datum.
        Location location = Guide.locationForEastingNorthing(651409.903, 313177.270);
        // Both axes allow a tolerance of 1e-4 degrees.
        assertEquals(52.65798, location.getLatitude(), 1e-4);
        assertEquals(1.71605, location.getLongitude(), 1e-4);
    }

    @Test
    public void suggestionsWithoutRepeatsAndRecentsNewestFirstWithoutDuplicates() throws Exception {
        // createGuide fills the static Guide.guide that the next line reads.
        Guide.createGuide(RuntimeEnvironment.getApplication(), "BAB");
        Guide guide = Guide.guide;
        assertEquals(Arrays.asList("York, North Yorkshire"), names(guide.suggestions("York")));
        // The query "rich" matches "Richmond", so matching ignores case, and the expected order
        // puts Greater London before North Yorkshire.
        assertEquals(Arrays.asList("Richmond, Greater London", "Richmond, North Yorkshire"), names(guide.suggestions("rich")));

        guide.setCurrentSearch(RuntimeEnvironment.getApplication(), new JSONObject().put("Name", "St Ives, Cornwall").put("Lat", 50.2));
        guide.setCurrentSearch(RuntimeEnvironment.getApplication(), new JSONObject().put("Name", "Bath, Somerset"));
        // "St Ives" and "St. Ives" are expected to count as one recent, with this newer entry
        // replacing the first and moving to the front. So three searches leave two recents.
        guide.setCurrentSearch(RuntimeEnvironment.getApplication(), new JSONObject().put("Name", "St. Ives, Cornwall").put("Lat", 50.21));
        assertEquals("St. Ives, Cornwall", guide.getSearchString());
        List<String> recents = new ArrayList<String>();
        // The guide is recreated here, so recents must come from what the earlier guide stored
        // rather than from its memory.
        Guide.createGuide(RuntimeEnvironment.getApplication(), "BAB");
        for (JSONObject recent : Guide.guide.recents())
            recents.add(recent.getString("Name"));
        assertEquals(Arrays.asList("St. Ives, Cornwall", "Bath, Somerset"), recents);
        // A Lat of exactly 50.21 shows that the whole newer record replaced the older one, not
        // just its name.
        assertEquals(50.21, Guide.guide.recents().get(0).getDouble("Lat"), 0);
    }

    @Test
    public void aRecordIsMergedIntoTheListEntryKeepingItsDistance() throws Exception {
        // Harbour View is not among York's nine nearest, so the list entry is what gets cached.
        AppHarness.home(53.96, -1.08);
        // The entry carries its own Distance, "0.1 mi", which the merged record must keep.
        Intent intent = new Intent().putExtra("com.dormevio.aaguide.establishment",
                new JSONObject().put("ID", 1007).put("Name", "Harbour View").put("Distance", "0.1 mi").toString());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView description = details.findViewById(R.id.description).findViewById(R.id.text_view);
        // A visible description marks the end of loading, so the assertions below see the merged
        // record.
        AppHarness.waitUntil(() -> description.getVisibility() == View.VISIBLE);
        assertEquals("0.1 mi", ((TextView) details.findViewById(R.id.top_level).findViewById(R.id.distance)).getText().toString());
        // The telephone line is not in the intent, so it must come from the record merged in.
        assertEquals("Telephone 01736 790300", ((TextView) details.findViewById(R.id.telephone)).getText().toString());
    }
}
