package com.dormevio.aaguide.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dormevio.aaguide.Adapters.FavouritesAdapter;
import com.dormevio.aaguide.Adapters.InspireMeAdapter;
import com.dormevio.aaguide.Adapters.NearMeAdapter;
import com.dormevio.aaguide.Adapters.SummaryAdapter;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.WrappingGridView;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.InspireMe;
import com.dormevio.aaguide.utilities.DeviceType;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HomePageActivity extends GuideActivity {

    /********************** Fixed variables **********************/

    public static HomePageActivity homePage; //Stores the static instance of class initiated by extender classes

    /**
     * Set by subclasses through setHomePageClass; it stays null until one does, so callers of
     * getHomePageClass must allow for null.
     */
    private static Class<? extends HomePageActivity> mHomePageClass; //Stores the class extending HomePageActivity

    /**
     * Holds the live home page as a context; it is set in onCreate and cleared in onDestroy, so
     * getContext returns null before creation and after destruction.
     */
    private static Context mContext;

    /*************************************************************/

    /********************** Non-fixed variables **********************/

    private JSONArray mNearMe;

    private WrappingGridView mNearMeView;
    private SummaryAdapter mNearMeAdapter;
    private WrappingGridView mFavouritesView;
    private SummaryAdapter mFavouritesAdapter;

    private String mLaunchedAction;
    private boolean mReceiverRegistered;

    private View mFavouritesLayout;
    private View mInspireMeLayout;

    private String mScrollTo;

    /*************************************************************/

    /**
     * Stores the class extending HomePageActivity.
     *
     * @param homePageClass		-- A class object for the extender class of HomePageActivity.
     * 
     */
    public void setHomePageClass(Class<? extends HomePageActivity> homePageClass) {
        mHomePageClass = homePageClass;
    }

    /**
     * Gets the class which extends HomePageActivity.
     * 
     * @return -- The Class object for the sub class of HomePageActivity.
     */
    public static Class<? extends HomePageActivity> getHomePageClass() {
        return mHomePageClass;
    }

    public static Context getContext(){
        return mContext;
    }

    /**
     * Create the home page with the near me, favourites and inspire me sections.
     *
     * @param savedInstanceState The saved state of the activity, if any.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so a background image already exists when the base class
        // builds the layout.
        InspireMe.updateBackgroundImage(); //Force a background image creation
        super.onCreate(savedInstanceState, R.layout.activity_home_page, false, true);

        // These statics point at the most recently created home page until onDestroy clears them,
        // and other activities reach the home page through homePage.
        mContext = this;

        homePage = this;

        mNearMeView = (WrappingGridView)findViewById(R.id.nearMe);
        mFavouritesLayout = findViewById(R.id.favourites_layout);
        mInspireMeLayout = findViewById(R.id.inspire_me_layout);

        setupStaticHeaders();

        //***************** Create the near me section **************************
        mNearMeAdapter = new NearMeAdapter(this);

        //On first launch only clear the flag, otherwise hide the near me section until a location is known
        SharedPreferences preferences = getSharedPreferences("com.dormevio.hotelguide.preferences", MODE_PRIVATE);
        // A missing key reads as 1, so a fresh install counts as the first launch and keeps near
        // me showing. Every later launch hides it until a location arrives.
        int firstLaunch = preferences.getInt("firstLaunch", 1);
        if(firstLaunch == 1){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("firstLaunch", 0);
            // commit writes synchronously, so the flag is already stored before the location
            // lookup below starts.
            editor.commit();


        }
		else {
            showNearMe(false);
        }

        // Passing true shows the location dialog if no location is known and no update can be
        // requested.
        getLocation(true);

        checkGooglePlayServices();

        mNearMeView.setOnItemClickListener(mNearMeAdapter);
        mNearMeView.setAdapter(mNearMeAdapter);

        // Phones get a single column; small tablets get fixed cell sizes, and other tablets keep
        // the layout's columns with a taller row.
        if (!DeviceType.deviceIsTablet(this)) {
            mNearMeView.setNumColumns(1);
            mNearMeView.setRowHeight(150);
        } else {
			if(DeviceType.deviceIsSmallTablet(HomePageActivity.this)) {
				mNearMeView.setRowHeight(137);
                mNearMeView.setMyColumnWidth(310);
                mNearMeView.setMyVerticalSpacing(9);
                mNearMeView.setMyHorizontalSpacing(9);
            }
            else
            {
                mNearMeView.setRowHeight(150);
            }
        }

        mFavouritesAdapter = new FavouritesAdapter(this);
        mFavouritesView = (WrappingGridView)findViewById(R.id.favourites);
        mFavouritesView.setOnItemClickListener(mFavouritesAdapter);
        mFavouritesView.setAdapter(mFavouritesAdapter);
        if (!DeviceType.deviceIsTablet(this)) {
            mFavouritesView.setRowHeight(150);
            mFavouritesView.setNumColumns(1);
        } else {
            if(DeviceType.deviceIsSmallTablet(HomePageActivity.this)) {
				mFavouritesView.setRowHeight(137);
                mFavouritesView.setMyColumnWidth(310);
                mFavouritesView.setMyVerticalSpacing(9);
                mFavouritesView.setMyHorizontalSpacing(9);
            }
            else
            {
                mFavouritesView.setRowHeight(150);
            }
        }

        InspireMeAdapter adapter = new InspireMeAdapter(this);
        WrappingGridView gridview = (WrappingGridView) findViewById(R.id.inspireMe);
        gridview.setOnItemClickListener(adapter);
        gridview.setAdapter(adapter);
        // Unlike the grids above, inspire me is not split by phone or tablet here, because only
        // the small-tablet check changes its cell sizes.
        if(DeviceType.deviceIsSmallTablet(HomePageActivity.this)) {
            gridview.setRowHeight(140);
            gridview.setMyColumnWidth(140);
            gridview.setMyVerticalSpacing(5);
            gridview.setMyHorizontalSpacing(5);
        }
        else
        {
            gridview.setRowHeight(150);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Only phones stack the sections in a vertical scroll view, so only they re-run the header
        // update after each layout pass.
        if (!DeviceType.deviceIsTablet(this)) {
            int favouritesVisibility = mFavouritesView.getVisibility();
            int nearMeVisibility = mNearMeView.getVisibility();

            ScrollView view = (ScrollView) findViewById(R.id.search_scroll_view);
            onScroll(view.getScrollY(), nearMeVisibility, favouritesVisibility);
        }
    }

    /**
     * Register the connectivity change action receiver
     */
    public void registerConnectivityChangeReceiver() {
        // The flag is set before registering so that onDestroy knows to unregister Guide.guide.
        // The unregisterReceiver override clears it again.
        mReceiverRegistered = true;
        registerReceiver(Guide.guide, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Every unregister, including the one in onDestroy, goes through here so the flag stays in
        // step with the real registration state.
        super.unregisterReceiver(receiver);
        mReceiverRegistered = false;
    }

    /**
     * Handle a new intent sent to this activity.
     * 
     * @param intent - The new intent to add
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getStringExtra("com.dormevio.aaguide.homepage");
        mLaunchedAction = action;

        // Near me is shown only when data is available and a location is already stored; otherwise
        // it is hidden before the action is handled.
        boolean nearMeAvailable = Guide.guide.getDataAvailable() && Guide.guide.getNearMeLocation() != null;
        showNearMe(nearMeAvailable);

        if (action != null) {
            if (action.equals("No internet")) { //Cannot get internet for some reason
                startActivity(new Intent(Settings.ACTION_SETTINGS)); //Take to Settings to flick on internet
                registerConnectivityChangeReceiver(); //Do some checks when returning to the app
            } else if(action.equals("Airplane mode")) { //Airplane mode is on, so no networks
                startActivity(new Intent(Settings.ACTION_SETTINGS)); //Take to Settings to flick off airplane mode
                registerConnectivityChangeReceiver(); //Do some checks when returning to the app
            } else if(action.equals("Register")) {
                registerConnectivityChangeReceiver(); //Do some checks when returning to the app
            } else { //Some other specified action
                // Any other action is taken as a section name, such as "Inspire Me" or
                // "Favourites", and onResume scrolls to it.
                mScrollTo = action;
            }
        }
    }

    /**
     * Called when the scroll view is scrolled in any way
     * Changes the active bar's text and the section visibilities.
     *
     * @param scrollView    -- The scroll view that is being scrolled.
     * @param l             -- The horizontal position from the original position.
     * @param t             -- The vertical position from the original position.
     * @param oldl          -- The old horizontal position from the original position.
     * @param oldt          -- The old vertical position from the original position.
     *
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onScroll(ScrollView scrollView, int l, int t, int oldl, int oldt) {
        int gridVisibility = mNearMeView.getVisibility();
        int favouritesVisibility = mFavouritesView.getVisibility();
        onScroll(t, gridVisibility, favouritesVisibility);
    }

    /**
     * The visibility values are View constants. The header shows the first visible section: near
     * me, then favourites, then inspire me. The favourites or inspire me layout is hidden when its
     * own header is the one showing.
     */
    public void onScroll(int t, int gridVisibility, int favouritesVisibility) {
        String detailsText = "Inspire Me";
        int favLayoutVisible = favouritesVisibility;
        int inspireVisible = View.VISIBLE;

        if (gridVisibility == View.VISIBLE) {
            detailsText = "Near Me >";
        } else {
            if (favouritesVisibility == View.VISIBLE) {
                detailsText = "Favourites >";
                favLayoutVisible = View.GONE;
            } else {
                inspireVisible = View.GONE;
            }
        }

        mFavouritesLayout.setVisibility(favLayoutVisible);
        mInspireMeLayout.setVisibility(inspireVisible);

        // The first button follows the favourites grid visibility and the second is always
        // visible.
        int buttonVisible[] = {favouritesVisibility, View.VISIBLE};
        super.onScroll(detailsText, t, buttonVisible);
    }

    /**
     * Sets the near me view to visible or invisible.
     * 
     * @param show - A boolean to decide if the section should be shown or not.
     */
    private void showNearMe(boolean show) {
        // A scroll to near me happens only when the section is newly shown. Hiding it, or leaving
        // its state unchanged, never scrolls.
        String scrollTo = show ? "Near Me" : null;

        //Show the near me section
        if (DeviceType.deviceIsTablet(this)) {
            View layout = findViewById(R.id.near_me_layout);

            //Only update the showing of the near me section when something has changed
            if (show != (layout.getVisibility() == View.VISIBLE)) {
                layout.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                scrollTo = null; //This is only for the case when we do not need to scroll
            }
        } else {
            //Only update the showing of the near me part when something has changed
            if (show != (mNearMeView.getVisibility() == View.VISIBLE)) {
                mNearMeView.setVisibility(show ? View.VISIBLE : View.GONE);
                // The relayout is posted so it runs after this visibility change has been applied.
                mDetailsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mDetailsLayout.requestLayout();
                    }
                });
                // These layouts are hidden until the next onScroll works out which of them should
                // show.
                mFavouritesLayout.setVisibility(View.INVISIBLE);
                mInspireMeLayout.setVisibility(View.INVISIBLE);
            } else {
                scrollTo = null; //This is only for the case when we do not need to scroll
            }
        }

        if (scrollTo != null) {
            scrollTo(scrollTo);
        }
    }

    public void onClick(View view) {
        Button button = (Button) view;

        // The button is matched by its text, so these strings must stay the same as the header
        // text set in onScroll.
        if (button.getText().equals("Near Me >")) {
            showNearMe(view);
        } else if (button.getText().equals("Favourites >")) {
            showFavourites(view);
        }
    }

    private void getLocation(boolean complain) {
        // With no data available nothing is looked up, and the near me state is left as it is.
        if (Guide.guide.getDataAvailable()) {
            Location location = getLastKnownLocation();
            if (location != null) {
                //Get the data we need to show for the Near Me section
                Guide.guide.setNearMeLocation(location);
                Guide.guide.findHomePageEstablishments(this);
            } else {
                //Request a location update
                if (!updateLocation()) {
                    showNearMe(false);
                    Guide.guide.setNearMeLocation(null);
                    mNearMe = null;
                    if (complain)
                        showLocationDialog();
                }
            }
        }
    }

    /**
     * Called when the activity becomes visible to the user.
     *
     * When returning from the background, the location is looked up again.
     */
    @Override
    public void onStart() {
        // The flag is read before super.onStart, which may change it.
        boolean wasInBackground = mInBackground;

        super.onStart();
        if (wasInBackground) {
            checkGooglePlayServices();
            Guide.guide.setDataAvailable(true);
            getLocation(true);
            // After returning from the background, an action already waiting from onNewIntent
            // takes priority over the near me default.
            if (mScrollTo == null) {
                mScrollTo = "Near Me"; //Default to scroll to Near Me
            }
        } else if (Guide.guide.getDataAvailable()) {
            updatesAvailable();
        }
    }

    /**
     * Called when the activity is resumed.
     * 
     * Refreshes the favourites section.
     */
    @Override
    public void onResume() {
        super.onResume();

        JSONArray favourites = Guide.guide.favourites();
        // An empty favourites list leaves the adapter's old items in place, because the section is
        // hidden below anyway.
        if(favourites.length() != 0) {
            mFavouritesAdapter.setItems(favourites, "Distance", 0);
        }

        int favouritesVisibility = favourites.length() == 0 ? View.GONE : View.VISIBLE;
        mFavouritesLayout.setVisibility(favouritesVisibility);
        if (!DeviceType.deviceIsTablet(this)) {
            mFavouritesView.setVisibility(favouritesVisibility);
            mDetailsLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDetailsLayout.requestLayout();
                }
            });
        }

        if (mScrollTo != null) {
            scrollTo(mScrollTo);
            // The target is cleared so that a later resume does not scroll again.
            mScrollTo = null;
        }
    }

    /**
     * The name must be "Inspire Me" or "Near Me", or else it scrolls to favourites. When the near
     * me section is gone, everything except inspire me scrolls to the start. The scrolls are
     * posted so they run after layout, when view positions are known.
     */
    private void scrollTo(String scrollTo) {
        if(DeviceType.deviceIsTablet(this)) {
            final HorizontalScrollView view = (HorizontalScrollView) findViewById(R.id.scrollview);
            final View nearMe = findViewById(R.id.near_me_layout);

            if (scrollTo.equals("Inspire Me")) { //Horizontal scroll to right end
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            } else if (scrollTo.equals("Near Me") || nearMe.getVisibility() == View.GONE) { //Horizontal scroll to left end
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.smoothScrollTo(0, 0);
                    }
                });
            } else { //Horizontal scroll to Favourites view
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The right edge of near me is where favourites begins in the horizontal
                        // row.
                        view.smoothScrollTo(nearMe.getRight(), 0);
                    }
                });
            }
        } else {
            final ScrollView view = (ScrollView)findViewById(R.id.search_scroll_view);

            if (scrollTo.equals("Inspire Me")) {
                final View inspireMe = findViewById(R.id.inspireMe);

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.smoothScrollTo(0, inspireMe.getTop());
                    }
                });
            } else if (scrollTo.equals("Near Me") || (mNearMeView.getVisibility() == View.GONE)) { //View top
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.fullScroll(View.FOCUS_UP);
                    }
                });
            } else { //Scroll down to favourites
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.smoothScrollTo(0, mFavouritesView.getTop());
                    }
                });
            }
        }
    }

    /**
     * Called when the activity is to be quit.
     *
     * Releases the static references, the background image and the guide.
     */
    @Override
    public void onDestroy() {
        mContext = null;
        homePage = null;

        // The flag is set before teardown, so a new instance of this activity does not treat this
        // one as still in the foreground.
        mInBackground = true;

        if (mReceiverRegistered)
            unregisterReceiver(Guide.guide);

        // A new image is prepared for the next creation, and this one's bitmap references are
        // dropped so it can be freed.
        InspireMe.updateBackgroundImage(); //Force a new background image for the next load
        mBackground = null;
        mBackgroundView.setImageBitmap(null);
        // Closing the guide here makes the home page the owner of the guide's lifetime.
        Guide.guide.close();
        System.gc();

        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Guide.guide.setNearMeLocation(location);
            Guide.guide.findHomePageEstablishments(this);
        } else {
            Toast.makeText(this, "Your location is currently unavailable.\nPlease try again later.", Toast.LENGTH_SHORT).show();
            Guide.guide.setNearMeLocation(null);
            mNearMe = null;
            showNearMe(false);
        }
    }

    /**
     * Provides the establishments for the map to display.
     *
     * @return -- The near me establishments.
     */
    @Override
    public JSONArray establishmentsForMap() {
        return mNearMe;
    }

    /**
     * Shows the near me establishments on a map.
     *
     * Takes the user into a new map.
     */
    @Override
    public void startMapActivity() {
        super.startMapActivity(mNearMe, false);
    }

    public void showNearMe(View view) {
        // getNearMeFound guards the location use below; without results, the tap does nothing.
        if (Guide.guide.getNearMeFound()) {
            Intent search = new Intent(this, ResultsActivity.class);
            JSONObject options = new JSONObject();
            Location location = Guide.guide.getNearMeLocation();

            try {
                options.putOpt("Name", "Near Me");
                options.put("Lat", location.getLatitude());
                options.put("Lon", location.getLongitude());
            } catch (Exception e) {

            }
            search.putExtra("com.dormevio.aaguide.search", options.toString());
            startActivity(search);
        }
    }

    public void showFavourites(View view) {
        Intent search = new Intent(this, ResultsActivity.class);
        JSONObject options = new JSONObject();

        try {
            options.putOpt("Name", "Favourites");
        } catch (Exception e) {

        }
        search.putExtra("com.dormevio.aaguide.search", options.toString());
        startActivity(search);
    }

    /**
     * Called when an update timed out.
     *
     * Hides the near me section if the guide update timed out.
     */
    @Override
    public void updateTimedOut(boolean hotels) {
        super.updateTimedOut(hotels);
        if (hotels) {
            showNearMe(false);
        }
    }

    /**
     * Called when updates are available.
     *
     * Looks up the location if there are no near me results yet,
     * otherwise shows the near me section.
     */
    @Override
    public void updatesAvailable() {
        if (mNearMe == null) {
            getLocation(false);
        } else {
            showNearMe(true);
        }
    }

    /**
     * Called with the near me results.
     *
     * @param results	-- The parsed results of the update.
     *
     */
    @Override
    public void update(Object results) {
        showNearMe(true);
        // mNearMe becomes the map's data as well as the grid's, so both always show the same
        // results.
        mNearMe = (JSONArray)results;
        mNearMeAdapter.setItems(mNearMe, "Distance", 0);
    }

    /**
     * Gets the dialog title for the location updating progress dialog.
     * 
     * @return -- The title name for the progress dialog.
     */
    public String getDialogTitle() {
        return "";
    }

    /**
     * Gets the guide name as a string.
     * 
     * @return -- The guide name.
     */
    public String getGuideName() {
        return "";
    }

    /**
     * Gets the application name as a string.
     * 
     * @return -- The application name.
     */
    public String getAppName() {
        return "";
    }

    /**
     * Gets the type of establishment shown by this application.
     *
     * @return -- The establishment type.
     */
    public String getEstablishmentType() {
        return "";
    }

    /**
     * Gets the filter name for this application's updates
     *
     * @return -- The filter name.
     */
    public String getFilterName() {
        return "Grade";
    }

    /**
     * Provides the filter string to use to the search activity.
     *
     * @param index    -- The value stored in the filter key.
     *
     * @return         -- The filter string with the minimum value.
     */
    public String getFilterString(int index) {
        // For index 3 this gives "MinGrade=3".
        return "Min" + getFilterName() + "=" + index;
    }

    public boolean establishmentPassesFilter(JSONObject result, int index) {
        // An establishment with no grade reads as 0, so it passes only when index is 0 or less.
        int grade = result.optInt(getFilterName());

        return (grade >= index);
    }

    /**
     * Gets the label to give the summary label.
     *
     * @param result    -- The result to give a summary label of.
     * @return          -- The category of the establishment.
     */
    public String getSummaryLabel(JSONObject result) {
        return result.optString("Category");
    }

    /**
     * Gets the label to give the stars section.
     * This is an empty string if the establishment has no grade, otherwise "Stars".
     *
     * @param result    -- The result to give a star label to.
     * @return          -- The label.
     */
    public String getStarsLabel(JSONObject result) {
        // A missing grade reads as 0, which gives an empty label.
        return result.optInt("Grade") == 0 ? "" : "Stars";
    }

    /**
     * Gets the image for the details filter button.
     * 
     * @return -- The resource id of the image for the filter.
     */
    public int getFilterImage() {
        return 0;
    }

    /**
     * Gets the color
     *
     * @param establishment -- The result for which a single filter flag button should be shown.
     * @return The R.drawable.name for the flag color.
     */
    public int getStarColor(JSONObject establishment) { return 0; }

    /**
     * Gets the text to display in the first flag section.
     * 
     * @param establishment -- The result for which a single filter flag button should be shown.
     * @return 				-- The first flag text.
     */
    public String getFirstFlagLabel(JSONObject establishment) {
        return "";
    }

    /**
     * Gets the text to display in the second flag section.
     * 
     * @param establishment -- The result for which a single filter flag button should be shown.
     * @return 				-- The second flag text.
     */
    public String getSecondFlagLabel(JSONObject establishment) {
        return "";
    }

    /**
     * Gets the merit label.
     *
     * @return 				-- The merit label.
     */
    public String getMeritLabel() {
        return "Merit Score";
    }

    /**
     * Gets the extra flags to add to the details activity if they exist.
     * 
     * @return 				-- The set of displayable extra flags.
     */
    public String getExtraFlags() {
        return "";
    }

    /**
     * Provides a way of handling the back button being pressed.
     * 
     * When launched to a lower section, scrolls back to the top first.
     */
    @Override
    public void onBackPressed() {
        try {
            // This applies only on phones launched straight into a lower section. A first back
            // press scrolled more than 100 pixels down returns to the top; the next one goes back
            // as normal.
            if (mLaunchedAction != null
                    && (!DeviceType.deviceIsTablet(this))
                    && ("Inspire Me".equals(mLaunchedAction) || "Favourites".equals(mLaunchedAction))){
                final ScrollView scrollView = (ScrollView) findViewById(R.id.search_scroll_view);

                if (scrollView.getScrollY() > 100) {

                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                    // The action is cleared so that the following back press leaves the activity.
                    mLaunchedAction = null;
                    return;
                }
            }
        } catch (Exception e) {

        }

        super.onBackPressed();
    }
}
