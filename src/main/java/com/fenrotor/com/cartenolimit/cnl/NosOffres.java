/*
 * onCreate reads the category, prepares the image loader and its display options, then starts the
 * session check. OnSessionPassed requests the shops of that category, and Completed stores the
 * reply's data array in Data before wiring the list to it. The click listener and OffresAdapter
 * both read Data by position, so a row's position is the index of its shop in the array. Logos
 * load asynchronously through the image loader, and AnimateFirstDisplayListener fades each URL in
 * on its first display only, across every adapter.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the enseignes of the "catid" extra (-1, all of them, when it is absent) with their logo
 * and name. A row opens DetailsActivity; the filter button opens Filtrer.
 */
public class NosOffres extends BaseActivity implements IServiceEvents, ISessionCheck {

    /**
     * Null until an accepted reply; the adapter that reads it is set only afterwards.
     */
    JSONArray Data;
    int catid;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nos_offres);
        Bundle extras = getIntent().getExtras();
        catid = -1;
        if (extras != null) {
            catid = extras.getInt("catid", -1);
        }
        // The inherited imageLoader is initialised here, before any row calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        // Rows show ic_empty while a logo loads or when its URI is empty, ic_error when it fails;
        // memory and disc caching spare a new download when a row scrolls back.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
        manager.getInstance().CheckSessionValidity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nos_offres, menu);
        return true;
    }

    public void onfiltrerClick(View v)
    {
        Intent in = new Intent(this, Filtrer.class);
        // 0 tells Filtrer it came from this list; AutourDemoi sends 1.
        in.putExtra("callingPage", 0);
        startActivity(in);
    }

    @Override
    public void OnSessionPassed() {
        ShooterSoap service = new ShooterSoap(this);
        service.getenseignesAsync(manager.getInstance().get_user().get_SessionID(), catid, -1, "");
    }

    @Override
    public void Starting() {

    }

    @Override
    public void Completed(OperationResult result) {
        try {
            if (manager.getInstance().ValidateReceive(this, result)) {
                Data = ((JSONObject) result.Result).getJSONArray("data");
                ListView lvListe = (ListView) findViewById(R.id.listView);
                // The listener is set before the adapter, and reads Data at click time, so it
                // always sees the array the rows come from.
                lvListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        try {
                            Intent intent = new Intent(NosOffres.this, DetailsActivity.class);
                            // The shop number goes to DetailsActivity as an int under
                            // "enseigneid".
                            intent.putExtra("enseigneid", Data.getJSONObject(position).getInt("num_enseigne"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                lvListe.setAdapter(new OffresAdapter());
            }
        }
        catch(Exception ex)
        {
            Toast.makeText(getApplicationContext(), "Une erreur est survenue, veuillez réessayer ulterieurement", Toast.LENGTH_LONG).show();
        }
    }

    class OffresAdapter extends BaseAdapter {
        /**
         * Each adapter has its own listener, but the list of URLs already shown is static and
         * shared.
         */
        private final AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

        @Override
        public int getCount() {
            // One row for each element of the reply's array.
            return Data.length();
        }

        @Override
        public Object getItem(int position) {
            // The row content comes from Data, not from getItem, which returns only the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; the name and logo are both set on every call, so it does
            // not keep the previous shop.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.nosoffrescell, parent, false);
            }
            try {
                JSONObject enseigne = Data.getJSONObject(position);
                TextView nom = (TextView) convertView.findViewById(R.id.nomenseigne);
                nom.setText(enseigne.getString("nom_enseigne"));
                ImageView logo = (ImageView) convertView.findViewById(R.id.logo);
                // The logo URL is a fixed prefix followed by the shop number, e.g. shop 7 ends in
                // "/7".
                imageLoader.displayImage("http://media.example/image/image/" + enseigne.getString("num_enseigne"), logo, options, animateFirstListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Fades an image in the first time its URL is shown; later displays show it at once.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized so every listener instance shares it from any thread; nothing
         * here removes entries, so a URL once shown is never faded again.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load with no bitmap is not recorded, so the logo still fades in when a
            // later load succeeds; the fade lasts 500 ms.
            if (loadedImage != null && !displayedImages.contains(imageUri)) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
