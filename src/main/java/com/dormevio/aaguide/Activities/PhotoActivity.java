/*
 * Shows an establishment's photos in a swipeable pager, with a one-row grid of page indicators.
 * The three-argument onCreate does the setup, so subclasses can pass another layout. Images load
 * in onStart from the establishment JSON in the intent. mFirstImage follows the image on screen:
 * it starts from the intent, is replaced by saved state and changes on each page selection, so a
 * recreated screen reopens at the same photo. onPageAdded keeps the indicator count and visibility
 * in step with the photo adapter.
 */
package com.dormevio.aaguide.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.dormevio.aaguide.Adapters.PageAdapter;
import com.dormevio.aaguide.Adapters.PhotoAdapter;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.WrappingGridView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoActivity extends GuideActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    /**
     * Holds an image index, not a pager position; onPageSelected converts between the two through
     * getImageIndexAtPosition.
     */
    protected int mFirstImage = 0;

    protected ViewPager mViewPager;
    protected PhotoAdapter mPhotoAdapter;

    private WrappingGridView mGridView;
    private PageAdapter mPageAdapter;

    private JSONObject mEstablishment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_photo, true);
    }

    /**
     * Returns false without further setup when the parent's setup reports false.
     */
    protected boolean onCreate(Bundle savedInstanceState, int layoutID, boolean enableUp) {
        if (!super.onCreate(savedInstanceState, layoutID, enableUp, false))
            return false;

        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mPhotoAdapter = new PhotoAdapter(this);
        mViewPager.setAdapter(mPhotoAdapter);
        mViewPager.setOnPageChangeListener(this);

        mGridView = (WrappingGridView)findViewById(R.id.gridview);
        mPageAdapter = new PageAdapter(this);
        mGridView.setAdapter(mPageAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setRowHeight(40);
        mGridView.setMyColumnWidth(20);
        mGridView.setNumRows(1);
        mGridView.setVisibility(View.INVISIBLE);  // shown when there is more than one photo

        Intent intent = getIntent();
        String json = intent.getStringExtra("com.dormevio.aaguide.establishment");
        if (json != null) {
            // The image index is read only when the establishment extra is present.
            mFirstImage = intent.getIntExtra("com.dormevio.aaguide.imageindex", 0);
            try {
                mEstablishment = new JSONObject(json);
            } catch (Exception e) {
            }
        }

        // Saved state takes priority over the intent, so after recreation the last image viewed is
        // shown.
        if (savedInstanceState != null)
            mFirstImage = savedInstanceState.getInt("FirstImage");

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Because loading happens in onStart, it runs again each time the screen becomes visible.
        if (mEstablishment != null)
            mPhotoAdapter.loadImages(mViewPager, mEstablishment, mFirstImage);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("FirstImage", mFirstImage);
    }

    @Override
    public JSONArray establishmentsForMap() {
        // Wraps the single establishment as a one-element array for the map screen.
        JSONArray establishments = new JSONArray();
        establishments.put(mEstablishment);

        return establishments;
    }

    @Override
    public void startMapActivity() {
        super.startMapActivity(establishmentsForMap(), true);
    }

    public void onPageAdded() {
        int numImages = mPhotoAdapter.getCount();
        // The indicators appear only once a second page exists, so with one photo the grid stays
        // hidden.
        if (numImages > 1) {
            mGridView.setVisibility(View.VISIBLE);
        }
        mPageAdapter.setCount(numImages);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPageAdapter.setCurrentPage(position);
        // Recorded so that onSaveInstanceState stores the image now on screen.
        mFirstImage = mPhotoAdapter.getImageIndexAtPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void showNextPage(View view) {
        int currentItem = mViewPager.getCurrentItem();
        // Stops at the last page instead of wrapping, and showPreviousPage likewise stops at 0.
        if (++currentItem < mViewPager.getAdapter().getCount())
            mViewPager.setCurrentItem(currentItem, true);
    }

    public void showPreviousPage(View view) {
        int currentItem = mViewPager.getCurrentItem();
        if (--currentItem >= 0)
            mViewPager.setCurrentItem(currentItem, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A grid cell's position is used directly as a pager position, one cell per page.
        mViewPager.setCurrentItem(position, true);
    }
}
