/*
 * Stand-in for Google Maps' CameraUpdate (the real one needs Google Play services on a device): the target and the zoom that a camera move sets, each null when it keeps the old one.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
