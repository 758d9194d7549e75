/*
 * Fills the Inspire Me grid cells. ThumbnailAdapter.getView supplies a new or reused cell, and
 * this class sets that cell's image and title from the InspireMe entry at the same position.
 * InspireMe.count() decides how many cells there are, and a tap starts InspireMeActivity with the
 * tapped position as an extra.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.dormevio.aaguide.Activities.InspireMeActivity;
import com.dormevio.aaguide.R;
import com.dormevio.aaguide.Views.AAImageView;
import com.dormevio.aaguide.models.InspireMe;

/**
 * The home page's Inspire Me grid: one cell per region, showing its thumbnail and label.
 */
public class InspireMeAdapter extends ThumbnailAdapter {

    public InspireMeAdapter(Context c) {
        super(c);
    }

    @Override
    public int getCount() {
        // The positions 0 to count-1 are the indices that getView passes to InspireMe.inspireMe
        // and that onItemClick puts in the intent.
        return InspireMe.count();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell still shows its earlier entry, so the image and title below are set again
        // on every call.
        View v = super.getView(position, convertView, parent);
        InspireMe inspireMe = InspireMe.inspireMe(position);
        AAImageView ai = (AAImageView)v.findViewById(R.id.image);
        // Establishment -1 makes the image index a drawable resource.
        ai.setImage(inspireMe.getThumbnailResource(), -1, ScaleType.CENTER_CROP, true);
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setText(inspireMe.getLabel());
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(mContext, InspireMeActivity.class);
        // Only the grid position is sent, under this key, so the receiving activity must read the
        // same key and look the entry up by that index.
        intent.putExtra("com.dormevio.aaguide.inspireme", i);
        mContext.startActivity(intent);
    }
}
