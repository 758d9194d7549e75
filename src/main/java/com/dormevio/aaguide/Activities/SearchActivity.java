/*
 * Runs the search screen, where a SearchView drives three lists: suggestions from Guide.guide,
 * plus recents and favourites filtered by a normalised query. Clicking an item or submitting the
 * query both go through selectSuggestion, which records the search and opens ResultsActivity for
 * JSON without an "ID" and DetailsActivity otherwise. Submit takes the first suggestion, else the
 * first recent, else the first favourite. With none of these it starts a background Geocoder
 * lookup, limited to the United Kingdom and Ireland, that selects later. update receives
 * suggestion arrays as the guide delegate.
 */
package com.dormevio.aaguide.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;

import com.dormevio.aaguide.Adapters.RecentsAdapter;
import com.dormevio.aaguide.Adapters.SearchFavouritesAdapter;
import com.dormevio.aaguide.Adapters.SuggestionsAdapter;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.ScrollViewListener;
import com.dormevio.aaguide.Views.SearchScrollView;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.utilities.DeviceType;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends GuideActivity implements
		ScrollViewListener,
		SearchView.OnQueryTextListener,
		AdapterView.OnItemClickListener {
	private SearchFavouritesAdapter mFavouritesAdapter;
	private RecentsAdapter mRecentsAdapter;
	private SuggestionsAdapter mSuggestionsAdapter;
	/**
	 * Either the view in the layout or, on tablets, the menu's action view, which
	 * onCreateOptionsMenu swaps in.
	 */
	private SearchView mSearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (super.onCreate(savedInstanceState,
				R.layout.activity_search, true, true)) {
			// Setup scrolling.
			SearchScrollView scrollView =
					(SearchScrollView) findViewById(R.id.scrollview);
			scrollView.setOnScrollListener(this);
			// Setup adapters: suggestions.
			ListView list = (ListView) findViewById(R.id.suggestions);
			mSuggestionsAdapter = new SuggestionsAdapter(this);
			list.setAdapter(mSuggestionsAdapter);
			list.setOnItemClickListener(this);
			// Setup adapters: recents.
			list = (ListView) findViewById(R.id.recents);
			mRecentsAdapter = new RecentsAdapter(this);
			list.setAdapter(mRecentsAdapter);
			list.setOnItemClickListener(this);
			// Setup adapters: favourites.
			list = (ListView) findViewById(R.id.favourites);
			mFavouritesAdapter = new SearchFavouritesAdapter(this);
			list.setAdapter(mFavouritesAdapter);
			list.setOnItemClickListener(this);
			// Setup search.
			setupSearchView(
					(SearchView) findViewById(R.id.search_activity_view));
		}
	}

	/**
	 * Ignores null. It prefills the guide's current search string without submitting it, and
	 * IME_FLAG_NO_FULLSCREEN stops the keyboard editor from taking over the screen.
	 */
	private void setupSearchView(SearchView searchView) {
		if (searchView != null) {
			mSearchView = searchView;
			mSearchView.requestFocusFromTouch();
			mSearchView.setOnQueryTextListener(this);
			mSearchView.setQueryHint("Search");
			mSearchView.setQuery(Guide.guide.getSearchString(), false);
			mSearchView.setImeOptions(mSearchView.getImeOptions()
					| EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu, R.menu.search_page);
		// Tablets host the search field in the action bar, so it is wired up once the menu exists.
		if (DeviceType.deviceIsTablet(this)) {
			MenuItem item = menu.findItem(R.id.search);
			setupSearchView((SearchView) item.getActionView());
		}
		return true;
	}

	// Listener for scrolls to close keyboard.
	@Override
	public void onScroll(ScrollView scrollview,
			int l, int t, int oldl, int oldt) {
		// Hide keyboard.
		mSearchView.clearFocus();
	}

	// Listeners for search view.
	@Override
	public boolean onQueryTextChange(String newText) {
		// Suggestions use the raw text. Recents and favourites get the text with non-word runs
		// removed and lowercased, e.g. "St. Ives" becomes "stives". Any exception leaves the lists
		// as they were.
		try {
			mSuggestionsAdapter.updateSearch(Guide.guide.suggestions(newText));
			// Filter the strings and update the recents and favourites.
			String filter = newText.replaceAll("\\W+", "").toLowerCase();
			mRecentsAdapter.updateSearch(filter);
			mFavouritesAdapter.updateSearch(filter);
		}
		catch (Exception ex) { }
		return true;
	}

	private void selectSuggestion(JSONObject o) {
		if (o != null) {
			Guide.guide.setCurrentSearch(this, o);
			String str = o.toString();
			Intent intent;
			String id = o.optString("ID");
			// An empty "ID" marks a place or area search rather than one establishment.
			if (id.isEmpty()) {
				intent = new Intent(this, ResultsActivity.class);
				intent.putExtra("com.dormevio.aaguide.search", str);
			}
			else {
				intent = new Intent(this, DetailsActivity.class);
				intent.putExtra("com.dormevio.aaguide.establishment", str);
			}
			// With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is brought forward
			// and receives onNewIntent instead of being stacked again.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Keep a reference to the intent for launching later.
			final Intent startIntent = intent;
			// Dismiss the keyboard.
			mSearchView.clearFocus();
			// Posting defers finishing and launching to a later pass of the message loop, after
			// clearFocus has dismissed the keyboard.
			final Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Finish and launch after shutting down the keyboard.
					finish();
					startActivity(startIntent);
				}
			});
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		JSONObject o = null;
		if (mSuggestionsAdapter.getCount() > 0) {
			o = (JSONObject) mSuggestionsAdapter.getItem(0);
		}
		else if (mRecentsAdapter.getCount() > 0) {
			o = (JSONObject) mRecentsAdapter.getItem(0);
		}
		else if (mFavouritesAdapter.getCount() > 0) {
			o = (JSONObject) mFavouritesAdapter.getItem(0);
		}
		else if (checkGooglePlayServices()) {
			// Use Geocoder to find a suggestion.
			new Geocode(query).execute();
		}
		// When geocoding starts, o is still null, so this call does nothing and the task selects
		// later.
		selectSuggestion(o);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every adapter wired to this listener must return JSONObject items.
		selectSuggestion((JSONObject) parent.getAdapter().getItem(position));
	}

	private String establishmentsString() {
		// Optional single-establishment JSON passed in by the opener.
		return getIntent().getStringExtra("com.dormevio.aaguide.establishments");
	}

	@Override
	public JSONArray establishmentsForMap() {
		// Wraps that establishment in a one-element array; null when it is absent or cannot be
		// parsed.
		JSONArray array = null;
		String str = establishmentsString();
		try {
			if (str != null) {
				JSONObject json = new JSONObject(str);
				array = new JSONArray();
				array.put(json);
			}
		} catch (Exception e) {
		}
		return array;
	}

	@Override
	public void startMapActivity() {
		finish();
		String establishments = establishmentsString();
		// Start the map activity, with the single establishment if one was given.
		Intent intent = new Intent(this, MapActivity.class);
		// With no establishment, an existing map is reused through CLEAR_TOP and SINGLE_TOP;
		// otherwise the establishment is passed on.
		if (establishments == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		else {
			intent.putExtra("com.dormevio.aaguide.establishments", establishments);
		}
		startActivity(intent);
	}

	// Establishments callback.
	@Override
	public void update(Object results) {
		// The guide's suggestion results replace the suggestions list and must be a JSONArray.
		mSuggestionsAdapter.updateSearch((JSONArray)results);
	}

	// Async geocode task.
	private class Geocode extends AsyncTask<Void, Void, List<Address>> {
		private String mQuery;
		/**
		 * Held weakly so the error dialog is only built while the activity still exists.
		 */
		private WeakReference<SearchActivity> mActivity;

		public Geocode(String query) {
			mQuery = query;
			mActivity = new WeakReference<>(SearchActivity.this);
		}

		@Override
		protected List<Address> doInBackground(Void... params) {
			List<Address> addresses = null;
			try {
				Geocoder geo = new Geocoder(SearchActivity.this);
				// Asks for at most one match; a lookup failure leaves the list null, which shows
				// the error.
				addresses = geo.getFromLocationName(mQuery, 1);
			}
			catch (Exception ex) { }
			return addresses;
		}

		@Override
		protected void onPostExecute(List<Address> addresses) {
			boolean found = false;
			if (addresses != null) {
				for (int i = 0, n = addresses.size(); i < n; i++) {
					Address address = addresses.get(i);
					String country = address.getCountryName();
					// Only a match in the United Kingdom or Ireland becomes a search.
					if (country != null && (country.equalsIgnoreCase("United Kingdom")
							|| country.equalsIgnoreCase("Ireland"))) {
						// Create a search result from this.
						try {
							JSONObject search = new JSONObject();
							// Calculate a name.
							String name;
							String locality = address.getLocality();
							String postalCode = address.getPostalCode();
							String query = mQuery;
							// The name prefers locality and postcode together, e.g. "Town, AB1",
							// then either one alone, then the typed query.
							if (locality != null && postalCode != null) {
								name = locality + ", " + postalCode;
							}
							else if (locality != null) {
								name = locality;
							}
							else if (postalCode != null) {
								name = postalCode;
							}
							else {
								name = query;
							}
							search.putOpt("Name", name);
							search.put("Lat", address.getLatitude());
							search.put("Lon", address.getLongitude());
							// Simulate a selection.
							selectSuggestion(search);
							found = true;
							break;
						} catch (Exception ex) { }
					}
				}
			}
			// Indicate error if we couldn't find the location.
			if (!found) {
				// A NullPointerException while building the dialog is swallowed, so nothing is
				// shown.
				if (mActivity.get() != null) {
					try {
						AlertDialog.Builder alert = new AlertDialog.Builder(mActivity.get());
						alert.setTitle(HomePageActivity.homePage.getDialogTitle());
						alert.setMessage("Could not find location '" + mQuery +
								"' to search for " +
								HomePageActivity.homePage.getEstablishmentType());
						alert.setPositiveButton("OK", null);
						alert.show();
					}
					catch (NullPointerException e) {
					}
				}
			}
		}
	}
}
