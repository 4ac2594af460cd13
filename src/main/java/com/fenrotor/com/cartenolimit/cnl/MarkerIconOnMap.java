/*
 * Wraps one address entry as a map marker that carries a downloaded icon. StartWorking reads the
 * coordinates first, then asks ImageLoader for the image keyed by "num_enseigne". Only when that
 * bitmap arrives does it add a marker with the address as title and postcode plus city as snippet,
 * remembering it in customMarker. OnClickMarker can be handed any clicked marker and reacts only
 * to its own. It asks for confirmation and, on yes, launches the maps activity with driving
 * directions to the address. Until the image finishes loading, customMarker is null and no click
 * matches.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkerIconOnMap {
    GoogleMap nMap;
    JSONObject nData;
    /**
     * Stays null if the image load fails or is cancelled, or if the address fields are missing,
     * because no marker is added in those cases.
     */
    Marker customMarker;
    public MarkerIconOnMap(GoogleMap map, JSONObject Data)
    {
        nMap=map;
        nData = Data;
    }
    public void OnClickMarker(Marker mk,final Activity act)
    {
        // mk is compared with equals, so a null customMarker never matches. Callers can therefore
        // offer every marker to every instance, and only the owner opens a dialog.
        if(mk.equals(customMarker))
        {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // One listener serves both dialog buttons, and which tells them apart; only
                    // the positive button does anything.
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:

                            try {
                                JSONObject ob = nData;
                                // The destination is the coordinates followed by a label in
                                // parentheses. For example, lat "48.8" and long "2.3" give
                                // daddr=48.8,2.3 followed by the address, postcode and city joined
                                // by spaces.
                                String uri = String.format(Locale.FRANCE, "http://maps.google.com/maps?daddr=%s,%s (%s)", ob.getString("lat_adresse"),ob.getString("long_adresse"), ob.getString("adresse1_adresse") + " " + ob.getString("cp_adresse") + " " + ob.getString("ville_adresse"));
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                                // Directs the intent to the named maps package and activity
                                // instead of letting the system pick a handler.
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                act.startActivity(intent);
                            } catch (JSONException e) {
                                // A missing address key stops here, before any activity is
                                // started.
                                e.printStackTrace();
                            }

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setMessage("Vous allez passer sur l'application de navigation.\n Voulez vous continuer?").setPositiveButton("Oui", dialogClickListener)
                    .setNegativeButton("Non", dialogClickListener).show();
        }
    }
    public void StartWorking() throws JSONException {
        // The image address is a fixed prefix followed by the entry's num_enseigne.
        String url = "http://offers.example/image/image/" + nData.getString("num_enseigne");
        // The coordinates are read before the download starts. Missing or non-numeric values
        // therefore throw JSONException to the caller, and no image is requested.
        final LatLng latLng = new LatLng(nData.getDouble("lat_adresse"), nData.getDouble("long_adresse"));

        // Loading is asynchronous, and the marker is added only from onLoadingComplete; the other
        // callbacks leave the map untouched.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                try {
                    // customMarker is assigned here, so it becomes clickable only once the icon
                    // exists.
                    customMarker = nMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(nData.getString("adresse1_adresse"))
                            .snippet(nData.getString("cp_adresse") + " " + nData.getString("ville_adresse"))
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
}
