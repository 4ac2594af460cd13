/*
 * Tests NosOffres. ouvrir connects, builds the screen with the given Intent and waits for its list
 * adapter; nom builds one row to read its nomenseigne text. With catid 1 the list holds that
 * category's two offers, a row click opens DetailsActivity with an enseigneid, and filtrer opens
 * Filtrer with callingPage 0. With no catid all four offers show, and the options menu items clear
 * the image loader's memory and disc caches.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class NosOffresTest extends Banc {

    private NosOffres ouvrir(Intent intent) throws Exception {
        connecter();
        final NosOffres offres = Robolectric.buildActivity(NosOffres.class, intent).setup().get();
        attendre(() -> ((ListView) offres.findViewById(R.id.listView)).getAdapter() != null);
        return offres;
    }

    private static String nom(ListView liste, int position) {
        View ligne = liste.getAdapter().getView(position, null, liste);
        return ((TextView) ligne.findViewById(R.id.nomenseigne)).getText().toString();
    }

    @Test
    public void lesOffresDeLaCategorieOuvrentLeurDetail() throws Exception {
        NosOffres offres = ouvrir(new Intent(Intent.ACTION_MAIN).putExtra("catid", 1));
        ListView liste = (ListView) offres.findViewById(R.id.listView);

        assertEquals(2, liste.getAdapter().getCount());
        assertEquals("Pizza Fourviere", nom(liste, 1));
        // Row 1 is "Pizza Fourviere", whose enseigneid is 2, while the position and id passed here
        // are both 1. So enseigneid must come from the row's data, not from the click's arguments.
        liste.performItemClick(null, 1, 1);
        Intent suivante = activiteSuivante();
        assertEquals(DetailsActivity.class.getName(), suivante.getComponent().getClassName());
        assertEquals(2, suivante.getIntExtra("enseigneid", 0));

        offres.findViewById(R.id.filtrer).performClick();
        suivante = activiteSuivante();
        assertEquals(Filtrer.class.getName(), suivante.getComponent().getClassName());
        // callingPage 0 is the value for which FiltrerTest expects Filtrer to open NosOffres next.
        assertEquals(0, suivante.getIntExtra("callingPage", -1));
    }

    @Test
    public void sansCategorieToutesLesOffresEtLeMenuVideLesCachesDImages() throws Exception {
        NosOffres offres = ouvrir(new Intent(Intent.ACTION_MAIN));
        final ListView liste = (ListView) offres.findViewById(R.id.listView);
        assertEquals(4, liste.getAdapter().getCount());
        final String logo = "http://media.example/image/image/1";
        final ImageLoader images = ImageLoader.getInstance();
        // Building row 0 makes the ImageLoader fetch its logo. The wait needs both a memory cache
        // entry and the logo file on disc, so each clear below has something to remove.
        liste.getAdapter().getView(0, null, liste);
        attendre(() -> !images.getMemoryCache().keys().isEmpty() && images.getDiscCache().get(logo).exists());

        assertTrue(offres.onOptionsItemSelected(new RoboMenuItem(R.id.item_clear_memory_cache)));
        assertTrue(images.getMemoryCache().keys().isEmpty());
        assertTrue(offres.onOptionsItemSelected(new RoboMenuItem(R.id.item_clear_disc_cache)));
        assertFalse(images.getDiscCache().get(logo).exists());
        // android.R.id.home is not one of the items NosOffres handles, so the method returns false
        // for it.
        assertFalse(offres.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    }
}
