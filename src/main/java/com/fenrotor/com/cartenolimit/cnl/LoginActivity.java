/*
 * Signs the member in: the typed login and password go to ShooterSoap.loginUserAsync, and the
 * reply comes back through Completed, the IServiceEvents callback. No session check runs on this
 * screen, since no session exists before it.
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

import org.json.JSONObject;

/**
 * Launcher screen. A valid login stores the session ID and the member's names in the manager's
 * user, then opens MenuActivity; a refused one toasts the server's errorMSg.
 */
public class LoginActivity extends ActionBarActivity implements IServiceEvents {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
    }

    public void onLoginClick(View v)
    {
        TextView login = (TextView) findViewById(R.id.login);
        TextView password = (TextView) findViewById(R.id.password);
        ShooterSoap service = new ShooterSoap(this);
        // The fields are read at click time and sent as typed, empty ones included.
        service.loginUserAsync(login.getText().toString(), password.getText().toString());
    }

    @Override
    public void Starting() {

    }

    @Override
    public void Completed(OperationResult result) {
        try {
            if (manager.getInstance().ValidateReceive(this, result)) {
                JSONObject data = ((JSONObject) result.Result).getJSONObject("data");
                UserData user = manager.getInstance().get_user();
                // Other screens send this session ID with each of their requests, so it must be
                // stored before MenuActivity starts.
                user.set_SessionID(data.getString("sessionID"));
                user.set_Nom(data.getString("Nom"));
                user.set_PreNom(data.getString("Prenom"));
                Intent in = new Intent(this, MenuActivity.class);
                startActivity(in);
            }
        }
        catch(Exception ex)
        {
            // A reply missing "data" or one of its three strings lands here, and the user stays on
            // the login screen.
            Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
        }
    }
}
