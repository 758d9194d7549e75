/*
 * Opens the map from the home screen at 53.96, -1.08, and checks it against the places passed in
 * its intent. Each place is projected to screen coordinates to test framing, marker taps and the
 * my-location centring. The map-type menu is driven through its click listener. The marker popup's
 * car and info buttons are checked by the intents they start. All steps share one map instance, so
 * the satellite type set midway stays in force for the later checks.
 */
package com.dormevio.aabob.bandb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.DetailsActivity;
import com.dormevio.aaguide.Activities.MapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Job 9: the map frames its markers, switches map type, pops up a marker and finds the device. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Test
    public void markersTypesPopupAndMyLocation() throws Exception {
        BBGuideActivity home = AppHarness.home(53.96, -1.08);
        home.startMapActivity();
        MapActivity mapActivity = AppHarness.next(home, MapActivity.class);
        MapFragment fragment = (MapFragment) mapActivity.getFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = fragment.getMap();
        View mapView = fragment.getView();
        JSONArray places = new JSONArray(mapActivity.getIntent().getStringExtra("com.dormevio.aaguide.establishments"));
        // Nine places are passed, matching the nine nearest shown on the home screen.
        assertEquals(9, places.length());
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            Point point = map.getProjection().toScreenLocation(new LatLng(place.getDouble("Lat"), place.getDouble("Lon")));
            // Every marker must project inside the map view's bounds, so the initial camera frames
            // all nine.
            assertTrue(point.x >= 0 && point.x <= mapView.getWidth() && point.y >= 0 && point.y <= mapView.getHeight());
        }

        mapActivity.findViewById(R.id.map_type).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the Satellite item instead of clicking the shown
        // menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.satellite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        JSONObject first = places.getJSONObject(0);
        Point point = map.getProjection().toScreenLocation(new LatLng(first.getDouble("Lat"), first.getDouble("Lon")));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at the marker's screen point is enough to open its popup.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(first.getString("Name"), ((TextView) content.findViewById(R.id.title)).getText().toString());
        content.findViewById(R.id.car).performClick();
        // The car button starts an ACTION_VIEW intent from the map activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(mapActivity).getNextStartedActivity().getAction());
        content.findViewById(R.id.info).performClick();
        DetailsActivity details = AppHarness.next(mapActivity, DetailsActivity.class);
        // The info button opens details for the same place ID that was tapped.
        assertEquals(first.getInt("ID"), new JSONObject(details.getIntent().getStringExtra("com.dormevio.aaguide.establishment")).getInt("ID"));

        // showMyLocation takes a View, which is passed as null here.
        mapActivity.showMyLocation(null);
        Point me = map.getProjection().toScreenLocation(new LatLng(53.96, -1.08));
        // After showMyLocation, the device position must project to the view's centre within one
        // pixel on each axis.
        assertEquals(mapView.getWidth() / 2, me.x, 1);
        assertEquals(mapView.getHeight() / 2, me.y, 1);
    }
}
