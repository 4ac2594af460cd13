/*
 * Checks that Actualites and BonPlans each load HTML into their WebView. pageAffichee connects,
 * builds the screen, waits until Robolectric's shadow has recorded a loadDataWithBaseURL call, and
 * returns that call's data. The assertions only look for each page's heading.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class PagesDeContenuTest extends Banc {

    private String pageAffichee(Class<? extends Activity> ecran, final int vue) throws Exception {
        connecter();
        final Activity activite = Robolectric.buildActivity(ecran).setup().get();
        attendre(() -> shadowOf((WebView) activite.findViewById(vue)).getLastLoadDataWithBaseURL() != null);
        // Only the last loadDataWithBaseURL call is read, so if the screen loaded content twice,
        // the later page is the one checked.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activite.findViewById(vue)).getLastLoadDataWithBaseURL();
        return page.data;
    }

    @Test
    public void actualitesAfficheLaPage1() throws Exception {
        assertTrue(pageAffichee(Actualites.class, R.id.actualites).contains("<h1>Actualites</h1>"));
    }

    @Test
    public void bonPlansAfficheLaPage0() throws Exception {
        assertTrue(pageAffichee(BonPlans.class, R.id.bonsplan).contains("<h1>Bons plans</h1>"));
    }
}
