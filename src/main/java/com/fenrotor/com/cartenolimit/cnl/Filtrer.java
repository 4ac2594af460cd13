/*
 * Shows a list of categories and opens an offers screen filtered by the one the user taps.
 * onCreate reads the "callingPage" extra and starts the session check. OnSessionPassed then
 * requests all categories from ShooterSoap, passing this activity as the listener. Completed puts
 * a synthetic "Toutes Categories" entry with number -1 first, follows it with the server's
 * entries, and stores the result in Data. StartWorkWithData then attaches FiltreAdapter and a
 * click listener, and both read Data by row position. The tapped category's number goes out as the
 * "catid" extra to NosOffres or AutourDemoi, chosen by callingPage.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filtrer extends ActionBarActivity implements IServiceEvents, ISessionCheck {


    /**
     * Rows of the list in display order: index 0 is always the all-categories entry and the
     * server's categories follow. It stays null until a validated response arrives.
     */
    ArrayList<JSONObject> Data;
    /**
     * 0 sends taps to NosOffres and any other value sends them to AutourDemoi.
     */
    int callingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_filtrer);
        Bundle extras = getIntent().getExtras();
        // Defaults to 0 when there are no extras; Bundle.getInt also returns 0 when the key is
        // absent.
        callingPage = 0;
        if (extras != null) {
            callingPage = extras.getInt("callingPage");
        }

        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        // Category loading continues in OnSessionPassed, not here.
        manager.getInstance().CheckSessionValidity(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filtrer, menu);
        return true;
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
            // When ValidateReceive returns false, nothing is built and the list keeps no adapter.
            if(manager.getInstance().ValidateReceive(this,result))
            {
                JSONObject toutesCategories = new JSONObject();
                toutesCategories.put("nom_categorie","Toutes Categories");
                // -1 marks the all-categories row and is passed on as catid like any real category
                // number.
                toutesCategories.put("num_categorie",-1);
                JSONObject ob = (JSONObject) result.Result;
                JSONArray jsondata = ob.getJSONArray("data");
                ArrayList<JSONObject> listdata = new ArrayList<JSONObject>();
                // With three server categories the list has four rows, and the server's first
                // category lands at position 1.
                listdata.add(0,toutesCategories);
                if (jsondata != null) {
                    for (int i=0;i<jsondata.length();i++){
                        listdata.add(jsondata.getJSONObject(i));
                    }
                }
                // Data must be set before StartWorkWithData, because the adapter's getCount and
                // getView read it.
                Data = listdata;
                StartWorkWithData();
            }
        }
        catch(Exception ex)
        {
            // Any failure lands here, such as a missing "data" array, a result that is not a
            // JSONObject or a bad entry. The list then stays empty.
            Toast toast = Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG);
            toast.show();
        }
    }
    private void StartWorkWithData() {
        ListView lvListe = (ListView) findViewById(R.id.listView);
        FiltreAdapter fm = new FiltreAdapter();
        lvListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
                try {
                    // The position indexes Data directly because the adapter shows Data in the
                    // same order. Tapping row 0 therefore sends catid -1.
                    int catid = Data.get(position).getInt("num_categorie");
                    Intent intent;
                    if(callingPage == 0)
                    {
                        intent = new Intent(getBaseContext(), NosOffres.class);
                    }
                    else{
                        intent = new Intent(getBaseContext(), AutourDemoi.class);
                    }
                    intent.putExtra("catid", catid);
                    startActivity(intent);

                }
                catch(Exception ex)
                {
                }
            }
        });

        lvListe.setAdapter(fm);
    }

    /**
     * Takes a View so it can be wired as a layout onClick handler; it behaves like the system Back
     * button.
     */
    public void onfiltrerback(View v)
    {
        super.onBackPressed();
    }

    @Override
    public void OnSessionPassed() {
        // This activity is the listener, so the categories response comes back through Completed.
        ShooterSoap service = new ShooterSoap(this);
        service.getallcategoriesAsync(manager.getInstance().get_user().get_SessionID());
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
            View rootView = inflater.inflate(R.layout.fragment_filtrer, container, false);
            return rootView;
        }


    }
    /**
     * Reads the outer activity's Data. It is attached only after Data has been assigned.
     */
    class FiltreAdapter extends BaseAdapter {
        private class ViewHolder {
            public TextView text;
        }

        @Override
        public int getCount() {
            return Data.size() ;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row's JSON; the click listener reads Data on
            // its own.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup
                parent) {
            ViewHolder holder;
            // A new row is inflated once and its TextView is cached in a ViewHolder tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.filtrercell, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView)convertView.findViewById(R.id.filtrename);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // If "nom_categorie" is missing, the exception is printed and a recycled row keeps
                // the text it showed before.
                String nam = Data.get(position).getString("nom_categorie");
                holder.text.setText(nam);
            }
            catch(JSONException jex)
            {
                jex.printStackTrace();
            }


            return convertView;
        }
    }
}
