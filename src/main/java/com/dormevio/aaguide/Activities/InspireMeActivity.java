/*
 * Shows one Inspire Me place, picked by an index from the launching intent, with its title,
 * description, a photo pager, a button that opens results around the place and a one-point map.
 * Touches reach onTouch and go to gesture detectors built in onCreate. On phones, a fling that
 * starts with the scroll view at its top resizes the description panel, and a tap on the pager
 * slides the panel, indicators and search view away or back. On tablets, a tap on the pager
 * toggles the panel's visibility.
 */
package com.dormevio.aaguide.Activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.FadingTextView;
import com.dormevio.aaguide.Views.SearchScrollView;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.InspireMe;
import com.dormevio.aaguide.utilities.DeviceType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provide a way of showing a particular inspire me view.
 * Allow the viewing of the images in full screen as well with tap events
 */
public class InspireMeActivity extends PhotoActivity implements View.OnTouchListener {

    /**
     * Index from the intent extra, 0 if absent; each later step looks the InspireMe up again by
     * this index instead of keeping the object.
     */
    private int mInspireMeIndex;
    private RelativeLayout mInspireMe;
    private FadingTextView mDescription;
    private SearchView mSearchView;
    private SearchScrollView mScrollView;
    private Button mShowButton;
    /**
     * Set on every down event and read by the fling handler, so a fling only resizes the panel
     * when the gesture began at scroll offset 0.
     */
    private boolean mStartedAtTop;
    /**
     * Turns the 220 dp collapsed panel height into pixels; set on phones only.
     */
    private float mDensity;

