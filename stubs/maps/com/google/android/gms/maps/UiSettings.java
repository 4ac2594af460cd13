/*
 * Stand-in for Google Maps' UiSettings (the real one needs Google Play services on a device): the map draws no buttons, so it has nothing to keep.
 */
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
