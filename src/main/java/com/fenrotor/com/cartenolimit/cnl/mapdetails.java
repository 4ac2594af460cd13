/*
 * Fragment, hosted by DetailsActivity, that places up to 500 address markers from the activity's
 * BaseData array and can hand one address to navigation. onStart gets the GoogleMap from the child
 * SupportMapFragment, then setUpMap waits for the first layout to center the camera on the
 * activity's location and add markers. StartWorkWithData repeats that step when the data or
 * location is ready only after layout. The AllreadyInitialised flag links these two paths and is
 * cleared in onDestroyView. Tapping a marker's info window opens a confirmation dialog that
 * launches the Google Maps app.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fenrotor.com.cartenolimit.cnl.Utils.FragmentBase;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mapdetails extends FragmentBase implements  GoogleMap.OnInfoWindowClickListener {
	/**
	 * Null until onStart obtains it; later methods dereference it without checking.
	 */
	GoogleMap map;	
    JSONArray Data;
	/**
	 * True once the first layout pass has run; StartWorkWithData moves the camera and adds markers
	 * only when it is set.
	 */
	boolean AllreadyInitialised =false;
    /**
     * Maps each marker added by StartDownLoadData to its index in BaseData, so an info-window
     * click can find the matching record.
     */
    Hashtable <Marker,Integer> markerlist ;
	MapView mapView ;
    @Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // The layout holds the child map fragment with id map, which onStart and setUpMap look
		 // up.
		 View V= inflater.inflate(R.layout.activity_mapautourdemoi, container, false);	
		   return V;
	}


    @Override
	public void onStart() {		   
	   	super.onStart();

        map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
                .getMap();
        // getMap returns null while the map is not available, and the map then stays empty.
        if (map == null) return;
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // Shows the device location on the map, which requires location permission.
        map.setMyLocationEnabled(true);
        try {
            // Initializing the Maps library makes CameraUpdateFactory usable; a failure is only
            // logged.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpMap();
        // The host must be a DetailsActivity, or this cast throws.
        DetailsActivity at = (DetailsActivity) getActivity();

        // Data that arrived before start goes through the same path as later data; before the
        // first layout that path does nothing and the layout listener takes over.
        if (at.BaseData != null)
            {
                try {
                    StartWorkWithData(at.BaseData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }       

    }

	/**
	 * Defers camera placement and marker loading until the map view has been laid out.
	 * newLatLngBounds with padding needs the view's size and throws before layout. Once that
	 * layout has passed, no listener is added.
	 */
	private void setUpMap() {
        final DetailsActivity at= (DetailsActivity) getActivity();
       final View mapView = getChildFragmentManager().findFragmentById(R.id.map).getView();
        // A dead ViewTreeObserver throws when a listener is added, so isAlive is checked first.
        if (!AllreadyInitialised && mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                @SuppressLint("NewApi")
                // We check which build version we are using.
                public void onGlobalLayout() {

                    // Global layout fires on every pass, so the listener removes itself to run
                    // once. API 16 renamed removeGlobalOnLayoutListener to
                    // removeOnGlobalLayoutListener, which is why the version check and
                    // SuppressLint exist.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (at.loc != null)
                    {
                        LatLng latLng = new LatLng(at.loc.getLatitude(),
                                at.loc.getLongitude());
                        // Bounds around a single point, padded by 10 pixels, center the camera on
                        // the location; zoomTo(10) then replaces the extreme zoom that a zero-size
                        // box gives.
                        LatLngBounds bounds = new LatLngBounds.Builder()
                                .include(latLng).build();
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                bounds, 10));
                        map.moveCamera(CameraUpdateFactory.zoomTo(10));
                        try {
                            StartDownLoadData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Set even when no location was known, so a later StartWorkWithData call with
                    // a location can still place the camera and markers.
                    AllreadyInitialised =true;
                }
            });
        }
		
	}	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view installs a new layout listener in setUpMap.
        AllreadyInitialised = false;
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.map);
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Handler handler = new Handler();
        // The removal is posted to run after onDestroyView returns rather than during it;
        // commitAllowingStateLoss lets it commit after state is saved, and any exception is
        // ignored.
        handler.post(new Runnable(){
            public void run() {
                try {
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }catch (Exception e){}
            }
        });
    }

    /**
     * Reads at.BaseData rather than dat. It acts directly only after layout and when a location is
     * known; otherwise the layout listener that onStart set up covers it.
     */
    @Override
	public void StartWorkWithData(JSONArray dat) throws JSONException {
		   DetailsActivity at = (DetailsActivity)getActivity();
		   if (AllreadyInitialised && at.loc != null)
		   			   {
		   				LatLng latLng = new LatLng(at.loc.getLatitude(), at.loc.getLongitude());
		   			    LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build();
		   			    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		   			    map.moveCamera(CameraUpdateFactory.zoomTo(10));
		   			    try {							
								StartDownLoadData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
		   			   
		   			   }		     
		   
		   } 

    @Override
    public void StartWorkWithData(JSONObject dat) throws JSONException {
        // Object data is ignored here; only the array path loads markers.
        ;
    }

    public void StartDownLoadData() throws JSONException
	{		
		DetailsActivity at = (DetailsActivity)getActivity();
		// With no data, no markers are placed and the click listener is not registered.
		if (at.BaseData == null)
			return ;

        // Caps markers at 500: with 750 records only indices 0 to 499 get markers, while with 20
        // records all 20 do.
        int num = Math.min(at.BaseData.length(), 500);
        // Rebuilt on every call, so only markers from the latest run resolve on click.
        markerlist = new Hashtable<Marker, Integer>();
		for (int i=0 ; i < num; i++)
		{
		   // Each record needs lat_adresse, long_adresse, adresse1_adresse, cp_adresse and
		   // ville_adresse. A missing key throws JSONException out of the loop, which keeps the
		   // markers added so far and skips the listener below.
		   Marker customMarker = map.addMarker(new MarkerOptions()
		  .position(new LatLng(at.BaseData.getJSONObject(i).getDouble("lat_adresse"),at.BaseData.getJSONObject(i).getDouble("long_adresse")))
		 .title(at.BaseData.getJSONObject(i).getString("adresse1_adresse"))
		 .snippet(at.BaseData.getJSONObject(i).getString("cp_adresse") +" "+at.BaseData.getJSONObject(i).getString("ville_adresse")));
            markerlist.put(customMarker,i);
		}
        map.setOnInfoWindowClickListener(this);
	}

    @Override
    public void onInfoWindowClick(Marker marker) {
        final DetailsActivity at = (DetailsActivity) getActivity();
        // Markers not in markerlist, such as those from an earlier run, are ignored.
        if (markerlist.get(marker) == null)
            return;
        final int pos = markerlist.get(marker);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts; "Non" matches no case, so the dialog simply
                // closes.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:

                        try {
                                JSONObject ob = at.BaseData.getJSONObject(pos);
                                    // daddr sets the destination as lat,long followed by a label
                                    // in parentheses, made of adresse1_adresse, cp_adresse and
                                    // ville_adresse joined by spaces.
                                    String uri = String.format(Locale.FRANCE, "http://maps.google.com/maps?daddr=%s,%s (%s)", ob.getString("lat_adresse"), ob.getString("long_adresse"), ob.getString("adresse1_adresse") + " " + ob.getString("cp_adresse") + " " +ob.getString("ville_adresse"));
		             					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(uri));
		             					// setClassName sends the intent directly to the Google
		             					// Maps activity instead of offering a choice of apps.
		             					intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		             					startActivity(intent);		             					
		             				} catch (JSONException e) {
		             					e.printStackTrace();
		             				}
                        break;

                }
            }
        };

        // The user confirms first because continuing leaves this app for navigation.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Vous allez passer sur l'application de navigation.\n Voulez vous continuer?").setPositiveButton("Oui", dialogClickListener)
                .setNegativeButton("Non", dialogClickListener).show();

    }
}
