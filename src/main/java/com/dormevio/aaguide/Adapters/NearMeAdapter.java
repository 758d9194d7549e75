/*
 * Shows summary rows with a spinner standing in until items arrive. getCount is fixed at nine
 * whatever mItems holds; with no items each row shows its spinner and hides its content, using
 * INVISIBLE so the row keeps its size. A tap is passed on only for positions that have an item.
 */
package com.dormevio.aaguide.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dormevio.aaguide.R;

public class NearMeAdapter extends SummaryAdapter {
    public NearMeAdapter(Context c) {
        super(c);
    }

    @Override
    public int getCount() {
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout rl = (RelativeLayout)super.getView(position, convertView, parent);
        boolean items = mItems != null  &&  mItems.size() > 0;
        ProgressBar pb = (ProgressBar)rl.findViewById(R.id.spinner);
        pb.setVisibility(items ? View.INVISIBLE : View.VISIBLE);
        View v = rl.findViewById(R.id.toplevel);
        v.setVisibility(items ? View.VISIBLE : View.INVISIBLE);
        rl.setVisibility(View.VISIBLE);
        return rl;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mItems != null  &&  mItems.size() > i)
            super.onItemClick(adapterView, view, i, l);
    }
}
