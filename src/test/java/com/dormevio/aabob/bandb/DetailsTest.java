/*
 * Opens the first near-me place from a home page at Rydal's coordinates and checks the details
 * page against the record the service returns. openFirstNearMe is the shared path. It turns on
 * telephony, launches home through AppHarness, taps the first near-me cell, opens the
 * DetailsActivity that was started and waits for the description text. One test reads the fields
 * shown. The other presses each action and checks the intent it starts, then checks that the map
 * centres on the place and opens MapActivity when tapped.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.Activities.MapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: an establishment's details from the service, and its call, email, web, directions and map. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    static DetailsActivity openFirstNearMe(double latitude, double longitude) {
        // Telephony is declared present before the launch, so the device counts as able to place
        // calls.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        BBGuideActivity home = AppHarness.home(latitude, longitude);
        GridView nearMe = home.findViewById(R.id.nearMe);
        // Clicking child 0 acts as a tap on the first near-me cell. The grid already has its cells
        // because home() waits for the near-me answer.
        nearMe.performItemClick(nearMe.getChildAt(0), 0, 0);
        DetailsActivity details = AppHarness.next(home, DetailsActivity.class);
        View text = details.findViewById(R.id.description).findViewById(R.id.text_view);
        // The description's text view becomes visible once the record arrives, which marks the
        // load as done. settle then gives the work posted afterwards time to finish.
        AppHarness.waitUntil(() -> text.getVisibility() == View.VISIBLE);
        AppHarness.settle();
        return details;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Counts only visible ImageViews, so the caption TextViews in the icons row are left out.
     */
    static int shown(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i).getVisibility() == View.VISIBLE && group.getChildAt(i) instanceof ImageView)
                count++;
        return count;
    }

    @Test
    public void showsTheRecordFromTheService() {
        DetailsActivity details = openFirstNearMe(54.43, -2.96);
        View top = details.findViewById(R.id.top_level);
        assertEquals("Fellside Lodge", text(top, R.id.title));
        assertEquals("B&B", text(top, R.id.type));
        ViewGroup stars = top.findViewById(R.id.stars);
        assertEquals(4, shown(stars));
        assertEquals(R.drawable.black_star, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, top.findViewById(R.id.rosettes).getVisibility());
        assertEquals("Breakfast Award", text(top, R.id.first_flag_label));
        assertEquals("81%", text(top, R.id.merit_score));
        assertEquals(5, shown(top.findViewById(R.id.icons)));
        assertTrue(text(top, R.id.address).contains("Rydal"));
        assertEquals("Telephone +44 (0)1539 432000", text(top, R.id.telephone));
        assertTrue(text(top, R.id.telephone_cost).contains("5p per minute"));

        assertTrue(text(details.findViewById(R.id.description), R.id.text_view).startsWith("A slate-built lodge"));
        String facilities = text(details.findViewById(R.id.facilities), R.id.text_view);
        // Each facility goes on its own line, joined with newline characters and with no newline
        // at the end.
        assertEquals("Boot room\nPacked lunches\nWalking maps to borrow", facilities);
        assertEquals(View.VISIBLE, details.findViewById(R.id.facilities_title).getVisibility());
        assertEquals(3, ((GridView) details.findViewById(R.id.images)).getCount());
    }

    @Test
    public void callEmailWebsiteDirectionsAndMap() {
        DetailsActivity details = openFirstNearMe(54.43, -2.96);
        View top = details.findViewById(R.id.top_level);

        top.findViewById(R.id.make_call).performClick();
        // The call button first asks for confirmation. The dial intent starts only after the
        // positive button is pressed and the main looper has run.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Call Fellside Lodge on +44 (0)1539 432000 ?"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialled number is not the same as the displayed one: "+44 (0)1539 432000" becomes
        // "tel:+44 1539 432000", with the "(0)" removed.
        assertEquals("tel:+44 1539 432000", call.getData().toString());

        top.findViewById(R.id.email).performClick();
        assertEquals("mailto:stay@fellsidelodge.example", shadowOf(details).getNextStartedActivity().getData().toString());
        top.findViewById(R.id.website).performClick();
        assertEquals("http://www.fellsidelodge.example", shadowOf(details).getNextStartedActivity().getData().toString());
        top.findViewById(R.id.directions).performClick();
        // For directions, only the destination part is checked: "daddr=" followed by the name and
        // the locality.
        assertTrue(shadowOf(details).getNextStartedActivity().getData().toString().contains("daddr=Fellside Lodge, Rydal"));

        MapFragment fragment = (MapFragment) details.getFragmentManager().findFragmentById(R.id.map_item);
        GoogleMap map = fragment.getMap();
        View mapView = fragment.getView();
        // The place's coordinates project to the centre of the map view, within one pixel, which
        // means the camera is centred on that place.
        Point marker = map.getProjection().toScreenLocation(new LatLng(54.4323, -2.9621));
        assertEquals(mapView.getWidth() / 2, marker.x, 1);
        assertEquals(mapView.getHeight() / 2, marker.y, 1);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 5,5 with no DOWN before it is enough to open MapActivity, and the
        // next line checks that it starts.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHarness.next(details, MapActivity.class);
    }
}
