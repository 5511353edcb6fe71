/*
 * Backs a grid of image URLs. Each cell shows a picture loaded by Picasso, a heart button that
 * toggles the URL in the "user" string set of the "fvrit" preferences, and a download button that
 * saves the picture as a JPEG through DownloadImageTask. Tapping the picture opens the details
 * screen with the cell's position, and also shows the interstitial when one has loaded. Favourite
 * state lives only in preferences; the adapter's images and fvrt lists are working copies rebuilt
 * from the stored set on binds and taps.
 */
package com.soltania.lenovo.livegif;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soltania.lenovo.start;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

class CustomAdapter extends BaseAdapter {
    private final String [] gridViewString;
    private final ArrayList<String> gridViewImageUrls;
    private Context mContext;
    /**
     * Scratch list for building the set written on a heart tap; each path that uses it clears or
     * replaces it first, so what it held before a tap does not matter.
     */
    ArrayList<String> fvrt=new ArrayList<String>();
    /**
     * Last favourites read from preferences, used by getView to pick the filled or empty heart.
     */
    ArrayList<String> images=new ArrayList<String>();
    private Resources resources;
    private Target mTarget;
    private InterstitialAd mInterstitialAd;
    /**
     * Request code sent with the permission request, so the activity's permission result callback
     * can recognise it.
     */
    private int STORAGE_PERMISSION_CODE = 23;


