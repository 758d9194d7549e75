/*
 * Shows establishments on a Google map, one marker each, from a JSON array passed as an intent
 * extra. onCreate only parses the extra and registers a global layout listener. Markers and the
 * camera are set up in onGlobalLayout, because fitting bounds needs a measured map. mMarkers is
 * filled in the same order as mEstablishments, so a tapped marker's list index finds its JSON
 * object. The popup opened by a tap puts that object as a tag on its info and car buttons, for
 * showDetails and showDirections.
 */
package com.dormevio.aaguide.Activities;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dormevio.aaguide.Adapters.DetailAdapter;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.models.Guide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapActivity extends GuideActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set by onMarkerClick, so showDetails and showDirections can only run after a marker has been
     * tapped.
     */
    private PopupWindow mPopupWindow;

    private GoogleMap mMap;
    /**
     * Holds markers in the order they were added, which matches mEstablishments index for index.
     */
    private ArrayList<Marker> mMarkers;
    /**
     * Stays null if the parse throws, because the exception is ignored.
     */
    private JSONArray mEstablishments;
    /**
     * True when the map was opened from the details screen, so showDetails goes back to that
     * screen instead of building a new one.
     */
    private boolean mFromDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Returns early when the parent's setup reports false, and then nothing below runs.
        if (!super.onCreate(savedInstanceState, R.layout.activity_map, true, false))
            return;

        mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        mMap.setOnMarkerClickListener(this);
        mMap.setMyLocationEnabled(true);
        // The location dot stays on, but the built-in button and zoom controls are hidden, and
        // showMyLocation moves the camera instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMarkers = new ArrayList<Marker>();

        Intent intent = getIntent();
        try {
            mEstablishments = new JSONArray(intent.getStringExtra("com.dormevio.aaguide.establishments"));
        } catch (Exception e) { }
        mFromDetails = intent.getBooleanExtra("com.dormevio.aaguide.from_details", false);

        View view = findViewById(R.id.drawer_layout);
        // Camera work waits for layout, because newLatLngBounds with padding needs a map that has
        // already been measured.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);

        ImageButton button = (ImageButton)findViewById(R.id.map_type);
        button.setOnClickListener(this);
    }

    private void addMarker(LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        Marker marker = mMap.addMarker(markerOptions);
        mMarkers.add(marker);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        View view = findViewById(R.id.drawer_layout);
        // The listener removes itself first, so markers are added only once and not on every later
        // layout pass; the removal method was renamed at API 16.
        if (Build.VERSION.SDK_INT < 16)
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int numEstablishments = mEstablishments.length();
        CameraUpdate cameraUpdate;

        // With several entries the camera fits every point, using the toolbar height as padding on
        // each edge. For example, a 56-pixel toolbar leaves 56 pixels clear all round.
        if (numEstablishments > 1)
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < numEstablishments; i++)
            {
                JSONObject establishment = mEstablishments.optJSONObject(i);
                // optDouble gives NaN when the Lat or Lon key is missing.
                LatLng latLon = new LatLng(establishment.optDouble("Lat"), establishment.optDouble("Lon"));
                builder.include(latLon);

                addMarker(latLon);
            }

            view = findViewById(R.id.toolbar);
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), view.getHeight());
        }
        else
        {
            // A single entry gets a fixed zoom of 11.4, centred on its point.
            JSONObject establishment = mEstablishments.optJSONObject(0);
            LatLng latLon = new LatLng(establishment.optDouble("Lat"), establishment.optDouble("Lon"));
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLon, 11.4F);
            addMarker(latLon);
        }

        mMap.moveCamera(cameraUpdate);
    }

    @Override
    public JSONArray establishmentsForMap() {
        return mEstablishments;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);

        popupMenu.getMenuInflater().inflate(R.menu.map_page, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    public void showMyLocation(View view) {
        // A null location means there is no fix yet, so a toast is shown and the camera does not
        // move.
        Location location = Guide.guide.getNearMeLocation();
        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12.3f);
            mMap.animateCamera(cameraUpdate);
        } else
            Toast.makeText(this, "Your location is currently unavailable.\nPlease try again later.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any item not matched below leaves MAP_TYPE_NONE, which draws no base tiles.
        int mapType = GoogleMap.MAP_TYPE_NONE;

        if (item.getItemId() == R.id.standard)
            mapType = GoogleMap.MAP_TYPE_NORMAL;
        else if (item.getItemId() == R.id.terrain)
            mapType = GoogleMap.MAP_TYPE_TERRAIN;
        else if (item.getItemId() == R.id.hybrid)
            mapType = GoogleMap.MAP_TYPE_HYBRID;
        else if (item.getItemId() == R.id.satellite)
            mapType = GoogleMap.MAP_TYPE_SATELLITE;

        mMap.setMapType(mapType);

        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Projection projection = mMap.getProjection();
        // Converts the marker's map position to pixel coordinates inside the map view.
        Point point = projection.toScreenLocation(marker.getPosition());

        View view = getLayoutInflater().inflate(R.layout.marker_popup, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with unspecified (0) specs gives the popup's natural width, which is needed to
        // centre it.
        view.measure(0, 0);

        // This index also finds the establishment, because both lists are filled in the same loop.
        int index = mMarkers.indexOf(marker);
        JSONObject establishment = mEstablishments.optJSONObject(index);
        view.findViewById(R.id.info).setTag(establishment);
        view.findViewById(R.id.car).setTag(establishment);

        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(establishment.optString("Name"));
        textView = (TextView) view.findViewById(R.id.subtitle);
        // Newlines become spaces, so "1 High St\nTown" shows as "1 High St Town".
        String address = establishment.optString("Address").replace('\n', ' ');
        textView.setText(address);

        // Shifts the popup left by half its width to centre it on the marker. For example, a
        // marker at x=300 and a width of 200 gives x=200.
        point.x -= view.getMeasuredWidth() / 2;

        View mapView = getFragmentManager().findFragmentById(R.id.map).getView();
        // showAsDropDown places the popup below its anchor, so y is measured up from the map's
        // bottom. For example, a 1000-pixel map with the marker at y=400 gives 600, and the offset
        // -600 lifts the popup to the marker's height.
        point.y = mapView.getMeasuredHeight() - point.y;
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that the focusable popup can be dismissed by touching outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        mPopupWindow.showAsDropDown(mapView, point.x, -point.y);
        return true;
    }

    /**
     * The view passed on is the car button, which carries the establishment tag set in
     * onMarkerClick.
     */
    public void showDirections(View view) {
        mPopupWindow.dismiss();
        DetailAdapter.showDirections(view);
    }

    public void showDetails(View view) {
        mPopupWindow.dismiss();

        Intent intent;
        // Coming from details, CLEAR_TOP together with SINGLE_TOP returns to the existing details
        // screen, which is why no extra is attached.
        if (mFromDetails) {
            intent = new Intent(this, DetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else
        {
            JSONObject establishment = (JSONObject)view.getTag();
            // Entries with an ID open their details, and any other entry is sent as a search to
            // the results screen.
            if (establishment.has("ID"))
            {
                intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("com.dormevio.aaguide.establishment", establishment.toString());
            }
            else
            {
                intent = new Intent(this, ResultsActivity.class);
                intent.putExtra("com.dormevio.aaguide.search", establishment.toString());
            }
        }

        startActivity(intent);
    }

}
