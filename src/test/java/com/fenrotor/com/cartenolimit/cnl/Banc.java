package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fenrotor.com.cartenolimit.cnl.Utils.UserData;
import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

import server.ShooterServer;

/**
 * Test bench: the Shooter.php stand-in on a free port of this machine, reached through the JVM's
 * proxy settings as the app's URLs stay as written, its certificate trusted. With
 * -Dshooter.port=N the tests use a stand-in already started on that port instead.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Banc {
    protected ShooterServer serveur;

    @Before
    public void demarrerServeur() throws Exception {
        String port = System.getProperty("shooter.port");
        if (port == null) {
            serveur = new ShooterServer(0, new File("stubs/server/shooter.xml"));
            port = String.valueOf(serveur.getPort());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/shooter.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "shooter");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager.getInstance().get_user().set_SessionID(null);
    }

    @After
    public void arreterServeur() {
        if (serveur != null) {
            serveur.stop();
        }
    }

    /** Opens a session as LoginActivity does, and keeps it in manager's user. */
    protected static void connecter() throws Exception {
        JSONObject data = new ShooterSoap().loginUser("jdupont", "cnl2014").getJSONObject("data");
        UserData user = manager.getInstance().get_user();
        user.set_SessionID(data.getString("sessionID"));
        user.set_Nom(data.getString("Nom"));
        user.set_PreNom(data.getString("Prenom"));
    }

    /** The device's last known location, for every provider, as Robolectric's location manager gives it. */
    protected static void placerLAppareil(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            Location ici = new Location(provider);
            ici.setLatitude(latitude);
            ici.setLongitude(longitude);
            shadowOf(locations).setLastKnownLocation(provider, ici);
        }
    }

    /** Runs the main looper until the condition holds: replies and images come from other threads. */
    protected static void attendre(Callable<Boolean> condition) throws Exception {
        long fin = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > fin) {
                fail("la condition n'est pas venue à temps");
            }
            Thread.sleep(10);
        }
    }

    /** Answers the latest dialog with that button; the activity it starts, or null. */
    protected static Intent repondre(int bouton) throws Exception {
        AlertDialog dialogue = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialogue.getButton(bouton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity that the app starts. */
    protected static Intent activiteSuivante() throws Exception {
        final Intent[] suivante = new Intent[1];
        attendre(() -> (suivante[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return suivante[0];
    }
}
