/*
 * Feeds four hand-built places to SummaryAdapter under each sort key and then with a minimum
 * grade, reading the displayed order back from the JSON object tagged on each row view. The
 * expected orders pin down how ties are broken and that filtering leaves the given array intact.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;

import com.dormevio.aaguide.Adapters.SummaryAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules results rest on: sort keys with their ties, and the minimum-grade filter. */
@RunWith(RobolectricTestRunner.class)
public class SummaryAdapterTest {
    /**
     * Builds a place with just the fields the adapter sorts and filters on; the distance is text
     * such as 12.5 mi.
     */
    static JSONObject place(String name, int grade, String distance) throws Exception {
        return new JSONObject().put("Name", name).put("Grade", grade).put("Distance", distance);
    }

    /**
     * Relies on each row view carrying its item's JSONObject as its tag.
     */
    static List<String> shown(SummaryAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((JSONObject) adapter.getView(i, null, null).getTag()).optString("Name"));
        return names;
    }

    @Test
    public void sortKeysTiesAndMinimumGrade() throws Exception {
        AppHarness.setDeviceLocation(53.96, -1.08);
        BBGuideActivity home = AppHarness.launch();
        JSONArray items = new JSONArray(Arrays.asList(place("Cedars", 3, "12.5 mi"), place("Ash", 4, "2.3 mi"),
                place("Birches", 3, "7 mi"), place("Dunroamin", 0, "0.4 mi")));
        SummaryAdapter adapter = new SummaryAdapter(home);

        adapter.setItems(items, "Distance", 0);
        // Distance is compared as a number: 0.4, 2.3, 7, 12.5. Compared as text, 12.5 mi would
        // come before 2.3 mi.
        assertEquals(Arrays.asList("Dunroamin", "Ash", "Birches", "Cedars"), shown(adapter));
        adapter.setItems(items, "Name", 0);
        assertEquals(Arrays.asList("Ash", "Birches", "Cedars", "Dunroamin"), shown(adapter));
        adapter.setItems(items, "Grade", 0);
        // Highest grade first. Birches and Cedars tie on 3, and Birches at 7 mi comes before
        // Cedars at 12.5 mi.
        assertEquals(Arrays.asList("Ash", "Birches", "Cedars", "Dunroamin"), shown(adapter));
        adapter.setItems(items, "Grade_Rev", 0);
        // Lowest grade first; the tied grade-3 places still come nearest first.
        assertEquals(Arrays.asList("Dunroamin", "Birches", "Cedars", "Ash"), shown(adapter));

        // A minimum grade of 3 drops only Dunroamin, whose grade is 0.
        adapter.setItems(items, "Distance", 3);
        assertEquals(Arrays.asList("Ash", "Birches", "Cedars"), shown(adapter));
        // getItems gives back the array as passed, not the filtered list.
        assertEquals(items, adapter.getItems());
        adapter.setItems(null, "Distance", 0);
        assertEquals(0, adapter.getCount());
    }
}
