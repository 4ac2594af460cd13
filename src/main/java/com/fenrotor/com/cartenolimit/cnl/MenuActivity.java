package com.fenrotor.com.cartenolimit.cnl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

/**
 * Main menu: opens each screen, and logs out on the server before going back to LoginActivity.
 */
public class MenuActivity extends ActionBarActivity implements IServiceEvents, ISessionCheck {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);
        manager.getInstance().CheckSessionValidity(this);
    }

    /**
     * The menu has nothing to load once the session is confirmed.
     */
    @Override
    public void OnSessionPassed() {

    }

    public void onMenuClick(View v)
    {
        Class<?> ecran;
        switch (v.getId()) {
            case R.id.menu_offres:
                ecran = NosOffres.class;
                break;
            case R.id.menu_autourdemoi:
                ecran = AutourDemoi.class;
                break;
            case R.id.menu_actualites:
                ecran = Actualites.class;
                break;
            case R.id.menu_bonsplans:
                ecran = BonPlans.class;
                break;
            default:
                ecran = MonCompte.class;
        }
        Intent in = new Intent(this, ecran);
        startActivity(in);
    }

    public void onDeconnexionClick(View v)
    {
        ShooterSoap service = new ShooterSoap(this);
        service.logoutUserAsync(manager.getInstance().get_user().get_SessionID());
    }

    @Override
    public void Starting() {

    }

    /**
     * Once the server has ended the session, LoginActivity comes back with the screens above it
     * finished.
     */
    @Override
    public void Completed(OperationResult result) {
        if (manager.getInstance().ValidateReceive(this, result)) {
            Intent in = new Intent(this, LoginActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    }
}
