/*
 * Base class for image grids. getView inflates the image layout for a new cell and returns a
 * reused cell unchanged. Subclasses call it first and then fill in the image and title, and
 * because the class is abstract they also supply getCount and the onItemClick handler.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dormevio.aaguide.R;

/**
 * Grid of image cells, each an AAImageView with a title beneath; subclasses fill the cells and
 * handle taps.
 */
public abstract class ThumbnailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    protected Context mContext;

    public ThumbnailAdapter(Context c) {
        mContext = c;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so the inflater does not apply the layout
            // parameters set on the layout's root.
            v = li.inflate(R.layout.image, null);
        }
        return v;
    }
}
