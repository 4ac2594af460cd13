/*
 * A tab fragment that lists the addresses held by its DetailsActivity host and offers navigation
 * to one of them. onStart takes the host's BaseData when present, and the host reruns onStart when
 * the addresses arrive. StartWorkWithData stores the array, binds ItemAdapter to the list and sets
 * a click listener. Tapping a row asks for confirmation and, on yes, opens the maps app with that
 * address as destination. Both the adapter and the click handler read the shared Data field when
 * they run, so they use the latest array.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.AutoResizeTextView;
import com.fenrotor.com.cartenolimit.cnl.Utils.FragmentBase;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsAdresseActivity extends FragmentBase {
    /**
     * Latest address array, assigned before the adapter is created so getCount finds it set.
     */
    JSONArray Data;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.activity_details_adresse, container, false);

        return V;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast ties this fragment to DetailsActivity as its host.
        DetailsActivity at = (DetailsActivity) getActivity();
        // Before the address reply arrives the list stays empty; AdresseCallback calls onStart
        // again once BaseData is set.
        if (at.BaseData != null) {
            StartWorkWithData(at.BaseData);
        }
    }

    @Override
    public void StartWorkWithData(JSONArray dat) {
        Data=dat;
        // The list is looked up in the activity's views, not in this fragment's own view.
        ListView lvListe = (ListView) getActivity().findViewById(R.id.addresseview);
        final ItemAdapter adapter = new ItemAdapter();

        lvListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    final int position, long arg3) {
                // Both buttons share this listener, which switches on the pressed button; Non just
                // closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    // Data is read when Oui is pressed, so an array replaced in
                                    // the meantime is the one used; an out-of-range position
                                    // throws JSONException and shows the toast.
                                    JSONObject ob = Data.getJSONObject(position);
                                    // Every argument is a string, so Locale.FRANCE does not change
                                    // the text. Example: lat "45.0", long "5.0", address "A", cp
                                    // "1000", city "B" give daddr=45.0,5.0 (A 1000 B).
                                    String uri = String.format(Locale.FRANCE, "http://maps.google.com/maps?daddr=%s,%s (%s)", ob.getString("lat_adresse"), ob.getString("long_adresse"), ob.getString("adresse1_adresse") + " " + ob.getString("cp_adresse") + " " + ob.getString("ville_adresse"));
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                                    // The explicit class name sends the intent straight to the
                                    // Google Maps activity rather than offering a choice of apps.
                                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    Toast.makeText(getActivity(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
                                }

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Vous allez passer sur l'application de navigation.\n Voulez vous continuer?").setPositiveButton("Oui", dialogClickListener)
                        .setNegativeButton("Non", dialogClickListener).show();
            }
        });

        // A fresh adapter is set on each call, so the list redraws from the new Data.
        lvListe.setAdapter(adapter);
    }

    /**
     * This tab uses only the address array, so the object variant does nothing.
     */
    @Override
    public void StartWorkWithData(JSONObject dat) throws JSONException {

    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Data.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the JSON entry; row data is always read from Data
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // A row is inflated only when no view is recycled; its holder is stored in the tag so
            // later binds skip the findViewById lookups.
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.adresselayout,
                        parent, false);
                holder = new ViewHolder();
                holder.Adresse = (AutoResizeTextView) view.findViewById(R.id.Adresse);
                holder.Telephone = (AutoResizeTextView) view.findViewById(R.id.telephone);
                holder.Cpville = (AutoResizeTextView) view.findViewById(R.id.cpville);
                holder.Distance = (AutoResizeTextView) view.findViewById(R.id.distance);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                // Every field is set on each bind because a recycled row still shows the previous
                // entry. A missing key leaves its field empty. Example: distance "3.2" shows "3.2 Km".
                holder.Distance.setText(Data.getJSONObject(position).optString("distance")+" Km");
                holder.Distance.resetTextSize();
                holder.Telephone.setText(Data.getJSONObject(position).optString("tel_adresse"));
                holder.Telephone.resetTextSize();
               holder.Cpville.setText(Data.getJSONObject(position).optString("cp_adresse")+" "+Data.getJSONObject(position).optString("ville_adresse"));
                holder.Cpville.resetTextSize();
                holder.Adresse.setText(Data.getJSONObject(position).optString("adresse1_adresse"));
                holder.Adresse.resetTextSize();

            } catch (JSONException e) {
                // A failed lookup only logs the stack trace and still returns the row.
                e.printStackTrace();
            }
            return view;
        }

        private class ViewHolder {
            public AutoResizeTextView Distance;
            public AutoResizeTextView Telephone;
            public AutoResizeTextView Cpville;
            public AutoResizeTextView Adresse;
        }

    }

}
