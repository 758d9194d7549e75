/*
 * Uses SummaryAdapter's rows for favourites and only changes each row's background colour after
 * the parent has bound it.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

public class FavouritesAdapter extends SummaryAdapter implements AdapterView.OnItemClickListener {

    public FavouritesAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout rl = (RelativeLayout)super.getView(position, convertView, parent);
        rl.setBackgroundColor(0xc0ffcc00);
        return rl;
    }

}
