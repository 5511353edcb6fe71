/*
 * Launch screen. It starts the StartApp SDK and shows its ad, then runs FetchKeysTask, which posts
 * the app's package name to an ad-config server and stores the returned banner and interstitial
 * keys in static fields. A non-cancelable progress dialog covers the screen while the fetch runs.
 * When the fetch finishes, an interstitial is created and loaded if a key came back. Tapping the
 * start text then opens MainPageActivity and shows that interstitial when it has loaded.
 */
package com.soltania.lenovo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soltania.lenovo.livegif.MainPageActivity;
import com.soltania.lenovo.livegif.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class start extends AppCompatActivity {

    TextView startText;

    /**
     * These are static so CustomAdapter and favourite_Activity can read what the fetch stored. All
     * three are assigned only after FetchKeysTask runs.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static String banner_key;
    public static String interstitial_key;

    /**
     * The fetch's dialog. It is not cancelable, so it blocks the screen until onPostExecute or
     * onDestroy dismisses it.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showAd(this);
        // execute runs onPreExecute at once on this thread, so the dialog is up before the click
        // listener below is set and blocks taps until the fetch ends.
        new FetchKeysTask().execute();


        startText = findViewById(R.id.start);
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mInterstitialAd is assigned only in onPostExecute, which the dialog makes the
                // user wait for.
                if (mInterstitialAd.isLoaded()) {
                    Intent myIntent = new Intent(start.this, MainPageActivity.class);
                    start.this.startActivity(myIntent);
                    // The activity starts first and the ad shows over it, so closing the ad
                    // reveals MainPageActivity.
                    start.mInterstitialAd.show();

                } else {
                    Intent myIntent = new Intent(start.this, MainPageActivity.class);
                    start.this.startActivity(myIntent);
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // A fetch still running must not leave its dialog on a destroyed screen's window.
        pDialog.dismiss();
        super.onDestroy();
    }

    // Fetches the ad unit keys for this package from the server
    private class FetchKeysTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(start.this);
            pDialog.setMessage("Please waiting...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public String doInBackground(String... args) {

            // Runs on a background thread. Every failure is only printed, so when the post, the
            // read or the parse fails, the keys keep their earlier values, null on the first run.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://ads-config.example/addmob_admin/api.php");
            HttpResponse response = null;
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // The server receives one form field, package_name, holding this app's package name.
            param.add(new BasicNameValuePair("package_name", getPackageName()));

            try {

                httppost.setEntity(new UrlEncodedFormEntity(param));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                response = httpClient.execute(httppost);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null) {
                HttpEntity httpEntity = response.getEntity();
                try {
                    // The body is trimmed before parsing. getString throws when a key is missing;
                    // for a response with only banner_key, banner_key is stored and
                    // interstitial_key keeps its earlier value.
                    String responseStr = EntityUtils.toString(httpEntity).trim();

                    JSONObject jsonObj = new JSONObject(responseStr);
                    banner_key = jsonObj.getString("banner_key");
                    interstitial_key = jsonObj.getString("interstitial_key");

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // onPostExecute gets null; the keys travel through the static fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pDialog.dismiss();
            // This runs on the main thread after the fetch. The interstitial loads only when the
            // fetch left a key in interstitial_key; else it stays unloaded and the tap goes on.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(start.this);
            // interstitial_key is read after the fetch has finished, because onPostExecute runs
            // only after doInBackground returns.
            mInterstitialAd.setAdUnitId(interstitial_key);
            if (interstitial_key != null)
                mInterstitialAd.loadAd(new AdRequest.Builder().build());


        }

    }



}
