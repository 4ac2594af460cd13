/*
 * Drives the Filtrer screen through Robolectric. categories calls connecter(), builds the screen
 * with a callingPage extra, waits until its list has an adapter, and hands back the list. nom
 * reads one row's filtrename text. The tests click a row and read the Intent from activiteSuivante
 * to check which screen opens and which catid it carries, for callingPage 0 and for callingPage 1.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FiltrerTest extends Banc {

    /**
     * The wait is on getAdapter() because the rows are read only through the adapter; before it
     * exists, the count and row checks would hit a null adapter.
     */
    private ListView categories(int callingPage) throws Exception {
        connecter();
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("callingPage", callingPage);
        final Activity filtrer = Robolectric.buildActivity(Filtrer.class, intent).setup().get();
        attendre(() -> ((ListView) filtrer.findViewById(R.id.listView)).getAdapter() != null);
        return (ListView) filtrer.findViewById(R.id.listView);
    }

    /**
     * getView with a null convertView builds a fresh row, so the text comes from the adapter's
     * data for that position and not from what the ListView has laid out.
     */
    private static String nom(ListView liste, int position) {
        TextView cellule = (TextView) liste.getAdapter().getView(position, null, liste).findViewById(R.id.filtrename);
        return cellule.getText().toString();
    }

    @Test
    public void toutesCategoriesPuisCellesDuServeurEtLeChoixOuvreNosOffres() throws Exception {
        ListView liste = categories(0);

        // Four rows: row 0 is the "Toutes Categories" entry and the rest come from the server, so
        // row 2, "Loisirs", is the one expected to open NosOffres with catid 2.
        assertEquals(4, liste.getAdapter().getCount());
        assertEquals("Toutes Categories", nom(liste, 0));
        assertEquals("Loisirs", nom(liste, 2));
        liste.performItemClick(null, 2, 2);
        Intent suivante = activiteSuivante();
        assertEquals(NosOffres.class.getName(), suivante.getComponent().getClassName());
        assertEquals(2, suivante.getIntExtra("catid", 0));
    }

    @Test
    public void depuisAutourDeMoiToutesCategoriesOuvreAutourDemoiSansCategorie() throws Exception {
        ListView liste = categories(1);

        // From callingPage 1, row 0 opens AutourDemoi with catid -1. That value differs from the
        // default 0 given to getIntExtra, so the check proves the extra was set.
        liste.performItemClick(null, 0, 0);
        Intent suivante = activiteSuivante();
        assertEquals(AutourDemoi.class.getName(), suivante.getComponent().getClassName());
        assertEquals(-1, suivante.getIntExtra("catid", 0));
    }
}
