/*
 * Shows an HTML content page fetched from the server in a WebView. onCreate builds the screen,
 * adds the placeholder fragment on first creation and passes this activity to the manager's
 * session check. OnSessionPassed, the ISessionCheck callback, asks ShooterSoap for content page 1
 * with the user's session ID, and Completed loads the returned HTML. Any failure while reading the
 * reply shows a French error toast.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.json.JSONObject;

public class Actualites extends ActionBarActivity implements IServiceEvents,ISessionCheck {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if the
        // window content is already set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_actualites);
        // On recreation the fragment manager restores the earlier fragment, so adding one only
        // when there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        manager.getInstance().CheckSessionValidity(this);
    }

    /**
     * Its View parameter fits the android:onClick handler signature; it runs the default back
     * behaviour.
     */
    public void onactualitesback(View view)
    {
        super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actualites, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    public void Completed(OperationResult Operationresult) {
        try {
            // The page is read only when the manager accepts the reply for this activity.
            if(manager.getInstance().ValidateReceive(this,Operationresult)) {
                JSONObject res = (JSONObject) Operationresult.Result;
                WebView wv = (WebView) findViewById(R.id.actualites);
                // The HTML comes from the page field of the reply's data object, and relative
                // links inside it resolve against the base URL.
                wv.loadDataWithBaseURL("http://portal.example",res.getJSONObject("data").getString("page"), "text/html", null, null);
            }

        } catch (Exception e)
        {
            // Any exception, such as a missing key or a failed cast, ends here.
            Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnSessionPassed() {
        ShooterSoap service = new ShooterSoap(this);
        // Content page 1 is requested here, where BonPlans asks for page 0; the reply is handled
        // in Completed.
        service.getContentPageAsync(manager.getInstance().get_user().get_SessionID(),1);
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
            View rootView = inflater.inflate(R.layout.fragment_actualites, container, false);
            return rootView;
        }
    }
}
