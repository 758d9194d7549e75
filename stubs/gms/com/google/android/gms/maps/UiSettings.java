// Stand-in for the Google Maps API (no registry serves it here). The stand-in map draws no
// my-location button or zoom controls, so these settings have nothing to switch.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
