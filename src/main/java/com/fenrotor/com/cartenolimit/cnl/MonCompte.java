/*
 * The member's name is filled only in OnSessionPassed, once the session check that onCreate starts
 * has passed, from the names stored at login in the manager's user. The contact button sends the
 * title and message with the session ID, and Completed confirms with a toast only when
 * ValidateReceive accepts the reply.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.UserData;
import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

/**
 * The member's account page: the member's name, a way to MonCompteDetails, and a contact message
 * sent through ContactMembreAsync.
 */
public class MonCompte extends ActionBarActivity implements IServiceEvents, ISessionCheck {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mon_compte);
        manager.getInstance().CheckSessionValidity(this);
    }

    @Override
    public void OnSessionPassed() {
        UserData user = manager.getInstance().get_user();
        TextView nom = (TextView) findViewById(R.id.nommembre);
        // First name, then last name, joined by one space.
        nom.setText(user.get_PreNom() + " " + user.get_Nom());
    }

    public void onmoncompteback(View v)
    {
        super.onBackPressed();
    }

    public void onmoncompteMenu(View v){
        // Starts a new MenuActivity instead of going back down the stack.
        Intent in = new Intent(this, MenuActivity.class);
        startActivity(in);
    }

    public void onmoncompteDetails(View v){
        Intent in = new Intent(this, MonCompteDetails.class);
        startActivity(in);
    }

    public void onContactClick(View v)
    {
        TextView titre = (TextView) findViewById(R.id.titre);
        TextView message = (TextView) findViewById(R.id.message);
        ShooterSoap service = new ShooterSoap(this);
        // The fields keep their text after sending.
        service.ContactMembreAsync(manager.getInstance().get_user().get_SessionID(), titre.getText().toString(), message.getText().toString());
    }

    @Override
    public void Starting() {

    }

    @Override
    public void Completed(OperationResult result) {
        // The contact message is the only request this screen sends, so any accepted reply here
        // confirms it.
        if (manager.getInstance().ValidateReceive(this, result)) {
            Toast toast = Toast.makeText(getApplicationContext(), "Votre message a bien ete envoye", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
