// Stand-in for the Google Maps API (no registry serves it here).
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
