/*
 * Runs DetailsActivity under Robolectric against the test server that Banc starts, for shop 1,
 * which has a reduction and a code, and shop 2, which has neither. ouvrir opens a session and sets
 * the device's last known position before setup, then waits for both the details and the
 * addresses. The tests read the header views, the address list tab, the map tab, and the
 * navigation intents that the list and the map start. The last test gives no position and checks
 * that closing the screen ends the GPS wait.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DetailsActivityTest extends Banc {

    /**
     * The navigation URI expected for shop 1's first address, from both the list and the map: its
     * latitude and longitude, then street, postal code and city in parentheses.
     */
    private static final String NAVIGATION = "http://maps.google.com/maps?daddr=45.7625,4.8330 (3 rue Merciere 69002 Lyon)";

    /** Opens DetailsActivity for an enseigne, the device standing on Lyon's Place des Terreaux. */
    private DetailsActivity ouvrir(int enseigne) throws Exception {
        connecter();
        placerLAppareil(45.7670, 4.8340);
        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("enseigneid", enseigne)).setup().get();
        // Both fields must be set, since the header, the list and the map read them.
        attendre(() -> details.Details != null && details.BaseData != null);
        return details;
    }

    private static String texte(DetailsActivity details, int vue) {
        // Text of the TextView with that id.
        return ((TextView) details.findViewById(vue)).getText().toString();
    }

    /** Shows the tabs one after the other. */
    private static void onglets(DetailsActivity details, int... suite) {
        FragmentTabHost onglets = (FragmentTabHost) details.findViewById(android.R.id.tabhost);
        for (int onglet : suite) {
            onglets.setCurrentTab(onglet);
            // Idling after each switch runs the tab host's pending fragment work before the next
            // tab is shown.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void leDetailAfficheLaReductionEtLeCode() throws Exception {
        DetailsActivity details = ouvrir(1);

        assertEquals("Le Bouchon Lyonnais", texte(details, R.id.Titre));
        assertEquals("Remise immediate", texte(details, R.id.typedereduction));
        assertEquals("-20%", texte(details, R.id.reductiondetails));
        assertEquals("Sur l'addition", texte(details, R.id.reduction1));
        assertEquals("Hors boissons", texte(details, R.id.reduction2));
        assertEquals("Valable le midi en semaine", texte(details, R.id.restriction));
        assertEquals("CNL20", texte(details, R.id.codedereduction));
        // VISIBLE because shop 1 has a code.
        assertEquals(View.VISIBLE, details.findViewById(R.id.codered).getVisibility());
        assertEquals("http://offers.example/visuel/1.html", shadowOf((WebView) details.findViewById(R.id.details)).getLastLoadedUrl());
        final ImageView logo = (ImageView) details.findViewById(R.id.LogoDetail);
        // Waits for the loaded bitmap, 32 pixels wide, instead of whatever the view shows before
        // it arrives.
        attendre(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 32);
    }

    @Test
    public void sansReductionNiCodeLeDetailAfficheDealEtCacheLeCode() throws Exception {
        DetailsActivity details = ouvrir(2);

        // With no reduction, "DEAL" takes the reduction's place.
        assertEquals("DEAL", texte(details, R.id.reductiondetails));
        // INVISIBLE, not GONE, so the code block keeps its space in the layout.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.codered).getVisibility());
    }

    @Test
    public void lesAdressesSontListeesEtOuiLanceLaNavigation() throws Exception {
        DetailsActivity details = ouvrir(1);
        // Tab 1 holds the address list.
        onglets(details, 1);
        ListView liste = (ListView) details.findViewById(R.id.addresseview);

        assertEquals(2, liste.getAdapter().getCount());
        View ligne = liste.getAdapter().getView(0, null, liste);
        // About 0.5 km separates the device at 45.7670, 4.8340 from this address at 45.7625,
        // 4.8330, as 0.0045 degrees of latitude is about 500 m.
        assertEquals("0.5 Km", ((TextView) ligne.findViewById(R.id.distance)).getText().toString());
        assertEquals("0478000001", ((TextView) ligne.findViewById(R.id.telephone)).getText().toString());
        assertEquals("69002 Lyon", ((TextView) ligne.findViewById(R.id.cpville)).getText().toString());
        assertEquals("3 rue Merciere", ((TextView) ligne.findViewById(R.id.Adresse)).getText().toString());

        liste.performItemClick(ligne, 0, 0);
        // The negative button closes the dialog and starts nothing.
        assertNull(repondre(DialogInterface.BUTTON_NEGATIVE));
        liste.performItemClick(ligne, 0, 0);
        Intent navigation = repondre(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("com.google.android.maps.MapsActivity", navigation.getComponent().getClassName());
        // The list's positive button sends the same URI as the map's info window below.
        assertEquals(NAVIGATION, navigation.getData().toString());
    }

    @Test
    public void laCarteMontreLesAdressesEtRevientApresUnAutreOnglet() throws Exception {
        DetailsActivity details = ouvrir(1);
        // Map tab, first tab, then the map again: the markers must be there after another tab has
        // been shown.
        onglets(details, 2, 0, 2);
        // Tab index 2 carries the tag "tab3".
        mapdetails carte = (mapdetails) details.getSupportFragmentManager().findFragmentByTag("tab3");
        GoogleMap map = ((SupportMapFragment) carte.getChildFragmentManager().findFragmentById(R.id.map)).getMap();

        assertEquals(2, map.getMarkers().size());
        Marker merciere = null;
        Set<String> titres = new HashSet<String>();
        for (Marker marker : map.getMarkers()) {
            titres.add(marker.getTitle() + ", " + marker.getSnippet());
            merciere = marker.getTitle().equals("3 rue Merciere") ? marker : merciere;
        }
        // Each marker's title is the street address and its snippet the postal code and city.
        assertEquals(new HashSet<String>(Arrays.asList("3 rue Merciere, 69002 Lyon", "20 cours Gambetta, 69007 Lyon")), titres);
        assertEquals(45.7670, map.getCameraTarget().latitude, 1e-9);
        // The camera centres on the device at zoom 10.
        assertEquals(10f, map.getZoom(), 0f);
        map.clickInfoWindow(merciere);
        assertEquals(NAVIGATION, repondre(DialogInterface.BUTTON_POSITIVE).getData().toString());
    }

    @Test
    public void sansPositionQuitterLEcranArreteLAttenteDuGps() throws Exception {
        connecter();
        // No position is set here, so the screen has to wait for a GPS update.
        ActivityController<DetailsActivity> ecran = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("enseigneid", 1)).setup();
        final LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        attendre(() -> !shadowOf(gps).getLocationUpdateListeners().isEmpty());

        ecran.pause().stop().destroy();
        // Destroying the screen removes the GPS listener that was waiting for a fix.
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }
}
