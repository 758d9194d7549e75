/*
 * Fills a detail card through DetailAdapter.prepareDetailView with hand-built records and checks
 * the views it sets. The first record checks the icon order taken from the service, the rooms
 * caption, the star and rosette rows, and an email action dimmed when the record has no address. A
 * second record with grade 0 checks that the star row, the rosette row and the stars label are
 * hidden.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import WebAPI.AAGuideWebAPI;

import com.dormevio.aaguide.Adapters.DetailAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The detail card's rules: icon order, the rooms caption, star and rosette counts, dimmed actions. */
@RunWith(RobolectricTestRunner.class)
public class DetailAdapterTest {
    /**
     * Counts the direct children whose visibility is VISIBLE. Whether the group itself is shown is
     * ignored.
     */
    static int visible(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i).getVisibility() == View.VISIBLE)
                count++;
        return count;
    }

    @Test
    public void iconsFollowTheIconOrderAndCountsShowStarsAndRosettes() throws Exception {
        BBGuideActivity home = AppHarness.home(53.96, -1.08);
        // The card is filled only after the service's icon order has loaded, so the order checked
        // below is the service's order.
        AppHarness.waitUntil(() -> AAGuideWebAPI.AAIconOrder().equals("RTBVCPSFWDN"));
        // The card is inflated with no parent and never attached, so only the values
        // prepareDetailView sets are checked, not what is drawn.
        View card = LayoutInflater.from(home).inflate(R.layout.details, null);
        DetailAdapter.prepareDetailView(card, new JSONObject().put("Name", "Test House").put("Flags", "DXBW")
                .put("TotalRooms", 6).put("Grade", 3).put("Rosettes", 2).put("Phone", "01234 567890"));

        ViewGroup icons = card.findViewById(R.id.icons);
        List<Object> shown = new ArrayList<Object>();
        // The icons group alternates images and captions: even indices hold images, and each odd
        // index holds the caption for the image before it.
        for (int i = 0; i < icons.getChildCount(); i += 2)
            if (icons.getChildAt(i).getVisibility() == View.VISIBLE)
                shown.add(((BitmapDrawable) ((ImageView) icons.getChildAt(i)).getDrawable()).getBitmap());
        // Four icons show, in the order RTBVCPSFWDN rather than the order of the flag string DXBW:
        // R, then B, W and D. X is not in the order and gets no icon.
        assertEquals(4, shown.size());
        assertSame(AAGuideWebAPI.AAIconForFlag("R"), shown.get(0));
        assertSame(AAGuideWebAPI.AAIconForFlag("B"), shown.get(1));
        assertSame(AAGuideWebAPI.AAIconForFlag("W"), shown.get(2));
        assertSame(AAGuideWebAPI.AAIconForFlag("D"), shown.get(3));
        // The caption after the first icon shows TotalRooms, 6. The caption after the second icon
        // is empty.
        assertEquals("6", ((TextView) icons.getChildAt(1)).getText().toString());
        assertEquals("", ((TextView) icons.getChildAt(3)).getText().toString());

        assertEquals(3, visible(card.findViewById(R.id.stars)));
        assertEquals(2, visible(card.findViewById(R.id.rosettes)));
        assertEquals(View.GONE, card.findViewById(R.id.telephone_cost).getVisibility());
        // The record has no Email, so the email action is half transparent and cannot be clicked.
        assertEquals(0.5f, card.findViewById(R.id.email).getAlpha(), 0);
        assertFalse(card.findViewById(R.id.email).isClickable());

        // The same card is filled again, so this also checks that rows shown for the previous
        // record are hidden again.
        DetailAdapter.prepareDetailView(card, new JSONObject().put("Name", "Budget Rooms").put("Grade", 0));
        assertEquals(View.GONE, card.findViewById(R.id.stars).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rosettes).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.stars_label).getVisibility());
    }
}
