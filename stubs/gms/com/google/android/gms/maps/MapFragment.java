// Stand-in for the Google Maps API (no registry serves it here): a fragment whose view is the
// stand-in map, ready as soon as the layout that declares it is inflated.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private GoogleMap mMap;

    public GoogleMap getMap() {
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null)
            mMap = new GoogleMap(inflater.getContext());
        return mMap.getView();
    }
}
