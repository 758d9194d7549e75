package com.dormevio.aaguide.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dormevio.aaguide.Adapters.DetailAdapter;
import com.dormevio.aaguide.Adapters.PhotoThumbAdapter;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.FadingTextView;
import com.dormevio.aaguide.Views.SearchScrollView;
import com.dormevio.aaguide.Views.WrappingGridView;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.GuideDelegate;
import com.dormevio.aaguide.utilities.DeviceType;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivity extends GuideActivity implements GoogleMap.OnMapClickListener, GuideDelegate {

    /** The establishment. */
    private JSONObject mEstablishment;

    /** The photoAdapter. */
    private PhotoThumbAdapter mPhotoAdapter;


    /*
     * (non-Javadoc)
     * 
     * @see com.dormevio.aaguide.Activities.GuideActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Set up the details layout
        if (super.onCreate(savedInstanceState, R.layout.activity_details, true, true)) {

            // Set up the headers
            setupStaticHeaders();

            // Set the ImageAdapter on the Grid View
            mPhotoAdapter = new PhotoThumbAdapter(this);
            final WrappingGridView gridview = (WrappingGridView) findViewById(R.id.images);
            gridview.setAdapter(mPhotoAdapter);
            gridview.setOnItemClickListener(mPhotoAdapter);

            // Adjust some parameters for photos
            if (DeviceType.deviceIsSmallTablet(this)) {
                gridview.setRowHeight(140);
                gridview.setMyColumnWidth(140);
                gridview.setMyVerticalSpacing(5);
                gridview.setMyHorizontalSpacing(5);
            } else {
                gridview.setRowHeight(150);
            }
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_item);
                final GoogleMap map = mapFragment.getMap();
                // The map may not be ready yet; update() guards the same case.
                if (map != null)
                    map.setOnMapClickListener(this);
            }

            // On phones, set number of columns to two

            if (!DeviceType.deviceIsTablet(this)) {
                gridview.setNumColumns(2);
            }

            // Make the top level view not clickable

            final View content = findViewById(R.id.top_level);
            content.setClickable(false);

            final Intent intent = getIntent();
            try {
                // A missing or malformed extra throws here and is swallowed, leaving
                // mEstablishment null; onResume then passes null to getDetailsForEstablishment.
                mEstablishment = new JSONObject(intent.getStringExtra("com.dormevio.aaguide.establishment"));
                update(mEstablishment);
            } catch (final Exception e) {
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(final Intent intent) {

        // Each new establishment starts scrolled to the top, using the tablet's horizontal
        // scroller or the phone's vertical one.
        if (DeviceType.deviceIsTablet(this)) {
            final HorizontalScrollView v = (HorizontalScrollView) findViewById(R.id.top_scroll_view);
            v.scrollTo(0, 0);
        } else {
            final ScrollView scrollView = (ScrollView) findViewById(R.id.search_scroll_view);
            scrollView.scrollTo(0, 0);
        }

        // Same parsing rule as onCreate: a bad extra is ignored and the previous establishment
        // stays shown.
        try {
            mEstablishment = new JSONObject(intent.getStringExtra("com.dormevio.aaguide.establishment"));
            update(mEstablishment);
        } catch (final Exception e) {
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dormevio.aaguide.Activities.GuideActivity#onGlobalLayout()
     */
    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();

        // Expand the facilities block to match the layout size
        if (!DeviceType.deviceIsTablet(this)) {

            // On phones the facilities block is stretched to fill whatever height the scroll view
            // has left below the padding view.
            final ScrollView scrollView = (ScrollView) findViewById(R.id.search_scroll_view);
            final View v = findViewById(R.id.facilities);
            final View padding = findViewById(R.id.padding);
            final int paddingHeight = padding.getHeight();

            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            final int parentHeight = v.getMeasuredHeight();
            // For example, a scroll view spanning 0 to 1200 with 100 of padding gives 1100; a
            // 700-high facilities block is then set to 1100.
            final int availableHeight = scrollView.getBottom() - scrollView.getTop() - paddingHeight;

            if (availableHeight > parentHeight) {
                params.height = availableHeight;
                v.setLayoutParams(params);
            } else if (params.height != LinearLayout.LayoutParams.WRAP_CONTENT && parentHeight > availableHeight) {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(params);
            }

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dormevio.aaguide.Activities.GuideActivity#onResume()
     */
    @Override
    protected void onResume() {
        // Runs on every resume, so details are requested again each time the activity returns to
        // the foreground; the reply arrives through update().
        super.onResume();

        // Request more details of the establishment
        Guide.guide.getDetailsForEstablishment(this, mEstablishment);

    }

    /**
     * Passes the vertical scroll position and the visibility of the titles to the base class.
     * 
     * @param scrollView
     *            the scroll view
     * @param x
     *            the x
     * @param y
     *            the y
     * @param oldX
     *            the old x
     * @param oldY
     *            the old y
     */
    @Override
    public void onScroll(final ScrollView scrollView, final int x, final int y, final int oldX, final int oldY) {

        // The visibility of each title is sampled in mTitles order and passed with the scroll
        // offset under the "Details" key.
        final int count = mTitles.size();
        final int[] v = new int[count];
        for (int i = 0; i < count; ++i) {
            v[i] = mTitles.get(i).getVisibility();
        }
        super.onScroll("Details", y, v);
    }

    /* (non-Javadoc)
     * @see com.dormevio.aaguide.models.GuideDelegate#update(java.lang.Object)
     */
    @Override
    public void update(Object object) {

        // Update the details establishment JSON data and objects
        mEstablishment = (JSONObject) object;

        // Create the list header entry for the establishment
        final View v = findViewById(R.id.top_level);
        DetailAdapter.prepareDetailView(v, mEstablishment);

        // Set up the description data
        View view = findViewById(R.id.description);
        // The alpha byte 0xd9 makes the background partly transparent; the facilities block uses
        // the same colour.
        view.setBackgroundColor(0xd9ffefc2);
        TextView tv = (TextView) view.findViewById(R.id.text_view);
        final String text = mEstablishment.optString("Description");
        if (DeviceType.deviceIsTablet(this)) {
            final SearchScrollView scrollView = (SearchScrollView) findViewById(R.id.scrollview);
            // On tablets the description TextView must be a FadingTextView, or this cast throws.
            scrollView.setOnScrollListener((FadingTextView) tv);
        }

        // Set up the favourites button. Show the spinner until the
        // description has arrived.
        final Button favouritesButton = (Button) view.findViewById(R.id.favourites);
        updateFavouritesButton(favouritesButton);

        final ProgressBar bar = (ProgressBar) view.findViewById(R.id.spinner);
        // A missing "Description" key means the full details have not arrived yet: the spinner
        // replaces the text and favourites button until update() runs again.
        if (!mEstablishment.has("Description")) {
            tv.setVisibility(View.GONE);
            favouritesButton.setVisibility(View.GONE);
            bar.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
            favouritesButton.setVisibility(View.VISIBLE);
            bar.setVisibility(View.GONE);
        }

        // Add photos - Only if this establishment actually has them attached
        final boolean hasImages = mEstablishment.optInt("ImgCount") > 0;

        // If there are images make sure that the adapter is populated with the
        // establishment
        if (hasImages) {
            // The adapter is only given establishments with ImgCount above zero; otherwise it
            // keeps whatever it held before, hidden by the visibility change below.
            mPhotoAdapter.setEstablishment(mEstablishment);
        }

        // Remove photo views if we shouldn't show them
        if (DeviceType.deviceIsTablet(this)) {
            view = findViewById(R.id.images_layout);
            view.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        } else {
            view = findViewById(R.id.images);
            view.setVisibility(hasImages ? View.VISIBLE : View.GONE);
            view = findViewById(R.id.images_label);
            view.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        }

        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_item);
        final GoogleMap map = mapFragment.getMap();
        // Without a map or Play Services, the location header, map layout and optional map parent
        // are hidden instead of placing a marker.
        if (map != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {

            // Set a marker on the map
            final LatLng latLng = new LatLng(mEstablishment.optDouble("Lat"), mEstablishment.optDouble("Lon"));
            // optDouble returns NaN for a missing "Lat" or "Lon".
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 11.4f);
            map.moveCamera(cameraUpdate);
            final MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            map.addMarker(options);
        } else {
            findViewById(R.id.location).setVisibility(View.GONE);
            findViewById(R.id.map_layout).setVisibility(View.GONE);
            view = findViewById(R.id.map_parent);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        // Add facilities
        view = findViewById(R.id.facilities);
        view.setBackgroundColor(0xd9ffefc2);
        // The facilities block reuses the description layout, so its own favourites button is
        // hidden.
        Button facilitiesFavouritesButton = (Button) view.findViewById(R.id.favourites);
        facilitiesFavouritesButton.setVisibility(View.GONE);

        // Get the facilties and populate a Spannable (Span String). We use
        // Spannable strings and join them thogether
        CharSequence facility = "";
        // Bullet gap and indent are 10dp converted to pixels; at density 2.0 this gives 20 pixels.
        final float span = 10.0f * getResources().getDisplayMetrics().density;

        final JSONArray facilities = mEstablishment.optJSONArray("OtherFacilities");
        int count = 0;
        if (facilities != null) {
            count = facilities.length();
            for (int i = 0; i < count; ++i) {
                String facilityText = facilities.optString(i);
                // Every item except the last ends in a newline so that each bullet starts on its
                // own line with no trailing blank line.
                if (i < count - 1) {
                    facilityText += "\n";
                }
                final SpannableString spannableString = new SpannableString(facilityText);
                final LeadingMarginSpan marginSpan = new LeadingMarginSpan.Standard(0, (int) span);
                final BulletSpan bulletSpan = new BulletSpan((int) span);
                spannableString.setSpan(marginSpan, 0, spannableString.length(), 0);
                spannableString.setSpan(bulletSpan, 0, spannableString.length(), 0);
                facility = TextUtils.concat(facility, spannableString);
            }
        }

        final ProgressBar facilitiesSpinner = (ProgressBar) view.findViewById(R.id.spinner);
        // An empty or missing facilities list shows the spinner, but the block itself is hidden
        // below in that case.
        facilitiesSpinner.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        tv = (TextView) view.findViewById(R.id.text_view);
        tv.setText(facility);

        view.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

        // Now remove the header for facilities if there aren't any
        if (!DeviceType.deviceIsTablet(this)) {
            view = findViewById(R.id.facilities_title);
        } else {
            view = findViewById(R.id.facilities_layout);
        }
        // Phones hide only the title view and tablets the whole facilities layout, because the two
        // layouts use different ids.
        view.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public JSONArray establishmentsForMap() {
        // The map is given a single-element array holding only this establishment.
        final JSONArray establishments = new JSONArray();
        establishments.put(mEstablishment);
        return establishments;
    }

    /* (non-Javadoc)
     * @see com.dormevio.aaguide.models.GuideDelegate#startMapActivity()
     */
    @Override
    public void startMapActivity() {
        // Map requests are ignored until the guide reports data available.
        if (Guide.guide.getDataAvailable()){
            super.startMapActivity(establishmentsForMap(), true);
        }
    }

    private void updateFavouritesButton(Button button) {
        // The label is read back from the guide after each toggle, so it always matches the stored
        // favourite state.
        final boolean isFavourite = Guide.guide.establishmentIsFavourite(this, mEstablishment);
        button.setText(isFavourite ? "Remove from favourites" : "Add to favourites");
    }

    /**
     * Adds the/remove favourite.
     * 
     * @param view
     *            the view
     */
    public void addRemoveFavourite(final View view) {
        Guide.guide.addRemoveFavourite(this, mEstablishment);
        updateFavouritesButton((Button) view);
    }

    /**
     * Show map.
     * 
     * @param view
     *            the view
     */
    public void showMap(final View view) {
        // Show the establishment on the map
        startMapActivity();
    }

    /* (non-Javadoc)
     * @see com.google.android.gms.maps.GoogleMap.OnMapClickListener#onMapClick(com.google.android.gms.maps.model.LatLng)
     */
    @Override
    public void onMapClick(final LatLng latLng) {
        startMapActivity();
    }

    /**
     * Make call.
     * 
     * @param view
     *            the view
     */
    public void makeCall(final View view) {
        DetailAdapter.makeCall(view);
    }

    /**
     * Show directions.
     * 
     * @param view
     *            the view
     */
    public void showDirections(final View view) {
        DetailAdapter.showDirections(view);
    }

    /**
     * Compose email.
     * 
     * @param view
     *            the view
     */
    public void composeEmail(final View view) {
        DetailAdapter.composeEmail(view);
    }

    /**
     * Show website.
     * 
     * @param view
     *            the view
     */
    public void showWebsite(final View view) {
        DetailAdapter.showWebsite(view);
    }

}
