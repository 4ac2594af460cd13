/*
 * Stand-in for Google Maps' MapView (the real one needs Google Play services on a device): only the type, which the fragments declare a field of.
 */
package com.google.android.gms.maps;

public class MapView {
}
