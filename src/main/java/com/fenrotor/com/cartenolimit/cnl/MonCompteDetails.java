/*
 * Account screen that shows the member's details and sends edits back. After the session check,
 * OnSessionPassed calls getMembreAsync with this activity as listener. Completed then fills five
 * TextViews from the response's "data" object. OnUpdateCompteClick reads those same five views and
 * calls setMembreAsync with a separate OnUpdateCallback, so the update reply is not handled by
 * Completed and does not refill the form. An accepted update shows a confirmation toast and opens
 * MonCompte.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.json.JSONObject;

public class MonCompteDetails extends ActionBarActivity implements IServiceEvents, ISessionCheck {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mon_compte_details);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        // The member fetch starts from OnSessionPassed.
        manager.getInstance().CheckSessionValidity(this);
    }
    /**
     * Layout onClick handler that behaves like the system Back button.
     */
    public void onmoncompteback(View v)
    {
        super.onBackPressed();
    }
    /**
     * Opens MenuActivity on top of this screen without finishing it.
     */
    public void onmoncompteMenu(View v){
        Intent in = new Intent(this, MenuActivity.class);
        startActivity(in);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mon_compte_details, menu);
        return true;
    }
    public void OnUpdateCompteClick(View v)
    {
        try {
            TextView dat =  (TextView)findViewById(R.id.Adresse);
            String Adresse = dat.getText().toString();
            TextView dat1 =  (TextView)findViewById(R.id.Prenom);
            String Prenom = dat1.getText().toString();
            TextView dat2 =  (TextView)findViewById(R.id.Ville);
            String Ville = dat2.getText().toString();
            TextView dat3 =  (TextView)findViewById(R.id.Nom);
            String Nom = dat3.getText().toString();
            TextView dat4 =  (TextView)findViewById(R.id.cp);
            String cp = dat4.getText().toString();
            // A separate listener keeps the update reply out of Completed, which would otherwise
            // overwrite the form with the reply's "data".
            ShooterSoap ser = new ShooterSoap(new OnUpdateCallback());
            // Arguments follow the order session id, Nom, Prenom, Ville, Adresse, cp, which
            // differs from the order the fields are read above.
            ser.setMembreAsync(manager.getInstance().get_user().get_SessionID(),Nom,Prenom,Ville,Adresse,cp);
        }
        catch(Exception ex)
        {
            Toast toast = Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void OnSessionPassed() {
        ShooterSoap service = new ShooterSoap(this);
        // This activity is the listener, so the member record arrives in Completed.
        service.getMembreAsync(manager.getInstance().get_user().get_SessionID());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void Starting() {

    }

    @Override
    public void Completed(OperationResult result) {
        try {
            if (manager.getInstance().ValidateReceive(this, result)) {
                JSONObject ob = (JSONObject) result.Result;
                // The member is a single JSONObject under "data", not an array.
                JSONObject data = ob.getJSONObject("data");
                TextView dat =  (TextView)findViewById(R.id.Adresse);
                // Fields are filled one at a time, so a missing key stops the rest. For example,
                // if "Nom" is absent, Adresse, Prenom and Ville are set while Nom and cp keep
                // their old text and the error toast appears.
                dat.setText(data.getString("Adresse"));
                TextView dat1 =  (TextView)findViewById(R.id.Prenom);
                dat1.setText(data.getString("Prenom"));
                TextView dat2 =  (TextView)findViewById(R.id.Ville);
                dat2.setText(data.getString("Ville"));
                TextView dat3 =  (TextView)findViewById(R.id.Nom);
                dat3.setText(data.getString("Nom"));
                TextView dat4 =  (TextView)findViewById(R.id.cp);
                dat4.setText(data.getString("cp"));
            }
        }
        catch(Exception ex)
        {
            Toast toast = Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_mon_compte_details, container, false);
            return rootView;
        }

    }

    /**
     * An inner, non-static class so it can reach the activity for ValidateReceive, toasts and
     * startActivity.
     */
    public class OnUpdateCallback implements  IServiceEvents
    {

        @Override
        public void Starting() {

        }

        @Override
        public void Completed(OperationResult result) {
            try {
                // Passes the outer activity because this callback is not itself an activity.
                if (manager.getInstance().ValidateReceive(MonCompteDetails.this, result)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Votre compte a bien ete modifie", Toast.LENGTH_LONG);
                    toast.show();
                    // This screen is not finished, so it stays on the back stack beneath
                    // MonCompte.
                    Intent in = new Intent(MonCompteDetails.this, MonCompte.class);
                    startActivity(in);
                }
            }
            catch(Exception ex)
            {
                Toast toast = Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
}
