/*
 * Feeds a row of page-indicator dots. The owner sets the page count and the current page. Each
 * setter calls notifyDataSetChanged so the attached view redraws, and getView gives the one
 * position equal to the current page the current_page drawable and every other position the plain
 * one.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dormevio.aaguide.R;

/**
 * Page indicators of the photo pager: one dot per page, the current page drawn differently.
 */
public class PageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This stays zero until setCount is called, so no dots show before then.
     */
    private int mCount = 0;
    /**
     * If this value is outside 0 to mCount-1, no dot is drawn as current.
     */
    private int mCurrentPage = 0;

    public PageAdapter(Context c) {
        mContext = c;
    }

    public void setCount(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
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
        // A reused view is cast straight to ImageView, so the root of the page_indicator layout
        // has to be an ImageView.
        ImageView v = (ImageView)convertView;

        if (v == null) {
            LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = (ImageView)li.inflate(R.layout.page_indicator, null);
        }
        v.setImageResource(position == mCurrentPage ? R.drawable.current_page : R.drawable.page);
        return v;
    }
}
