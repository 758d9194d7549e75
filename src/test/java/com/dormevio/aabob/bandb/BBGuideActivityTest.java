/*
 * Checks BBGuideActivity's rules for star colours and award labels on a launched home page.
 * getStarColor gets hand-built JSON records. No flag gives black, and YellowStars wins over
 * SilverStars. SilverStars alone gives silver and also turns on Guide.showSilverStarsInLegend and
 * saves it in the preferences. getFirstFlagLabel and getSecondFlagLabel are checked against a
 * table of Flags strings.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dormevio.aaguide.models.Guide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The B&B guide's own rules: star colours and the award labels. */
@RunWith(RobolectricTestRunner.class)
public class BBGuideActivityTest {
    @Test
    public void starColours() throws Exception {
        AppHarness.setDeviceLocation(53.96, -1.08);
        BBGuideActivity home = AppHarness.launch();
        // The flag is cleared first, so the test can see which call turns it on.
        Guide.showSilverStarsInLegend = false;
        assertEquals(R.drawable.black_star, home.getStarColor(new JSONObject()));
        // With yellow and silver both set the result is yellow and the legend flag stays off, so
        // only a silver result turns it on.
        assertEquals(R.drawable.yellow_star, home.getStarColor(new JSONObject().put("YellowStars", true).put("SilverStars", true)));
        assertFalse(Guide.showSilverStarsInLegend);
        assertEquals(R.drawable.silver_star, home.getStarColor(new JSONObject().put("SilverStars", true)));
        assertTrue(Guide.showSilverStarsInLegend);
        assertTrue(home.getSharedPreferences("com.dormevio.aaguide.preferences", Context.MODE_PRIVATE)
                .getBoolean("showSilverStarsInLegend", false));
    }

    @Test
    public void awardLabelsBreakfastFirstThenDinner() throws Exception {
        AppHarness.setDeviceLocation(53.96, -1.08);
        BBGuideActivity home = AppHarness.launch();
        // Each row holds the Flags string, the first label and the second label. B gives the
        // breakfast label and V the dinner label, and breakfast takes the first slot when both are
        // present. An empty string marks a slot with no award, and R and C add no label.
        String[][] cases = {{"BV", "Breakfast Award", "Dinner Award"}, {"VR", "Dinner Award", ""},
                {"CB", "Breakfast Award", ""}, {"", "", ""}};
        for (String[] c : cases) {
            JSONObject place = new JSONObject().put("Flags", c[0]);
            assertEquals(c[0], c[1], home.getFirstFlagLabel(place));
            assertEquals(c[0], c[2], home.getSecondFlagLabel(place));
        }
    }
}