    /**
     * Created on phones only, which is also the only case where the scroll view is given this
     * touch listener.
     */
    private GestureDetector mDetector;
    private GestureDetector mTapDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(super.onCreate(savedInstanceState, R.layout.inspire_me, true)) {
            mInspireMeIndex = getIntent().getIntExtra("com.dormevio.aaguide.inspireme", 0);
            InspireMe inspireMe = InspireMe.inspireMe(mInspireMeIndex);

            TextView label = (TextView)findViewById(R.id.title);
            label.setText(inspireMe.getLabel());

            mShowButton = (Button) findViewById(R.id.button);
            // Reads the static home page instance, which HomePageActivity sets in onCreate and
            // clears in onDestroy.
            mShowButton.setText("Show " + HomePageActivity.homePage.getEstablishmentType() + " in this area >");
            mDescription = (FadingTextView) findViewById(R.id.description);
            mDescription.setText(inspireMe.getDescription(this));
            mScrollView = (SearchScrollView) findViewById(R.id.scrollview);
            mScrollView.setOnScrollListener(mDescription);
            mInspireMe = (RelativeLayout) findViewById(R.id.inspire_me);
            mInspireMe.setOnTouchListener(this);
            // The panel and the pager both send touches to onTouch, but onTouch only acts for the
            // scroll view and the pager, so panel touches return false.
            mViewPager.setOnTouchListener(this);

            if(!DeviceType.deviceIsTablet(this)) {
                mDescription.setCollapsed(true); //Set the collapsed state to start

                mSearchView = (SearchView) findViewById(R.id.searchview);
                mScrollView.setOnTouchListener(this);
                mDensity = getResources().getDisplayMetrics().density;

                mDetector = new GestureDetector(this, new MyGestureListener());
                mTapDetector = new GestureDetector(this, new MyTouchListener());

                //Sets a semi-transparent dark background to the indicators
                findViewById(R.id.indicator_layout).setBackgroundColor(0xb11a1a1a);
            } else {
                mTapDetector = new GestureDetector(this, new MyTabletTouchListener());
            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // INVISIBLE keeps the button's space in the layout; updatesAvailable shows it once data
        // arrives.
        mShowButton.setVisibility(Guide.guide.getDataAvailable() ? View.VISIBLE : View.INVISIBLE);

        InspireMe inspireMe = InspireMe.inspireMe(mInspireMeIndex);
        // Images are reloaded on every start, then the pager returns to the page saved in
        // onPageSelected, with no scroll animation.
        mPhotoAdapter.loadInspireMeImages(mViewPager, inspireMe);
        mViewPager.setCurrentItem(mFirstImage, false);
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        // Saved so the next onStart reopens this page.
        mFirstImage = i;
    }

    /**
     * Provides the Inspire me point for the map to display on.
     *
     * @return -- The the point of the Inspire Me place.
     */
    @Override
    public JSONArray establishmentsForMap() {
        // Any exception while building the object, such as a missing location, leaves the returned
        // array empty rather than null.
        JSONArray result = new JSONArray();

        InspireMe inspireMe = InspireMe.inspireMe(mInspireMeIndex);
        JSONObject options = new JSONObject();
        try {
            options.putOpt("Name", inspireMe.getLabel());
            options.putOpt("Lat", inspireMe.getLocation().getLatitude());
            options.putOpt("Lon", inspireMe.getLocation().getLongitude());
            result.put(options);
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Shows the Inspire Me place on a map.
     *
     * Takes the user into a new map.
     */
    @Override
    public void startMapActivity() {
        super.startMapActivity(establishmentsForMap(), false);
    }

    public void showNearMe(View view) {
        Intent search = new Intent(this, InspireMeResultsActivity.class);
        JSONObject options = new JSONObject();
        InspireMe inspireMe = InspireMe.inspireMe(mInspireMeIndex);
        Location location = inspireMe.getLocation();

        try {
            options.putOpt("Name", inspireMe.getLabel());
            options.put("Lat", location.getLatitude());
            options.put("Lon", location.getLongitude());
            // The index travels with the search options so the results activity can tie them back
            // to this place.
            options.put("InspireMe", mInspireMeIndex);
        } catch (Exception e) {

        }
        search.putExtra("com.dormevio.aaguide.search", options.toString());
        // Finishing first removes this screen from the back stack, so going back from the results
        // skips it.
        finish();
        startActivity(search);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // True only when the detector for that view handled the event.
        boolean result = false;

        if (view == mScrollView) {
            result = mDetector.onTouchEvent(event);
        } else if (view == mViewPager) {
            result = mTapDetector.onTouchEvent(event);
        }

        return result;
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown( MotionEvent e )
        {
            // The return value becomes the touch result for the down event.
            mStartedAtTop = (mScrollView.getScrollY() == 0);
            return mStartedAtTop;
        }

        @Override
        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
        {
            if (mStartedAtTop) { //Only do something if we started at the top
                int height = mInspireMe.getHeight();
                // For example, a density of 2.0 gives a collapsed height of 440 px.
                int expandHeight = (int) (220 * mDensity);
                boolean collapsed = false;
                boolean update = false;

                //When in a collapsed state, Swiping upwards should make scroll view full screen "expanded"
                if (height == expandHeight && velocityY < 0.0f) {
                    // From collapsed with an upward swipe (negative velocity), the height grows by
                    // the gap between the panel top and the search view bottom. For example, 440 +
                    // (900 - 150) = 1190, which lifts the panel up to the search view.
                    height += (mInspireMe.getTop() - mSearchView.getBottom());
                    collapsed = false;
                    update = true;
                } else if (height != expandHeight && velocityY > 0.0f) {
                    height = expandHeight;
                    collapsed = true;
                    update = true;
                }

                if (update) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInspireMe.getLayoutParams();
                    params.height = height;
                    mInspireMe.setLayoutParams(params);

                    //Update the description's collapsed state
                    mDescription.setCollapsed(collapsed);
                    // Resets the offset, so the next gesture starts at the top and can fling
                    // again.
                    mScrollView.scrollTo(0, 0); //Move to top of scroll view
                }
            }

            return mStartedAtTop;
        }
    }

    class MyTouchListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event)
        {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A zero translation means the panel sits in its laid-out place.
            boolean expanded = mInspireMe.getTranslationY() == 0f;
            View indicators = findViewById(R.id.indicator_layout);

            if (expanded) {
                // Moves the panel so its top lines up with the indicators' bottom, moves the
                // indicators down by their own height and moves the search view up by the
                // indicators' bottom coordinate; the next tap sets all three back to 0.
                int difference = indicators.getBottom() - mInspireMe.getTop();
                mInspireMe.setTranslationY(difference);
                indicators.setTranslationY(indicators.getBottom() - indicators.getTop());
                mSearchView.setTranslationY(-indicators.getBottom());
            } else {
                mInspireMe.setTranslationY(0f);
                indicators.setTranslationY(0f);
                mSearchView.setTranslationY(0f);
            }

            return true;
        }
    }

    class MyTabletTouchListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event)
        {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // INVISIBLE rather than GONE, so the layout does not change around the pager.
            int visibility = mInspireMe.getVisibility();

            if (visibility == View.VISIBLE) {
                mInspireMe.setVisibility(View.INVISIBLE);
            } else {
                mInspireMe.setVisibility(View.VISIBLE);
            }

            return true;
        }
    }

    @Override
    public void updatesAvailable() {
        // Finds the same button as mShowButton by its id.
        findViewById(R.id.button).setVisibility(View.VISIBLE);
    }
}
