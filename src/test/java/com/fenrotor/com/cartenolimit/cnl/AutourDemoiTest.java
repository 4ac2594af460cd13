/*
 * Runs AutourDemoi under Robolectric against the test server that Banc starts. Each test opens a
 * session and, except the last, sets the device's last known position before building the
 * activity, so the nearby request leaves at once. The checks read the markers on the map that
 * mapautourdemoi holds, the data kept in BaseData, the navigation and filter intents, and the GPS
 * listener left after the screen closes.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AutourDemoiTest extends Banc {

    /**
     * The session comes first because onCreate runs the session check during setup; the position
     * before it, so OnSessionPassed finds a last known fix instead of waiting for GPS.
     */
    private AutourDemoi ouvrir(Intent intent) throws Exception {
        connecter();
        placerLAppareil(45.7670, 4.8340);
        final AutourDemoi autour = Robolectric.buildActivity(AutourDemoi.class, intent).setup().get();
        // BaseData is set only when Completed accepts the reply.
        attendre(() -> autour.BaseData != null);
        return autour;
    }

    private static GoogleMap carte(AutourDemoi autour) {
        // The map is a SupportMapFragment nested in the container's fragment, under R.id.map.
        mapautourdemoi fragment = (mapautourdemoi) autour.getSupportFragmentManager().findFragmentById(R.id.container);
        return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void lesEnseignesProchesSontSurLaCarteEtOuiLanceLaNavigation() throws Exception {
        // Category 1 returns three addresses, which give two markers below.
        AutourDemoi autour = ouvrir(new Intent(Intent.ACTION_MAIN).putExtra("catid", 1));
        final GoogleMap map = carte(autour);
        // Universal Image Loader 1.9.1 cancels a second load of a logo that is still loading, so
        // a shop's other addresses wait for its logo: one marker a shop here.
        attendre(() -> map.getMarkers().size() == 2);

        assertEquals(3, autour.BaseData.length());
        // The reply lists its rows nearest first, at least for the first two.
        assertTrue(autour.BaseData.getJSONObject(0).getDouble("distance") <= autour.BaseData.getJSONObject(1).getDouble("distance"));
        Marker marker = map.getMarkers().get(map.getMarkers().size() - 1);
        assertNotNull(marker.getIcon());
        // The camera centres on the device, whose latitude is 45.7670.
        assertEquals(45.7670, map.getCameraTarget().latitude, 1e-9);
        map.clickInfoWindow(marker);
        // Clicking the info window opens a dialog, and its positive button starts the navigation.
        Intent navigation = repondre(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.google.android.maps.MapsActivity", navigation.getComponent().getClassName());
        JSONObject adresse = null;
        // Finds the BaseData row whose street address is the marker's title; with several matches
        // the last one wins.
        for (int i = 0; i < autour.BaseData.length(); i++) {
            adresse = marker.getTitle().equals(autour.BaseData.getJSONObject(i).getString("adresse1_adresse")) ? autour.BaseData.getJSONObject(i) : adresse;
        }
        // The destination is the row's latitude and longitude, followed by the marker's title and
        // snippet in parentheses.
        assertEquals("http://maps.google.com/maps?daddr=" + adresse.getString("lat_adresse") + "," + adresse.getString("long_adresse")
                + " (" + marker.getTitle() + " " + marker.getSnippet() + ")", navigation.getData().toString());

        autour.findViewById(R.id.filtrer).performClick();
        Intent filtrer = activiteSuivante();
        assertEquals(Filtrer.class.getName(), filtrer.getComponent().getClassName());
        // The filter button on this screen passes callingPage 1.
        assertEquals(1, filtrer.getIntExtra("callingPage", 0));
    }

    @Test
    public void laCarteNeMontreQueVingtEnseignes() throws Exception {
        // Category 3 gives a single marker.
        AutourDemoi autour = ouvrir(new Intent(Intent.ACTION_MAIN).putExtra("catid", 3));
        final GoogleMap map = carte(autour);
        attendre(() -> map.getMarkers().size() == 1);
        JSONArray nombreuses = new JSONArray();
        // 25 copies of the first row, each with its own shop number 0 to 24, so none is merged
        // with another.
        for (int i = 0; i < 25; i++) {
            nombreuses.put(new JSONObject(autour.BaseData.getJSONObject(0).toString()).put("num_enseigne", String.valueOf(i)));
        }
        autour.BaseData = nombreuses;
        ((mapautourdemoi) autour.getSupportFragmentManager().findFragmentById(R.id.container)).StartDownLoadData();

        attendre(() -> map.getMarkers().size() >= 1 + 20);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // 1 earlier marker plus 20 new ones: 25 shops were given, and the sleep and idle above
        // leave time for any extra marker to appear.
        assertEquals(1 + 20, map.getMarkers().size());
    }

    @Test
    public void auRetourSurLEcranLesEnseignesSontRedessineesUneFois() throws Exception {
        connecter();
        placerLAppareil(45.7670, 4.8340);
        // Kept as a controller so the test can take the screen through its lifecycle.
        ActivityController<AutourDemoi> ecran = Robolectric.buildActivity(AutourDemoi.class,
                new Intent(Intent.ACTION_MAIN).putExtra("catid", 1)).setup();
        final GoogleMap map = carte(ecran.get());
        attendre(() -> map.getMarkers().size() == 2);

        // Leaving and coming back draws the two shops again without clearing the first markers, so
        // 2 becomes 4.
        ecran.pause().stop().restart().start().resume();
        attendre(() -> map.getMarkers().size() == 4);
        // A layout pass, then time for any logo that it would load to become a marker.
        ecran.get().findViewById(R.id.container).requestLayout();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 4: the return drew the shops one time and no more.
        assertEquals(4, map.getMarkers().size());
    }

    @Test
    public void sansPositionQuitterLEcranArreteLAttenteDuGps() throws Exception {
        connecter();
        // No position is set here, so OnSessionPassed has to wait for a GPS update.
        ActivityController<AutourDemoi> ecran = Robolectric.buildActivity(AutourDemoi.class).setup();
        final LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A registered listener shows the session check has passed and the GPS wait has begun.
        attendre(() -> !shadowOf(gps).getLocationUpdateListeners().isEmpty());

        ecran.pause().stop().destroy();
        // onDestroy removes the pending listener.
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }
}
