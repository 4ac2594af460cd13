/*
 * Shows one entry, identified by an ID from the launching intent, in three tabs, and fetches the
 * data those tabs display. After the session check, OnSessionPassed requests the details, answered
 * in Completed, and then looks for a location; the first fix triggers an address request answered
 * by AdresseCallback. Results are kept in the public Details and BaseData fields, which the tab
 * fragments read in their own onStart. A fragment that is already visible is pushed the data
 * directly. Location updates are removed on the first fix or in onDestroy.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.AutoResizeTextView;
import com.fenrotor.com.cartenolimit.cnl.Utils.FragmentBase;
import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivity extends FragmentActivity implements IServiceEvents,ISessionCheck,LocationListener {
    /**
     * Stays -1 without extras; with extras but no enseigneid key, Bundle.getInt gives 0.
     */
    private Integer enseigneID;
    LocationManager locationManager;
    private String provider;
    private FragmentTabHost mTabHost;
    /**
     * Address array set by AdresseCallback and read by DetailsAdresseActivity.onStart; null until
     * that reply arrives.
     */
    public JSONArray BaseData;
    /**
     * The data object of the details reply, read by DetailsMainActivity.onStart; null until
     * Completed runs.
     */
    public JSONObject Details;
    /**
     * Last fix handed to onLocationChanged.
     */
    public Location loc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_details);
        Bundle extras = getIntent().getExtras();
        enseigneID=-1;
        if (extras != null) {
            enseigneID = extras.getInt("enseigneid");
        }
        manager.getInstance().CheckSessionValidity(this);
        // The tab host must be set up with the fragment manager and content container before any
        // tab is added.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        mTabHost.addTab(
                mTabHost.newTabSpec("tab1").setIndicator("Details"),
                DetailsMainActivity.class, null);

        mTabHost.addTab(
                mTabHost.newTabSpec("tab2").setIndicator("Adresses"),
                DetailsAdresseActivity.class, null);
        mTabHost.addTab(
                mTabHost.newTabSpec("tab3").setIndicator("Carte"),
                mapdetails.class, null);
        // Tab titles are recoloured white; the null check skips indicators without a standard
        // title view.
        for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            if(tv!=null)
            tv.setTextColor(Color.WHITE);
        }
    }

    public void onDetailsback(View view)
    {
        super.onBackPressed();
    }

    public void onmoncompteMenu(View view)
    {
        Intent in = new Intent(this, MenuActivity.class);
        startActivity(in);
    }

    @Override
    public void OnSessionPassed() {
        ShooterSoap service = new ShooterSoap(this);
        try {
            service.getdetailAsync(manager.getInstance().get_user().get_SessionID(),enseigneID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in a field so onLocationChanged and onDestroy can remove the updates later.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Define the criteria how to select the location provider -> use
        // default
        Criteria criteria = new Criteria();
        // Passing false lets getBestProvider return a provider that is currently disabled; its
        // last known fix may then be null, which leads to the GPS request below.
        provider = locationManager.getBestProvider(criteria, false);
        Location location = locationManager.getLastKnownLocation(provider);

        // Use the last known location, otherwise wait for a GPS fix
        if (location != null) {
            onLocationChanged(location);
        } else {
            // Updates come at most every 1000 ms or 1 m, but onLocationChanged removes them, so
            // only the first fix is used. onDestroy removes them when no fix came.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set only in OnSessionPassed, so the check covers an activity closed before
        // the session check passed.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        loc= location;
        // Stops further fixes so one address request goes out; when called directly from
        // OnSessionPassed nothing is registered and the call does nothing.
        locationManager.removeUpdates(this);
        ShooterSoap service = new ShooterSoap(new AdresseCallback());
        try {
            // Coordinates are sent as strings; for example, latitude 45.5 becomes "45.5".
            service.getadresseAsync(manager.getInstance().get_user().get_SessionID(), enseigneID, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void Starting() {
    }

    @Override
    public void Completed(OperationResult Operationresult) {
        try {
            if(!manager.getInstance().ValidateReceive(this,Operationresult)) return;
            JSONObject res = (JSONObject) Operationresult.Result;
            Details=res.getJSONObject("data");
            AutoResizeTextView titre = (AutoResizeTextView) findViewById(R.id.Titre);
            titre.setText(Details.getString("nom_enseigne"));
            titre.resizeText();
            // This local hides the manager class for the rest of the block, so the
            // manager.getInstance() call must stay above it.
            FragmentManager manager = getSupportFragmentManager();
            List<Fragment> fragments=manager.getFragments();
            // Only the first fragment in the manager's list is pushed the details, and only when
            // visible; otherwise DetailsMainActivity reads Details itself in onStart.
            Fragment fr = fragments.get(0);
            if (fr.isVisible()) {
                // The cast expects a FragmentBase; any other fragment type throws and ends in the
                // error toast.
                FragmentBase tabl = (FragmentBase) fr ;
                tabl.StartWorkWithData(Details);

            }
        } catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the address list in BaseData and reruns onStart on visible fragments so they redraw
     * with it. Errors here show the error toast.
     */
    public class AdresseCallback implements IServiceEvents {
        @Override
        public void Starting() {

        }

        @Override
        public void Completed(OperationResult Operationresult) {
            try
            {
                // DetailsActivity.this is needed because this refers to the callback, not the
                // activity.
                if(!manager.getInstance().ValidateReceive(DetailsActivity.this,Operationresult)) return;
                JSONObject res = (JSONObject) Operationresult.Result;
                BaseData=res.getJSONArray("data");
                // As in Completed, the local named manager hides the class from here on.
                FragmentManager manager = getSupportFragmentManager();
                List<Fragment> fragments=manager.getFragments();

                // Restart every visible fragment so it picks up the new addresses
                for (int i = 0; i < fragments.size(); i++)
                {
                    if (fragments.get(i).isVisible()) {
                        Fragment fr = fragments.get(i);
                        fr.onStart();
                    }
                }

            } catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
            }
        }
    }


}
