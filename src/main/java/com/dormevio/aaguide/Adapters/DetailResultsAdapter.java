/*
 * Lists each establishment in mItems as a full detail view instead of a summary row. A row is
 * inflated from the details layout or reused from convertView, then filled by
 * DetailAdapter.prepareDetailView.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dormevio.aaguide.R;

import org.json.JSONObject;

public class DetailResultsAdapter extends SummaryAdapter implements AdapterView.OnItemClickListener {

    public DetailResultsAdapter(Context c) {
        super(c);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout v;

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = (RelativeLayout) li.inflate(R.layout.details, null);
        }
        else {
            v = (RelativeLayout)convertView;
        }
        try {
            JSONObject establishment = mItems.get(position);
            DetailAdapter.prepareDetailView(v, establishment);
        } catch (Exception e) {
        }
        return v;
    }
}
