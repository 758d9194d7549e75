/*
 * Loads and caches establishment data for one guide and serves it to GuideActivity screens, with
 * one instance held in the static guide field. Searches, home-page lookups, name lookups and
 * detail fetches go out through AAGuideWebAPI. Their responses return to AAGuideWebAPIResponse,
 * which identifies each by comparing it with the request handles kept in fields, merges the JSON
 * into an LRU cache of establishments, then passes it to the delegate. Favourites and recent
 * searches persist in SharedPreferences and are mirrored in memory. Place suggestions come from a
 * bundled SQLite database that is copied out when the file cannot be opened. Timeout, failure and
 * connectivity callbacks toggle a data-available flag that gates suggestions and recents.
 */
package com.dormevio.aaguide.models;

import WebAPI.AAGetImageTask;
import WebAPI.AAGuideWebAPI;
import WebAPI.AAGuideWebAPIDelegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.LruCache;

import com.dormevio.aaguide.Activities.GuideActivity;
import com.dormevio.aaguide.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Guide extends BroadcastReceiver implements AAGuideWebAPIDelegate {
	private static final boolean DEBUG = false;
	private Context mContext;
	private GuideActivity mDelegate;
	private String mGuideName;
	private JSONArray mFavourites;
	private JSONArray mSuggestions;
	private SQLiteDatabase mDatabase;
	/**
	 * Handles of the requests in flight, one per kind; a response is routed by identity against
	 * these, and each is nulled once its response is handled.
	 */
	private AAGuideWebAPI mSearchName, mSearch, mNearMeHome, mEstablishment;
	private Location mNearMeLocation;
	/**
	 * Set once a home-page response has been delivered.
	 */
	private boolean mNearMeFound = false;
	private int cacheSize;
	/**
	 * Establishments keyed by their ID string, holding both list entries and fully described
	 * records.
	 */
	private LruCache<String, JSONObject> mEstablishments;
	/**
	 * Recent searches, newest first, in the same order as the numeric keys "0", "1", … in the
	 * recents preferences.
	 */
	private ArrayList<JSONObject> mRecents;
	private JSONObject mCurrentSearch;
	/**
	 * Non-null while a timeout report is cooling down; see AAGuideWebAPITimeout.
	 */
	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * False after a request failure until a connectivity broadcast finds the network again.
	 */
	private boolean mDataAvailable;
	public static Guide guide = null;
	public static boolean showSilverStarsInLegend = false;

	// Public interface

	public Guide(Context context, String guideName) {
		// LruCache is not subclassed here, so every entry counts as 1 and this is an entry limit:
		// 64 MiB of heap gives 67108864 / 8192 = 8192 establishments.
		cacheSize = (int) Runtime.getRuntime().maxMemory()/8192;
		mEstablishments = new LruCache<String, JSONObject>(cacheSize);
		mRecents = new ArrayList<JSONObject>();
		mGuideName = "";
		mCurrentSearch = null;
		mDataAvailable = true;
		mContext = context;
		mGuideName = guideName;
		SharedPreferences preferences = context.getSharedPreferences("com.dormevio.aaguide.preferences", Context.MODE_PRIVATE);
		showSilverStarsInLegend = preferences.getBoolean("showSilverStarsInLegend", false);
		readFavourites(context);
		readRecents(context);
		String dbName = "places_small";
		InputStream is = null;
		OutputStream os = null;
		File database = context.getDatabasePath(dbName);
		String path = database.getAbsolutePath();
		// Opening the file only probes for it; if the constructor throws, is stays null and the
		// bundled copy is written below.
		try {
			is = new FileInputStream(path);
			is.close();
		} catch (Exception e) {
		}
		if (is == null) {
			try {
				File parentDir = database.getParentFile();
				parentDir.mkdirs();
				os = new FileOutputStream(path);
				is = context.getResources().openRawResource(R.raw.places_small);
				int length;
				// Copies the raw resource in 8 KB chunks until read returns -1; any exception
				// leaves whatever was written and falls through to openDatabase.
				byte[] buffer = new byte[8192];
				while ((length = is.read(buffer)) != -1)
					os.write(buffer, 0, length);
			} catch (Exception e) {
			} finally {
				try {
					os.close();
					is.close();
				} catch (Exception e) {
				}
			}
		}
		mDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static void createGuide(Context context, String guideName) {
		Guide.guide = new Guide(context, guideName);
	}

	public void close() {
		mDatabase.close();
		Guide.guide = null;
	}

	public boolean getDataAvailable() {
		return mDataAvailable;
	}

	public void setDataAvailable(boolean dataAvailable) {
		mDataAvailable = dataAvailable;
	}

	public boolean getNearMeFound() {
		return mNearMeFound;
	}

	public void setNearMeLocation(Location location) {
		mNearMeLocation = location;
	}

	public Location getNearMeLocation() {
		return mNearMeLocation;
	}

	public void setDelegate(GuideActivity delegate) {
		mDelegate = delegate;
	}

	/**
	 * Asks for the first 9 results around the near-me location with no filter or sort; keeping the
	 * handle in mNearMeHome marks the response as home-page data, which survives the default
	 * purge.
	 */
	public void findHomePageEstablishments(GuideActivity delegate) {
		mNearMeHome = AAGuideWebAPI.AASearch(mGuideName, mNearMeLocation, "", 0, 9, "", this);
		mNearMeHome.userData = delegate;
	}

	public void findEstablishments(GuideActivity delegate, Location location, String sortBy, String filterString) {
		// Requests up to 50 results from offset 0; a later call replaces mSearch, so the earlier
		// response is still cached but no longer delivered.
		mSearch = AAGuideWebAPI.AASearch(mGuideName, location, filterString, 0, 50, sortBy, this);
		mSearch.userData = delegate;
	}

	public void findEstablishmentsNearMe(GuideActivity delegate, String sortBy, String filterString) {
		findEstablishments(delegate, mNearMeLocation, sortBy, filterString);
	}

	/**
	 * Answers at once when the passed object or its cached copy already has a Description;
	 * otherwise a full record is fetched and merged in updateResult. Caching a list entry with a
	 * Distance first lets that distance survive the merge, because the merge only adds missing
	 * keys.
	 */
	public void getDetailsForEstablishment(GuideActivity delegate, JSONObject establishment) {
		if (!establishment.optString("Description").isEmpty()) {
			delegate.update(establishment);
		} else {
			String propertyId = establishment.optString("ID");
			JSONObject cachedEstablishment = mEstablishments.get(propertyId);
			if (cachedEstablishment != null && !cachedEstablishment.optString("Description").isEmpty()) {
				delegate.update(cachedEstablishment);
			} else {
				if (cachedEstablishment == null && establishment.has("Distance"))
					mEstablishments.put(propertyId, establishment);
				mEstablishment = AAGuideWebAPI.AAGetRecord(mGuideName, establishment.optInt("ID"), this);
				mEstablishment.userData = delegate;
			}
		}
	}

	/**
	 * Joins the non-empty address lines with ", ". Element 0 is always kept, even if it is empty.
	 * An empty array gives an empty address.
	 */
	private String formatAddress(JSONArray oldAddress) throws JSONException {
		String strNewAddress = oldAddress.optString(0);
		for (int i=1; i<oldAddress.length(); i++) {
			String addressLine = oldAddress.getString(i);
			if (addressLine.length() > 0)
				strNewAddress += ", " + addressLine;
		}
		String[] newAddress = strNewAddress.split(", ");
		strNewAddress = newAddress[0].replace(' ', '\u00a0');
		for (int i=1; i<newAddress.length; i++) {
			String addressLine = newAddress[i].replace(' ', '\u00a0');
			strNewAddress += ", " + addressLine;
		}
		return strNewAddress;
	}

	/**
	 * URL and Email entries become top-level fields; every other non-empty value becomes an
	 * address line in its original order. A missing ExtraFields array throws, and the exception
	 * reaches the caller.
	 */
	private void addExtraFieldsToResult(JSONObject result, boolean homePage) throws JSONException {
		JSONArray extraFields = result.getJSONArray("ExtraFields");
		JSONArray address = new JSONArray();
		int len = extraFields.length();
		for (int j=0; j<len; j++) {
			JSONObject extraField = extraFields.getJSONObject(j);
			String key = extraField.getString("Key");
			if (key.equals("URL")) {
				result.put("URL", extraField.getString("Value"));
			} else if (key.equals("Email")) {
				result.put("Email", extraField.getString("Value"));
			} else {
				String value = extraField.getString("Value");
				if (!value.isEmpty()) {
					address.put(value);
				}
			}
		}
		String strAddress = formatAddress(address);
		result.put("Address", strAddress);
		result.put("HomePage", homePage);
	}

	private JSONArray addressParts(JSONObject result) {
		String strAddress = result.optString("Address");
		// Splits only on a comma followed by a newline; a string without that separator yields a
		// single element holding the whole address.
		String[] arrAddress = strAddress.split(",\n");
		JSONArray address = new JSONArray();
		for (String addressLine : arrAddress)
			address.put(addressLine);
		return address;
	}

	private void storeResults(JSONArray results, boolean homePage) throws JSONException {
		// Purges before storing, so list entries without a Description are dropped each time a new
		// page of results arrives; home-page entries are dropped only when the new page is itself
		// the home page.
		purgeEstablishments(homePage);
		int len = results.length();
		for (int i=0; i<len; i++) {
			JSONObject result = results.optJSONObject(i);
			String propertyId = result.getString("ID");
			JSONObject existing = mEstablishments.get(propertyId);
			if (existing == null) {
				addExtraFieldsToResult(result, homePage);
				mEstablishments.put(propertyId, result);
			} else {
				// An already cached entry keeps its data and gets the fresh distance; it then
				// replaces the raw result in the array, so the delegate receives the cached,
				// possibly fully described object.
				existing.put("Distance", result.get("Distance"));
				results.put(i, existing);
			}
		}
	}

	private void updateAddress(JSONObject result) throws JSONException {
		JSONArray address = addressParts(result);
		String strAddress = formatAddress(address);
		result.put("Address", strAddress);
	}

	/**
	 * Handles a full-record response: a new record is cached with its address reformatted and its
	 * distance worked out; a known record gains only the keys it lacks, so values already present,
	 * such as Distance, are kept.
	 */
	private void updateResult(GuideActivity delegate, JSONObject result) throws JSONException {
		String propertyId = result.optString("ID");
		JSONObject existing = mEstablishments.get(propertyId);
		if (existing == null) {
			updateAddress(result);
			existing = result;
			if (mNearMeLocation != null) {
				Location location = new Location("AAGuide");
				location.setLatitude(existing.optDouble("Lat"));
				location.setLongitude(existing.optDouble("Lon"));
				// distanceTo gives metres; dividing by 160 counts roughly tenths of a mile, which
				// are truncated and then scaled back: 2500 m gives 15.625, then 15, then "1.5 mi".
				float dist = mNearMeLocation.distanceTo(location) / 160f;
				int iDist = (int) dist;
				float fDist = iDist / 10f;
				String distance = String.valueOf(fDist) + " mi";
				existing.putOpt("Distance", distance);
			}
			mEstablishments.put(propertyId, existing);
		} else {
			JSONArray names = result.names();
			int len = names.length();
			for (int i=0; i<len; i++) {
				String prop = names.optString(i);
				if (!existing.has(prop))
					existing.putOpt(prop, result.opt(prop));
			}
		}
		// Delivers only when the requesting screen is still the current delegate; the merged
		// record stays cached either way.
		if (mDelegate == delegate)
			mDelegate.update(existing);
	}

	public void purgeEstablishments(boolean includingHomePage) {
		// Iterates over a snapshot's keys so that removing from the live cache does not disturb
		// the iteration.
		Map<String, JSONObject> thrownOutExistingItems = mEstablishments.snapshot();
		Set<String> thrownOutExistingKeys = thrownOutExistingItems.keySet();
		Iterator<String> it = thrownOutExistingKeys.iterator();
		while (it.hasNext()) {
			String key = it.next();
			JSONObject existing = mEstablishments.get(key);
			// Entries with a Description are kept; entries marked HomePage are kept unless
			// includingHomePage is true.
			if (existing.optString("Description").isEmpty() && (includingHomePage || !existing.optBoolean("HomePage"))) {
				mEstablishments.remove(key);
			}
		}
	}

	public void purgeEstablishments() {
		purgeEstablishments(false);
	}

	private void updateSuggestions(GuideActivity delegate, JSONObject jsonObject) throws JSONException {
		// Web name matches are appended to the local place suggestions already built by
		// suggestions(); responses meant for an earlier delegate are ignored.
		if (mDelegate == delegate) {
			JSONArray suggestions = jsonObject.optJSONArray("Items");
			int count = suggestions.length();
			if (mSuggestions == null && count > 0)
				mSuggestions = new JSONArray();
			for (int j=0; j<count; j++) {
				JSONObject suggestion = suggestions.getJSONObject(j);
				if (mNearMeLocation == null)
					suggestion.remove("Distance");
				String name = suggestion.getString("Name");
				String town = suggestion.getString("Town");
				// A displayed name becomes "Name, Town", matching the "Place, County" form of the
				// local suggestions.
				name = name + ", " + town;
				suggestion.putOpt("Name", name);
				mSuggestions.put(suggestion);
			}
			mDelegate.update(mSuggestions);
		}
	}

	// Implement AAGuideWebAPIDelegate interface

	public void AAGuideWebAPIResponse(AAGuideWebAPI aaGuideWebAPI, JSONObject jsonObject) {
		// Any response ends a running timeout cooldown, so the next timeout is reported again.
		AAGuideWebAPICompleted();
		GuideActivity delegate = (GuideActivity) aaGuideWebAPI.userData;
		try {
			if (aaGuideWebAPI == mEstablishment) {
				updateResult(delegate, jsonObject);
				mEstablishment = null;
			} else if (aaGuideWebAPI == mSearchName) {
				updateSuggestions(delegate, jsonObject);
				mSearchName = null;
			} else {
				// What is left here is a search response: the home-page request, the current
				// mSearch, or a superseded search that is cached but delivered to no one.
				JSONArray results = jsonObject.optJSONArray("Items");
				boolean homePage = (aaGuideWebAPI == mNearMeHome);
				storeResults(results, homePage);
				if (aaGuideWebAPI == mNearMeHome) {
					delegate.update(results);
					mNearMeFound = true;
					mNearMeHome = null;
				} else if (aaGuideWebAPI == mSearch && mDelegate == delegate) {
					mDelegate.update(results);
					mSearch = null;
				}
			}
		} catch (Exception e) {
		}
	}

	public void AAGuideWebAPITimeout(AAGuideWebAPI aaGuideWebAPIRequest) {
		// Reports a timeout at most once per 60 seconds and not at all while offline; the handler
		// doubles as the cooldown flag, and new Handler() uses the calling thread's Looper. The
		// argument tells the delegate whether the timed-out request was its own.
		if (mHandler == null && mDataAvailable) {
			mDelegate.updateTimedOut(aaGuideWebAPIRequest != null && aaGuideWebAPIRequest.userData == mDelegate);
			mHandler = new Handler();
			mRunnable = new Runnable() { public void run() { mHandler = null; }};
			mHandler.postDelayed(mRunnable, 60000);
		}
	}

	public void AAGuideWebAPICompleted() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
			mHandler = null;
		}
	}

	public void AAGuideWebAPIFailed(AAGuideWebAPI aaGuideWebAPIRequest) {
		// Reports only the first failure; later failures are ignored until onReceive sets the flag
		// back after the network returns.
		if (mDataAvailable) {
			AAGuideWebAPICompleted();
			mDataAvailable = false;
			mDelegate.updateFailed();
		}
	}

	// BroadcastReceiver

	public boolean internetConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		return isConnected;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unregisters itself after the first broadcast that finds a connection, so later
		// broadcasts reach it only if it is registered again.
		if (internetConnected()) {
			mDataAvailable = true;
			mDelegate.updatesAvailable();
			context.unregisterReceiver(this);
		}
	}

	// Favourites

	private void readFavourites(Context context) {
		// Each favourite is stored as the establishment's JSON string under its ID; strings that
		// cannot be parsed are skipped, and Distance is dropped because it was measured from an
		// earlier location.
		SharedPreferences favourites = context.getSharedPreferences("com.dormevio.hotelguide.favourites", Context.MODE_PRIVATE);
		Map<String, ?> allFavourites = favourites.getAll(); 		
		Collection<?> values = allFavourites.values();
		Object[] favouritesArray = values.toArray();
		mFavourites = new JSONArray();
		for (Object obj: favouritesArray) {
			try {
				JSONObject favourite = new JSONObject((String) obj);
				favourite.remove("Distance");
				mFavourites.put(favourite);
			} catch (Exception e) {
			}
 		}
	}

	public JSONArray favourites() {
		return mFavourites;
	}

	/**
	 * Scans the in-memory list, while the overload below checks the preferences store directly by
	 * ID key.
	 */
	public boolean establishmentIsFavourite(int establishmentId) {
		boolean isFavourite = false;
		for (int i=0, count=mFavourites.length(); i<count; i++) {
			JSONObject favourite = mFavourites.optJSONObject(i);
			int favouriteId = favourite.optInt("ID");
			if (favouriteId == establishmentId) {
				isFavourite = true;
				break;
			}
		}
		return isFavourite;
	}

	public boolean establishmentIsFavourite(Context context, JSONObject establishment) {
		SharedPreferences favourites = context.getSharedPreferences("com.dormevio.hotelguide.favourites", Context.MODE_PRIVATE);
		String key = establishment.optString("ID");
		String value = favourites.getString(key, null);
		return value != null;
	}

	/**
	 * Toggles the favourite. Adding stores the full JSON string, including Distance, and saves
	 * ImgCount images; removing deletes the key, the cached images with indexes 0 to ImgCount - 1
	 * and the in-memory copy. commit writes synchronously.
	 */
	public void addRemoveFavourite(Context context, JSONObject establishment) {
		SharedPreferences favourites = context.getSharedPreferences("com.dormevio.hotelguide.favourites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = favourites.edit();
		String key = establishment.optString("ID");
		int propertyId = establishment.optInt("ID");
		int count = establishment.optInt("ImgCount");
		String value = favourites.getString(key, null);
		if (value == null) {
			String newFavouriteStr = establishment.toString();
			try {
				JSONObject newFavourite = new JSONObject(newFavouriteStr);
				newFavourite.remove("Distance");
				mFavourites.put(newFavourite);
			} catch (Exception e) {
			}
			editor.putString(key, newFavouriteStr);
			AAGetImageTask.AASaveImages(propertyId, count);
		} else {
			editor.remove(key);
			for (int i=0; i<count; i++) {
				AAGetImageTask.AARemoveCachedImage(propertyId, i);
			}
			JSONArray remainingFavourites = new JSONArray();
			for (int i=0, favouritesCount=mFavourites.length(); i<favouritesCount; i++) {
				JSONObject favourite = mFavourites.optJSONObject(i);
				int favouriteId = favourite.optInt("ID");
				if (favouriteId != propertyId)
					remainingFavourites.put(favourite);
			}
			mFavourites = remainingFavourites;
		}
		editor.commit();
	}

	// Recents

	public void readRecents(Context context) {
		SharedPreferences recents = context.getSharedPreferences("com.dormevio.hotelguide.recents", Context.MODE_PRIVATE);
		Map<String, ?> allRecents = recents.getAll();
		mRecents = new ArrayList<JSONObject>();
		int len = allRecents.size();
		// Reads keys "0" to size - 1 in order; a missing or unparseable value throws and is
		// skipped.
		for (int i=0; i<len; i++) {
			String key  = String.valueOf(i);
			String value = recents.getString(key, null);
			try {
				JSONObject recent = new JSONObject(value);
				mRecents.add(recent);
			} catch (Exception e) {
			}
		}
	}

	public ArrayList<JSONObject> recents() {
		// Reads the flag from the static guide rather than this instance, and returns null while
		// data is unavailable.
		return guide.getDataAvailable() ? mRecents : null;
	}

	private void addToSearchRecents(Context context, JSONObject newRecent) {
		SharedPreferences recents = context.getSharedPreferences("com.dormevio.hotelguide.recents", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = recents.edit();
		Map<String, ?> allRecents = recents.getAll();
		String searchName = newRecent.optString("Name");
		// Names are compared with non-word characters removed and letters lower-cased, so "St.
		// Ives" and "st ives" both become "stives".
		searchName = searchName.replaceAll("\\W+","");
		searchName = searchName.toLowerCase();
		int oldIx = allRecents.size();
		int len = allRecents.size();
		for (int i=0; i<len; i++) {
			String key  = String.valueOf(i);
			try {
				String value = recents.getString(key, null);
				JSONObject recent = new JSONObject(value);
				String strRecent = recent.optString("Name");
				strRecent = strRecent.replaceAll("\\W+","");
				strRecent = strRecent.toLowerCase();
				if (strRecent.equals(searchName)) {
					oldIx = i;
					// Depends on mRecents having the same order as the stored keys, so index i
					// here is the entry stored under key i.
					mRecents.remove(oldIx);
					break;
				}
			} catch (Exception e) {
			}
		}
		JSONObject recent = new JSONObject();
		String[] props = { "Name", "Address", "ID", "Lat", "Lon" };
		int propCount = props.length;
		// Only these five fields are kept; putOpt skips any that are absent.
		for (int i=0; i<propCount; i++) {
			try {
				recent.putOpt(props[i], newRecent.opt(props[i]));
			} catch (Exception e) {
			}
		}
		mRecents.add(0, recent);
		// Shift stored entries up by one to make room at key "0"
		for (int i=oldIx; i>0; i--) {
			String destKey  = String.valueOf(i);
			String sourceKey  = String.valueOf(i - 1);
			String value = recents.getString(sourceKey, null);
			editor.putString(destKey, value);
		}
		String key  = String.valueOf(0);
		String value = recent.toString();
		editor.putString(key, value);
		editor.commit();
	}

	public void setCurrentSearch(Context context, JSONObject jsonObject) {
		mCurrentSearch = jsonObject;
		addToSearchRecents(context, jsonObject);
	}

	public String getSearchString() {
		// Returns an empty string when no search has been set.
		String searchString = "";
		if (mCurrentSearch != null)
			searchString = mCurrentSearch.optString("Name");
		return searchString;
	}

	// Suggestions

	private void addSuggestions(ArrayList<JSONObject> list, String strSQL) throws JSONException {
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(strSQL, null);
		} catch (Exception e) {
		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String name = cursor.getString(0);
				// Adds the county name to each place, so a suggestion reads "Place, County".
				String sql = "select CountyName from Counties where CountyID like '" + cursor.getString(1) + "'";
				Cursor countyCursor = mDatabase.rawQuery(sql, null);
				countyCursor.moveToFirst();
				name += ", " + countyCursor.getString(0);
				countyCursor.close();
				String cmpName = name.replaceAll("\\W+","");
				cmpName = cmpName.toLowerCase();
				boolean duplicate = false;
				int size = list.size();
				for (int j=0; j<size; j++) {
					JSONObject listed = list.get(j);
					String cmpListed = listed.optString("Name");
					cmpListed = cmpListed.replaceAll("\\W+","");
					cmpListed = cmpListed.toLowerCase();
					// Drops a place whose normalised name is already in the list, including
					// entries added by an earlier call.
					if (cmpListed.equals(cmpName)) {
						duplicate = true;
						break;
					}
				}
				if (!duplicate) {
					JSONObject object = new JSONObject();
					object.putOpt("Name", name);
					Location location = locationForEastingNorthing(cursor.getInt(2), cursor.getInt(3));
					object.put("Lat", location.getLatitude());
					object.put("Lon", location.getLongitude());
					list.add(object);
				}
			} while (cursor.moveToNext() && list.size() < 10);
		}
		cursor.close();
	}

	public JSONArray suggestions(String searchString) {
		String strName = searchString;
		strName = strName.replaceAll("\\W+","");
		strName = strName.toLowerCase();
		// Reset first so that web matches arriving later are appended to this search's list and
		// not to an older one.
		mSuggestions = null;
		if (!strName.isEmpty() && guide.getDataAvailable()) {
			try {
				ArrayList<JSONObject> suggestions = new ArrayList<JSONObject>();
				// Matches names that start with the normalised text first, then fills up to 10
				// with matches anywhere in the name. If fewer than 10 remain, the web API is asked
				// for the rest: 7 local places means a name search for 3. Null is returned for
				// empty text or while data is unavailable.
				addSuggestions(suggestions, "select PlaceName, CountyID, Easting, Northing from Places where CmpPlaceName like '" + strName + "%'");
				if (suggestions.size() < 10)
					addSuggestions(suggestions, "select PlaceName, CountyID, Easting, Northing from Places where CmpPlaceName like '%" + strName + "%'");
				if (suggestions.size() < 10) {
					mSearchName = AAGuideWebAPI.AASearch(mGuideName, mNearMeLocation, "Name=" + searchString, 0, 10 - suggestions.size(), "", this);
					mSearchName.userData = mDelegate;
				}
				mSuggestions = new JSONArray(suggestions);
			} catch (Exception e) {
			}
		}
		return mSuggestions;
	}

	/**
	 * Converts grid easting and northing to latitude and longitude in degrees. The grid is
	 * inverted on a first ellipsoid; the point is moved to Cartesian coordinates, shifted by
	 * translation, scale and small rotations, and then turned back into latitude on a second
	 * ellipsoid by iteration.
	 */
	public static Location locationForEastingNorthing(double E, double N) {
		Location location = new Location("AAGuide");
		double a = 6377563.396;
		double b = 6356256.909;
		double F0 = 0.9996012717;
		double lat0 = 49 * Math.PI / 180;
		double lon0 = -2 * Math.PI / 180;
		double N0 = -100000;
		double E0 = 400000;
		// a and b are the semi-major and semi-minor axes, so e2 is the squared eccentricity and n
		// the third flattening; F0 scales the central meridian, and (lat0, lon0) and (E0, N0) are
		// the true and false origins.
		double e2 = 1 - (b * b) / (a * a);
		double n = (a - b) / (a + b);
		double n2 = n * n;
		double n3 = n * n * n;
		double lat = lat0;
		double M = 0;
		// Refines the latitude until the meridional arc M matches the northing measured from the
		// false origin to within 0.00001.
		while (N - N0 - M >= 0.00001) {
			lat = (N - N0 - M) / (a * F0) + lat;
			double Ma = (1 + n + (5.0 / 4) * n2 + (5.0 / 4) * n3) * (lat - lat0);
			double Mb = (3 * n + 3 * n * n + (21.0 / 8) * n3) * Math.sin(lat - lat0) * Math.cos(lat + lat0);
			double Mc = ((15.0 / 8) * n2 + (15.0 / 8) * n3) * Math.sin(2 * (lat - lat0)) * Math.cos(2 * (lat + lat0));
			double Md = (35.0 / 24) * n3 * Math.sin(3 * (lat - lat0)) * Math.cos(3 * (lat + lat0));
			M = b * F0 * (Ma - Mb + Mc - Md);
		}
		
		// nu and rho are the radii of curvature at that latitude, and VII to XIIA are the series
		// coefficients in powers of the easting offset dE.
		double nu = a * F0 / Math.sqrt(1 - Math.pow(Math.sin(lat),2) * e2);
		double rho = a * F0 * (1 - e2) * Math.pow(1 - Math.pow(Math.sin(lat), 2) * e2, -1.5);
		double eta2 = nu / rho - 1;
		double secLat = 1 / Math.cos(lat);
		double VII = Math.tan(lat) / (2 * rho * nu);
		double VIII = Math.tan(lat) / (24 * rho * Math.pow(nu, 3)) * (5 + 3 * Math.pow(Math.tan(lat), 2) + eta2 - 9 * Math.pow(Math.tan(lat), 2) * eta2);
		double IX = Math.tan(lat) / (720 * rho * Math.pow(nu, 5)) * (61 + 90 * Math.pow(Math.tan(lat), 2) + 45 * Math.pow(Math.tan(lat), 4));
		double X = secLat / nu;
		double XI = secLat / (6 * Math.pow(nu, 3)) * (nu / rho + 2 * Math.pow(Math.tan(lat), 2));
		double XII = secLat / (120 * Math.pow(nu, 5)) * (5 + 28 * Math.pow(Math.tan(lat), 2) + 24 * Math.pow(Math.tan(lat), 4));
		double XIIA = secLat / (5040 * Math.pow(nu, 7)) * (61 + 662 * Math.pow(Math.tan(lat), 2) + 1320 * Math.pow(Math.tan(lat), 4) + 720 * Math.pow(Math.tan(lat), 6));
	
		double dE = E - E0;
		double lat_1 = lat - VII * Math.pow(dE, 2) + VIII * Math.pow(dE, 4) - IX * Math.pow(dE, 6);
		double lon_1 = lon0 + X * dE - XI * Math.pow(dE, 3) + XII * Math.pow(dE, 5) - XIIA * Math.pow(dE, 7);
		double H = 0;
		double x_1 = (nu / F0 + H) * Math.cos(lat_1) * Math.cos(lon_1);
		double y_1 = (nu / F0 + H) * Math.cos(lat_1) * Math.sin(lon_1);
		double z_1 = ((1 - e2) * nu / F0 + H) * Math.sin(lat_1);

		double s = -20.4894 * Math.pow(10, -6);
		double tx = 446.448;
		double ty = -125.157;
		double tz = 542.060;
		double rxs = 0.1502;
		double rys = 0.2470;
		double rzs = 0.8421;
		// The rotations are in arc-seconds; dividing by 3600 gives degrees, and multiplying by π /
		// 180 gives radians.
		double rx = Math.PI * (rxs / 3600) / 180;
		double ry = Math.PI * (rys / 3600) / 180;
		double rz = Math.PI * (rzs / 3600) / 180;

		double x_2 = tx + (1 + s) * x_1 + (-rz) * y_1 + (ry) * z_1;
		double y_2 = ty + (rz) * x_1 + (1 + s) * y_1 + (-rx) * z_1;
		double z_2 = tz + (-ry) * x_1 + (rx) * y_1 + (1 + s) * z_1;

		double a_2 = 6378137.000, b_2 = 6356752.3141;
		double e2_2 = 1 - (b_2 * b_2) / (a_2 * a_2);
		double p = Math.sqrt(Math.pow(x_2, 2) + Math.pow(y_2, 2));
		double latTemp = Math.atan2(z_2, (1 - e2_2) * p);
		double latold = 2 * Math.PI;
		double nu_2 = 0;
		// Iterates latitude on the second ellipsoid until successive values differ by no more than
		// 1e-16 radians.
		do {
			nu_2 = a_2 / Math.sqrt(1 - Math.pow(Math.sin(latTemp), 2) * e2_2);
			latold = latTemp;
			latTemp = Math.atan2(z_2 + e2_2 * nu_2 * Math.sin(latold), p);
		} while (Math.abs(latTemp - latold) > Math.pow(10, -16));

		double lon = Math.atan2(y_2, x_2);
		H = p / Math.cos(latTemp) - nu_2;
		lat = latTemp;

		lat = lat * 180 / Math.PI;
		lon = lon * 180 / Math.PI;
		
		location.setLatitude(lat);
		location.setLongitude(lon);

		return location;
	}

}
