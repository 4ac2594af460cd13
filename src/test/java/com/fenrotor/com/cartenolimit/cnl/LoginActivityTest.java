/*
 * Starts the activity that the package manager reports as the launcher, fills in login and
 * password, and clicks connexion. It then checks the effect on the manager singleton's user. On
 * success it expects MenuActivity next, the member's names copied into the user, and a session ID
 * that ShooterSoap.sessionIsValid confirms. On a wrong password it expects the server's error text
 * as a toast and no session ID.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends Banc {

    /**
     * The launch intent is resolved from the package instead of naming LoginActivity, so the test
     * also checks that the manifest's launcher screen is the one that logs in.
     */
    private Activity ouvrirLeLanceur(String login, String password) throws Exception {
        Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> ecran = Class.forName(lanceur.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activite = Robolectric.buildActivity(ecran, lanceur).setup().get();
        ((EditText) activite.findViewById(R.id.login)).setText(login);
        ((EditText) activite.findViewById(R.id.password)).setText(password);
        activite.findViewById(R.id.connexion).performClick();
        return activite;
    }

    @Test
    public void leLanceurConnecteLeMembreEtOuvreLeMenu() throws Exception {
        ouvrirLeLanceur("jdupont", "cnl2014");

        assertEquals(MenuActivity.class.getName(), activiteSuivante().getComponent().getClassName());
        assertEquals("Dupont", manager.getInstance().get_user().get_Nom());
        assertEquals("Jean", manager.getInstance().get_user().get_PreNom());
        // A fresh ShooterSoap asks the server about the stored session ID, which checks that the
        // session is live on the server and not only held locally.
        assertEquals(true, new ShooterSoap().sessionIsValid(manager.getInstance().get_user().get_SessionID()).getBoolean("valid"));
    }

    @Test
    public void unMauvaisMotDePasseAfficheLErreurDuServeur() throws Exception {
        ouvrirLeLanceur("jdupont", "faux");

        // The toast is waited for instead of checked at once, since it appears only after the
        // login reply is handled.
        attendre(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Identifiant ou mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(manager.getInstance().get_user().get_SessionID());
    }
}
