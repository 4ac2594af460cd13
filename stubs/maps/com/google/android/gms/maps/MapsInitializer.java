/*
 * Stand-in for Google Maps' MapsInitializer (the real one needs Google Play services on a device): there is nothing to initialise here.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
