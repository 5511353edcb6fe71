/*
 * Shows the saved favourite images. On create it reads the "user" set from the "fvrit" preferences
 * into the static fvimages list and hands that list to a Favourite adapter on the grid; a missing
 * or empty set shows the placeholder text. A banner ad is added to the ad container and loaded
 * when start has stored a banner key. The back button finishes with RESULT_CANCELED.
 */
package com.soltania.lenovo.livegif;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.soltania.lenovo.start;

import java.util.ArrayList;
import java.util.Set;

public class favourite_Activity extends AppCompatActivity {
    /**
     * Static list handed to the Favourite adapter, which edits it in place. It is reassigned from
     * the stored set each time this screen opens.
     */
    public static ArrayList<String> fvimages = new ArrayList<String>();
    GridView gridview_imagetext;
    Button Back;
    private Context activity;
    TextView header,emptyText;

    private ProgressDialog pDialog;
    Button Fvrt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_);

        emptyText=findViewById(R.id.data);
        header=findViewById(R.id.appname);
        header.setText("My Favourite");
        Back = findViewById(R.id.back);
        Fvrt=findViewById(R.id.favourit);
        // An invisible view receives no taps, so the listener set on this button below cannot be
        // triggered from this screen.
        Fvrt.setVisibility(View.INVISIBLE);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // RESULT_CANCELED with an empty intent tells a caller that used
                // startActivityForResult that nothing came back.
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });




        SharedPreferences prefs = getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("user", null);
        // A missing or empty set shows the placeholder text and an empty list.
        if (set == null || set.size() == 0) {

            fvimages = new ArrayList<String>();
            emptyText.setVisibility(View.VISIBLE);
        } else {


            // A Set promises no order, so the grid shows favourites in whatever order the stored
            // set iterates, not the order they were added.
            fvimages = new ArrayList<String>(set);
            emptyText.setVisibility(View.GONE);

        }



        // The container must be a RelativeLayout for the cast below. The banner loads only when
        // start's fetch stored a key in banner_key.
        View adContainer = findViewById(R.id.adMobView);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        // banner_key is read once, here; a key that the fetch stores later is not picked up until
        // this screen is created again.
        mAdView.setAdUnitId(start.banner_key);
        ((RelativeLayout) adContainer).addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (start.banner_key != null)
            mAdView.loadAd(adRequest);

        Button favourite=findViewById(R.id.favourit);

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(favourite_Activity.this, favourite_Activity.class);
                favourite_Activity.this.startActivity(myIntent);

            }
        });

        gridview_imagetext = findViewById(R.id.gridview_imagetext);
        // The adapter keeps this same list object, so its removals change fvimages; the next
        // onCreate reassigns fvimages and the new adapter gets a fresh list.
        Favourite adapterViewAndroid = new Favourite(favourite_Activity.this, fvimages);
        gridview_imagetext.setAdapter(adapterViewAndroid);

        gridview_imagetext.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int groupPosition, long id) {
            }
        });



    }
}
