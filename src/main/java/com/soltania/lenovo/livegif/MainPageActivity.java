package com.soltania.lenovo.livegif;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltania.lenovo.start;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main page. It loads the list at common.url into the image grid and the top apps grid.
 */
public class MainPageActivity extends AppCompatActivity {
    /**
     * Static, so details can read the image at the position it is given. It is reassigned when a
     * load finishes.
     */
    public static ArrayList<String> images = new ArrayList<String>();
    GridView gridview_imagetext, gridview_topapps;
    Button Back, Fvrt;
    TextView header;
    /** The load's dialog, dismissed by onPostExecute or, if the screen goes first, by onDestroy. */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);

        header = findViewById(R.id.appname);
        header.setText("Couple Tattoo");
        Back = findViewById(R.id.back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Fvrt = findViewById(R.id.favourit);
        Fvrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainPageActivity.this, favourite_Activity.class);
                MainPageActivity.this.startActivity(myIntent);
            }
        });

        View adContainer = findViewById(R.id.adMobView);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(start.banner_key);
        ((RelativeLayout) adContainer).addView(mAdView);
        if (start.banner_key != null)
            mAdView.loadAd(new AdRequest.Builder().build());

        gridview_imagetext = findViewById(R.id.gridview_imagetext);
        gridview_topapps = findViewById(R.id.gridview_topapps);
        new load().execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not leave its dialog on a destroyed screen's window.
        pDialog.dismiss();
        super.onDestroy();
    }

    // Fetches the image list and the top apps from the server
    private class load extends AsyncTask<String, String, String> {

        String[] names = new String[0];
        ArrayList<String> urls = new ArrayList<String>();
        String[] appname = new String[0], appurl = new String[0], appimage = new String[0];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(MainPageActivity.this);
            pDialog.setMessage("Please waiting...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(common.url));
                JSONObject jsonObj = new JSONObject(EntityUtils.toString(response.getEntity()).trim());

                JSONArray list = jsonObj.getJSONArray("images");
                names = new String[list.length()];
                for (int i = 0; i < list.length(); i++) {
                    names[i] = list.getJSONObject(i).getString("name");
                    urls.add(list.getJSONObject(i).getString("url"));
                }

                JSONArray apps = jsonObj.getJSONArray("apps");
                appname = new String[apps.length()];
                appurl = new String[apps.length()];
                appimage = new String[apps.length()];
                for (int i = 0; i < apps.length(); i++) {
                    appname[i] = apps.getJSONObject(i).getString("name");
                    appurl[i] = apps.getJSONObject(i).getString("url");
                    appimage[i] = apps.getJSONObject(i).getString("image");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pDialog.dismiss();
            images = urls;
            gridview_imagetext.setAdapter(new CustomAdapter(MainPageActivity.this, names, images));
            gridview_topapps.setAdapter(new Topappsadaptor(MainPageActivity.this, appname, appurl, appimage));
        }
    }
}
