/*
 * Drives the navigation drawer's list of six fixed labels. getView enables each row from the
 * current Guide.guide state. onItemClick closes the drawer and acts at once, except for About and
 * Key & Legends, whose position is stored. onDrawerClosed opens those screens once the drawer is
 * shut, as dialog activities on tablets and full activities otherwise.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dormevio.aaguide.Activities.AboutActivity;
import com.dormevio.aaguide.Activities.AboutDialogActivity;
import com.dormevio.aaguide.Activities.GuideActivity;
import com.dormevio.aaguide.Activities.LegendActivity;
import com.dormevio.aaguide.Activities.LegendDialogActivity;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.models.Guide;
import com.dormevio.aaguide.utilities.DeviceType;

import org.json.JSONArray;

public class DrawerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, DrawerLayout.DrawerListener {
    private GuideActivity mGuideActivity;
    private DrawerLayout mDrawerLayout;
    /**
     * The labels also act as keys: getView and onItemClick compare against them, and the remaining
     * ones are passed to showHomePage, so renaming one means changing those checks too.
     */
    private String mDrawerItems[] = {"Near Me", "Map", "Favourites", "Inspire Me", "Key & Legends", "About"};
    private int mPosition = -1; // No position has been selected

    public DrawerAdapter(GuideActivity guideActivity, DrawerLayout drawerLayout) {
        super();
        mGuideActivity = guideActivity;
        mDrawerLayout = drawerLayout;
        // The adapter registers itself here so that onDrawerClosed gets called; setDrawerListener
        // keeps a single listener, so this replaces any set earlier.
        mDrawerLayout.setDrawerListener(this);
    }

    @Override
    public int getCount() {
        return mDrawerItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified only by position, so there is no item object or id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater)mGuideActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tv = (TextView) li.inflate(R.layout.drawer_item, null);
        }
        else {
            tv = (TextView)convertView;
        }
        tv.setText(mDrawerItems[position]);
        if (mDrawerItems[position].equals("Near Me")) {
            // Near Me needs both loaded data and a known location.
            tv.setEnabled(Guide.guide.getDataAvailable()  &&  ((Guide.guide.getNearMeLocation() != null)));
        }
        else if (mDrawerItems[position].equals("Favourites")) {
            // Favourites is enabled only when at least one favourite exists.
            tv.setEnabled(Guide.guide.favourites().length() != 0);
        }
        else if (mDrawerItems[position].equals("Map")) {
            JSONArray array = mGuideActivity.establishmentsForMap();
            // Map needs establishments to plot, loaded data and working Google Play services.
            tv.setEnabled(array != null  &&  array.length() != 0  &&  Guide.guide.getDataAvailable()
                    &&  GooglePlayServicesUtil.isGooglePlayServicesAvailable(mGuideActivity) == ConnectionResult.SUCCESS);
        }
        return tv;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The drawer is closed and the row unchecked first, so no selection highlight is left
        // behind.
        mDrawerLayout.closeDrawers();
        ((ListView)adapterView).setItemChecked(i, false);
        // Taps on disabled rows are ignored.
        if (view.isEnabled()) {
            if (mDrawerItems[i] == "About"  ||  mDrawerItems[i] == "Key & Legends")
                mPosition = i; // Defer opening the dialog until the drawer closes
            else if (mDrawerItems[i] == "Map") {
                mGuideActivity.startMapActivity();
            }
            else
                mGuideActivity.showHomePage(mDrawerItems[i]);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Nothing is pending when no About or Key & Legends tap came before this close.
        if (mPosition != -1) {
            boolean isTablet = DeviceType.deviceIsTablet(mGuideActivity);
            if (mDrawerItems[mPosition] == "About") {
                Intent intent = new Intent(mGuideActivity, isTablet ? AboutDialogActivity.class : AboutActivity.class);
                mGuideActivity.startActivity(intent);
            }
            else if (mDrawerItems[mPosition] == "Key & Legends") {
                Intent intent = new Intent(mGuideActivity, isTablet ? LegendDialogActivity.class : LegendActivity.class);
                mGuideActivity.startActivity(intent);
            }
            // Cleared so later closes of the drawer do not reopen the screen.
            mPosition = -1;
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
