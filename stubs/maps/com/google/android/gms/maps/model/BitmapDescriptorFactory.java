/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (the real one needs Google Play services on a device): makes a marker image of a bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
