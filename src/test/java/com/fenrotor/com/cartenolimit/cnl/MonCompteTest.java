/*
 * Exercises the account screens against the test server. The first test waits for MonCompteDetails
 * to fill from the member record, edits Ville and cp, and saves. It then reads the member back
 * through ShooterSoap.getMembre to check the changed fields and one unchanged field. The second
 * test waits for MonCompte to show "Jean Dupont", checks that mesinformations opens the details
 * screen, then sends a message and compares it with what serveur recorded.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

public class MonCompteTest extends Banc {

    @Test
    public void lesDetailsDuCompteSontAffichesPuisEnregistres() throws Exception {
        connecter();
        final Activity details = Robolectric.buildActivity(MonCompteDetails.class).setup().get();
        // Waiting on Nom first makes sure the member record has been shown, so the Adresse and cp
        // checks that follow read loaded values.
        attendre(() -> "Dupont".equals(((TextView) details.findViewById(R.id.Nom)).getText().toString()));
        assertEquals("12 rue des Lilas", ((TextView) details.findViewById(R.id.Adresse)).getText().toString());
        assertEquals("69003", ((TextView) details.findViewById(R.id.cp)).getText().toString());

        ((EditText) details.findViewById(R.id.Ville)).setText("Villeurbanne");
        ((EditText) details.findViewById(R.id.cp)).setText("69100");
        // Saving is expected to return to MonCompte and toast the confirmation.
        details.findViewById(R.id.enregistrer).performClick();

        assertEquals(MonCompte.class.getName(), activiteSuivante().getComponent().getClassName());
        assertEquals("Votre compte a bien ete modifie", ShadowToast.getTextOfLatestToast());
        JSONObject membre = new ShooterSoap().getMembre(manager.getInstance().get_user().get_SessionID()).getJSONObject("data");
        assertEquals("Villeurbanne", membre.getString("Ville"));
        assertEquals("69100", membre.getString("cp"));
        // Nom is checked to show that saving keeps the fields that were not edited instead of
        // clearing them.
        assertEquals("Dupont", membre.getString("Nom"));
    }

    @Test
    public void leCompteAfficheLeMembreOuvreSesDetailsEtEnvoieUnMessage() throws Exception {
        connecter();
        final Activity compte = Robolectric.buildActivity(MonCompte.class).setup().get();
        // "Jean Dupont" is PreNom then Nom from the member record, the same values
        // LoginActivityTest reads into the user.
        attendre(() -> "Jean Dupont".equals(((TextView) compte.findViewById(R.id.nommembre)).getText().toString()));

        compte.findViewById(R.id.mesinformations).performClick();
        assertEquals(MonCompteDetails.class.getName(), activiteSuivante().getComponent().getClassName());

        ((EditText) compte.findViewById(R.id.titre)).setText("Carte perdue");
        ((EditText) compte.findViewById(R.id.message)).setText("Pouvez-vous m'en envoyer une autre ?");
        compte.findViewById(R.id.envoyer).performClick();
        attendre(() -> "Votre message a bien ete envoye".equals(ShadowToast.getTextOfLatestToast()));
        // serveur.messages holds one "titre: message" entry per message received, so a single
        // entry means exactly one send.
        assertEquals("[Carte perdue: Pouvez-vous m'en envoyer une autre ?]", serveur.messages.toString());
    }
}
