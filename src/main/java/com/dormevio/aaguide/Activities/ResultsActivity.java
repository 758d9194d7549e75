/*
 * Shows the establishments for one search and keeps the list current as the sort order, grade
 * filter, location or launching intent changes. setup reads the search JSON from the intent into
 * the labels, mLocation and mInspireMeIndex. findEstablishments then either reads favourites
 * straight from Guide.guide or asks Guide.guide to search, passing this activity as the
 * GuideDelegate. update stores the results in mResults and hands them to the current adapter with
 * the sort tag and minimum grade. The label text "Favourites" is the switch for favourites
 * behaviour throughout, and each re-query first calls update(null) to show the spinner and empty
 * the adapter.
 */
package com.dormevio.aaguide.Activities;

import WebAPI.AAGetImageTask;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.aaguide.Adapters.DetailAdapter;
import com.dormevio.aaguide.Adapters.DetailResultsAdapter;
import com.dormevio.aaguide.Adapters.FavouritesAdapter;
import com.dormevio.aaguide.Adapters.SummaryAdapter;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.AAImageView;
import com.dormevio.aaguide.Views.WrappingGridView;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.GuideDelegate;
import com.dormevio.aaguide.utilities.DeviceType;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultsActivity extends GuideActivity implements
		PopupMenu.OnMenuItemClickListener, GuideDelegate {
	/**
	 * Built by resultsAdapter and replaced on each new intent; update always writes into whichever
	 * adapter is current, so the grid must be re-pointed at it whenever it is replaced.
	 */
	protected SummaryAdapter mResultsAdapter;
	private ProgressBar mProgressBar;
	/**
	 * Held only until the first global layout, which scrolls it back to the start and then clears
	 * it, so later layouts leave the user's scroll position alone.
	 */
	private HorizontalScrollView mScrollView;
	private TextView mSearchLabel, mTopSearchLabel;
	private Location mLocation;
	/**
	 * Taken from the search's "InspireMe" value; -1 means none, and any other value makes finish
	 * reopen InspireMeActivity at that index.
	 */
	private int mInspireMeIndex = -1;
	private JSONArray mResults; // Set by update.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup runs only when the base onCreate returns true; the label views must be found
		// before setup writes the search name into them.
		if (super.onCreate(savedInstanceState, R.layout.activity_detail_results, true, true)) {
			mScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
			mProgressBar = (ProgressBar) findViewById(R.id.spinner);
			mSearchLabel = (TextView) findViewById(R.id.search_label);
			mTopSearchLabel = (TextView) findViewById(R.id.top_search_label);
			Configuration config = getResources().getConfiguration();
			arrangeLabels(config);
			arrangeHeadings();
			setup(getIntent());
			// Setup the GridView.
			mResultsAdapter = resultsAdapter();
			GridView gridview = (GridView) findViewById(R.id.grid_view);
			// Tablets show a single-row WrappingGridView with fixed sizes, 430 high on small
			// tablets and 490 otherwise; the cast relies on the tablet layout supplying that view.
			if (DeviceType.deviceIsTablet(this)) {
				WrappingGridView wrapping = (WrappingGridView)gridview;
				wrapping.setNumRows(1);
				wrapping.setRowHeight(DeviceType.deviceIsSmallTablet(this) ? 430 : 490);
				wrapping.setMyColumnWidth(310);
				wrapping.setMyVerticalSpacing(20);
				wrapping.setMyHorizontalSpacing(20);
			}
			else {
				// Phones stack the results one per row.
				gridview.setNumColumns(1);
			}
			gridview.setAdapter(mResultsAdapter);
			gridview.setOnItemClickListener(mResultsAdapter);
			// Favourites are loaded in onResume, so only other searches query here.
			if (!mSearchLabel.getText().equals("Favourites")) {
				findEstablishments();
			}
		}
	}

	/**
	 * Only small tablets rearrange the sort controls. Landscape chains the sort button left of the
	 * filter label and its label left of the button, and shows the lower search label. Portrait
	 * pins the label to the left edge and shows the top one. Margins are in dp scaled by density,
	 * e.g. density 2 gives a -14 px top margin and 20 px side margins.
	 */
	private void arrangeLabels(Configuration config) {
		if (DeviceType.deviceIsSmallTablet(this)) {
			float d = getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams sortby = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			sortby.topMargin = (int)(-7 * d);
			RelativeLayout.LayoutParams sortbylabel = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			sortbylabel.topMargin = (int)(-7 * d);
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sortby.addRule(RelativeLayout.LEFT_OF, R.id.filter_label);
				sortby.rightMargin = (int)(10 * d);
				sortbylabel.addRule(RelativeLayout.LEFT_OF, R.id.sort_by);
				sortbylabel.rightMargin = (int)(10 * d);
				mTopSearchLabel.setVisibility(View.INVISIBLE);
				mSearchLabel.setVisibility(View.VISIBLE);
			}
			else {
				sortby.addRule(RelativeLayout.RIGHT_OF, R.id.sort_by_label);
				sortby.leftMargin = (int)(10 * d);
				sortbylabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				sortbylabel.leftMargin = (int)(40 * d);
				mTopSearchLabel.setVisibility(View.VISIBLE);
				mSearchLabel.setVisibility(View.INVISIBLE);
			}
			View v = findViewById(R.id.sort_by);
			v.setLayoutParams(sortby);
			v = findViewById(R.id.sort_by_label);
			v.setLayoutParams(sortbylabel);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Re-applies the label arrangement for the new orientation.
		arrangeLabels(config);
	}

	@Override
	public void onGlobalLayout() {
		super.onGlobalLayout();
		if (mScrollView != null) {
			mScrollView.scrollTo(0, 0);
			mScrollView = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stops image loads for the old results before they are replaced; update(null) then shows
		// the spinner and empties the adapter.
		AAGetImageTask.AACancelGetImages();
		update(null);
		setup(intent);
		// Setup the GridView.
		mResultsAdapter = resultsAdapter();
		GridView gridview = (GridView) findViewById(R.id.grid_view);
		gridview.setAdapter(mResultsAdapter);
		gridview.setOnItemClickListener(mResultsAdapter);
		// Unlike onCreate this queries unconditionally; for favourites, findEstablishments just
		// reads them from the guide.
		findEstablishments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fix up any missing images on tablets.
		GridView g = (GridView) findViewById(R.id.grid_view);
		// Child i can be matched to result i only when the grid holds exactly one child per
		// result; any image still without a drawable is reloaded from that result's "ID".
		int count = g.getChildCount();
		if (mResults != null && mResults.length() == count
				&& DeviceType.deviceIsTablet(this)) {
			for (int i = 0; i < count; i++) {
				View v = g.getChildAt(i);
				AAImageView image = (AAImageView) v.findViewById(R.id.image);
				if (image.getDrawable() == null) {
					image.setImage(0, mResults.optJSONObject(i).optInt("ID"),
							ImageView.ScaleType.CENTER_CROP, true);
				}
			}
		}
		// Favourites are re-read on every resume so changes made on other screens show up.
		if (mSearchLabel.getText().equals("Favourites")) {
			update(Guide.guide.favourites());
		}
	}

	@Override
	public void onStart() {
		// Read before super.onStart runs, so it holds the value from before the base class's start
		// handling.
		boolean inBackground = mInBackground;
		super.onStart();
		// Check if near me location have changed.
		if (mSearchLabel.getText().equals("Near Me") && inBackground
				&& Guide.guide.getDataAvailable()) {
			Location last = getLastKnownLocation();
			if (last != null) {
				Guide.guide.setNearMeLocation(last);
				findEstablishments();
			}
			else {
				if (!updateLocation()) {
					showHomePage();
				}
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location cannot drive a search, so the user is sent home.
		if (location != null) {
			mLocation = location;
			Guide.guide.setNearMeLocation(location);
			findEstablishments();
		}
		else {
			showHomePage();
		}
	}

	/**
	 * Any exception, including a missing or malformed extra, is swallowed, and every field after
	 * the failing step keeps its previous value.
	 */
	protected void setup(Intent intent) {
		try {
			JSONObject search = new JSONObject(intent.getStringExtra("com.dormevio.aaguide.search"));
			String name = search.optString("Name");
			mSearchLabel.setText(name);
			if (mTopSearchLabel != null) {
				mTopSearchLabel.setText(name);
			}
			TextView view = (TextView)findViewById(R.id.search_label);
			view.setText(name);
			// Favourites carry no position, so mLocation is left as it was; missing Lat or Lon
			// become NaN through optDouble.
			if (!name.equals("Favourites")) {
				mLocation = new Location("AAGuide");
				mLocation.setLongitude(search.optDouble("Lon"));
				mLocation.setLatitude(search.optDouble("Lat"));
			}
			mInspireMeIndex = search.optInt("InspireMe", -1);
		}
		catch (Exception e) { }
	}

	protected void findEstablishments() {
		Button b = (Button) findViewById(R.id.sort_by);
		// The order is the sort button's tag set by onMenuItemClick; the filter string is built by
		// the home page from the current minimum grade.
		String filter = HomePageActivity.homePage.getFilterString(minGrade());
		findEstablishments((String) b.getTag(), filter);
	}

	protected void findEstablishments(String order, String filter) {
		// Favourites are scrolled back to the start (the horizontal scroller on tablets, the grid
		// on phones) and then updated synchronously.
		if (mSearchLabel.getText().equals("Favourites")) {
			if (DeviceType.deviceIsTablet(this)) {
				HorizontalScrollView g = (HorizontalScrollView) findViewById(R.id.scrollview);
				g.scrollTo(0, 0);
			}
			else {
				GridView g = (GridView) findViewById(R.id.grid_view);
				g.scrollTo(0, 0);
			}
			JSONArray favourites = Guide.guide.favourites();
			update(favourites);
		}
		else {
			Guide.guide.findEstablishments(this, mLocation, order, filter);
		}
	}

	protected SummaryAdapter resultsAdapter() {
		SummaryAdapter adapter;
		// Tablets always use the detail adapter, favourites included.
		if (DeviceType.deviceIsTablet(this)) {
			adapter = new DetailResultsAdapter(this);
		}
		else if (mSearchLabel.getText().equals("Favourites")) {
			adapter = new FavouritesAdapter(this);
		}
		else {
			adapter = new SummaryAdapter(this);
		}
		return adapter;
	}

	public void finish() {
		// Returning from a search opened by Inspire Me reopens that screen at the same index.
		if (mInspireMeIndex != -1) {
			Intent intent = new Intent(this, InspireMeActivity.class);
			intent.putExtra("com.dormevio.aaguide.inspireme", mInspireMeIndex);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the loaded establishments.
		if (Guide.guide != null) {
			// Loaded establishments are released in the guide when this screen goes away.
			Guide.guide.purgeEstablishments();
		}
	}

	private void showMenu(int menu, View view) {
		PopupMenu popup = new PopupMenu(this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(menu, popup.getMenu());
		// Both menus report here; onMenuItemClick tells them apart by group id.
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	public void selectSortBy(View view) {
		showMenu(R.menu.sort_by, view);
	}

	public void selectFilterBy(View view) {
		showMenu(R.menu.filter_by, view);
	}

	/**
	 * "All" means no minimum, 0. Any other label keeps only its digits, e.g. "3+" becomes 3; a
	 * label with no digits makes Integer.valueOf throw.
	 */
	protected int minGrade() {
		Button b = (Button) findViewById(R.id.filter);
		int min = 0;
		String filter = b.getText().toString();
		if (!filter.equals("All")) {
			filter = filter.replaceAll("[\\D]", "");
			min = Integer.valueOf(filter);
		}
		return min;
	}

	private void setViewVisibility(int id, boolean isVisible) {
		View view = findViewById(id);
		view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	private void arrangeHeadings() {
		int min = minGrade();
		int filter = HomePageActivity.homePage.getFilterImage();
		// Image mode needs both a home-page filter image and a grade above 0. It hides the text
		// filter button and shows the image, the count and a "+" copied from the filter text. For
		// example, "4+" with an image shows the image, "4" and "+".
		boolean images = (filter != 0 && min != 0);
		Button button = (Button) findViewById(R.id.filter);
		String text = button.getText().toString();
		button = (Button) findViewById(R.id.filter_plus);
		text = text.contains("+") ? "+" : "";
		button.setText(text);
		button.setVisibility(images ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.filter_image, images);
		setViewVisibility(R.id.filter_count, images);
		setViewVisibility(R.id.filter_button, images);
		setViewVisibility(R.id.filter, !images);
		ImageView image = (ImageView) findViewById(R.id.filter_image);
		image.setImageResource(filter);
		TextView view = (TextView) findViewById(R.id.filter_count);
		view.setText(String.valueOf(minGrade()));
		View label = findViewById(R.id.filter_label);
		RelativeLayout.LayoutParams p =
			(RelativeLayout.LayoutParams)label.getLayoutParams();
		if (images) {
			// addRule for the same verb replaces the earlier anchor, so repeated calls move the
			// label rather than stacking rules.
			p.addRule(RelativeLayout.LEFT_OF,R.id.filter_count);
		}
		else {
			p.addRule(RelativeLayout.LEFT_OF,R.id.filter);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Button sortBy = (Button) findViewById(R.id.sort_by);
		Button filterBy = (Button) findViewById(R.id.filter);
		// A sort choice sets the visible title and stores the condensed title as the order tag;
		// any other group sets the filter text, which minGrade later parses.
		if (item.getGroupId() == R.id.sort_by_menu) {
			sortBy.setText(item.getTitle());
			sortBy.setTag(item.getTitleCondensed());
		}
		else {
			filterBy.setText(item.getTitleCondensed());
		}
		// Headings are refreshed first so that minGrade and the tag read by update and
		// findEstablishments reflect the new choice.
		arrangeHeadings();
		// Cancel pending image loads and clear old results.
		AAGetImageTask.AACancelGetImages();
		update(null);
		// Re-find establishments.
		findEstablishments();
		return true;
	}

	public void showDetails(View view) {
		WrappingGridView g = (WrappingGridView) findViewById(R.id.grid_view);
		// Forwards the tapped view to the grid's item listener, the results adapter, with position
		// and id both 0.
		g.performItemClick(view, 0, 0);
	}

	public JSONArray establishmentsForMap() {
		// Null while a query is in progress, because update(null) clears it.
		return mResults;
	}

	@Override
	public void startMapActivity() {
		super.startMapActivity(establishmentsForMap(), false);
	}

	public void makeCall(View view) {
		// These button handlers hand the tapped view to DetailAdapter's static helpers.
		DetailAdapter.makeCall(view);
	}

	public void showDirections(View view) {
		DetailAdapter.showDirections(view);
	}

	public void composeEmail(View view) {
		DetailAdapter.composeEmail(view);
	}

	public void showWebsite(View view) {
		DetailAdapter.showWebsite(view);
	}

	@Override
	public void update(Object results) {
		Button b = (Button) findViewById(R.id.sort_by);
		String order = (String) b.getTag();
		// The spinner shows exactly while results are null; a non-null value must be a JSONArray
		// or the cast fails.
		mProgressBar.setVisibility(results == null ? View.VISIBLE : View.INVISIBLE);
		mResults = (JSONArray) results;
		mResultsAdapter.setItems(mResults, order, minGrade());
	}
}
