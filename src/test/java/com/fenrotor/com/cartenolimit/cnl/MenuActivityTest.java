/*
 * Checks MenuActivity's buttons against the screens they open, and its logout.
 * chaqueBoutonOuvreSonEcran pairs two parallel arrays by index and clicks every button on the same
 * menu instance. The logout test saves the session ID before clicking, so it can ask the server
 * afterwards whether that session was closed.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuActivityTest extends Banc {

    @Test
    public void chaqueBoutonOuvreSonEcran() throws Exception {
        connecter();
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Both arrays must keep the same length and order, since ecrans[i] is the screen expected
        // for boutons[i].
        int[] boutons = {R.id.menu_offres, R.id.menu_autourdemoi, R.id.menu_actualites, R.id.menu_bonsplans, R.id.menu_moncompte};
        Class<?>[] ecrans = {NosOffres.class, AutourDemoi.class, Actualites.class, BonPlans.class, MonCompte.class};
        for (int i = 0; i < boutons.length; i++) {
            menu.findViewById(boutons[i]).performClick();
            assertEquals(ecrans[i].getName(), activiteSuivante().getComponent().getClassName());
        }
    }

    @Test
    public void laDeconnexionFermeLaSessionEtRameneALaConnexion() throws Exception {
        connecter();
        // Read before the logout click, which is expected to end this session; the later server
        // check needs the old ID.
        String session = manager.getInstance().get_user().get_SessionID();
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        menu.findViewById(R.id.menu_deconnexion).performClick();

        Intent suivante = activiteSuivante();
        assertEquals(LoginActivity.class.getName(), suivante.getComponent().getClassName());
        assertTrue((suivante.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A fresh ShooterSoap asks the server directly, proving the logout reached the server and
        // did not only change local state.
        assertFalse(new ShooterSoap().sessionIsValid(session).getBoolean("valid"));
    }
}
