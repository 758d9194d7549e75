/*
 * Base activity for the guide screens: it loads the layout, action bar, right-hand drawer and
 * search entry point, and it reacts to Guide update results with toasts and dialogs. Subclasses
 * call the four-argument onCreate and stop if it returns false, then override the empty hooks
 * (onGlobalLayout, location callbacks, update, establishmentsForMap, startMapActivity). A static
 * background bitmap is shared by every instance. It is built lazily in onStart and dropped in
 * onTrimMemory. Every dialog reports to the same click and dismiss handlers, which tell dialogs
 * apart by comparing references with the stored dialog fields.
 */
package com.dormevio.aaguide.Activities;

import WebAPI.AAGetImageTask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dormevio.aaguide.Adapters.DrawerAdapter;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.ScrollViewListener;
import com.dormevio.aaguide.Views.SearchScrollView;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.models.InspireMe;
import com.dormevio.aaguide.utilities.DeviceType;
import com.dormevio.aaguide.utilities.ScaleBitmap;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The activity is its own listener for layout passes, search focus, dialog buttons and dismissals,
 * single location updates and scroll events, so each callback below is registered with "this".
 */
public class GuideActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnFocusChangeListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, LocationListener, ScrollViewListener
  {
  private AlertDialog                mAirplaneDialog;
  /**
   * Static, so it is shared by every guide activity. It stays null until the first onStart scales
   * it, and it is reset to null under memory pressure so the next onStart builds it again.
   */
  protected static Bitmap            mBackground = null;
  protected ImageView                mBackgroundView;
  /**
   * Set by onTrimMemory and cleared in onStart.
   */
  protected boolean                  mInBackground = false;
  protected DrawerLayout             mDrawerLayout;
  private DrawerAdapter              mDrawerAdapter;
  private TextView                   mSearchLabel = null;
  private SearchView                 mSearchView = null;         // Not null if using android SearchWidget in action bar
  private AlertDialog                mLocationDialog;
  protected Dialog                   mGooglePlayDialog;
  protected AlertDialog              mWirelessDialog;
  /**
   * Set when Settings is pressed on the airplane or no-internet dialog, so the dismiss that
   * follows does not also open the home page with "Register".
   */
  private boolean                    mShowSettings;
  protected LinearLayout             mDetailsLayout;
  /**
   * Buttons from the details layout, in child order. onScroll reads them by the same index as its
   * visibility array.
   */
  protected ArrayList<Button>        mTitles = new ArrayList<Button>();
  private Button                     mFirstLabel;
  private Button                     mSecondLabel;
  
  /**
   * Not an override: it calls Activity.onCreate itself. It returns false and finishes when no
   * Guide is loaded, in which case no content view is set and the view fields stay null. Callers
   * must not continue their setup after a false result.
   */
  protected boolean onCreate(Bundle savedInstanceState, int layout, boolean showAsUp, boolean hasLayout)
    {
    boolean newGuide = true;
    super.onCreate(savedInstanceState);
            
    if (Guide.guide == null)
      {
      finish();
      newGuide = false;
      }
    else
      {
      setContentView(layout);
      
      getActionBar().setDisplayHomeAsUpEnabled(showAsUp);
      
      mBackgroundView = (ImageView)findViewById(R.id.background);
      
      mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
      
      // Only layouts that need layout-pass callbacks register here. onDestroy removes the listener
      // again whenever the drawer exists.
      if (hasLayout)
        mDrawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        
      mDrawerAdapter = new DrawerAdapter(this, mDrawerLayout);

      ListView     drawerList = (ListView)this.findViewById(R.id.drawer_list);
 
      drawerList.setAdapter(mDrawerAdapter);
      drawerList.setOnItemClickListener(mDrawerAdapter);
      
      // The layout may have no search view, so the focus listener is attached only when one is
      // found.
      mSearchView = (SearchView)findViewById(R.id.searchview);
      
      // Reminder to start search activity when Search View clicked
      
      if (mSearchView != null)
        mSearchView.setOnQueryTextFocusChangeListener(this);
      }
    
    return newGuide;
    }
  
  /**
   * Runs only on phones. On tablets the labels and titles stay unset, so onScroll(CharSequence,
   * ...) must only be driven after this has run on a phone.
   */
  protected void setupStaticHeaders()
    {
    if (!DeviceType.deviceIsTablet(this))
      {
      SearchScrollView searchScrollView = (SearchScrollView)findViewById(R.id.search_scroll_view);
      
      searchScrollView.setOnScrollListener(this);
      
      mFirstLabel = (Button)findViewById(R.id.first_label);
      mSecondLabel = (Button)findViewById(R.id.second_label);
      
      mDetailsLayout = (LinearLayout)findViewById(R.id.details_layout);
      
      int childCount = mDetailsLayout.getChildCount();
      
      // Non-button children are skipped, so index i in mTitles is the i-th button, not the i-th
      // child.
      for (int i = 0; i < childCount; i++)
        {
        View child = mDetailsLayout.getChildAt(i);
        
        if (child instanceof Button)
          mTitles.add((Button)child);
        }
      }
    }
  
  @Override
  public void onScroll(ScrollView scrollView, int x, int y, int oldx, int oldy)
    {
    }
  
  /**
   * Drives the two sticky header labels. Titles are scanned from last to first, and only those
   * whose visibility entry is VISIBLE count. Take A at 0-50 and B at 300-350. At scroll 320, B
   * straddles the offset, so the second label shows B, the first shows A, and both move by 300-320
   * = -20. At 400, B lies fully above, so the first label shows B with no offset. At 100, A lies
   * above, so the first label shows A. If nothing matches, both labels keep text. visibility must
   * hold at least mTitles.size() entries.
   */
  public void onScroll(CharSequence text, int scroll, int[] visibility)
    {
    CharSequence firstText = text;
    CharSequence secondText = text;
    int firstY = 0;
    int secondVisibility = View.INVISIBLE;
    
    for (int i = mTitles.size()-1; i >= 0; i--)
      {
      Button  b = mTitles.get(i);
      int top = b.getTop();
      int bottom = b.getBottom();
      
      if (visibility[i] == View.VISIBLE)
        {
        if (top < scroll && bottom > scroll)
          {
          secondText = b.getText();
          
          // Walks back to the nearest earlier visible title. If there is none, firstText stays the
          // passed-in text.
          for (int j = i; j > 0; j--)
            {
            b = mTitles.get(j-1);
            
            if (visibility[j-1] == View.VISIBLE)
              {
              firstText = b.getText();
              break;
              }
            }
          
          // When both labels would read the same, no offset is applied and the second label stays
          // hidden.
          if (!secondText.equals(firstText))
            {
            firstY = top - scroll;
            secondVisibility = View.VISIBLE;
            }
          break;
          }
        
        // A visible title that is below the offset falls through to the next earlier one.
        if (bottom <= scroll)
          {
          firstText = b.getText();
          break;
          }
        }
      }
    
    mFirstLabel.setTranslationY(firstY);
    mFirstLabel.setText(firstText);
    mSecondLabel.setTranslationY(firstY);
    mSecondLabel.setText(secondText);
    mSecondLabel.setVisibility(secondVisibility);
    }
 
  /**
   * Empty hook called by the layout listener and by onStart once the drawer already has a width.
   */
  public void onGlobalLayout()
    {
    }
  
  /**
   * TRIM_MEMORY_UI_HIDDEN and every higher level release the shared bitmap. The next onStart
   * scales InspireMe.backgroundImage() again.
   */
  public void onTrimMemory(int level)
    {
    // Respond once the UI is hidden or memory is lower
    
    if (level >= TRIM_MEMORY_UI_HIDDEN)
      {
      mInBackground = true;
      
      InspireMe.updateBackgroundImage();
      
      mBackground = null;
      }
    }
  
  protected void onDestroy()
    {
    // Undo layout listener
    
    super.onDestroy();
    
    // A single location update still pending would otherwise reach this destroyed activity.
    ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    
    // The drawer is null when onCreate finished early, so there is no listener to remove.
    if (mDrawerLayout != null)
      {
      // Below API 16 only the older removeGlobalOnLayoutListener name exists.
      if (Build.VERSION.SDK_INT < 16)
        mDrawerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      else 
        mDrawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    }
  
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
	  // Default menu. Subclasses can pass their own menu resource to the two-argument overload.
	  return onCreateOptionsMenu(menu, R.menu.home_page);
    }
	
  public boolean onCreateOptionsMenu(Menu menu, int menuID)
    {
    super.onCreateOptionsMenu(menu);
    
    getMenuInflater().inflate(menuID, menu);
    
    return true;
    }
  
  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
    {
    MenuItem item;
    
    super.onPrepareOptionsMenu(menu);
    
    // Menus without the search_query item skip the label. When the item is present, its action
    // view's label shows the current Guide search string.
    item = menu.findItem(R.id.search_query);
    
    if (item != null)  // if null, search view not in menu
      {
      View view = menu.findItem(R.id.search_query).getActionView();
      
      // Pick up search label from layout
      
      mSearchLabel = (TextView)view.findViewById(R.id.label);

      mSearchLabel.setText(Guide.guide.getSearchString());
      }
    
    return true;
    }
  
  protected void onPause()
    {
    // Image downloads still in flight are cancelled whenever this screen leaves the foreground.
    super.onPause();
    
    // Stop downloading images
    
    AAGetImageTask.AACancelGetImages();
    }
 
  public void showHomePage()
    {
    showHomePage(null);
    }
  
  public void showHomePage(String action)
    {
    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an existing home page
    // instance. The action extra is added only when action is non-null.
    Intent  homePageActivity = new Intent(this, HomePageActivity.getHomePageClass());
  
    // Clear all activities up to home page
    
    homePageActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    
    if (action != null)
      homePageActivity.putExtra("com.dormevio.aaguide.homepage", action);
    
    startActivity(homePageActivity);
    }
  
  // MARK:- AlertDialog Methods
  
  protected AlertDialog showDialog(String title, String message)
    {
    // Both buttons report to this activity's onClick, and the caller stores the returned dialog so
    // onClick and onDismiss can recognise it by reference. The negative button is the "Settings"
    // choice.
    AlertDialog.Builder  builder = new AlertDialog.Builder(this);
    
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton("OK", this);
    builder.setNegativeButton("Settings", this);
    
    AlertDialog dialog = builder.show();
    
    // The dismiss listener is attached to the dialog that builder.show() returns, after it is
    // already showing.
    dialog.setOnDismissListener(this);
    
    return dialog;
    }
  
  protected void showAirplaneModeDialog()
    {
    String message = "Turn Off Airplane Mode or Use Wi-Fi to Access Data"; // Don not localize
    
    mAirplaneDialog = showDialog(HomePageActivity.homePage.getDialogTitle(), message);
    }
  
  protected void showLocationDialog()
    {
    String appName = HomePageActivity.homePage.getAppName();
    String message = "Turn on Location Services to Allow \"" + appName + "Guide\" to Determine Your Location"; // Don not localize
    
    mLocationDialog = showDialog(HomePageActivity.homePage.getDialogTitle(), message);
    }
  
  protected boolean checkGooglePlayServices()
    {
    // Returns true only for SUCCESS, and shows a dialog otherwise. SERVICE_DISABLED gets an Enable
    // prompt and other recoverable codes get an Update prompt, each with Cancel. An unrecoverable
    // code gets a single OK button.
    int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

    if (result != ConnectionResult.SUCCESS)
      {
      String appName = HomePageActivity.homePage.getAppName();
      boolean recoverable;
      String title;
      String message;
      String buttonTitle;

      if ((recoverable = GooglePlayServicesUtil.isUserRecoverableError(result)) == true)
        {
        if (result == ConnectionResult.SERVICE_DISABLED)
          {
          title = "Enable Google Play Services"; // Do not localize;
          message = "Enable Google Play services to show maps of " + appName + " locations";
          buttonTitle = "Enable"; // Do not localize
          }
        else
          {
          title = "Update Google Play Services"; // Do not localize;
          message = "Upgrade to the latest version of Google Play services to show maps of " + appName + " locations";
          buttonTitle = "Update"; // Do not localize
          }
        }
      else
        {
        title = "Google Play Services"; // Do not localize
        message = "Maps of " + appName + " locations cannot be shown as the latest version of Goole Play services is not supported";
        buttonTitle = "OK";
        }

      AlertDialog.Builder  builder = new AlertDialog.Builder(this);

      builder.setTitle(title);
      builder.setMessage(message);
      builder.setPositiveButton(buttonTitle, this);
      if (recoverable == true)
        builder.setNegativeButton("Cancel", this);

      Dialog  dialog = builder.show();
      
      // Only recoverable dialogs are stored, so OK on the unrecoverable dialog matches no field in
      // onClick and just closes it.
      if (recoverable == true)
        mGooglePlayDialog = dialog;
      }
    
    return result == ConnectionResult.SUCCESS;
    }
  
  public void onClick(DialogInterface dialog, int button)
    {
    // The negative button is "Settings" on the internet and location dialogs. Android runs the
    // click handler before the dismiss, so mShowSettings is already set when
    // internetDialogDismissed reads it.
    if (button == DialogInterface.BUTTON_NEGATIVE)
      {
      if (dialog == mAirplaneDialog)
        {
        showHomePage("Airplane mode"); // Don not localize
        mShowSettings = true;
        }
      else if (dialog == mLocationDialog)
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
      else if (dialog == mWirelessDialog)
        {
        showHomePage("No internet"); // Don not localize
        mShowSettings = true;
        }
      }
    else
      {
      // The positive button on the Play services dialog re-reads the current status code and sends
      // its resolution PendingIntent. An exception from send is caught, and the dialog then only
      // closes.
      if (dialog == mGooglePlayDialog)
        {
        PendingIntent pendingIntent;
        int           result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
       
        pendingIntent = GooglePlayServicesUtil.getErrorPendingIntent(result, this, 0);

        try
          {
          pendingIntent.send();
          }
        catch (Exception e)
          {
          }
        }
      }
    }
  
  /**
   * Dismissed via OK or back: go to the home page with "Register". Dismissed via Settings: the
   * click handler has already navigated. The flag is reset either way.
   */
  private void internetDialogDismissed()
    {
    if (!mShowSettings)
      showHomePage("Register"); // Don not localize
    
    mShowSettings = false;
    }
  
  public void onDismiss (DialogInterface dialog)
    {
    // Clearing each field after dismissal stops a stale reference from matching a later dialog.
    if (dialog == mLocationDialog)
      mLocationDialog = null;
    else if (dialog == mAirplaneDialog)
      {
      internetDialogDismissed();
      mAirplaneDialog = null;
      }
    else if (dialog == mWirelessDialog)
      {
      internetDialogDismissed();
      mWirelessDialog = null;
      }
    else if (dialog == mGooglePlayDialog)
      mGooglePlayDialog = null;
    }
  
  // MARK:- Location Methods
  
  protected Location getLastKnownLocation()
    {
    // Prefers the cached GPS fix and falls back to the network fix. Returns null when neither
    // provider has one.
    LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    Location        location;

    // Try and get network and GPS locations if possible
    
    if ((location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)) == null)
      location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    
    return location;
    }
  
  protected boolean updateLocation()
    {
    // Returns true once a single update has been requested. With a null looper, the fix is
    // delivered to onLocationChanged on the calling thread's looper. onDestroy removes any request
    // still pending.
    String   strLocationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
    boolean  result = false;

    LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

    // && binds tighter than ||, so this means an empty provider list, or GPS and network both
    // disabled.
    if (strLocationProviders.isEmpty() ||
    		locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false  &&
    		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == false)
    	; // not turned on
    else
      {
      Criteria criteria = new Criteria();
      
      locationManager.requestSingleUpdate(criteria, this, null);

      result = true;
      }

    return result;
    }
  
  /**
   * Empty location hooks, left for subclasses to override.
   */
  public void onLocationChanged(Location location)
    {
    }

  public void onProviderDisabled(String provider)
    {
    }

  public void onProviderEnabled(String provider)
    {
    }

  public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
  
  // MARK:- General Methods
  
  @TargetApi(17)
  protected boolean airplaneMode()
  {
    boolean  isAirplaneModeOn;
    
    // API 17 moved the airplane setting to Settings.Global. A missing setting defaults to 0, which
    // reads as off.
    if (Build.VERSION.SDK_INT < 17)
      isAirplaneModeOn = Settings.System.getInt(this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    else
      isAirplaneModeOn = Settings.Global.getInt(this.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    
    return isAirplaneModeOn;
  }
  
  protected void onStart()
    {
    // Runs on each return to this activity, so Guide callbacks reach the visible screen.
    super.onStart();
    
    // Reset delegate on return to previous activity
    
    Guide.guide.setDelegate(this);
    
    if (mBackground == null)
      {
      // The frame is square, using the larger of the display's largest width and height, so one
      // bitmap covers both orientations. For example, a max size of 1080 by 1920 gives a 1920 by
      // 1920 frame. Below API 16 only the current size is available.
      Point  minSize = new Point();
      Point  maxSize = new Point();
      Display display = getWindowManager().getDefaultDisplay();
      
      if (Build.VERSION.SDK_INT < 16)
        display.getSize(maxSize);
      else
        display.getCurrentSizeRange(minSize, maxSize);
      
      int  maxDimension = Math.max(maxSize.x,  maxSize.y);
      Rect frame = new Rect(0, 0, maxDimension, maxDimension);
      
      mBackground = ScaleBitmap.scaledBitmapForResource(getResources(), InspireMe.backgroundImage(), frame, true);
      }
    
    if (mBackgroundView != null)
      mBackgroundView.setImageBitmap(mBackground);
    
    // Redraw if already laid out
    
    if (mDrawerLayout.getWidth() != 0)
      onGlobalLayout();
    
    // Clears the flag onTrimMemory set, once the activity is visible again.
    if (mInBackground)
      {
      mInBackground = false;
      }
    }
  
  protected void onResume()
    {
    super.onResume();
    
    // Set here as well as in onStart.
    Guide.guide.setDelegate(this);  // reset delegate on return to previous activity
    
    if (mSearchLabel != null)
      mSearchLabel.setText(Guide.guide.getSearchString());
    
    if (mSearchView != null)
      {
      String query = Guide.guide.getSearchString();
      
      // An empty search string shows the default "Search" hint.
      if (query.isEmpty())
        query = "Search"; // Don not localize
      
      mSearchView.setQueryHint(query);
      }
    }

  /**
   * Returns true for every item, including ones not handled here. The home button finishes this
   * activity.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
    {
    // Check for hamburger and action bar items
    
    int  menuItemId = item.getItemId();
    
    if (menuItemId == R.id.open_drawer)
      {
      if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
        // The drawer list is refreshed before each opening.
        mDrawerAdapter.notifyDataSetChanged();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
      else
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
      }
    else if (menuItemId == R.id.action_search)
      {
      mDrawerLayout.closeDrawer(Gravity.RIGHT);
      
      // Display Smart Search ViewActivity here
      
      startSearchActivity();
      }
    else if (menuItemId == android.R.id.home)
      {
      finish();
      }
    
    return true;
    }
  
  /**
   * Returns null here. Subclasses that show establishments override it, and a null result sends no
   * establishments extra.
   */
  public JSONArray establishmentsForMap()
    {
    return null;
    }
  
  /**
   * The establishments array is passed as a JSON string extra.
   */
  private void startSearchActivity()
    {
    Intent searchActivity  = new Intent(this, SearchActivity.class);
    JSONArray establishments = establishmentsForMap();
    
    // Load establishment details if establisments involved
    
    if (establishments != null)
       searchActivity.putExtra("com.dormevio.aaguide.establishments", establishmentsForMap().toString());
    
    startActivity(searchActivity);
    }
  
  public void startMapActivity()
    {
    // Implemented by subclasses
    }
  
  /**
   * establishments must be non-null. putBack is passed as the from_details extra.
   */
  public void startMapActivity(JSONArray establishments, boolean putBack)
    {
    Intent  mapActivity = new Intent(this, MapActivity.class);
        
    mapActivity.putExtra("com.dormevio.aaguide.establishments", establishments.toString());
    mapActivity.putExtra("com.dormevio.aaguide.from_details", putBack);

    startActivity(mapActivity);
    }
  
  // MARK:- OnFocusChangeListener Method
  
  public void onFocusChange(View v, boolean hasFocus)
    {
    // Focus on the search view starts the search activity
    
    if (hasFocus)
      {
      // The layout's search view loses focus before the search activity opens.
      SearchView searchView = (SearchView)findViewById(R.id.searchview);
      
      searchView.clearFocus();
      
      startSearchActivity();
      }
    }
  
  // MARK:- Guide Delegate Method
  
  public void updateTimedOut(boolean refresh)
    {
    // Alert user that we are still attempting to update
    
    String message =
        "Still attempting to retrieve AA content. Please be patient or try again later."; // Don not localize

    // Shown as a short toast, with no dialog.
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  
  /**
   * Airplane mode gets its own dialog. Otherwise the no-internet dialog is stored in
   * mWirelessDialog, so its dismissal returns to the home page with "Register" unless Settings was
   * chosen.
   */
  public void updateFailed()
    {
    if (airplaneMode())
      showAirplaneModeDialog();
    else
      {
      String message =
          "You do not have an internet connection. Please try again when you have an internet connection"; // Don not localize
      
      mWirelessDialog = showDialog(HomePageActivity.homePage.getDialogTitle(), message);
      }
    }
  
  /**
   * Empty delegate hook.
   */
  public void updatesAvailable()
    {
    
    }
  
  /**
   * Empty delegate hook, overridden by subclasses.
   */
  public void update(Object delegate)
    {
    // Implemented by subclasses
    }
  }