    public CustomAdapter(Context context, String[] gridViewString, ArrayList<String> gridViewImageUrls ) {
        mContext = context;
        // Kept by reference, so getCount and the URL each listener reads follow later changes to
        // the caller's list.
        this.gridViewImageUrls = gridViewImageUrls;
        this.gridViewString = gridViewString;
        // start.interstitial_key is read once, here. The adapter uses whatever start's fetch had
        // stored when it was built, and loads no interstitial when the fetch stored none.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(start.interstitial_key);
        if (start.interstitial_key != null)
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public int getCount() {
        return gridViewImageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs a cell's URL must index
        // gridViewImageUrls by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final GridHolder holder;

        // A recycled view already carries its GridHolder in its tag, so the findViewById lookups
        // run only when a cell is first inflated.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.griadview_layout, parent, false);
            holder = new GridHolder();

            holder.gridimage = convertView.findViewById(R.id.gridview_image);
            holder.like=convertView.findViewById(R.id.gridview_sher);
            holder.download=convertView.findViewById(R.id.gridview_download);

            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // Prefs are reread on every bind, so the heart reflects changes made on the favourites
        // screen. When the stored set is missing, images keeps its previous contents.
        SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("user", null);

        if (set != null) {
            images = new ArrayList<String>(set);

        }

        // Both drawables are set explicitly because a recycled cell may still show the heart of
        // the position it held before.
        if(images.contains((gridViewImageUrls.get(position)))){
            holder.like.setBackgroundResource(R.drawable.fillshar);
        }else{
            holder.like.setBackgroundResource(R.drawable.heart);
        }


        // Picasso loads asynchronously; a new request into a reused ImageView replaces one still
        // pending for its old position.
        Picasso.with(mContext)
                .load(gridViewImageUrls.get(position))
                .into(holder.gridimage);

        // Toggles the image in the saved favourites set
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // requestPermissions returns at once, so the toggle below runs in the same tap
                // whatever the user answers.
                if (!isWriteStorageAllowed()) {
                    //If the app dont has the permission, now will request the permission
                    requestStoragePermission();
                }



                // The set is read again here instead of using images, since another cell or screen
                // may have changed it after this cell was bound.
                SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                Set<String> set = prefs.getStringSet("user", null);
                // Nothing is stored, so the written set is this URL alone. fvrt is emptied, as
                // the URLs that earlier taps added are no longer saved.
                if (set == null || set.size() == 0) {

                    Set<String> newSet = new HashSet<String>();
                    fvrt.clear();
                    // Only the tapped heart is redrawn now; other cells pick up the change on
                    // their next bind.
                    v.setBackgroundResource(R.drawable.fillshar);
                    fvrt.add(gridViewImageUrls.get(position));
                    newSet.addAll(fvrt);
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putStringSet("user", newSet);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the next getView already sees the new set.
                    editor.apply();
                } else {

                    images = new ArrayList<String>(set);
                    // Example: stored {a, b}. Tapping b removes it, writes {a} and empties the
                    // heart; tapping c instead takes the else branch, writes {a, b, c} and fills
                    // the heart.
                    if (images.contains((gridViewImageUrls.get(position)))) {

                        v.setBackgroundResource(R.drawable.heart);
                        images.remove(gridViewImageUrls.get(position));
                        Set<String> newSet = new HashSet<String>();

                        newSet.addAll(images);
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putStringSet("user", newSet);
                        editor.apply();

                    } else {

                        // fvrt starts as the stored favourites and gains this URL. newSet receives
                        // the old entries twice, but a HashSet ignores duplicates, so the written
                        // set is the old favourites plus this one URL.
                        Set<String> newSet = new HashSet<String>();
                        fvrt = new ArrayList<String>(set);
                        newSet.addAll(fvrt);
                        v.setBackgroundResource(R.drawable.fillshar);
                        fvrt.add(gridViewImageUrls.get(position));
                        newSet.addAll(fvrt);
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putStringSet("user", newSet);
                        editor.apply();

                    }
                }

            }
        });



        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isWriteStorageAllowed()) {
                    //If the app dont has the permission, now will request the permission
                    requestStoragePermission();
                }

                // Each tap starts a new task. Two taps that finish within the same second produce
                // the same file name, so the later save overwrites the earlier one.
                new DownloadImageTask("ok").execute(gridViewImageUrls.get(position));

            }
        });



        holder.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches pass the cell position as "pos"; the loaded branch starts the
                // activity first and shows the ad over it.
                if(mInterstitialAd.isLoaded()){
                    Intent myIntent = new Intent(mContext, details.class);
                    myIntent.putExtra("pos",position);
                    mContext.startActivity(myIntent);
                    mInterstitialAd.show();
                }else{
                    Intent myIntent = new Intent(mContext, details.class);
                    myIntent.putExtra("pos",position);
                    mContext.startActivity(myIntent);
                }


               }
        });
        return convertView;
    }


    /**
     * Holds the child views of one inflated cell so a recycled cell skips the lookups.
     */
    public class GridHolder {
        TextView txtgrid;
        ImageView gridimage;
        Button like;
        Button download;

    }

    /**
     * Downloads one URL to a Bitmap on a background thread, then saves it as a timestamped JPEG in
     * onPostExecute on the main thread, where the toast can be shown.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(String bmImage) {

        }

        protected Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(imageUrl).openStream();
                // On any failure the result stays null. onPostExecute then opens no file and
                // shows the error toast.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // The pattern gives names such as Tattoo plus eight digits, an underscore, six digits
            // and .jpg; the resolution is one second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(new Date());

            try {

                File root = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Destiny Images" + File.separator);
                // mkdirs returns false when the folder already exists; the result is not checked,
                // and a folder that cannot be made surfaces as the write failing below.
                root.mkdirs();
                File imageFile = new File(root, "Tattoo" + currentDateandTime + ".jpg");

                // The null check comes after the folder is made, so a failed download may leave
                // the folder but never an empty image file.
                if (result == null)
                    throw new IOException("The image could not be downloaded");
                OutputStream fOut = new FileOutputStream(imageFile);

                // Write the bitmap to the file
                result.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                Toast.makeText(mContext, "Image Saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mContext, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

    }



    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE, which saving a download needs, is granted.
     */
    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {
        // The casts need mContext to be an Activity, so this adapter must be built with an
        // activity context.
        if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mContext), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
            //Explain here why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(((Activity) mContext),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
    }




}
