/*
 * Backs the favourites grid from a list the caller also holds, which this adapter edits in place.
 * Each cell shows the picture with a filled heart. Tapping the heart removes that URL, writes the
 * remaining list to the "user" set in the "fvrit" preferences, reads it back into fvrt and calls
 * refreshEvents to refill the list and redraw. Download taps save the picture through
 * DownloadImageTask, and picture taps open fvdetails with the cell's position.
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

import com.google.android.gms.ads.InterstitialAd;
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

class Favourite extends BaseAdapter {
    /**
     * Shared by reference; favourite_Activity passes its static fvimages, so removals here change
     * that list too.
     */
    private ArrayList<String> gridViewImageUrls;
    private Context mContext;
    /**
     * Copy of the stored set taken after a removal; refreshEvents refills the grid from it.
     */
    ArrayList<String> fvrt=new ArrayList<String>();
    private Resources resources;
    private Target mTarget;
    private InterstitialAd mInterstitialAd;
    private int STORAGE_PERMISSION_CODE = 23;


    public Favourite(Context context, ArrayList<String> gridViewImageUrls ) {
        mContext = context;
        this.gridViewImageUrls = gridViewImageUrls;
    }

    public class GridHolder {
        TextView txtgrid;
        ImageView gridimage;
        Button like;
        Button download;

    }



    @Override
    public int getCount() {
        return gridViewImageUrls.size();
    }

    @Override
    public Object getItem(int position) {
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




        Picasso.with(mContext)
                .load(gridViewImageUrls.get(position))
                .noFade()
                .into(holder.gridimage);

        // Every cell here is a favourite, so the filled heart is set on each bind, which also
        // resets a recycled cell whose heart was emptied.
        holder.like.setBackgroundResource(R.drawable.fillshar);



        // Removes the image from the saved favourites and reloads the list
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // remove(Object) drops the first equal URL; the list was filled from a set, so
                // there is only one.
                gridViewImageUrls.remove(gridViewImageUrls.get(position));

                v.setBackgroundResource(R.drawable.heart);

                Set<String> newSet = new HashSet<String>();

                // Example: list [a, b, c], tap b. The list becomes [a, c], {a, c} is written and
                // read back into fvrt, and the grid refills with those two in the set's iteration
                // order.
                newSet.addAll(gridViewImageUrls);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putStringSet("user", newSet);
                editor.apply();

                SharedPreferences prefs = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                // The set was just written, so the null default is not returned here, even when
                // the written set is empty.
                Set<String> set = prefs.getStringSet("user", null);
                fvrt= new ArrayList<String>(set);

                // Redrawing rebinds every visible cell, so the positions captured by the listeners
                // match the refilled list.
                refreshEvents(gridViewImageUrls) ;



            }
        });

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isWriteStorageAllowed()) {
                    //If the app dont has the permission, now will request the permission
                    requestStoragePermission();
                }

                // The task starts without waiting for the permission answer; a refused write
                // reaches onPostExecute's catch and shows the error toast.
                new DownloadImageTask("ok").execute(gridViewImageUrls.get(position));

            }
        });



        holder.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is an index into the current list order, which changes after each
                // removal.
                Intent myIntent = new Intent(mContext, fvdetails.class);
                myIntent.putExtra("pos",position);
                mContext.startActivity(myIntent);

            }
        });
        return convertView;
    }



    /**
     * Keeps the same list object rather than assigning a new one, so favourite_Activity.fvimages
     * stays in step; the list is rebuilt from fvrt alone.
     */
    public void refreshEvents(ArrayList<String> imageUrls) {
        // removeAll with the list itself as argument empties it.
        gridViewImageUrls.removeAll(gridViewImageUrls);
        gridViewImageUrls.addAll(fvrt);
        notifyDataSetChanged();
    }

    /**
     * Decodes the URL to a Bitmap off the main thread, then writes a timestamped JPEG and shows a
     * toast on the main thread.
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
                // Any exception leaves bitmap null, which onPostExecute turns into the error
                // toast.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(new Date());

            try {

                File root = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Destiny Images" + File.separator);
                root.mkdirs();
                File imageFile = new File(root, "Tattoo" + currentDateandTime + ".jpg");

                // Turning a null bitmap into an exception sends it to the same toast as a write
                // failure.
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
     * Checks only WRITE_EXTERNAL_STORAGE, although requestStoragePermission asks for three
     * permissions.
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
        // The casts need mContext to be an Activity; favourite_Activity builds this adapter with
        // itself.
        if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mContext), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
            //Explain here why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(((Activity) mContext),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
    }

}
