/*
 * A tab fragment that shows the main fields of the DetailsActivity host's entry: several texts, an
 * optional code, a web view loading the visuel URL, restrictions and a logo loaded through
 * Universal Image Loader. fill writes all of them, either from onStart when the host already holds
 * Details or from StartWorkWithData when the host pushes the reply. A short tap on the web view
 * toggles it between full size and its layout size after 500 ms. If the tap instead follows a
 * link, the URL callback cancels the pending toggle through the same Handler.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotor.com.cartenolimit.cnl.Utils.AutoResizeTextView;
import com.fenrotor.com.cartenolimit.cnl.Utils.FragmentBase;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsMainActivity extends FragmentBase implements View.OnTouchListener,Handler.Callback {
    DisplayImageOptions options;
    /**
     * Built with this fragment as callback, so every message posted here lands in handleMessage.
     */
    private final Handler handler = new Handler(this);
    /**
     * Message codes: a pending size toggle and a followed link.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    private WebView webView;
    private WebViewClient client;
    /**
     * Original layout params saved while the web view is expanded; null means it is at its normal
     * size.
     */
    ViewGroup.LayoutParams webviewparam=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The loader singleton is configured each time the view is created; disc file names are
        // MD5 hashes and the newest queued task runs first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity().getBaseContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        // ic_empty shows while loading or for an empty URI, ic_error on failure, and results are
        // cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

        View V = inflater.inflate(R.layout.activity_details_main, container, false);
        return V;
    }

    @Override
    public void onStart() {
        super.onStart();
        webView = (WebView) getActivity().findViewById(R.id.details);
        webView.setOnTouchListener(this);
// Following a link posts CLICK_ON_URL; returning false lets the web view load that URL itself.
client=    new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        handler.sendEmptyMessage(CLICK_ON_URL);
       return false;
    }
};
        webView.setWebViewClient(client);
        DetailsActivity at = (DetailsActivity) getActivity();
        // If the details reply came before this tab started, fill from it now, because
        // DetailsActivity pushes it only to a visible fragment.
        if (at.Details != null) {
            try {
                fill(at.Details);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void StartWorkWithData(JSONObject dat) throws JSONException {
        fill(dat);
    }

    @Override
    public void StartWorkWithData(JSONArray dat) throws JSONException {

    }

    private void fill(JSONObject dat) throws JSONException {
        ImageLoadingListener animateFirstListener= new NosOffres.AnimateFirstDisplayListener();
        AutoResizeTextView typdereduction =(AutoResizeTextView)getActivity().findViewById(R.id.typedereduction);
        typdereduction.setText(dat.getString("typederedec"));
        typdereduction.resetTextSize();
        TextView reductiondetails =(TextView)getActivity().findViewById(R.id.reductiondetails);
        // getString never gives null here: it throws on a missing key and turns a JSON null into
        // the text "null". An empty or "null" value therefore shows DEAL.
        if(dat.getString("reduction")==null||dat.getString("reduction").isEmpty()||"null".equals(dat.getString("reduction"))) {
            reductiondetails.setText("DEAL");
        }
        else
        {
            reductiondetails.setText(dat.getString("reduction"));
        }
        AutoResizeTextView reduction1 =(AutoResizeTextView)getActivity().findViewById(R.id.reduction1);
        reduction1.setText(dat.getString("phrase1"));
        reduction1.resetTextSize();
        AutoResizeTextView reduction2 =(AutoResizeTextView)getActivity().findViewById(R.id.reduction2);
        reduction2.setText(dat.getString("phrase2"));
        reduction2.resetTextSize();
        TextView restriction =(TextView)getActivity().findViewById(R.id.restriction);
        restriction.setText(dat.getString("restriction"));

        AutoResizeTextView codedereduction =(AutoResizeTextView)getActivity().findViewById(R.id.codedereduction);
        FrameLayout codered=(FrameLayout)getActivity().findViewById(R.id.codered);
        // The same test applies to the code; INVISIBLE hides the frame but keeps its space in the
        // layout.
        if(dat.getString("code")==null||dat.getString("code").isEmpty()||"null".equals(dat.getString("code"))) {
            codered.setVisibility(View.INVISIBLE);
        }
        else
        {
            codedereduction.setText(dat.getString("code"));
            codered.setVisibility(View.VISIBLE);
        }

        WebView details=(WebView)getActivity().findViewById(R.id.details);
        // The web view loads the URL given in visuel and lays its text out in a single column.
        details.loadUrl(dat.getString("visuel"));
        details.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        restriction.setMovementMethod(new ScrollingMovementMethod());
        ImageView image=(ImageView)getActivity().findViewById(R.id.LogoDetail);
        final String url="http://media.example/image/image/"+dat.getString("num_enseigne");
        ImageLoader.getInstance().displayImage(url,image, options, animateFirstListener );
    }
    /**
     * True after ACTION_DOWN until any other event except ACTION_UP clears it.
     */
    boolean needtosend;
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A tap (down then up without other events) toggles the web view size after a delay
        if(v.getId()==R.id.details &&event.getAction()==MotionEvent.ACTION_DOWN)
            needtosend=true;
        else if(v.getId()==R.id.details &&event.getAction()!=MotionEvent.ACTION_UP)
            needtosend=false;
        else  if(v.getId()==R.id.details && event.getAction()==MotionEvent.ACTION_UP&&needtosend) {
            handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
        }
        // Returning false leaves the touch to the web view, so scrolling and links still work.
        // Example: down, move, up scrolls and queues nothing; down then up queues a toggle.
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean res = true;
        if (msg.what == CLICK_ON_URL) {
            // A link followed within the 500 ms delay removes the toggle queued by the tap.
            handler.removeMessages(CLICK_ON_WEBVIEW);
        } else if (msg.what == CLICK_ON_WEBVIEW) {
            // The first toggle saves the current params and fills the parent; the next toggle
            // restores them and clears the field.
            if(webviewparam ==null) {
                webviewparam=webView.getLayoutParams();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);
            }
            else {
                webView.setLayoutParams(webviewparam);
                webviewparam=null;
            }

        } else {
            // Unknown codes return false so the Handler treats them as unhandled.
            res = false;
        }

        return res;
    }

}
