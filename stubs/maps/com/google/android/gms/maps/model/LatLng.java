/*
 * Stand-in for Google Maps' LatLng (the real one needs Google Play services on a device): a latitude and a longitude.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
