// Stand-in for the Google Maps API (no registry serves it here): maps positions onto the map's
// view from its camera.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final GoogleMap mMap;

    Projection(GoogleMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng position) {
        double[] xy = mMap.toScreen(position);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }
}
