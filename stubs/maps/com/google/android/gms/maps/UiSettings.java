/*
 * Stand-in for Google Maps' UiSettings (the real one needs Google Play services on a device): keeps whether the my-location button is on.
 */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
