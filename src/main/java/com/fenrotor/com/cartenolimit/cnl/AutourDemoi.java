/*
 * Shows the shops near the device on a map. onCreate reads the category, adds the map fragment on
 * a first creation only, and starts the manager's session check. OnSessionPassed then takes a
 * position, either at once or from the first GPS update, and onLocationChanged sends the
 * nearby-shops request for it. The reply reaches Completed, which stores the data array in
 * BaseData and hands it to the fragment in the container, so that fragment must be a FragmentBase
 * by then. loc keeps the position the last request was made from.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.FragmentBase;
import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the mapautourdemoi fragment. Once the location is known it asks for the enseignes near it,
 * in the "catid" category (-1, all of them, when the extra is absent), keeps them in BaseData and
 * hands them to the map.
 */
public class AutourDemoi extends FragmentActivity implements IServiceEvents, ISessionCheck, LocationListener {
    private int catid;
    LocationManager locationManager;
    public JSONArray BaseData;
    public Location loc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_autour_demoi);
        Bundle extras = getIntent().getExtras();
        // The default is set first because getInt's own default only applies when the intent has a
        // Bundle; with no extras at all, catid stays -1.
        catid = -1;
        if (extras != null) {
            catid = extras.getInt("catid", -1);
        }
        // On recreation the fragment manager restores the existing map fragment, and adding
        // another would stack a second map in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new mapautourdemoi())
                    .commit();
        }
        manager.getInstance().CheckSessionValidity(this);
    }

    public void onautourdemoiback(View view)
    {
        super.onBackPressed();
    }

    public void onmoncompteMenu(View view)
    {
        Intent in = new Intent(this, MenuActivity.class);
        startActivity(in);
    }

    public void onfiltrerClick(View view)
    {
        Intent in = new Intent(this, Filtrer.class);
        // Filtrer gets 1 from this screen, while NosOffres sends 0.
        in.putExtra("callingPage", 1);
        startActivity(in);
    }

    /**
     * Uses the last known location, otherwise waits for the first GPS fix.
     */
    @Override
    public void OnSessionPassed() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Empty Criteria with enabledOnly false lets any provider be chosen, enabled or not; only
        // its last fix is read, and if there is none the wait below uses GPS, with updates at most
        // every 1000 ms or 1 m.
        String provider = locationManager.getBestProvider(new Criteria(), false);
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            onLocationChanged(location);
        } else {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager stays null when the session check never passed; otherwise this stops a
        // GPS wait that is still pending when the screen closes.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        loc = location;
        // Removing the listener at the first fix keeps this to a single request; when called from
        // OnSessionPassed with a last known fix, no listener is registered and the call removes
        // nothing.
        locationManager.removeUpdates(this);
        ShooterSoap service = new ShooterSoap(this);
        // The position travels as text, e.g. 45.767 becomes "45.767"; -1 and "" fill the two
        // middle parameters, as in NosOffres' request.
        service.getenseignesnearmeAsync(manager.getInstance().get_user().get_SessionID(), catid, -1, "", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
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
            // A reply that ValidateReceive rejects leaves BaseData and the map untouched.
            if (!manager.getInstance().ValidateReceive(this, Operationresult)) return;
            BaseData = ((JSONObject) Operationresult.Result).getJSONArray("data");
            FragmentBase carte = (FragmentBase) getSupportFragmentManager().findFragmentById(R.id.container);
            carte.StartWorkWithData(BaseData);
        } catch (Exception e)
        {
            // Reached on any failure in the block: a reply that is not a JSONObject, no "data"
            // array, or no fragment in the container.
            Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
        }
    }
}
