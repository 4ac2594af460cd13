/*
 * Covers two manager behaviours. A screen opened with a session ID the server did not issue sends
 * the user back to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. ValidateReceive turns an
 * OperationResult into true or false and toasts errors. One OperationResult is reused, so each
 * assignment adds a case: a valid reply, then an invalid reply with errorMSg, then a set
 * Exception.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ManagerTest extends Banc {

    /**
     * The generic message expected when the result carries an Exception, shown in place of any
     * server text.
     */
    private static final String ERREUR = "Une erreur est survenue, veuillez réessayer ulterieurement";

    @Test
    public void unEcranSansSessionValideRameneALaConnexion() throws Exception {
        // "perimee" is not a session the server issued, so opening Actualites must redirect to the
        // login screen.
        manager.getInstance().get_user().set_SessionID("perimee");
        Robolectric.buildActivity(Actualites.class).setup();

        Intent suivante = activiteSuivante();
        assertEquals(LoginActivity.class.getName(), suivante.getComponent().getClassName());
        // CLEAR_TOP makes the login screen drop the activities above it in the back stack.
        assertTrue((suivante.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void validateReceiveAccepteUneReponseValideEtAfficheLesErreurs() throws Exception {
        Activity activite = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OperationResult<JSONObject> resultat = new OperationResult<JSONObject>();

        resultat.Result = new JSONObject("{\"valid\":true,\"data\":{}}");
        assertTrue(manager.getInstance().ValidateReceive(activite, resultat));
        assertEquals(0, ShadowToast.shownToastCount());

        resultat.Result = new JSONObject("{\"valid\":false,\"errorMSg\":\"Session invalide\"}");
        assertFalse(manager.getInstance().ValidateReceive(activite, resultat));
        assertEquals("Session invalide", ShadowToast.getTextOfLatestToast());

        // Result still holds the invalid reply here, so the check that matters is the toast: with
        // an Exception set, the generic message is shown instead of errorMSg.
        resultat.Exception = new Exception("hors ligne");
        assertFalse(manager.getInstance().ValidateReceive(activite, resultat));
        assertEquals(ERREUR, ShadowToast.getTextOfLatestToast());
    }
}
