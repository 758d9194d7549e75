// Stand-in for the Google Maps API (no registry serves it here).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mMyLocationButtonEnabled = true;
    private boolean mZoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
