/*
 * Map fragment hosted by AutourDemoi that centres on the activity's loc and shows markers for up
 * to 20 entries of its BaseData. onCreateView configures the ImageLoader that the markers use for
 * their icons. onStart takes the map from the child map fragment and installs a one-shot layout
 * listener. That listener does the first camera move and marker load, then sets
 * allreadyInitialised. Later StartWorkWithData calls do the same work directly, and onDestroyView
 * clears the flag and removes the child map fragment. Info-window clicks are offered to every
 * MarkerIconOnMap in mylist.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mapautourdemoi extends FragmentBase implements GoogleMap.OnInfoWindowClickListener {

    GoogleMap map;
    JSONArray Data;
    /**
     * Replaced on each StartDownLoadData, so only the latest batch answers info-window clicks.
     */
    ArrayList<MarkerIconOnMap> mylist;
    DisplayImageOptions options;
    MapView mapView;
    /**
     * Tells whether the first layout of the current view has passed; it decides which path runs
     * the camera move.
     */
    boolean allreadyInitialised = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ImageLoader needs init before MarkerIconOnMap.StartWorking can call loadImage. LIFO
        // ordering serves the most recent requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getBaseContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();

        ImageLoader.getInstance().init(config);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        View V = inflater.inflate(R.layout.activity_mapautourdemoi, container, false);
        return V;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a recreated view waits for its own first layout again.
        allreadyInitialised = false;
        try {
            // The child map fragment is removed, with state loss allowed, because the view is
            // already torn down. Errors such as a missing fragment are ignored.
            Fragment xmlFragment = getChildFragmentManager()
                    .findFragmentById(R.id.map);
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            ft.remove(xmlFragment);
            ft.commitAllowingStateLoss();
        }
        catch(Exception ex)
        {

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Needs the layout to hold a SupportMapFragment with id map. getMap returns null while the
        // map is not available, and the map then stays empty.
        map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        if (map == null) return;
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);
        try {
            // Initialisation failures are only printed, and setup continues.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpMap();
        // Assumes the host is AutourDemoi. If BaseData is still null, no markers are loaded here.
        AutourDemoi at = (AutourDemoi)getActivity();
        if(at.BaseData != null)
        {
            try {
                StartWorkWithData(at.BaseData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Defers the camera move until the map view has been laid out, because newLatLngBounds fails
     * before the view has a size. Once that layout has passed, no listener is added.
     */
    private void setUpMap() {
        final AutourDemoi at = (AutourDemoi)getActivity();
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.map);
        final View mapView = frag.getView();
        // A dead observer cannot take listeners, so the check prevents registering on one.
        if (!allreadyInitialised && mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressLint("NewApi")
                // We use the new method when supported
                @SuppressWarnings("deprecation")


                // We use the obsolete method
                @Override
                public void onGlobalLayout() {
                    // API levels below 16 only have the older removal method. Removing first makes
                    // the listener run once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // With a null loc there is no camera move or marker load, but the flag at the
                    // end is still set.
                    if(at.loc != null) {
                        LatLng latLng = new LatLng(at.loc.getLatitude(), at.loc.getLongitude());
                        LatLngBounds bounds = new LatLngBounds.Builder()
                                .include(latLng).build();

                        // Bounds around a single point zoom all the way in, so the following
                        // zoomTo(10) sets the zoom level while keeping that point centred.
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                        map.moveCamera(CameraUpdateFactory.zoomTo(10));
                        try {
                            StartDownLoadData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    allreadyInitialised = true;
                }
            });
        }
    }
    @Override
    public void StartWorkWithData(JSONArray dat) throws JSONException {
        // Before the first layout the flag is false and the layout listener that onStart set up
        // does the camera move and loading. After that, this branch does it directly.
        if(allreadyInitialised) {

                AutourDemoi at = (AutourDemoi) getActivity();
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

    /**
     * Does nothing; this fragment acts only on the JSONArray form.
     */
    @Override
    public void StartWorkWithData(JSONObject dat) throws JSONException {

    }
    public void StartDownLoadData() throws JSONException {
        AutourDemoi at = (AutourDemoi)getActivity();
        if (at.BaseData != null) {
            // Caps markers at 20: a BaseData of 35 entries gives 20 markers, and one of 7 gives 7.
            int num = Math.min(at.BaseData.length(), 20);
            mylist = new ArrayList<MarkerIconOnMap>();
            for (int i = 0; i < num; i++) {
                MarkerIconOnMap mk = new MarkerIconOnMap(map, at.BaseData.getJSONObject(i));
                // A JSONException from an entry ends the loop. For example, a failure at i = 4
                // leaves entries 0 to 3 in mylist, and the click listener below is not set.
                mk.StartWorking();
                mylist.add(mk);
            }
            // Set after mylist is filled, because onInfoWindowClick walks that list.
            map.setOnInfoWindowClickListener(this);
        }
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        // Every wrapper receives the marker, and only the one whose own marker equals it shows the
        // navigation dialog.
        for(int i = 0;i<mylist.size();i++)
        {
            mylist.get(i).OnClickMarker(marker, getActivity());
        }
    }
}
